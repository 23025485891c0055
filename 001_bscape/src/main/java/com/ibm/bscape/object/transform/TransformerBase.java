/*
 * Shared helpers for converting between the application's document model (nodes, relationships,
 * attributes, associations and links) and two generated JAXB BPMN 2.0 object models. In one model,
 * extension values sit directly in an element's any list; in the "Fn" model they sit inside an
 * extension-elements container. Subclasses override getDomainObject and getBLObjects and use these
 * helpers to read or write uuid, name and documentation values, build relationships and links, map
 * data types between XSD and the application's codes, and create the definitions root. References
 * whose target is not known yet are queued rather than failed: on the IImportAction during import
 * and on the IExportAction during export, so the caller can resolve them after every element is
 * transformed. New attributes, relationships, associations and links get fresh ids from
 * UIDGenerator with the prefixes ATT, REL, ASO and LNK.
 */
package com.ibm.bscape.object.transform;

import com.ibm.bscape.bpmn20.fn.objects.TDocumentation;
import com.ibm.bscape.bpmn20.fn.objects.TExtensionElements;
import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TExtension;
import com.ibm.bscape.bpmn20.objects.TImport;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.auto.DomainToWBCDocTransformer;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Abstract base for import and export transformers; it implements the two constant interfaces only
 * so their constants can be used unqualified.
 */
public abstract class TransformerBase implements TransformConstants,
		BScapeDBConstants {

	private static final String CLASSNAME = TransformerBase.class.getName();

	/**
	 * Protected and static, so every subclass logs through this single logger named after the base
	 * class; no resource bundle is attached.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	// Transform business objects to a domain model object; the base implementation returns null.
	public Object getDomainObject(List<DescribableElement> blObjects,
			Document document, WBCToDomainDocTransformer documentTransformer) throws TransformException {
		return null;
	}

	// Transform domain model object to a list of describable elements; the base implementation returns null.
	public List<DescribableElement> getBLObjects(Object entities,
			Document document, IImportAction importAction, DomainToWBCDocTransformer documentTransformer) throws TransformException {
		return null;
	}

	/*
	 * Create a compass attribute based on a given qname information.
	 */
	public Attribute getAttribute(QName qname, String value, String type) {
		// The namespace URI and the local part of the qname become the attribute's namespace and
		// name; the data type is always the string code, whatever the value holds.
		String namespace = qname.getNamespaceURI();
		String name = qname.getLocalPart();
		Attribute attribute = new Attribute();
		attribute.setElementType(type);
		attribute.setUUID(UIDGenerator.getUID("ATT"));
		attribute.setDataType("DATA_TYPE_STRING");
		attribute.setNameSpace(namespace);
		attribute.setName(name);
		attribute.setValue(value);
		return attribute;
	}

	/**
	 * Looks up the "uuid" extension value of an Fn-model element. If the element has no extension
	 * container at all, a new "NOD" id is returned when isCreateNewUUID is set, and null
	 * otherwise, so callers can tell "no id" from "generated id".
	 */
	public String getUUID(TExtensionElements extensionElements,
			boolean isCreateNewUUID) {
		if (extensionElements == null) {
			if (isCreateNewUUID) {
				return UIDGenerator.getUID("NOD");
			} else {
				return null;
			}
		}

		return getUUID(extensionElements.getAny(), isCreateNewUUID);
	}

	public String getUUID(List<Object> list, boolean isCreateNewUUID) {

		// Each entry is cast to JAXBElement, so this loop expects the list to hold only
		// JAXBElement entries. The local-name test ignores case and namespace, so "UUID" in any
		// namespace matches, and the first match wins.
		for (int i = 0; i < list.size(); i++) {
			JAXBElement obj = (JAXBElement) list.get(i);
			if ("uuid".equalsIgnoreCase(obj.getName()
					.getLocalPart())) {
				return (String) obj.getValue();
			}
		}

		// Reached only when no uuid entry exists. Example: for an empty list with isCreateNewUUID
		// false the result is null, which createRelationship uses to decide that the target must
		// be resolved later.
		if (isCreateNewUUID) {
			return UIDGenerator.getUID("NOD");
		} else {
			return null;
		}
	}

	/**
	 * Unlike the two-argument form, this variant always falls back to a newly generated "NOD" id.
	 */
	public String getUUID(TExtensionElements extensionElements) {
		if (extensionElements == null) {
			return UIDGenerator.getUID("NOD");
		}

		return getUUID(extensionElements.getAny(), true);
	}

	public String getUUID(List<Object> list) {
		return getUUID(list, true);
	}

	/**
	 * Non-JAXBElement entries are skipped. For the first "documentation" entry (name matched
	 * ignoring case) whose content is not empty, the first content item is returned at once. A
	 * documentation entry with empty content lets the scan move on to later entries; if nothing
	 * matches, the result is null.
	 */
	public String getDescriptionFromAnyList(List<Object> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof JAXBElement) {
				JAXBElement obj = (JAXBElement) list.get(i);
				if ("documentation".equalsIgnoreCase(obj.getName()
						.getLocalPart())) {
					TDocumentation doc = (TDocumentation) obj.getValue();
					List contentList = doc.getContent();
					for (int k = 0; k < contentList.size(); k++) {
						String content = (String) contentList.get(k);
						return content;
					}
				}
			}

		}
		return null;
	}

	/*
	 * Get description information from the content
	 */
	public String getDescriptionFromDocumentationList(
			List<com.ibm.bscape.bpmn20.objects.TDocumentation> docList) {
		// Every documentation element is visited and each one with content overwrites the
		// description, so the last one wins. Example: documents with contents ["a"] and ["b"]
		// yield "b", while [] and ["a"] yield "a". A null or empty list yields null.
		String description = null;
		if (docList != null) {
			for (int i = 0; i < docList.size(); i++) {
				com.ibm.bscape.bpmn20.objects.TDocumentation doc = (com.ibm.bscape.bpmn20.objects.TDocumentation) docList
						.get(i);
				List contentList = doc.getContent();
				if (contentList.size() > 0) {
					String content = (String) contentList.get(0);
					description = content;
				}
			}
		}

		return description;
	}

	/*
	 * Get description information from the content
	 */
	public String getDescriptionFromDocumentationListFn(
			List<TDocumentation> docList) {
		// Same last-one-wins rule as getDescriptionFromDocumentationList, applied to the Fn-model
		// documentation type.
		String description = null;
		if (docList != null) {
			for (int i = 0; i < docList.size(); i++) {
				com.ibm.bscape.bpmn20.fn.objects.TDocumentation doc = (com.ibm.bscape.bpmn20.fn.objects.TDocumentation) docList
						.get(i);
				List contentList = doc.getContent();
				if (contentList.size() > 0) {
					String content = (String) contentList.get(0);
					description = content;
				}
			}
		}

		return description;
	}

	/**
	 * Appends a "uuid" JAXB element to the given any list in the domain extension namespace
	 * supplied by the DomainDependencyHandler singleton.
	 */
	public void setUUID(List<Object> list, String uuid) {
		setUUID(list, uuid, DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace());
	}

	public void setUUID(List<Object> list, String uuid, String namespace) {
		addElementToAnyList(list, "uuid", uuid, DomainDependencyHandler
				.getInstance().getDomainExtensionNameSpace());
	}

	/**
	 * In the non-Fn model the value goes straight into the element's own any list; setUUIDFn below
	 * writes into the extension container instead. Each call adds a new entry and does not replace
	 * an existing uuid.
	 */
	public void setUUID(com.ibm.bscape.bpmn20.objects.TRootElement obj,
			String uuid) {
		addElementToAnyList(obj, "uuid", uuid, DomainDependencyHandler
				.getInstance().getDomainExtensionNameSpace());
	}

	public void setUUIDFn(com.ibm.bscape.bpmn20.fn.objects.TRootElement obj,
			String uuid) {
		addElementToAnyListFn(obj, "uuid", uuid, DomainDependencyHandler
				.getInstance().getDomainExtensionNameSpace());
	}
	
	
	/**
	 * Adds a "name" extension entry. Like the uuid setters it only appends, so calling it twice
	 * leaves two name entries.
	 */
	public void setName(com.ibm.bscape.bpmn20.objects.TRootElement obj, String name) {
		addElementToAnyList(obj, "name", name, DomainDependencyHandler
				.getInstance().getDomainExtensionNameSpace());
	}

	public void setNameFn(com.ibm.bscape.bpmn20.fn.objects.TRootElement obj, String name) {
		addElementToAnyListFn(obj, "name", name, DomainDependencyHandler
				.getInstance().getDomainExtensionNameSpace());
	}
	
	public void addElementToAnyList(
			com.ibm.bscape.bpmn20.objects.TBaseElement element, String localName,
			String value, String namespace) {
		// The JAXBElement is declared as String-typed with no scope, so the marshaller writes
		// value as simple element text under the given qualified name.
		element.getAny().add(
				new JAXBElement(new QName(namespace, localName), String.class,
						null, value));
	}

	public void addElementToAnyListFn(
			com.ibm.bscape.bpmn20.fn.objects.TBaseElement element, String localName,
			String value, String namespace) {
		
		// Fn-model elements may have no extension container yet; one is created on demand so the
		// add below always has a list to write into.
		if  (element.getExtensionElements() == null) {
			element.setExtensionElements(new TExtensionElements());
		}
		
		element.getExtensionElements().getAny().add(
				new JAXBElement(new QName(namespace, localName), String.class,
						null, value));
	}
	
	public void addElementToAnyList(List<Object> list, String localName,
			String value, String namespace) {
		list.add(new JAXBElement(new QName(namespace, localName), String.class,
				null, value));
	}

	/**
	 * Retrieves the specified node together with the relationships that have
	 * it as their source.
	 */
	protected ArrayList<DescribableElement> getNodeAndAllKids(Node node,
			Document document) {
		// The node is always at index 0, followed by the relationship objects the document returns
		// for the node's as-source UUIDs, in that vector's order.
		ArrayList<DescribableElement> elementsList = new ArrayList<DescribableElement>();

		// add in the top level node
		elementsList.add(node);

		// now get the relationships with this node as source
		addAllAsSourceRelationships(node, document, elementsList);

		return elementsList;
	}

	/**
	 * Returns the document nodes that are containment children of any of the
	 * given container nodes.
	 */
	private List<Node> getImmediateChildNodes(Document document,
			List<Node> containerNodeList) {
		// Checks every container against every document node, so the cost is containers × nodes ×
		// relationships. A node held by two listed containers is added once per container.
		List<Node> childNodeList = new ArrayList<Node>();
		for (Node containerNode : containerNodeList) {
			for (Node childNode : (List<Node>) document.getNodes()) {
				if (isKid(containerNode, childNode, document)) {
					childNodeList.add(childNode);
				}
			}
		}
		return childNodeList;
	}

	protected boolean isKid(Node containerNode, Node childNode,
			Document document) {
		// Linear scan of all document relationships; a match needs the source and target UUIDs to
		// equal and the relationship to be marked as containment, so non-containment links never
		// count.
		boolean match = false;
		ArrayList<Relationship> relList = (ArrayList<Relationship>) document
				.getRelationships();
		for (int i = 0; i < relList.size(); i++) {
			Relationship relationship = relList.get(i);
			if (relationship.getSource().getUUID()
					.equals(containerNode.getUUID())
					&& relationship.getTarget().getUUID()
							.equals(childNode.getUUID())
					&& relationship.isContainment()) {
				match = true;
				break;
			}

		}
		return match;
	}

	/**
	 * Adds the relationships that have this node as their source to the
	 * given list.
	 */
	protected void addAllAsSourceRelationships(Node node, Document document,
			ArrayList<DescribableElement> elementsList) {

		// The node stores only relationship UUIDs; each one is resolved against the document
		// before being added.
		Vector relationshipUUIDs = node.getAsSource();
		for (int i = 0; i < relationshipUUIDs.size(); i++) {
			Relationship relationship = (Relationship) document
					.getRelationshipByUUID((String) relationshipUUIDs.get(i));
			elementsList.add(relationship);
		}
	}

	/**
	 * These five names are the same extension names that setBPMNXExtensions declares on the
	 * definitions root. The comparison is case-sensitive.
	 */
	protected boolean isDefaultExtension(String name) {
		if (name.equals("alias")
				|| name.equals("metadata")
				|| name.equals("name")
				|| name.equals("channel")
				|| name.equals("role")) {
			return true;
		}

		return false;
	}

	/*
	 * Get description information from the content
	 */
	protected void addDocumentationToNode(Node theNode,
			List<TDocumentation> docList) {
		for (int i = 0; i < docList.size(); i++) {
			TDocumentation doc = docList.get(i);
			List contentList = doc.getContent();
			if (contentList.size() > 0) {
				// Only the first content entry of each documentation element is
				// used; a later documentation element overrides an earlier one.
				String content = (String) contentList.get(0);
				theNode.setDescription(content);
			}
		}

	}

	protected void addAttribute(Node node, String type, String name,
			String value, String namespace, String dataType) {
		// The attribute is tied to its node both by parent id and parent type "node" and by being
		// added to the node's own attribute list.
		Attribute bAttr = new Attribute();
		bAttr.setUUID(UIDGenerator.getUID("ATT"));
		bAttr.setElementType(type);
		bAttr.setName(name);
		bAttr.setValue(value);
		bAttr.setDataType(dataType);
		bAttr.setParentId(node.getUUID());
		bAttr.setParentType("node");
		bAttr.setNameSpace(namespace);
		node.addAttributes(bAttr);
	}

	protected Relationship setChildRelationship(Node sourceNode, Node targetNode) {
		// Child relationships are simply containment relationships of type "CHILD".
		return setRelationship(sourceNode, targetNode, "CHILD");
	}

	protected Relationship setRelationship(Node sourceNode, Node targetNode,
			String type) {
		Relationship r1 = new Relationship();
		r1.setUUID(UIDGenerator.getUID("REL"));
		r1.setSource(sourceNode);
		r1.setSourceType("node");
		r1.setElementType(type);
		r1.setTarget(targetNode);
		r1.setTargetType("node");
		// Always marked as containment, whatever type is passed, so isKid will treat every
		// relationship built here as parent–child.
		r1.setContainment(true);
		return r1;
	}

	/**
	 * Create a link (and the association holding it, if none of the given
	 * type exists yet) from the source node to the target named by qname.
	 */
	protected void addAssociationLinks(Node sourceNode, Document document,
			IImportAction importAction, QName qname, String associationType,
			String linkType) {
		// A null qname means there is no reference to record, so nothing is created.
		if (qname != null) {
			IAssociation association = null;
			Vector associations = DocumentUtil.getAssociationBySourceAndType(
					sourceNode, associationType);
			// Reuses the first existing association of this type on the source node, so all links
			// of one type collect under one association; only when none exists is a new one
			// created and attached to the node.
			if (associations.size() > 0) {
				association = (IAssociation) associations.get(0);
			} else {
				association = new Association();
				association
						.setUUID(UIDGenerator
								.getUID("ASO"));
				association.setElementType(associationType);
				association.setSourceId(sourceNode.getUUID());
				association.setSource_docId(document.getUUID());
				sourceNode.addAssociation(association);
			}

			// The link gets no target here. It is only known by qname until the import finishes.
			Link link = new Link();
			link.setUUID(UIDGenerator
					.getUID("LNK"));
			link.setSource_Id(sourceNode.getUUID());
			link.setSource_docId(document.getUUID());
			link.setElementType(linkType);
			link.setAssociation_Id(association.getUUID());
			association.addLink(link);

			// The qname/link pair is queued on the import action so the link's target can be
			// filled in once the referenced element has been transformed.
			QNameAndLinkPair pair = new QNameAndLinkPair(qname, link);
			importAction.getUnKnownTargetLinks().add(pair);
			// record the namespace prefix
			importAction.getNSPrefixMap(document.getNameSpace()).put(qname.getNamespaceURI(), qname.getPrefix());

		}
	}

	protected Relationship createRelationship(Node sourceNode,
			TBaseElement target, String type, boolean containment,
			Document document, IImportAction importAction)
			throws TransformException {
		// Builds the relationship from the source side; the target is either known now or
		// deferred.
		Relationship relationship = new Relationship();
		relationship.setUUID(UIDGenerator
				.getUID("REL"));
		relationship.setElementType(type);
		relationship.setContainment(containment);
		relationship.setSource(sourceNode);
		relationship.setSourceType("node");
		// Passing false prevents a new id from being generated, so a missing uuid signals a target
		// that was not created by this application.
		String id = getUUID(target.getAny(), false);
		if (id != null) {
			// A stub node that carries only the target UUID is enough here; the full node is
			// expected elsewhere in the document set.
			Node targetNode = new Node();
			targetNode.setUUID(id);
			relationship.setTarget(targetNode);
		} else {
			// The target is recorded by its BPMN id (as a namespace-less QName) together with this
			// document's namespace and UUID, so it can be matched after all elements are read.
			UnknownTargetRelationshipInfo pair = new UnknownTargetRelationshipInfo(new QName(target.getId()),
					relationship, document.getNameSpace(), document.getUUID());
			importAction.getUnKnownTargetRelationships().add(pair);
		}
		relationship.setTargetType("node");
		return relationship;
	}

	protected Relationship createRelationshipFn(Node sourceNode,
			com.ibm.bscape.bpmn20.fn.objects.TBaseElement target, String type, boolean containment,
			Document document, IImportAction importAction)
			throws TransformException {
		Relationship relationship = new Relationship();
		relationship.setUUID(UIDGenerator
				.getUID("REL"));
		relationship.setElementType(type);
		relationship.setContainment(containment);
		relationship.setSource(sourceNode);
		relationship.setSourceType("node");
		// The Fn model keeps the uuid in the extension container, so the lookup goes through
		// getUUID(TExtensionElements, false), which returns null when the container is absent.
		String id = getUUID(target.getExtensionElements(), false);
		if (id != null) {
			Node targetNode = new Node();
			targetNode.setUUID(id);
			relationship.setTarget(targetNode);
		} else {
			UnknownTargetRelationshipInfo pair = new UnknownTargetRelationshipInfo(new QName(target.getId()),
					relationship, document.getNameSpace(), document.getUUID());
			importAction.getUnKnownTargetRelationships().add(pair);
		}
		relationship.setTargetType("node");
		return relationship;
	}
	
	/**
	 * Both ends are already known, so unlike the import variants nothing is queued on an action.
	 */
	protected Relationship createRelationship(Node sourceNode, Node targetNode,
			String type, boolean containment) {
		Relationship relationship = new Relationship();
		relationship.setUUID(UIDGenerator
				.getUID("REL"));
		relationship.setElementType(type);
		relationship.setContainment(containment);
		relationship.setSource(sourceNode);
		relationship.setSourceType("node");
		relationship.setTarget(targetNode);
		relationship.setTargetType("node");
		return relationship;
	}

	protected boolean isNodeType(List<DescribableElement> blObjects, int index,
			String type) {

		// An index past the end of the list yields false rather than an exception, so callers can
		// probe the element after the current one freely. The type comparison is exact and
		// case-sensitive.
		if (index < blObjects.size()) {
			if (isNode(blObjects.get(index))) {
				Node node = (Node) blObjects.get(index);
				if (node.getElementType().equals(type)) {
					return true;
				}
			}
		}

		return false;
	}

	protected boolean isNode(Object blObject) {
		if (blObject instanceof Node) {
			return true;
		} else {
			return false;
		}
	}

	protected void processNodeAssociations(INode node, Object domainObject,
			IExportAction exportAction, List<String> allowedTypes) {
		// Only associations whose element type is in allowedTypes are exported. Each of their
		// links is queued with the domain object and the link type so the export side can resolve
		// the link target later.
		Collection<Association> associations = node.getAssociations();

		for (Association association : associations) {
			if (allowedTypes.contains(association.getElementType())) {
				Collection<Link> links = association.getLinks();
				for (Link link : links) {
					LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(
							link, domainObject, link.getElementType());
					exportAction.getUnknownTargets().add(pair);
				}
			}
		}
	}
	protected void addDescribableElements(Document document,
			List<DescribableElement> elementList) {
		// Nodes and relationships are routed to their own document collections; any other element
		// kind in the list is skipped.
		for (int i = 0; i < elementList.size(); i++) {
			DescribableElement elem = (DescribableElement) elementList.get(i);
			if (elem instanceof Node) {
				document.addNodes((Node) elem);
			} else if (elem instanceof Relationship) {
				document.addRelationships((Relationship) elem);
			}
		}
	}

	protected Attribute createAttributeForDataType(QName qname) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createAttributeForDataType",
					"qname: " + qname.toString());
		}
		
		// Default for any namespace other than XSD: the type is treated as a reference to another
		// object. Example: QName("urn:x", "Order") gives DATA_TYPE_OBJECT with ref object id
		// "Order" and namespace "urn:x".
		String dataType = "DATA_TYPE_OBJECT";
		String namespace = qname.getNamespaceURI();
		String name = qname.getLocalPart();
		// For XSD types the local name is translated through DataType; a name with no mapping
		// stops the transform with a TransformException instead of producing an attribute.
		if ("http://www.w3.org/2001/XMLSchema".equals(namespace)) {
			dataType = DataType.getCompassDataType(name);
			if (dataType == null) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME,
							"createAttributeForDataType",
							"XSD dataType " + qname.toString()
									+ " is not supported in Business Compass.");
				}
				throw new TransformException("XSD dataType  " + qname.toString()
						+ " is not supported in Business Compass.");
			}
		}

		Attribute attribute = new Attribute();
		attribute.setUUID(UIDGenerator.getUID("ATT"));
		attribute.setDataType(dataType);
		attribute.setRefObjectId(qname.getLocalPart());
		attribute.setNameSpace(namespace);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createAttributeForDataType");
		}

		return attribute;

	}

	protected QName createQNameForDataType(Attribute attribute,
			boolean readOnlyImportInd) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createQNameForDataType",
					"attr: " + attribute.getDataType() + " readOnly: "
							+ readOnlyImportInd);
		}
		// Three outcomes. For a read-only import, the QName is rebuilt from the stored namespace
		// and ref object id. Otherwise, a DATA_TYPE_OBJECT attribute yields null. Any other code
		// is mapped back to an XSD QName, or causes a TransformException if DataType has no
		// mapping.
		QName qname = null;
		String xsdDataType = null;
		if (readOnlyImportInd) {
			qname = new QName(attribute.getNameSpace(),
					attribute.getRefObjectId());
		} else {
			if (!"DATA_TYPE_OBJECT".equals(attribute.getDataType())) {
				xsdDataType = DataType.getXSDDataType(attribute.getDataType());

				if (xsdDataType == null) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME,
								"createQNameForDataType",
								"Business Compass dataType "
										+ attribute.getDataType()
										+ " is not supported.");
					}
					throw new TransformException("Business Compass dataType "
							+ attribute.getDataType() + " is not supported");
				}

				qname = new QName("http://www.w3.org/2001/XMLSchema", xsdDataType);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createQNameForDataType",
					"xsdDataType: " + xsdDataType);
		}
		return qname;
	}

	
	public TDefinitions createBPMNDefinitions(Document document, Object objectFactory) {
		
		// Only the non-Fn ObjectFactory is accepted; any other factory leads to a null result,
		// which callers must handle.
		if (!(objectFactory instanceof ObjectFactory)) {
			System.out.println("This method only valid for BPMN document");
			return null;
		}
		ObjectFactory of = (ObjectFactory)objectFactory;

		TDefinitions defs = of.createTDefinitions();
		// These two entries are written as extra attributes on the definitions root, with the
		// domain namespace placed under an "xmlns" QName.
		defs.getOtherAttributes().put(new QName("xmi:version"), "2.0");
		defs.getOtherAttributes().put(
				new QName("xmlns"),
				DomainDependencyHandler.getInstance()
						.getDomainNameSpace());

		// Each document attribute is handled by its element type, and types other than the three
		// tested are ignored.
		ArrayList attrList = (ArrayList) document.getAttributes();
		for (int i = 0; i < attrList.size(); i++) {
			Attribute attr = (Attribute) attrList.get(i);
			if (attr.getElementType().equals("NSPrefixAttrType")) {
				// No corresponding xml element for promoted namespace
			} else if (attr.getElementType().equals("defExtAttrType")) {
				TExtension extension = of.createTExtension();
				// mustUnderstand is true only for the exact string "true"; "TRUE" or any other
				// value gives false.
				if (attr.getValue().equals("true")) {
					extension.setMustUnderstand(true);
				} else {
					extension.setMustUnderstand(false);
				}
				// The attribute's namespace, ID and name become the QName's namespace URI, local
				// part and prefix, in that order.
				QName definitionURI = new QName(attr.getNameSpace(),
						attr.getID(), attr.getName());
				extension.setDefinition(definitionURI);
				defs.getExtension().add(extension);
			} else if (attr.getElementType().equals("docImportAttrType")) {
				// Import entries are written only for read-only documents. The import type comes
				// from the attribute value, the namespace from its namespace and the location from
				// its name.
				if (document.isReadOnly()) {
					TImport tImport = of.createTImport();
					tImport.setImportType(attr.getValue());
					tImport.setNamespace(attr.getNameSpace());
					tImport.setLocation(attr.getName());
					defs.getImport().add(tImport);	
				}
				
			}
		}

		// The root takes the document's namespace as target namespace and the document UUID as its
		// id.
		defs.setTargetNamespace(document.getNameSpace());		
		defs.setId(document.getUUID());
		
		return defs;
	}

	/**
	 * Same mapping as createBPMNDefinitions, applied to the Fn-model factory and types.
	 */
	public com.ibm.bscape.bpmn20.fn.objects.TDefinitions createBPMNDefinitionsFn(Document document, Object objectFactory) {
		
		if (!(objectFactory instanceof com.ibm.bscape.bpmn20.fn.objects.ObjectFactory)) {
			System.out.println("This method only valid for BPMN document");
			return null;
		}
		com.ibm.bscape.bpmn20.fn.objects.ObjectFactory of = (com.ibm.bscape.bpmn20.fn.objects.ObjectFactory)objectFactory;

		com.ibm.bscape.bpmn20.fn.objects.TDefinitions defs = of.createTDefinitions();
		defs.getOtherAttributes().put(new QName("xmi:version"), "2.0");
		defs.getOtherAttributes().put(
				new QName("xmlns"),
				DomainDependencyHandler.getInstance()
						.getDomainNameSpace());

		ArrayList attrList = (ArrayList) document.getAttributes();
		for (int i = 0; i < attrList.size(); i++) {
			Attribute attr = (Attribute) attrList.get(i);
			if (attr.getElementType().equals("NSPrefixAttrType")) {
				// No corresponding xml element for promoted namespace
			} else if (attr.getElementType().equals("defExtAttrType")) {
				com.ibm.bscape.bpmn20.fn.objects.TExtension extension = of.createTExtension();
				if (attr.getValue().equals("true")) {
					extension.setMustUnderstand(true);
				} else {
					extension.setMustUnderstand(false);
				}
				QName definitionURI = new QName(attr.getNameSpace(),
						attr.getID(), attr.getName());
				extension.setDefinition(definitionURI);
				defs.getExtension().add(extension);
			} else if (attr.getElementType().equals("docImportAttrType")) {
				if (document.isReadOnly()) {
					com.ibm.bscape.bpmn20.fn.objects.TImport tImport = of.createTImport();
					tImport.setImportType(attr.getValue());
					tImport.setNamespace(attr.getNameSpace());
					tImport.setLocation(attr.getName());
					defs.getImport().add(tImport);	
				}
				
			}
		}

		defs.setTargetNamespace(document.getNameSpace());		
		defs.setId(document.getUUID());
		
		return defs;
	}
	/**
	 * Declares on the definitions root the five extension names in the domain extension namespace
	 * (the same set isDefaultExtension recognises), all with mustUnderstand false, so consumers
	 * may ignore them.
	 */
	protected void setBPMNXExtensions(TDefinitions definitions, ObjectFactory objectFactory) {
		java.util.List<TExtension> extensions = definitions.getExtension();
		TExtension extension = objectFactory.createTExtension();
		extension.setDefinition(new QName(DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace(), "alias"));
		extension.setMustUnderstand(false);
		extensions.add(extension);

		extension = objectFactory.createTExtension();
		extension.setDefinition(new QName(DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace(), "name"));
		extension.setMustUnderstand(false);
		extensions.add(extension);

		extension = objectFactory.createTExtension();
		extension.setDefinition(new QName(DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace(), "channel"));
		extension.setMustUnderstand(false);
		extensions.add(extension);

		extension = objectFactory.createTExtension();
		extension.setDefinition(new QName(DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace(), "metadata"));
		extension.setMustUnderstand(false);
		extensions.add(extension);

		extension = objectFactory.createTExtension();
		extension.setDefinition(new QName(DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace(), "role"));
		extension.setMustUnderstand(false);
		extensions.add(extension);
	}

	/**
	 * Fn-model counterpart of setBPMNXExtensions, declaring the same five names in the same order.
	 */
	protected void setBPMNXExtensionsFn(com.ibm.bscape.bpmn20.fn.objects.TDefinitions definitions, com.ibm.bscape.bpmn20.fn.objects.ObjectFactory objectFactory) {
		java.util.List<com.ibm.bscape.bpmn20.fn.objects.TExtension> extensions = definitions.getExtension();
		com.ibm.bscape.bpmn20.fn.objects.TExtension extension = objectFactory.createTExtension();
		extension.setDefinition(new QName(DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace(), "alias"));
		extension.setMustUnderstand(false);
		extensions.add(extension);

		extension = objectFactory.createTExtension();
		extension.setDefinition(new QName(DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace(), "name"));
		extension.setMustUnderstand(false);
		extensions.add(extension);

		extension = objectFactory.createTExtension();
		extension.setDefinition(new QName(DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace(), "channel"));
		extension.setMustUnderstand(false);
		extensions.add(extension);

		extension = objectFactory.createTExtension();
		extension.setDefinition(new QName(DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace(), "metadata"));
		extension.setMustUnderstand(false);
		extensions.add(extension);

		extension = objectFactory.createTExtension();
		extension.setDefinition(new QName(DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace(), "role"));
		extension.setMustUnderstand(false);
		extensions.add(extension);
	}
	protected String getDocIdFromLink(String formImageUrl) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDocIdFromLink", "formImageUrl: " + formImageUrl);
		}
		
		// A null URL is rejected up front with a TransformException.
		if (formImageUrl == null) {
			throw new TransformException("Missing the url for form image");
		}
		
		//Validate the url is http(s) and in proper format
		String url = formImageUrl.toLowerCase();
		// The scheme check ignores case because it runs on a lower-cased copy, but the path search
		// below runs on the original string and is case-sensitive.
		if (url.startsWith("https://") || url.startsWith("http://")) {			
			int pos = formImageUrl.indexOf("/BusinessLeader/rest/v1");
			if (pos != -1) {
				String[] tokens = formImageUrl.substring(pos+1).split("/");
				//[BusinessLeader, rest, v1, document, {docId}, formImage...]
				if (tokens.length == 6) {
					if (tokens[3].equals("document") &&
						tokens[5].startsWith("formImage")) {
						
						String docId = tokens[4];
						if (logger.isLoggable(Level.FINER)) {
							logger.exiting(CLASSNAME, "getDocIdFromLink", "return: " + docId);
						}
						return docId;					
					}
				}
			} 
		}
		//In all error situation, throw an exception.
		throw new TransformException("the url in the link element is invalid: " + formImageUrl);
		
	}
	
}
