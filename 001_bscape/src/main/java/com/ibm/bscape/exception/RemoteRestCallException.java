package com.ibm.bscape.exception;

/**
 * Carries only literal text or none; there is no cause and no key lookup.
 */
public class RemoteRestCallException extends BScapeException
{

	public static final String COPYRIGHT = "(C) Copyright Northwind Systems 2006, 2011.";
	
	/**
	 * Constructor for RemoteRestCallException.
	 */
	public RemoteRestCallException()
	{
		super();
	}

	/**
	 * Constructor for RemoteRestCallException.
	 * @param message
	 */
	public RemoteRestCallException(String message)
	{
		super(message);
	}

}
