/*
 * Empty CellType subclass for Invisible_Type; HyperlinkType's mixed cell list marshals its
 * instances as elements named Invisible.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Invisible_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class InvisibleType
    extends CellType
{


}
