/*
 * Checked exception outside the BScape hierarchy, holding a plain message or a wrapped exception
 * as cause.
 */
package com.ibm.bscape.exception;

public class InvalidDataFormatException extends Exception{
    public InvalidDataFormatException(){
        
    }
    public InvalidDataFormatException(String message){
        super(message);
    }
    public InvalidDataFormatException(Exception exception){
        super(exception);
    }
}
