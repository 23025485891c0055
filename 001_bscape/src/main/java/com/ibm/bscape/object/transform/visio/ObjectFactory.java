/*
 * JAXB registry that lets a JAXBContext create empty instances of the three visio mapping element
 * classes.
 */
package com.ibm.bscape.object.transform.visio;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public CompassGroup createCompassGroup() {
        return new CompassGroup();
    }

    public SourceShape createSourceShape() {
        return new SourceShape();
    }

    public VisioToBPMNMapping createVisioToBPMNMapping() {
        return new VisioToBPMNMapping();
    }

}
