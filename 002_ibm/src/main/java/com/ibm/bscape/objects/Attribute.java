/*
 * Extends the base attribute with a mandatory flag, a namespace, an id and a reference to another
 * object by id and type. Equality compares name, id, element type, value, data type, units,
 * referenced object and mandatory flag; namespace and parent fields play no part.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.rest.util.BScapeHelper;

public class Attribute extends BaseAttribute implements IAttribute {
	/**
	 * Stored as an int; isMandatory treats only 1 as true, so setMandatory(2) still reads as not
	 * mandatory.
	 */
	private int mandatory = 0;  //0: false 1: true
	private String nameSpace;
	private String id;
	private String refObjectId;
	private String refObjectType;
	
	public String getRefObjectId(){
		return refObjectId;
	}

	public void setRefObjectId(String s) {
		this.refObjectId = s;
	}
	
	/**
	 * These reference-type accessors use this class's own field, so the one in BaseAttribute stays
	 * unset when they are called on an Attribute.
	 */
	public String getRefObjectType(){
		return refObjectType;
	}

	public void setRefObjectType(String s) {
		this.refObjectType = s;
	}
	public String getID() {
		return id;
	}
	
	public void setID(String s) {
		this.id = s;
	}
	
	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String ns) {
		this.nameSpace = ns;
	}

	public boolean isMandatory() {
		if ( 1 == mandatory) {
			return true;
		} else {
			return false;
		}
	}

	public void setMandatory(int m) {
		this.mandatory = m;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Attribute))
			return false;

		Attribute targetAttr = (Attribute)o;

		if (!BScapeHelper.stringEquals(getName(), targetAttr.getName()))
			return false;

		if (!BScapeHelper.stringEquals(getID(), targetAttr.getID()))
			return false;

		if (!getElementType().equals(targetAttr.getElementType()))
			return false;

		if (!BScapeHelper.stringEquals(getValue(), targetAttr.getValue()))
			return false;

		if (!getDataType().equals(targetAttr.getDataType()))
			return false;

		if (!BScapeHelper.stringEquals(getUnits(), targetAttr.getUnits()))
			return false;

		if (!BScapeHelper.stringEquals(getRefObjectId(), targetAttr.getRefObjectId()))
			return false;

		if (!BScapeHelper.stringEquals(getRefObjectType(), targetAttr.getRefObjectType()))
			return false;

		if (isMandatory() != targetAttr.isMandatory())
			return false;

		return true;
	}
}
