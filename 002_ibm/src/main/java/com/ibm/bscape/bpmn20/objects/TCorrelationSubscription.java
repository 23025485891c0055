package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Binds a correlation subscription: a list of property bindings, each supplying a dataPath for one
 * correlation property, plus required process and correlation key QName attributes. JAXB populates
 * the fields directly, and other code adds bindings through the list returned by the getter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationSubscription", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "correlationPropertyBinding" })
public class TCorrelationSubscription extends TBaseElement {

	protected List<TCorrelationPropertyBinding> correlationPropertyBinding;
	@XmlAttribute(required = true)
	protected QName process;
	@XmlAttribute(required = true)
	protected QName correlationKeyRef;

	// The list is created on demand and returned by reference, so additions persist and are
	// marshalled in list order.
	public List<TCorrelationPropertyBinding> getCorrelationPropertyBinding() {
		if (correlationPropertyBinding == null) {
			correlationPropertyBinding = new ArrayList<TCorrelationPropertyBinding>();
		}
		return this.correlationPropertyBinding;
	}

	public QName getProcess() {
		return process;
	}

	public void setProcess(QName value) {
		this.process = value;
	}

	public QName getCorrelationKeyRef() {
		return correlationKeyRef;
	}

	public void setCorrelationKeyRef(QName value) {
		this.correlationKeyRef = value;
	}

}
