package com.ibm.bscape.exception;

public class DocumentNotExistException extends BScapeException{
    public static final String COPYRIGHT="(C) Copyright Acme Corporation 2006, 2009.";
    /**
     * One of <code>BScapeException</code> constructors
     *
     */
    public DocumentNotExistException() {
    }
    /**
     * A constructor of <code>DocumentNotExistException</code> to include exception
     * detail message
     * @param mesage
     */
    public DocumentNotExistException(String message) {
        // Stored as plain text; getMessage returns it as given, with no resource lookup.
        super(message);
    }
}
