package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XForm1D_Type complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="XForm1D_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://schemas.microsoft.com/visio/2003/core}Row_Type">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="EndY" type="{http://schemas.microsoft.com/visio/2003/core}EndY_Type"/>
 *         &lt;element name="EndX" type="{http://schemas.microsoft.com/visio/2003/core}EndX_Type"/>
 *         &lt;element name="BeginY" type="{http://schemas.microsoft.com/visio/2003/core}BeginY_Type"/>
 *         &lt;element name="BeginX" type="{http://schemas.microsoft.com/visio/2003/core}BeginX_Type"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XForm1D_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "beginXOrBeginYOrEndX"
})
public class XForm1DType
    extends RowType
{

    // One list holds all four cell kinds in document order, since the choice repeats without limit
    // and cells may be mixed or repeated. On output, each entry's element name comes from its
    // runtime class, so only EndYType, EndXType, BeginYType and BeginXType instances have a name
    // here.
    @XmlElements({
        @XmlElement(name = "EndY", type = EndYType.class),
        @XmlElement(name = "EndX", type = EndXType.class),
        @XmlElement(name = "BeginY", type = BeginYType.class),
        @XmlElement(name = "BeginX", type = BeginXType.class)
    })
    protected List<CellType> beginXOrBeginYOrEndX;

    /**
     * Gets the value of the beginXOrBeginYOrEndX property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the beginXOrBeginYOrEndX property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getBeginXOrBeginYOrEndX().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link EndYType }
     * {@link EndXType }
     * {@link BeginYType }
     * {@link BeginXType }
     * 
     * 
     */
    public List<CellType> getBeginXOrBeginYOrEndX() {
        // Created lazily so the getter never returns null. With no setter, all changes go through
        // the returned list.
        if (beginXOrBeginYOrEndX == null) {
            beginXOrBeginYOrEndX = new ArrayList<CellType>();
        }
        return this.beginXOrBeginYOrEndX;
    }

}
