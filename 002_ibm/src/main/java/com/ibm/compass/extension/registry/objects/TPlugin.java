/*
 * Is the root content of an extension XML file, holding its extensions in document order; the
 * factory reads this list, which the getter creates on first call so it is never null.
 */
package com.ibm.compass.extension.registry.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPlugin", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/extension/registry", propOrder = { "extension" })
public class TPlugin {

    protected java.util.List<TExtension> extension;

    public TPlugin() {
    }

    public java.util.List<TExtension> getExtension() {
        if (this.extension == null) {
            this.extension = new java.util.ArrayList<TExtension>();
        }
        return this.extension;
    }
}
