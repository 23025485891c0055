package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This element is used with the Format cell to control the input form that Microsoft Visio uses in the Shape Data
 * dialog box. The default setting is 0, which results in a text field that requires keyboard input. Other options
 * include different input forms such as a list box, a check box, and a combo box.
 * 
 * <p>Java class for UICod_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UICod_Type">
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
@XmlType(name = "UICod_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class UICodType
    extends CellType
{


}
