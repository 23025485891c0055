/*
 * Exception with only an optional literal message, which is passed to BScapeException; the
 * no-argument form leaves getMessage returning null.
 */
package com.ibm.bscape.exception;

public class DocumentNotExistException extends BScapeException
{

	public static final String COPYRIGHT = "(C) Copyright Northwind Systems 2006, 2011.";
	
	/**
	 * Constructor for DocumentNotExistException.
	 */
	public DocumentNotExistException()
	{
		super();
	}

	/**
	 * Constructor for DocumentNotExistException.
	 * @param message
	 */
	public DocumentNotExistException(String message)
	{
		super(message);
	}

}
