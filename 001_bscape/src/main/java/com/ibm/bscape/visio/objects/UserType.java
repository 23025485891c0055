package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * This section element specifies user-defined information for a <Shape>.
 * 
 * <p>Java class for User_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="User_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}NamedRow_Type">
 *       &lt;sequence maxOccurs="unbounded">
 *         &lt;choice>
 *           &lt;element name="Prompt" type="{http://schemas.microsoft.com/visio/2003/core}Prompt_Type"/>
 *           &lt;element name="Value" type="{http://schemas.microsoft.com/visio/2003/core}Value_Type"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "User_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "valueOrPrompt"
})
public class UserType
    extends NamedRowType
{

    // Prompt and Value children may repeat and interleave in any order. Both kinds share this one
    // list, in document order. The list is typed as Object, so the compiler accepts anything, but
    // only these two classes have an element name when written.
    @XmlElements({
        @XmlElement(name = "Prompt", type = PromptType.class),
        @XmlElement(name = "Value", type = ValueType.class)
    })
    protected List<Object> valueOrPrompt;

    /**
     * Gets the value of the valueOrPrompt property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the valueOrPrompt property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValueOrPrompt().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PromptType }
     * {@link ValueType }
     * 
     * 
     */
    public List<Object> getValueOrPrompt() {
        // The field stays null until first use, for example after reading a row with no Prompt or
        // Value child. After that, this getter never returns null.
        if (valueOrPrompt == null) {
            valueOrPrompt = new ArrayList<Object>();
        }
        // This is the live list, so its contents and order are what gets written.
        return this.valueOrPrompt;
    }

}
