/*
 * Binds a conversation association: a repeated messageFlowRef element list plus two optional QName
 * attributes naming a conversation and a correlation key. JAXB fills the fields directly, and
 * other code reaches the list only through its getter, since there is no setter.
 */
package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tConversationAssociation", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "messageFlowRef" })
public class TConversationAssociation extends TBaseElement {

	protected List<QName> messageFlowRef;
	@XmlAttribute
	protected QName conversationRef;
	@XmlAttribute
	protected QName correlationKeyRef;

	// Creates the list on the first call and returns that same live list, so callers add
	// references by changing it and those changes are what get marshalled.
	public List<QName> getMessageFlowRef() {
		if (messageFlowRef == null) {
			messageFlowRef = new ArrayList<QName>();
		}
		return this.messageFlowRef;
	}

	public QName getConversationRef() {
		return conversationRef;
	}

	public void setConversationRef(QName value) {
		this.conversationRef = value;
	}

	public QName getCorrelationKeyRef() {
		return correlationKeyRef;
	}

	public void setCorrelationKeyRef(QName value) {
		this.correlationKeyRef = value;
	}

}
