package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This element informs Microsoft Visio that an extended Geometry<Row>(extended by the addition of one or more
 * cells) still fits in the original alignment box for the geometry, even though its shape may have changed. Note
 * that this cell does not affect the geometry behavior when its master is underlined.
 *  0 = update
 *  1 = don't update
 * 
 * <p>Java class for UpdateAlignBox_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UpdateAlignBox_Type">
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
@XmlType(name = "UpdateAlignBox_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class UpdateAlignBoxType
    extends CellType
{


}
