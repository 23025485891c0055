/*
 * Binds a DocumentProperties element to one list that holds its metadata children in document
 * order, such as title, creator, timestamps and custom properties. Nineteen element names are
 * mapped, each to its own class. Reading picks the class from the element name, and writing picks
 * the element name from each item's class. The getter creates the list on first use and returns it
 * live, so callers add items to it directly.
 */
package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java content class for DocumentProperties_Type complex type.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentProperties_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "titleOrSubjectOrCreator"
})
public class DocumentPropertiesType {

    // The list is typed Object rather than CellType because one of the mapped classes,
    // CustomPropsType, has no superclass of its own.
    @XmlElements({
        @XmlElement(name = "TimeSaved", type = TimeSavedType.class),
        @XmlElement(name = "Desc", type = DescType.class),
        @XmlElement(name = "Category", type = CategoryType.class),
        @XmlElement(name = "PreviewPicture", type = PreviewPictureType.class),
        @XmlElement(name = "BuildNumberEdited", type = BuildNumberEditedType.class),
        @XmlElement(name = "Title", type = TitleType.class),
        @XmlElement(name = "Template", type = TemplateType.class),
        @XmlElement(name = "TimeEdited", type = TimeEditedType.class),
        @XmlElement(name = "HyperlinkBase", type = HyperlinkBaseType.class),
        @XmlElement(name = "Manager", type = ManagerType.class),
        @XmlElement(name = "Subject", type = SubjectType.class),
        @XmlElement(name = "TimeCreated", type = TimeCreatedType.class),
        @XmlElement(name = "Keywords", type = KeywordsType.class),
        @XmlElement(name = "CustomProps", type = CustomPropsType.class),
        @XmlElement(name = "Company", type = CompanyType.class),
        @XmlElement(name = "BuildNumberCreated", type = BuildNumberCreatedType.class),
        @XmlElement(name = "TimePrinted", type = TimePrintedType.class),
        @XmlElement(name = "AlternateNames", type = AlternateNamesType.class),
        @XmlElement(name = "Creator", type = CreatorType.class)
    })
    protected List<Object> titleOrSubjectOrCreator;

    /**
     * Gets the value of the titleOrSubjectOrCreator property.
     * 
     */
    public List<Object> getTitleOrSubjectOrCreator() {
        // The field stays null until first access or unmarshalling, so a document with none of
        // these children still yields an empty list rather than null.
        if (titleOrSubjectOrCreator == null) {
            titleOrSubjectOrCreator = new ArrayList<Object>();
        }
        return this.titleOrSubjectOrCreator;
    }

}
