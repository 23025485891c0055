/*
 * Empty CellType subclass that exists so JAXB can bind the type name EndY_Type to its own Java
 * class.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EndY_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class EndYType
    extends CellType
{


}
