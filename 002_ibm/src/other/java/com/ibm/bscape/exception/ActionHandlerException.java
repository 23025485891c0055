/*
 * Wraps action-handling failures in the BScape exception hierarchy. Each constructor passes its
 * arguments unchanged to BScapeApplicationException, and from there to BScapeException. In
 * BScapeException, getMessage either formats a resource key through Messages or returns plain
 * text.
 */
package com.ibm.bscape.exception;

/**
 * ActionHandlerException extends the BScapeApplicationException that contains a key which looks up base message
 * from the message properties file.
 * 
 */
public class ActionHandlerException extends BScapeApplicationException {

    
    public static final String copyright = "Licensed Material - Property of Acme  5724-"
	+ "M22, 5724-M23 (C) Copyright Acme Corporation 2008. All Rights Reserved. U.S. Government Users"
	+ " Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
	+ " Contract with Acme Corp.".intern();

    
    final private static long serialVersionUID = 6482853964697402663L;

    public ActionHandlerException(String message, Throwable rootCause) {
        super(message, rootCause);
    }

    public ActionHandlerException(String message) {
        super(message);
    }

    public ActionHandlerException(Throwable rootCause) {
        super(rootCause);
    }

	/**
	 * Here message is a resource key, not plain text. getMessage looks it up through Messages and
	 * passes args as its format arguments.
	 */
	public ActionHandlerException(String message, Object[] args) {
		super (message,args);
	}

	public ActionHandlerException(String message, Object[] args, Throwable exceptionDetails) {
		super (message,args,exceptionDetails);
	}
}
