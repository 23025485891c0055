package com.ibm.bscape.orgchart.objects;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.ibm.bscape.orgchart.objects package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {
    private final static QName _OrgUnit_QNAME = new QName(
            "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessOrgChart", "orgUnit");
    private final static QName _OrgChartDocument_QNAME = new QName(
            "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessOrgChart", "orgChartDocument");
    private final static QName _Import_QNAME = new QName(
            "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessOrgChart", "import");

    public ObjectFactory() {
    }

    /**
     * Each of these returns an empty instance, which callers or the unmarshaller then fill in.
     */
    public TImport createTImport() {
        return new TImport();
    }

    public TOrgUnit createTOrgUnit() {
        return new TOrgUnit();
    }

    public TOrgChartDocument createTOrgChartDocument() {
        return new TOrgChartDocument();
    }

    /**
     * The null scope is stored by JAXBElement as global scope, so orgUnit is written as a
     * top-level element.
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessOrgChart", name = "orgUnit")
    public JAXBElement<TOrgUnit> createOrgUnit(TOrgUnit value) {
        return new JAXBElement<TOrgUnit>(_OrgUnit_QNAME, TOrgUnit.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessOrgChart", name = "orgChartDocument")
    public JAXBElement<TOrgChartDocument> createOrgChartDocument(TOrgChartDocument value) {
        return new JAXBElement<TOrgChartDocument>(_OrgChartDocument_QNAME, TOrgChartDocument.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessOrgChart", name = "import")
    public JAXBElement<TImport> createImport(TImport value) {
        return new JAXBElement<TImport>(_Import_QNAME, TImport.class, null, value);
    }

}
