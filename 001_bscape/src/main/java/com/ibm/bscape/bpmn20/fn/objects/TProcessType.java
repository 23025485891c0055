/*
 * Maps the three process type strings used in the XML to enum constants and back: value() gives
 * the text to write, and fromValue() scans the constants to find the one whose text matches.
 */
package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Process Type
 * 
 * <p>Java class for tProcessType.
 * 
 */
@XmlType(name = "tProcessType", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
@XmlEnum
public enum TProcessType {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("Public")
    PUBLIC("Public"),
    @XmlEnumValue("Private")
    PRIVATE("Private");
    private final String value;

    TProcessType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "none" throws IllegalArgumentException, as does a
     * null argument, since equals(null) is false for every constant.
     */
    public static TProcessType fromValue(String v) {
        for (TProcessType c: TProcessType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
