/*
 * Mutable holder for one baseline record: string identifiers, two long counters, a creation date
 * kept as text, an opaque data string and two boolean flags. Setters store values as given with no
 * checks, so any field never set stays null, 0 or false.
 */
package com.ibm.bscape.objects;

public class Baseline {
	private String docSetUUID;
	private long version;
	private long docSetHistory;
	private String spaceUUID;
	/**
	 * Kept as a String, so no date format is parsed or enforced here; whoever sets and reads it
	 * must agree on the format.
	 */
	private String createDate;
	private String creatorDN;
	private String orgDN;
	private String data;
	private boolean markForDelete;
	private boolean isLatest;
	
	public String getDocSetUUID() {
		return docSetUUID;
	}
	public void setDocSetUUID(String docSetUUID) {
		this.docSetUUID = docSetUUID;
	}
	public long getVersion() {
		return version;
	}
	public void setVersion(long version) {
		this.version = version;
	}
	public long getDocSetHistory() {
		return docSetHistory;
	}
	public void setDocSetHistory(long docSetHistory) {
		this.docSetHistory = docSetHistory;
	}
	public String getSpaceUUID() {
		return spaceUUID;
	}
	public void setSpaceUUID(String spaceUUID) {
		this.spaceUUID = spaceUUID;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate= createDate;
	}
	public String getCreatorDN() {
		return creatorDN;
	}
	public void setCreatorDN(String creatorDN) {
		this.creatorDN = creatorDN;
	}
	public String getOrgDN() {
		return orgDN;
	}
	public void setOrgDN(String orgDN) {
		this.orgDN = orgDN;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public boolean isMarkForDelete() {
		return markForDelete;
	}
	public void setMarkForDelete(boolean markForDelete) {
		this.markForDelete = markForDelete;
	}
	public boolean isLatest() {
		return isLatest;
	}
	/**
	 * This getter and setter follow the JavaBeans boolean pattern, so reflection-based tools see a
	 * property named latest, not isLatest.
	 */
	public void setLatest(boolean isLatest) {
		this.isLatest = isLatest;
	}

}
