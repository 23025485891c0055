package com.ibm.bscape.scheduler.dataobjects;

import com.ibm.bscape.rest.util.JSONString;

/**
 * Plain holder for one scheduled job's settings. Setters store values as given, with no null,
 * range or format checks.
 */
public class SchedulerConfig {
	
	public static final String copyright =    "Licensed Material - Property of IBM  5724-M22, 5724-M23 (C) Copyright IBM Corporation 2008. All Rights Reserved. U.S. "
		  + "Government Users Restricted Rights - Use, duplication or disclosure ".intern()  
		  + "restricted by GSA ADP Schedule Contract with IBM Corp.".intern();

	/**
	 * @return the spaceUUID
	 */
	public String getSpaceUUID() {
		return spaceUUID;
	}

	/**
	 * @param spaceUUID the spaceUUID to set
	 */
	public void setSpaceUUID(String spaceUUID) {
		this.spaceUUID = spaceUUID;
	}

	private long jobrefnum;
	private String identifier;
	private String path;
	
	private String userId;
	private String host;
	private String queryString;
	/**
	 * The setter keeps the caller's Timestamp object rather than a copy, so later changes to that
	 * object show up here.
	 */
	private java.sql.Timestamp start;	 
	/**
	 * Stored as given; zero and negative values are not rejected here.
	 */
	private int interval;
	private String active;

	private String actiontype;

	private String queue;
	private int runInSequence;
	private String implclass;
	private String jobstatus;
	private String projectId;
	private String projectName;
	private String publishZipFile;
	
	/**
	 * Only this class's own value. SchedulerStatus keeps a separate spaceUUID, and the two are not
	 * kept in step.
	 */
	private String spaceUUID;
	
	/**
	 * @return the active
	 */
	public String getActive() {
		return active;
	}
	/**
	 * @param active the active to set
	 */
	public void setActive(String active) {
		this.active = active;
	}
	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}
	/**
	 * @param host the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}
	/**
	 * @return the identifier
	 */
	public String getIdentifier() {
		return identifier;
	}
	/**
	 * @param identifier the identifier to set
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	/**
	 * @return the interval
	 */
	public int getInterval() {
		return interval;
	}
	/**
	 * @param interval the interval to set
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}
	/**
	 * @return the jobrefnum
	 */
	public long getJobrefnum() {
		return jobrefnum;
	}
	/**
	 * @param jobrefnum the jobrefnum to set
	 */
	public void setJobrefnum(long jobrefnum) {
		this.jobrefnum = jobrefnum;
	}
	
	public String getPublishZipFile() {
		return publishZipFile;
	}
	public void setPublishZipFile(String publishZipFile) {
		this.publishZipFile = publishZipFile;
	}
	/**
	 * @return the start
	 */
	public java.sql.Timestamp getStart() {
		return start;
	}
	/**
	 * @param start the start to set
	 */
	public void setStart(java.sql.Timestamp start) {
		this.start = start;
	}
	public int getRunInSequence() {
		return runInSequence;
	}
	public void setRunInSequence(int runInSequence) {
		this.runInSequence = runInSequence;
	}
	public String getImplclass() {
		return implclass;
	}
	public void setImplclass(String implclass) {
		this.implclass = implclass;
	}
	
	/**
	 * Renders the config as a JSON object, built field by field. userId is written under the key
	 * "ownerId" and implclass under "implClass". path, projectName and publishZipFile are never
	 * included, so this string cannot rebuild the full object. Unset String fields reach addField
	 * as null, and unset numeric fields as 0.
	 */
	@Override
	public String toString() {
		JSONString json = new JSONString();
	
		json.addField("jobrefnum", getJobrefnum());
		json.addField("identifier", getIdentifier());
		json.addField("host", getHost());
		json.addField("ownerId", getUserId());
		json.addField("active", getActive());
		json.addField("queryString", getQueryString());
		json.addField("start", getStart());
		json.addField("interval", getInterval());
		json.addField("actiontype", getActiontype());
		json.addField("queue", getQueue());
		json.addField("runInSequence", getRunInSequence());
		json.addField("implClass", getImplclass());
		json.addField("jobstatus", getJobstatus());
		json.addField("projectId", getProjectId());
		json.addField("spaceUUID", getSpaceUUID());
		
		return json.toString();		
	}
	public String getQueryString() {
		return queryString;
	}
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}
	public String getJobstatus() {
		return jobstatus;
	}
	public void setJobstatus(String jobstatus) {
		this.jobstatus = jobstatus;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @return the actiontype
	 */
	public String getActiontype() {
		return actiontype;
	}
	/**
	 * @param actiontype the actiontype to set
	 */
	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}
	/**
	 * @return the projectId
	 */
	public String getProjectId() {
		return projectId;
	}
	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	/**
	 * @return the queue
	 */
	public String getQueue() {
		return queue;
	}
	/**
	 * @param queue the queue to set
	 */
	public void setQueue(String queue) {
		this.queue = queue;
	}
	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}
	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}
	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}


}
