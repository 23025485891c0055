package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tTransactionMethod.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;xsd:simpleType name="tTransactionMethod">
 *   &lt;xsd:restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;xsd:enumeration value="compensate"/>
 *     &lt;xsd:enumeration value="image"/>
 *     &lt;xsd:enumeration value="store"/>
 *   &lt;/xsd:restriction>
 * &lt;/xsd:simpleType>
 * </pre>
 */
@XmlType(name = "tTransactionMethod", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlEnum
public enum TTransactionMethod {

    /**
     * Each XmlEnumValue string must equal its constructor argument. JAXB uses the annotation,
     * while value() and fromValue use the field.
     */
    @XmlEnumValue("compensate")
    COMPENSATE("compensate"),

    @XmlEnumValue("image")
    IMAGE("image"),

    @XmlEnumValue("store")
    STORE("store");
    private final String value;

    TTransactionMethod(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * This is an exact, case-sensitive match against the XML value. For example, "Compensate" or
     * null throws IllegalArgumentException, with the input as the message.
     */
    public static TTransactionMethod fromValue(String v) {
        for (TTransactionMethod c: TTransactionMethod.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
