/*
 * Binds the core-namespace XML type BulletFontSize_Type; with no fields of its own it reads and
 * writes exactly like CellType.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BulletFontSize_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class BulletFontSizeType
    extends CellType
{

    

}
