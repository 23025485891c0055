package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This element formats the data in the Value cell for viewing in the Shape Data dialog box. If this cell is not
 * set, the data appears exactly as stored and cannot be edited
 * 
 * <p>Java class for UIFmt_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UIFmt_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}Cell_Type">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UIFmt_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class UIFmtType
    extends CellType
{


}
