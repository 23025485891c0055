/*
 * Binds an escalation root element with one optional structureRef QName attribute, shaped the same
 * as TError; JAXB reads and writes the field directly rather than through the accessors.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tEscalation", namespace = "http://schema.omg.org/spec/BPMN/2.0")
public class TEscalation extends TRootElement {

	@XmlAttribute
	protected QName structureRef;

	public QName getStructureRef() {
		return structureRef;
	}

	public void setStructureRef(QName value) {
		this.structureRef = value;
	}

}
