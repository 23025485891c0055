/*
 * Describes a file attached to an element: its name, client and server paths, size, upload time,
 * uploaded content, and the parent, document and referenced object it belongs to. The object also
 * owns the server-side copy: when it is garbage collected, finalize deletes that file unless the
 * server path equals the client path. Equality rests only on UUID and version id.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IAttachment;

import java.io.File;
import java.sql.Timestamp;

public class Attachment extends NamedElement implements IAttachment {
	public static final String copyright =
	    "Licensed Material - Property of ExampleCo  5724-M22, 5724-M23 "+
		"(C) Copyright ExampleCo Corporation 2008. All Rights Reserved. " +
		"U.S. Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with ExampleCo Corp.".intern();

	private String fileName; // the name of the attached file
	private String localFullPathName; // the fully qualified path name at the client
	private String serverFullPathName; // the fully qualified path name at the server
	private int size;
	private java.sql.Timestamp uploadTime;
	/**
	 * Holds the uploaded file content as a String, apart from the file at the server path.
	 */
	private String uploadedFileContent;
	private String parentId;
	private String docId;
	private String refObjectId;
	private String refObjectType;
	private String relativePath;
	private String strField1;

	public Attachment() {
		super();
	}
	
	public String getDocId(){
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
	
	public String getRefObjectId(){
		return refObjectId;
	}
	
	public void setRefObjectId(String refObjectId) {
		this.refObjectId = refObjectId;
	}
	public String getRefObjectType(){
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
	public String getField1() {
		return strField1;
	}

	public void setField1(String strValue) {
		this.strField1 = strValue;
	}
	public String getUploadedFileContent() {
		return uploadedFileContent;
	}

	public void setUploadedFileContent(String fileContent) {
		this.uploadedFileContent = fileContent;
	}
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLocalFullPathName() {
		return localFullPathName;
	}

	public void setLocalFullPathName(String localFullPathName) {
		this.localFullPathName = localFullPathName;
	}

	public String getServerFullPathName() {
		return serverFullPathName;
	}

	public void setServerFullPathName(String serverFullPathName) {
		this.serverFullPathName = serverFullPathName;
	}
	
	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @return the uploadTime
	 */
	public Timestamp getUploadTime() {
		return uploadTime;
	}

	/**
	 * @param uploadTime
	 *            the uploadTime to set
	 */
	public void setUploadTime(Timestamp uploadTime) {
		this.uploadTime = uploadTime;
	}
	
	// override java.lang.Object.finalize which should actually 
	// remove the file from the hardware location as well
	@Override
	protected void finalize() throws Throwable {
		// Deletes only when the server path is set and differs from the local one; when both name
		// the same path the file is kept, since deleting it would remove the client's own file.
		try {
			if ((getServerFullPathName()!=null) &&
				(!getServerFullPathName().equals(getLocalFullPathName()))) {
				File f = new File(getServerFullPathName());
				// File.delete reports failure by returning false, which is ignored here.
				f.delete();
			}
		} catch (RuntimeException e) {
			// A runtime error is printed to standard output instead of rethrown, so super.finalize
			// below still runs.
			e.printStackTrace(System.out);
		}
		super.finalize();
	}
		
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Attachment))
			return false;
		
		Attachment targetAttachment = (Attachment)o;
		
		// getUUID() is called on this object, so its UUID must be set; name, paths, size and
		// content are not compared, so two records of the same attachment version are equal.
		if (!getUUID().equals(targetAttachment.getUUID()))
			return false;
		
		if (getVersionId() != targetAttachment.getVersionId())
			return false;
		
		return true;
	}
}
