package com.ibm.bscape.fabric.objects;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ConditionComparator.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ConditionComparator">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="equal to"/>
 *     &lt;enumeration value="not equal to"/>
 *     &lt;enumeration value="in"/>
 *     &lt;enumeration value="not in"/>
 *     &lt;enumeration value="less than"/>
 *     &lt;enumeration value="greater than"/>
 *     &lt;enumeration value="less than or equal to"/>
 *     &lt;enumeration value="greater than or equal to"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ConditionComparator",
	 namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy")
@XmlEnum
public enum ConditionComparator
{

  /**
   * The XmlEnumValue text, not the constant name, is what appears in XML, and it must equal the
   * constructor argument so that JAXB and fromValue agree on the same spelling.
   */
  @XmlEnumValue("equal to")
  EQUAL_TO("equal to"), @XmlEnumValue("not equal to")
  NOT_EQUAL_TO("not equal to"), @XmlEnumValue("in")
  IN("in"), @XmlEnumValue("not in")
  NOT_IN("not in"), @XmlEnumValue("less than")
  LESS_THAN("less than"), @XmlEnumValue("greater than")
  GREATER_THAN("greater than"), @XmlEnumValue("less than or equal to")
  LESS_THAN_OR_EQUAL_TO("less than or equal to"), @XmlEnumValue("greater than or equal to")
  GREATER_THAN_OR_EQUAL_TO("greater than or equal to");
  private final String value;

  ConditionComparator(String v)
  {
    value = v;
  }

  public String value()
  {
    return value;
  }

  /**
   * Matching is exact and case-sensitive, so "Equal To" or " in" is rejected. A null argument
   * matches nothing and also ends in the exception.
   */
  public static ConditionComparator fromValue(String v)
  {
    for (ConditionComparator c : ConditionComparator.values())
    {
      if (c.value.equals(v))
      {
        return c;
      }
    }
    // The unmatched text itself becomes the exception message.
    throw new IllegalArgumentException(v);
  }

}
