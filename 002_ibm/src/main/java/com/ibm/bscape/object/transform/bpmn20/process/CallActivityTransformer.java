package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TActivity;
import com.ibm.bscape.bpmn20.objects.TCallActivity;
import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.LinkAndDomainObjectPair;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Transformer for CallActivity from & to <code>Node</code> Objects
 */
public class CallActivityTransformer extends ActivityTransformer {
	private static final String CLASSNAME = CallActivityTransformer.class
			.getName();
	protected static Logger logger = Logger
			.getLogger(CLASSNAME, null);

	@Override
	protected boolean isCallActivity() {
		// Makes the base export skip writing the I/O specification.
		return true;
	}

	/**
	 * Create a BSCAPE node set with BPMN CallActivity object tree in the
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
		// Stays null unless the superclass import succeeds.
		List<DescribableElement> result = null;
		try {
			// Cast the rootElement for appropriate behaviour
			TCallActivity callAct = (TCallActivity) rootElement;

			// Pass handling to normal Activity Transformer
			result = super.getBLObjects(rootElement, document, action);
			Node callActNode = getRootNode();
			QName callEle = callAct.getCalledElement();
			// The called element is optional; without it, no association links are added.
			if (callEle != null) {
				// The association type and the link type use the same string, and the export below
				// looks up both by that value.
				addAssociationLinks(callActNode, document, action, callEle,
						"CALL_ACTIVITY_CALLED_ELEMENT",
						"CALL_ACTIVITY_CALLED_ELEMENT");
			}

			// Register this document for later unknown target resolution
			action.registerCallActivityDocument(document);

		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage());
			}
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder()
					.append("return: " + result).toString());
		}
		return result;
	}

	/**
	 * Constructs the JAXBElement based on the BPMN object tree reflected by the
	 * Call Activity Nodes passed in the blObject parm.
	 * 
	 * @param blObjects
	 * @throws TransformException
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
		if (blObjects == null || blObjects.size() == 0) {
			return null;
		}

		// The return value is discarded. This call is needed only because it builds the activity
		// and caches it with setBPMNActivity, and that cached activity is wrapped again below.
		super.getDomainObject(blObjects, document, action);
		JAXBElement<? extends TFlowNode> result = null;

		Node node = (Node) blObjects.get(0);
		// The superclass caches the created BPMN activity
		TCallActivity callAct = (TCallActivity) getBPMNActivity();

		// Queue the first called element link of the matching association
		// for later resolution of its target
		Collection<Association> associations = node.getAssociations();
		Association matchedAsso = null;
		if (associations != null) {
			Iterator<Association> it = associations.iterator();
			while (it.hasNext()) {
				Association association = it.next();
				if ("CALL_ACTIVITY_CALLED_ELEMENT"
						.equals(association.getElementType())) {
					matchedAsso = association;
					break;
				}
			}
			// Only the first matching association, and within it only the first matching link, is
			// queued.
			if (matchedAsso != null) {
				Collection<Link> links = matchedAsso.getLinks();
				if (links != null) {
					Iterator<Link> it1 = links.iterator();
					while (it1.hasNext()) {
						Link link = it1.next();
						if ("CALL_ACTIVITY_CALLED_ELEMENT"
								.equals(link.getElementType())) {
							LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(
									link, callAct);
							action.getUnknownTargets().add(pair);
							break;
						}
					}
				}
			}
		}
		// Nothing in this method catches exceptions, so runtime failures here and above propagate
		// unwrapped.
		result = createJAXBElement(callAct);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME,
					new StringBuilder().append("return: " + result).toString());
		}
		return result;
	}

	/**
	 * Returns the node type of the call activity.
	 * 
	 * @return NodeType
	 */
	@Override
	protected String getNodeType() {
		return "BPMN_CALL_ACTIVITY";
	}

	/**
	 * Creates a new instance of TActivity Abstract method so that runtime type
	 * of Subclass used.
	 * 
	 * @return TActivity Specific type of BPMN Activity Subclass
	 */
	@Override
	protected TActivity createBPMNElement() {
		return objectFactory.createTCallActivity();
	}

	/**
	 * Creates a new instance of JAXBElement<? extends TFlowNode> Abstract
	 * Subclass method so that runtime type of Subclass used ie TCallActivity
	 * 
	 * @return JAXBElement<? extends TFlowNode>
	 */
	@Override
	protected JAXBElement<? extends TFlowNode> createJAXBElement(
			TActivity activity) {
		return objectFactory.createCallActivity((TCallActivity) activity);
	}

}
