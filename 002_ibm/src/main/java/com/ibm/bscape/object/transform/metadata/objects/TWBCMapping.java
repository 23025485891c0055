/*
 * Models the root mapping element as a JAXB-bound list of domain meta-information, read directly
 * from the field and created on first access.
 */
package com.ibm.bscape.object.transform.metadata.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents the top level mapping element
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tWBCMapping", namespace = "http://www.ibm.com/bscape/xml/objects/transform", propOrder = {

    "domainMetaInfo" })
public class TWBCMapping
{
    protected List<TDomainMetaInfo> domainMetaInfo;
    
    public List<TDomainMetaInfo> getDomainMetaInfo()
    {
        // Creates the list lazily, so callers never get null and add entries by changing the
        // returned list itself.
        if (domainMetaInfo == null)
        {
            domainMetaInfo = new ArrayList<TDomainMetaInfo>();
        }
        return this.domainMetaInfo;
    }
}
