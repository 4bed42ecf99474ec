package com.ibm.mmms.controllers;

import java.util.Hashtable;

/**
 * 
 * @package com.ibm.mmms
 * @description The request to the analyze endpoint: its parameters and whether the endpoint is deprecated
 */
public class AnalyzeController {

	private Hashtable<String, String> params;
	private boolean depreciated;
	
	public AnalyzeController(Hashtable<String, String> params, boolean depreciated) {
		this.params = params;
		// When true, Analyze adds a notice naming the fullpath parameter.
		this.depreciated = depreciated;
	}
	
	public String getParam(String name) {
		// Returns null for a parameter not given.
		return params.get(name);
	}
	
	public boolean isDepreciated() {
		return depreciated;
	}
}
