/*
 * Converts BPMN sub-processes and their contents in both directions. Import builds the sub-process
 * node through the activity superclass. It then runs each contained flow element and artifact
 * through the transformer the factory picks for it, and links the sub-process node to each child
 * with a containment relationship. The children and relationships go into the document, not into
 * the returned list, which holds only what the superclass returned. Export rebuilds the
 * TSubProcess and walks the node's outgoing relationships, turning each containment target back
 * into a JAXB element through that target's own transformer.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TActivity;
import com.ibm.bscape.bpmn20.objects.TArtifact;
import com.ibm.bscape.bpmn20.objects.TFlowElement;
import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.bpmn20.objects.TSubProcess;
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
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

/**
 * SubProcessTransformer class
 * 
 */
public class SubProcessTransformer extends ActivityTransformer 
{
	/* Logger related **/
	private static final String CLASSNAME = SubProcessTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	@Override
	public List<DescribableElement> getBLObjects(Object rootElement,  Document document, IImportAction action) 
			throws TransformException 
	{
		final String METHODNAME = "getBLObjects";
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME,
					new StringBuilder("rootElement: ").append(rootElement).append(" document: ").append(document).append(" action: ").append(action).toString());
		}

		List<DescribableElement> result = null;
		// Collects every child object and containment relationship so they can be added in one
		// bulk call at the end.
		List<DescribableElement> allSubProcessBLObjects = new ArrayList<DescribableElement>();
		try
		{
			TSubProcess subProcess = (TSubProcess)rootElement;
			result = super.getBLObjects(rootElement, document, action);
			
			Node subProcessNode = this.getRootNode();
			
			List<JAXBElement<? extends TFlowElement>> flowElements = subProcess.getFlowElement();
			if (flowElements != null)
			{
				for (int i=0; i<flowElements.size(); i++)
				{
					TFlowElement flowElement = flowElements.get(i).getValue();  
					// The UUID is read from the element's extension content before the child is
					// transformed. The relationship then targets the child object whose UUID
					// matches it.
					String targetUUID = getUUID(flowElement.getAny());		
					INodesTransformer transformer = TransformerFactory.getInstance().getNodeTransformer(flowElement);
					List<DescribableElement> blObjects = transformer.getBLObjects(flowElement, document, action);
					allSubProcessBLObjects.addAll(blObjects);
					// link the sub-process to the node created for this flow element
					for (int j=0; j<blObjects.size(); j++)
					{
						DescribableElement anEle = blObjects.get(j);
						// Objects.equals also matches when both UUIDs are null, and only the first
						// match gets a relationship. For example, flow elements A and B that each
						// yield one matching node leave four objects: A's node, a
						// CON_SUB_PROCESS_FLOW_ELEMENTS relationship, B's node and a second
						// relationship.
						if (Objects.equals(targetUUID, anEle.getUUID()))
						{
							Relationship rel = new Relationship();
							// Each relationship gets a fresh REL-prefixed UID. The sub-process
							// node is the source, and the containment flag marks the child as held
							// by it.
							rel.setUUID(UIDGenerator.getUID("REL"));
							rel.setSource(subProcessNode);
							rel.setSourceType("node");
							rel.setTargetType("node");
							rel.setElementType("CON_SUB_PROCESS_FLOW_ELEMENTS");
							rel.setContainment(true);
							rel.setTarget((IBaseNode)anEle);
							allSubProcessBLObjects.add(rel);								
							break;
						}
					}
				}
			}
			List<JAXBElement<? extends TArtifact>> artifacts = subProcess.getArtifact();
			if (artifacts != null)
			{
				for (int i=0; i<artifacts.size(); i++)
				{
					TArtifact artifact = artifacts.get(i).getValue();  
					// Matching works the same way as for flow elements, but the relationship is
					// recorded under CON_SUB_PROCESS_ARTIFACTS so that export can route the child
					// back to the artifact list.
					String targetUUID = getUUID(artifact.getAny());		
					INodesTransformer transformer = TransformerFactory.getInstance().getNodeTransformer(artifact);
					List<DescribableElement> blObjects = transformer.getBLObjects(artifact, document, action);
					allSubProcessBLObjects.addAll(blObjects);
					for (int j=0; j<blObjects.size(); j++)
					{
						DescribableElement anEle = blObjects.get(j);
						if (Objects.equals(targetUUID, anEle.getUUID()))
						{
							Relationship rel = new Relationship();
							rel.setUUID(UIDGenerator.getUID("REL"));
							rel.setSource(subProcessNode);
							rel.setSourceType("node");
							rel.setTargetType("node");
							rel.setElementType("CON_SUB_PROCESS_ARTIFACTS");
							rel.setContainment(true);
							rel.setTarget((IBaseNode)anEle);
							allSubProcessBLObjects.add(rel);								
							break;
						}
					}					
				}
			}
			// This runs only after both loops succeed. The document therefore gets either all of
			// this call's children and relationships or, on any exception, none of them.
			this.addDescribableElements(document, allSubProcessBLObjects);
		}
		catch (Exception ex) 
		{
			if(logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}  
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result).toString());
		}
				
		return result;
	}
	
	@Override
	public JAXBElement<? extends TFlowNode> getDomainObject(List<DescribableElement> blObjects, Document document, IExportAction action) 
			throws TransformException 
	{
		final String METHODNAME = "getDomainObject";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					new StringBuilder("blObjects: ").append(blObjects).append(" document: ").append(document).append(" action: ").append(action).toString());
		}
		
		if ((blObjects == null) || (blObjects.size() == 0)) return null;
		
		super.getDomainObject(blObjects, document, action);
		JAXBElement<? extends TFlowNode> result = null;
		
		// Only the first object is read, and it must be a Node: the sub-process node itself.
		Node node = (Node)blObjects.get(0);
	
		TSubProcess subProcess = (TSubProcess) getBPMNActivity();
		try
		{
			// Holds the UUIDs of relationships that have this node as their source. Each one is
			// resolved through the document to reach its target node.
			Vector<String> asSource = node.getAsSource();						
			
			if (asSource != null)
			{
				for (int i=0; i<asSource.size(); i++)
				{
					String relId = asSource.get(i);
					IRelationship rel = document.getRelationshipByUUID(relId);
					String targetUUID = rel.getTarget().getUUID();
					INode targetNode = document.getNodeByUUID(targetUUID);
					String relType = rel.getElementType();
					
					// Relationships of any other type are skipped. The type alone decides whether
					// the child goes to the flow-element list or the artifact list of the rebuilt
					// sub-process.
					if ( ("CON_SUB_PROCESS_FLOW_ELEMENTS".equals(relType)) || ("CON_SUB_PROCESS_ARTIFACTS".equals(relType)) )
					{						
						INodesTransformer transformer = TransformerFactory.getInstance().getNodeTransformer(targetNode);
						List<DescribableElement> blKid = new ArrayList<DescribableElement>();
						// The child transformer gets a one-element list holding only the target
						// node, mirroring how this method reads blObjects.get(0).
						blKid.add((Node)targetNode);
						if ("CON_SUB_PROCESS_FLOW_ELEMENTS".equals(relType))
						{
							// Children are added in asSource order. The cast assumes the child
							// transformer returns a flow-element wrapper for this relationship
							// type.
							JAXBElement<? extends TFlowElement> flowElement = (JAXBElement<? extends TFlowElement>) transformer.getDomainObject(blKid, document, action);
							subProcess.getFlowElement().add(flowElement);
						}
						else
						{
							JAXBElement<? extends TArtifact> artifact = (JAXBElement<? extends TArtifact>) transformer.getDomainObject(blKid, document, action);
							subProcess.getArtifact().add(artifact);
						}
					}
				}
			}
		}
		catch (Exception ex) 
		{
			if(logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}  
		result = createJAXBElement(subProcess);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result).toString());
		}
		return result;		
	}

	@Override
	protected String getNodeType() {
		return "BPMN_SUB_PROCESS";
	}
	
	@Override
	protected TActivity createBPMNElement() {
		return objectFactory.createTSubProcess();
	}
	
	@Override
	protected JAXBElement<? extends TFlowNode> createJAXBElement(TActivity activity) {
		return objectFactory.createSubProcess((TSubProcess)activity);
	}
}
