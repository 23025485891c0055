/*
 * Adds no fields to DescribableElementType; it gives the Visualization element a type name of its
 * own.
 */
package com.ibm.bscape.xsd.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisualizationType", namespace = "http://www.ibm.com/bscape/xml/objects")
public class VisualizationType
        extends DescribableElementType
{


}
