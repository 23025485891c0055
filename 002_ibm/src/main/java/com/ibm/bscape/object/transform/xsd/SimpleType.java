package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * An xsd:simpleType whose only nested content is its restriction.
 */
public class SimpleType extends RootElement
{
	private String name;
	private String id;
	private List<Attribute> attributes = new ArrayList<Attribute>();
	private Restriction restriction;
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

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
	 * @return the attributes
	 */
	public List<Attribute> getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	/**
	 * @return the restriction
	 */
	public Restriction getRestriction() {
		return restriction;
	}

	/**
	 * @param restriction the restriction to set
	 */
	public void setRestriction(Restriction restriction) {
		this.restriction = restriction;
	}

	/**
	 * @see com.ibm.bscape.object.transform.xsd.BaseElement#serialize(com.ibm.bscape.object.transform.NameSpacePrefixGenerator)
	 */
	@Override
	public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator) 
	{
		StringBuffer buffer = new StringBuffer();
		String tabs = getTabs();
		
		buffer.append(tabs + "<xsd:simpleType");
		if (id != null)
		{
			buffer.append(" id=\"" + id + "\"" );
		}
		if (name != null)
		{
			buffer.append(" name=\"" + name + "\"");
		}
		buffer.append(">" + "\r\n");
		buffer.append(serializeAnnotation(nameSpacePrefixGenerator));
		
		// Without a restriction, the type is written as an empty start and end tag pair.
		if (restriction != null)
		{
			// The restriction's depth is set on every serialize call, one level below this type,
			// so the restriction follows whatever depth its parent currently has.
			restriction.setNumberOfTabs(getNumberOfTabs() + 1);
			buffer.append(restriction.serialize(nameSpacePrefixGenerator));
		}
		
		buffer.append(tabs + "</xsd:simpleType>" + "\r\n");
		return buffer.toString();
	}
}
