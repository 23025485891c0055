/*
 * Holds a text value and writes it out as one indented wsdl:documentation element, followed by
 * CRLF, as part of the serialized WSDL.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;

public class Documentation extends RootElement  {
	
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	public String serialize(NameSpacePrefixGenerator nsPrefixGenerator) {
		StringBuffer returnString = new StringBuffer();
		
		String tabs = getTabs();
		returnString.append(tabs + "<"  + "wsdl:documentation" + ">");
		// The content is added exactly as stored, with no escaping, so any markup it holds becomes
		// part of the XML.
		returnString.append(content);
		returnString.append("</"  + "wsdl:documentation" + ">").append("\r\n");
		
		return returnString.toString();
	}

}
