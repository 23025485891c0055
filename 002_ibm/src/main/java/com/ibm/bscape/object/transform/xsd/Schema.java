package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;
import com.ibm.bscape.object.transform.TransformConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An XSD document: header, namespace declarations and target namespace, then imports and top-level
 * elements. serialize writes them in that order.
 */
public class Schema implements TransformConstants
{
	private String id;
	private String xmlns;
	private String targetNamespace;
	private String version;
	private List<Attribute> attributes = new ArrayList<Attribute>();
	private List<String> NSPrefixList = new ArrayList<String>();
	// Namespace URI to prefix, filled while the schema content is built.
	private HashMap<String, String> NSPrefixMap = new HashMap<String, String>();
	/**
	 * Declared with a wildcard so that a list of any RootElement subtype can be set. Because of
	 * the wildcard, elements cannot be added through getRootElements.
	 */
	private List<? extends RootElement> rootElements = new ArrayList<RootElement>();
	private List<Import> imports = new ArrayList<Import>();
	
	/**
	 * @return the list of namespace prefixes
	 */
	public List<String> getNSPrefixList() {
		return NSPrefixList;
	}

	/** 
	 * Set the namespace prefix list.
	 * 
	 * @param prefixList
	 */
	public void setNSPrefixList(List<String> prefixList) {
		NSPrefixList = prefixList;
	}
	
	/**
	 * @return the imports
	 */
	public HashMap<String, String> getNSPrefixMap() {
		return NSPrefixMap;
	}

	public List<Import> getImports() {
		return imports;
	}

	/**
	 * @param imports the imports to set
	 */
	public void setImports(List<Import> imports) {
		this.imports = imports;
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
	 * @return the xmlns
	 */
	public String getXmlns() {
		return xmlns;
	}

	/**
	 * @param xmlns the xmlns to set
	 */
	public void setXmlns(String xmlns) {
		this.xmlns = xmlns;
	}

	/**
	 * @return the targetNamespace
	 */
	public String getTargetNamespace() {
		return targetNamespace;
	}

	/**
	 * @param targetNamespace the targetNamespace to set
	 */
	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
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
	 * @return the rootElements
	 */
	public List<? extends RootElement> getRootElements() {
		return rootElements;
	}

	/**
	 * @param rootElements the rootElements to set
	 */
	public void setRootElements(List<? extends RootElement> rootElements) {
		this.rootElements = rootElements;
	}
	
	/**
	 * Serialize this schema to the given output stream.
	 * 
	 * @param out
	 * @param nameSpacePrefixGenerator The namespace prefix generator
	 * @throws IOException 
	 */
	public void serialize(OutputStream out,NameSpacePrefixGenerator nameSpacePrefixGenerator) throws IOException 
	{
		StringBuffer buffer = new StringBuffer();
		// Header 
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		buffer.append("<xsd:schema ");
		
		// The header is written with the schema tag left open. The namespace declarations and
		// targetNamespace complete it, and its bracket closes only after targetNamespace.
		out.write(buffer.toString().getBytes("UTF-8"));
		buffer.setLength(0);
		
		// Namespaces
		boolean foundXSDPrefix = false;
		// The namespaces of the prefix map are declared too, after those of the list.
		List<String> nameSpaces = new ArrayList<String>(NSPrefixList);
		for (String nameSpace : NSPrefixMap.keySet())
		{
			if (!nameSpaces.contains(nameSpace))
			{
				nameSpaces.add(nameSpace);
			}
		}
		// Prefix lookups go through the same generator that children later use for type and ref
		// QNames.
		for (int i = 0; i < nameSpaces.size(); i++)
		{
			String nameSpace = nameSpaces.get(i);
			String prefix = nameSpacePrefixGenerator.getPrefix(nameSpace);
			
			// The match counts only when the generator maps the XML Schema namespace to xsd, the
			// prefix every child tag uses literally.
			if ("xsd".equals(prefix) && "http://www.w3.org/2001/XMLSchema".equals(nameSpace))
			{
				foundXSDPrefix = true;
			}
			buffer.append("xmlns:");
			buffer.append(prefix);
			buffer.append("=\"");
			buffer.append(nameSpace);
			buffer.append("\"\r\n");			
		}
		
		// If the schema prefix was not found add it. 
		if (!foundXSDPrefix)
		{
			buffer.append("xmlns:");
			buffer.append("xsd");
			buffer.append("=\"");
			buffer.append("http://www.w3.org/2001/XMLSchema");
			buffer.append("\"\r\n");	
		}
		
		// Target namespace 
		buffer.append("targetNamespace=\"");
		buffer.append(this.targetNamespace);
		buffer.append("\">\r\n");
		out.write(buffer.toString().getBytes("UTF-8"));
		buffer.setLength(0);
		
		// Write out the imports
		for (int i = 0; i < this.imports.size() ; i++)
		{
			Import iimport = this.imports.get(i);
			// Top-level children get one tab, and each one nests its own children a further level
			// deeper.
			iimport.setNumberOfTabs(1);
			String tmp = iimport.serialize(nameSpacePrefixGenerator) + "\r\n";
			out.write(tmp.getBytes("UTF-8"));
		}
		
		// Write out the root elements
		for (int i = 0; i < rootElements.size(); i++)
		{
			rootElements.get(i).setNumberOfTabs(1);
			String tmp = rootElements.get(i).serialize(nameSpacePrefixGenerator) + "\r\n";
			out.write(tmp.getBytes("UTF-8"));
		}
		
		buffer.append("</xsd:schema>");
		out.write(buffer.toString().getBytes("UTF-8"));		
	}
}
