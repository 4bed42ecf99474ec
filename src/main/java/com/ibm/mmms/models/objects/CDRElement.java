package com.ibm.mmms.models.objects;

/**
 * 
 * @package com.ibm.mmms
 * @description One element of a service's call detail records, and its value in a row
 */
public class CDRElement {

	private String name;
	private String type;
	private boolean required;
	private String enums;
	/**
	 * The value of this element in one row. The other fields describe the element itself.
	 */
	private String value;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setRequired(boolean required) {
		this.required = required;
	}
	
	/**
	 * The setter is named singular, but it fills the enums field.
	 */
	public void setEnum(String enums) {
		this.enums = enums;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
