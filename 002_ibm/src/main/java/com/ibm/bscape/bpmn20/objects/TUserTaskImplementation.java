package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tUserTaskImplementation.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="tUserTaskImplementation">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="unspecified"/>
 *     &lt;enumeration value="other"/>
 *     &lt;enumeration value="webService"/>
 *     &lt;enumeration value="humanTaskWebService"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "tUserTaskImplementation", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlEnum
public enum TUserTaskImplementation {

    @XmlEnumValue("unspecified")
    UNSPECIFIED("unspecified"),
    @XmlEnumValue("other")
    OTHER("other"),
    @XmlEnumValue("webService")
    WEB_SERVICE("webService"),
    @XmlEnumValue("humanTaskWebService")
    HUMAN_TASK_WEB_SERVICE("humanTaskWebService");
    private final String value;

    TUserTaskImplementation(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static TUserTaskImplementation fromValue(String v) {
        for (TUserTaskImplementation c: TUserTaskImplementation.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
