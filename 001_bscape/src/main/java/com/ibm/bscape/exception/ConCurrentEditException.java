/*
 * Exception carrying only an optional literal message; with the no-argument constructor getMessage
 * returns null, as no message or key is set.
 */
package com.ibm.bscape.exception;

public class ConCurrentEditException extends BScapeException
{
	
	public static final String COPYRIGHT = "(C) Copyright Northwind Systems 2006, 2011.";
	
	/**
	 * Constructor for ConCurrentEditException.
	 */
	public ConCurrentEditException()
	{
		super();
	}

	/**
	 * Constructor for ConCurrentEditException.
	 * @param message
	 */
	public ConCurrentEditException(String message)
	{
		super(message);
	}

}
