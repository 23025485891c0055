/*
 * Exception with only a no-argument constructor, so getMessage on an instance of it returns null.
 */
package com.ibm.bscape.exception;

public class SpaceAccessException extends BScapeException
{

	public static final String COPYRIGHT = "(C) Copyright Northwind Systems 2006, 2011.";
	
	/**
	 * Constructor for SpaceAccessException.
	 */
	public SpaceAccessException()
	{
		super();
	}

}
