/*
 * Reports a document lock conflict and carries details of the lock holder: lockedBy, lockedBy_DN
 * and the lockedByMe flag. The four-argument constructor stores message as plain text and fills
 * all three fields through their public setters. The other constructors leave both strings null
 * and the flag false. Because the setters are public, the details can also be filled in after
 * construction.
 */
package com.ibm.bscape.exception;

public class DocumentLockException extends BScapeException{
    public static final String copyright = "Licensed Material - Property of Acme  5724-"
        + "M22, 5724-M23 (C) Copyright Acme Corporation 2008. All Rights Reserved. U.S. Government Users"
        + " Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
        + " Contract with Acme Corp.".intern();

    static final long serialVersionUID = 2147242953268089224L;
    private String lockedBy=null;
    
    private String lockedBy_DN=null;
    
    private boolean lockedByMe = false;
    /**
     * One of <code>BScapeException</code> constructors
     *
     */
    public DocumentLockException() {
    }
   
    /**
     * A constructor of <code>DocumentLockException</code> to include exception
     * detail message
     * @param mesage
     */
    public DocumentLockException(String message) {
        super(message);
    }
    
    public DocumentLockException(Exception exception) {
        // Stores exception as the cause without any text or key, so getMessage on this instance
        // returns null.
        super(exception);
    }
    /**
     * A constructor of <code>DocumentLockException</code> to include exception
     * detail message
     * @param message, lockedBy , lockedBy_DN, lockedByMe
     */
    public DocumentLockException(String message,String lockedBy, String lockedBy_DN,  boolean lockedByMe) {
        // message is plain text, not a resource key, so getMessage returns it unchanged.
        super(message);
        setLockedBy(lockedBy);
        setLockedBy_DN(lockedBy_DN);
        setLockedByMe(lockedByMe);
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
