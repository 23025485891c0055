/*
 * Converts a BPMN sequence flow to and from the business-layer model. Import emits a visible,
 * read-only BPMN_SEQUENCE_FLOW node, followed by two relationships from it: one to the source flow
 * element and one to the target. Export reverses this by scanning the node's outgoing
 * relationships. It turns those two relationship types back into sourceRef and targetRef values
 * holding the referenced nodes' IDs.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TFlowElement;
import com.ibm.bscape.bpmn20.objects.TSequenceFlow;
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
import javax.xml.namespace.QName;

public class SequenceFlowTransformer extends AbstractNodeTransformer {

	private static final String CLASSNAME = SequenceFlowTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	@Override
	public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action) throws TransformException {
		final String METHODNAME = "getBLObjects";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					new StringBuilder("rootElement: ").append(rootElement)
							.append(" document: ").append(document).append(
									" action: ").append(action).toString());
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();
		try {
			TSequenceFlow sequenceFlow = (TSequenceFlow) rootElement;

			// add Sequence Flow Node
			Node sequenceFlowNode = new Node();
			sequenceFlowNode.setID(sequenceFlow.getId());
			sequenceFlowNode.setElementType("BPMN_SEQUENCE_FLOW");
			// Visibility 1 is set here, while the lane and lane set nodes in this package leave it
			// unset.
			sequenceFlowNode.setVisibility(1);
			sequenceFlowNode.setUUID(getUUID(sequenceFlow.getAny()));
			sequenceFlowNode.setReadOnly(true);
			sequenceFlowNode.setName(sequenceFlow.getName());		
			// Result order is the flow node, then the source relationship, then the target
			// relationship.
			result.add(sequenceFlowNode);

			// sourceRef
			TFlowElement sourceFlowNode = (TFlowElement)sequenceFlow.getSourceRef();
			result.add(createRelationship(sequenceFlowNode, sourceFlowNode, "SEQUENCE_FLOW_SOURCE_REF", false));	
			
			// targetRef
			TFlowElement targetFlowNode = (TFlowElement)sequenceFlow.getTargetRef();
			result.add(createRelationship(sequenceFlowNode, targetFlowNode , "SEQUENCE_FLOW_TARGET_REF", false));	
			

		}
		catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			}
			ex.printStackTrace();
			// Any failure, including a failed cast, becomes a TransformException with only the
			// original message.
			throw new TransformException(ex.getMessage());
		}		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result)
					.toString());
		}		
		return result;
	}
	
	@Override
	public JAXBElement <? extends TFlowElement> getDomainObject(List <DescribableElement> blObjects, Document document, IExportAction action) throws TransformException {
		final String METHODNAME = "getDomainObject";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, new StringBuilder("blObjects: ").append(blObjects)
					.append(" document: ").append(document).append(" action: ").append(action).toString());
		}
		JAXBElement<TSequenceFlow> result = null;
		// A null or empty list returns null before any work is done.
		if (blObjects == null || blObjects.size()==0) {
			return null;
		}
		try {
			TSequenceFlow sequenceFlow = null;
			Node node = (Node) blObjects.get(0);
			// Only the first element is checked. A mismatched type returns null from inside the
			// try, skipping the exit log.
			if (!node.getElementType().equals("BPMN_SEQUENCE_FLOW")) {
				return null;
			}
			sequenceFlow = objectFactory.createTSequenceFlow();
			sequenceFlow.setId(node.getID());
			sequenceFlow.setName(node.getName());
			// Uses the two-argument setUUID, without the document namespace that the lane
			// transformers pass.
			setUUID(sequenceFlow.getAny(), node.getUUID());
		
			//source & target
			Vector<String> asSourceRels = node.getAsSource();		
			// Relationships of other types are ignored. If two SEQUENCE_FLOW_SOURCE_REF
			// relationships exist, the later one in the list overwrites the earlier sourceRef.
			for (int i=0;i<asSourceRels.size();i++){
				 String relId = asSourceRels.get(i);
				 IRelationship rel = document.getRelationshipByUUID(relId);
				 if(rel.getElementType().equals("SEQUENCE_FLOW_SOURCE_REF")){
					 INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
					 // Stores the referenced node's ID, not its UUID. For example, a node with ID
					 // "Gateway_2" produces a sourceRef of "Gateway_2".
					 JAXBElement <String> source = new JAXBElement<String>(new QName("IDREFSource"), String.class, null, targetNode.getID());
					 sequenceFlow.setSourceRef(source);
				 }else if(rel.getElementType().equals("SEQUENCE_FLOW_TARGET_REF")){
					 INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
					 JAXBElement <String> target = new JAXBElement<String>(new QName("IDREFSource"), String.class, null, targetNode.getID());
					 sequenceFlow.setTargetRef(target);
				 }
			}
			
			// The flow is wrapped even if neither reference was found, leaving sourceRef and
			// targetRef unset.
			result = objectFactory.createSequenceFlow(sequenceFlow);
		}
		catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			}
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result)
					.toString());
		}
		return result;
	}

}
