package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

/**
 * An xsd:import. namespace is always written, while id and schemaLocation are written only when
 * set.
 */
public class Import extends BaseElement
{
	private String id;
	private String namespace;
	private String schemaLocation;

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
	 * @return the namespace
	 */
	public String getNamespace() {
		return namespace;
	}

	/**
	 * @param namespace the namespace to set
	 */
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	
	/**
	 * @return the schemaLocation
	 */
	public String getSchemaLocation() {
		return schemaLocation;
	}

	/**
	 * @param schemaLocation the schemaLocation to set
	 */
	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}
	
	/**
	 * @see com.ibm.bscape.object.transform.xsd.BaseElement#serialize(com.ibm.bscape.object.transform.NameSpacePrefixGenerator)
	 */
	@Override
	public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator) 
	{
		StringBuffer buffer = new StringBuffer();
		// Indentation comes from the depth set by the parent, which is one tab for imports
		// directly under a schema.
		String tabs = getTabs();
		
		buffer.append(tabs + "<xsd:import ");
		if (id != null)
		{
			buffer.append(" id=\"" + id + "\"" );
		}
		buffer.append(" namespace=\"" + namespace + "\"");
		if (schemaLocation != null)
		{
			buffer.append(" schemaLocation=\"" + schemaLocation + "\"");
		}
		buffer.append(" />" + "\r\n");
		return buffer.toString();
	}
}
