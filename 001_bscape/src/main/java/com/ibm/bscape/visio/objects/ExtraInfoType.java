/*
 * Binds ExtraInfo_Type to Java for JAXB; the class adds nothing, so its content is what CellType
 * declares.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtraInfo_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class ExtraInfoType
    extends CellType
{


}
