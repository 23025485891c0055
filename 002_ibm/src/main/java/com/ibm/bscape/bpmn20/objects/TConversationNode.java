/*
 * Abstract base binding shared by conversation nodes, carrying a list of participant QName
 * references and an optional name attribute. XmlSeeAlso registers the three concrete subclasses so
 * JAXB can bind them wherever this type is declared.
 */
package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tConversationNode", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "participantRef" })
@XmlSeeAlso({ TCallConversation.class, TCommunication.class, TSubConversation.class })
public abstract class TConversationNode extends TBaseElement {

	protected List<QName> participantRef;
	@XmlAttribute
	protected String name;

	// Never returns null; the list is created on first access and later adds go straight into the
	// field.
	public List<QName> getParticipantRef() {
		if (participantRef == null) {
			participantRef = new ArrayList<QName>();
		}
		return this.participantRef;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

}
