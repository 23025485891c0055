/*
 * Binds a data output with an optional dataState element and attributes for name, item subject
 * reference and collection flag, laid out the same way as TDataInput.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDataOutput", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "dataState" })
public class TDataOutput extends TBaseElement {

	protected TDataState dataState;
	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected QName itemSubjectRef;
	// Left null unless set, so the attribute is written only when a value was given.
	@XmlAttribute
	protected Boolean isCollection;

	public TDataState getDataState() {
		return dataState;
	}

	public void setDataState(TDataState value) {
		this.dataState = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public QName getItemSubjectRef() {
		return itemSubjectRef;
	}

	public void setItemSubjectRef(QName value) {
		this.itemSubjectRef = value;
	}

	// Null reads as false; passing null to setIsCollection restores that default.
	public boolean isIsCollection() {
		if (isCollection == null) {
			return false;
		}
		else {
			return isCollection;
		}
	}

	public void setIsCollection(Boolean value) {
		this.isCollection = value;
	}

}
