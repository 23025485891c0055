/*
 * Prepares a process Document in memory before it is exported, rewriting its nodes, links and
 * relationships. execute first fills a blank name or description on the first BPMN_PROCESS node
 * from the document itself. It then runs the call-activity, performer, user-task and lane steps in
 * that order. Only when the application context reports the domain version "bpmnFinal" does it
 * also insert data object reference nodes. Any step that adds or removes nodes or relationships
 * then calls populateIndexMap and populateAsSourceAndTargetForNodes, so later UUID lookups and
 * asSource vectors see the change. The call-activity and user-task steps read the database and
 * take spaceId, userdn, siteAdmin and HTTP_REQUEST from the params map.
 */
package com.ibm.bscape.object.transform.export.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Pre-transform action with no instance state: each method works only on the Document and params
 * it is given, plus the shared static logger.
 */
public class ProcessDocPreTransformAction implements IDocumentPreTransformAction, BScapeDBConstants {

	private final static String CLASSNAME = ProcessDocPreTransformAction.class.getName();
	/**
	 * The logger has no resource bundle, so messages are logged as written; every FINER
	 * entering/exiting trace below is guarded by isLoggable so it costs nothing when tracing is
	 * off.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME,null);

	public ProcessDocPreTransformAction() {
		super();
	}
	
	/**
	 * The steps run in a fixed order: lane references to data objects are dropped before
	 * adjustDataObjectReference inserts reference nodes, and adjustUserTasks adds rendering nodes
	 * before either of them scans the relationships. params must hold the keys read by
	 * adjustCallActivities and createBPMNRenderingNodesForUserTask.
	 */
	public void execute(Document doc,Map<?,?> params) throws TransformException {
		
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,"execute");
		}
        
        //Set Process name and description on the BPMN process node
		Collection<INode> nodes = doc.getNodes();
		for(INode eachNode : nodes){
			if (eachNode.getElementType().equals("BPMN_PROCESS")){
				
				// A blank value counts as missing: a name of "  " trims to length 0 and is
				// replaced by the document name, while a non-blank name is kept as is.
				if (eachNode.getName()==null || eachNode.getName().trim().length()==0){
					eachNode.setName(doc.getName());
				}
				
				if (eachNode.getDescription()==null || eachNode.getDescription().trim().length()==0){
					eachNode.setDescription(doc.getDescription());
				}
				
				//we should only have one BPMN Process node
				break;
			}
		}
		
		this.adjustCallActivities(doc, params);
		this.adjustPerformers(doc, params);
		this.adjustUserTasks(doc,params);
		this.removeRelationshipsFromLaneToDataObject(doc);
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,"execute");
		}
		
     	// Calling equals on the literal means a null domain version simply skips this step instead
     	// of throwing.
     	if ("bpmnFinal".equals(ApplicationContextFactory.getInstance().getAppContext().getDomainVersion())) {
            // This is in case of Final, which will complain if the DataInput/OutputAssociations use source and target refs 
            // which are not flowElements. This can be corrected in general by inserting DataObjectReference nodes whenever
            // we have a relationship Data*AssoicationXXRef between any flow element (task, call activity) and a DataObject
            adjustDataObjectReference(doc);
        }
	}
	
	/**
	 * Handles each BPMN_CALL_ACTIVITY node in three steps: it retargets its called-element links,
	 * flags its IO specification relationships, and copies link details onto its data input and
	 * output association relationships. The params values are cast to String, so a missing key
	 * gives null rather than an error here.
	 */
	protected void adjustCallActivities(Document doc,final Map<?,?> params) throws TransformException{
		
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,"adjustCallActivities");
		}
		
		String spaceId	= (String) params.get("spaceId"); //spaceId
		String userName	= (String) params.get("userdn"); //userName
		// Only the exact string "true" turns this flag on; null, "TRUE" or any other value leaves
		// it false.
		boolean isWMConfig 	= "true".equals((String) params.get("siteAdmin"));
		
		Collection<INode> nodes = doc.getNodeByType("BPMN_CALL_ACTIVITY");
		for (INode callActivity:nodes){
			
			//----------------------------------------------------------------------------------------
			//get the associations called elements: should be only one
			Collection<IAssociation> assos = callActivity.getAssociations();
			for(IAssociation asso : assos){
				if ("CALL_ACTIVITY_CALLED_ELEMENT".equals(asso.getElementType())){
					Collection<ILink> links = asso.getLinks();
					for (ILink link : links){
						String linkType = link.getElementType();
						if ("CALL_ACTIVITY_CALLED_ELEMENT".equals(linkType)) {
							
							//Compare the link target_docId with the link target_Id	
							//in case the called element has no BPD as target, we have to replace by what's in the _docId
							if (link.getTarget_docId().equals(link.getTarget_Id())){
								try{
									DocumentActivityAccessBean dab = new DocumentActivityAccessBean();
									Document baseDoc = dab.getDocumentInfo(link.getTarget_docId(), true);
									if (baseDoc != null) {
										// Version position 0, the caller's space, user and
										// site-admin flag go to getDocVersionByACL. Its result is
										// then reloaded as a full Document with the English
										// locale, so only a version the ACL check yields is used.
										Long versionPos = new Long(0);
										
										baseDoc = DocumentUtil.getDocument(
												DocumentSecurityHelper.getDocVersionByACL(versionPos, link.getTarget_docId(),
														spaceId, userName, Locale.ENGLISH, baseDoc,
														isWMConfig), Locale.ENGLISH);
										
										List<INode> linkNodes = baseDoc.getNodeByType("BPMN_PROCESS");
										if (linkNodes.size()>0){
											INode linkNode = linkNodes.get(0);
											link.setTarget_Id(linkNode.getUUID());
										}
									}
								}catch(Exception e){
									// Any failure while resolving one link is logged and
									// swallowed, so that link keeps its old target and the
									// remaining links and call activities are still processed.
									if (logger.isLoggable(Level.SEVERE)) {
										logger.logp(Level.SEVERE,
												CLASSNAME,"adjustCallActivities",e.getMessage());
									}
								}
							}
						}
					}			
				}
			}
			//----------------------------------------------------------------------------------------
			//Mark the IO specification relationships of the call activity so they are not exported.
			//----------------------------------------------------------------------------------------
			this.doNotExportIOSpecForCallActivity(callActivity, doc);
			
			//----------------------------------------------------------------------------------------
			//Copy the DATAINPUT_OUTPUT_TO_SOURCE link information of the DataInput and DataOutput
			//nodes onto their association relationships as attributes.
			//----------------------------------------------------------------------------------------
			List<INode> dataInputNodes = this.getTargetNodeByRelationshipType(callActivity, doc, "CON_ACTIVITY_DATA_INPUT_ASSOCIATIONS");
			// Input nodes are matched on the DATA_INPUT_ASSOCIATION_TARGET_REF relationship, while
			// output nodes below use DATA_OUTPUT_ASSOCIATION_SOURCE_REFS; the type passed decides
			// which relationships receive the copied link attributes.
			for (INode dataInputNode : dataInputNodes){
				this.adjustRelTargetForDataAssoTargetRef(dataInputNode, doc, "DATA_INPUT_ASSOCIATION_TARGET_REF");
			}
			
			List<INode> dataOutputNodes = this.getTargetNodeByRelationshipType(callActivity, doc, "CON_ACTIVITY_DATA_OUTPUT_ASSOCIATIONS");
			for (INode dataOutputNode : dataOutputNodes){
				this.adjustRelTargetForDataAssoTargetRef(dataOutputNode, doc, "DATA_OUTPUT_ASSOCIATION_SOURCE_REFS");
			}		
		}

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,"adjustCallActivities");
		}
	}
	
	/**
	 * Retypes performer links that point to a role or an organisation unit as
	 * LINK_TYPE_UNKNOWN_PERFORMER. This is done only inside ACTIVITY_RESOURCE_RESOURCE_REFS
	 * associations, and any other link type is left untouched.
	 */
	protected void adjustPerformers(Document doc,Map<?,?> params) throws TransformException{
		
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,"adjustPerformers");
		}
		
		Collection<INode> nodes = doc.getNodeByType("BPMN_PERFORMER");
		for (INode pNode:nodes){
			Collection<IAssociation> assos = pNode.getAssociations();
			for(IAssociation asso : assos){
				if ("ACTIVITY_RESOURCE_RESOURCE_REFS".equals(asso.getElementType())){
					Collection<ILink> links = asso.getLinks();
					for (ILink link : links){
						String linkType = link.getElementType();
						if (("LINK_PERFORMER_ROLE".equals(linkType))
								||("LINK_PERFORMER_ORG_UNIT".equals(linkType))) {
							link.setElementType("LINK_TYPE_UNKNOWN_PERFORMER");
						}
					}
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,"adjustPerformers");
		}
	}
	
	
	
	/**
	 * Builds one rendering chain per ASSOCIATION_TO_FORM link, so a user task with two form links
	 * gets two rendering nodes and two link nodes.
	 */
	protected void adjustUserTasks(Document doc,Map<?,?> params) throws TransformException{
		
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,"adjustUserTasks");
		}
		
		
		Collection<INode> nodes = doc.getNodeByType("BPMN_USER_TASK");
		for (INode utNode:nodes){
			Collection<IAssociation> assos = utNode.getAssociations();
			for(IAssociation asso : assos){
				if ("ASSOCIATION_TO_FORM".equals(asso.getElementType())){
					Collection<ILink> links = asso.getLinks();
					for (ILink link : links){
						String linkType = link.getElementType();
						if ("ASSOCIATION_TO_FORM".equals(linkType)) {
							
							this.createBPMNRenderingNodesForUserTask(doc, utNode, link, params);
						}
					}
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,"adjustUserTasks");
		}
	}
	
	//Create the BPMN nodes to support the User Task Rendering artifacts
	private void createBPMNRenderingNodesForUserTask(Document doc, INode userTaskNode, ILink link, final Map<?,?> params) throws TransformException{
		
		// Creates the chain user task, CON_USER_TASK_RENDERING, BPMN_RENDERING,
		// CON_RENDERING_TO_LINK_REF, BPMNX_LINK, where the link node carries the form image URL
		// and content type. The HTTP_REQUEST entry is required, because the URL base is taken from
		// it.
		HttpServletRequest httpRequest 	= (HttpServletRequest)params.get("HTTP_REQUEST");		
		String baseUrl 		= new StringBuilder().append(httpRequest.getScheme()).append("://").append(httpRequest.getServerName()).append(":").append(httpRequest.getServerPort()).toString();
		String spaceId 		= (String) params.get("spaceId"); //spaceId
		String docid 		= link.getTarget_docId();
		
		//find the url
		String imageUrl = new StringBuilder(baseUrl)
							.append("/BusinessLeader/rest/v1").append("/")
							.append("document").append("/")
							.append(docid)
							.append("/")
							.append("formImage").toString();
						
		// With a space, the URL gains a query such as "?failIfNotPassSpaceCheck=false&spaceId=S1";
		// without one, it ends at "formImage".
		if (spaceId != null){
			imageUrl = new StringBuilder(imageUrl)
							.append("?")
							.append("failIfNotPassSpaceCheck")
							.append("=false&")
							.append("spaceId")
							.append("=")
							.append(spaceId).toString();
		}
						
		// formType stays "notSpecified" if the linked document is missing or has neither form
		// attribute type. If both types occur, the last one met in the iteration wins. imageName
		// stays null when the document is not found, so the link node then has no name or
		// description.
		String formType = "notSpecified";
		String imageName = null;
		try{
			//from the link document, check the form types
			DocumentActivityAccessBean dab = new DocumentActivityAccessBean();
			Document linkedDoc = dab.getDocumentInfo(docid,true);
			if (linkedDoc != null){
				AttributeAccessBean aab = new AttributeAccessBean();
				// Only the latest attributes of the linked document are read, and the form type is
				// decided from their element types.
				Collection<IAttribute> attrs = aab.getLatestAttributesByParentId(docid);
				linkedDoc.setAttributes(attrs);
				for (IAttribute attr : attrs){
					String attrType = attr.getElementType();
					if ("turboFormAttrType".equals(attrType)){
						formType = "form";
					}else if ("bitmapFormAttrType".equals(attrType)){
						formType = "image";
					}
				}
				imageName = linkedDoc.getName();
			}
			
		}catch(SQLException sqle){
			// Only SQLException is caught and wrapped; any other exception from the access beans
			// propagates out of the whole transform.
			throw new TransformException(sqle);
		}
		
		//----------------------------------------------------------------------------
		//create the rendering node between the link and the process
		//----------------------------------------------------------------------------
		Node renderingNode = new Node();
		// Each new node, relationship and attribute gets a fresh UID with its own prefix, so
		// repeated calls never reuse ids.
		renderingNode.setUUID(UIDGenerator.getUID("NOD"));
		renderingNode.setElementType("BPMN_RENDERING");
		doc.addNodes(renderingNode);
		
		//----------------------------------------------------------------------------
		//create the link between the user task and rendering node
		//----------------------------------------------------------------------------
		Relationship aRelationship = new Relationship();
		aRelationship.setUUID(UIDGenerator.getUID("REL"));
		aRelationship.setElementType("CON_USER_TASK_RENDERING");
 		aRelationship.setSource(userTaskNode);
 		aRelationship.setSourceType("node");
		aRelationship.setTarget(renderingNode);
 		aRelationship.setTargetType("node");
		doc.addRelationships(aRelationship);
		
		//----------------------------------------------------------------------------
		//create the link node
		//----------------------------------------------------------------------------
		Node rlNode = new Node();
		rlNode.setUUID(UIDGenerator.getUID("NOD"));
		rlNode.setElementType("BPMNX_LINK");
		rlNode.setDescription(imageName);
		rlNode.setName(imageName);
		
		Attribute imageUrlAttribute = new Attribute();
		imageUrlAttribute.setElementType("ATTR_FORM_LINK");
		imageUrlAttribute.setDataType("DATA_TYPE_STRING");
		imageUrlAttribute.setUUID(UIDGenerator.getUID("ATT"));
		imageUrlAttribute.setValue(imageUrl);
		rlNode.addAttributes(imageUrlAttribute);
		
		Attribute docTypeAttribute = new Attribute();
		docTypeAttribute.setElementType("ATTR_CONTENT_TYPE");
		docTypeAttribute.setDataType("DATA_TYPE_STRING");
		docTypeAttribute.setUUID(UIDGenerator.getUID("ATT"));
		docTypeAttribute.setValue(formType);
		rlNode.addAttributes(docTypeAttribute);
		
		doc.addNodes(rlNode);
		
		//----------------------------------------------------------------------------
		//create the link between the rendering node and the link node
		//----------------------------------------------------------------------------
		Relationship renderingToLinkRefRel = new Relationship();
		renderingToLinkRefRel.setUUID(UIDGenerator.getUID("REL"));
		renderingToLinkRefRel.setElementType("CON_RENDERING_TO_LINK_REF");
		renderingToLinkRefRel.setSource(renderingNode);
		renderingToLinkRefRel.setSourceType("node");
		renderingToLinkRefRel.setTarget(rlNode);
		renderingToLinkRefRel.setTargetType("node");
		doc.addRelationships(renderingToLinkRefRel);
		
		// The index is rebuilt after each form link, so the two new relationships appear in the
		// source and target lists of the new nodes and the user task before the next lookup.
		doc.populateIndexMap();
		doc.populateAsSourceAndTargetForNodes();

	}
	
	//we need to return a list, probably multiple nodes
	private List<INode> getTargetNodeByRelationshipType(INode fromNode, Document doc, String targetRelationshipType){
		
		// Walks the relationship UUIDs in fromNode's asSource and resolves each one through the
		// document. It keeps the target node of every relationship whose type matches exactly.
		// Unknown relationships or targets are logged and skipped, so the result can be empty, and
		// it holds a node twice if two matching relationships point to it.
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,"getTargetNodeByRelationshipType");
		}
		
		List<INode> result = new ArrayList<INode>();
		Vector asSource = fromNode.getAsSource();
		for (int idx=0;idx<asSource.size();idx++){
			String relationUUID = (String)asSource.get(idx);
			//load the second order relationship
			IRelationship relationship = doc.getRelationshipByUUID(relationUUID);
			if (relationship == null){
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE,CLASSNAME,"getTargetNodeByRelationshipType", "can't find the relationship: "+relationUUID +" for Node : "+fromNode.getUUID());
				}					
			}else{
				String relType = relationship.getElementType();
				if (relType.equals(targetRelationshipType)){
					String targetNodeUUID = relationship.getTarget().getUUID();
					INode targetNode = doc.getNodeByUUID(targetNodeUUID);
					if (targetNode == null){
						if (logger.isLoggable(Level.SEVERE)) {
							logger.logp(Level.SEVERE,CLASSNAME,"getTargetNodeByRelationshipType", "can't find the targetNode: "+relationship.getTarget().getUUID());
						}					
					}else{
						result.add(targetNode);
					}
				}
			}//end second relationship != null
		}	
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,"getTargetNodeByRelationshipType");
		}
		return result;
	}	
	
	
	
	//marks the IO specification relationships of a call activity to be ignored on export
	private void doNotExportIOSpecForCallActivity(INode fromNode, Document doc){
		// Adds an ignoreRelationship attribute with value "true" to each
		// CON_ACTIVITY_IO_SPECIFICATION relationship that has this call activity as source. It
		// does not check for an existing flag, so a second run adds a second attribute.
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,"doNotExportIOSpecForCallActivity");
		}
		
		List<INode> result = new ArrayList<INode>();
		Vector asSource = fromNode.getAsSource();
		for (int idx=0;idx<asSource.size();idx++){
			String relationUUID = (String)asSource.get(idx);
			//load the second order relationship
			IRelationship relationship = doc.getRelationshipByUUID(relationUUID);
			if (relationship == null){
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE,CLASSNAME,"doNotExportIOSpecForCallActivity", "can't find the relationship: "+relationUUID +" for Node : "+fromNode.getUUID());
				}					
			}else{
				String relType = relationship.getElementType();
				if (relType.equals("CON_ACTIVITY_IO_SPECIFICATION")){
					
					Attribute ignoreRelAttr = new Attribute();
					ignoreRelAttr.setUUID(UIDGenerator.getUID("ATT"));
					ignoreRelAttr.setDataType("DATA_TYPE_STRING");
					ignoreRelAttr.setElementType("ignoreRelationship");
					ignoreRelAttr.setValue("true");
					
					relationship.getAttributes().add(ignoreRelAttr);
					
				}
			}//end second relationship != null
		}	
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,"doNotExportIOSpecForCallActivity");
		}

	}
	
	//for dataInputAssociation and dataOutputAssociation, copy the link information of the target node onto the relationship
	private void adjustRelTargetForDataAssoTargetRef(INode fromNode, Document doc, String targetRelationshipType){
		// For each relationship of the given type leaving fromNode, finds the target node's
		// ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE associations and copies the link ids,
		// document ids and type onto the relationship as attributes. Only the first association
		// found is read. Each matching link inside it adds a full set, so attribute names can
		// repeat.
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,"adjustRelTargetForDataAssoTargetRef");
		}
				
		Vector asSource = fromNode.getAsSource();
		for (int idx=0;idx<asSource.size();idx++){
			String relationUUID = (String)asSource.get(idx);
			//load the second order relationship
			IRelationship relationship = doc.getRelationshipByUUID(relationUUID);
			if (relationship == null){
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE,CLASSNAME,"adjustRelTargetForDataAssoTargetRef", "can't find the relationship: "+relationUUID +" for Node : "+fromNode.getUUID());
				}					
			}else{
				String relType = relationship.getElementType();
				if (relType.equals(targetRelationshipType)){
					String targetNodeUUID = relationship.getTarget().getUUID();
					INode targetNode = doc.getNodeByUUID(targetNodeUUID);
					if (targetNode == null){
						if (logger.isLoggable(Level.SEVERE)) {
							logger.logp(Level.SEVERE,CLASSNAME,"adjustRelTargetForDataAssoTargetRef", "can't find the targetNode: "+relationship.getTarget().getUUID());
						}					
					}else{
						Vector assos = DocumentUtil.getAssociationBySourceAndType(targetNode, "ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
						if (assos.size()>0){
							IAssociation asso = (IAssociation)assos.get(0);
							Collection<ILink> links = asso.getLinks();
							for (ILink link : links){
								String linkType = link.getElementType();
								if (linkType.equals("ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE")) {
									//export the link by adding new attributes component
									Attribute aAttr = new Attribute();
									aAttr.setElementType("linkTargetId");
									aAttr.setValue(link.getTarget_Id());
									relationship.getAttributes().add(aAttr);

									aAttr = new Attribute();
									aAttr.setElementType("linkTargetDocId");
									aAttr.setValue(link.getTarget_docId());
									relationship.getAttributes().add(aAttr);

									aAttr = new Attribute();
									aAttr.setElementType("linkSourceDocId");
									aAttr.setValue(link.getSource_docId());
									relationship.getAttributes().add(aAttr);

									aAttr = new Attribute();
									aAttr.setElementType("linkSourceId");
									aAttr.setValue(link.getSource_Id());
									relationship.getAttributes().add(aAttr);

									aAttr = new Attribute();
									aAttr.setElementType("linkType");
									aAttr.setValue(link.getElementType());
									relationship.getAttributes().add(aAttr);

									// The three namespace attributes are added only when a target
									// namespace exists; local part and prefix are then copied as
									// they are, even if null.
									if (link.getTargetNamespace() != null) {
										aAttr = new Attribute();
										aAttr.setElementType("linkTargetNS");
										aAttr.setValue(link.getTargetNamespace());
										relationship.getAttributes().add(aAttr);

										aAttr = new Attribute();
										aAttr.setElementType("linkTargetLocalPart");
										aAttr.setValue(link.getTargetLocalpart());
										relationship.getAttributes().add(aAttr);

										aAttr = new Attribute();
										aAttr.setElementType("linkTargetPrefix");
										aAttr.setValue(link.getTargetNSPrefix());
										relationship.getAttributes().add(aAttr);
									}

								}
							}						
						}
							
					}
				}
			}//end second relationship != null
		}	
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,"adjustRelTargetForDataAssoTargetRef");
		}
	}
	
	//removes lane flow element refs that point to data objects or data store references
	protected void removeRelationshipsFromLaneToDataObject(Document doc) throws TransformException{
		
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,"removeRelationshipsFromLaneToDataObject");
		}
		// Matches are collected first and removed after the loop, because removing from the
		// collection while the for-each iterates it would raise a ConcurrentModificationException.
		List<IRelationship> paintForRemoval = new ArrayList<IRelationship>();
		Collection<IRelationship> relations = doc.getRelationships();
		for(IRelationship eachRelation : relations){
			if (eachRelation.getElementType().equals("LANE_FLOW_ELEMENT_REFS")){
				String targetNodeId = eachRelation.getTarget().getUUID();
				INode targetNode = doc.getNodeByUUID(targetNodeId);
				// Only lane references whose target is a data object or data store reference are
				// removed; references to tasks, events and other nodes stay.
				if ((targetNode.getElementType().equals("BPMN_DATA_OBJECT")) || (targetNode.getElementType().equals("BPMN_DATA_STORE_REFERENCE"))) {
					paintForRemoval.add(eachRelation);
				}
			}
		}
		relations.removeAll(paintForRemoval);
		
		//if found, regenerate the index map
		if (!paintForRemoval.isEmpty()) {
			// Reindexing runs only when something was removed, so a document without such lane
			// references is not rebuilt.
			doc.populateIndexMap();
			doc.populateAsSourceAndTargetForNodes();
		}

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,"removeRelationshipsFromLaneToDataObject");
		}
	}
	
	/**
	 * Redirects every DATA_INPUT_ASSOCIATION_SOURCE_REFS and DATA_OUTPUT_ASSOCIATION_TARGET_REF
	 * relationship that targets a BPMN_DATA_OBJECT to a BPMN_DATA_OBJECT_REFERENCE node. There is
	 * one reference per data object, shared by all its relationships. Example: tasks T1 and T2
	 * both read object D. T1's relationship creates reference R plus R to D, and T2's relationship
	 * then finds that R to D relationship and is retargeted to R as well.
	 */
	protected void adjustDataObjectReference(Document doc) throws TransformException{
		
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "adjustDataObjectReference");
        }
        
        Collection relationships = doc.getRelationships();
        
        List<INode> newDataObjectReferences = new ArrayList<INode>();
        List<IRelationship> insertRelationships = new ArrayList<IRelationship>();
        // Holds the reference-to-object relationships created so far; this list acts as the map
        // from a data object to its reference node.
        List<Relationship> newDataReferenceRelations = new ArrayList<Relationship>();
        for(Relationship aRelationship : (Collection<Relationship>) relationships){
            
            if (aRelationship.getElementType().equals("DATA_INPUT_ASSOCIATION_SOURCE_REFS")
                         || aRelationship.getElementType().equals("DATA_OUTPUT_ASSOCIATION_TARGET_REF")) {
                INode targetNode = doc.getNodeByUUID(aRelationship.getTarget().getUUID());
            
                if (targetNode.getElementType().equals("BPMN_DATA_OBJECT")) { 
                    // Find existing newDataReferenceRelation for this targetNode
                    boolean handled = false;
                    for (Relationship newDataReferenceRelation : newDataReferenceRelations) {
                        // The new relationship's target was set to this same targetNode object, so
                        // a later relationship to the same data object matches here and reuses the
                        // reference.
                        if (newDataReferenceRelation.getTarget().equals(targetNode)) {
                            // found an existing DataObjectReference for this DataObject
                            // replace the target of the incoming relationship with reference object
                            aRelationship.setTarget(newDataReferenceRelation.getSource());
                            handled = true;
                            break;
                        }
                    }
                    
                    if (!handled) {
                        // create new DataObjectReference for this target
                        Node newDataObjectReferenceNode = new Node();
                        newDataObjectReferenceNode.setUUID(UIDGenerator.getUID("NOD"));
                        // The reference node's ID is the same value as its UUID.
                        newDataObjectReferenceNode.setID(newDataObjectReferenceNode.getUUID());
                        newDataObjectReferenceNode.setElementType("BPMN_DATA_OBJECT_REFERENCE");
                        // The reference takes the namespace of the data object it stands for.
                        newDataObjectReferenceNode.setNameSpace(targetNode.getNameSpace());
                        doc.addNodes(newDataObjectReferenceNode);

                        // the process is the only thing that contains data objects
                        Node containerNode = (Node) doc.getNodeByType("BPMN_PROCESS").get(0);

                        // Link it to the container
                        Relationship newProcessFlowElementsRelation = new Relationship();
                        newProcessFlowElementsRelation.setUUID(UIDGenerator.getUID("REL"));
                        newProcessFlowElementsRelation.setSourceType("node");
                        newProcessFlowElementsRelation.setSource(containerNode);
                        newProcessFlowElementsRelation.setTargetType("node");
                        newProcessFlowElementsRelation.setTarget(newDataObjectReferenceNode);
                        newProcessFlowElementsRelation.setElementType("CON_PROCESS_FLOW_ELEMENTS");
                        // The reference node is attached to the process as a contained flow
                        // element, next to the data object it refers to.
                        newProcessFlowElementsRelation.setContainment(true);
                        insertRelationships.add(newProcessFlowElementsRelation);

                        // Add link to actual DataObject
                        Relationship newDataObjectReferenceDataObjectRefRelation = new Relationship();
                        newDataObjectReferenceDataObjectRefRelation.setUUID(UIDGenerator.getUID("REL"));
                        newDataObjectReferenceDataObjectRefRelation.setElementType("DATA_OBJECT_REFERENCE_DATA_OBJECT_REF");
                        newDataObjectReferenceDataObjectRefRelation.setSource(newDataObjectReferenceNode);
                        newDataObjectReferenceDataObjectRefRelation.setSourceType("node");
                        newDataObjectReferenceDataObjectRefRelation.setTarget(targetNode);
                        newDataObjectReferenceDataObjectRefRelation.setTargetType("node");
                        insertRelationships.add(newDataObjectReferenceDataObjectRefRelation);
                        newDataReferenceRelations.add(newDataObjectReferenceDataObjectRefRelation);
     
                        // The original association now ends at the reference node, and the object
                        // itself is reached through DATA_OBJECT_REFERENCE_DATA_OBJECT_REF.
                        aRelationship.setTarget(newDataObjectReferenceNode);
                    }
                }   
            }
        }

        // New relationships are added only after the loop, because the loop iterates the
        // document's own relationship collection and adding to it during the loop would break that
        // iteration.
        for (IRelationship newRelationship : insertRelationships) {
            doc.addRelationships(newRelationship);
        }
            
        if (!insertRelationships.isEmpty()) {
            // Rebuilding the index also covers the nodes added during the loop, so their source
            // and target lists include the new and retargeted relationships.
            doc.populateIndexMap();
            doc.populateAsSourceAndTargetForNodes();
        }
                
        if (logger.isLoggable(Level.FINER)){
            logger.exiting(CLASSNAME,"adjustDataObjectReference");
        }
    }
	
}
