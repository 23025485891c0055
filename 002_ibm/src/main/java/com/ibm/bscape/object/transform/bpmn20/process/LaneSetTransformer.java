/*
 * Converts a BPMN lane set to and from the business-layer model. On import, getBLObjects emits a
 * read-only BPMN_LANE_SET node. For each lane it then delegates to a fresh LaneTransformer,
 * appends that transformer's objects, and links the set node to the lane's root node with a
 * containment relationship. On export, getDomainObject rebuilds the lane set from the node's
 * outgoing CON_LANE_SET_LANES relationships, again using one LaneTransformer per lane. After each
 * call it reads back that transformer's lane and org-unit flag, and one lane partitioned by org
 * unit drops the whole lane set.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TLane;
import com.ibm.bscape.bpmn20.objects.TLaneSet;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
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

public class LaneSetTransformer extends AbstractNodeTransformer {

	private static final String CLASSNAME = LaneSetTransformer.class.getName(); 	
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);			
	
	
	@Override
	public List <DescribableElement> getBLObjects (Object rootElement, Document document, IImportAction action) throws TransformException {
		final String METHODNAME = "getBLObjects";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, new StringBuilder("rootElement: ").append(rootElement)
                    .append(" document: ").append(document).append(" action: ").append(action).toString());
        }		
		// Result order is the set node first, then for each lane its own objects followed by the
		// relationship that contains it.
		List <DescribableElement> result = new ArrayList <DescribableElement>();		
		try {
			// A root element of another type raises ClassCastException, which the catch below
			// turns into a TransformException.
			TLaneSet laneSet = (TLaneSet) rootElement;

			// add Lane Set Node
			Node laneSetNode = new Node();
			laneSetNode.setID(laneSet.getId());
			laneSetNode.setElementType("BPMN_LANE_SET");
			// The UUID is read from the element's extension content through the inherited helper.
			laneSetNode.setUUID(getUUID(laneSet.getAny()));
			laneSetNode.setReadOnly(true);
			laneSetNode.setDescription(getDescriptionFromDocumentationList(laneSet.getDocumentation()));			
			result.add(laneSetNode);
			
			// add Lanes
			if (laneSet.getLane()!= null) {
				for (TLane aLane : laneSet.getLane()) {
					// A new transformer per lane is needed because getRootNode returns state
					// stored during that transformer's own getBLObjects call.
					LaneTransformer transformer = new LaneTransformer(); 
					List<DescribableElement> laneResult = transformer.getBLObjects(aLane, document, action);
					result.addAll(laneResult);

					Relationship aRel = new Relationship();  
					// Each relationship gets a freshly generated UID with the "REL" prefix.
					// Containment true marks the lane as owned by the set node.
					aRel.setUUID(UIDGenerator.getUID("REL"));
					aRel.setSource(laneSetNode);
					aRel.setSourceType("node");
					aRel.setTarget(transformer.getRootNode());
					aRel.setTargetType("node");
					aRel.setElementType("CON_LANE_SET_LANES");
					aRel.setContainment(true);
					result.add(aRel);					
				}
			}
			
		}
		catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			}
			ex.printStackTrace();
			// Any failure surfaces as a TransformException carrying only the original message.
			throw new TransformException(ex.getMessage());
		}				
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result)
                    .toString());
        }		
		return result;
	}	
	
	@Override
	public JAXBElement <? extends TBaseElement> getDomainObject(List <DescribableElement> blObjects, Document document, IExportAction action) throws TransformException {
		final String METHODNAME = "getDomainObject";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, new StringBuilder("blObjects: ").append(blObjects)
                    .append(" document: ").append(document).append(" action: ").append(action).toString());
        }
		if (blObjects == null || blObjects.size()==0) {
			return null;
		}
		
		JAXBElement <? extends TBaseElement> result = null;
		// Only the first element is inspected. If its type is not BPMN_LANE_SET, the result stays
		// null and null is returned.
		Node node = (Node) blObjects.get(0);
		if (node.getElementType().equals("BPMN_LANE_SET")) {
			
			// add a Lane Set
			TLaneSet laneSet = objectFactory.createTLaneSet();
			laneSet.setId(node.getID());
			setUUID(laneSet.getAny(), node.getUUID(), document.getNameSpace());
			
			// Blank descriptions such as "   " add no documentation entry.
			if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
				TDocumentation desc = objectFactory.createTDocumentation();
				desc.getContent().add(node.getDescription());
				laneSet.getDocumentation().add(desc);
			}
			
			// check for LaneSetLanes
			Vector<String> asSources = node.getAsSource();
			if (asSources != null) {
				for (String relId : asSources) {
					IRelationship rel = document.getRelationshipByUUID(relId);
					INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
					String relType = rel.getElementType();
					// Relationships of any other type leaving the set node are ignored.
					if ("CON_LANE_SET_LANES".equals(relType)) {
						List<DescribableElement> aList = new ArrayList<DescribableElement>();
						aList.add((Node) targetNode);
						LaneTransformer transformer = new LaneTransformer();
						// The returned element is not used. The built lane and the org-unit flag
						// are read from the transformer afterwards, and both were set during this
						// call.
						transformer.getDomainObject(aList, document, action);
						
						// check whether the LaneSet is partitioned by Org Unit. If yes, we skip it.
						if (!transformer.isPartitionedByOrgUnit()) {
							laneSet.getLane().add(transformer.getBPMNLane());
						}else {
							if (logger.isLoggable(Level.FINEST)) {
					            logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "The LaneSet is partitioned by Org Unit, skipt it");
					    	}	
							// For lanes A (normal) and B (org chart), A has already been added,
							// but the method returns null, so no lane set is exported at all. This
							// path also skips the exit log.
							return null;
						}
					}
				}				
			}	
			result = objectFactory.createLaneSet(laneSet);
		}
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result)
                    .toString());
        }		
		return result;
	}
}
