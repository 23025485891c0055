/*
 * BScape exception for a duplicate key. No constructor takes a resource key, so its message is
 * plain text or absent.
 */
package com.ibm.bscape.exception;

public class DuplicateKeyException extends BScapeException {
    public static final String copyright = "Licensed Material - Property of Acme  5724-"
        + "M22, 5724-M23 (C) Copyright Acme Corporation 2008. All Rights Reserved. U.S. Government Users"
        + " Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
        + " Contract with Acme Corp.".intern();

    static final long serialVersionUID = 2147242953268089224L;

    /**
     * One of <code>BScapeException</code> constructors
     *
     */
    public DuplicateKeyException() {
    }
   
    /**
     * A constructor of <code>DuplicateKeyException</code> to include exception
     * detail message
     * @param mesage
     */
    public DuplicateKeyException(String message) {
        super(message);
    }
    
    public DuplicateKeyException(Exception exception) {
        // Keeps exception only as the cause, so getMessage returns null because no text or key is
        // stored.
        super(exception);
    }
}
