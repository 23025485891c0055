/*
 * Converts a BPMN data object between its JAXB form and a single model Node of type
 * BPMN_DATA_OBJECT. On import, it builds the read-only node and, when an item subject reference is
 * present, records it through the inherited addAssociationLinks under one type name used for both
 * the association and its links. On export, it rebuilds a TDataObject from the first node. It does
 * not set the item subject reference directly; instead it adds each matching link, paired with the
 * new data object, to the export action's unknown-target list.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TDataObject;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TFlowElement;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.LinkAndDomainObjectPair;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

public class DataObjectTransformer extends AbstractNodeTransformer {

	private static final String CLASSNAME = DataObjectTransformer.class.getName();

	// Get logger
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * rootElement must be a TDataObject; a wrong type or any other failure is rethrown as a
	 * TransformException. The result always holds exactly one Node, because association links are
	 * attached to that node rather than returned as separate elements.
	 */
	@Override
	public List<DescribableElement> getBLObjects(Object rootElement,
			Document document, IImportAction action) throws TransformException {
		String METHODNAME = "getBLObjects";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "rootElement: " + rootElement
					+ " document: " + document + " action: " + action);
		}

		List<DescribableElement> result = new ArrayList<DescribableElement>();

		try {

			TDataObject dataObject = (TDataObject) rootElement;
			
			Node dataObjectNode = new Node();

			dataObjectNode.setID(dataObject.getId());
			dataObjectNode.setElementType("BPMN_DATA_OBJECT");
			dataObjectNode.setUUID(getUUID(dataObject.getAny()));
			dataObjectNode.setReadOnly(true);
			dataObjectNode.setName(dataObject.getName());
			dataObjectNode
					.setDescription(getDescriptionFromDocumentationList(dataObject
							.getDocumentation()));

			result.add(dataObjectNode);
			
			// Add link for item subject ref
			if(dataObject.getItemSubjectRef()!=null) {
				addAssociationLinks(dataObjectNode, document, action,
						dataObject.getItemSubjectRef(),
						"DATA_OBJECT_ITEM_SUBJECT_REF",
						"DATA_OBJECT_ITEM_SUBJECT_REF");
			}

		} catch (Exception ex) {

			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage());
			}

			ex.printStackTrace();

			throw new TransformException(ex.getMessage());

		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}

		return result;
	}

	@Override
	public JAXBElement<? extends TFlowElement> getDomainObject(
			List<DescribableElement> blObjects, Document document,
			IExportAction action) throws TransformException {
		String METHODNAME = "getDomainObject";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "blObjects: " + blObjects
					+ " document: " + document + " action: " + action);
		}

		JAXBElement<TDataObject> result = null;

		// A null or empty list yields null before the try block, so it is neither logged nor
		// wrapped in an exception.
		if (blObjects == null || blObjects.size() == 0) {
			return null;
		}
		
		try {

			TDataObject dataObject = null;
			Node node = (Node) blObjects.get(0);

			// A first element of another type also yields null. Unlike the catch event
			// transformer, this check runs inside the try, so a bad cast is reported as a
			// TransformException.
			if (!node.getElementType().equals(
					"BPMN_DATA_OBJECT")) {
				return null;
			}
			dataObject = objectFactory.createTDataObject();
			dataObject.setId(node.getID());
			dataObject.setName(node.getName());
			setUUID(dataObject.getAny(), node.getUUID());

			if ((node.getDescription() != null)
					&& (node.getDescription().trim().length() > 0)) {
				TDocumentation desc = objectFactory.createTDocumentation();
				desc.getContent().add(node.getDescription());
				dataObject.getDocumentation().add(desc);
			}

			ArrayList<Association> associations = (ArrayList<Association>) node
					.getAssociations();
			Association asso = null;
			// Stops at the first association whose type is the item-subject type.
			for (int i = 0; i < associations.size(); i++) {
				asso = associations.get(i);
				if (asso.getElementType().equals("DATA_OBJECT_ITEM_SUBJECT_REF")) {
					break;
				}
			}
			
			if (asso != null) {
				ArrayList<Link>links = (ArrayList<Link>) asso.getLinks();
				// Every link of the item-subject type is queued, not just the first. Each pair
				// carries the link and the data object, with no type name.
				for (int i = 0; i < links.size(); i++) {
					Link link = links.get(i);
					if (link.getElementType().equals("DATA_OBJECT_ITEM_SUBJECT_REF")) {
						LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(
								link, dataObject);
						action.getUnknownTargets().add(pair);
					}
				}
			}
			
			// Wraps the populated data object in its JAXB element only after all links have been
			// queued.
			result = objectFactory.createDataObject(dataObject);

		} catch (Exception ex) {
			// Failures are logged and rethrown with only the message. Unlike getBLObjects, this
			// path does not print the stack trace.
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage());
			}
			throw new TransformException(ex.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}

		return result;
	}

}
