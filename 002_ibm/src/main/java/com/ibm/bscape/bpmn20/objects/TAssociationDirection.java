package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Three types of association Direction are possible: None, One, and
 * 			Both.
 * 		
 * 
 * <p>Java class for tAssociationDirection.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="tAssociationDirection">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="none"/>
 *     &lt;enumeration value="one"/>
 *     &lt;enumeration value="both"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "tAssociationDirection", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlEnum
public enum TAssociationDirection {

    /**
     * The literals are lower case and must match exactly when unmarshalled.
     */
    @XmlEnumValue("none")
    NONE("none"),
    @XmlEnumValue("one")
    ONE("one"),
    @XmlEnumValue("both")
    BOTH("both");
    private final String value;

    TAssociationDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * An exact, case-sensitive match. Null or unknown text throws IllegalArgumentException
     * carrying the input; for example "Both" fails.
     */
    public static TAssociationDirection fromValue(String v) {
        for (TAssociationDirection c: TAssociationDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
