package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This element controls the display of a shape's Markup Shapesheet and Markup link show/hide menu command. If the
 * value of this cell is 1, the menu command is enabled; otherwise, it is disabled.
 * 
 * <p>Java class for ViewMarkup_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ViewMarkup_Type">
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
@XmlType(name = "ViewMarkup_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class ViewMarkupType
    extends CellType
{


}
