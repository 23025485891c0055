/*
 * Links a single document (docUUID) into a document set (docSetUUID), and records its parent UUID,
 * history and version counters, type code, org DN, delete flag and display name. It is a plain
 * bean with no validation. Numbers start at 0 and the flag starts at false until they are set.
 */
package com.ibm.bscape.objects;

public class DocumentSetDocRef {

	private String docSetUUID;
	private String parentUUID;
	private String docUUID;
	/**
	 * History and version are separate counters; setting one leaves the other unchanged.
	 */
	private long history;
	private long version;
	/**
	 * An untyped int code whose allowed values are not defined in this class; it reads 0 until it
	 * is set.
	 */
	private int type;
	private String orgDN;
	private boolean markForDelete;
	private String name;

	public String getDocSetUUID() {
		return docSetUUID;
	}

	public void setDocSetUUID(String docSetUUID) {
		this.docSetUUID = docSetUUID;
	}

	public String getParentUUID() {
		return parentUUID;
	}

	public void setParentUUID(String parentUUID) {
		this.parentUUID = parentUUID;
	}

	public String getDocUUID() {
		return docUUID;
	}

	public void setDocUUID(String docUUID) {
		this.docUUID = docUUID;
	}

	public long getHistory() {
		return history;
	}

	public void setHistory(long history) {
		this.history = history;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOrgDN() {
		return orgDN;
	}

	public void setOrgDN(String orgDN) {
		this.orgDN = orgDN;
	}

	public boolean isMarkForDelete() {
		return markForDelete;
	}

	public void setMarkForDelete(boolean markForDelete) {
		this.markForDelete = markForDelete;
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

}
