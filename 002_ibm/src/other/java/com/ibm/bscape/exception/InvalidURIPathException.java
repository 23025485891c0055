/*
 * Checked exception extending Exception directly, with constructors for no details, a message, or
 * a cause.
 */
package com.ibm.bscape.exception;

public class InvalidURIPathException extends Exception{
    public InvalidURIPathException(){
        
    }
    public InvalidURIPathException(String message){
        super(message);
    }

    public InvalidURIPathException(Exception exception){
        super(exception);
    }
}
