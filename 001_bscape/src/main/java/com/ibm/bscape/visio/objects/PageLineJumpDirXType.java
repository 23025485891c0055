/*
 * PageLayoutType's element list maps PageLineJumpDirX children to this empty CellType subclass and
 * back.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageLineJumpDirX_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class PageLineJumpDirXType
    extends CellType {


}
