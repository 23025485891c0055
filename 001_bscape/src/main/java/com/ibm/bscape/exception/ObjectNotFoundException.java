package com.ibm.bscape.exception;

/**
 * Carries only literal text or none; there is no cause and no key lookup.
 */
public class ObjectNotFoundException extends BScapeException
{

	public static final String COPYRIGHT = "(C) Copyright Northwind Systems 2006, 2011.";
	
	/**
	 * Constructor for ObjectNotFoundException.
	 */
	public ObjectNotFoundException()
	{
		super();
	}

	/**
	 * Constructor for ObjectNotFoundException.
	 * @param message
	 */
	public ObjectNotFoundException(String message)
	{
		super(message);
	}

}
