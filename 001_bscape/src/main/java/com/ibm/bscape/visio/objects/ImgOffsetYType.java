/*
 * Gives ImgOffsetY_Type its own empty CellType subclass, whose field-access JAXB binding reads
 * inherited fields directly, not through accessors.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImgOffsetY_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class ImgOffsetYType
    extends CellType
{


}
