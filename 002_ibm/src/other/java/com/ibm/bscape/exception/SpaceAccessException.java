/*
 * BScape exception with only a no-argument constructor, so getMessage returns null.
 */
package com.ibm.bscape.exception;

public class SpaceAccessException extends BScapeException{
    public static final String COPYRIGHT="(C) Copyright Acme Corporation 2006, 2009.";
    /**
     * One of <code>BScapeException</code> constructors
     *
     */
    public SpaceAccessException() {
    }
}
