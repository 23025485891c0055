package com.ibm.bscape.exception;

/**
 * Carries only literal text or none; there is no cause and no key lookup.
 */
public class DocumentAccessException extends BScapeException
{

	public static final String COPYRIGHT = "(C) Copyright Northwind Systems 2006, 2011.";
	
	/**
	 * Constructor for DocumentAccessException.
	 */
	public DocumentAccessException()
	{
		super();
	}

	/**
	 * Constructor for DocumentAccessException.
	 * @param message
	 */
	public DocumentAccessException(String message)
	{
		super(message);
	}

}
