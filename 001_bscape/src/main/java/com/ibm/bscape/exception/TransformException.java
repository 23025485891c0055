/*
 * Exception that adds no state, whose constructors forward a literal message or a cause to
 * BScapeException.
 */
package com.ibm.bscape.exception;

public class TransformException extends BScapeException {

	public TransformException() {
		super();
	}

	public TransformException(String string) {
		super(string);
	}

	public TransformException(Exception exception) {
		super(exception);
	}

}
