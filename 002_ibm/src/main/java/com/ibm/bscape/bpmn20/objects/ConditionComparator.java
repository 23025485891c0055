/*
 * Maps the eight comparison phrases used in policy condition XML, such as "not in", to enum
 * constants; value() gives the XML text and fromValue() turns that text back into a constant.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ConditionComparator", namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy")
@XmlEnum
public enum ConditionComparator {

    @XmlEnumValue("equal to") EQUAL_TO("equal to"),
    @XmlEnumValue("not equal to") NOT_EQUAL_TO("not equal to"),
    @XmlEnumValue("in") IN("in"),
    @XmlEnumValue("not in") NOT_IN("not in"),
    @XmlEnumValue("less than") LESS_THAN("less than"),
    @XmlEnumValue("greater than") GREATER_THAN("greater than"),
    @XmlEnumValue("less than or equal to") LESS_THAN_OR_EQUAL_TO("less than or equal to"),
    @XmlEnumValue("greater than or equal to") GREATER_THAN_OR_EQUAL_TO("greater than or equal to");
    private final String value;

    ConditionComparator(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * This is a linear scan with an exact, case-sensitive equals. fromValue("less than") returns
     * LESS_THAN, while "Less than", a trailing space or null matches nothing and raises
     * IllegalArgumentException with the input as its message.
     */
    public static ConditionComparator fromValue(String v) {
        for (ConditionComparator c: ConditionComparator.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
