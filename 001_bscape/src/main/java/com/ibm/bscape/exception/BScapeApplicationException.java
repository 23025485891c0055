/*
 * Application-level exception that repeats the constructor set of BScapeException and stores
 * nothing further, so every form delegates to the parent and inherits its message lookup.
 */
package com.ibm.bscape.exception;

public class BScapeApplicationException extends BScapeException {
    public static final String 
        copyright = "Licensed Material - Property of Northwind Systems  5724-M22, 5724-M23 " 
                + "(C) Copyright Northwind Systems 2008, 2011. All Rights Reserved. "
                + "U.S. Government Users Restricted Rights - Use, duplication or " 
                + "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems".intern();
    
    static final long serialVersionUID = 2147242953268089224L;

    public BScapeApplicationException() {
        // No message, key or cause is stored, so getMessage returns null.
        super();
    }

    /**
     * @param message
     */
    public BScapeApplicationException(String message) {
        super(message);
    }
    
    /**
     * @param message
     * @param formatArguments
     */
    public BScapeApplicationException(String message, Object[] formatArguments) {
        super(message, formatArguments);
    }    

    /**
     * @param resourceKey
     * @param formatArguments
     * @param throwable
     */
    public BScapeApplicationException(String resourceKey, Object[] formatArguments, Throwable throwable) {
        // The first argument is a resource key that getMessage later looks up and fills in with
        // formatArguments, while the throwable becomes the cause returned by getException.
        super(resourceKey, formatArguments, throwable);
    }    
    
    /**
     * @param cause
     */
    public BScapeApplicationException(Throwable cause) {      
        // With only a cause, getMessage returns null because neither a message nor a key is set.
        super(cause);
    }     
    
    /**
     * Constructor
     * @param message
     * @param throwable
     */
    public BScapeApplicationException(String message, Throwable throwable) {
        super(message, throwable);
    }    
}
