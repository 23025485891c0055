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
