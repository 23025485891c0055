/*
 * Holds one document history entry as plain fields with getters and setters. Nothing is checked or
 * derived, so each value is exactly what the caller last set, and fields that were never set keep
 * the Java defaults of null, 0 or false.
 */
package com.ibm.bscape.objects;

/**
 * One entry of a document's history (BL_DOC_HISTORY): a version of the document, who made it and when.
 */
public class DocumentHistory {

	private String docId;
	/**
	 * Stays 0 until setVersion is called.
	 */
	private long version;
	private String name;
	private int type;
	private String userName;
	private String userDN;
	/**
	 * Kept as the text that was set, with no date parsing or format check.
	 */
	private String creationDate;
	private String createdFrom;
	/**
	 * Stays false until setReadOnly(true) is called.
	 */
	private boolean readOnly;

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserDN(String userDN) {
		this.userDN = userDN;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getCreatedFrom() {
		return createdFrom;
	}

	public void setCreatedFrom(String createdFrom) {
		this.createdFrom = createdFrom;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

}
