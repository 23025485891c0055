/*
 * Describes one registry entry of a provider: the required interface and class attributes, an
 * optional object type attribute and an optional nested parameter list. JAXB fills the fields
 * directly, so the getters and setters only expose them. The fields are named _interface and clazz
 * because interface and class are Java keywords, and the annotations map them back to those
 * attribute names.
 */
package com.ibm.compass.extension.registry.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCompassServerExtRegistry", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", propOrder = { "parameters" })
public class TCompassServerExtRegistry {

    protected TParameters parameters;

    @XmlAttribute
    protected String objectType;

    @XmlAttribute(name = "interface", required = true)
    protected String _interface;

    @XmlAttribute(name = "class", required = true)
    protected String clazz;

    public TParameters getParameters() {
        return parameters;
    }

    public void setParameters(TParameters parameters) {
        this.parameters = parameters;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getInterface() {
        return _interface;
    }

    public void setInterface(String _interface) {
        this._interface = _interface;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }
}
