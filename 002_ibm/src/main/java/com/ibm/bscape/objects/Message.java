/*
 * Plain mutable holder for one stored message: values go in through setters and come out through
 * getters unchanged, with no checks, so null strings are kept as given.
 */
package com.ibm.bscape.objects;

/**
 * An e-mail message queued in the message store (BL_MSGSTORE) for the scheduler to send.
 */
public class Message {

	/**
	 * Primitive long, so it reads 0 until setMsgId is called.
	 */
	private long msgId;
	private String type;
	private String parentId;
	private String msgSubject;
	private String msgBody;
	private String sender;
	private String receiver;
	/**
	 * Starts at 0 for a new instance; setRetry stores any int, including negative ones, so limits
	 * on retries are left to callers.
	 */
	private int retry;

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getMsgSubject() {
		return msgSubject;
	}

	public void setMsgSubject(String msgSubject) {
		this.msgSubject = msgSubject;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public int getRetry() {
		return retry;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}

}
