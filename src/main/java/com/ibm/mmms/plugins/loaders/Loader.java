/*
 * Runs an import and returns its output as a string.
 */
package com.ibm.mmms.plugins.loaders;

public interface Loader {

	public String execute();
}
