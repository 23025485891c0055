/*
 * Binds one retrieval expression for a correlation property: a required messagePath formal
 * expression and a required messageRef attribute. Instances live in the list held by
 * TCorrelationProperty.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationPropertyRetrievalExpression", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "messagePath" })
public class TCorrelationPropertyRetrievalExpression extends TBaseElement {

	@XmlElement(required = true)
	protected TFormalExpression messagePath;
	// QName attribute naming the message; neither setter validates its argument, so required
	// fields stay null until set.
	@XmlAttribute(required = true)
	protected QName messageRef;

	public TFormalExpression getMessagePath() {
		return messagePath;
	}

	public void setMessagePath(TFormalExpression value) {
		this.messagePath = value;
	}

	public QName getMessageRef() {
		return messageRef;
	}

	public void setMessageRef(QName value) {
		this.messageRef = value;
	}

}
