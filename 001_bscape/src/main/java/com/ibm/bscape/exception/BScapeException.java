/*
 * Base exception for the application, built on the WebSphere DistributedException. Its message
 * comes from one of two sources fixed at construction: a literal string, or a resource key with
 * format arguments that getMessage resolves through Messages on each call. The cause is passed to
 * the parent and also kept in the throwable field, which getException returns. logMessage writes
 * the resolved message to a java.util.logging logger at SEVERE.
 */
package com.ibm.bscape.exception;

import com.ibm.bscape.resource.Messages;
import com.ibm.websphere.exception.DistributedException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BScapeException extends DistributedException {

    public static final String 
	copyright = "Licensed Material - Property of Northwind Systems  5724-M22, 5724-M23 " 
                    + "(C) Copyright Northwind Systems 2008, 2011. All Rights Reserved. "
                    + "U.S. Government Users Restricted Rights - Use, duplication or " 
                    + "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems".intern();
		
	static final long serialVersionUID = 5635473737392246198L;
	
	private static final Logger logger = Logger.getLogger(BScapeException.class.getName());

	protected Throwable throwable = null;
	private String message = null;
	private String resourceKey = null;	
	private Object[] formatArguments;

	public BScapeException() {
		super();
	}	
	
	public BScapeException(String message) {
		super(message);
		this.message = message;
	}
	
	public BScapeException(String messageResourceKey, Object[] formatArguments) {
		// The parent gets no message here, and the text is produced from the key only when
		// getMessage runs.
		super();
		this.resourceKey = messageResourceKey;
		this.formatArguments = formatArguments;
	}
	
	public BScapeException(String messageResourceKey, Object[] formatArguments, Throwable throwable) {
		super(throwable);
		this.resourceKey = messageResourceKey;
		this.formatArguments = formatArguments;
        this.throwable = throwable;
	}
	
	public BScapeException(Throwable throwable) {
		super(throwable);
		this.throwable = throwable;
	}
	
	/**
	 * Constructor for BScapeException.
	 * @param aString
	 * @param exception
	 */
	public BScapeException(String aString, Throwable exception) {
		super(aString, exception);
		this.throwable = exception;
        this.message = aString;
	}
	
	public Throwable getException() {
		return throwable;
	}

	public String getMessage() {					
		// A key takes precedence over a literal message. For example, new BScapeException("key",
		// args) yields Messages.getMessage("key", args), while a cause-only instance yields null
		// because neither field is set.
		if (resourceKey != null) {			
			return Messages.getMessage(resourceKey, formatArguments);	        
		} else {	     
			return message;			
		}		
	}

	/**
	 * @return the message resource key, or null if none was given
	 */
	public String getMessageKey() {
        return resourceKey;
    }
	
	/**
	 * Log message
	 */
	public void logMessage() {
		logger.log(Level.SEVERE, getMessage());
	}

}
