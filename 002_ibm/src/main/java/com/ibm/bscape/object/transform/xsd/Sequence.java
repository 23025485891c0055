/*
 * Builds an XSD sequence node: the optional id and occurrence bounds as attributes, then each
 * element serialized in list order one tab deeper, then the closing tag. The caller sets this
 * node's tab depth before calling serialize, and the depth given to its elements is derived from
 * it.
 */
package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import java.util.ArrayList;
import java.util.List;

public class Sequence extends BaseElement
{
	private String id;
	/**
	 * Both bounds default to 1, which is left out of the output; a maxOccurs of -1 stands for
	 * unbounded.
	 */
	private int minOccurs = 1;
	private int maxOccurs = 1;
	private List<Element> elements = new ArrayList<Element>();

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * @return the minOccurs
	 */
	public int getMinOccurs() {
		return minOccurs;
	}

	/**
	 * @param minOccurs the minOccurs to set
	 */
	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	/**
	 * @return the maxOccurs
	 */
	public int getMaxOccurs() {
		return maxOccurs;
	}

	/**
	 * @param maxOccurs the maxOccurs to set
	 */
	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}
	
	/**
	 * @return the elements
	 */
	public List<Element> getElements() {
		return elements;
	}

	/**
	 * @param elements the elements to set
	 */
	public void setElements(List<Element> elements) {
		this.elements = elements;
	}

	/**
	 * @see com.ibm.bscape.object.transform.xsd.BaseElement#serialize(com.ibm.bscape.object.transform.NameSpacePrefixGenerator)
	 */
	@Override
	public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator) 
	{
		StringBuffer buffer = new StringBuffer();
		String tabs = getTabs();
		
		buffer.append(tabs + "<xsd:sequence");
		if (id != null)
		{
			buffer.append(" id=\"" + id + "\"" );
		}
		
		// A bound of 1 is the schema default, so it is omitted, and a negative minOccurs is
		// skipped too; for example, 0 writes minOccurs="0".
		if (minOccurs != 1 && minOccurs >= 0)
		{
			buffer.append(" minOccurs=\"" + minOccurs + "\"");
		}
		// -1 becomes unbounded; any other negative value writes nothing.
		if (maxOccurs == -1)
		{
			buffer.append(" maxOccurs=\"unbounded\"");
		}
		else if (maxOccurs != 1 && maxOccurs >= 0)
		{
			buffer.append(" maxOccurs=\"" + maxOccurs + "\"");
		}
		buffer.append(">\r\n");
		
		for (Element element: elements)
		{
			// Each element's depth is set again on every call, so a sequence at depth 2 writes its
			// elements at 3 tabs.
			element.setNumberOfTabs(getNumberOfTabs() + 1);
			buffer.append(element.serialize(nameSpacePrefixGenerator));
		}
		
		buffer.append(tabs + "</xsd:sequence>" + "\r\n");
		return buffer.toString();
	}
}
