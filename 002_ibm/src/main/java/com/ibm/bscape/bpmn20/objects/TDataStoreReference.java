/*
 * Binds a flow element that points at a data store, with an optional dataState element and QName
 * attributes for the item subject and the referenced store.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDataStoreReference", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "dataState" })
public class TDataStoreReference extends TFlowElement {

	protected TDataState dataState;
	@XmlAttribute
	protected QName itemSubjectRef;
	// Holds only the QName of a TDataStore root element; this class never resolves it to the store
	// object.
	@XmlAttribute
	protected QName dataStoreRef;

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

	public QName getDataStoreRef() {
		return dataStoreRef;
	}

	public void setDataStoreRef(QName value) {
		this.dataStoreRef = value;
	}

}
