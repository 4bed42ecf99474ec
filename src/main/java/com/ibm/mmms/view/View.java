package com.ibm.mmms.view;

import com.ibm.mmms.controllers.AnalyzeController;
import com.ibm.mmms.framework.models.objects.Response;

/**
 * 
 * @package com.ibm.mmms
 * @description Base of the views: holds the controller and the body of the response
 */
public class View {

	protected AnalyzeController controller;
	private String body;
	
	public View(AnalyzeController c) {
		this.controller = c;
	}
	
	public void setBody(String body) {
		this.body = body;
	}
	
	/**
	 * Builds a new Response on every call, carrying whatever body was last set.
	 */
	public Response getResponse() {
		return new Response(body);
	}
}
