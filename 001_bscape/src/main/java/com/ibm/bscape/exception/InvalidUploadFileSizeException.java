/*
 * Exception with no fields; the message form stores literal text, and the cause form leaves
 * getMessage returning null.
 */
package com.ibm.bscape.exception;

public class InvalidUploadFileSizeException extends BScapeException {
    
    public InvalidUploadFileSizeException() {
        super();
    }
    
    public InvalidUploadFileSizeException(String string) {
        super(string);
    }
    
    public InvalidUploadFileSizeException(Exception exception) {
        super(exception);
    }    

}
