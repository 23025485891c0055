package com.ibm.bscape.visio.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ColorEntry_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColorEntry_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class ColorEntryType {

	/**
	 * IX is an xsd unsignedLong, whose range goes past the largest Java long. That is why a
	 * BigInteger is used. The field is null when the attribute is absent.
	 */
	@XmlAttribute(name = "IX")
	@XmlSchemaType(name = "unsignedLong")
	protected BigInteger ix;
	/**
	 * RGB is kept as the raw attribute string. Nothing here parses or checks its format.
	 */
	@XmlAttribute(name = "RGB")
	protected String rgb;

	/**
	 * Gets the value of the ix property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getIX() {
		return ix;
	}

	/**
	 * Sets the value of the ix property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setIX(BigInteger value) {
		this.ix = value;
	}

	/**
	 * Gets the value of the rgb property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRGB() {
		return rgb;
	}

	/**
	 * Sets the value of the rgb property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRGB(String value) {
		this.rgb = value;
	}

}
