/*
 * Binds an error event definition with two optional attributes: a plain string error code and a
 * QName reference to a TError root element.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tErrorEventDefinition", namespace = "http://schema.omg.org/spec/BPMN/2.0")
public class TErrorEventDefinition extends TEventDefinition {

	/**
	 * Each attribute is set on its own, and this class never checks that the two agree.
	 */
	@XmlAttribute
	protected String errorCode;
	@XmlAttribute
	protected QName errorRef;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String value) {
		this.errorCode = value;
	}

	public QName getErrorRef() {
		return errorRef;
	}

	public void setErrorRef(QName value) {
		this.errorRef = value;
	}

}
