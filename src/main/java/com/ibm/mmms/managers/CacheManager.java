/*
 * Holds one process-wide CacheManager, whose cache comes from a factory class loaded by name, plus
 * a shared table of pending record ids per key. onLoad builds the instance only when Config.cache
 * is on, while getInstance and getCache build it lazily if it is still absent. Each creation
 * failure is logged and leaves the instance null, so a later call tries again. getCache hands out
 * no cache when caching is off or the factory gave none. shutdown disposes the cache and clears
 * the instance, so the next access builds a fresh one.
 */
package com.ibm.mmms.managers;

import com.ibm.mmms.cache.Cache;
import com.ibm.mmms.cache.CacheFactory;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.models.exception.ServiceException;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheManager {
	
    private static final transient Log log = LogFactory.getLog(CacheManager.class);
    /**
     * Read once at class load, so later changes to the log level do not change which debug lines
     * run.
     */
    private static transient boolean isDebug = log.isDebugEnabled();
    /**
     * Copied from Config.memregion at class load, so this copy, used only in the debug message,
     * keeps the earlier value after the constructor rewrites Config.memregion.
     */
    private static final String cacheRegionName = Config.memregion;
    /**
     * Static and shared by the single instance; Hashtable rejects null keys and values, so a null
     * sid fails with NullPointerException.
     */
    private static Hashtable<String, Long> _offeringRecordIdCount = null;
    private static CacheManager instance = null;
    private Cache cache = null;
    static {
        _offeringRecordIdCount = new Hashtable<String, Long>();
    }
    
    public static synchronized void onLoad() {
    	if (isDebug) log.debug("MMMS Cache Manager Startup");
    	if (Config.cache) {
    		if (isDebug) {
    			log.debug("Caching is turned on");
    			log.debug("Using "+cacheRegionName+" for mem region");
    		}
    		// Repeated onLoad calls keep an existing instance rather than building another.
    		if (instance == null) {
                try {
					instance = new CacheManager();
				} catch (InstantiationException e) {
					log.error("Failed to create an instance of CacheManager.", e);
				} catch (IllegalAccessException e) {
					log.error("Failed to create an instance of CacheManager.", e);
				} catch (ClassNotFoundException e) {
					log.error("Failed to create an instance of CacheManager.", e);
				} catch (Exception e) {
					log.error("Failed to create an instance of CacheManager.", e);
				}
    		}
    	} else {
    		if (isDebug) log.debug("Caching is turned off");
    	}
    }
    
    /**
     * Builds the instance even when Config.cache is off; if construction fails the error is logged
     * and null is returned.
     */
    public static synchronized CacheManager getInstance() {
    	if (instance == null) {
            try {
				instance = new CacheManager();
			} catch (InstantiationException e) {
				log.error("Failed to create an instance of CacheManager.", e);
			} catch (IllegalAccessException e) {
				log.error("Failed to create an instance of CacheManager.", e);
			} catch (ClassNotFoundException e) {
				log.error("Failed to create an instance of CacheManager.", e);
			} catch (Exception e) {
				log.error("Failed to create an instance of CacheManager.", e);
			}
    	}
    	return instance;
    }
    
    public static synchronized Cache getCache() throws ServiceException {
    	// The flag is checked before any construction, so with caching off no factory class is
    	// loaded and callers get ServiceException.
    	if (!Config.cache) {
    		throw new ServiceException("Caching is not enabled for MMMS");
    	} 
    	if (instance == null) {
            try {
				instance = new CacheManager();
			} catch (InstantiationException e) {
				log.error("Failed to create an instance of CacheManager.", e);
			} catch (IllegalAccessException e) {
				log.error("Failed to create an instance of CacheManager.", e);
			} catch (ClassNotFoundException e) {
				log.error("Failed to create an instance of CacheManager.", e);
			} catch (Exception e) {
				log.error("Failed to create an instance of CacheManager.", e);
			}
    	}
    	// A factory that returned no cache is reported as ServiceException rather than handed out.
    	if (getInstance().cache == null) {
    		throw new ServiceException("Trying to execute on null cache");
    	}
    	return instance.cache;
    }
    
    /**
     * Starts from the default factory class and switches to the alternative one only when the
     * helper reports true. It then asks the chosen factory for the cache of Config.memregion, and
     * reflection errors from that last step reach the callers, which log them.
     */
    private CacheManager() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
    	String factoryImpl = "com.ibm.mmms.cache.jcs.JCSCacheFactory";
        
        // The helper class is probed only in the environment matched here; a missing helper or any
        // reflection failure is logged and the default factory stays.
        if (!Config.env.equals("was") && Config.env.equals("mashuphub")) { //$NON-NLS-1$ //$NON-NLS-2$
            try {
                String mhubConfigHelper = "com.ibm.mashuphub.helper.ConfigFileHelper"; //$NON-NLS-1$
                Class<?> hubObj = Class.forName(mhubConfigHelper);
                Method[] methods = hubObj.getMethods();
                int size = methods.length;
                // Looks for the first public method named isWAS and invokes it with no arguments;
                // the loop stops at that match whatever the result.
                for (int i = 0; i < size; i++) {
                    Method m = methods[i];
                    if ("isWAS".equals(m.getName())) { //$NON-NLS-1$
                        boolean isWas = ((Boolean)m.invoke(hubObj, (Object[])null)).booleanValue();
                        if (isWas) {
                            factoryImpl = "com.ibm.mmms.cache.wscache.WSCacheFactory"; //$NON-NLS-1$
                            // Rewrites the shared Config.memregion before it is read below, so the
                            // alternative factory opens this region and every later reader sees
                            // it.
                            Config.memregion = "mmmsRegion"; //$NON-NLS-1$
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                log.error("Couldn't check mhub for cache type", e); //$NON-NLS-1$
            }
        }
        // The named class needs a public no-argument constructor and must implement CacheFactory,
        // otherwise newInstance or the cast throws.
        cache = ((CacheFactory)Class.forName(factoryImpl).newInstance()).getCache(Config.memregion);
    }
    
    /**
     * Consumes the stored id: put("s1", 5) followed by two calls gives 5 and then -1, since a hit
     * removes the entry; -1 also means the key was never put.
     */
    public synchronized Long getNextRecordId(String sid) {
        return _offeringRecordIdCount.containsKey(sid) ? (_offeringRecordIdCount.remove(sid)).longValue() : -1L;
    }
    
    public synchronized void putNextRecordId(String sid, long id) {
        // Overwrites any id already waiting for the same sid.
        _offeringRecordIdCount.put(sid, id);
    }
    
    /**
     * The instance is cleared in finally even when dispose throws, so a failed shutdown still lets
     * the next getInstance build a new cache.
     */
    public static void shutdown() {
    	if (isDebug) log.debug("MMMS Cache Manager Shutdown");
    	try {
	    	if (instance != null) {
		    	if (instance.cache != null) {
		    		instance.cache.dispose();
		    	}
	    	}
    	} catch (Exception e) {
    		log.error("Problem shutting down", e);
    	} finally {
    		instance = null;
    	}
    }
}
