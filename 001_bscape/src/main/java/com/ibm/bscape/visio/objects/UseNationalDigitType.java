package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This element specifies how European numbers are displayed in shapes that use Arabic or Hebrew characters.
 * When the value for this cell is 1, the numbers are displayed as C0C1C2C3C4C5C6C7C8C9. When the value is 2,
 * the European numbers are in Arabic form  0123456789.
 *  0 = Locale
 *  1 = Arabic
 *  2 = European
 *  3 = Hebrew
 *  4 = Khaleeji
 *  5 = Persian
 * 
 * <p>Java class for UseNationalDigit_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UseNationalDigit_Type">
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
@XmlType(name = "UseNationalDigit_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class UseNationalDigitType
    extends CellType
{


}
