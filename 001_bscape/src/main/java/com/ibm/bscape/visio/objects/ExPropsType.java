/*
 * JAXB class for ExProps_Type; unlike the plain cells here it extends XPropsCellType, and it adds
 * no members of its own.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExProps_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class ExPropsType
    extends XPropsCellType
{


}
