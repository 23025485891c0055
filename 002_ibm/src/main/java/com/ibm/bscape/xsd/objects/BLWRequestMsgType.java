package com.ibm.bscape.xsd.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BLWRequestMsgType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BLWRequestMsgType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BusinessContext" type="BusinessContextType" minOccurs="0"/>
 *         &lt;element name="DataArea">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BLWRequestMsgType", namespace = "http://www.ibm.com/bscape/xml/objects", propOrder = {
    "businessContext",
    "dataArea"
})
public class BLWRequestMsgType {

    // Optional per the schema. A null value omits BusinessContext from the output.
    @XmlElement(name = "BusinessContext")
    protected BusinessContextType businessContext;
    // Typed as Object, so JAXB marshals whatever is set here by its runtime class. That class must
    // be known to the JAXBContext for the payload to be written.
    @XmlElement(name = "DataArea")
    protected Object dataArea;

    /**
     * Gets the value of the businessContext property.
     * 
     * @return
     *     possible object is
     *     {@link BusinessContextType }
     *     
     */
    public BusinessContextType getBusinessContext() {
        return businessContext;
    }

    /**
     * Sets the value of the businessContext property.
     * 
     * @param value
     *     allowed object is
     *     {@link BusinessContextType }
     *     
     */
    public void setBusinessContext(BusinessContextType value) {
        this.businessContext = value;
    }

    /**
     * Gets the value of the dataArea property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getDataArea() {
        return dataArea;
    }

    /**
     * Sets the value of the dataArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setDataArea(Object value) {
        this.dataArea = value;
    }

}
