package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This element is used to determine the rotation angle around the text position point at the time that text for
 * a shape is positioned in the shape coordinate system. Positive rotation is counterclockwise. The text is
 * always rotated parallel to its baseline, and then shifted to place the origin at the text position point defined
 * by the cells.
 * 
 * <p>Java class for TxtAngle_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TxtAngle_Type">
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
@XmlType(name = "TxtAngle_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class TxtAngleType
    extends CellType
{


}
