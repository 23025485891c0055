/*
 * Folder keeps a description, a string creation date, a parent id and two mutable collections,
 * documents and subfolders, each starting as an empty ArrayList. Add and remove act on whichever
 * collection is current, and getters hand out that live collection. setDocuments and setSubFolders
 * replace it outright with the raw collection given.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.IFolder;

import java.util.ArrayList;
import java.util.Collection;

public class Folder extends NamedElement implements IFolder {

	// Creation date
	private String creationDate=null;

	// Description
	private String description=null;
	// Folder's documents
	private Collection<IDocument> documents = new ArrayList<IDocument>();
	// Folder's subfolders
	private Collection<IFolder> subFolders = new ArrayList<IFolder>();
	
	/**
	 * Starts null and is stored as given, with no check against the subfolder collections.
	 */
	private String parentId = null;

	@Override
	public void addDocuments(IDocument document) {
		documents.add(document);
	}
	@Override
	public void addSubFolders(IFolder subFolder) {
		subFolders.add(subFolder);
	}
	@Override
	public String getDescription() {
		return this.description;
	}
	@Override
	public Collection getDocuments() {
		return documents;
	}
	@Override
	public Collection getSubFolders() {
		return subFolders;
	}
	@Override
	public void removeDocuments(IDocument document) {
		// Removes at most one document equal to the argument and is silent if none matches.
		documents.remove(document);
		
	}
	@Override
	public void removeSubFolders(IFolder subFolder) {
		subFolders.remove(subFolder);
		
	}
	@Override
	public void setDescription(String newDescription) {
			this.description=newDescription;
		
	}
	@Override
	public void setDocuments(Collection newDocuments) {
		
		// The given collection is kept, not copied, and a null makes later add or remove calls
		// throw NullPointerException.
		this.documents=newDocuments;
		
	}
	@Override
	public void setSubFolders(Collection newSubFolders) {
		this.subFolders=newSubFolders;
		
	}
	@Override
	public String getCreationDate() {
		return creationDate;
	}
	@Override
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
