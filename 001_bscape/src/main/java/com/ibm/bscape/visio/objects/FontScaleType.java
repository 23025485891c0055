/*
 * Binds FontScale_Type to Java for JAXB as an empty CellType subclass.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FontScale_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class FontScaleType
    extends CellType
{


}
