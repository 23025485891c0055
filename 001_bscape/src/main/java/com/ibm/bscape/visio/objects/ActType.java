package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Act_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Act_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}NamedIndexedRow_Type">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="Action" type="{http://schemas.microsoft.com/visio/2003/core}Action_Type"/>
 *         &lt;element name="TagName" type="{http://schemas.microsoft.com/visio/2003/core}TagName_Type"/>
 *         &lt;element name="Menu" type="{http://schemas.microsoft.com/visio/2003/core}Menu_Type"/>
 *         &lt;element name="BeginGroup" type="{http://schemas.microsoft.com/visio/2003/core}BeginGroup_Type"/>
 *         &lt;element name="ReadOnly" type="{http://schemas.microsoft.com/visio/2003/core}ReadOnly_Type"/>
 *         &lt;element name="Invisible" type="{http://schemas.microsoft.com/visio/2003/core}Invisible_Type"/>
 *         &lt;element name="Disabled" type="{http://schemas.microsoft.com/visio/2003/core}Disabled_Type"/>
 *         &lt;element name="SortKey" type="{http://schemas.microsoft.com/visio/2003/core}SortKey_Type"/>
 *         &lt;element name="Checked" type="{http://schemas.microsoft.com/visio/2003/core}Checked_Type"/>
 *         &lt;element name="ButtonFace" type="{http://schemas.microsoft.com/visio/2003/core}ButtonFace_Type"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Act_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "menuOrActionOrChecked"
})
public class ActType
    extends NamedIndexedRowType
{

    // Each child element name maps to its own CellType subclass. JAXB picks the class from the
    // element name when reading and the element name from the object's class when writing. All ten
    // kinds share this one list, in document order. For example, an Act holding Menu then Action
    // reads back as a MenuType followed by an ActionType.
    @XmlElements({
        @XmlElement(name = "Action", type = ActionType.class),
        @XmlElement(name = "TagName", type = TagNameType.class),
        @XmlElement(name = "Menu", type = MenuType.class),
        @XmlElement(name = "BeginGroup", type = BeginGroupType.class),
        @XmlElement(name = "ReadOnly", type = ReadOnlyType.class),
        @XmlElement(name = "Invisible", type = InvisibleType.class),
        @XmlElement(name = "Disabled", type = DisabledType.class),
        @XmlElement(name = "SortKey", type = SortKeyType.class),
        @XmlElement(name = "Checked", type = CheckedType.class),
        @XmlElement(name = "ButtonFace", type = ButtonFaceType.class)
    })
    protected List<CellType> menuOrActionOrChecked;

    /**
     * Gets the value of the menuOrActionOrChecked property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the menuOrActionOrChecked property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMenuOrActionOrChecked().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ActionType }
     * {@link TagNameType }
     * {@link MenuType }
     * {@link BeginGroupType }
     * {@link ReadOnlyType }
     * {@link InvisibleType }
     * {@link DisabledType }
     * {@link SortKeyType }
     * {@link CheckedType }
     * {@link ButtonFaceType }
     * 
     * 
     */
    public List<CellType> getMenuOrActionOrChecked() {
        // Created lazily, so an Act with no child cells gives an empty list rather than null.
        // Callers add to the returned list directly, and only the ten classes mapped above have an
        // element name to be written under.
        if (menuOrActionOrChecked == null) {
            menuOrActionOrChecked = new ArrayList<CellType>();
        }
        return this.menuOrActionOrChecked;
    }

}
