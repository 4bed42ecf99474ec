package com.ibm.mmms.framework.models.objects;

/**
 * 
 * @package com.ibm.mmms
 * @description What a view returns
 */
public class Response {

	private String body;
	
	/**
	 * body is null when the view never called setBody.
	 */
	public Response(String body) {
		this.body = body;
	}
	
	public String getBody() {
		return body;
	}
}
