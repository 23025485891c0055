/*
 * Binds FillForegnd_Type to a bare CellType subclass so FillType can tell FillForegnd children
 * apart by class.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FillForegnd_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class FillForegndType
    extends CellType
{


}
