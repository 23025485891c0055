/*
 * Holds metadata for an uploaded file: its name, local and server paths, size, upload time,
 * optional content and several parent and reference ids. Apart from plain accessors, finalize
 * deletes the server-side file when the object is collected. equals compares only UUID and
 * version.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IAttachment;

import java.io.File;
import java.sql.Timestamp;

public class Attachment extends NamedElement implements IAttachment {

	public static final String copyright = "Licensed Material - Property of Example Corp  5724-M22, 5724-M23 (C) Copyright Example Corp 2008, 2011. All Rights Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.".intern();
	private String fileName;
	private String localFullPathName;
	private String serverFullPathName;
	private int size;
	private Timestamp uploadTime;
	private String uploadedFileContent;
	private String parentId;
	private String docId;
	private String refObjectId;
	private String refObjectType;
	private String relativePath;
	private String strField1;
	
	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}
	
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	public String getRefObjectId() {
		return refObjectId;
	}

	public void setRefObjectId(String refObjectId) {
		this.refObjectId = refObjectId;
	}
	
	public String getRefObjectType() {
		return refObjectType;
	}

	public void setRefObjectType(String refObjectType) {
		this.refObjectType = refObjectType;
	}
	
	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}
	
	/**
	 * The accessor pair is named getField1 and setField1, while the field behind it is strField1.
	 */
	public String getField1() {
		return strField1;
	}

	public void setField1(String strField1) {
		this.strField1 = strField1;
	}

	public String getUploadedFileContent() {
		return uploadedFileContent;
	}

	public void setUploadedFileContent(String uploadedFileContent) {
		this.uploadedFileContent = uploadedFileContent;
	}

	@Override
	public String getFileName() {	
		return fileName;
	}

	@Override
	public void setFileName(String fileName) {		
		this.fileName = fileName;
	}

	@Override
	public String getLocalFullPathName() {
		return this.localFullPathName;
	}

	@Override
	public void setLocalFullPathName(String localFullPathName) {
		this.localFullPathName = localFullPathName;
	}

	@Override
	public String getServerFullPathName() {		
		return this.serverFullPathName;
	}

	@Override
	public void setServerFullPathName(String serverFullPathName) {		
		this.serverFullPathName = serverFullPathName;
	}

	@Override
	public int getSize() {
		return this.size;
	}

	@Override
	public void setSize(int size) {
		this.size = size;		
	}

	@Override
	public Timestamp getUploadTime() {
		return this.uploadTime;
	}

	@Override
	public void setUploadTime(Timestamp uploadTime) {
		this.uploadTime = uploadTime;	
	}

	// Removes the server-side copy unless it is the local file itself
	@Override
	protected void finalize() throws Throwable {
		
		// Runs at garbage collection, so the server file stays on disk until then. The result of
		// delete is ignored, and only a RuntimeException is caught and printed to standard output,
		// so super.finalize still runs afterwards.
		try {			
			if (getServerFullPathName() != null) {	
			// When the server path and the local path are the same string, the file is kept, since
			// deleting it would remove the file at the local path.
			if(!getServerFullPathName().equals(getLocalFullPathName())){
				
				File f = new File(getServerFullPathName());
				f.delete();
			}		
			}
		}catch (RuntimeException e) {
			e.printStackTrace(System.out);
		}
		
		super.finalize();
  }
	
	
	@Override
	public boolean equals(Object o){
		// Two attachments are equal when their UUIDs are equal and their getVersionId values do
		// not differ under !=. File name, paths, size and content are ignored. This object's UUID
		// must be non-null.
		if(!(o instanceof Attachment))
		return false;
		Attachment a = (Attachment)o;
		if(!this.getUUID().equals(a.getUUID()))
			return false;
		
		if( this.getVersionId()!= a.getVersionId())
			return false;
		
		
		return true;
	}
	
}
