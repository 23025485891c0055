package com.ibm.bscape.exception;

public class RemoteRestCallException extends BScapeException{
    public static final String COPYRIGHT="(C) Copyright Acme Corporation 2006, 2009.";
    /**
     * One of <code>RemoteRestCallException</code> constructors
     *
     */
    public RemoteRestCallException() {
    }
   
    /**
     * A constructor of <code>RemoteRestCallException</code> to include exception
     * detail message
     * @param mesage
     */
    public RemoteRestCallException(String message) {
        // Plain text. Since no key is set, getMessage returns exactly this string.
        super(message);
    }
}
