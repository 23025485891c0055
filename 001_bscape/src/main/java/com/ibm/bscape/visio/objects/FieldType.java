/*
 * Binds a Field_Type row, an IndexedRowType subclass, holding up to nine optional cell children,
 * each in its own typed field. JAXB reads and writes the fields directly, so the getters and
 * setters serve Java callers only.
 */
package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * When marshalled, the children come out in this order, Value first and ObjectKind last, whatever
 * order the setters were called in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Field_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "value",
    "editMode",
    "format",
    "type",
    "uiCat",
    "uiCod",
    "uiFmt",
    "calendar",
    "objectKind"
})
public class FieldType
    extends IndexedRowType
{

    // Each field holds at most one child element; an absent element leaves the field null, and
    // setting a field to null drops that element on output.
    @XmlElement(name = "Value")
    protected ValueType value;
    @XmlElement(name = "EditMode")
    protected EditModeType editMode;
    @XmlElement(name = "Format")
    protected FormatType format;
    @XmlElement(name = "Type")
    protected TypeType type;
    @XmlElement(name = "UICat")
    protected UICatType uiCat;
    @XmlElement(name = "UICod")
    protected UICodType uiCod;
    @XmlElement(name = "UIFmt")
    protected UIFmtType uiFmt;
    @XmlElement(name = "Calendar")
    protected CalendarType calendar;
    @XmlElement(name = "ObjectKind")
    protected ObjectKindType objectKind;

    public ValueType getValue() {
        return value;
    }

    public void setValue(ValueType value) {
        this.value = value;
    }

    public EditModeType getEditMode() {
        return editMode;
    }

    public void setEditMode(EditModeType value) {
        this.editMode = value;
    }

    public FormatType getFormat() {
        return format;
    }

    public void setFormat(FormatType value) {
        this.format = value;
    }

    public TypeType getType() {
        return type;
    }

    public void setType(TypeType value) {
        this.type = value;
    }

    // The accessors spell these as UICat, UICod and UIFmt; because access is by field, renaming
    // the accessors would not change the XML.
    public UICatType getUICat() {
        return uiCat;
    }

    public void setUICat(UICatType value) {
        this.uiCat = value;
    }

    public UICodType getUICod() {
        return uiCod;
    }

    public void setUICod(UICodType value) {
        this.uiCod = value;
    }

    public UIFmtType getUIFmt() {
        return uiFmt;
    }

    public void setUIFmt(UIFmtType value) {
        this.uiFmt = value;
    }

    public CalendarType getCalendar() {
        return calendar;
    }

    public void setCalendar(CalendarType value) {
        this.calendar = value;
    }

    public ObjectKindType getObjectKind() {
        return objectKind;
    }

    public void setObjectKind(ObjectKindType value) {
        this.objectKind = value;
    }

}
