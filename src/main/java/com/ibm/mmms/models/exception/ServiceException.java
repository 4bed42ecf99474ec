/*
 * Checked exception with a message, thrown for example by getCache when caching is off.
 */
package com.ibm.mmms.models.exception;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
