package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A named constraint whose condition is an opaque string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Constraint", namespace = "http://www.omg.com/dd/1.0.0")
public class Constraint
    extends NamedElement {

    /**
     * Nothing here parses or checks the condition text.
     */
    @XmlAttribute(required = true)
    protected String condition;

    /**
     * Gets the value of the condition property.
     *
     */
    public String getCondition() {
        return condition;
    }

    /**
     * Sets the value of the condition property.
     *
     */
    public void setCondition(String value) {
        this.condition = value;
    }

}
