package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TAssociation;
import com.ibm.bscape.bpmn20.objects.TAssociationDirection;
import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.UnknownTargetRelationshipInfo;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Given a BSCAPE Association Node, this transformer creates the corresponding
 * BPMN Association element and as needed, creates and returns the corresponding
 * JAXB Element.
 * 
 * On import the SourceRef/TargetRef relationships are queued as unknown target
 * relationships of the importer, so that their targets can be resolved later.
 */
public class AssociationTransformer extends AbstractNodeTransformer {
	/**
	 * On import every association yields one node and two non-containment relationships. The
	 * targets of those relationships are filled in later from the action's unknown-target queue.
	 */
	private static final String CLASSNAME = AssociationTransformer.class
			.getName();
	protected static Logger logger = Logger
			.getLogger(CLASSNAME, null);

	/**
	 * Create a BSCAPE node set with BPMN Association object tree in the
	 * rootElement parm.
	 * 
	 * @throws TransformException
	 *             Catches generics and throws as TransformException.
	 */
	@Override
	public List<DescribableElement> getBLObjects(Object rootElement,
			Document document, IImportAction action)
			throws TransformException {
		final String METHODNAME = "getBLObjects";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, new StringBuilder()
					.append("rootElement: " + rootElement)
					.append(" document: " + document)
					.append(" action: " + action).toString());
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		try {
			// Cast the rootElement for appropriate behaviour
			TAssociation asso = (TAssociation) rootElement;

			// Set up a BCS Node to reflect the BPMN association
			Node assoNode = new Node();
			assoNode.setID(asso.getId()); // Local BPMN ID
			assoNode.setElementType(getNodeType());
			// The UUID must be set before the attribute below is built, because the attribute
			// takes it as its parent id.
			assoNode.setUUID(getUUID(asso.getAny()));
			assoNode.setReadOnly(true); // we do not support changing BPMN
			assoNode.setDescription(getDescriptionFromDocumentationList(asso
					.getDocumentation()));

			// Transform the association to a node - add it to result
			// Note: there are NO relationship containments from the node
			result.add(assoNode);

			// Map the association direction to a BSCAPE attribute
			Attribute attr = new Attribute();
			// The attribute name holds the enum constant name and the value holds the schema
			// value. Export matches only the value.
			attr.setElementType("ASSOCIATION_DIRECTION");
			attr.setUUID(UIDGenerator.getUID("ATT"));
			attr.setDataType("DATA_TYPE_STRING");
			// The direction is assumed to be present. If it is null, the import fails with a
			// TransformException.
			attr.setName(asso.getAssociationDirection().name());
			attr.setValue(asso.getAssociationDirection().value());
			attr.setParentId(assoNode.getUUID());
			attr.setParentType("node");
			assoNode.addAttributes(attr);

			// Create an unknown target Relationship to reflect the
			// targets and add it to the return list as well as the
			// unknowns queue for later additional processing

			QName sourceRef = asso.getSourceRef();
			// Built with a source but no target; the target is attached later when the queued
			// QName is resolved.
			Relationship relSourceRef = new Relationship();
			relSourceRef.setUUID(UIDGenerator.getUID("REL"));
			relSourceRef.setSource(assoNode);
			relSourceRef.setSourceType("node");
			relSourceRef
					.setElementType("BPMNASSOCIATION_SOURCE_REF");
			relSourceRef.setContainment(false);
			// The queued relationship is the same object that is added to the result list.
			UnknownTargetRelationshipInfo qnameAndRelPair1 = new UnknownTargetRelationshipInfo(
					sourceRef, relSourceRef, document.getNameSpace(), document.getUUID());
			action.getUnKnownTargetRelationships().add(qnameAndRelPair1);
			// queue a namespace uri and prefix map too to support recreating
			// the QName relation later on
			action.getNSPrefixMap(document.getNameSpace()).put(
					sourceRef.getNamespaceURI(), sourceRef.getPrefix());
			result.add(relSourceRef);

			// Same with target
			QName targetRef = asso.getTargetRef();
			Relationship relTargetRef = new Relationship();
			relTargetRef.setUUID(UIDGenerator.getUID("REL"));
			relTargetRef.setSource(assoNode);
			relTargetRef.setSourceType("node");
			relTargetRef
					.setElementType("BPMNASSOCIATION_TARGET_REF");
			relTargetRef.setContainment(false);
			UnknownTargetRelationshipInfo qnameAndRelPair2 = new UnknownTargetRelationshipInfo(
					targetRef, relTargetRef, document.getNameSpace(), document.getUUID());
			action.getUnKnownTargetRelationships().add(qnameAndRelPair2);
			// queue a namespace uri and prefix map too to support recreating
			// the QName relation later on
			action.getNSPrefixMap(document.getNameSpace()).put(
					targetRef.getNamespaceURI(), targetRef.getPrefix());
			result.add(relTargetRef);
		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage());
			}
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME,
					new StringBuilder().append("return: " + result).toString());
		}
		return result;
	}

	/**
	 * Constructs the JAXBElement based on the BPMN object tree reflected by the
	 * Association Nodes passed in the blObject parm.
	 * 
	 * @param blObjects
	 */

	@Override
	public JAXBElement<? extends TBaseElement> getDomainObject(
			List<DescribableElement> blObjects, Document document,
			IExportAction action) {
		// No TransformException is declared, so any failure here escapes as a runtime exception.
		final String METHODNAME = "getDomainObject";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, new StringBuilder()
					.append("blObjects: " + blObjects)
					.append(" document: " + document)
					.append(" action: " + action).toString());
		}
		// Null or empty input returns null before any exit is logged.
		if (blObjects == null || blObjects.size() == 0) {
			return null;
		}

		JAXBElement<? extends TBaseElement> result = null;
		Node node = (Node) blObjects.get(0);
		if (node.getElementType().equals(getNodeType())) {
			TAssociation asso = createBPMNElement();
			asso.setId(node.getID());
			setUUID(asso.getAny(), node.getUUID(), document.getNameSpace());
			if (node.getDescription() != null
					&& node.getDescription().trim().length() > 0) {
				TDocumentation desc = objectFactory.createTDocumentation();
				desc.getContent().add(node.getDescription());
				asso.getDocumentation().add(desc);
			}

			// Process the BSCAPE attribute for association direction
			Collection<Attribute> attributes = node.getAttributes();
			// Only the first attribute is examined. If its value matches none of BOTH, NONE or
			// ONE, the direction is left unset.
			if (attributes != null) {
				Iterator<Attribute> it = attributes.iterator();
				if (it.hasNext()) {
					Attribute attr = it.next();
					if (TAssociationDirection.BOTH.value()
							.equals(attr.getValue())) {
						asso.setAssociationDirection(TAssociationDirection.BOTH);
					} else if (TAssociationDirection.NONE.value().equals(
							attr.getValue())) {
						asso.setAssociationDirection(TAssociationDirection.NONE);
					} else if (TAssociationDirection.ONE.value().equals(
							attr.getValue())) {
						asso.setAssociationDirection(TAssociationDirection.ONE);
					}
				}
			}

			// Get the target elements
			Vector<String> asSource = node.getAsSource();
			if (asSource != null) {
				for (int i = 0; i < asSource.size(); i++) {
					String relId = asSource.get(i);
					IRelationship rel = document.getRelationshipByUUID(relId);
					INode targetNode = document.getNodeByUUID(rel.getTarget()
							.getUUID());
					// The QName always uses the current document's namespace and the target node's
					// local ID, whatever namespace the reference had on import.
					QName qname = new QName(document.getNameSpace(),
							targetNode.getID());
					// If several relationships share a type, the last one processed wins.
					String relType = rel.getElementType();
					// Set appropriate QName direction relation in BPMN
					if ("BPMNASSOCIATION_SOURCE_REF"
							.equals(relType)) {
						asso.setSourceRef(qname);
					} else if ("BPMNASSOCIATION_TARGET_REF"
							.equals(relType)) {
						asso.setTargetRef(qname);
					}
				}
			}

			// Create the JAXBElement from the association - aka the BPMN object
			result = createJAXBElement(asso);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME,
					new StringBuilder().append("return: " + result).toString());
		}
		return result;
	}

	/**
	 * Returns the node type of the association.
	 * 
	 * @return NodeType
	 */
	protected String getNodeType() {
		// The element type string stored on import and compared again on export.
		return "BPMN_BPMNASSOCIATION";
	}

	/**
	 * Creates a new instance of TAssociation.
	 * 
	 * @return TAssociation
	 */
	protected TAssociation createBPMNElement() {
		return objectFactory.createTAssociation();
	}

	/**
	 * Creates a new instance of JAXBElement<? extends TAssociation>.
	 * 
	 * @param association
	 * @return JAXBElement<? extends TAssociation>
	 */
	protected JAXBElement<? extends TAssociation> createJAXBElement(
			TAssociation association) {
		return objectFactory.createAssociation(association);
	}
}
