package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tTimerEventDefinition complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;xsd:complexType name="tTimerEventDefinition">
 *   &lt;xsd:complexContent>
 *     &lt;xsd:extension base="{http://schema.omg.org/spec/BPMN/2.0}tEventDefinition">
 *       &lt;xsd:sequence>
 *         &lt;xsd:element name="timeDate" type="{http://schema.omg.org/spec/BPMN/2.0}tExpression" minOccurs="0"/>
 *         &lt;xsd:element name="timeCycle" type="{http://schema.omg.org/spec/BPMN/2.0}tExpression" minOccurs="0"/>
 *       &lt;/xsd:sequence>
 *     &lt;/xsd:extension>
 *   &lt;/xsd:complexContent>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTimerEventDefinition", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = {
    "timeDate",
    "timeCycle"
})
public class TTimerEventDefinition
    extends TEventDefinition
{
    // Both expressions are optional and independent. Either, both or neither may be null, and
    // timeDate is always written before timeCycle. Nothing here requires exactly one of them to be
    // set.
    protected TExpression timeDate;
    protected TExpression timeCycle;

    /*
     * Gets the value of the timeDate property.
     * 
     * @return
     *     possible object is
     *     {@link TExpression }
     *     
     */
    public TExpression getTimeDate() {
        // Returns null when no timeDate element is present.
        return timeDate;
    }

    /*
     * Sets the value of the timeDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link TExpression }
     *     
     */
    public void setTimeDate(TExpression value) {
        // Passing null removes the timeDate element on marshal.
        this.timeDate = value;
    }

    /*
     * Gets the value of the timeCycle property.
     * 
     * @return
     *     possible object is
     *     {@link TExpression }
     *     
     */
    public TExpression getTimeCycle() {
        // Returns null when no timeCycle element is present.
        return timeCycle;
    }

    /*
     * Sets the value of the timeCycle property.
     * 
     * @param value
     *     allowed object is
     *     {@link TExpression }
     *     
     */
    public void setTimeCycle(TExpression value) {
        // Passing null removes the timeCycle element on marshal.
        this.timeCycle = value;
    }

}
