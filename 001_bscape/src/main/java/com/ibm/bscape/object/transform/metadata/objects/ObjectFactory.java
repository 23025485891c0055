package com.ibm.bscape.object.transform.metadata.objects;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the com.ibm.bscape.object.transform.metadata.objects package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _AnyTypeMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "anyTypeMetaInfo");
    private final static QName _ImportMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "importMetaInfo");
    private final static QName _DomainMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "domainMetaInfo");
    /**
     * This local name starts with a capital letter, unlike the others. XML names are
     * case-sensitive, so it must stay exactly as the schema spells it.
     */
    private final static QName _WBCMapping_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "WBCMapping");
    private final static QName _RootMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "rootMetaInfo");
    private final static QName _NodeMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "nodeMetaInfo");
    private final static QName _AssociationMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "associationMetaInfo");
    private final static QName _NodeExtensionMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "nodeExtensionMetaInfo");
    private final static QName _AttributeMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "attributeMetaInfo");
    private final static QName _DocumentMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "documentMetaInfo");
    private final static QName _LinkMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "linkMetaInfo");
    private final static QName _RelationshipMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "relationshipMetaInfo");
    private final static QName _BaseNodeMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "baseNodeMetaInfo");
    private final static QName _BaseMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "baseMetaInfo");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.bscape.object.transform.metadata.objects
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link TDocumentMetaInfo }
     * 
     */
    public TDocumentMetaInfo createTDocumentMetaInfo() {
        // The create methods return empty instances with every field null. Their getters then
        // report the schema defaults until a value is set or read from XML.
        return new TDocumentMetaInfo();
    }

    /**
     * Create an instance of {@link TRelationshipMetaInfo }
     * 
     */
    public TRelationshipMetaInfo createTRelationshipMetaInfo() {
        return new TRelationshipMetaInfo();
    }

    /**
     * Create an instance of {@link TDomainMetaInfo }
     * 
     */
    public TDomainMetaInfo createTDomainMetaInfo() {
        return new TDomainMetaInfo();
    }

    /**
     * Create an instance of {@link TLinkMetaInfo }
     * 
     */
    public TLinkMetaInfo createTLinkMetaInfo() {
        return new TLinkMetaInfo();
    }

    /**
     * Create an instance of {@link TAssociationMetaInfo }
     * 
     */
    public TAssociationMetaInfo createTAssociationMetaInfo() {
        return new TAssociationMetaInfo();
    }

    /**
     * Create an instance of {@link TAttributeMetaInfo }
     * 
     */
    public TAttributeMetaInfo createTAttributeMetaInfo() {
        return new TAttributeMetaInfo();
    }

    /**
     * Create an instance of {@link TAnyTypeMetaInfo }
     * 
     */
    public TAnyTypeMetaInfo createTAnyTypeMetaInfo() {
        return new TAnyTypeMetaInfo();
    }

    /**
     * Create an instance of {@link TWBCMapping }
     * 
     */
    public TWBCMapping createTWBCMapping() {
        return new TWBCMapping();
    }

    /**
     * Create an instance of {@link TNodeMetaInfo }
     * 
     */
    public TNodeMetaInfo createTNodeMetaInfo() {
        return new TNodeMetaInfo();
    }

    /**
     * Create an instance of {@link TImportMetaInfo }
     * 
     */
    public TImportMetaInfo createTImportMetaInfo() {
        return new TImportMetaInfo();
    }

    /**
     * Create an instance of {@link TNameValuePair }
     * 
     */
    public TNameValuePair createTNameValuePair() {
        // TNameValuePair has no element declaration in this factory. It can only appear as content
        // inside other types, never as a top-level element.
        return new TNameValuePair();
    }

    /**
     * Create an instance of {@link TNodeExtensionMetaInfo }
     * 
     */
    public TNodeExtensionMetaInfo createTNodeExtensionMetaInfo() {
        return new TNodeExtensionMetaInfo();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TAnyTypeMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "anyTypeMetaInfo")
    public JAXBElement<TAnyTypeMetaInfo> createAnyTypeMetaInfo(TAnyTypeMetaInfo value) {
        // The null scope makes this a global element rather than one local to an enclosing type.
        // The declared type is what the element expects. If a subclass instance is passed, JAXB
        // writes its actual type as xsi:type.
        return new JAXBElement<TAnyTypeMetaInfo>(_AnyTypeMetaInfo_QNAME, TAnyTypeMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TImportMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "importMetaInfo")
    public JAXBElement<TImportMetaInfo> createImportMetaInfo(TImportMetaInfo value) {
        return new JAXBElement<TImportMetaInfo>(_ImportMetaInfo_QNAME, TImportMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDomainMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "domainMetaInfo")
    public JAXBElement<TDomainMetaInfo> createDomainMetaInfo(TDomainMetaInfo value) {
        return new JAXBElement<TDomainMetaInfo>(_DomainMetaInfo_QNAME, TDomainMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TWBCMapping }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "WBCMapping")
    public JAXBElement<TWBCMapping> createWBCMapping(TWBCMapping value) {
        return new JAXBElement<TWBCMapping>(_WBCMapping_QNAME, TWBCMapping.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TRootMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "rootMetaInfo")
    public JAXBElement<TRootMetaInfo> createRootMetaInfo(TRootMetaInfo value) {
        // The JAXBElement only holds the value and does not check it. A null value yields an
        // element with no content rather than an exception here.
        return new JAXBElement<TRootMetaInfo>(_RootMetaInfo_QNAME, TRootMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TNodeMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "nodeMetaInfo")
    public JAXBElement<TNodeMetaInfo> createNodeMetaInfo(TNodeMetaInfo value) {
        return new JAXBElement<TNodeMetaInfo>(_NodeMetaInfo_QNAME, TNodeMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TAssociationMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "associationMetaInfo")
    public JAXBElement<TAssociationMetaInfo> createAssociationMetaInfo(TAssociationMetaInfo value) {
        return new JAXBElement<TAssociationMetaInfo>(_AssociationMetaInfo_QNAME, TAssociationMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TNodeExtensionMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "nodeExtensionMetaInfo")
    public JAXBElement<TNodeExtensionMetaInfo> createNodeExtensionMetaInfo(TNodeExtensionMetaInfo value) {
        return new JAXBElement<TNodeExtensionMetaInfo>(_NodeExtensionMetaInfo_QNAME, TNodeExtensionMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TAttributeMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "attributeMetaInfo")
    public JAXBElement<TAttributeMetaInfo> createAttributeMetaInfo(TAttributeMetaInfo value) {
        return new JAXBElement<TAttributeMetaInfo>(_AttributeMetaInfo_QNAME, TAttributeMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDocumentMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "documentMetaInfo")
    public JAXBElement<TDocumentMetaInfo> createDocumentMetaInfo(TDocumentMetaInfo value) {
        return new JAXBElement<TDocumentMetaInfo>(_DocumentMetaInfo_QNAME, TDocumentMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TLinkMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "linkMetaInfo")
    public JAXBElement<TLinkMetaInfo> createLinkMetaInfo(TLinkMetaInfo value) {
        return new JAXBElement<TLinkMetaInfo>(_LinkMetaInfo_QNAME, TLinkMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TRelationshipMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "relationshipMetaInfo")
    public JAXBElement<TRelationshipMetaInfo> createRelationshipMetaInfo(TRelationshipMetaInfo value) {
        return new JAXBElement<TRelationshipMetaInfo>(_RelationshipMetaInfo_QNAME, TRelationshipMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TBaseNodeMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "baseNodeMetaInfo")
    public JAXBElement<TBaseNodeMetaInfo> createBaseNodeMetaInfo(TBaseNodeMetaInfo value) {
        // As with baseMetaInfo, wrapping a subclass here keeps the element name baseNodeMetaInfo
        // and carries the real type through xsi:type.
        return new JAXBElement<TBaseNodeMetaInfo>(_BaseNodeMetaInfo_QNAME, TBaseNodeMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TBaseMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "baseMetaInfo")
    public JAXBElement<TBaseMetaInfo> createBaseMetaInfo(TBaseMetaInfo value) {
        // This wraps the root of the hierarchy. A concrete subclass stored here is written as
        // baseMetaInfo with an xsi:type, not under its own element name. Use the matching create
        // method if the specific element name is wanted.
        return new JAXBElement<TBaseMetaInfo>(_BaseMetaInfo_QNAME, TBaseMetaInfo.class, null, value);
    }

}
