/*
 * Wraps a list of included document references for the tIncludedDocRefs schema type; the getter
 * creates the list on first use, so it never returns null, and changes go through the returned
 * list.
 */
package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tIncludedDocRefs", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", propOrder = { "includedDocRef" })
public class TIncludedDocRefs {

	protected List<TIncludedDocRef> includedDocRef;

	public List<TIncludedDocRef> getIncludedDocRef() {
		if (includedDocRef == null) {
			includedDocRef = new ArrayList<TIncludedDocRef>();
		}
		return this.includedDocRef;
	}
}
