/*
 * Stand-in for the application server's DistributedException (com.ibm.websphere.exception), the
 * base of the program's own BScapeException: the constructors it calls.
 */
package com.ibm.websphere.exception;

public class DistributedException extends Exception {

	private static final long serialVersionUID = 1L;

	public DistributedException() {
		super();
	}

	public DistributedException(String message) {
		super(message);
	}

	public DistributedException(String message, Throwable cause) {
		super(message, cause);
	}

	public DistributedException(Throwable cause) {
		super(cause);
	}
}
