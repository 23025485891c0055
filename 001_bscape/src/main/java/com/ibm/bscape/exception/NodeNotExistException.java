package com.ibm.bscape.exception;

/**
 * Carries only literal text or none; there is no cause and no key lookup.
 */
public class NodeNotExistException extends BScapeException
{

	public static final String COPYRIGHT = "(C) Copyright Northwind Systems 2006, 2011.";
	
	/**
	 * Constructor for NodeNotExistException.
	 */
	public NodeNotExistException()
	{
		super();
	}

	/**
	 * Constructor for NodeNotExistException.
	 * @param message
	 */
	public NodeNotExistException(String message)
	{
		super(message);
	}

}
