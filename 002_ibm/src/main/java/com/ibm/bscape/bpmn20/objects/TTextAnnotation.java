package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tTextAnnotation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;xsd:complexType name="tTextAnnotation">
 *   &lt;xsd:complexContent>
 *     &lt;xsd:extension base="{http://schema.omg.org/spec/BPMN/2.0}tArtifact">
 *       &lt;xsd:sequence>
 *         &lt;xsd:element ref="{http://schema.omg.org/spec/BPMN/2.0}text" minOccurs="0"/>
 *       &lt;/xsd:sequence>
 *     &lt;/xsd:extension>
 *   &lt;/xsd:complexContent>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTextAnnotation", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = {
    "text"
})
public class TTextAnnotation
    extends TArtifact
{
    // Optional element (minOccurs 0), so null means the annotation has no text. With field access,
    // JAXB reads and writes this field directly, not through the accessors.
    protected TText text;

    /*
     * Gets the value of the text property.
     * 
     * @return
     *     possible object is
     *     {@link TText }
     *     
     */
    public TText getText() {
        // Returns null when no text element was read or set.
        return text;
    }

    /*
     * Sets the value of the text property.
     * 
     * @param value
     *     allowed object is
     *     {@link TText }
     *     
     */
    public void setText(TText value) {
        // Passing null removes the text element from marshalled output.
        this.text = value;
    }

}
