/*
 * Plain record pairing an element identifier and version with a parent identifier and version,
 * both scoped to a document set identifier and version. Each field is set on its own with no
 * validation, so a fresh instance holds nulls and zeros until filled.
 */
package com.ibm.bscape.objects;

public class BaselineDetail {
	private String docSetUUID;
	private long docSetVersion;
	private String parentUUID;
	private long parentVersion;
	private String elementUUID;
	private long elementVersion;
	/**
	 * Numeric code with no constants or range checks here; any int is accepted and 0 is the
	 * default.
	 */
	private int type;
	public String getDocSetUUID() {
		return docSetUUID;
	}
	public void setDocSetUUID(String docSetUUID) {
		this.docSetUUID = docSetUUID;
	}
	public long getDocSetVersion() {
		return docSetVersion;
	}
	public void setDocSetVersion(long docSetVersion) {
		this.docSetVersion = docSetVersion;
	}
	public String getParentUUID() {
		return parentUUID;
	}
	public void setParentUUID(String parentUUID) {
		this.parentUUID = parentUUID;
	}
	public long getParentVersion() {
		return parentVersion;
	}
	public void setParentVersion(long parentVersion) {
		this.parentVersion = parentVersion;
	}
	public String getElementUUID() {
		return elementUUID;
	}
	public void setElementUUID(String elementUUID) {
		this.elementUUID = elementUUID;
	}
	public long getElementVersion() {
		return elementVersion;
	}
	public void setElementVersion(long elementVersion) {
		this.elementVersion = elementVersion;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
