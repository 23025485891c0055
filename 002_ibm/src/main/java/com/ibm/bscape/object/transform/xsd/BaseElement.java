package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;
import com.ibm.bscape.object.transform.TransformConstants;

import javax.xml.namespace.QName;

/**
 * Base for every serializable schema node. It carries the indentation depth, which a parent sets
 * before asking a child to serialize.
 */
public abstract class BaseElement implements TransformConstants
{
	private int numberOfTabs = 0;

	/**
	 * @return the numberOfTabs
	 */
	public int getNumberOfTabs() {
		return numberOfTabs;
	}

	/**
	 * @param numberOfTabs the numberOfTabs to set
	 */
	public void setNumberOfTabs(int numberOfTabs) {
		this.numberOfTabs = numberOfTabs;
	}
	
	/**
	 * @return the tabs
	 */
	public String getTabs()
	{
		// One tab per level: a depth of 2 gives two tab characters, and zero or a negative depth
		// gives an empty string.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < this.numberOfTabs; i++)
		{
			buffer.append('\t');
		}
		return buffer.toString();
	}

	/**
	 * Serialise this object and return the data as a String. 
	 * 
	 * @param nameSpacePrefixGenerator
	 * @return A String containing the XML data of the Object.
	 */
	public abstract String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator);
	
	/**
	 * Serialize a QName.
	 * 
	 * @param qname
	 * @param nameSpacePrefixGenerator
	 * @return the QName as prefix:localPart
	 */
	protected String serializeQName(QName qname, NameSpacePrefixGenerator nameSpacePrefixGenerator)
	{
		// The prefix is looked up by namespace URI through the generator the document header also
		// uses, so it agrees with the xmlns declarations.
		String prefix = nameSpacePrefixGenerator.getPrefix(qname.getNamespaceURI());
		String serializedQName = prefix + ":" + qname.getLocalPart();
		return serializedQName;
	}

	/**
	 * Escapes a value for a double-quoted XML attribute. A null value stays null.
	 */
	protected static String escapeAttributeValue(String value)
	{
		if (value == null)
		{
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
