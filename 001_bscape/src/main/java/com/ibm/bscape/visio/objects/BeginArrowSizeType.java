/*
 * Binds the core-namespace XML type BeginArrowSize_Type; with no fields of its own it reads and
 * writes exactly like CellType.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BeginArrowSize_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class BeginArrowSizeType
    extends CellType
{

    

}
