package com.ibm.bscape.exception;

/**
 * This Exception is called when a node is checked out by multiple clients and editing is performed.
 */

public class ConCurrentEditException extends BScapeException {
    /**
     * Extends BScapeException directly, so handlers for application or system errors do not catch
     * it.
     */
    public static final String COPYRIGHT = "(C) Copyright Example Vendor 2006, 2009.";

    public ConCurrentEditException() {
        super();
    }

    public ConCurrentEditException(String message) {
        super(message);
    }
}
