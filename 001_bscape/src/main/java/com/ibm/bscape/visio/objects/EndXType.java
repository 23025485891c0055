/*
 * JAXB class for EndX_Type; all content comes from CellType, and this subclass only gives the cell
 * its own type name.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EndX_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class EndXType
    extends CellType
{


}
