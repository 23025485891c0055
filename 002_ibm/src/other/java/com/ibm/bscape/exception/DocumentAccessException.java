package com.ibm.bscape.exception;

public class DocumentAccessException extends BScapeException{
    public static final String COPYRIGHT="(C) Copyright Acme Corporation 2006, 2009.";
    /**
     * One of <code>BScapeException</code> constructors
     *
     */
    public DocumentAccessException() {
    }
    /**
     * A constructor of <code>DocumentAccessException</code> to include exception
     * detail message
     * @param mesage
     */
    public DocumentAccessException(String message) {
        // Plain text, not a resource key; getMessage returns this string unchanged.
        super(message);
    }
}
