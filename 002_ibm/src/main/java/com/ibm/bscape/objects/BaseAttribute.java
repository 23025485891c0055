/*
 * Abstract base for attribute-like elements: it holds a string value with its units and data type,
 * the id and type of the owning element, and the type of a referenced object. It only stores
 * values; the setters do no conversion or checking.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IBaseAttribute;

public abstract class BaseAttribute extends NamedElement implements IBaseAttribute {
	private String parentId;
	private String parentType;
	private String value;                 // value is a string
	private String units;
	private String dataType;
	/**
	 * Subclasses that override the reference-type accessors, as Attribute does, never touch this
	 * field.
	 */
	private String refObjType;  // type of the referenced object
	
	public String getDataType() {
		return dataType;
	}
	
	public String getUnits() {
		return units;
	}
	
	public String getValue() {
		return value;
	}
	
	/**
	 * 
	 * @param newDataType
	 */
	public void setDataType(String newDataType) {
		dataType = newDataType;
	}
	
	/**
	 * 
	 * @param newObjUnits
	 */
	public void setUnits(String newObjUnits) {
		units = newObjUnits;
	}
	
	/**
	 * 
	 * @param newValue
	 */
	public void setValue(String newValue) {
		value = newValue;
	}
	
	public String getRefObjectType(){
		return refObjType;
	}

	public void setRefObjectType(String s) {
		refObjType = s;
	}
	public String getParentId() {
		return parentId;
	}
	
	public void setParentId(String s) {
		this.parentId = s;
	}

	public String getParentType() {
		return parentType;
	}
	
	/**
	 * 
	 * @param parentType
	 */
	public void setParentType(String parentType) {
		this.parentType = parentType;
	}

	
}
