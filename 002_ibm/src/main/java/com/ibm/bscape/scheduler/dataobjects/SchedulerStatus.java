package com.ibm.bscape.scheduler.dataobjects;

import java.sql.Timestamp;

/**
 * Status of one scheduler job instance. The linked config stays null until setConfig is called, so
 * callers must check it before use.
 */
public class SchedulerStatus {

	public static final String copyright = 
		"Licensed Material - Property of IBM  5724-M22, 5724-M23 (C) Copyright IBM Corporation 2008. All Rights Reserved. U.S. " +
		"Government Users Restricted Rights - Use, duplication or disclosure ".intern()  +
		"restricted by GSA ADP Schedule Contract with IBM Corp.".intern();
	
	private long instrefnum;
	private long jobnbr;
	private Timestamp actlstart;
	private Timestamp end;
	private long instrecov;
	private Timestamp prefstart;
	private String queue;
	private String result;
	private String state;
	/**
	 * Independent of config.getSpaceUUID(); setting one does not update the other.
	 */
	private String spaceUUID;

	private SchedulerConfig config = null;
	
	
	
	public SchedulerConfig getConfig() {
		return config;
	}

	public void setConfig(SchedulerConfig config) {
		this.config = config;
	}

	/**
	 * @return the actlstart
	 */
	public Timestamp getActlstart() {
		return actlstart;
	}
	/**
	 * @param actlstart the actlstart to set
	 */
	public void setActlstart(Timestamp actlstart) {
		this.actlstart = actlstart;
	}
	/**
	 * @return the end
	 */
	public Timestamp getEnd() {
		return end;
	}
	/**
	 * @param end the end to set
	 */
	public void setEnd(Timestamp end) {
		this.end = end;
	}
	/**
	 * @return the instrecov
	 */
	public long getInstrecov() {
		return instrecov;
	}
	/**
	 * @param instrecov the instrecov to set
	 */
	public void setInstrecov(long instrecov) {
		this.instrecov = instrecov;
	}
	/**
	 * @return the instrefnum
	 */
	public long getInstrefnum() {
		return instrefnum;
	}
	/**
	 * @param instrefnum the instrefnum to set
	 */
	public void setInstrefnum(long instrefnum) {
		this.instrefnum = instrefnum;
	}
	/**
	 * @return the jobnbr
	 */
	public long getJobnbr() {
		return jobnbr;
	}
	/**
	 * @param jobnbr the jobnbr to set
	 */
	public void setJobnbr(long jobnbr) {
		this.jobnbr = jobnbr;
	}
	/**
	 * @return the prefstart
	 */
	public Timestamp getPrefstart() {
		return prefstart;
	}
	/**
	 * @param prefstart the prefstart to set
	 */
	public void setPrefstart(Timestamp prefstart) {
		this.prefstart = prefstart;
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
		// Trims leading and trailing whitespace so stored values compare without padding; null is
		// kept as null, not turned into an empty string.
		this.queue = queue;
		if (this.queue != null) {
			this.queue = this.queue.trim();
		}
	}
	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		// Trimmed the same way as queue; null stays null.
		this.result = result;
		if (this.result != null) {
			this.result = this.result.trim();
		}
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		// Trimmed the same way as queue; null stays null.
		this.state = state;
		if (this.state != null) {
			this.state = this.state.trim();
		}
	}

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
		// Unlike queue, result and state, this value is stored untrimmed.
		this.spaceUUID = spaceUUID;
	}


}
