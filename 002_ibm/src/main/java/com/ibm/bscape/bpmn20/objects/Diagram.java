package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A view that owns a list of connectors. Each connector names its two ends by URI.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Diagram", namespace = "http://www.omg.com/di/1.0.0", propOrder = {"connector"
    })
public class Diagram
    extends View {

    @XmlElement(namespace = "http://www.omg.com/di/1.0.0")
    protected List<Connector> connector;

    /**
     * Gets the value of the connector property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the connector property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConnector().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Connector }
     */
    public List<Connector> getConnector() {
        // Created lazily on first access. JAXB and callers fill the same stored list.
        if (connector == null) {
            connector = new ArrayList<Connector>();
        }
        return this.connector;
    }

}
