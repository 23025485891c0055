package com.ibm.bscape.objects;

import com.ibm.json.java.JSONObject;

/**
 * A directory member described by DN, principal name, common name, email, type and uid.
 */
public class Member {
	private String member_dn;

	private String email;

	private String pricinpleName;

	private String strCN;
	private String memberType;
	private String member_uid;
	/**
	 * Returns the Member CN.
	 * @return String
	 */
	public String getCN() {
		return strCN;
	}

	/**
	 * Sets the Member CN.
	 * @param cn
	 */
	public void setCN(String cn) {
		this.strCN = cn;
	}

	/**
	 * Returns the Member email
	 * @return String
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Sets the Member email
	 * @param email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Returns the Member Principal Name
	 * @return String
	 */
	public String getPricinpleName() {
		return pricinpleName;
	}

	/**
	 * Sets the Member Principal Name
	 * @param pricinpleName
	 */
	public void setPricinpleName(String pricinpleName) {
		this.pricinpleName = pricinpleName;
	}

	/**
	 * returns the member type of this member
	 */
	public String getMemberType() {
		return memberType;
	}

	/**
	 * sets the member type for this member. 
	 * @param memberType member type
	 */
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	/**
	 * returns the DN of the member
	 * @return String.
	 */
	public String getMember_dn() {
		return member_dn;
	}

	/**
	 * sets the distinguished name DN of the member.
	 * @param member_dn DN of the member
	 */
	public void setMember_dn(String member_dn) {
		this.member_dn = member_dn;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// The string form is the same JSON produced by toJSON.
		return toJSON().toString();
	}
	
	/**
	 * "dn" and "principalName" are always written, even when null. "email", "cn" and "memberType"
	 * are written only when non-null. member_uid is never written.
	 */
	public JSONObject toJSON()
	{
		JSONObject jsObject = new JSONObject();	
		jsObject.put("dn", member_dn );
		if(email!=null)
			jsObject.put("email", email);
		if(strCN!=null)
			jsObject.put("cn", strCN);
		if(memberType!=null)
			jsObject.put("memberType", memberType);
		jsObject.put("principalName", pricinpleName);

		return jsObject;
	}
	public String getMember_uid() {
		return member_uid;
	}
	public void setMember_uid(String member_uid) {
		this.member_uid = member_uid;
	}
}
