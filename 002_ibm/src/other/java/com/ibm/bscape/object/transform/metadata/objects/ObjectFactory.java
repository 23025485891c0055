package com.ibm.bscape.object.transform.metadata.objects;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * 
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ibm.bscape.object.transform.metadata.objects
 * package.
 * 
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. 
 * The Java content interface is an instance of the JAXBElement<T> class.  This class binds the following:
 *
 *	1.An instance of the declaredType property.
 *	2.An instance of the QName property.
 *	3.An instance of a scope property.
 *
 */

@XmlRegistry
public class ObjectFactory {

    private final static QName _AnyTypeMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "anyTypeMetaInfo");
    private final static QName _ImportMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "importMetaInfo");
    private final static QName _DomainMetaInfo_QNAME = new QName("http://www.ibm.com/bscape/xml/objects/transform", "domainMetaInfo");
    /**
     * This local part begins with an upper-case letter, unlike the others. XML names are
     * case-sensitive, so it must stay exactly "WBCMapping" to match the annotation on
     * createWBCMapping.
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
     * Create an instance of {@link TAssociationMetaInfo }
     * 
     */
    public TAssociationMetaInfo createTAssociationMetaInfo() {
        // Each create method returns a bare instance with every field null. List properties come
        // into being on the first call to their getter. Boolean attributes report their schema
        // defaults through their is* getters until they are set.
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
     * Create an instance of {@link TDocumentMetaInfo }
     * 
     */
    public TDocumentMetaInfo createTDocumentMetaInfo() {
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
     * Create an instance of {@link JAXBElement }{@code <}{@link TAnyTypeMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "anyTypeMetaInfo")
    public JAXBElement<TAnyTypeMetaInfo> createAnyTypeMetaInfo(TAnyTypeMetaInfo value) {
        // The scope argument is null, which marks a global element rather than one local to a
        // class. The value may be null, and then isNil() on the returned element reports true.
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
        // The element name comes from _WBCMapping_QNAME, so it keeps its upper-case first letter.
        return new JAXBElement<TWBCMapping>(_WBCMapping_QNAME, TWBCMapping.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TRootMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "rootMetaInfo")
    public JAXBElement<TRootMetaInfo> createRootMetaInfo(TRootMetaInfo value) {
        // There is no no-argument create method for TRootMetaInfo here, so the value passed in
        // must be built elsewhere.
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
        // TBaseNodeMetaInfo is abstract, so value is always a subclass instance such as
        // TNodeMetaInfo or TDocumentMetaInfo. The element name stays baseNodeMetaInfo, and the
        // marshaller records the concrete class with xsi:type.
        return new JAXBElement<TBaseNodeMetaInfo>(_BaseNodeMetaInfo_QNAME, TBaseNodeMetaInfo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TBaseMetaInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects/transform", name = "baseMetaInfo")
    public JAXBElement<TBaseMetaInfo> createBaseMetaInfo(TBaseMetaInfo value) {
        // TBaseMetaInfo is abstract, so value is always one of its subclasses. The element is
        // written as baseMetaInfo, with xsi:type naming the runtime type.
        return new JAXBElement<TBaseMetaInfo>(_BaseMetaInfo_QNAME, TBaseMetaInfo.class, null, value);
    }

}
