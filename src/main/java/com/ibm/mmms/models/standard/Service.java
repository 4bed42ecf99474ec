package com.ibm.mmms.models.standard;

import com.ibm.mmms.models.objects.CDRElement;

import java.util.Vector;

/**
 * 
 * @package com.ibm.mmms
 * @description A vendor's service and the CDR elements of its records
 */
public class Service {

	private String name;
	private String vkey;
	/**
	 * sid is the service id that ties mmms_services rows to their mmms_cdrelements rows.
	 */
	private String sid;
	private Vector<CDRElement> elements;
	private String rdesc;
	
	/**
	 * Services are saved by the metering service that calls this library, so publish is not acted on here.
	 */
	public Service(String name, String vkey, String sid, Vector<CDRElement> elements, String rdesc, boolean publish) {
		this.name = name;
		this.vkey = vkey;
		this.sid = sid;
		// The caller's vector is kept, not copied. Changes made through it or through getElements
		// show in both places.
		this.elements = elements;
		this.rdesc = rdesc;
	}
	
	public String getServiceId() {
		return sid;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return rdesc;
	}
	
	public Vector<CDRElement> getElements() {
		return elements;
	}
}
