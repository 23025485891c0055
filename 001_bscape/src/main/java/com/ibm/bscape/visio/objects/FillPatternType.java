/*
 * Empty CellType subclass for FillPattern_Type; FillType's list holds one for each FillPattern
 * child it reads.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FillPattern_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class FillPatternType
    extends CellType
{


}
