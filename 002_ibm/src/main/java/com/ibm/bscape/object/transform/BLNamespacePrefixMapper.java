package com.ibm.bscape.object.transform;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Supplies the JAXB marshaller with prefixes from the document's map plus a fixed set of standard
 * namespaces.
 */
public class BLNamespacePrefixMapper extends NamespacePrefixMapper implements TransformConstants{

	/**
     * Name space URI to prefix mapping assigned at the document level.
     */
    Map<String, String> nameSpacePrefixMap = null;
    
    String[] preDeclaredNSUris = null;
    /**
     * No parameters Constructor
     */
    public BLNamespacePrefixMapper()
    {
    	
    }
    
    /**
     * Returns the prefix/URI pairs built by the map constructor. It is null when the no-argument
     * constructor was used.
     */
    public String[] getPreDeclaredNamespaceUris2() 
    {
    	return preDeclaredNSUris;
    }
    
    
    /**
     * Constructor that takes in a NameSpace to Prefix Mapping
     * HashMap. Saves it as a member variable, adds the standard
     * BPMN, BL, fabric, xsd, xmi and xsi namespace prefixes to it and
     * builds the pre-declared prefix/URI pairs from the result.
     * @param nameSpacePrefixMap
     */
    public BLNamespacePrefixMapper(Map<String, String> nameSpacePrefixMap)
    {
    	// The map is kept by reference and changed: the caller's map gains the standard
    	// entries, which replace any prefixes it already had for those URIs. A null map throws
    	// NullPointerException.
    	this.nameSpacePrefixMap = nameSpacePrefixMap;
		this.nameSpacePrefixMap.put("http://schema.omg.org/spec/BPMN/2.0","bpmn");
		// The beta vocabulary namespace gets bpmnx only while no other namespace of the document,
		// such as the final vocabulary namespace, has that prefix: one prefix on the root for two
		// namespaces is not XML.
		if (!this.nameSpacePrefixMap.containsValue("bpmnx"))
			this.nameSpacePrefixMap.put("http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary","bpmnx");
		this.nameSpacePrefixMap.put("http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric","fabric");
		this.nameSpacePrefixMap.put("http://www.w3.org/2001/XMLSchema","xsd");
		this.nameSpacePrefixMap.put("http://www.omg.org/XMI","xmi");
		
		this.nameSpacePrefixMap.put("http://www.w3.org/2001/XMLSchema-instance","xsi");
		String strNS = "";
		
		// Each map key takes two slots, prefix first and then URI. For example, 8 keys need 16
		// slots. Pair order follows HashMap iteration.
		preDeclaredNSUris = new String[this.nameSpacePrefixMap.size() * 2];
		Set<String> mySet = this.nameSpacePrefixMap.keySet();
		Iterator<String> myIt = mySet.iterator();
		int i = 0;
		while(myIt.hasNext())
		{
			strNS = myIt.next();
			preDeclaredNSUris[i] = this.nameSpacePrefixMap.get(strNS);
			preDeclaredNSUris[i + 1] = strNS;
			i += 2;
		}
    }
    
    /**
     * Returns preferred prefix for the namespace specified. It checks if the mapping exists defined
     * if yes, it returns that or it returns the value of suggestion
     * 
     */
	public String getPreferredPrefix(String namespaceUri,
			String suggestion, boolean requirePrefix) {
		
		// The requirePrefix flag is not consulted; unmapped URIs get JAXB's suggestion.
		if(nameSpacePrefixMap != null && nameSpacePrefixMap.size() >0){
				if (nameSpacePrefixMap.containsKey(namespaceUri))
				return (String) nameSpacePrefixMap.get(namespaceUri);
			else
				return suggestion;
		}
		else
			return suggestion;
	}

}
