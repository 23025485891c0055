package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import javax.xml.namespace.QName;

/**
 * An xsd:attribute declaration. Fields left null are omitted from the output.
 */
public class Attribute extends BaseElement
{
	private String defaultValue;
	private String id;
	private String name;
	private QName type;
	private QName ref;
	private String use;
	
	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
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
	 * @return the type
	 */
	public QName getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(QName type) {
		this.type = type;
	}

	/**
	 * @return the ref
	 */
	public QName getRef() {
		return ref;
	}

	/**
	 * @param ref the ref to set
	 */
	public void setRef(QName ref) {
		this.ref = ref;
	}
	
	/**
	 * @return the use
	 */
	public String getUse() {
		return use;
	}

	/**
	 * @param use the use to set
	 */
	public void setUse(String use) {
		this.use = use;
	}

	/**
	 * @see com.ibm.bscape.object.transform.xsd.BaseElement#serialize(com.ibm.bscape.object.transform.NameSpacePrefixGenerator)
	 */
	@Override
	public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator) 
	{
		StringBuffer buffer = new StringBuffer();
		String tabs = getTabs();
		
		buffer.append(tabs + "<xsd:attribute ");
		if (id != null)
		{
			buffer.append(" id=\"" + id + "\"" );
		}
		if (name != null)
		{
			buffer.append(" name=\"" + name + "\"");
		}
		// type takes precedence over ref, so when both are set only type is written.
		if (type != null)
		{
			buffer.append(" type=\"" + serializeQName(type, nameSpacePrefixGenerator) + "\"");
		}
		else if (ref != null)
		{
			buffer.append(" ref=\"" + serializeQName(ref,nameSpacePrefixGenerator) + "\"");
		}
		if (defaultValue != null)
		{
			buffer.append(" default=\"" + escapeAttributeValue(defaultValue) + "\"");
		}
		if (use != null)
		{
			buffer.append(" use=\"" + use + "\"");
		}
		// Written as a start and end tag pair rather than a self-closing tag. The end tag goes on
		// its own line at the same indent as the start tag.
		buffer.append(">\r\n");
		buffer.append(tabs + "</xsd:attribute >" + "\r\n");
		return buffer.toString();
	}
}
