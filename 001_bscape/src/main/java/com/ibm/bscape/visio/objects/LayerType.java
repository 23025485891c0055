package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Layer_Type complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Layer_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "name",
    "color",
    "status",
    "visible",
    "print",
    "active",
    "lock",
    "snap",
    "glue",
    "nameUniv",
    "colorTrans"
})
public class LayerType
    extends IndexedRowType
{

    @XmlElement(name = "Name")
    protected NameType name;
    @XmlElement(name = "Color")
    protected ColorType color;
    @XmlElement(name = "Status")
    protected StatusType status;
    @XmlElement(name = "Visible")
    protected VisibleType visible;
    @XmlElement(name = "Print")
    protected PrintType print;
    @XmlElement(name = "Active")
    protected ActiveType active;
    @XmlElement(name = "Lock")
    protected LockType lock;
    @XmlElement(name = "Snap")
    protected SnapType snap;
    @XmlElement(name = "Glue")
    protected GlueType glue;
    @XmlElement(name = "NameUniv")
    protected NameUnivType nameUniv;
    @XmlElement(name = "ColorTrans")
    protected ColorTransType colorTrans;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link NameType }
     *     
     */
    public NameType getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link NameType }
     *     
     */
    public void setName(NameType value) {
        this.name = value;
    }

    /**
     * Gets the value of the color property.
     * 
     * @return
     *     possible object is
     *     {@link ColorType }
     *     
     */
    public ColorType getColor() {
        return color;
    }

    /**
     * Sets the value of the color property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorType }
     *     
     */
    public void setColor(ColorType value) {
        this.color = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link StatusType }
     *     
     */
    public StatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link StatusType }
     *     
     */
    public void setStatus(StatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the visible property.
     * 
     * @return
     *     possible object is
     *     {@link VisibleType }
     *     
     */
    public VisibleType getVisible() {
        return visible;
    }

    /**
     * Sets the value of the visible property.
     * 
     * @param value
     *     allowed object is
     *     {@link VisibleType }
     *     
     */
    public void setVisible(VisibleType value) {
        this.visible = value;
    }

    /**
     * Gets the value of the print property.
     * 
     * @return
     *     possible object is
     *     {@link PrintType }
     *     
     */
    public PrintType getPrint() {
        return print;
    }

    /**
     * Sets the value of the print property.
     * 
     * @param value
     *     allowed object is
     *     {@link PrintType }
     *     
     */
    public void setPrint(PrintType value) {
        this.print = value;
    }

    /**
     * Gets the value of the active property.
     * 
     * @return
     *     possible object is
     *     {@link ActiveType }
     *     
     */
    public ActiveType getActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActiveType }
     *     
     */
    public void setActive(ActiveType value) {
        this.active = value;
    }

    /**
     * Gets the value of the lock property.
     * 
     * @return
     *     possible object is
     *     {@link LockType }
     *     
     */
    public LockType getLock() {
        return lock;
    }

    /**
     * Sets the value of the lock property.
     * 
     * @param value
     *     allowed object is
     *     {@link LockType }
     *     
     */
    public void setLock(LockType value) {
        this.lock = value;
    }

    /**
     * Gets the value of the snap property.
     * 
     * @return
     *     possible object is
     *     {@link SnapType }
     *     
     */
    public SnapType getSnap() {
        return snap;
    }

    /**
     * Sets the value of the snap property.
     * 
     * @param value
     *     allowed object is
     *     {@link SnapType }
     *     
     */
    public void setSnap(SnapType value) {
        this.snap = value;
    }

    /**
     * Gets the value of the glue property.
     * 
     * @return
     *     possible object is
     *     {@link GlueType }
     *     
     */
    public GlueType getGlue() {
        return glue;
    }

    /**
     * Sets the value of the glue property.
     * 
     * @param value
     *     allowed object is
     *     {@link GlueType }
     *     
     */
    public void setGlue(GlueType value) {
        this.glue = value;
    }

    /**
     * Gets the value of the nameUniv property.
     * 
     * @return
     *     possible object is
     *     {@link NameUnivType }
     *     
     */
    public NameUnivType getNameUniv() {
        return nameUniv;
    }

    /**
     * Sets the value of the nameUniv property.
     * 
     * @param value
     *     allowed object is
     *     {@link NameUnivType }
     *     
     */
    public void setNameUniv(NameUnivType value) {
        this.nameUniv = value;
    }

    /**
     * Gets the value of the colorTrans property.
     * 
     * @return
     *     possible object is
     *     {@link ColorTransType }
     *     
     */
    public ColorTransType getColorTrans() {
        return colorTrans;
    }

    /**
     * Sets the value of the colorTrans property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorTransType }
     *     
     */
    public void setColorTrans(ColorTransType value) {
        this.colorTrans = value;
    }

}
