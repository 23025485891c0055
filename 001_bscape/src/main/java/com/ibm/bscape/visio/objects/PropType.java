package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * A shape's custom property row
 * 
 * <p>Java class for Prop_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Prop_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}NamedRow_Type">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="Invisible" type="{http://schemas.microsoft.com/visio/2003/core}Invisible_Type"/>
 *         &lt;element name="Type" type="{http://schemas.microsoft.com/visio/2003/core}Type_Type"/>
 *         &lt;element name="Calendar" type="{http://schemas.microsoft.com/visio/2003/core}Calendar_Type"/>
 *         &lt;element name="SortKey" type="{http://schemas.microsoft.com/visio/2003/core}SortKey_Type"/>
 *         &lt;element name="LangID" type="{http://schemas.microsoft.com/visio/2003/core}LangID_Type"/>
 *         &lt;element name="Format" type="{http://schemas.microsoft.com/visio/2003/core}Format_Type"/>
 *         &lt;element name="Verify" type="{http://schemas.microsoft.com/visio/2003/core}Verify_Type"/>
 *         &lt;element name="Label" type="{http://schemas.microsoft.com/visio/2003/core}Label_Type"/>
 *         &lt;element name="Prompt" type="{http://schemas.microsoft.com/visio/2003/core}Prompt_Type"/>
 *         &lt;element name="Value" type="{http://schemas.microsoft.com/visio/2003/core}Value_Type"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Prop_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "valueOrPromptOrLabel"
})
public class PropType
    extends NamedRowType {

    // Each element name is bound to one class. The class of an item decides its tag on output, and
    // the tag decides the class on input. Cells may mix, repeat and appear in any order, and list
    // order follows document order. Only these ten classes are mapped; the Object element type
    // does not restrict additions.
    @XmlElements({
        @XmlElement(name = "Invisible", type = InvisibleType.class),
        @XmlElement(name = "Type", type = TypeType.class),
        @XmlElement(name = "Calendar", type = CalendarType.class),
        @XmlElement(name = "SortKey", type = SortKeyType.class),
        @XmlElement(name = "LangID", type = LangIDType.class),
        @XmlElement(name = "Format", type = FormatType.class),
        @XmlElement(name = "Verify", type = VerifyType.class),
        @XmlElement(name = "Label", type = LabelType.class),
        @XmlElement(name = "Prompt", type = PromptType.class),
        @XmlElement(name = "Value", type = ValueType.class)
    })
    protected List<Object> valueOrPromptOrLabel;

    /**
     * Gets the value of the valueOrPromptOrLabel property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the valueOrPromptOrLabel property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValueOrPromptOrLabel().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InvisibleType }
     * {@link TypeType }
     * {@link CalendarType }
     * {@link SortKeyType }
     * {@link LangIDType }
     * {@link FormatType }
     * {@link VerifyType }
     * {@link LabelType }
     * {@link PromptType }
     * {@link ValueType }
     * 
     * 
     */
    public List<Object> getValueOrPromptOrLabel() {
        // The list is created lazily, so this never returns null. The field stays null until first
        // access. The returned list is the live one, and changes made through it are part of this
        // row.
        if (valueOrPromptOrLabel == null) {
            valueOrPromptOrLabel = new ArrayList<Object>();
        }
        return this.valueOrPromptOrLabel;
    }

}
