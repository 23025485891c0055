/*
 * Y-axis counterpart that PageLayoutType picks for PageLineJumpDirY elements; it adds nothing to
 * CellType.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Only the Java type and element name set this apart from the X-axis class, since both bodies are
 * empty.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageLineJumpDirY_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class PageLineJumpDirYType
    extends CellType {


}
