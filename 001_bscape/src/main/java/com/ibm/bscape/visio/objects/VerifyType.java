package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The Verify cell works in conjunction with the Calendar cell to display a different date based on the current
 * date at the time the group is opened. The numeric value assigned to the Verify cell is the number of the help
 * topic for the group. When the group is selected, the date in the Calendar cell is checked for its current
 * setting. If the cell is formatted for a very old date, or if the Calendar cell has never specified a date, it
 * is set to the date at the time of open.
 * 
 * <p>Java class for Verify_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Verify_Type">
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
@XmlType(name = "Verify_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class VerifyType
    extends CellType
{


}
