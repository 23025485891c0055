/*
 * Empty CellType subclass for Font_Type; it is a single cell, not the FontsType list.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Font_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class FontType
    extends CellType
{


}
