package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This cell specifies the width of a bounding box for a shape's text. The width is specified before rotation. 
 * This cell is Unused when you set text positioning using the character cell and paragraph cell.
 * 
 * <p>Java class for TxtWidth_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TxtWidth_Type">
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
@XmlType(name = "TxtWidth_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class TxtWidthType
    extends CellType
{


}
