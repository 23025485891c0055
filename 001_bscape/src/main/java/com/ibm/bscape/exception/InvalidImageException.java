/*
 * Exception that adds no state, whose constructors hand a message or a cause to BScapeException.
 */
package com.ibm.bscape.exception;

public class InvalidImageException extends BScapeException {
	
	public InvalidImageException() {
		super();
	}
	
	public InvalidImageException(String string) {
		super(string);
	}

	public InvalidImageException(Exception exception) {
		super(exception);
	}
	
}
