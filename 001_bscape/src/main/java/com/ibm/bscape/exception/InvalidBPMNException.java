/*
 * Exception with no state of its own, where each constructor passes a message or a cause to
 * BScapeException.
 */
package com.ibm.bscape.exception;

public class InvalidBPMNException extends BScapeException {
	
	public InvalidBPMNException() {
		super();
	}
	
	public InvalidBPMNException(String string) {
		super(string);
	}

	public InvalidBPMNException(Exception exception) {
		super(exception);
	}
	
}
