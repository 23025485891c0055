package com.ibm.bscape.fabric.objects;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PolicyConditionGroupType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="PolicyConditionGroupType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="and"/>
 *     &lt;enumeration value="or"/>
 *     &lt;enumeration value="not"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PolicyConditionGroupType",
	 namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy")
@XmlEnum
public enum PolicyConditionGroupType
{

  /**
   * The XML text is lowercase and must equal the constructor argument for fromValue to find it.
   */
  @XmlEnumValue("and")
  AND("and"), @XmlEnumValue("or")
  OR("or"), @XmlEnumValue("not")
  NOT("not");
  private final String value;

  PolicyConditionGroupType(String v)
  {
    value = v;
  }

  public String value()
  {
    return value;
  }

  /**
   * Matching is exact and case-sensitive: "AND", " or" or null all end in
   * IllegalArgumentException.
   */
  public static PolicyConditionGroupType fromValue(String v)
  {
    for (PolicyConditionGroupType c : PolicyConditionGroupType.values())
    {
      if (c.value.equals(v))
      {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

}
