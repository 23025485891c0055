/*
 * Signals system-level BScape failures. Each constructor forwards to the matching BScapeException
 * constructor, so the message is either stored plain text or a resource key formatted on demand.
 */
package com.ibm.bscape.exception;

public class BScapeSystemException extends BScapeException {

    public static final String copyright = "Licensed Material - Property of Acme  5724-"
            + "M22, 5724-M23 (C) Copyright Acme Corporation 2008. All Rights Reserved. U.S. Government Users"
            + " Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
            + " Contract with Acme Corp.".intern();

    static final long serialVersionUID = -716840819687072721L;

    /**
     * Default Constructor
     */
    public BScapeSystemException() {
        super();
    }

    /**
     * Paramterized Constructor
     * 
     * @param input
     */
    public BScapeSystemException(String input) {
    	// input is kept as plain text and returned unchanged by getMessage.
    	super(input);
    }

    /**
     * Parameterized Constructor
     * 
     * @param resourceKey
     * @param formatArguments
     */
    public BScapeSystemException(String resourceKey, Object[] formatArguments) {
        // resourceKey is only resolved when getMessage runs, which passes it with formatArguments
        // to Messages.getMessage.
        super(resourceKey, formatArguments);
    }

	public BScapeSystemException(String resourceKey, Object[] formatArguments,
			Throwable exception) {
		super (resourceKey, formatArguments, exception);
	}

    /**
     * Fully Parameterized Constructor
     * 
     * @param throwable
     */
    public BScapeSystemException(Throwable throwable) {
    	// Only the cause is stored, with neither a key nor text set, so getMessage returns null.
    	super (throwable);
    }

    /**
     * Fully Parameterized Constructor
     * @param detailedMessage 
     * @param cause 
     */
    public BScapeSystemException(String detailedMessage, Throwable cause) {
        // detailedMessage becomes the plain-text message, and cause is returned by getException.
        super(detailedMessage, cause);
    }

}
