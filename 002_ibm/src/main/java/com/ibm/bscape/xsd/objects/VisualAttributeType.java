/*
 * A binding for an attribute that also carries an optional Visualization string, written after the
 * elements inherited from BaseAttributeType.
 */
package com.ibm.bscape.xsd.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisualAttributeType", namespace = "http://www.ibm.com/bscape/xml/objects", propOrder = {
    "visualization"
})
public class VisualAttributeType
        extends BaseAttributeType
{

    // This element is not marked required, so a null value leaves the Visualization element out.
    @XmlElement(name = "Visualization")
    protected String visualization;

    public String getVisualization() {
        return visualization;
    }

    public void setVisualization(String value) {
        this.visualization = value;
    }

}
