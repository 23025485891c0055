/*
 * Marker exception with no extra state, whose constructors delegate to the plain message and cause
 * forms of BScapeException.
 */
package com.ibm.bscape.exception;

public class BrokenLinkException extends BScapeException {

	public BrokenLinkException() {
		super();
	}

	public BrokenLinkException(String message) {
		super(message);
	}

	public BrokenLinkException(Exception cause) {
		super(cause);
	}

}
