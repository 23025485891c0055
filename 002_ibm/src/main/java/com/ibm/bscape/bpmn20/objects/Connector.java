package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * A view with optional bend points and required source and target references, both written as
 * URIs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Connector", namespace = "http://www.omg.com/di/1.0.0", propOrder = {"bendpoint"
    })
public class Connector
    extends View {

    // Stays null until getBendpoint() is first called. Code in this class should use the getter
    // rather than the field to avoid a null.
    @XmlElement(namespace = "http://www.omg.com/di/1.0.0")
    protected List<Bendpoint> bendpoint;
    // anyURI is only declared to the schema. The setters store any string, null included.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String source;
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String target;

    /**
     * Gets the value of the bendpoint property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the bendpoint property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBendpoint().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Bendpoint }
     */
    public List<Bendpoint> getBendpoint() {
        // Created lazily, and the stored list itself is returned, so callers' additions persist
        // and are marshalled.
        if (bendpoint == null) {
            bendpoint = new ArrayList<Bendpoint>();
        }
        return this.bendpoint;
    }

    /**
     * Gets the value of the source property.
     *
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     *
     */
    public void setSource(String value) {
        this.source = value;
    }

    /**
     * Gets the value of the target property.
     *
     */
    public String getTarget() {
        return target;
    }

    /**
     * Sets the value of the target property.
     *
     */
    public void setTarget(String value) {
        this.target = value;
    }

}
