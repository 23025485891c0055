/*
 * Exception with no state beyond BScapeException, whose constructors accept nothing, a literal
 * message or a cause.
 */
package com.ibm.bscape.exception;

public class DuplicateKeyException extends BScapeException {
	public static final String copyright = "Licensed Material - Property of Northwind Systems  5724-M22, 5724-M23 " 
            + "(C) Copyright Northwind Systems 2008, 2011. All Rights Reserved. "
            + "U.S. Government Users Restricted Rights - Use, duplication or " 
            + "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems".intern();    
	
	static final long serialVersionUID = 2147242953268089224L;

	public DuplicateKeyException() {
		super();
	}
	
	public DuplicateKeyException(String string) {
		super(string);
	}
	


	public DuplicateKeyException(Exception exception) {
		// The cause is stored for getException, but getMessage returns null because no message
		// string is kept.
		super(exception);
	}
	
	
}
