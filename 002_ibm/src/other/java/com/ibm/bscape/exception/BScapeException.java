package com.ibm.bscape.exception;

import com.ibm.bscape.resource.Messages;
import com.ibm.websphere.exception.DistributedException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class that carries either a resource key with format arguments or plain text, plus an
 * optional cause.
 */
public class BScapeException extends DistributedException {

	public static final String copyright = "Licensed Material - Property of Acme  5724-"
	+ "M22, 5724-M23 (C) Copyright Acme Corporation 2008. All Rights Reserved. U.S. Government Users"
	+ " Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
	+ " Contract with Acme Corp.".intern();

    static final long serialVersionUID = 5635473737392246198L;
    
	static private final Logger logger = Logger.getLogger(BScapeException.class.getName());

	/**
	 * Holds the cause given to a constructor; it stays null for the text-only and key-only forms.
	 */
	protected Throwable throwable = null;
	private String resourceKey = null;
	private Object[] formatArguments = null;
	
	private String input = null;

	/**
	 * Default Constructor
	 */
	public BScapeException(){
		// nothing to do;
	}
	
	/**
	 * Constructor taking a plain text message
	 * 
	 * @param input
	 */
	public BScapeException(String input){
		super (input);
		this.input = input;
	}
	
	/**
	 * Fully Parameterized Constructor
	 * 
	 * @param resourceKey
	 * @param formatArguments
	 */
	public BScapeException(String resourceKey, Object[] formatArguments) {
		// Nothing goes to the superclass, because the key is only resolved in getMessage.
		this.resourceKey = resourceKey;
		this.formatArguments = formatArguments;
	}
	
	/**
	 * Fully Parameterized Constructor
	 * 
	 * @param resourceKey
	 * @param formatArguments
	 * @param throwable
	 */
	public BScapeException(String resourceKey, Object[] formatArguments, Throwable throwable){
		super (throwable);
		this.resourceKey = resourceKey;
		this.formatArguments = formatArguments;
		this.throwable = throwable;
	}

	/**
	 * Fully Parameterized Constructor
	 * 
	 * @param throwable
	 */
	public BScapeException(Throwable throwable) {
		super (throwable);
		this.throwable = throwable;
	}

    /**
     * Fully Parameterized Constructor
     * 
     * @param message
     * @param throwable
     */
    public BScapeException(String message, Throwable throwable) {
        super(message, throwable);
        this.throwable = throwable;
        this.input = message;
    }

	/**
	 * Get captured exception
	 */
	public Throwable getException(){
		return throwable;
	}

    /**
     * Retrieve the message of this exception
     *
     * @return the message looked up by the resource key if one is set,
     *          otherwise the plain text message (may be null)
     */
    @Override
   	public String getMessage() {
   		// A key takes precedence over plain text. With neither set, as after the Throwable-only
   		// constructor, this returns null.
   		if (resourceKey != null) {
   			return (Messages.getMessage(resourceKey, formatArguments));
   		}
   		else {
   			return (input);
   		}
   	}
    
    public String getMessageKey() {
    	return (resourceKey);
    }
    
    public void logMessage(){
    	// Logs at SEVERE through getMessage, so a keyed message is looked up at this point.
    	logger.log(Level.SEVERE, this.getMessage());
    }
}
