/*
 * Checked exception extending Exception, created empty, from a message, or wrapping another
 * exception as cause.
 */
package com.ibm.bscape.exception;

public class MissingParameterException extends Exception{
    public MissingParameterException(){
        
    }
    public MissingParameterException(String message){
        super(message);
    }

    public MissingParameterException(Exception exception){
        super(exception);
    }
}
