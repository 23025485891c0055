/*
 * Binds BuildNumberCreated_Type to a standalone class, not a CellType subclass, whose only content
 * is integer element text held in value.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuildNumberCreated_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "value"
})
public class BuildNumberCreatedType {

    // A primitive int, so it reads 0 until set or unmarshalled.
    @XmlValue
    protected int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
