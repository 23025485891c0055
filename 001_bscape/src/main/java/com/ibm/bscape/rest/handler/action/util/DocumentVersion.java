/*
 * Carries a document's version-related state as plain properties: identity (UUID, ID, namespace,
 * type), version number, public and locked flags, autosave, history and checkpoint flags,
 * editability, source, activity, editors and an error code. Each getter returns its field directly
 * and each setter overwrites it, with no validation or coupling between fields.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.json.java.JSONArray;

/**
 * A helper class for document version data.
 *
 */

public class DocumentVersion {

	/**
	 * Until set, strings and documentActivity are null, the flags are false, and version and
	 * errorCode are 0.
	 */
	private String UUID = null;
	private long version = 0;
	private boolean isPublic = false;
	/**
	 * A true/false flag only; it records no lock holder.
	 */
	private boolean isLockedBy = false;
	private boolean isAutosave = false;
	private boolean isHistory = false;
	private boolean editable = false;
	private String createdFrom = null;
	private boolean checkPointReadOnly = false;
	private DocumentActivity documentActivity;
	private String strDocType = null;
	private String ID = null;
	private String nameSpace = null;
	/**
	 * Starts as an empty array, so getEditors returns non-null unless setEditors is given null.
	 * The getter hands out this same instance, so callers' changes show up here.
	 */
	private JSONArray editors = new JSONArray();
	private boolean isInSpace = false;
	private int errorCode = 0;

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public boolean isAutosave() {
		return isAutosave;
	}

	public void setAutosave(boolean isAutosave) {
		this.isAutosave = isAutosave;
	}
	
	public boolean isCheckPointReadOnly() {
		return checkPointReadOnly;
	}

	public void setCheckPointReadOnly(boolean checkPointReadOnly) {
		this.checkPointReadOnly = checkPointReadOnly;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getDocType() {
		return strDocType;
	}

	public void setDocType(String docType) {
		this.strDocType = docType;
	}

	public DocumentActivity getDocumentActivity() {
		return documentActivity;
	}

	public void setDocumentActivity(DocumentActivity documentActivity) {
		this.documentActivity = documentActivity;
	}
	
	public String getCreatedFrom() {
		return createdFrom;
	}

	public void setCreatedFrom(String mCreatedFrom) {
		this.createdFrom = mCreatedFrom;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isLockedBy() {
		return isLockedBy;
	}

	public void setLockedBy(boolean isLocked) {
		this.isLockedBy = isLocked;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isInSpace() {
		return isInSpace;
	}

	public void setInSpace(boolean isInSpace) {
		this.isInSpace = isInSpace;
	}

	public JSONArray getEditors() {
		return editors;
	}

	/**
	 * Stores the caller's array reference itself, not a copy.
	 */
	public void setEditors(JSONArray editors) {
		this.editors = editors;
	}

	public boolean isHistory() {
		return isHistory;
	}

	public void setHistory(boolean isHistory) {
		this.isHistory = isHistory;
	}

}
