/*
 * Binds a data input with an optional dataState element and attributes for name, item subject
 * reference and collection flag. Its fields match TDataOutput one for one.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDataInput", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "dataState" })
public class TDataInput extends TBaseElement {

	protected TDataState dataState;
	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected QName itemSubjectRef;
	// Boxed so an absent attribute stays null and is left out when marshalled, rather than always
	// writing false.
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

	// Reads null as false, so an unset flag and an explicit false look the same to callers.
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
