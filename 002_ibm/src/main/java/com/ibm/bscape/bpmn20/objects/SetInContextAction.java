package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for SetInContextAction complex type.</p>
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <p/>
 * <pre>
 * &lt;complexType name="SetInContextAction">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}contextVariableRef"/>
 *         &lt;element ref="{}value"/>
 *       &lt;/sequence>
 *       &lt;attribute name="businessWritable" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SetInContextAction", namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy", propOrder = {"contextVariableRef",
    "value"
    })
public class SetInContextAction {

    // Unlike ContextCondition, this holds a single value rather than a list. The schema requires
    // both the variable reference and the value.
    @XmlElement(namespace = "", required = true)
    protected QName contextVariableRef;
    // A plain string with no adapter, so leading, trailing and inner whitespace survive a round
    // trip.
    @XmlElement(namespace = "", required = true)
    protected String value;
    @XmlAttribute
    protected Boolean businessWritable;

    /**
     * Gets the value of the contextVariableRef property.
     *
     * @return possible object is  {@link QName }
     *
     */
    public QName getContextVariableRef() {
        return contextVariableRef;
    }

    /**
     * Sets the value of the contextVariableRef property.
     *
     * @param value allowed object is  {@link QName }
     *
     */
    public void setContextVariableRef(QName value) {
        this.contextVariableRef = value;
    }

    /**
     * Gets the value of the value property.
     *
     * @return possible object is  {@link String }
     *
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is  {@link String }
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the businessWritable property.
     *
     * @return possible object is  {@link Boolean }
     *
     */
    public boolean isBusinessWritable() {
        // A missing attribute reads as false. Setting null restores that default and leaves the
        // attribute out of the output.
        if (businessWritable == null) {
            return false;
        } else {
            return businessWritable;
        }
    }

    /**
     * Sets the value of the businessWritable property.
     *
     * @param value allowed object is  {@link Boolean }
     *
     */
    public void setBusinessWritable(Boolean value) {
        this.businessWritable = value;
    }

}
