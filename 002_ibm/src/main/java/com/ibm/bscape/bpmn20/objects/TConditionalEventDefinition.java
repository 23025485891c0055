/*
 * Holds the condition expression of a conditional event definition for XML binding; with field
 * access, JAXB reads and writes the condition field directly, and the accessors only pass the
 * value through.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tConditionalEventDefinition", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = { "condition" })
public class TConditionalEventDefinition extends TEventDefinition {

	@XmlElement(required = true)
	protected TExpression condition;

	public TExpression getCondition() {
		return condition;
	}

	public void setCondition(TExpression value) {
		this.condition = value;
	}

}
