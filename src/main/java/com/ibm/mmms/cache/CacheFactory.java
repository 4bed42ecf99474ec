/*
 * Hands out a cache for a named region.
 */
package com.ibm.mmms.cache;

public interface CacheFactory {

	public Cache getCache(String region);
}
