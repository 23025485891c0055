/*
 * Binds FontDirection_Type as a CellType subclass that declares no members of its own.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FontDirection_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class FontDirectionType
    extends CellType
{


}
