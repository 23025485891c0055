package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds a WSDL definitions document: its target namespace, the namespaces to declare, imports and
 * top-level elements. serialize writes them out in that order.
 */
public class Wsdl implements WSDLConstants 
{
	private String targetNamespace;
	private List<String> NSPrefixList = new ArrayList<String>();
	// Namespace URI to prefix, filled while the WSDL content is built.
	private HashMap<String, String> NSPrefixMap = new HashMap<String, String>();
	private List<WSDLImport> imports = new ArrayList<WSDLImport>();
	private List<RootElement> rootElements = new ArrayList<RootElement>();
	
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

	public List<WSDLImport> getImports() {
		return imports;
	}

	/**
	 * @param imports the imports to set
	 */
	public void setImports(List<WSDLImport> imports) {
		this.imports = imports;
	}

	/**
	 * @return the rootElements
	 */
	public List<RootElement> getRootElements() {
		return rootElements;
	}

	/**
	 * @param rootElements the rootElements to set
	 */
	public void setRootElements(List<RootElement> rootElements) {
		this.rootElements = rootElements;
	}

	/**
	 * Serialize this wsdl to the given output stream.
	 * 
	 * @param out
	 * @param nameSpacePrefixGenerator The namespace prefix generator
	 * @throws IOException 
	 */
	public void serialize(OutputStream out,NameSpacePrefixGenerator nameSpacePrefixGenerator) throws IOException 
	{
		StringBuffer buffer = new StringBuffer();
		// Header 
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("\r\n");
		// The opening tag is left open here. The namespace declarations and the targetNamespace
		// attribute complete it, and its closing bracket is written only after targetNamespace.
		buffer.append("<wsdl:definitions ");
		buffer.append("xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" ");
		
		out.write(buffer.toString().getBytes("UTF-8"));
		buffer.setLength(0);
		
		// Namespaces: those of the list, then those of the prefix map
		List<String> nameSpaces = new ArrayList<String>(NSPrefixList);
		for (String nameSpace : NSPrefixMap.keySet())
		{
			if (!nameSpaces.contains(nameSpace))
			{
				nameSpaces.add(nameSpace);
			}
		}
		for (int i = 0; i < nameSpaces.size(); i++)
		{
			String nameSpace = nameSpaces.get(i);
			// Prefixes come from the same generator that children use for type and ref QNames, so
			// the declared prefixes match the ones used in attribute values.
			String prefix = nameSpacePrefixGenerator.getPrefix(nameSpace);
			buffer.append("xmlns:");
			buffer.append(prefix);
			buffer.append("=\"");
			buffer.append(nameSpace);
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
			WSDLImport iimport = this.imports.get(i);
			// Imports and root elements sit one tab below definitions, and their own children
			// indent further from this depth.
			iimport.setNumberOfTabs(1);
			// Each child is written in list order with an extra line break after it.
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
		
		buffer.append("</wsdl:definitions>");
		out.write(buffer.toString().getBytes("UTF-8"));		
	}
}
