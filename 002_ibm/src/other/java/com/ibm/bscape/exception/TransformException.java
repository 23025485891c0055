/*
 * Checked exception extending Exception directly, holding a message or a wrapped cause.
 */
package com.ibm.bscape.exception;

public class TransformException extends Exception{
    public TransformException(){
        
    }
    public TransformException(String message){
        super(message);
    }
    public TransformException(Exception exception){
        super(exception);
    }
}
