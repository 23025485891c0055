/*
 * Writes an XSD annotation element: each string in the documentation list becomes one
 * xsd:documentation child, one tab deeper than the wrapper's getTabs indent, with CRLF line
 * endings.
 */
package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

import java.util.ArrayList;
import java.util.List;

public class Annotation extends BaseElement {
	private List<String> documentations=new ArrayList<String>(); 
	
	public Annotation(){
		
	}

	/**
	 * Returns the live list, so callers fill in documentation by adding to it directly.
	 */
	public List<String> getDocumentations() {
		return documentations;
	}


	public String serialize(NameSpacePrefixGenerator nameSpacePrefixGenerator) {
		StringBuffer ret=new StringBuffer();
		String tabs=this.getTabs();
		if(documentations.size()>=0){
		ret.append(tabs+"<xsd:annotation>"+"\r\n");
		for(java.lang.String documentation:documentations){
			ret.append(tabs+"\t<xsd:documentation>");
			// Text is appended unchanged, so it must already be valid XML content.
			ret.append(documentation);
			ret.append("</xsd:documentation>"+"\r\n");
		}
		ret.append(tabs+"</xsd:annotation>"+"\r\n");
		}
		return ret.toString();
	}

}
