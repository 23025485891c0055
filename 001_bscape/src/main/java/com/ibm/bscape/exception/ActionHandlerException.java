/*
 * Exception type for action handling failures that adds no state of its own: each constructor
 * hands its arguments straight to BScapeException, which handles message lookup, cause storage and
 * logging.
 */
package com.ibm.bscape.exception;

public class ActionHandlerException extends BScapeException {
    public static final String copyright = "Licensed Material - Property of Northwind Systems  5724-M22, 5724-M23 " 
            + "(C) Copyright Northwind Systems 2008, 2011. All Rights Reserved. "
            + "U.S. Government Users Restricted Rights - Use, duplication or " 
            + "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems".intern();

    private static final long serialVersionUID = 6482853964697402663L;

    /**
     * @param message
     *            Message
     * @param cause
     *            Throwable
     */
    public ActionHandlerException(final String message, final Throwable cause) {
        // Keeps the literal message and the cause, and getMessage returns this text unchanged
        // because no resource key is set.
        super(message, cause);
    }

    /**
     * @param message
     *            Message
     */
    public ActionHandlerException(final String message) {
        super(message);
    }

    /**
     * @param cause
     *            Throwable
     */
    public ActionHandlerException(final Throwable cause) {
        super(cause);
    }

    /**
     * @param message
     * @param formatArguments
     */
    public ActionHandlerException(String message, Object[] formatArguments) {
        // Here the string acts as a resource key, so getMessage resolves it with formatArguments
        // through Messages instead of returning it verbatim.
        super(message, formatArguments);
    }

    /**
     * @param message
     * @param formatArguments
     * @param throwable
     */
    public ActionHandlerException(String message, Object[] formatArguments,
            Throwable throwable) {
        super(message, formatArguments, throwable);
    }
}
