/*
 * Lists the three groupType values a PolicyConditionGroup can carry, "and", "or" and "not", and
 * converts between each constant and its XML text.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PolicyConditionGroupType", namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy")
@XmlEnum
public enum PolicyConditionGroupType {

    @XmlEnumValue("and") AND("and"),
    @XmlEnumValue("or") OR("or"),
    @XmlEnumValue("not") NOT("not");
    private final String value;

    PolicyConditionGroupType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and lowercase. fromValue("or") gives OR, but "OR" or null throws
     * IllegalArgumentException.
     */
    public static PolicyConditionGroupType fromValue(String v) {
        for (PolicyConditionGroupType c: PolicyConditionGroupType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
