/*
 * A binding for a response status, held as a repeated list of name-value pairs.
 */
package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseStatusType", namespace = "http://www.ibm.com/bscape/xml/objects", propOrder = {
    "nameValuePair"
})
public class ResponseStatusType {

    @XmlElement(name = "NameValuePair")
    protected List<NameValuePairType> nameValuePair;

    // The list is created empty on first call, so this never returns null. There is no setter, so
    // callers add to the live list that is returned.
    public List<NameValuePairType> getNameValuePair() {
        if (nameValuePair == null) {
            nameValuePair = new ArrayList<NameValuePairType>();
        }
        return this.nameValuePair;
    }

}
