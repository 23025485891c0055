/*
 * BScape exception whose only constructor sets no key or text, so getMessage returns null.
 */
package com.ibm.bscape.exception;

public class DataAccessException extends BScapeException{
    public static final String COPYRIGHT="(C) Copyright Acme Corporation 2006, 2009.";
    /**
     * One of <code>BScapeException</code> constructors
     *
     */
    public DataAccessException() {
    }
   
}
