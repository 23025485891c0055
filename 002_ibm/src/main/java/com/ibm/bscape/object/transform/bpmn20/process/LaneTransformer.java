/*
 * Converts a single BPMN lane to and from the business-layer model and keeps per-call state for
 * its caller. Import builds a read-only BPMN_LANE node and stores it as the root node. It then
 * records association links for the partition element reference and adds a relationship for each
 * flow element the lane references. Export rebuilds a TLane and stores it through setBPMNLane
 * before any checks. It tests the first partition element reference against the document type of
 * its target, which may set the org-unit flag and return null. Callers read rootNode, BPMNLane and
 * the flag after the call, so each instance serves one lane.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TFlowElement;
import com.ibm.bscape.bpmn20.objects.TLane;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.LinkAndDomainObjectPair;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.repository.db.DocumentAccessBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class LaneTransformer extends AbstractNodeTransformer {

	private static final String CLASSNAME = LaneTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
 
	/**
	 * Set by getBLObjects and read by LaneSetTransformer as the target of its containment
	 * relationship.
	 */
	private Node rootNode;
	/**
	 * Assigned at the start of getDomainObject for BPMN_LANE nodes, even when that call later
	 * returns null.
	 */
	private TLane BPMNLane;
	/**
	 * Set to true by isSupportedPartitionElementType. getDomainObject never clears it, so a reused
	 * instance would keep a true value from an earlier lane.
	 */
	private boolean isPartitionedByOrgUnit = false; 
	
	public boolean isPartitionedByOrgUnit() {
		return isPartitionedByOrgUnit;
	}

	public void setPartitionedByOrgUnit(boolean isPartitionedByOrgUnit) {
		this.isPartitionedByOrgUnit = isPartitionedByOrgUnit;
	}

	@Override
	public List <DescribableElement> getBLObjects (Object rootElement, Document document, IImportAction action) throws TransformException {
        final String METHODNAME = "getBLObjects";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, new StringBuilder("rootElement: ").append(rootElement)
                    .append(" document: ").append(document).append(" action: ").append(action).toString());
        }
		List <DescribableElement> result = new ArrayList <DescribableElement>();		
		try {
			TLane lane = (TLane) rootElement;
						
			// add Lane Node
			Node laneNode = new Node();
			laneNode.setID(lane.getId());
			laneNode.setElementType("BPMN_LANE");
			laneNode.setUUID(getUUID(lane.getAny()));
			laneNode.setReadOnly(true);
			laneNode.setName(lane.getName());
			laneNode.setDescription(getDescriptionFromDocumentationList(lane.getDocumentation()));			
			result.add(laneNode);
			// Stored before the partition and flow-element steps, so the caller can read the root
			// node once this method returns.
			this.setRootNode(laneNode);

			// add association links for the partition element reference
			if(lane.getPartitionElementRef() != null){
				QName partitionElementRef = lane.getPartitionElementRef();
		    	// The same type string is used for the association and its links. getDomainObject
		    	// matches on both levels when exporting.
		    	addAssociationLinks(laneNode, document, action, partitionElementRef, "LANE_PARTITION_ELEMENT_REF", "LANE_PARTITION_ELEMENT_REF");         								
			}
			
			// check node relationships
			if (lane.getFlowElementRef()!=null) {
				List<JAXBElement<TFlowElement>> flowList = lane.getFlowElementRef();
				for (JAXBElement<TFlowElement> flowEle : flowList) {
					TBaseElement baseEle = flowEle.getValue();
					// Adds one relationship per referenced flow element, typed
					// LANE_FLOW_ELEMENT_REFS. Export later turns these back into flowElementRef
					// entries.
					result.add(createRelationship(laneNode, baseEle, "LANE_FLOW_ELEMENT_REFS", false));
				}
			}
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
		Node node = (Node) blObjects.get(0);
		// For any other node type the result stays null and BPMNLane is left unchanged.
		if (node.getElementType().equals("BPMN_LANE")) {
			
			// add a Lane
			TLane lane = objectFactory.createTLane();
			// Stored before the partition check, so getBPMNLane returns this lane even if the
			// method returns null below.
			setBPMNLane(lane);
			lane.setId(node.getID());
			setUUID(lane.getAny(), node.getUUID(), document.getNameSpace());
			lane.setName(node.getName());
			
			// check Lane Properties
			Collection <Association> associations = node.getAssociations();
			// Only the first association typed LANE_PARTITION_ELEMENT_REF is used, and later ones
			// are ignored.
			Association matchedAsso = null;
			if (associations != null) {
				for (Iterator<Association> it = associations.iterator(); it.hasNext();) {
					Association association = it.next();
					if ("LANE_PARTITION_ELEMENT_REF".equals(association.getElementType())) {
						matchedAsso = association;
						break;
					}
				}
								
				if (matchedAsso != null) {
					Collection <Link> links = matchedAsso.getLinks();
					if (links != null) {
						for (Iterator<Link> it1 = links.iterator(); it1.hasNext();) {
							Link link = it1.next();
							if ("LANE_PARTITION_ELEMENT_REF".equals(link.getElementType())) {
								// check whether the Lane is partitioned by Org Unit. If it is true, we skip it.
								if (!isSupportedPartitionElementType(link.getTarget_docId())) {	
									// Returning here skips the description and flow references.
									// The helper has already set the org-unit flag for the caller
									// to read.
									return null;
								}
								LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(link, lane);
								// The link and the lane are paired on the export action's
								// unknown-target list. The lane's partitionElementRef is not set
								// in this method.
								action.getUnknownTargets().add(pair);
								// only the first partition element reference is used
								break;
							}							
						}	
					}
				}
			}
			// Only a non-blank description becomes a documentation entry.
			if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
				TDocumentation desc = objectFactory.createTDocumentation();
				desc.getContent().add(node.getDescription());
				lane.getDocumentation().add(desc);
			}
					
			// check for Lane Flow Elements
			Vector<String> asSources = node.getAsSource();
			if (asSources != null) {
				for (String relId : asSources) {
					IRelationship rel = document.getRelationshipByUUID(relId);
					INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
					String relType = rel.getElementType();
					if ("LANE_FLOW_ELEMENT_REFS".equals(relType)) {
				    	// Each LANE_FLOW_ELEMENT_REFS relationship adds an entry holding the
				    	// target node's ID, not its UUID. For example, a target node with ID
				    	// "Task_1" yields a flowElementRef of "Task_1".
				    	JAXBElement <String> anElement = new JAXBElement<String>(new QName("flowElementRef"), String.class, null, targetNode.getID());					
						lane.getFlowElementRef().add(anElement);
					}
				}				
			}	
			result = objectFactory.createLane(lane);
		}
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result)
                    .toString());
        }
		return result;
	}

	public Node getRootNode() {
		return rootNode;
	}

	public void setRootNode(Node rootNode) {
		this.rootNode = rootNode;
	}

	public TLane getBPMNLane() {
		return BPMNLane;
	}

	public void setBPMNLane(TLane lane) {
		BPMNLane = lane;
	}
	
	/*
	 * Returns false and marks the lane as partitioned by Org Unit when the
	 * target document is an organization chart; true otherwise.
	 */
	private boolean isSupportedPartitionElementType(String targetDocId){
		final String METHODNAME = "isSupportedPartitionElementType";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, new StringBuilder("targetDocId: ").append(targetDocId).toString());
        }
		boolean result = true;
		try {
			// Looks up the type of the document that the partition link points into. The lookup
			// can throw SQLException.
			String strDocType = new DocumentAccessBean().getDocType(targetDocId);
			if ("orgChartDocType".equals(strDocType)){
				if (logger.isLoggable(Level.FINEST)) {
		            logger.logp(Level.FINEST, CLASSNAME, METHODNAME, new StringBuilder("The lane is partitioned by Org Unit in document ").append(targetDocId).toString());
		    	}	
				// This side effect is what LaneSetTransformer checks to drop the whole lane set.
				this.isPartitionedByOrgUnit = true;
				result = false;
			}
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
		}
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(result).toString());
        }
		return result;
	}
}
