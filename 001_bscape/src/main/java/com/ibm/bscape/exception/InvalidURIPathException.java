/*
 * Exception holding nothing itself, where each constructor passes no argument, a literal message
 * or a cause to BScapeException.
 */
package com.ibm.bscape.exception;

public class InvalidURIPathException extends BScapeException {

    public InvalidURIPathException() {
        super();
    }

    public InvalidURIPathException(String string) {
        super(string);
    }

    public InvalidURIPathException(Exception exception) {
        
        super(exception);
        
    }
    
    
}
