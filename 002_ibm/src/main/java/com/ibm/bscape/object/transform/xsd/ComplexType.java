package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * An xsd:complexType whose optional sequence and attributes are written as nested children.
 */
public class ComplexType extends RootElement
{
	private String name;
	private String id;
	private boolean isAbstract = false;
	private List<Attribute> attributes = new ArrayList<Attribute>();
	private Sequence sequence = null;
	
	/**
	 * @return the sequence
	 */
	public Sequence getSequence() {
		return sequence;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(Sequence sequence) {
		this.sequence = sequence;
	}
	
	/**
	 * @return the isAbstract
	 */
	public boolean isAbstract() {
		return isAbstract;
	}

	/**
	 * @param isAbstract the isAbstract to set
	 */
	public void setAbstract(boolean isAbstract) {
		this.isAbstract = isAbstract;
	}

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
	 * @see com.ibm.bscape.object.transform.xsd.BaseElement#serialize(com.ibm.bscape.object.transform.NameSpacePrefixGenerator)
	 */
	@Override
	public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator) 
	{
		StringBuffer buffer = new StringBuffer();
		String tabs = getTabs();
		
		buffer.append(tabs + "<xsd:complexType");
		if (id != null)
		{
			buffer.append(" id=\"" + id + "\"" );
		}
		if (name != null)
		{
			buffer.append(" name=\"" + name + "\"");
		}
		// abstract is written only when true, because false is the schema default.
		if (isAbstract == true)
		{
			buffer.append(" abstract=\"" + isAbstract + "\"");
		}
		buffer.append(">" + "\r\n");
		buffer.append(serializeAnnotation(nameSpacePrefixGenerator));
		
		// The sequence is always written before the attributes, matching the XSD order of content
		// model first, then attribute declarations.
		if (sequence != null)
		{
			// Children are indented one level deeper than this element, so a parent must set this
			// element's depth before calling serialize.
			sequence.setNumberOfTabs(getNumberOfTabs() + 1);
			buffer.append(sequence.serialize(nameSpacePrefixGenerator));
		}
		
		for (Attribute attribute: attributes)
		{
			attribute.setNumberOfTabs(getNumberOfTabs() + 1);
			buffer.append(attribute.serialize(nameSpacePrefixGenerator));
		}
		
		buffer.append(tabs + "</xsd:complexType>" + "\r\n");
		return buffer.toString();
	}
}
