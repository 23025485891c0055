package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DocumentType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DocumentType">
 *   &lt;complexContent>
 *     &lt;extension base="BaseNodeType">
 *       &lt;sequence>
 *         &lt;element name="Node" type="NodeType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Relationship" type="RelationshipType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Visualization" type="VisualizationType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentType", namespace = "http://www.ibm.com/bscape/xml/objects", propOrder = {
    "node",
    "relationship",
    "visualization"
})
public class DocumentType
    extends BaseNodeType
{

    // These elements come after everything inherited from BaseNodeType, so Node follows Tags in
    // the XML.
    @XmlElement(name = "Node")
    protected List<NodeType> node;
    // Written after every Node element and before any Visualization element, in list order.
    @XmlElement(name = "Relationship")
    protected List<RelationshipType> relationship;
    // A null or empty list writes no Visualization elements.
    @XmlElement(name = "Visualization")
    protected List<VisualizationType> visualization;

    /**
     * Gets the value of the node property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the node property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NodeType }
     * 
     * 
     */
    public List<NodeType> getNode() {
        // Created on first access. Items added to the returned list are marshalled with the
        // document.
        if (node == null) {
            node = new ArrayList<NodeType>();
        }
        return this.node;
    }

    /**
     * Gets the value of the relationship property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the relationship property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRelationship().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RelationshipType }
     * 
     * 
     */
    public List<RelationshipType> getRelationship() {
        if (relationship == null) {
            relationship = new ArrayList<RelationshipType>();
        }
        return this.relationship;
    }

    /**
     * Gets the value of the visualization property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the visualization property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVisualization().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VisualizationType }
     * 
     * 
     */
    public List<VisualizationType> getVisualization() {
        if (visualization == null) {
            visualization = new ArrayList<VisualizationType>();
        }
        return this.visualization;
    }

}
