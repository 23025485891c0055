/*
 * Holds a list of baseline references for the tReferencedDocRefs schema type; the getter builds
 * the list on first call and returns that same list, never null.
 */
package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tReferencedDocRefs", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", propOrder = { "baseLineRef" })
public class TReferencedDocRefs {

	protected List<TBaseLineRef> baseLineRef;

	public List<TBaseLineRef> getBaseLineRef() {
		if (baseLineRef == null) {
			baseLineRef = new ArrayList<TBaseLineRef>();
		}
		return this.baseLineRef;
	}
}
