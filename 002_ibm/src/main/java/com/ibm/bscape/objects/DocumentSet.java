/*
 * Describes a document set: its own UUID, its parent and root UUIDs, the space it belongs to, its
 * audit data and its flags, plus two child lists of document references and baseline references.
 * The list getters create an empty ArrayList on first access and keep it, so callers can add to
 * the returned list directly. A setter replaces the stored list, and if it is given null, the next
 * getter call creates a new empty list.
 */
package com.ibm.bscape.objects;

import java.util.ArrayList;
import java.util.List;

public class DocumentSet {
	private String UUID;
	private String parentUUID;
	private String rootUUID;
	private String name;
	private String description;
	/**
	 * A primitive long, so it reads 0 until it is set.
	 */
	private long history;
	private String spaceUUID;
	private String createDate;
	private String updateDate;
	private String creatorDN;
	private String modifierDN;
	private String orgDN;
	/**
	 * Both flags default to false, so a freshly built set is neither marked for delete nor latest
	 * until a setter changes it.
	 */
	private boolean markForDelete;
	private boolean isLatest;

	private List<DocumentSetDocRef> includedDocRefs;
	private List<BaselineRef> baselineRefs;

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		// An unqualified assignment works here only because the parameter name uUID differs in
		// case from the field.
		UUID = uUID;
	}

	public String getParentUUID() {
		return parentUUID;
	}

	public void setParentUUID(String parentUUID) {
		this.parentUUID = parentUUID;
	}

	public String getRootUUID() {
		return rootUUID;
	}

	public void setRootUUID(String rootUUID) {
		this.rootUUID = rootUUID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getHistory() {
		return history;
	}

	public void setHistory(long history) {
		this.history = history;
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
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getCreatorDN() {
		return creatorDN;
	}

	public void setCreatorDN(String creatorDN) {
		this.creatorDN = creatorDN;
	}

	public String getModifierDN() {
		return modifierDN;
	}

	public void setModifierDN(String modifierDN) {
		this.modifierDN = modifierDN;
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

	/**
	 * The bean property is exposed as "latest" (isLatest and setLatest) even though the field
	 * itself is named isLatest.
	 */
	public boolean isLatest() {
		return isLatest;
	}

	public void setLatest(boolean isLatest) {
		this.isLatest = isLatest;
	}

	public List<DocumentSetDocRef> getIncludedDocRefs() {
		// Created lazily and then stored, so repeated calls return the same list and any entries
		// added through it stay on this object.
		if (this.includedDocRefs == null)
			this.includedDocRefs = new ArrayList<DocumentSetDocRef>();
		return includedDocRefs;
	}

	public void setIncludedDocRefs(List<DocumentSetDocRef> includedDocRefs) {
		// The caller's list is kept by reference, so later changes the caller makes to it show up
		// here.
		this.includedDocRefs = includedDocRefs;
	}

	public List<BaselineRef> getBaselineRefs() {
		// Uses the same lazy creation as getIncludedDocRefs, so this method never returns null.
		if (this.baselineRefs == null)
			this.baselineRefs = new ArrayList<BaselineRef>();
		return baselineRefs;
	}

	public void setBaselineRefs(List<BaselineRef> baselineRefs) {
		this.baselineRefs = baselineRefs;
	}

}
