/*
 * Holds the ordered list of parameters nested in a registry entry; the getter creates the list
 * lazily so it is never null, and callers add to or read that same list.
 */
package com.ibm.compass.extension.registry.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This object contains the definition for: a list of parameters
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tParameters", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", propOrder = { "parameter" })
public class TParameters {

    protected java.util.List<TParameter> parameter;

    public java.util.List<TParameter> getParameter() {
        if (this.parameter == null) {
            this.parameter = new java.util.ArrayList<TParameter>();
        }
        return this.parameter;
    }
}
