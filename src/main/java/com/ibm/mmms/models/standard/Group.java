/*
 * Holds a group row's name, description, owning vendor key and numeric id; only the name and id
 * can be read back.
 */
package com.ibm.mmms.models.standard;

/**
 * 
 * @package com.ibm.mmms
 * @description A vendor's group
 */
public class Group {

	private String name;
	private String rdesc;
	private String vkey;
	private int id;
	
	public Group(String name, String rdesc, String vkey, int id) {
		this.name = name;
		this.rdesc = rdesc;
		this.vkey = vkey;
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public int getId() {
		return id;
	}
}
