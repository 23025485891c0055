/*
 * A JAXB registry for this package that tells a binding context which classes and global XML
 * elements belong to it. Building a JAXBContext from this package or from this class finds every
 * class named by the create methods, including those that are never referenced as a field. The
 * parameterless create methods return new, empty objects. The @XmlElementDecl methods wrap a value
 * in a JAXBElement whose QName comes from the constants above, which lets a type with no
 * root-element annotation be written or read as a named element. The factory has no state, so its
 * calls can be made in any order.
 */
package com.ibm.bscape.xsd.objects;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _ResponseStatus_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "ResponseStatus");
    private final static QName _Relationship_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "Relationship");
    private final static QName _BLWResponseMsg_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "BLWResponseMsg");
    private final static QName _Attribute_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "Attribute");
    private final static QName _Tags_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "Tags");
    private final static QName _NamedElement_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "NamedElement");
    private final static QName _Link_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "Link");
    private final static QName _Node_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "Node");
    private final static QName _VisualAttribute_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "VisualAttribute");
    private final static QName _BLWRequestMsg_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "BLWRequestMsg");
    private final static QName _DescribableElement_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "DescribableElement");
    private final static QName _Visualization_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "Visualization");
    private final static QName _NameValuePair_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "NameValuePair");
    private final static QName _ContextData_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "ContextData");
    private final static QName _BusinessContext_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "BusinessContext");
    private final static QName _Document_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "Document");
    private final static QName _Attachment_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "Attachment");
    private final static QName _Association_QNAME = new QName("http://www.ibm.com/bscape/xml/objects", "Association");
    /**
     * These three belong to the base namespace, not the objects namespace that package-info makes
     * the default, so their QNames and declarations must give that namespace explicitly.
     */
    private final static QName _Content_QNAME = new QName("http://www.ibm.com/xmlns/bcompass/7.0.0/base", "content");
    private final static QName _DocumentSet_QNAME = new QName("http://www.ibm.com/xmlns/bcompass/7.0.0/base", "documentSet");
    private final static QName _DocumentSets_QNAME = new QName("http://www.ibm.com/xmlns/bcompass/7.0.0/base", "documentSets");

    /**
     * There are no fields to set up, so one instance can be shared or as many created as needed.
     */
    public ObjectFactory() {
    }

    /**
     * Each type factory returns a fresh object with every field null; list fields such as those in
     * ResponseStatusType and TagsType are created empty the first time their getter is called.
     */
    public BLWResponseMsgType createBLWResponseMsgType() {
        return new BLWResponseMsgType();
    }

    public RelationshipType createRelationshipType() {
        return new RelationshipType();
    }

    public NodeType createNodeType() {
        return new NodeType();
    }

    public AttributeType createAttributeType() {
        return new AttributeType();
    }

    public AttachmentType createAttachmentType() {
        return new AttachmentType();
    }

    public DocumentType createDocumentType() {
        return new DocumentType();
    }

    public VisualizationType createVisualizationType() {
        return new VisualizationType();
    }

    public AssociationType createAssociationType() {
        return new AssociationType();
    }

    public VisualAttributeType createVisualAttributeType() {
        return new VisualAttributeType();
    }

    public ResponseStatusType createResponseStatusType() {
        return new ResponseStatusType();
    }

    public LinkType createLinkType() {
        return new LinkType();
    }

    /**
     * BaseAttributeType has no element declaration below, so its only link to the context here is
     * this method and its subclass VisualAttributeType.
     */
    public BaseAttributeType createBaseAttributeType() {
        return new BaseAttributeType();
    }

    public TagsType createTagsType() {
        return new TagsType();
    }

    public BusinessContextType createBusinessContextType() {
        return new BusinessContextType();
    }

    public NameValuePairType createNameValuePairType() {
        return new NameValuePairType();
    }

    public BLWRequestMsgType createBLWRequestMsgType() {
        return new BLWRequestMsgType();
    }

    public NamedElementType createNamedElementType() {
        return new NamedElementType();
    }

    public BaseNodeType createBaseNodeType() {
        return new BaseNodeType();
    }

    public DescribableElementType createDescribableElementType() {
        return new DescribableElementType();
    }

    /**
     * DataArea is typed as Object in the request and response messages, so this method is what
     * brings tDataArea into a context built from this package.
     */
    public TDataArea createTDataArea() {
        return new TDataArea();
    }

    /**
     * The null scope makes this a global element, so it can appear anywhere the schema refers to
     * ResponseStatus rather than only inside one enclosing type. The same holds for every wrapper
     * below.
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "ResponseStatus")
    public JAXBElement<ResponseStatusType> createResponseStatus(ResponseStatusType value) {
        return new JAXBElement<ResponseStatusType>(_ResponseStatus_QNAME, ResponseStatusType.class, null, value);
    }

    /**
     * RelationshipType has no root-element annotation, so marshalling one as a document of its own
     * needs this wrapper to supply the Relationship element name.
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "Relationship")
    public JAXBElement<RelationshipType> createRelationship(RelationshipType value) {
        return new JAXBElement<RelationshipType>(_Relationship_QNAME, RelationshipType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "BLWResponseMsg")
    public JAXBElement<BLWResponseMsgType> createBLWResponseMsg(BLWResponseMsgType value) {
        return new JAXBElement<BLWResponseMsgType>(_BLWResponseMsg_QNAME, BLWResponseMsgType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "Attribute")
    public JAXBElement<AttributeType> createAttribute(AttributeType value) {
        return new JAXBElement<AttributeType>(_Attribute_QNAME, AttributeType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "Tags")
    public JAXBElement<TagsType> createTags(TagsType value) {
        return new JAXBElement<TagsType>(_Tags_QNAME, TagsType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "NamedElement")
    public JAXBElement<NamedElementType> createNamedElement(NamedElementType value) {
        return new JAXBElement<NamedElementType>(_NamedElement_QNAME, NamedElementType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "Link")
    public JAXBElement<LinkType> createLink(LinkType value) {
        return new JAXBElement<LinkType>(_Link_QNAME, LinkType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "Node")
    public JAXBElement<NodeType> createNode(NodeType value) {
        return new JAXBElement<NodeType>(_Node_QNAME, NodeType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "VisualAttribute")
    public JAXBElement<VisualAttributeType> createVisualAttribute(VisualAttributeType value) {
        return new JAXBElement<VisualAttributeType>(_VisualAttribute_QNAME, VisualAttributeType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "BLWRequestMsg")
    public JAXBElement<BLWRequestMsgType> createBLWRequestMsg(BLWRequestMsgType value) {
        return new JAXBElement<BLWRequestMsgType>(_BLWRequestMsg_QNAME, BLWRequestMsgType.class, null, value);
    }

    /**
     * RelationshipType and VisualizationType extend DescribableElementType, so either can be
     * passed here. The marshaller then writes a DescribableElement element with xsi:type naming
     * the subtype, and the unmarshaller uses that attribute to build the subclass again.
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "DescribableElement")
    public JAXBElement<DescribableElementType> createDescribableElement(DescribableElementType value) {
        return new JAXBElement<DescribableElementType>(_DescribableElement_QNAME, DescribableElementType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "Visualization")
    public JAXBElement<VisualizationType> createVisualization(VisualizationType value) {
        return new JAXBElement<VisualizationType>(_Visualization_QNAME, VisualizationType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "NameValuePair")
    public JAXBElement<NameValuePairType> createNameValuePair(NameValuePairType value) {
        return new JAXBElement<NameValuePairType>(_NameValuePair_QNAME, NameValuePairType.class, null, value);
    }

    /**
     * ContextData and NameValuePair both carry NameValuePairType. When a document is read,
     * getName() on the JAXBElement that comes back is the only way to tell which element arrived.
     * The same object can be written under either name by choosing this method or
     * createNameValuePair.
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "ContextData")
    public JAXBElement<NameValuePairType> createContextData(NameValuePairType value) {
        return new JAXBElement<NameValuePairType>(_ContextData_QNAME, NameValuePairType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "BusinessContext")
    public JAXBElement<BusinessContextType> createBusinessContext(BusinessContextType value) {
        return new JAXBElement<BusinessContextType>(_BusinessContext_QNAME, BusinessContextType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "Document")
    public JAXBElement<DocumentType> createDocument(DocumentType value) {
        return new JAXBElement<DocumentType>(_Document_QNAME, DocumentType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "Attachment")
    public JAXBElement<AttachmentType> createAttachment(AttachmentType value) {
        return new JAXBElement<AttachmentType>(_Attachment_QNAME, AttachmentType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/bscape/xml/objects", name = "Association")
    public JAXBElement<AssociationType> createAssociation(AssociationType value) {
        return new JAXBElement<AssociationType>(_Association_QNAME, AssociationType.class, null, value);
    }

    /**
     * content is the head of the substitution group that TDataArea refers to; documentSet and
     * documentSets stand in for it.
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", name = "content")
    public JAXBElement<TBaseContent> createContent(TBaseContent value) {
        // The value is declared as TBaseContent, so the marshaller writes the element as content.
        // To produce one of the substitute elements instead, a caller must wrap the value with
        // createDocumentSet or createDocumentSets.
        return new JAXBElement<TBaseContent>(_Content_QNAME, TBaseContent.class, null, value);
    }

    /**
     * The substitution head's namespace and name must match the content declaration exactly; if
     * either differs, documentSet stops being accepted where content is expected. Element names in
     * this namespace start in lower case, unlike those in the objects namespace.
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", name = "documentSet", substitutionHeadNamespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", substitutionHeadName = "content")
    public JAXBElement<TDocumentSet> createDocumentSet(TDocumentSet value) {
        return new JAXBElement<TDocumentSet>(_DocumentSet_QNAME, TDocumentSet.class, null, value);
    }

    /**
     * documentSets joins the same group as documentSet. A JAXBElement unmarshalled where content
     * is expected shows, through its name and declared type, which of the substitutes was present.
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", name = "documentSets", substitutionHeadNamespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", substitutionHeadName = "content")
    public JAXBElement<TDocumentSets> createDocumentSets(TDocumentSets value) {
        return new JAXBElement<TDocumentSets>(_DocumentSets_QNAME, TDocumentSets.class, null, value);
    }

}
