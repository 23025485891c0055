package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Role
 * 
 * <p>Role
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tRole", namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary")
public class TRole
    extends TResource
{

    /**
     * This is an XML attribute, so the QName is written as a prefixed name, and null leaves the
     * attribute out.
     */
    @XmlAttribute
    protected QName parentRole;

    /**
     * Gets the value of the parentRole property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getParentRole() {
        // Null when the attribute was absent; no default is applied.
        return parentRole;
    }

    /**
     * Sets the value of the parentRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setParentRole(QName value) {
        this.parentRole = value;
    }

}
