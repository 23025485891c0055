package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tTransaction complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;xsd:complexType name="tTransaction">
 *   &lt;xsd:complexContent>
 *     &lt;xsd:extension base="{http://schema.omg.org/spec/BPMN/2.0}tActivity">
 *       &lt;xsd:attribute name="method" type="{http://schema.omg.org/spec/BPMN/2.0}tTransactionMethod" default="compensate" />
 *     &lt;/xsd:extension>
 *   &lt;/xsd:complexContent>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTransaction", namespace = "http://schema.omg.org/spec/BPMN/2.0")
public class TTransaction
    extends TActivity
{
    /**
     * Stays null while the attribute is absent, and a null attribute is left out on marshal.
     * Reading it through the getter still gives the default.
     */
    @XmlAttribute
    protected TTransactionMethod method;

    /*
     * Gets the value of the method property.
     * 
     * @return
     *     possible object is
     *     {@link TTransactionMethod }
     *     
     */
    public TTransactionMethod getMethod() {
        // A missing attribute reads as COMPENSATE, the schema default, so this getter never
        // returns null.
        if (method == null) {
            return TTransactionMethod.COMPENSATE;
        }
        return method;
    }

    /*
     * Sets the value of the method property.
     * 
     * @param value
     *     allowed object is
     *     {@link TTransactionMethod }
     *     
     */
    public void setMethod(TTransactionMethod value) {
        // Setting null drops the attribute from output, and reads fall back to COMPENSATE.
        this.method = value;
    }

}
