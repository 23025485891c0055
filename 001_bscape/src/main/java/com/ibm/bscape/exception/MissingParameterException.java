/*
 * Exception with no state of its own, whose message and cause constructors delegate directly to
 * BScapeException.
 */
package com.ibm.bscape.exception;

public class MissingParameterException extends BScapeException {

    public MissingParameterException() {
        super();
    }
    
    public MissingParameterException(String message) {
        super(message);
    }

    public MissingParameterException(Exception exception) {
        super(exception);
    }    
    
    
}
