/*
 * Binds a data object as a flow element with an optional dataState element, an item subject
 * reference attribute and a collection flag. Unlike TDataInput, it declares no name field of its
 * own.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDataObject", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "dataState" })
public class TDataObject extends TFlowElement {

	protected TDataState dataState;
	@XmlAttribute
	protected QName itemSubjectRef;
	@XmlAttribute
	protected Boolean isCollection;

	public TDataState getDataState() {
		return dataState;
	}

	public void setDataState(TDataState value) {
		this.dataState = value;
	}

	public QName getItemSubjectRef() {
		return itemSubjectRef;
	}

	public void setItemSubjectRef(QName value) {
		this.itemSubjectRef = value;
	}

	// Returns false when the attribute was never set or was cleared by passing null to the setter.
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
