/*
 * Marks a document reference as referenced; it keeps the inherited reference fields unchanged and
 * only binds them to its own schema type name.
 */
package com.ibm.bscape.xsd.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tReferencedDocRef", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base")
public class TReferencedDocRef extends TDocRef{
	

}
