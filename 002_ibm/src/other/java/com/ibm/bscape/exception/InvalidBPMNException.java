/*
 * Checked exception extending Exception directly, created empty, with a message, or around a
 * cause.
 */
package com.ibm.bscape.exception;

public class InvalidBPMNException extends Exception{
    public InvalidBPMNException(){
        
    }
    public InvalidBPMNException(String message){
        super(message);
    }
    public InvalidBPMNException(Exception exception){
        super(exception);
    }
}
