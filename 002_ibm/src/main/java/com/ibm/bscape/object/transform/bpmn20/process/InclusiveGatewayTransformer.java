/*
 * Extends gateway transformation with the inclusive gateway's default sequence flow. Import runs
 * the base import first. When the gateway's default is a TSequenceFlow, import transforms that
 * flow through the transformer the factory picks for it. It then links the gateway node to the
 * object with the flow's UUID through an INCLUSIVE_GATEWAY_DEFAULT relationship. Export runs the
 * base export, then follows the node's source relationships in the document. It exports the target
 * of the first INCLUSIVE_GATEWAY_DEFAULT relationship and sets it as the gateway's default. Both
 * directions depend on the base class having just stored its node or gateway for getRootNode and
 * getBPMNGateway.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TFlowElement;
import com.ibm.bscape.bpmn20.objects.TGateway;
import com.ibm.bscape.bpmn20.objects.TInclusiveGateway;
import com.ibm.bscape.bpmn20.objects.TSequenceFlow;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.TransformerFactory;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

public class InclusiveGatewayTransformer extends GatewayTransformer {
	private static final String CLASSNAME = InclusiveGatewayTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	@Override
	public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action)
			throws TransformException {
		final String METHODNAME = "getBLObjects";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					"rootElement: " + rootElement + " document: " + document + " action: " + action);
		}
		List<DescribableElement> result = null;
		try {
			TInclusiveGateway tGateway = (TInclusiveGateway) rootElement;

			// The base call must come first because it sets the root node read on the next line.
			// If it fails, its TransformException is caught below and wrapped again with the same
			// message.
			result = super.getBLObjects(rootElement, document, action);

			Node gatewayNode = getRootNode();

			Object defaultSeq = tGateway.getDefault();
			// The default is typed as Object, and only a TSequenceFlow instance is handled; any
			// other kind adds nothing.
			if (defaultSeq != null && defaultSeq instanceof TSequenceFlow) {
				Relationship relDefault = new Relationship();
				relDefault.setUUID(UIDGenerator.getUID("REL"));
				relDefault.setSource(gatewayNode);
				relDefault.setSourceType("node");
				relDefault.setElementType("INCLUSIVE_GATEWAY_DEFAULT");
				relDefault.setContainment(false);

				// The relationship joins the result before its target is known. If no returned
				// object carries the flow's UUID, it stays in the result with no target.
				result.add(relDefault);

				TSequenceFlow seqFlow = (TSequenceFlow) defaultSeq;
				// A null UUID from the flow's extension content causes a NullPointerException in
				// the match below, which ends up as a TransformException.
				String targetUUID = getUUID(seqFlow.getAny());
				INodesTransformer transformer = TransformerFactory.getInstance().getNodeTransformer(seqFlow);
				List<DescribableElement> blObjects = transformer.getBLObjects(seqFlow, document, action);
				// Every object the flow transformer returns is added too. For example, if that
				// transformer returns only the flow's node, the result becomes the gateway node,
				// the relationship, then that flow node.
				result.addAll(blObjects);
				for (int i = 0; i < blObjects.size(); i++) {
					if (targetUUID.equals(blObjects.get(i).getUUID())) {
						relDefault.setTarget((IBaseNode) blObjects.get(i));
						break;
					}
				}
			}
		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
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
	public JAXBElement<? extends TFlowElement> getDomainObject(List<DescribableElement> blObjects, Document document,
			IExportAction action) throws TransformException {
		final String METHODNAME = "getDomainObject";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					"blObjects: " + blObjects + " document: " + document + " action: " + action);
		}
		if (blObjects == null || blObjects.size() == 0) {
			// there is no object to transform
			return null;
		} else {
			// The base call stores the new TInclusiveGateway, which the next lines fetch through
			// getBPMNGateway and extend with its default.
			JAXBElement<? extends TFlowElement> result = super.getDomainObject(blObjects, document, action);

			Node node = (Node) blObjects.get(0);
			TInclusiveGateway gateway = (TInclusiveGateway) getBPMNGateway();
			try {
				// asSource holds the UUIDs of relationships that start at this node, and each one
				// is resolved through the document.
				Vector<String> asSource = node.getAsSource();

				if (asSource != null) {
					for (int i = 0; i < asSource.size(); i++) {
						String relId = asSource.get(i);
						IRelationship rel = document.getRelationshipByUUID(relId);
						// The target is looked up in the document by UUID instead of being used
						// directly from the relationship. A missing relationship or target throws
						// here and becomes a TransformException.
						INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
						String relType = rel.getElementType();
						if ("INCLUSIVE_GATEWAY_DEFAULT".equals(relType)) {
							INodesTransformer transformer = TransformerFactory.getInstance()
									.getNodeTransformer(targetNode);
							// The target goes into a one-element list because getDomainObject
							// reads only the first object.
							List<DescribableElement> blKid = new ArrayList<DescribableElement>();
							blKid.add((Node) targetNode);
							@SuppressWarnings("unchecked")
							JAXBElement<? extends TFlowElement> flowElement = (JAXBElement<? extends TFlowElement>) transformer
									.getDomainObject(blKid, document, action);
							// The unwrapped flow element becomes the default; a null result from
							// the target's transformer throws here.
							gateway.setDefault(flowElement.getValue());
							break;
						}
					}
				}
			} catch (Exception ex) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
				}
				ex.printStackTrace();
				throw new TransformException(ex.getMessage());
			}
			// The method returns a new wrapper around the gateway, now carrying its default, in
			// place of the wrapper the base call returned.
			result = createJAXBElement(gateway);
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
			}
			return result;
		}
	}

	/**
	 * The base class compares this string with the node's element type on export and stamps it on
	 * nodes on import.
	 */
	@Override
	protected String getNodeType() {
		return "BPMN_INCLUSIVE_GATEWAY";
	}

	@Override
	protected TGateway createBPMNElement() {
		return objectFactory.createTInclusiveGateway();
	}

	@Override
	protected JAXBElement<? extends TFlowElement> createJAXBElement(TGateway gateway) {
		return objectFactory.createInclusiveGateway((TInclusiveGateway) gateway);
	}
}
