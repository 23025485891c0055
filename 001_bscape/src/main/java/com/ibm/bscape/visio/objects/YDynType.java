package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for YDyn_Type complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="YDyn_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://schemas.microsoft.com/visio/2003/core}Cell_Type">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "YDyn_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class YDynType
    extends CellType
{


}
