package com.ibm.bscape.exception;

public class InvalidDocVersionException extends BScapeException{
    public static final String COPYRIGHT="(C) Copyright Acme Corporation 2006, 2009.";
    /**
     * One of <code>BScapeException</code> constructors
     *
     */
    public InvalidDocVersionException() {
    }
   
    /**
     * A constructor of <code>InvalidDocVersionException</code> to include exception
     * detail message
     * @param mesage
     */
    public InvalidDocVersionException(String message) {
        // Plain text, not a resource key; getMessage returns it as given.
        super(message);
    }
}
