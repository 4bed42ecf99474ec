/*
 * Tests the cache manager. A JCS-backed cache keeps objects by identity and works again after a
 * shutdown and restart. A next record id can be read only once. With caching off, getCache throws
 * while the vendor model still works on the database alone.
 */
package com.ibm.mmms.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.mmms.cache.Cache;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.models.exception.ServiceException;
import com.ibm.mmms.models.objects.Vendor;

import org.junit.Test;

public class CacheManagerTest {

	@Test
	public void cacheOverJcsSurvivesRestart() throws Exception {
		CacheManager.onLoad();
		Cache cache = CacheManager.getCache();
		Vendor v = new Vendor();
		cache.put(v);
		assertSame(v, cache.get(v));
		// A fresh vendor has a new random key, so the lookup misses.
		assertNull(cache.get(new Vendor()));
		cache.remove(v);
		assertNull(cache.get(v));
		CacheManager.shutdown();
		// The cache comes back after shutdown and onLoad, and accepts entries again.
		CacheManager.onLoad();
		CacheManager.getCache().put(v);
		assertSame(v, CacheManager.getCache().get(v));
		CacheManager.shutdown();
	}
	
	@Test
	public void nextRecordIdIsTakenOnce() {
		CacheManager manager = CacheManager.getInstance();
		manager.putNextRecordId("sid-1", 42);
		assertEquals(42L, manager.getNextRecordId("sid-1").longValue());
		// A second read finds nothing and returns -1, since the first read removes the id.
		assertEquals(-1L, manager.getNextRecordId("sid-1").longValue());
	}
	
	@Test
	public void cachingOffThrowsAndVendorUsesTheDatabase() throws Exception {
		// Turns caching off for this test only; the finally block turns it back on for the tests
		// that follow.
		Config.cache = false;
		try {
			try {
				CacheManager.getCache();
				fail("getCache with caching off");
			} catch (ServiceException e) {
			}
			com.ibm.mmms.models.standard.Vendor v = new com.ibm.mmms.models.standard.Vendor("nocache");
			v.setEmail("nocache@example.com");
			v.setPass("secret");
			assertTrue(v._exists);
			com.ibm.mmms.models.standard.Vendor found = new com.ibm.mmms.models.standard.Vendor((Object) v.getKey());
			assertTrue(found._exists);
			assertTrue(found.authenticatePassword("secret"));
			found.delete();
			assertFalse(new com.ibm.mmms.models.standard.Vendor((Object) v.getKey())._exists);
		} finally {
			Config.cache = true;
		}
	}
}
