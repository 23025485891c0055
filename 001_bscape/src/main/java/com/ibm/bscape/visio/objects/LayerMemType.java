package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB sets the list field directly, and it may be null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayerMem_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "layerMember"
})
public class LayerMemType
    extends RowType
{

    // Each LayerMember child element becomes one list entry, in document order.
    @XmlElement(name = "LayerMember")
    protected List<LayerMemberType> layerMember;

    /**
     * Gets the value of the layerMember property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the layerMember property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLayerMember().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LayerMemberType }
     * 
     * 
     */
    public List<LayerMemberType> getLayerMember() {
        // Lazy creation keeps this getter from ever returning null.
        if (layerMember == null) {
            layerMember = new ArrayList<LayerMemberType>();
        }
        return this.layerMember;
    }

}
