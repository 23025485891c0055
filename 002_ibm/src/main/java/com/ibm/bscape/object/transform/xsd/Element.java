package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import java.math.BigInteger;

import javax.xml.namespace.QName;

/**
 * An xsd:element, used both at the top level and inside a sequence. Its occurrence bounds default
 * to 1.
 */
public class Element extends RootElement
{
	private int minOccurs = 1;
	private int maxOccurs = 1;
	private String defaultValue;
	private String id;
	private String name;
	private QName type;
	private QName ref;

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
	 * @param minOccurs the minOccurs to set, as a schema value; null keeps the current bound
	 */
	public void setMinOccurs(BigInteger minOccurs) {
		if (minOccurs != null) {
			this.minOccurs = minOccurs.intValue();
		}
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
	 * @param maxOccurs the maxOccurs to set, as a schema value; "unbounded" gives -1 and null keeps
	 *        the current bound
	 */
	public void setMaxOccurs(String maxOccurs) {
		if ("unbounded".equals(maxOccurs)) {
			this.maxOccurs = -1;
		} else if (maxOccurs != null) {
			this.maxOccurs = Integer.parseInt(maxOccurs);
		}
	}
	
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
	 * @see com.ibm.bscape.object.transform.xsd.BaseElement#serialize(com.ibm.bscape.object.transform.NameSpacePrefixGenerator)
	 */
	@Override
	public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator) 
	{
		StringBuffer buffer = new StringBuffer();
		String tabs = getTabs();
		
		buffer.append(tabs + "<xsd:element");
		if (id != null)
		{
			buffer.append(" id=\"" + id + "\"" );
		}
		if (name != null)
		{
			buffer.append(" name=\"" + name + "\"");
		}
		// minOccurs is omitted when it equals the default of 1 or is negative. For example, 0
		// writes minOccurs="0".
		if (minOccurs != 1 && minOccurs >= 0)
		{
			buffer.append(" minOccurs=\"" + minOccurs + "\"");
		}
		// -1 writes unbounded. Other negative values and 1 are omitted, and a value like 5 writes
		// maxOccurs="5".
		if (maxOccurs == -1)
		{
			buffer.append(" maxOccurs=\"unbounded\"");
		}
		else if (maxOccurs != 1 && maxOccurs >= 0)
		{
			buffer.append(" maxOccurs=\"" + maxOccurs + "\"");
		}
		// When both type and ref are set, only type is written.
		if (type != null)
		{
			buffer.append(" type=\"" + serializeQName(type, nameSpacePrefixGenerator) + "\"");
		}
		else if (ref != null)
		{
			buffer.append(" ref=\"" + serializeQName(ref, nameSpacePrefixGenerator) + "\"");
		}
		if (defaultValue != null)
		{
			buffer.append(" default=\"" + escapeAttributeValue(defaultValue) + "\"");
		}
		// Self-closing unless there is an annotation, which is the only content ever written for an
		// element.
		if (getAnnotation() != null)
		{
			buffer.append(">" + "\r\n");
			buffer.append(serializeAnnotation(nameSpacePrefixGenerator));
			buffer.append(tabs + "</xsd:element>" + "\r\n");
		}
		else
		{
			buffer.append(" />" + "\r\n");
		}
		return buffer.toString();
	}
}
