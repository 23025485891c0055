/*
 * JAXB-bound sourceShape element. Its text body is held in content, and bpmnType, bpmnEventDef and
 * name are XML attributes. With FIELD access, JAXB binds the fields directly, and the getters and
 * setters only expose them to Java code.
 */
package com.ibm.bscape.object.transform.visio;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "sourceShape")
public class SourceShape {

    // @XmlValue makes this string the element's character data, so the element carries text and no
    // child elements.
    @XmlValue
    protected String content;
    // JAXB leaves an attribute out of the output while its field is null.
    @XmlAttribute
    protected String bpmnType;
    @XmlAttribute
    protected String bpmnEventDef;
    @XmlAttribute
    protected String name;

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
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
