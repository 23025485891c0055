/*
 * Holds one registry identity, with its unique, security, uid and display names plus group and
 * escape flags, as built by the registry proxy. Instances sort by display name, then by security
 * name.
 */
package com.ibm.bscape.security;

/**
 * Basic representation of an identity in the user registry. It may or may not
 * represent a group.
 * 
 * 
 * 
 */
public class SecurityEntity implements Comparable<SecurityEntity> {

    /**
     * Compile-time constant whose value is the standard Copyright notice.
     */
    public static final String copyright = "Licensed Material - Property of IBM  5724-M22, 5724-M23 " + //$NON-NLS-1$ 
    "(C) Copyright IBM Corporation 2008. All Rights Reserved. " + //$NON-NLS-1$
    "U.S. Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
    "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private String uniqueName;
    private String uidName;
    private String securityName;
    private String displayName;
    private boolean isGroup;
    /**
     * Set only through the constructor and has no setter; the shorter constructors pass false.
     */
    private boolean escapeRequired;
    
    public SecurityEntity(String uniqueName, String securityName,
            String displayName, String uidName, boolean escapeRequired, boolean isGroup) {
        super();
        this.uniqueName = uniqueName;
        this.securityName = securityName;
        this.displayName = displayName;
        this.isGroup = isGroup;
        this.escapeRequired = escapeRequired;
        this.uidName = uidName;
    }

    /**
     * Delegates with escapeRequired false.
     */
    public SecurityEntity(String uniqueName, String securityName,
            String displayName, String uidName, boolean isGroup) {
        this(uniqueName, securityName, displayName, uidName, false, isGroup);
    }

    /**
     * Delegates with isGroup false as well, so the entity counts as a user.
     */
    public SecurityEntity(String uniqueName, String securityName,
            String displayName, String uidName) {
        this(uniqueName, securityName, displayName, uidName, false);
    }

    /**
     * Orders case-sensitively by displayName and uses securityName only to break ties: ("Ann","x")
     * sorts before ("Bob","a"), and ("Ann","a") before ("Ann","b"). Both fields must be non-null
     * on both sides, or String.compareTo throws NullPointerException.
     */
    public int compareTo(SecurityEntity s) {
        int result = this.displayName.compareTo(s.displayName);
        return result == 0 ? this.securityName.compareTo(s.securityName)
                : result;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }
    
    public boolean isEscapeRequired() {
        return this.escapeRequired;
    }
    
    /**
     * Shows only the unique name, the display name and the group flag; security name, uid name and
     * escape flag are left out.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SecurityEntity(uniqueName, displayName, isGroup) = ");
        sb.append(uniqueName).append(",").append(displayName).append(",").append(isGroup);
        return sb.toString();
    }

	public String getUidName() {
		return uidName;
	}

	public void setUidName(String uidName) {
		this.uidName = uidName;
	}
}
