/*
 * Binds a correlation key as a list of correlation property QName references, written as repeated
 * elements in the BPMN 2.0 namespace.
 */
package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationKey", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "correlationPropertyRef" })
public class TCorrelationKey extends TBaseElement {

	protected List<QName> correlationPropertyRef;

	// An absent list is replaced by an empty one, so callers never see null and their additions
	// are kept.
	public List<QName> getCorrelationPropertyRef() {
		if (correlationPropertyRef == null) {
			correlationPropertyRef = new ArrayList<QName>();
		}
		return this.correlationPropertyRef;
	}

}
