/*
 * Checked exception outside the BScape hierarchy; the cause constructor uses the wrapped
 * exception's toString as its message.
 */
package com.ibm.bscape.exception;

public class InvalidUploadFileSizeException extends Exception{
   public InvalidUploadFileSizeException(){
        
    }
   
    public InvalidUploadFileSizeException(String message){
        super(message);
    }

    public InvalidUploadFileSizeException(Exception exception){
        super(exception);
    }
}
