/*
 * A binding for a directed link between two items, each given as a string together with a type
 * string. It adds four required elements after the elements it inherits from
 * DescribableElementType.
 */
package com.ibm.bscape.xsd.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes the superclass's properties first and then these four in propOrder, so reordering
 * this list changes the XML that is produced.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelationshipType", namespace = "http://www.ibm.com/bscape/xml/objects", propOrder = {
    "source",
    "sourceType",
    "target",
    "targetType"
})
public class RelationshipType
        extends DescribableElementType
{

    // required only sets minOccurs in a generated schema. If no schema is set on the marshaller, a
    // null field is simply left out of the output rather than rejected.
    @XmlElement(name = "Source", required = true)
    protected String source;
    @XmlElement(name = "SourceType", required = true)
    protected String sourceType;
    @XmlElement(name = "Target", required = true)
    protected String target;
    @XmlElement(name = "TargetType", required = true)
    protected String targetType;

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String value) {
        this.sourceType = value;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String value) {
        this.target = value;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String value) {
        this.targetType = value;
    }

}
