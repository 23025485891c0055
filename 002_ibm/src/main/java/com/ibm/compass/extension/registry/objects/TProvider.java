/*
 * Holds a provider's optional id attribute and its list of registry entries, which the factory
 * returns for an extension point.
 */
package com.ibm.compass.extension.registry.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tProvider", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", propOrder = { "registry" })
public class TProvider {

    protected List<TCompassServerExtRegistry> registry;

    @XmlAttribute
    protected String id;

    // Creates the list on first call, so a provider without registry children yields an empty list
    // rather than null.
    public List<TCompassServerExtRegistry> getRegistry() {
        if (registry == null) {
            registry = new ArrayList<TCompassServerExtRegistry>();
        }
        return this.registry;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
