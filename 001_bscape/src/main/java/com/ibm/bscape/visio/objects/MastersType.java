package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds Masters_Type. The propOrder writes every Master element before any MasterShortcut element,
 * whatever order the lists were filled in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Masters_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "master",
    "masterShortcut"
})
public class MastersType {

    @XmlElement(name = "Master")
    protected List<MasterType> master;
    // Shortcuts live in their own list, so the relative order of masters and shortcuts from the
    // input is not kept.
    @XmlElement(name = "MasterShortcut")
    protected List<MasterShortcutType> masterShortcut;

    /**
     * Gets the value of the master property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the master property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMaster().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MasterType }
     * 
     * 
     */
    public List<MasterType> getMaster() {
        // The list is created on first access, so callers never get null. An absent element and an
        // empty list both marshal to no elements.
        if (master == null) {
            master = new ArrayList<MasterType>();
        }
        return this.master;
    }

    /**
     * Gets the value of the masterShortcut property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the masterShortcut property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMasterShortcut().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MasterShortcutType }
     * 
     * 
     */
    public List<MasterShortcutType> getMasterShortcut() {
        if (masterShortcut == null) {
            masterShortcut = new ArrayList<MasterShortcutType>();
        }
        return this.masterShortcut;
    }

}
