/*
 * Collects the repeated FaceName children of FaceNames_Type into one list that JAXB reads and
 * writes by field.
 */
package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FaceNames_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "faceName"
})
public class FaceNamesType {

    @XmlElement(name = "FaceName")
    protected List<FaceNameType> faceName;

    // Creates the list on first use and hands back the field itself, so edits to it change this
    // object.
    public List<FaceNameType> getFaceName() {
        if (faceName == null) {
            faceName = new ArrayList<FaceNameType>();
        }
        return this.faceName;
    }

}
