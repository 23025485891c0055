/*
 * LayerMemType keeps a list of these, each written as a LayerMember element; the class itself adds
 * nothing to CellType.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayerMember_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class LayerMemberType
    extends CellType
{


}
