package com.ibm.bscape.visio.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for cp_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cp_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class CpType {

	/**
	 * This type has only the IX attribute and no child elements. IX is an unsignedLong, hence
	 * BigInteger, and it is null when absent.
	 */
	@XmlAttribute(name = "IX")
	@XmlSchemaType(name = "unsignedLong")
	protected BigInteger ix;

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

}
