/*
 * Converts BPMN exclusive gateways to and from business-layer nodes and relationships, adding the
 * gateway's default flow on top of the inherited gateway conversion. On import, the inherited
 * import runs first. A default sequence flow, if present, is then converted by its own transformer
 * and linked to the gateway node through an EXCLUSIVE_GATEWAY_DEFAULT relationship. On export, the
 * inherited export fills the BPMN gateway. The first such relationship that has a target is then
 * exported and set as the gateway's default. The overrides at the end supply the node type string
 * and the JAXB objects for exclusive gateways.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TExclusiveGateway;
import com.ibm.bscape.bpmn20.objects.TFlowElement;
import com.ibm.bscape.bpmn20.objects.TGateway;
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

public class ExclusiveGatewayTransformer extends GatewayTransformer {
	private final static String CLASSNAME = ExclusiveGatewayTransformer.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	@Override
	public List<DescribableElement> getBLObjects(Object rootElement,
			Document document, IImportAction action)
			throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getBLObjects", "rootElement: "+rootElement+ " document: "+document+ " action: "+action);
		}
		List<DescribableElement> blObjects = null;

		try {
			TExclusiveGateway bpmnExclusiveGateway = (TExclusiveGateway)rootElement;
			
			// Runs before getRootNode is read, so the relationship's source comes from the state
			// this import leaves behind.
			blObjects = super.getBLObjects(rootElement, document, action);
			Node blNode = this.getRootNode();
			//====================================
			//Now deal with default flow
			Object bpmnDefaultFlow = bpmnExclusiveGateway.getDefault();
			// The default is typed as Object, and only a sequence flow is handled; any other value
			// adds no relationship.
			if (bpmnDefaultFlow != null && bpmnDefaultFlow instanceof TSequenceFlow) {
				Relationship defaultRel = new Relationship();
				defaultRel.setUUID(UIDGenerator.getUID("REL"));
				defaultRel.setSource(blNode);
				defaultRel.setSourceType("node");
				defaultRel.setElementType("EXCLUSIVE_GATEWAY_DEFAULT");
				defaultRel.setContainment(false);
				
				// The relationship is added to the list before its target is known. If no
				// converted object carries the flow's UUID, the relationship keeps no target.
				blObjects.add(defaultRel);
				
				String defaultFlowUUID= null;
				TSequenceFlow bpmnDefaultSF = (TSequenceFlow)bpmnDefaultFlow;
				// The UUID is read from the flow's extension content and is matched below against
				// the UUIDs of the objects its transformer produces.
				defaultFlowUUID = this.getUUID(bpmnDefaultSF.getAny());
				
				INodesTransformer transformer = TransformerFactory.getInstance().getNodeTransformer(bpmnDefaultSF);
				List<DescribableElement> processNodes = transformer.getBLObjects(bpmnDefaultSF, document, action);
				blObjects.addAll(processNodes);
				for (int i=0; i<processNodes.size(); i++) {
					String uuid = ((DescribableElement)processNodes.get(i)).getUUID();
					// If getUUID returned null, this comparison throws, and the catch below turns
					// that into a TransformException.
					if (defaultFlowUUID.equals(uuid)) {
						defaultRel.setTarget((IBaseNode)processNodes.get(i));
						break;
					}
				}
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getBLObjects", e.getMessage());
			}
			e.printStackTrace();
			throw new TransformException(e.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getBLObjects", "return: "+blObjects);
		}
		return blObjects;
	}
	@Override
	public JAXBElement<? extends TFlowElement> getDomainObject(
			List<DescribableElement> blObjects, Document document,
			IExportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDomainObject", "blObjects: "+blObjects+ " document: "+document+ " action: "+action);
		}
		JAXBElement<? extends TFlowElement> flowElement = null;
		
		
		// A null or empty list returns null without running the inherited export.
		if (blObjects == null || blObjects.size() ==0) {
			return null;
		}
		
		super.getDomainObject(blObjects, document, action);
		
		Node blEG = null;
		// The first element must be the gateway Node. This cast sits outside the try, so a
		// ClassCastException here is not wrapped.
		blEG = (Node) blObjects.get(0);
		// Read after the inherited export, so the default is set on the gateway that step left
		// behind.
		TExclusiveGateway bpmnEG = (TExclusiveGateway)getBPMNGateway();
		Vector<String> sourceAssociations;

		try {
			// Only the first EXCLUSIVE_GATEWAY_DEFAULT relationship with this node as source and
			// with a target is used. Its target is exported through its own transformer and set as the gateway's
			// default.
			sourceAssociations = blEG.getAsSource();
			if(sourceAssociations != null){
				for (int i=0; i<sourceAssociations.size(); i++) {
					IRelationship rel = document.getRelationshipByUUID((String)sourceAssociations.get(i));
					if ("EXCLUSIVE_GATEWAY_DEFAULT".equals(rel.getElementType()) && rel.getTarget() != null) {
						INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
						INodesTransformer transformer = TransformerFactory.getInstance().getNodeTransformer(targetNode);
			            List<DescribableElement> targets = new ArrayList<DescribableElement>();
						targets.add((Node) targetNode);
			            
			            JAXBElement<? extends TFlowElement> jbflowElement = (JAXBElement<? extends TFlowElement>) transformer.getDomainObject(targets, document, action);
			            // The JAXB wrapper is unwrapped, because the default holds the flow
			            // element itself.
			            bpmnEG.setDefault(jbflowElement.getValue());
			            
			            break;
					}
				}
			}
			
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getDomainObject", e.getMessage());
			}
			e.printStackTrace();
			throw new TransformException(e.getMessage());
		}
		
		// The gateway is wrapped whether or not a default was found.
		flowElement = createJAXBElement(bpmnEG);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDomainObject", "return: "+flowElement);
		}
		return flowElement;
	}
	
    @Override
    protected String getNodeType() {
    	// Marks business-layer nodes created from this transformer as exclusive gateways.
    	return "BPMN_EXCLUSIVE_GATEWAY";
    }

    @Override
    protected TGateway createBPMNElement() {
    	return objectFactory.createTExclusiveGateway();
    }

    @Override
    protected JAXBElement<? extends TFlowElement> createJAXBElement(TGateway bpmnFlowElement) {
    	// The cast assumes the gateway came from createBPMNElement above.
    	return objectFactory.createExclusiveGateway((TExclusiveGateway)bpmnFlowElement);
    }
}
