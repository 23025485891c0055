/*
 * JAXB class for FillForegndTrans_Type with no members; it only gives FillType's list a distinct
 * class for that element.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FillForegndTrans_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class FillForegndTransType
    extends CellType
{


}
