package com.ibm.bscape.security;

/**
 * <B>Represents User</B>
 *
 *  Object representing the User Profile data based on LDAP attributes
 * 
 */
public class BSUser {
	public static final String COPYRIGHT ="(C) Copyright IBM Corporation 2006, 2009.";
	
	/**
	 * The uniqueID e.g. <b><I>joe</I></b> (short/login name, not distinguishable)
	 */
	private String uid;
	/**
	 * The DN eg <b><I>uid=joe,o=ibm</I></b> (The most important attribute - uniquely identifies the user)
	 */
	private String dn;
	/**
	 * The Surname/Last Name e.g. <B><I>blow</I></B>
	 */
	private String sn;
	/**
     * The common name e.g. <b><I>joe blow</I></b>
     */
	private String cn;
	/**
	 * The email address of the user
	 */
	private String mail;
	/**
	 * The name of the user as returned from the GetProfile VMM API call.
	 */
	private String vmmID;
	
	/**
	 * @return the name of the user as returned from the GetProfile VMM API call.
	 */
	public String getVmmID() {
		return vmmID;
	}


	/**
	 * @param vmmID the name of the user as returned from the GetProfile VMM API call.
	 */
	public void setVmmID(String vmmID) {
		this.vmmID = vmmID;
	}


	/**
	 * Create a BSUser object
	 * @param idS the uniqueID e.g. <b><I>joe</I></b> (short/login name, not distinguishable)
	 * @param dnS the DN eg <b><I>uid=joe,o=ibm</I></b> (uniquely identifies the user)
	 */
	public BSUser(String idS,String dnS){
		// Only uid and dn are set here. sn, cn and mail are null, and vmmID keeps its default of
		// null, so every other getter returns null for a user built this way until a setter is
		// called.
		uid=idS;
		dn=dnS;
		sn=null;
		cn=null;
		mail=null;
	}


	/**
	 * Create a BSUser object - with VMM ID
	 * @param idS the uniqueID e.g. <b><I>joe</I></b> (short/login name, not distinguishable)
	 * @param dnS the DN eg <b><I>uid=joe,o=ibm</I></b> (uniquely identifies the user)
	 * @param cnS  The common name e.g. <b><I>joe blow</I></b>
	 * @param snS The Surname/Last Name e.g. <B><I>blow</I></B>
	 * @param emailS The email address of the user
	 * @param vmmIDS the name of the user as returned from the GetProfile VMM API call.
	 */
	public BSUser(String idS,String dnS,String cnS, String snS,String emailS,String vmmIDS){
		// All six values are stored exactly as given, with no checks, so any of them may be null.
		// vmmID is set only here or by setVmmID.
		uid=idS;
		dn=dnS;
		cn=cnS;
		sn=snS;
		mail=emailS;
		vmmID=vmmIDS;
	}
	/**
	 * 
	 * @return the uniqueID e.g. <b><I>joe</I></b> (short/login name, not distinguishable)
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * 
	 * @param uid the uniqueID e.g. <b><I>joe</I></b> (short/login name, not distinguishable)
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 
	 * @return the DN eg <b><I>uid=joe,o=ibm</I></b> (uniquely identifies the user)
	 */
	public String getDN() {
		return dn;
	}

	/**
	 * 
	 * @param dn the DN eg <b><I>uid=joe,o=ibm</I></b> (uniquely identifies the user)
	 */
	public void setDN(String dn) {
		this.dn = dn;
	}
	/**
	 * 
	 * @return The Surname/Last Name e.g. <B><I>blow</I></B>
	 */
	public String getSN() {
		return sn;
	}

	/**
	 * 
	 * @param sn the Surname/Last Name e.g. <B><I>blow</I></B>
	 */
	public void setSN(String sn) {
		this.sn = sn;
	}

	/**
	 * 
	 * @return the common name e.g. <b><I>joe blow</I></b>
	 */
	public String getCN() {
		return cn;
	}


	/**
	 * 
	 * @param cn the common name e.g. <b><I>joe blow</I></b>
	 */
	public void setCS(String cn) {
		// Sets the common name that getCN returns. There is no other setter for cn.
		this.cn = cn;
	} 
	
	/**
	 * 
	 * @return the email address of the user
	 */
	public String getMail(){
		return mail;
	}
	
	/**
	 * 
	 * @param mailS the email address of the user
	 */
	public void setMail(String mailS){
		// Replaces the address given to the constructor. Null is stored as is.
		mail=mailS;
	}

}
