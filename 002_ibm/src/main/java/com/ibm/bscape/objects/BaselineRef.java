/*
 * Describes a reference from one document set to another document set at a fixed version, with
 * history, ordering and delete-flag fields plus a list of document references. The scalar setters
 * store values unchecked; only the list getter adds behaviour.
 */
package com.ibm.bscape.objects;

import java.util.ArrayList;
import java.util.List;

public class BaselineRef {
	private String docSetUUID;
	private String refDocSetUUID;
	private long refDocSetVersion;
	private long history;
	private String orgDN;
	private int sequence;
	private boolean markForDelete;
	private List<DocumentSetDocRef> referedDocRefs; 
	public String getDocSetUUID() {
		return docSetUUID;
	}
	public void setDocSetUUID(String docSetUUID) {
		this.docSetUUID = docSetUUID;
	}
	public String getRefDocSetUUID() {
		return refDocSetUUID;
	}
	public void setRefDocSetUUID(String refDocSetUUID) {
		this.refDocSetUUID = refDocSetUUID;
	}
	public long getRefDocSetVersion() {
		return refDocSetVersion;
	}
	public void setRefDocSetVersion(long refDocSetVersion) {
		this.refDocSetVersion = refDocSetVersion;
	}
	public long getHistory() {
		return history;
	}
	public void setHistory(long history) {
		this.history = history;
	}
	public String getOrgDN() {
		return orgDN;
	}
	public void setOrgDN(String orgDN) {
		this.orgDN = orgDN;
	}
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public boolean isMarkForDelete() {
		return markForDelete;
	}
	public void setMarkForDelete(boolean markForDelete) {
		this.markForDelete = markForDelete;
	}
	public List<DocumentSetDocRef> getReferedDocRefs() {
		// Lazily creates an empty list so callers never get null and can add to the returned list
		// directly, since it is the stored one. A null passed to the setter is replaced by a new
		// empty list on the next call here.
		if (this.referedDocRefs == null){
			this.referedDocRefs = new ArrayList<DocumentSetDocRef>();
		}
		return referedDocRefs;
	}
	public void setReferedDocRefs(List<DocumentSetDocRef> referedDocRefs) {
		this.referedDocRefs = referedDocRefs;
	}

}
