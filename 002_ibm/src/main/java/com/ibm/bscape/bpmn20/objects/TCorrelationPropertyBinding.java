/*
 * Binds one correlation property binding: a required dataPath formal expression element and a
 * required attribute naming the correlation property it fills. TCorrelationSubscription holds a
 * list of these.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationPropertyBinding", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "dataPath" })
public class TCorrelationPropertyBinding extends TBaseElement {

	@XmlElement(required = true)
	protected TFormalExpression dataPath;
	// Written as an XML attribute rather than an element. It is required in the binding, yet the
	// setter accepts null.
	@XmlAttribute(required = true)
	protected QName correlationPropertyRef;

	public TFormalExpression getDataPath() {
		return dataPath;
	}

	public void setDataPath(TFormalExpression value) {
		this.dataPath = value;
	}

	public QName getCorrelationPropertyRef() {
		return correlationPropertyRef;
	}

	public void setCorrelationPropertyRef(QName value) {
		this.correlationPropertyRef = value;
	}

}
