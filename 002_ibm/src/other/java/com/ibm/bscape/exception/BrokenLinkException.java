/*
 * Checked exception extending Exception directly, built empty, from a message, or around a wrapped
 * exception.
 */
package com.ibm.bscape.exception;

public class BrokenLinkException extends Exception {
    public BrokenLinkException(){
        
    }
    public BrokenLinkException(String message){
        super(message);
    }
    public BrokenLinkException(Exception exception){
        super(exception);
    }
}
