package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConnectionABCD_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectionABCD_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "xOrYOrA"
})
public class ConnectionABCDType
    extends NamedIndexedRowType
{

    // All six element kinds share one list, so their interleaved order from the document is kept
    // on a round trip. Marshalling picks the element name from each item's class. An item of any
    // class not listed here cannot be written.
    @XmlElements({
        @XmlElement(name = "D", type = DType.class),
        @XmlElement(name = "C", type = CType.class),
        @XmlElement(name = "B", type = BType.class),
        @XmlElement(name = "Y", type = YType.class),
        @XmlElement(name = "A", type = AType.class),
        @XmlElement(name = "X", type = XType.class)
    })
    protected List<Object> xOrYOrA;

    /**
     * Gets the value of the xOrYOrA property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the xOrYOrA property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getXOrYOrA().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DType }
     * {@link CType }
     * {@link BType }
     * {@link YType }
     * {@link AType }
     * {@link XType }
     * 
     * 
     */
    public List<Object> getXOrYOrA() {
        // The list is created lazily, so this getter never returns null. The list is typed as
        // Object, so a cast is needed after checking the class of each item.
        if (xOrYOrA == null) {
            xOrYOrA = new ArrayList<Object>();
        }
        return this.xOrYOrA;
    }

}
