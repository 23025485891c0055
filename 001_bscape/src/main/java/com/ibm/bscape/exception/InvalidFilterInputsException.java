/*
 * Exception that can carry a wrapped exception in its own embeddedException field instead of the
 * parent's cause, readable through getEmbeddedException and tested by hasEmbeddedException.
 */
package com.ibm.bscape.exception;

public class InvalidFilterInputsException extends BScapeException {
	
	public  static final String COPYRIGHT = "(C) Copyright Northwind Systems 2007, 2011.";
	
	protected Exception embeddedException = null;

	/**
	 * Constructor for InvalidFilterInputsException.
	 */
	public InvalidFilterInputsException()
	{
		super();
	}
	
	public InvalidFilterInputsException(Exception ex)
	{
		// The parent is built with no argument, so getException and getMessage both return null.
		// The wrapped exception is reachable only as embeddedException.
		this.embeddedException = ex;
	}

	/**
	 * Constructor for InvalidFilterInputsException.
	 * @param string
	 */
	public InvalidFilterInputsException(String string)
	{
		super(string);
	}

	public Exception getEmbeddedException() {
		return embeddedException;
	}
	
	public boolean hasEmbeddedException() {
		
		boolean hasEmbeddedException = false;
		if (embeddedException!=null) {
			hasEmbeddedException = true;
		}

		return hasEmbeddedException;		
	}	
}
