/*
 * Holds the state of one document version as plain mutable properties with no logic of its own. It
 * covers identifiers (UUID, ID, name space, createdFrom), a numeric version, several boolean
 * flags, a document type, an activity record and an error code. Every field has a getter and a
 * setter, and nothing is checked or derived, so callers must fill in whatever they need.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.objects.DocumentActivity;

public class DocumentVersion 
{
	private String UUID = null;
	/**
	 * Declared as long and starts at 0 until setVersion is called.
	 */
	private long version = 0;
	private boolean isPublic = false;
	/**
	 * Despite its name this is only a boolean flag, read through isLockedBy() and written through
	 * setLockedBy().
	 */
	private boolean isLockedBy=false;
	private boolean isAutosave = false;
	private boolean editable = false;
	
	private String createdFrom = null;
	private boolean checkPointReadOnly = false;
	private DocumentActivity documentActivity;
	/**
	 * Backs the docType property, so the accessors are named getDocType and setDocType rather than
	 * after this field.
	 */
	private String strDocType = null;
	private String ID = null;
	private String nameSpace = null;
	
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
		strDocType = docType;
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

	public void setCreatedFrom(String createdFrom) {
		this.createdFrom = createdFrom;
	}



	/**
	 * Part of the same state even though it is declared after the accessors; defaults to false.
	 */
	private boolean isInSpace = false;
	/**
	 * Defaults to 0, and nothing in this class reads or interprets the value.
	 */
	private int errorCode =0;
	
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
		
	
	public boolean isLockedBy() {
		return isLockedBy;
	}

	public void setLockedBy(boolean isLockedBy) {
		this.isLockedBy = isLockedBy;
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

	/**
	 * The canEdit argument is stored in editable and read back by isEditable().
	 */
	public void setEditable(boolean canEdit) {
		this.editable = canEdit;
	}

	public boolean isInSpace() {
		return isInSpace;
	}

	public void setInSpace(boolean isInSpace) {
		this.isInSpace = isInSpace;
	}
}
