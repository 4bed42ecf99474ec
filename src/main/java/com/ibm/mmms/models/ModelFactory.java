/*
 * Builds services, consumers and groups from values already read, passing each argument straight
 * to the model's constructor without checks.
 */
package com.ibm.mmms.models;

import com.ibm.mmms.models.objects.CDRElement;
import com.ibm.mmms.models.standard.Consumer;
import com.ibm.mmms.models.standard.Group;
import com.ibm.mmms.models.standard.Service;

import java.util.Vector;

/**
 * 
 * @package com.ibm.mmms
 * @description Builds the standard models
 */
public class ModelFactory {

	/**
	 * The publish flag is handed to the Service constructor, which does not store it.
	 */
	public Service getServiceModel(String name, String vkey, String sid, Vector<CDRElement> elements, String rdesc, boolean publish) {
		return new Service(name, vkey, sid, elements, rdesc, publish);
	}
	
	public Consumer getConsumerModel(String name, String email, String vkey, int limit, String cid, Vector<Service> services) {
		return new Consumer(name, email, vkey, limit, cid, services);
	}
	
	public Group getGroupModel(String name, String rdesc, String vkey, int id) {
		return new Group(name, rdesc, vkey, id);
	}
}
