package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element binding that groups the retrieval expressions for one correlation property. Each
 * expression pairs a messageRef attribute with a messagePath formal expression.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCorrelationProperty", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "correlationPropertyRetrievalExpression" })
public class TCorrelationProperty extends TRootElement {

	// Marked required in the binding, but this class itself never checks that the list holds any
	// entries.
	@XmlElement(required = true)
	protected List<TCorrelationPropertyRetrievalExpression> correlationPropertyRetrievalExpression;

	// Lazy getter that returns the live list rather than a copy.
	public List<TCorrelationPropertyRetrievalExpression> getCorrelationPropertyRetrievalExpression() {
		if (correlationPropertyRetrievalExpression == null) {
			correlationPropertyRetrievalExpression = new ArrayList<TCorrelationPropertyRetrievalExpression>();
		}
		return this.correlationPropertyRetrievalExpression;
	}


}
