/*
 * A binding for a set of tags, each written as a repeated Name element.
 */
package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TagsType", namespace = "http://www.ibm.com/bscape/xml/objects", propOrder = {
    "name"
})
public class TagsType {

    @XmlElement(name = "Name")
    protected List<String> name;

    // Each string in the list becomes one Name element. The list is created lazily, so it never
    // returns null and changes to it are kept.
    public List<String> getName() {
        if (name == null) {
            name = new ArrayList<String>();
        }
        return this.name;
    }

}
