/*
 * Exception for badly formatted data that holds nothing itself, so its message and cause forms go
 * straight to BScapeException.
 */
package com.ibm.bscape.exception;

public class InvalidDataFormatException extends BScapeException {

    public InvalidDataFormatException() {
        super();
    }

    /**
     * @param message
     */
    public InvalidDataFormatException(String message) {
        super(message);
    }

    /**
     * @param exception
     */
    public InvalidDataFormatException(Exception exception) {
        super(exception);
    }

}
