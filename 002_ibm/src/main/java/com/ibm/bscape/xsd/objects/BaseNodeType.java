package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BaseNodeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BaseNodeType">
 *   &lt;complexContent>
 *     &lt;extension base="DescribableElementType">
 *       &lt;sequence>
 *         &lt;element name="AsSource" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="AsTarget" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Association" type="AssociationType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Tags" type="TagsType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseNodeType", namespace = "http://www.ibm.com/bscape/xml/objects", propOrder = {
    "asSource",
    "asTarget",
    "association",
    "tags"
})
public class BaseNodeType
    extends DescribableElementType
{

    // These elements follow the inherited DescribableElementType elements, so AsSource comes after
    // VisualAttribute in the XML. Each string becomes its own AsSource element in list order, and
    // duplicates are kept.
    @XmlElement(name = "AsSource")
    protected List<String> asSource;
    // Same rules as AsSource. Entries are written in list order, and empty or null lists produce
    // no elements.
    @XmlElement(name = "AsTarget")
    protected List<String> asTarget;
    // Each AssociationType brings its own Link list, so links nest one level below the node.
    @XmlElement(name = "Association")
    protected List<AssociationType> association;
    // Tags is written last among this class's elements, after Association, as fixed by propOrder.
    @XmlElement(name = "Tags")
    protected List<TagsType> tags;

    /**
     * Gets the value of the asSource property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the asSource property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAsSource().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getAsSource() {
        // Created on first access. The returned list is the one marshalled, so changes to it show
        // up in the XML.
        if (asSource == null) {
            asSource = new ArrayList<String>();
        }
        return this.asSource;
    }

    /**
     * Gets the value of the asTarget property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the asTarget property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAsTarget().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getAsTarget() {
        if (asTarget == null) {
            asTarget = new ArrayList<String>();
        }
        return this.asTarget;
    }

    /**
     * Gets the value of the association property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the association property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAssociation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AssociationType }
     * 
     * 
     */
    public List<AssociationType> getAssociation() {
        if (association == null) {
            association = new ArrayList<AssociationType>();
        }
        return this.association;
    }

    /**
     * Gets the value of the tags property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tags property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTags().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TagsType }
     * 
     * 
     */
    public List<TagsType> getTags() {
        if (tags == null) {
            tags = new ArrayList<TagsType>();
        }
        return this.tags;
    }

}
