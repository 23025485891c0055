/*
 * Checked exception extending Exception, built with no details, a message string, or a wrapped
 * cause.
 */
package com.ibm.bscape.exception;

public class InvalidImageException extends Exception{
    public InvalidImageException(){
        
    }
    public InvalidImageException(String message){
        super(message);
    }

    public InvalidImageException(Exception exception){
        super(exception);
    }
}
