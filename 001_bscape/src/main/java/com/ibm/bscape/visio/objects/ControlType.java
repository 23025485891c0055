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
 * Java class for Control_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Control_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "xOrYOrXDyn"
})
public class ControlType
    extends NamedIndexedRowType
{

    // All eight element kinds share one list, so their interleaved order from the document is
    // kept. Marshalling picks the element name from each item's class, so only the listed classes
    // can be written.
    @XmlElements({
        @XmlElement(name = "YCon", type = YConType.class),
        @XmlElement(name = "XCon", type = XConType.class),
        @XmlElement(name = "YDyn", type = YDynType.class),
        @XmlElement(name = "XDyn", type = XDynType.class),
        @XmlElement(name = "Y", type = YType.class),
        @XmlElement(name = "X", type = XType.class),
        @XmlElement(name = "Prompt", type = PromptType.class),
        @XmlElement(name = "CanGlue", type = CanGlueType.class)
    })
    protected List<CellType> xOrYOrXDyn;

    /**
     * Gets the value of the xOrYOrXDyn property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the xOrYOrXDyn property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getXOrYOrXDyn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link YConType }
     * {@link XConType }
     * {@link YDynType }
     * {@link XDynType }
     * {@link YType }
     * {@link XType }
     * {@link PromptType }
     * {@link CanGlueType }
     * 
     * 
     */
    public List<CellType> getXOrYOrXDyn() {
        // The list is created lazily, so this getter never returns null. Items need an instanceof
        // check before use as a specific cell kind.
        if (xOrYOrXDyn == null) {
            xOrYOrXDyn = new ArrayList<CellType>();
        }
        return this.xOrYOrXDyn;
    }

}
