/*
 * Holds a collection of document sets, bound by JAXB field access to the tDocumentSets schema type
 * and usable as a root element, next to the inherited base content.
 */
package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This object contains the definition for: 
 * 	DocumentSets -- A collection of document set 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDocumentSets", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", propOrder = { "documentSet" })
@XmlRootElement
public class TDocumentSets extends TBaseContent {

    protected List<TDocumentSet> documentSet;

    // Creates the list on first call, so callers never get null and add entries to the returned
    // list directly.
    public List<TDocumentSet> getDocumentSet() {
        if (documentSet == null) {
            documentSet = new ArrayList<TDocumentSet>();
        }
        return this.documentSet;
    }
}
