package com.ibm.mmms.cache;

import com.ibm.mmms.models.objects.Vendor;

/**
 * 
 * @package com.ibm.mmms
 * @description A cache of models, keyed by their identity key
 */
public interface Cache {

	/**
	 * The JCS implementation returns null when nothing is stored under the model's identity key.
	 */
	public Object get(Vendor model) throws Exception;
	
	public void put(Vendor model) throws Exception;
	
	public void remove(Vendor model) throws Exception;
	
	public void dispose() throws Exception;
}
