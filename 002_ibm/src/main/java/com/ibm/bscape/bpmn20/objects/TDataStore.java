/*
 * Binds a data store as a root element with an optional dataState element and attributes for name,
 * capacity, unlimited flag and item subject reference.
 */
package com.ibm.bscape.bpmn20.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDataStore", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "dataState" })
public class TDataStore extends TRootElement {

	protected TDataState dataState;
	@XmlAttribute
	protected String name;
	// BigInteger puts no upper bound on the capacity value, and nothing here checks it against
	// isUnlimited.
	@XmlAttribute
	protected BigInteger capacity;
	@XmlAttribute
	protected Boolean isUnlimited;
	@XmlAttribute
	protected QName itemSubjectRef;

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

	public BigInteger getCapacity() {
		return capacity;
	}

	public void setCapacity(BigInteger value) {
		this.capacity = value;
	}

	// Defaults to true when unset, the reverse of the collection flags in these classes; a store
	// with capacity 10 but no isUnlimited attribute still reports unlimited.
	public boolean isIsUnlimited() {
		if (isUnlimited == null) {
			return true;
		}
		else {
			return isUnlimited;
		}
	}

	public void setIsUnlimited(Boolean value) {
		this.isUnlimited = value;
	}

	public QName getItemSubjectRef() {
		return itemSubjectRef;
	}

	public void setItemSubjectRef(QName value) {
		this.itemSubjectRef = value;
	}

}
