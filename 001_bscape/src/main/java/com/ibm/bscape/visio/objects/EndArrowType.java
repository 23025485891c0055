/*
 * JAXB binding for the schema type EndArrow_Type; it declares nothing itself, so its XML form is
 * whatever CellType maps.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EndArrow_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class EndArrowType
    extends CellType
{


}
