/*
 * Abstract base that gives each dd-namespace definition type a required name attribute.
 * @XmlSeeAlso lists five subclasses so that JAXB knows those classes whenever it binds this type.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NamedElement", namespace = "http://www.omg.com/dd/1.0.0")
@XmlSeeAlso({
    StyleDefinition.class,
    ViewDefinition.class,
    Package.class,
    Constraint.class,
    ChildDefinition.class
})
public abstract class NamedElement {

    // CollapsedStringAdapter trims the value and collapses runs of whitespace when unmarshalling,
    // so an attribute written as " task1 " is read as "task1".
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String name;

    /**
     * Gets the value of the name property.
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     */
    public void setName(String value) {
        this.name = value;
    }

}
