package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes a Schema to a stream. Every call uses the one prefix generator built from the map given
 * at construction.
 */
public class Marshaller 
{
	private NameSpacePrefixGenerator nameSpacePrefixGenerator = null;
	private Schema schema = null;
	
	/**
	 * Constructor 
	 * 
	 * @param preNSPrefixMap
	 */
	public Marshaller(HashMap<String,String> preNSPrefixMap)
	{
		this.nameSpacePrefixGenerator = new NameSpacePrefixGenerator(preNSPrefixMap);
	}
	
	/**
	 * Constructor for one schema, whose own prefix map feeds the prefix generator.
	 * 
	 * @param schema
	 */
	public Marshaller(Schema schema)
	{
		this(schema.getNSPrefixMap());
		this.schema = schema;
	}
	
	/**
	 * Marshall the schema given at construction.
	 * 
	 * @param out
	 */
	public void marshal(OutputStream out) throws IOException
	{
		marshal(out, this.schema);
	}
	
	/**
	 * Marshall the schema.
	 * 
	 * @param out
	 * @param schema
	 */
	public void marshal(OutputStream out,Schema schema) throws IOException
	{
		schema.serialize(out, this.nameSpacePrefixGenerator);
	}
}
