package com.ibm.bscape.exception;

public class InvalidPayloadException extends InvalidFilterInputsException
{
	public  static final String COPYRIGHT = "(C) Copyright Northwind Systems 2007, 2011.";

	/**
	 * Constructor for InvalidPayloadException.
	 */
	public InvalidPayloadException()
	{
		super();
	}

	/**
	 * Constructor for InvalidPayloadException.
	 * @param string
	 */
	public InvalidPayloadException(String string)
	{
		super(string);
	}

	/**
	 * Constructor for InvalidPayloadException.
	 * @param ex
	 */
	public InvalidPayloadException(Exception ex)
	{
		// Goes through the embedded form, so ex is not the standard cause; read it with
		// getEmbeddedException.
		super(ex);
	}

}
