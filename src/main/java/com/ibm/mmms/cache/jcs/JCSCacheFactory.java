/*
 * Wraps the JCS region of the given name in a JCSCache.
 */
package com.ibm.mmms.cache.jcs;

import com.ibm.mmms.cache.Cache;
import com.ibm.mmms.cache.CacheFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;

/**
 * 
 * @package com.ibm.mmms
 * @description Gives caches over the JCS regions set in cache.ccf
 */
public class JCSCacheFactory implements CacheFactory {

	private static final Log log = LogFactory.getLog(JCSCacheFactory.class);
	
	public Cache getCache(String region) {
		try {
			return new JCSCache(JCS.getInstance(region));
		} catch (CacheException e) {
			// A region that JCS cannot give is logged and answered with null, so callers must
			// check the result before using it.
			log.error("Error getting JCS region "+region, e);
			return null;
		}
	}
}
