package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SnapAngles_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SnapAngles_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "snapAngle"
})
public class SnapAnglesType {

    // Each SnapAngle element maps to one list entry, kept in document order.
    @XmlElement(name = "SnapAngle")
    protected List<SnapAngleType> snapAngle;

    /**
     * Gets the value of the snapAngle property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the snapAngle property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSnapAngle().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SnapAngleType }
     * 
     * 
     */
    public List<SnapAngleType> getSnapAngle() {
        // The list is created lazily so the getter never returns null. There is no setter, so
        // callers add entries to the list returned here.
        if (snapAngle == null) {
            snapAngle = new ArrayList<SnapAngleType>();
        }
        return this.snapAngle;
    }

}
