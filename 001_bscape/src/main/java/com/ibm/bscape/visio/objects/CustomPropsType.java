/*
 * Binds the CustomProps element to a list of its CustomProp children. JAXB fills and reads the
 * field directly, and other code reaches it only through the getter.
 */
package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java content class for CustomProps_Type complex type.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomProps_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "customProp"
})
public class CustomPropsType {

    @XmlElement(name = "CustomProp")
    protected List<CustomPropType> customProp;

    /**
     * Gets the value of the customProp property.
     * 
     * 
     */
    public List<CustomPropType> getCustomProp() {
        if (customProp == null) {
            customProp = new ArrayList<CustomPropType>();
        }
        // Returns the live list, not a copy, so adding to it is how entries get into the
        // marshalled output.
        return this.customProp;
    }

}
