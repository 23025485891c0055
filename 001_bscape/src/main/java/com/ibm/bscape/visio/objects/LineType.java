package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Line_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Line_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}Row_Type">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="LineColorTrans" type="{http://schemas.microsoft.com/visio/2003/core}LineColorTrans_Type"/>
 *         &lt;element name="LineColor" type="{http://schemas.microsoft.com/visio/2003/core}LineColor_Type"/>
 *         &lt;element name="BeginArrowSize" type="{http://schemas.microsoft.com/visio/2003/core}BeginArrowSize_Type"/>
 *         &lt;element name="LineCap" type="{http://schemas.microsoft.com/visio/2003/core}LineCap_Type"/>
 *         &lt;element name="EndArrow" type="{http://schemas.microsoft.com/visio/2003/core}EndArrow_Type"/>
 *         &lt;element name="LineWeight" type="{http://schemas.microsoft.com/visio/2003/core}LineWeight_Type"/>
 *         &lt;element name="BeginArrow" type="{http://schemas.microsoft.com/visio/2003/core}BeginArrow_Type"/>
 *         &lt;element name="EndArrowSize" type="{http://schemas.microsoft.com/visio/2003/core}EndArrowSize_Type"/>
 *         &lt;element name="Rounding" type="{http://schemas.microsoft.com/visio/2003/core}Rounding_Type"/>
 *         &lt;element name="LinePattern" type="{http://schemas.microsoft.com/visio/2003/core}LinePattern_Type"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Line_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "lineWeightOrLineColorOrLinePattern"
})
public class LineType
    extends RowType {

    // Each element name in the choice is bound to one concrete cell class. On reading, the name
    // picks the class, and on writing, the entry's runtime class picks the name. Only these ten
    // classes have an element, although the list type accepts any CellType.
    @XmlElements({
        @XmlElement(name = "LineColorTrans", type = LineColorTransType.class),
        @XmlElement(name = "LineColor", type = LineColorType.class),
        @XmlElement(name = "BeginArrowSize", type = BeginArrowSizeType.class),
        @XmlElement(name = "LineCap", type = LineCapType.class),
        @XmlElement(name = "EndArrow", type = EndArrowType.class),
        @XmlElement(name = "LineWeight", type = LineWeightType.class),
        @XmlElement(name = "BeginArrow", type = BeginArrowType.class),
        @XmlElement(name = "EndArrowSize", type = EndArrowSizeType.class),
        @XmlElement(name = "Rounding", type = RoundingType.class),
        @XmlElement(name = "LinePattern", type = LinePatternType.class)
    })
    protected List<CellType> lineWeightOrLineColorOrLinePattern;

    /**
     * Gets the value of the lineWeightOrLineColorOrLinePattern property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lineWeightOrLineColorOrLinePattern property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLineWeightOrLineColorOrLinePattern().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EndArrowSizeType }
     * {@link LinePatternType }
     * {@link RoundingType }
     * {@link LineColorType }
     * {@link BeginArrowType }
     * {@link EndArrowType }
     * {@link LineCapType }
     * {@link BeginArrowSizeType }
     * {@link LineColorTransType }
     * {@link LineWeightType }
     * 
     * 
     */
    public List<CellType> getLineWeightOrLineColorOrLinePattern() {
        // The field stays null until this getter runs or unmarshalling fills it, because field
        // access bypasses the getter. Creating the list here lets callers add to it without a
        // setter. A null list and an empty list both write no child elements.
        if (lineWeightOrLineColorOrLinePattern == null) {
            lineWeightOrLineColorOrLinePattern = new ArrayList<CellType>();
        }
        // The same list is returned on every call, in document order. Repeated names, such as two
        // LineColor elements, stay as separate entries.
        return this.lineWeightOrLineColorOrLinePattern;
    }

}
