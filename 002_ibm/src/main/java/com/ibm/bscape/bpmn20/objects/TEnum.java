/*
 * Binds an enumeration restriction as a list of entries. Both the type and its entry elements use
 * a business-vocabulary namespace rather than the BPMN 2.0 one.
 */
package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tEnum", namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", propOrder = { "enumEntry" })
public class TEnum extends TRestriction {

	@XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary")
	protected List<TEnumEntry> enumEntry;

	// Lazy getter; entries are added through the returned list.
	public List<TEnumEntry> getEnumEntry() {
		if (enumEntry == null) {
			enumEntry = new ArrayList<TEnumEntry>();
		}
		return this.enumEntry;
	}

}
