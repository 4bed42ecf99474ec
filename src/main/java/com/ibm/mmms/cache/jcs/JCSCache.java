/*
 * Adapts one JCS region to the Cache interface, storing each vendor under its identity key.
 */
package com.ibm.mmms.cache.jcs;

import com.ibm.mmms.cache.Cache;
import com.ibm.mmms.models.objects.Vendor;

import org.apache.jcs.JCS;

/**
 * 
 * @package com.ibm.mmms
 * @description A cache over one JCS region
 */
public class JCSCache implements Cache {

	private JCS jcs;
	
	public JCSCache(JCS jcs) {
		this.jcs = jcs;
	}
	
	public Object get(Vendor model) {
		// Lookups use the identity key, so any vendor with the same key finds the stored object.
		return jcs.get(model.getIdentityKey());
	}
	
	public void put(Vendor model) throws Exception {
		jcs.put(model.getIdentityKey(), model);
	}
	
	public void remove(Vendor model) throws Exception {
		jcs.remove(model.getIdentityKey());
	}
	
	public void dispose() {
		jcs.dispose();
	}
}
