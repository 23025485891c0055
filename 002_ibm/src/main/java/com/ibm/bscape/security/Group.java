package com.ibm.bscape.security;

/**
 * <B>Represents Group</B>
 *
 *  Object representing the Group based on LDAP attribute data
 * 
 */
public class Group {

	public static final String COPYRIGHT ="(C) Copyright IBM Corporation 2006, 2009.";
	
	/**
	 * The common name e.g. <b><I>joe blow</I></b> (NOTE! to be  displayed in UI)
	 */
	private String cn=null;

	/**
	 * The DN e.g. <b><I>uid=joe,o=ibm</I></b> (uniquely identifies the group)
	 */
	private String dn=null;
	/**
	 * 
	 * The vmmId of the group
	 */
	private String vmmId=null;
	
	/**
	 * Create a new Group
	 * @param cnameS The common name e.g. joe blow (NOTE! to be  displayed in UI)
	 * @param dnameS The DN e.g. uid=joe,o=ibm (uniquely identifies the group)
	 */
	public Group(String cnameS, String dnameS,String vmmIdS){
		// All three values are stored exactly as given, with no checks, so any of them may be
		// null.
		cn=cnameS;
		dn=dnameS;
		vmmId = vmmIdS;
	}

	/**
	 * 
	 * @return the common name e.g. <b><I>joe blow</I></b> (NOTE! to be  displayed in UI)
	 */
	public String getCN() {
		return cn;
	}

	/**
	 * 
	 * @return DN the DN e.g. <b><I>uid=joe,o=ibm</I></b> (uniquely identifies the group)
	 */
	public String getDN() {
		return dn;
	}
	/**
	 * 
	 * @param cnS the common name e.g. <b><I>joe blow</I></b> (NOTE! to be  displayed in UI)
	 */
	public void setCN(String cnS) {
		cn=cnS;
	}
	/**
	 * 
	 * @param dnS the DN e.g. <b><I>uid=joe,o=ibm</I></b> (uniquely identifies the group)
	 */
	public void setDN(String dnS) {
		dn=dnS;
	}
	/**
	 * Returns the value given to the constructor or to the latest setVmmId call.
	 */
	public String getVmmId() {
		return vmmId;
	}
	public void setVmmId(String vmmIdS) {
		this.vmmId = vmmIdS;
	}
}
