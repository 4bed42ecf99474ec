/*
 * Serializable vendor record that is held in the cache under its identity key. It carries the
 * name, email, password, id and permission that the vendor model reads and writes.
 */
package com.ibm.mmms.models.objects;

import java.io.Serializable;
import java.util.UUID;

/**
 * 
 * @package com.ibm.mmms
 * @description The vendor record, as stored and cached
 */
public class Vendor implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String name;
	private String email;
	private String key;
	private String pass;
	private int id;
	private int permission;
	
	public Vendor() {
		// Each new record gets a random UUID key, so separate records get distinct keys unless
		// setKey copies one.
		this.key = UUID.randomUUID().toString();
	}
	
	public String getIdentityKey() {
		// Prefixes the key, so the key abc becomes vendor:abc in the cache.
		return "vendor:" + this.key;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getPassword() {
		return pass;
	}
	
	public void setPass(String pass) {
		this.pass = pass;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getPermission() {
		return permission;
	}
	
	public void setPermission(int permission) {
		this.permission = permission;
	}
}
