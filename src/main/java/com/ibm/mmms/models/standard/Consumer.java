/*
 * Holds a consumer's name, email, owning vendor key, limit, id and services as given; only the id
 * can be read back.
 */
package com.ibm.mmms.models.standard;

import java.util.Vector;

/**
 * 
 * @package com.ibm.mmms
 * @description A consumer of a vendor's services
 */
public class Consumer {

	private String name;
	private String email;
	private String vkey;
	private int limit;
	private String cid;
	/**
	 * The vector is kept, not copied, so changes the caller makes to it show here.
	 */
	private Vector<Service> services;
	
	public Consumer(String name, String email, String vkey, int limit, String cid, Vector<Service> services) {
		this.name = name;
		this.email = email;
		this.vkey = vkey;
		this.limit = limit;
		this.cid = cid;
		this.services = services;
	}
	
	public String getConsumerId() {
		return cid;
	}
}
