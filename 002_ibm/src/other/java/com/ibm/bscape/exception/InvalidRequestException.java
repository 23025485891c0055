/*
 * Checked exception outside BScapeException, taking nothing, a plain message, or an exception to
 * wrap as cause.
 */
package com.ibm.bscape.exception;

public class InvalidRequestException extends Exception{
    public InvalidRequestException(){
        
    }
    public InvalidRequestException(String message){
        super(message);
    }

    public InvalidRequestException(Exception exception){
        super(exception);
    }
}
