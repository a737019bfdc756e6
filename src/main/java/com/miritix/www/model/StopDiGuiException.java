/*
 * Unchecked exception carrying only a message, so code that throws it need not declare it.
 */
package com.miritix.www.model;

public class StopDiGuiException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public StopDiGuiException(String msg) {
		super(msg);
	}
}
