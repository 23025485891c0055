package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Tabs_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tabs_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "tab"
})
public class TabsType
    extends IndexedRowType
{

    // Each Tab element becomes one TabType entry, in document order.
    @XmlElement(name = "Tab")
    protected List<TabType> tab;

    /**
     * Gets the value of the tab property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tab property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTab().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TabType }
     * 
     * 
     */
    public List<TabType> getTab() {
        // The list is created on first use, so the result is never null. Changes made to the
        // returned list are what gets marshalled.
        if (tab == null) {
            tab = new ArrayList<TabType>();
        }
        return this.tab;
    }

}
