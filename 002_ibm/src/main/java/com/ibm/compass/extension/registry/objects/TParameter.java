package com.ibm.compass.extension.registry.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This object contains the definition for: one named parameter that a registry entry passes to
 * its extension, e.g. to an IServerInitExtAction.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tParameter", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry")
public class TParameter {

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
