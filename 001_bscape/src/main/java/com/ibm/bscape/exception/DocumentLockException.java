/*
 * Exception for document lock conflicts that carries, besides a literal message, who holds the
 * lock: lockedBy, lockedBy_DN and a lockedByMe flag, all changeable through setters after
 * construction.
 */
package com.ibm.bscape.exception;

public class DocumentLockException extends BScapeException {
	public static final String copyright = "Licensed Material - Property of Northwind Systems  5724-M22, 5724-M23 " 
            + "(C) Copyright Northwind Systems 2008, 2011. All Rights Reserved. "
            + "U.S. Government Users Restricted Rights - Use, duplication or " 
            + "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems".intern();    
	
	static final long serialVersionUID = 2147242953268089224L;
	
	private String lockedBy = null;
	private String lockedBy_DN = null;
	private boolean lockedByMe = false;		

	public DocumentLockException() {
		super();		
	}
	
	/**
	 * Only this constructor fills the lock details, and it does so through the setters. Every
	 * other form leaves both strings null and lockedByMe false.
	 */
	public DocumentLockException(String message,String lockedBy,String lockedBy_DN,boolean lockedByMe) {
		super(message);
		this.setLockedBy(lockedBy);
		this.setLockedBy_DN(lockedBy_DN);
		this.setLockedByMe(lockedByMe);				
	}

	public DocumentLockException(String string) {
		super(string);
	}
	


	/**
	 * Wraps a cause, but getMessage returns null here because no message string is stored.
	 */
	public DocumentLockException(Exception exception) {
		super(exception);
	}
	
	public boolean isLockedByMe() {
		return lockedByMe;
	}
	
	public void setLockedByMe(boolean lockedByMe) {
		this.lockedByMe = lockedByMe;
	}		
	
	public String getLockedBy() {
		return lockedBy;
	}
	
	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}	
	
	public String getLockedBy_DN() {
		return lockedBy_DN;
	}
	
	public void setLockedBy_DN(String lockedBy_DN) {
		this.lockedBy_DN = lockedBy_DN;		
	}		
}
