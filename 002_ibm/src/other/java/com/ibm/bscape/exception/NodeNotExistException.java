package com.ibm.bscape.exception;

public class NodeNotExistException extends BScapeException{
    public static final String COPYRIGHT="(C) Copyright Acme Corporation 2006, 2009.";
    /**
     * One of <code>BScapeException</code> constructors
     *
     */
    public NodeNotExistException() {
    }
   
    /**
     * A constructor of <code>BScapeException</code> to include exception
     * detail message
     * @param mesage
     */
    public NodeNotExistException(String message) {
        // Plain text, returned as-is by getMessage; no resource lookup is done.
        super(message);
    }
}
