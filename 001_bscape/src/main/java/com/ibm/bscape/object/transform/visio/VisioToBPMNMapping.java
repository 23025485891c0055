/*
 * Root visioToBPMNMapping element: an ordered list of compassGroup children, each grouping source
 * shapes under its own BPMN attributes.
 */
package com.ibm.bscape.object.transform.visio;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "compassGroup"
})
@XmlRootElement(name = "visioToBPMNMapping")
public class VisioToBPMNMapping {

    @XmlElement(required = true)
    protected List<CompassGroup> compassGroup;

    // Lazily creates the list and returns it live; callers fill the mapping by adding to it.
    public List<CompassGroup> getCompassGroup() {
        if (compassGroup == null) {
            compassGroup = new ArrayList<CompassGroup>();
        }
        return this.compassGroup;
    }

}
