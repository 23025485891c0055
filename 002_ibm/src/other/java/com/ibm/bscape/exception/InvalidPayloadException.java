package com.ibm.bscape.exception;

//This is a general exception to throw
//when a payload is sent to a Filter/Normalizer in an unrecognized format.
public class InvalidPayloadException extends InvalidFilterInputsException{
    public static final String COPYRIGHT="(C) Copyright Acme Corporation 2007, 2009.";
    /**
     * One of <code>BScapeException</code> constructors
     *
     */
    public InvalidPayloadException() {
    }
   
    
    public InvalidPayloadException(Exception exception) {
        // The cause is stored only in embeddedException, so getException stays null.
        super (exception);
    }
    /**
     * A constructor of <code>BScapeException</code> to include exception
     * detail message
     * @param mesage
     */
    public InvalidPayloadException(String message) {
        // Plain text. getMessage returns it unchanged, and hasEmbeddedException is false.
        super(message);
    }
}
