/*
 * Enumerates the four direction values a gateway may carry in the BPMN model namespace; JAXB reads
 * and writes each constant as the string in its @XmlEnumValue, and value() and fromValue convert
 * between a constant and that same text.
 */
package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Gateway Direction
 * 
 * <p>Java class for tGatewayDirection.
 * 
 */
@XmlType(name = "tGatewayDirection", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
@XmlEnum
public enum TGatewayDirection {

    @XmlEnumValue("Unspecified")
    UNSPECIFIED("Unspecified"),
    @XmlEnumValue("Converging")
    CONVERGING("Converging"),
    @XmlEnumValue("Diverging")
    DIVERGING("Diverging"),
    @XmlEnumValue("Mixed")
    MIXED("Mixed");
    private final String value;

    TGatewayDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static TGatewayDirection fromValue(String v) {
        for (TGatewayDirection c: TGatewayDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Matching is exact and case-sensitive, so "converging" or a null argument finds no
        // constant and ends here with the unmatched text as the message.
        throw new IllegalArgumentException(v);
    }

}
