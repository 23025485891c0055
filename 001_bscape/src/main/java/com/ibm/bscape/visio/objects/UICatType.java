package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This element stores text that Microsoft Visio displays in the Shape Data dialog box in ShapeSheet window in
 * the user interface. The cell contents for this element are ignored when shape data appears in the Properties
 * window pane.
 * 
 * <p>Java class for UICat_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UICat_Type">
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
@XmlType(name = "UICat_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class UICatType
    extends CellType
{


}
