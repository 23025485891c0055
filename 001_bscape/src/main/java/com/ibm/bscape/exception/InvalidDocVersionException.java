/*
 * Exception with only an optional literal message handed to BScapeException; when built without
 * one, getMessage returns null.
 */
package com.ibm.bscape.exception;

public class InvalidDocVersionException extends BScapeException
{

	public static final String COPYRIGHT = "(C) Copyright Northwind Systems 2006, 2011.";
	
	/**
	 * Constructor for InvalidDocVersionException.
	 */
	public InvalidDocVersionException()
	{
		super();
	}

	/**
	 * Constructor for InvalidDocVersionException.
	 * @param message
	 */
	public InvalidDocVersionException(String message)
	{
		super(message);
	}

}
