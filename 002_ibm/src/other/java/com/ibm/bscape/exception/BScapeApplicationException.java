package com.ibm.bscape.exception;

/**
 * Parent class of all BScape specific Application Exceptions.
 * 
 */
public class BScapeApplicationException extends BScapeException {

	public static final String copyright = "Licensed Material - Property of Acme  5724-"
	+ "M22, 5724-M23 (C) Copyright Acme Corporation 2008. All Rights Reserved. U.S. Government Users"
	+ " Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
	+ " Contract with Acme Corp.".intern();

    /**
     * Keep this value fixed, or already serialized instances of this class fail to deserialize.
     */
    static final long serialVersionUID = 2147242953268089224L;

    /**
     * BScapeApplicationException.
     */
    public BScapeApplicationException() {
        // nothing to be done here.
    }

    /**
     * BScapeApplicationException constructor taking a plain text detailed error message (not a resource key).
     * @param exceptionMessageDetails
     */
    public BScapeApplicationException(String exceptionMessageDetails){
    	super(exceptionMessageDetails);
    }
    
	/**
	 * BScapeApplicationException constructor taking a resource key and options extra message arrays.
	 * 
	 * @param exceptionMessageKey
	 * @param exceptionMessageDetails
	 */
	public BScapeApplicationException(String exceptionMessageKey,
			Object[] exceptionMessageDetails) {
		// The key is not resolved here; getMessage looks it up with these arguments each time it
		// is called.
		super(exceptionMessageKey, exceptionMessageDetails);
	}

	/**
	 * BScapeApplicationException constructor taking a resource key, a detailed message, and the root exception.
	 * 
	 * @param exceptionMessageKey
	 * @param exceptionMessageDetails
	 * @param exception
	 */
	public BScapeApplicationException(String exceptionMessageKey,
			Object[] exceptionMessageDetails, Throwable exception) {
		super(exceptionMessageKey, exceptionMessageDetails, exception);
	}

	/**
	 * BScapeApplicationException constructor taking a cause Exception object.
	 * 
	 * @param cause
	 */
	public BScapeApplicationException(Throwable cause) {
		// No text or key is set, so getMessage returns null for this form.
		super(cause);
	}
	
	/**
	 * BScapeApplicationException constructor taking a detailed message string and the root Exception object.
	 * 
	 * @param detailedMessage
	 * @param cause
	 */
	public BScapeApplicationException(String detailedMessage, Throwable cause) {
		// The text is returned unchanged by getMessage, and the cause is also reachable through
		// getException.
		super(detailedMessage, cause);
	}
}
