/*
 * Holds the activity record of one document: when it was last updated, created and published, who
 * last edited it, who published it, and who locked it and when. It exposes that record through
 * IDocumentActivity as a plain mutable bean. Every value is a String that the caller supplies and
 * the bean never checks or converts. Each field stays null until its setter is called.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IDocumentActivity;

public class DocumentActivity implements IDocumentActivity {
	private String lastUpdate;
	/**
	 * The lock holder is spread over three fields (name, DN, space), with lockedDate below;
	 * nothing ties them together, so releasing a lock means resetting each of them.
	 */
	private String lockedby_name;
	private String lockedby_dn;
	private String lockedby_space;
	private String lockedDate;
	/**
	 * Dates are kept as the caller's raw strings with no parsing, so their format is whatever the
	 * writer used, and any ordering done on them is textual.
	 */
	private String publishDate;
	private String last_editor;
	private String publisherDN;
	private String publisherName;
	private String creationDate;

	public String getLockedby_space() {
		return lockedby_space;
	}

	public void setLockedby_space(String lockedby_space) {
		this.lockedby_space = lockedby_space;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	/*
	 * return String
	 * 
	 * @see com.ibm.bscape.model.IDocumentActivity#getLast_editor()
	 */
	public String getLast_editor() {
		// Returns the stored reference as is, which is null if setLast_editor was never called.
		return this.last_editor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.bscape.model.IDocumentActivity#setLast_editor(java.lang.String)
	 */
	public void setLast_editor(String last) {
		this.last_editor = last;

	}

	/*
	 * return String
	 * 
	 * @see com.ibm.bscape.model.IDocumentActivity#getLastUpdate()
	 */
	public String getLastUpdate() {
		return this.lastUpdate;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.bscape.model.IDocumentActivity#setLastUpdate(java.lang.String)
	 */
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;

	}

	/*
	 * return String
	 * 
	 * @see com.ibm.bscape.model.IDocumentActivity#getLockedByDN()
	 */
	public String getLockedByDN() {
		// The accessor pair is named LockedByDN while the field is lockedby_dn, so renaming either
		// side does not rename the other.
		return lockedby_dn;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.bscape.model.IDocumentActivity#setLockedByDN(java.lang.String)
	 */
	public void setLockedByDN(String by_dn) {
		this.lockedby_dn = by_dn;

	}

	/*
	 * return String
	 * 
	 * @see com.ibm.bscape.model.IDocumentActivity#getLockedByName()
	 */
	public String getLockedByName() {
		return lockedby_name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.bscape.model.IDocumentActivity#setLockedByName(java.lang.String)
	 */
	public void setLockedByName(String by_name) {
		// Stores the name without trimming or checking it; a null argument clears the value.
		this.lockedby_name = by_name;

	}

	public String getPublisherDN() {
		return publisherDN;
	}

	public void setPublisherDN(String publisherDN) {
		this.publisherDN = publisherDN;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

	public String getLockedDate() {
		return lockedDate;
	}

	public void setLockedDate(String lockedDate) {
		this.lockedDate = lockedDate;
	}

}
