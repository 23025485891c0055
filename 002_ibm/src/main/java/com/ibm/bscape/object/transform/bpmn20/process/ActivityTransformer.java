package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TActivity;
import com.ibm.bscape.bpmn20.objects.TActivityResource;
import com.ibm.bscape.bpmn20.objects.TDataInputAssociation;
import com.ibm.bscape.bpmn20.objects.TDataOutputAssociation;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.bpmn20.objects.TInputOutputSpecification;
import com.ibm.bscape.bpmn20.objects.TPerformer;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

/**
 * The abstract base class for all BPMN activities
 */
public abstract class ActivityTransformer extends AbstractNodeTransformer {
	private static final String CLASSNAME = ActivityTransformer.class.getName();
	protected static Logger logger = Logger
			.getLogger(CLASSNAME, null);

	// BSCAPE Node object which gets created on a BPMN Activity import
	private Node rootNode;
	// Cache the JAXB BPMN Activity object which gets created with in
	// getDomainObject().
	// Created in getDomainObject() and used in exportNonCommonElements()
	private TActivity BPMNActivity;

	/**
	 * Overrides the superclass method to import a BPMN2 activity.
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
		// The activity node is always the first element, followed by the relationships and nodes
		// from the associations; getDomainObject reads index 0 back as that node.
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		try {

			// Cast the rootElement for appropriate behaviour
			TActivity activity = (TActivity) rootElement;

			// Set up a BCS Node to reflect the BPMN activity
			Node activityNode = new Node();
			activityNode.setID(activity.getId()); // Local BPMN ID (ie
													// activityId)
			activityNode.setElementType(getNodeType());
			activityNode.setUUID(getUUID(activity.getAny()));
			activityNode.setReadOnly(true); // we do not support changing BPMN
			activityNode.setName(activity.getName());
			activityNode.setDescription(getDescriptionFromDocumentationList(
					activity.getDocumentation()));
			// Stored before any association is transformed, so a subclass can read it through
			// getRootNode() once this method returns. Each call overwrites it, so it only reflects
			// the most recent import.
			setRootNode(activityNode);

			// Transform the activity to a node - add it to result
			result.add(activityNode);

			// Iterate the data-input and data-output associations
			List<TDataInputAssociation> dataInputAssociations = activity
					.getDataInputAssociation();
			if (dataInputAssociations != null) {
				for (int i = 0; i < dataInputAssociations.size(); i++) {
					TDataInputAssociation dataInputAssociation = dataInputAssociations
							.get(i);
					// These relationship type strings must stay identical to the ones matched in
					// getDomainObject, or the elements are imported but never exported again.
					List<DescribableElement> dataInputAssociationResult = transformDataInputAssociation(
							dataInputAssociation, activityNode,
							"CON_ACTIVITY_DATA_INPUT_ASSOCIATIONS",
							document, action);
					result.addAll(dataInputAssociationResult);
				}
			}
			List<TDataOutputAssociation> dataOutputAssociations = activity
					.getDataOutputAssociation();
			if (dataOutputAssociations != null) {
				for (int i = 0; i < dataOutputAssociations.size(); i++) {
					TDataOutputAssociation dataOutputAssociation = dataOutputAssociations
							.get(i);
					List<DescribableElement> dataOutputAssociationResult = transformDataOutputAssociation(
							dataOutputAssociation, activityNode,
							"CON_ACTIVITY_DATA_OUTPUT_ASSOCIATIONS",
							document, action);
					result.addAll(dataOutputAssociationResult);
				}
			}

			// Iterate the io-specification
			TInputOutputSpecification ioSpec = activity.getIoSpecification();
			if (ioSpec != null) {
				List<DescribableElement> ioSpecResult = transformIOSpecification(
						ioSpec, activityNode,
						"CON_ACTIVITY_IO_SPECIFICATION",
						document, action);
				result.addAll(ioSpecResult);
			}

			// Iterate the Activity Resources
			List<JAXBElement<? extends TActivityResource>> resources = activity
					.getActivityResource();
			// Only TPerformer resources are transformed. Any other resource type is logged at
			// FINER and dropped, so it does not survive a round trip.
			if (resources != null && resources.size() > 0) {
				for (int i = 0; i < resources.size(); i++) {
					// Each list entry is a JAXBElement wrapper; getValue() gives the concrete
					// resource subtype that the instanceof test needs.
					TActivityResource activityRes = resources.get(i).getValue();
					// Currently only support TPerformer
					if (activityRes instanceof TPerformer) {
						List<DescribableElement> activityResResult = transformActivityResource(
								activityRes, activityNode,
								"CON_ACTIVITY_ACTIVITY_RESOURCES",
								document, action, "BPMN_PERFORMER");
						result.addAll(activityResResult);
					} else {
						if (logger.isLoggable(Level.FINER))
							logger.logp(
									Level.FINER,
									CLASSNAME,
									METHODNAME,
									"not supported activityResource type:"
											+ activityRes.getClass()
													.getSimpleName());
					}
				}
			}

			// Invoke a subclass which may import further elements
			importNonCommonElements(activity, activityNode, document, action);

		} catch (Exception ex) {
			// Any failure, including a ClassCastException from a rootElement that is not a
			// TActivity, is rethrown as a TransformException. Only the message is kept, and the
			// stack trace goes to stderr.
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
	 * Overrides the superclass method to get the BPMN2 Element
	 */
	@Override
	public JAXBElement<? extends TFlowNode> getDomainObject(
			List<DescribableElement> blObjects, Document document,
			IExportAction action) throws TransformException {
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

		JAXBElement<? extends TFlowNode> result = null;
		try {

			// Only the first element is read, and it must be a Node. Only TransformException is
			// caught below, so a ClassCastException or NullPointerException here propagates
			// unwrapped.
			Node node = (Node) blObjects.get(0);

			// When the type does not match, null is returned and the cached BPMN activity keeps
			// its previous value.
			if (node.getElementType().equals(getNodeType())) {
				// Subclass creates a BPMN Activity object of the correct
				// runtime type
				TActivity activity = createBPMNElement();

				activity.setId(node.getID());
				setUUID(activity.getAny(), node.getUUID(),
						document.getNameSpace());
				activity.setName(node.getName());
				// A documentation entry is written only for a non-blank description; a blank one
				// produces no entry at all.
				if (node.getDescription() != null
						&& node.getDescription().trim().length() > 0) {
					TDocumentation desc = objectFactory
							.createTDocumentation();
					desc.getContent().add(node.getDescription());
					activity.getDocumentation().add(desc);
				}

				// asSource holds relationship UUIDs. Each one is resolved through the document to
				// its target node, and its type selects the BPMN field to fill.
				Vector<String> asSource = node.getAsSource();
				if (asSource != null) {
					for (int i = 0; i < asSource.size(); i++) {
						String relId = asSource.get(i);
						IRelationship rel = document
								.getRelationshipByUUID(relId);
						INode targetNode = document.getNodeByUUID(rel
								.getTarget().getUUID());
						String relType = rel.getElementType();
						// Check for relationship type and add to the proper
						// field of the BPMN Activity.
						// Each element is dealt with by the
						// convertTo* method
						// Do NOT write any I/O specification if this is a call
						// activity
						if ("CON_ACTIVITY_DATA_INPUT_ASSOCIATIONS"
								.equals(relType)) {
							TDataInputAssociation dataInputAsso = convertToDataInputAssociation(
									targetNode, document, action);
							activity.getDataInputAssociation().add(
									dataInputAsso);
						} else if ("CON_ACTIVITY_DATA_OUTPUT_ASSOCIATIONS"
								.equals(relType)) {
							TDataOutputAssociation dataOutputAsso = convertToDataOutputAssociation(
									targetNode, document, action);
							activity.getDataOutputAssociation().add(
									dataOutputAsso);
						} else if ("CON_ACTIVITY_IO_SPECIFICATION"
								.equals(relType)) {
							// CallActivityTransformer returns true here, so a call activity never
							// gets an I/O specification written, even when the relationship
							// exists.
							if (!isCallActivity()) {
								TInputOutputSpecification ioSpec = convertToIOSpecification(targetNode,
										document, action);
								activity.setIoSpecification(ioSpec);
							}
						} else if ("CON_ACTIVITY_ACTIVITY_RESOURCES"
								.equals(relType)) {
							TActivityResource actRes = convertToActivityResource(
									targetNode, document, action);
							// A null result from convertToActivityResource is skipped rather than
							// added as an empty resource.
							if (actRes != null) {
								JAXBElement<? extends TActivityResource> anElement = createJAXBActivityResource(actRes);
								activity.getActivityResource().add(anElement);
							}
						}
					}
				}
				// Save the created BPMN Activity object for later usage
				setBPMNActivity(activity);

				// Invoke a subclass which may export further elements
				exportNonCommonElements(activity, node, document, action);

				// Create the JAXBElement from the activity - aka the BPMN object
				result = createJAXBElement(activity);
			}
		} catch (TransformException ex) {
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

	/*
	 * Use the following methods to handle any BSCAPE Node associated with the
	 * BPMN Activity
	 */
	protected Node getRootNode() {
		// Returns the node from the most recent getBLObjects call on this instance, or null if
		// none has run.
		return rootNode;
	}

	/**
	 * @param rootNode
	 *            root Node to be saved. It is the node created for the
	 *            activity.
	 */
	protected void setRootNode(Node rootNode) {
		this.rootNode = rootNode;
	}

	/**
	 * @return TActivity BPMN Activity entry point
	 */
	public TActivity getBPMNActivity() {
		// Set by the last getDomainObject call whose node type matched; later calls that return
		// null leave it unchanged.
		return BPMNActivity;
	}

	/**
	 * @param activity
	 *            BPMN Activity to save.
	 */
	public void setBPMNActivity(TActivity activity) {
		this.BPMNActivity = activity;
	}

	/**
	 * Returns the node type of this activity.
	 * 
	 * @return NodeType
	 */
	protected abstract String getNodeType();

	/**
	 * Creates a new instance of TActivity Abstract method so that runtime type
	 * of Subclass used.
	 * 
	 * @return TActivity Specific type of BPMN Activity Subclass
	 */
	protected abstract TActivity createBPMNElement();

	/**
	 * Creates a new instance of JAXBElement<? extends TFlowNode> Abstract
	 * method so that runtime type of Subclass used
	 * 
	 * @return JAXBElement<? extends TFlowNode>
	 */
	protected abstract JAXBElement<? extends TFlowNode> createJAXBElement(
			TActivity activity);

	/**
	 * Import BPMN activity attributes and objects associated with the activity
	 * node as specified by subclass of ActivityTransformer.
	 * 
	 * @param activity
	 *            , the BPMN Activity subclass which the subclass uses to import
	 *            the attrs and objs from.
	 * 
	 * @throws TransformException
	 */
	protected void importNonCommonElements(TActivity activity,
			INode activityNode, Document document, IImportAction action)
			throws TransformException {

	}

	/**
	 * Export BPMN activityNode attributes and objects as specified by subclass
	 * of ActivityTransformer.
	 * 
	 * @param activity
	 *            , the BPMN Activity the subclasses write the attrs and objs to.
	 * @param activityNode
	 *            , the BCS Node the subclass(es) read the attrs and objs from.
	 * 
	 * @throws TransformException
	 */
	protected void exportNonCommonElements(TActivity activity,
			INode activityNode, Document document, IExportAction action)
			throws TransformException {

	}

}
