/*
 * Space holds a named element's descriptive strings plus two mutable collections, folders and
 * documents, each starting as an empty ArrayList. Add and remove act on whichever collection is
 * current, and the getters return that same live collection rather than a copy. ACL and member
 * operations have empty bodies: adds, removes and setters do nothing, and both getters return
 * null.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IACL;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.IFolder;
import com.ibm.bscape.model.IMember;
import com.ibm.bscape.model.ISpace;

import java.util.ArrayList;
import java.util.Collection;

public class Space extends NamedElement implements ISpace{

	// description
	private String description=null;
	// Space's folders
	private Collection<IFolder> folders = new ArrayList<IFolder>();
	
	// Space's owner DN
	private String strOwnerDN = null;
	
	// Space's owner Name
	private String strOwnerName = null;
	
	// Creation date
	private String creationDate=null;
	
	// last update date
	private String lastUpdate = null;
	
	// Belonging Organisation DN
	private String orgDN=null;
	
	// Contained documents
	private Collection<IDocument> documents = new ArrayList<IDocument>();
	
	@Override
	public void addACL(IACL ACL) {
		
	}

	@Override
	public void addDocuments(IDocument document) {
		this.documents.add(document);
		
	}

	@Override
	public void addMember(IMember member) {
		
	}

	@Override
	public Collection getACL() {
		return null;
	}

	@Override
	public Collection getDocuments() {
		return this.documents;
	}

	@Override
	public Collection getMember() {
		return null;
	}

	@Override
	public void removeACL(IACL ACL) {
		
	}

	@Override
	public void removeDocuments(IDocument document) {
		// Collection.remove drops at most one element equal to the argument and does nothing if
		// none matches.
		this.documents.remove(document);
		
	}

	@Override
	public void removeMember(IMember member) {
		
	}

	@Override
	public void setACL(Collection ACL) {
		
	}

	@Override
	public void setDocuments(Collection documents) {
		// Replaces the collection outright with the raw one given, so its elements are not checked
		// as IDocument. Passing null makes later add and remove calls throw NullPointerException.
		this.documents=documents;
		
	}

	@Override
	public void setMember(Collection member) {
		
	}

	/**
	 * Dates are plain strings, stored and returned as given with no parsing or format check.
	 */
	@Override
	public String getCreationDate() {
		return this.creationDate;
	}

	@Override
	public void setCreationDate(String creationDate) {
		this.creationDate=creationDate;
		
	}
	
	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	@Override
	public String getOwnerDN() {
		return this.strOwnerDN;
	}

	@Override
	public void setOwnerDN(String strOwnerDN) {
		this.strOwnerDN=strOwnerDN;
		
	}

	@Override
	public String getOwnerName() {
		return strOwnerName;
	}

	@Override
	public void setOwnerName(String strOwnerName) {
		this.strOwnerName = strOwnerName;
	}

	@Override
	public void addFolders(IFolder folder) {
		this.folders.add(folder);
		
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public Collection getFolders() {
		return this.folders;

	}

	@Override
	public void removeFolders(IFolder folder) {
		this.folders.remove(folder);
		
	}

	@Override
	public void setDescription(String newDescription) {
		this.description=newDescription;
		
	}

	@Override
	public void setFolders(Collection newFolders) {
		// Like setDocuments, this swaps in the given collection itself, so later changes through
		// either reference are shared.
		this.folders=newFolders;
		
	}

	@Override
	public String getOrgDN() {
		return this.orgDN;
	}

	@Override
	public void setOrgDN(String orgDN) {
		this.orgDN=orgDN;
		
	}


}
