/*
 * Binds one extension element: its required point attribute, a required category, and any further
 * child elements.
 */
package com.ibm.compass.extension.registry.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tExtension", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", propOrder = { "category", "any" })
public class TExtension {

    @XmlElement(required = true)
    protected TCategory category;

    @XmlAnyElement(lax = true)
    protected java.util.List<Object> any;

    @XmlAttribute(required = true)
    protected String point;

    public TCategory getCategory() {
        return category;
    }

    public void setCategory(TCategory category) {
        this.category = category;
    }

    // The any list is lax, so children whose element is known to the JAXB context arrive as
    // JAXBElement wrappers (a provider among them), and unknown ones arrive as DOM elements; the
    // list is created on first call and is never returned as null.
    public java.util.List<Object> getAny() {
        if (this.any == null) {
            this.any = new java.util.ArrayList<Object>();
        }
        return this.any;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
