/*
 * Binds the core-namespace XML type AutoGen_Type to a Java class that adds no fields and inherits
 * CellType's text and attributes.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AutoGen_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class AutoGenType
    extends CellType
{

    

}
