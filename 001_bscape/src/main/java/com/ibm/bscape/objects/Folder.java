/*
 * Bean for a folder: description, creation date, parent, branch, project and version ids, plus
 * collections of contained documents and child folders.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.IFolder;

import java.util.ArrayList;
import java.util.Collection;

public class Folder extends NamedElement  implements IFolder  {

	/**
	 * The creation date is kept as a plain string and is never parsed here.
	 */
	private String creationDate;
	private String description;
	/**
	 * Both collections start empty. Their getters return them as-is, and the setters replace them
	 * with the caller's collection rather than copying it, so later changes on either side are
	 * shared.
	 */
	private Collection<IDocument> documents = new ArrayList<IDocument>();	
	private Collection <IFolder> subFolders = new ArrayList<IFolder>();
	private String parentId;
	private String POVersionId;
	private String branchId;
	private String projectId;

	public void addDocuments(IDocument object) {
		this.documents.add(object);
		
	}

	public void addSubFolders(IFolder object) {
		this.subFolders.add(object);
		
	}
	
	public String getDescription() {
		return this.description;
	}

	public Collection getDocuments() {
		return this.documents;
	}

	public Collection getSubFolders() {
		return this.subFolders;
	}

	public void removeDocuments(IDocument object) {
		this.documents.remove(object);
		
	}

	public void removeSubFolders(IFolder object) {
		this.subFolders.remove(object);
		
	}

	public void setDescription(String value) {
		this.description = value;
		
	}

	public void setDocuments(Collection value) {
		this.documents = value;
		
	}

	public void setSubFolders(Collection value) {
		this.subFolders = value;
		
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPOVersionId() {
		return POVersionId;
	}

	public void setPOVersionId(String versionId) {
		POVersionId = versionId;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
	
}
