package com.ibm.bscape.exception;

/**
 * Carries only literal text or none; there is no cause and no key lookup.
 */
public class DataAccessException extends BScapeException
{
	
	public static final String COPYRIGHT = "(C) Copyright Northwind Systems 2006, 2011.";
	
	/**
	 * Constructor for DataAccessException.
	 */
	public DataAccessException()
	{
		super();
	}

	/**
	 * Constructor for DataAccessException.
	 * @param message
	 */
	public DataAccessException(String message)
	{
		super(message);
	}

}
