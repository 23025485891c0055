package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A named group of view definitions, tied to a namespace URI and prefix.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Package", namespace = "http://www.omg.com/dd/1.0.0", propOrder = {"viewDefinition"
    })
public class Package
    extends NamedElement {

    // Entries must be JAXBElement wrappers that carry the element name along with the value. A
    // bare ViewDefinition cannot be added, and the element name decides which element is written
    // for a subclass.
    @XmlElementRef(name = "viewDefinition", namespace = "http://www.omg.com/dd/1.0.0", type = JAXBElement.class)
    protected List<JAXBElement<? extends ViewDefinition>> viewDefinition;
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String nsURI;
    // Unlike nsURI, nsPrefix is whitespace-collapsed on reading, just like NamedElement.name.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String nsPrefix;

    /**
     * Gets the value of the viewDefinition property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the viewDefinition property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getViewDefinition().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link ViewDefinition }{@code >}
     * {@link JAXBElement }{@code <}{@link DiagramDefinition }{@code >}
     * {@link JAXBElement }{@code <}{@link NodeDefinition }{@code >}
     * {@link JAXBElement }{@code <}{@link ConnectorDefinition }{@code >}
     * <p>
     */
    public List<JAXBElement<? extends ViewDefinition>> getViewDefinition() {
        // Created lazily, and the stored list is returned, so additions through it persist and are
        // marshalled.
        if (viewDefinition == null) {
            viewDefinition = new ArrayList<JAXBElement<? extends ViewDefinition>>();
        }
        return this.viewDefinition;
    }

    /**
     * Gets the value of the nsURI property.
     *
     */
    public String getNsURI() {
        return nsURI;
    }

    /**
     * Sets the value of the nsURI property.
     *
     */
    public void setNsURI(String value) {
        this.nsURI = value;
    }

    /**
     * Gets the value of the nsPrefix property.
     *
     */
    public String getNsPrefix() {
        return nsPrefix;
    }

    /**
     * Sets the value of the nsPrefix property.
     *
     */
    public void setNsPrefix(String value) {
        this.nsPrefix = value;
    }

}
