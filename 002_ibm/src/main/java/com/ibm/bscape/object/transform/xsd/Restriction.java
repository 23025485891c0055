package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An xsd:restriction of a simple type: its base type and, for an enumeration, the allowed values.
 */
public class Restriction extends BaseElement
{
	private QName base;
	private List<String> enumerations = new ArrayList<String>();

	/**
	 * @return the base
	 */
	public QName getBase() {
		return base;
	}

	/**
	 * @param base the base to set
	 */
	public void setBase(QName base) {
		this.base = base;
	}

	/**
	 * @return the enumerations
	 */
	public List<String> getEnumerations() {
		return enumerations;
	}

	/**
	 * @see com.ibm.bscape.object.transform.xsd.BaseElement#serialize(com.ibm.bscape.object.transform.NameSpacePrefixGenerator)
	 */
	@Override
	public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator) 
	{
		StringBuffer buffer = new StringBuffer();
		String tabs = getTabs();
		
		buffer.append(tabs + "<xsd:restriction");
		if (base != null)
		{
			buffer.append(" base=\"" + serializeQName(base, nameSpacePrefixGenerator) + "\"");
		}
		buffer.append(">" + "\r\n");
		
		// One enumeration facet per value, one level below the restriction, in list order.
		for (String enumeration: enumerations)
		{
			buffer.append(tabs + "\t<xsd:enumeration value=\"" + escapeAttributeValue(enumeration) + "\" />" + "\r\n");
		}
		
		buffer.append(tabs + "</xsd:restriction>" + "\r\n");
		return buffer.toString();
	}
}
