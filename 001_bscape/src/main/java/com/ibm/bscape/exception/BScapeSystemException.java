/*
 * System-level counterpart of BScapeApplicationException that adds no fields and passes every
 * constructor argument to BScapeException, whose getMessage chooses between a literal message and
 * a resource lookup.
 */
package com.ibm.bscape.exception;

public class BScapeSystemException extends BScapeException {	
    public static final String 
        copyright = "Licensed Material - Property of Northwind Systems  5724-M22, 5724-M23 " 
                + "(C) Copyright Northwind Systems 2008, 2011. All Rights Reserved. "
                + "U.S. Government Users Restricted Rights - Use, duplication or " 
                + "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems".intern();
                    
	static final long serialVersionUID = -716840819687072721L;

	
    public BScapeSystemException() {
        super();
    }
    
    /**
     * @param message
     */
    public BScapeSystemException(String message) {
        super(message);
    }    
    
    /**
     * @param message
     * @param formatArguments
     */
    public BScapeSystemException(String message, Object[] formatArguments) {
        // The string acts as a resource key that is resolved with formatArguments when getMessage
        // runs, and since no cause is recorded, getException returns null.
        super(message, formatArguments);
    }    
    
    /**
     * @param message
     * @param formatArguments
     * @param throwable
     */
    public BScapeSystemException(String message, Object[] formatArguments, Throwable throwable) {
        super(message, formatArguments, throwable);
    } 

    /**
     * @param throwable
     */
    public BScapeSystemException(Throwable throwable) {
        // In the cause-only form getException returns the throwable, but getMessage returns null
        // because no message or key is kept.
        super(throwable);
    }      
    
    /**
     * Constructor
     * @param message
     * @param throwable
     */
    public BScapeSystemException(String message, Throwable throwable) {
        super(message, throwable);
    }    
}
