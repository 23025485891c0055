package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			A sequential ordering enforces an ordered sequence while a
 * 			parallel ordering allows convergence of behavior.
 * 		
 * 
 * <p>Java class for tAdHocOrdering.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="tAdHocOrdering">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="parallel"/>
 *     &lt;enumeration value="sequential"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "tAdHocOrdering", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlEnum
public enum TAdHocOrdering {

    /**
     * The XML literal is lower case and must match exactly when read. "Parallel" is not accepted.
     */
    @XmlEnumValue("parallel")
    PARALLEL("parallel"),
    @XmlEnumValue("sequential")
    SEQUENTIAL("sequential");
    private final String value;

    TAdHocOrdering(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case sensitive. Unknown text, or null, throws
     * IllegalArgumentException carrying the input value.
     */
    public static TAdHocOrdering fromValue(String v) {
        for (TAdHocOrdering c: TAdHocOrdering.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // This is reached for null too, because equals(null) is always false.
        throw new IllegalArgumentException(v);
    }

}
