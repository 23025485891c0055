/*
 * Exception for rejected requests with no state of its own, whose message and cause forms delegate
 * to BScapeException.
 */
package com.ibm.bscape.exception;

public class InvalidRequestException extends BScapeException {

	public InvalidRequestException() {
		super();
	}

	/**
	 * @param message
	 */
	public InvalidRequestException(String message) {
		super(message);
	}

	/**
	 * @param exception
	 */
	public InvalidRequestException(Exception exception) {
		super(exception);

	}

}
