/*
 * Binds the core-namespace XML type B_Type; it declares no fields of its own and takes its whole
 * mapping from ExtendableCellType.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "B_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class BType
    extends ExtendableCellType
{

    

}
