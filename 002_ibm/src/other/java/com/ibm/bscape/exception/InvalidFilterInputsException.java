package com.ibm.bscape.exception;

public class InvalidFilterInputsException extends BScapeException{
    public static final String COPYRIGHT="(C) Copyright Acme Corporation 2007, 2009.";
    protected Exception embeddedException = null;
    /**
     * One of <code>BScapeException</code> constructors
     *
     */
    public InvalidFilterInputsException() {
    }
   
    
    public InvalidFilterInputsException(Exception exception) {
        // The cause is kept only here and not passed to super, so getException and getMessage
        // return null.
        embeddedException = exception;
    }
    /**
     * A constructor of <code>BScapeException</code> to include exception
     * detail message
     * @param mesage
     */
    public InvalidFilterInputsException(String message) {
        super(message);
    }
    
    /**
     * 
     * @return The embedded Exception for this object
     */
    public Exception getEmbeddedException()
	{
		return embeddedException;
	}

	/**
	 * 
	 * @return True if an embedded exception exists
	 */
	public boolean hasEmbeddedException()
	{
		// True only after the Exception constructor was given a non-null argument.
		if (embeddedException != null)
		{
			return true;
		}
		else
			return false;
	}


}
