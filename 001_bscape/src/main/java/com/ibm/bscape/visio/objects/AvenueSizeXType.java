/*
 * Binds the core-namespace XML type AvenueSizeX_Type; it declares no fields, so it reads and
 * writes exactly as CellType does.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AvenueSizeX_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class AvenueSizeXType
    extends CellType
{

    

}
