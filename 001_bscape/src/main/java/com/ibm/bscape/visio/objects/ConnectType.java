package com.ibm.bscape.visio.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Connect_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Connect_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class ConnectType {

	/**
	 * FromSheet and ToSheet are unsignedLong attributes, so they need BigInteger rather than long.
	 * Each is null when its attribute is absent.
	 */
	@XmlAttribute(name = "FromSheet")
	@XmlSchemaType(name = "unsignedLong")
	protected BigInteger fromSheet;
	/**
	 * FromCell and ToCell are kept as raw strings. Nothing here checks that they name an existing
	 * cell.
	 */
	@XmlAttribute(name = "FromCell")
	protected String fromCell;
	/**
	 * FromPart and ToPart are boxed Integer values, so an absent attribute stays null instead of
	 * becoming 0. Assigning one to an int throws NullPointerException in that case.
	 */
	@XmlAttribute(name = "FromPart")
	protected Integer fromPart;
	@XmlAttribute(name = "ToSheet")
	@XmlSchemaType(name = "unsignedLong")
	protected BigInteger toSheet;
	@XmlAttribute(name = "ToCell")
	protected String toCell;
	@XmlAttribute(name = "ToPart")
	protected Integer toPart;

	/**
	 * Gets the value of the fromSheet property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getFromSheet() {
		// Returns null when FromSheet was absent or never set.
		return fromSheet;
	}

	/**
	 * Sets the value of the fromSheet property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setFromSheet(BigInteger value) {
		this.fromSheet = value;
	}

	/**
	 * Gets the value of the fromCell property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getFromCell() {
		return fromCell;
	}

	/**
	 * Sets the value of the fromCell property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setFromCell(String value) {
		this.fromCell = value;
	}

	/**
	 * Gets the value of the fromPart property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getFromPart() {
		// Returns null when FromPart was absent. It must be checked before unboxing.
		return fromPart;
	}

	/**
	 * Sets the value of the fromPart property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setFromPart(Integer value) {
		this.fromPart = value;
	}

	/**
	 * Gets the value of the toSheet property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getToSheet() {
		return toSheet;
	}

	/**
	 * Sets the value of the toSheet property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setToSheet(BigInteger value) {
		this.toSheet = value;
	}

	/**
	 * Gets the value of the toCell property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getToCell() {
		return toCell;
	}

	/**
	 * Sets the value of the toCell property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setToCell(String value) {
		this.toCell = value;
	}

	/**
	 * Gets the value of the toPart property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getToPart() {
		// Returns null when ToPart was absent. It must be checked before unboxing.
		return toPart;
	}

	/**
	 * Sets the value of the toPart property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setToPart(Integer value) {
		this.toPart = value;
	}

}
