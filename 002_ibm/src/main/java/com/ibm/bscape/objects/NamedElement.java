package com.ibm.bscape.objects;

import com.ibm.bscape.model.INamedElement;

/**
 * Base class for the identity fields shared by named model elements. Until set, versionId is 0,
 * markAsDeleted is false and the other fields are null. ID and uuid are separate values, so
 * setting one does not change the other. No equals is defined here, so subclasses that do not add
 * one compare by reference.
 */
public abstract class NamedElement implements INamedElement {
	// Type of the element
	private String elementType;
	// Name of the element
	private String name;
	//Unique identifier of the element
	private String uuid;
	// Version Id of the element
	private long versionId;
	
//	Identifier of the space of this element
	private String spaceUUID;
	
	private String nameSpace;
	
//	Mark as deleted  
	private boolean markAsDeleted=false;
	
//	Localpart , actual id of this element.
	private String ID;
	@Override
	public boolean isMarkAsDeleted() {
		return markAsDeleted;
	}
	@Override
	public void setMarkAsDeleted(boolean markAsDeleted) {
		this.markAsDeleted=markAsDeleted;
		
	}
	@Override
	public String getID() {
		return ID;
	}
	@Override
	public void setID(String id) {
		this.ID=id;
		
	}
	@Override
	public String getNameSpace() {
		return this.nameSpace;
	}
	@Override
	public void setNameSpace(String nameSpace) {
		this.nameSpace=nameSpace;
		
		
	}
	@Override
	public String getSpaceUUID() {
		return this.spaceUUID;
	}
	@Override
	public void setSpaceUUID(String newSpaceUUID) {
		this.spaceUUID=newSpaceUUID;
	}
	@Override
	public String getElementType() {
		return this.elementType;
	}
	@Override
	public String getName() {
		return this.name;
	}
	@Override
	public String getUUID() {
		return this.uuid;
	}
	@Override
	public long getVersionId() {
		return this.versionId;
	}
	@Override
	public void setElementType(String newElementType) {
		this.elementType=newElementType;
		
	}
	@Override
	public void setName(String newName) {
		this.name=newName;
		
	}
	@Override
	public void setUUID(String newUUID) {
		this.uuid=newUUID;
		
	}
	@Override
	public void setVersionId(long newVersionId) {
		this.versionId=newVersionId;
		
	}
	

}
