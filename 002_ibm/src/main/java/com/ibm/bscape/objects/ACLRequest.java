/*
 * Holds one access request as a plain bean of twelve String properties, each with a getter and a
 * setter that store or return the value unchanged, with no checks, defaults or derived values.
 */
package com.ibm.bscape.objects;

/**
 * A user's request for access to a resource of a space (BL_ACL_REQUEST), with its state and the reasons given.
 */
public class ACLRequest {

	/**
	 * Each field starts null and stays null until its setter is called; nothing here checks that
	 * the resource fields and the space fields agree.
	 */
	private String resourceId;
	private String resourceName;
	private String resourceType;
	private String spaceId;
	private String spaceName;
	private String userDn;
	private String userCn;
	/**
	 * Type and state are free strings, so any value passed in is kept as is; this class enforces
	 * no set of allowed values.
	 */
	private String requestType;
	private String requestState;
	private String requestReason;
	private String responseReason;
	/**
	 * The date is kept as text and never parsed, so its format is whatever was stored.
	 */
	private String creationDate;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	public String getSpaceName() {
		return spaceName;
	}

	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}

	public String getUserDn() {
		return userDn;
	}

	public void setUserDn(String userDn) {
		this.userDn = userDn;
	}

	public String getUserCn() {
		return userCn;
	}

	public void setUserCn(String userCn) {
		this.userCn = userCn;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getRequestState() {
		return requestState;
	}

	/**
	 * Setting the state leaves both reason fields as they were; nothing here clears or fills them.
	 */
	public void setRequestState(String requestState) {
		this.requestState = requestState;
	}

	public String getRequestReason() {
		return requestReason;
	}

	public void setRequestReason(String requestReason) {
		this.requestReason = requestReason;
	}

	public String getResponseReason() {
		return responseReason;
	}

	public void setResponseReason(String responseReason) {
		this.responseReason = responseReason;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

}
