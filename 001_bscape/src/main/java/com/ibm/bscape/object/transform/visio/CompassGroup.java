/*
 * JAXB-bound compassGroup element that carries bpmnType, bpmnEventDef and name as XML attributes
 * and holds an ordered list of sourceShape child elements. With FIELD access, JAXB reads and
 * writes the fields directly, so the accessors serve Java code only.
 */
package com.ibm.bscape.object.transform.visio;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sourceShape"
})
@XmlRootElement(name = "compassGroup")
public class CompassGroup {

    // Marshalled as repeated sourceShape children in list order. The field stays null until
    // getSourceShape is called or unmarshalling fills it.
    @XmlElement(required = true)
    protected List<SourceShape> sourceShape;
    @XmlAttribute
    protected String bpmnType;
    @XmlAttribute
    protected String bpmnEventDef;
    @XmlAttribute
    protected String name;

    // Creates the list on first use and returns the live list, so callers add shapes to it
    // directly; there is no setter.
    public List<SourceShape> getSourceShape() {
        if (sourceShape == null) {
            sourceShape = new ArrayList<SourceShape>();
        }
        return this.sourceShape;
    }

    public String getBpmnType() {
        return bpmnType;
    }

    public void setBpmnType(String value) {
        this.bpmnType = value;
    }

    public String getBpmnEventDef() {
        return bpmnEventDef;
    }

    public void setBpmnEventDef(String value) {
        this.bpmnEventDef = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
