/*
 * Plain data holder for one member entry of a space: a member's distinguished name, type, common
 * name, e-mail, user id, the id in the vmm field, an organisation DN and whether the member owns
 * the space identified by spaceUUID. Every field is a String except the owner flag, and each has
 * its own getter and setter with no checks, so any value, including null, is stored as given.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.ITeam;

public class Team implements ITeam
{


	private String memberDN;
	private String memberType;
	private String spaceUUID;
	/**
	 * The boolean is reached through isOwner and setOwner, so under JavaBeans naming rules the
	 * property is called owner, not isOwner.
	 */
	private boolean isOwner;
	private String memberCN;
	private String memberEmail;
	private String memberUID;
	private String vmmId;
	private String orgDN;
	
	public String getVmmId() {
		return vmmId;
	}
	public void setVmmId(String vmmId) {
		this.vmmId = vmmId;
	}
	
	public String getOrgDN() {
		return orgDN;
	}
	public void setOrgDN(String orgDN) {
		this.orgDN = orgDN;
	}
	public boolean isOwner()
	{
		return isOwner;
	}
	public void setOwner(boolean isOwner)
	{
		this.isOwner = isOwner;
	}
	public String getMemberDN()
	{
		return memberDN;
	}
	public void setMemberDN(String memberDN)
	{
		this.memberDN = memberDN;
	}
	public String getMemberType()
	{
		return memberType;
	}
	public void setMemberType(String memberType)
	{
		this.memberType = memberType;
	}
	public String getSpaceUUID()
	{
		return spaceUUID;
	}
	public void setSpaceUUID(String spaceUUID)
	{
		this.spaceUUID = spaceUUID;
	}
	public String getMemberCN()
	{
		return memberCN;
	}
	public void setMemberCN(String memberCN)
	{
		this.memberCN = memberCN;
	}
	public String getMemberEmail()
	{
		return memberEmail;
	}
	public void setMemberEmail(String email)
	{
		this.memberEmail = email;
	}
	public String getMemberUID()
	{
		return memberUID;
	}
	public void setMemberUID(String memberUID)
	{
		this.memberUID = memberUID;
	}


}
