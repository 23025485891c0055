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
 * Java class for Connection_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Connection_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "xOrYOrDirX"
})
public class ConnectionType
    extends NamedIndexedRowType
{

    // All seven element kinds share one list in document order. On marshal, each item's class
    // decides its element name, so only these listed classes can be written.
    @XmlElements({
        @XmlElement(name = "AutoGen", type = AutoGenType.class),
        @XmlElement(name = "Type", type = TypeType.class),
        @XmlElement(name = "DirY", type = DirYType.class),
        @XmlElement(name = "DirX", type = DirXType.class),
        @XmlElement(name = "Y", type = YType.class),
        @XmlElement(name = "X", type = XType.class),
        @XmlElement(name = "Prompt", type = PromptType.class)
    })
    protected List<CellType> xOrYOrDirX;

    /**
     * Gets the value of the xOrYOrDirX property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the xOrYOrDirX property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getXOrYOrDirX().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AutoGenType }
     * {@link TypeType }
     * {@link DirYType }
     * {@link DirXType }
     * {@link YType }
     * {@link XType }
     * {@link PromptType }
     * 
     * 
     */
    public List<CellType> getXOrYOrDirX() {
        // The list is created lazily and never returns null. Items need an instanceof check before
        // being treated as a specific cell kind.
        if (xOrYOrDirX == null) {
            xOrYOrDirX = new ArrayList<CellType>();
        }
        return this.xOrYOrDirX;
    }

}
