package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentUpdateBatch;
import com.ibm.bscape.objects.DocumentUpdateUnit;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.NamedElement;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.Visualization;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper.BatchActionType;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.AssociationAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.ChkPointVersionAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.RollbackException;

public class BatchUpdateDocumentAction extends AbstractAction {

	private static final String CLASSNAME = BatchUpdateDocumentAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	
	/**
	 * Constructor
	 * 
	 * @param handler
	 */
	public BatchUpdateDocumentAction(RestHandler handler) {
		super(handler);
	}

	@SuppressWarnings("unchecked")
	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) { logger.entering(CLASSNAME, METHODNAME); }

		JSONObject result = new JSONObject();
		DocumentUpdateBatch batch = null;
		TransactionHandle handle = null;
		boolean lockRequired = true;
		
		String strLockRequired = (String)getQueryStringMap().get("lockRequired");
		
		// Locking is skipped only for the exact value "false"; any other value, or none, keeps it.
		if(strLockRequired != null && strLockRequired.equals("false")){
			lockRequired = false;
		}
		
		String strUserDN = (String) inputs.get("userdn");
		String strUserName = (String) inputs.get("userCN");
		try {

			// format input from json to java object
			JSONObject payload = (JSONObject) inputs.get("payload");		
			batch = JSON2JavaBeanHelper.getDocumentUpdateBatch(payload);
			
			// Optimize the batch action by combining the actions on the same domain object
			batch = optimizeBatch(batch);
			
			// Sort the batch actions
			sortBatchActions(batch);
			
		} catch(InvalidDataFormatException ex) {
			//Bad request payload should return a 400
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
			batch = null;
		} catch(Exception ex){		
			// Any other failure while parsing, merging or sorting, such as a cast error, yields
			// the generic BCSP2012E 400. batch is cleared so nothing is written.
			ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2012E", this.getLocale()), HttpServletResponse.SC_BAD_REQUEST);
			batch = null;
		}
		
		if(batch != null) {			
			try {		
				ArrayList<DocumentUpdateUnit> actionUnits = (ArrayList<DocumentUpdateUnit>) batch.getActions();
				String strDocId = getDocId();
				batch.setDocumentId(strDocId);
		
				// check security
				DocumentSecurityHelper.checkEditACL(strDocId, getSpaceId(), getLocale(), isSiteAdmin());
	
				long latestVersion = 0;
				boolean bDocumentExist = true;
				Document documentInfo = null;		
				if (lockRequired){
					// Check if the user may update the document before executing the update batch
					DocumentAccessBean documentAB = new DocumentAccessBean();
					// With locking, the user must pass canUpdateDocument, or the request fails
					// with 401 and BCSP2052E.
					if (!documentAB.canUpdateDocument(strDocId, strUserDN)) {
						throw new DocumentAccessException(Messages.getMessage(
								"BCSP2052E", new Object[] { strUserName }, this.getLocale()));
					}
				}else{
					// This runs after optimizeBatch. An add later updated in the same request
					// already arrives as one add and passes the add-only rule, and an add
					// cancelled by a delete is already gone.
					documentInfo = validateRequestForGlossaryDoc(strDocId, batch);
				}
	
				// at least one object has to be updated in the batch
				if(actionUnits.size() == 0) {
					ResponseStatusHelper.setOkResultStatus(result, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2056W", this.getLocale()));
					
				return result;
				}
				// retrieve the latest version of this document
				latestVersion = getLatestDocVersion(strDocId);		
				
				// if the document does not exist, latest version will be 0
				if(latestVersion == 0) {
					// document does not exist, must be added first.  Return a 404
					throw new DocumentNotExistException(
							Messages.getMessage("BCSP2007E",
									new Object[] { strDocId }, this.getLocale()));
				}
	
				byte[] formData = (byte[])null;
	
				// Form data is read once, before the transaction, from the accessId of the first
				// updateForm unit. Every updateForm unit in the loop writes that same data.
				for (int i=0; i < actionUnits.size(); ++i) {		
					DocumentUpdateUnit updateUnit = actionUnits.get(i);		
					if(updateUnit.getActionType() == BatchActionType.updateForm){
						// we only need to get form xfdl once, not multiple times				
						HashMap params = (HashMap) updateUnit.getParameter();					
						String accessId = (String)params.get("accessId");
						formData = DocumentUtil.getLatestTurboFormXFDL(accessId, this.request, this.response);
						break;
					}
				}
				// create a new version 
				long nextVersion = latestVersion + 100000;
					
				// When the lockRequired is false, we are not locking the document,
				// so a new checkpoint version is used instead
				
				if(!lockRequired){
					// This checkpoint number is committed in its own transaction before the batch
					// transaction begins, so a later rollback of the batch does not undo it.
					nextVersion = this.getNextChkptVersionForVocalubaryAdd(strDocId);
				}
	
				// begin transaction
				handle = TransactionManager.begin();
		
				for (int i=0; i < actionUnits.size(); ++i) {
					DocumentUpdateUnit updateUnit = actionUnits.get(i);
					
					switch (updateUnit.getActionType()) {
					case updateDoc:		
						HashMap params = (HashMap) updateUnit.getParameter();
						// spaceId and id are set from the request, overriding any values sent in
						// the payload.
						params.put("spaceId", getSpaceId());
						params.put("id", getDocId());
						(new DocumentAccessBean()).cloneAndUpdate(latestVersion, strDocId, params);
						break;
					case addAttribute:						
						(new AttributeAccessBean()).create(
							getSpaceId(), nextVersion, batch.getDocumentId(), (Attribute) updateUnit.getParameter());
						break;
					case updateAttribute:
						(new AttributeAccessBean()).cloneAndUpdate(latestVersion,(HashMap) updateUnit.getParameter());
						break;
					case deleteAttribute:
						(new AttributeAccessBean()).markedAsDelete((String) updateUnit.getParameter(), latestVersion);
						break;
					case addVisualAttribute:
						(new VisualAttributeAccessBean()).create(
							getSpaceId(), nextVersion, batch.getDocumentId(), (VisualAttribute) updateUnit.getParameter());
						break;
					case updateVisualAttribute:
						(new VisualAttributeAccessBean()).cloneAndUpdate(
							latestVersion, (HashMap) updateUnit.getParameter());
						break;
					case deleteVisualAttribute:
						(new VisualAttributeAccessBean()).markedAsDelete((String) updateUnit.getParameter(), latestVersion);
						break;
					case addVisualization:
						(new VisualizationAccessBean()).create(
							getSpaceId(), nextVersion, batch.getDocumentId(), (Visualization) updateUnit.getParameter());
						break;
					case updateVisualization:
						(new VisualizationAccessBean()).cloneAndUpdate(
							latestVersion, (HashMap) updateUnit.getParameter());
						break;
					case deleteVisualization:
						(new VisualizationAccessBean()).markedAsDelete((String) updateUnit.getParameter(), latestVersion);
						break;
					case addLink:
						(new LinkAccessBean()).create(getSpaceId(), nextVersion, (Link) updateUnit.getParameter());
						break;
					case updateLink:
						(new LinkAccessBean()).cloneAndUpdate(latestVersion, (HashMap) updateUnit.getParameter());
						break;
					case deleteLink:
						(new LinkAccessBean()).markedAsDelete((String) updateUnit.getParameter(), latestVersion);
						break;
					case addRelationship:
						(new RelationshipAccessBean()).create(
							getSpaceId(), nextVersion, batch.getDocumentId(), (Relationship) updateUnit.getParameter());
						break;
					case updateRelationship:
						(new RelationshipAccessBean()).cloneAndUpdate(latestVersion, (HashMap) updateUnit.getParameter());
						break;
					case deleteRelationship:
						(new RelationshipAccessBean()).markedAsDelete((String) updateUnit.getParameter(), latestVersion);
						break;
					case addAssociation:
						(new AssociationAccessBean()).create(getSpaceId(), nextVersion, (Association) updateUnit.getParameter());
						break;
					case updateAssociation:
						(new AssociationAccessBean()).cloneAndUpdate(latestVersion, (HashMap) updateUnit.getParameter());
						break;
					case deleteAssociation:
						(new AssociationAccessBean()).markedAsDelete((String) updateUnit.getParameter(), latestVersion);
						break;
					case addNode:
						NodeAccessBean nodeAB= new NodeAccessBean(); 
						nodeAB.create(getSpaceId(), nextVersion, batch.getDocumentId(), (Node) updateUnit.getParameter());
						
						// update the search definition if the added node is visible
						// when locking is not required then it is editable glossary document
						// As all the updates are new additions, it is SearchNode addition to list
						if(!lockRequired){
							Node newNode =(Node) updateUnit.getParameter();							
							// Only nodes with visibility 0 get a search entry. documentInfo is set
							// only when lockRequired is false, which is the only branch that reads
							// it.
							if(newNode.getVisibility() == 0){
								String docType = "glossaryBusinessDocType";
									nodeAB.createSearchNode(getSpaceId(),nextVersion,batch.getDocumentId(),
											docType,(Node) updateUnit.getParameter(), documentInfo.getName(), documentInfo.getOrgDN());
							}
						}
						break;
					case updateNode:
						// spaceId and docId are set from the request, overriding any values sent
						// in the payload.
						HashMap nodeParams = (HashMap) updateUnit.getParameter();
						nodeParams.put("spaceId", getSpaceId());
						nodeParams.put("docId", getDocId());
						(new NodeAccessBean()).cloneAndUpdate(latestVersion, nodeParams);						
						break;
					case deleteNode:
						(new NodeAccessBean()).markedAsDelete((String) updateUnit.getParameter(), latestVersion);
						break;
					case updateForm:
						HashMap params1 = (HashMap) updateUnit.getParameter();					
						(new UserTaskUIAccessBean()).createForm(strDocId, nextVersion, formData, getSpaceId(),false,1);
						// Update the turbo form image as well
						DocumentUtil.getTurboImage(strDocId, getSpaceId(), nextVersion, formData, this.request);
						break;
					default:
						break;
					}
				}
				
				// The history row is written in the same transaction as the object rows, so commit
				// persists both together and a failure discards both.
				if(lockRequired){
					// create a new major version					
					createNewDocVersion(nextVersion, strDocId, strUserDN, strUserName);					
				}else{
					// create a new checkpoint version
					createNewCheckpointDocVersion(nextVersion, strDocId, strUserDN, strUserName);					
				}
				
				// data persistence
				TransactionManager.commit(handle);
				// set handle to null so that finally will not rollback
				handle = null;
		
				// update the result status
				ResponseStatusHelper.setOkResultStatus(result,HttpServletResponse.SC_OK,
						Messages.getMessage("BCSP2009S", this.getLocale()));
					
			} catch (InvalidRequestException ex) {	
				ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
			} catch (DocumentNotExistException ex) {					
				ResponseStatusHelper.setResourceNotFoundStatus(result,
						Messages.getMessage("BCSP2007E",new Object[] { getDocId() }, this.getLocale()));
			} catch(DocumentAccessException ex){
				if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME, ex.getMessage()); }
				// Edit refusal by canUpdateDocument and a read-only glossary document both map to
				// 401 here.
				ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
			} catch (DuplicateKeyException ex) {
				if (logger.isLoggable(Level.SEVERE)) { logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex); }
				// The DuplicateKeyException message is split on ": ", and the parts become the
				// arguments of BCSP2038E.
				String[] params = ex.getMessage().split(": ");
				ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2038E", params, this.getLocale()), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (Exception ex) {
				if (logger.isLoggable(Level.SEVERE)) { logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, ex); }
				ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
			} finally {
				if (handle != null) {
					TransactionManager.rollback(handle);
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER)) { logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString()); }
		return result;
	}
	
	/**
	 * This method will combine (optimize) DocumentUpdateUnits by looking at entire batch of actions. 
	 * The combining logic is applied by object (action relates to each object).  
	 * 1.	If the object doesn't have any actions (add, update and delete) then this action is added;
	 * 2.   If the action (add, update and delete) is found, then following rules are applied;
	 * 	 	2.1 	Add + update = add (with updated value)
	 *       2.2 	Add + delete = none (no action on this object, thus don't have to add anything)
	 *       2.3 	Update + update = update (with combined value)
	 *       2.4 	Update + delete = delete 
	 *       2.5 	Delete + add = none
	 * @param batch
	 * @return
	 */
	private DocumentUpdateBatch optimizeBatch(DocumentUpdateBatch batch){
		
		// Log entries for this method appear under the name combineUpdates.
		final String METHODNAME = "combineUpdates";
		if (logger.isLoggable(Level.FINER)) { logger.entering(CLASSNAME, METHODNAME, " input: " + batch.toString()); }
		
		
		DocumentUpdateBatch combinedBatch = new DocumentUpdateBatch();
		combinedBatch.setDocumentId(batch.getDocumentId());
		ArrayList<DocumentUpdateUnit> actionUnits = (ArrayList<DocumentUpdateUnit>)batch.getActions();
		
		// Get action from the batch one by one and check with the combined batch on its object
		for(int i=0;i<actionUnits.size();i++){
						
			DocumentUpdateUnit action = actionUnits.get(i);
			
			if(action.isAdd()){
				
				// Add and delete merges return a new batch, while updates change combinedBatch in
				// place, hence the differing call forms.
				combinedBatch = mergeAddAction(combinedBatch,action);
				
			}else if(action.isUpdate()){
				
				// the update is merged into the combined batch in place
				mergeUpdateAction(combinedBatch,action);
				
			}else{
				// it is delete request
				combinedBatch = mergeDeleteAction(combinedBatch,action);				
			}			
		}
	
		if (logger.isLoggable(Level.FINER)) { logger.exiting(CLASSNAME, METHODNAME, "output --- " + "number of actions: " + combinedBatch.getActions().size() + "  JSONObject: " + combinedBatch.toString()); }
		return combinedBatch;
	}
	
	/**
	 * This method will merge an add action with other type of actions in the combined batch. 
	 * The result combined may or may not contain the add unit belongs to the new action unit.
	 * @param batch
	 * @param addUnit
	 */
	@SuppressWarnings("unchecked")
	private DocumentUpdateBatch mergeAddAction(DocumentUpdateBatch batch, DocumentUpdateUnit addUnit) {
		final String METHODNAME = "mergeAddAction";
		if (logger.isLoggable(Level.FINER)) { logger.entering(CLASSNAME, METHODNAME, addUnit.getActionType().name()+" : "+addUnit.getParameter()); }
		DocumentUpdateBatch result = new DocumentUpdateBatch();
		result.setDocumentId(batch.getDocumentId());
		
		boolean bFound = false;
		ArrayList<DocumentUpdateUnit> actionUnits = (ArrayList<DocumentUpdateUnit>)batch.getActions();		
		
		for(int i=0; i<actionUnits.size(); i++){
			
			DocumentUpdateUnit action = actionUnits.get(i);
			
			// Only units of the same object type can match. Earlier adds always pass through
			// unchanged, so two adds with one id both stay.
			if(!action.getObjectType().equals(addUnit.getObjectType()) || action.isAdd()){
				result.getActions().add(action);
				continue;
			}
			String sourceId = null;
			String targetId = null;
			BatchActionType addActionType = addUnit.getActionType();
			if(addActionType == BatchActionType.addLink){
				Link link = (Link)addUnit.getParameter();
				targetId = link.getUUID();
			}else{
				NamedElement item = (NamedElement)addUnit.getParameter();
				targetId = item.getUUID();
			}
			
			// Update units carry a JSONObject and delete units carry the id string. Anything that
			// is not a JSONObject is read as a delete.
			if(action.getParameter() instanceof JSONObject){  // should be an update action
				
				JSONObject updateJSON = (JSONObject)action.getParameter();
				sourceId = (String)updateJSON.get("id");
				if(sourceId.equals(targetId)){
					
					bFound = true;
					
					if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"found update for the same object: " + updateJSON.toString()); }
									
					// generate a merged add and add in into the result
					DocumentUpdateUnit mergedAdd = mergetAddAndUpdateAction(addUnit, action);
					result.getActions().add(mergedAdd);
					// The merged add takes the place of the matched update, and the incoming add
					// is not appended (rule 2.1).
					continue;  
				}
				else{
					// update on another object, no change
					result.getActions().add(action);
				}
					
			}else{  // should be a delete action
				sourceId = (String)action.getParameter();
				
				if(sourceId.equals(targetId)){
					// cancel each other
					bFound = true;
					// With the delete skipped and bFound set, neither the delete nor the incoming
					// add remains (rule 2.5).
					if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"found delete for the same object: " + sourceId); }
					continue;  // no action on this object, thus don't have to add anything
				}else{
					// delete on another object, no change
					result.getActions().add(action);
				}				
			}			
			
		}
			
		if(!bFound){
			if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"No update/delete for the same object, so add this update to the batch"); }
			result.getActions().add(addUnit);
		}else{
			if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"found update/delete for the same object, merged so do not add this update to the batch"); }
		}	
		
		if (logger.isLoggable(Level.FINER)) { logger.exiting(CLASSNAME, METHODNAME); }
		return result;
		
	}
	
	
	private DocumentUpdateBatch mergeDeleteAction(DocumentUpdateBatch batch, DocumentUpdateUnit deleteUnit){
		
		final String METHODNAME = "mergeDeleteAction";
		if (logger.isLoggable(Level.FINER)) { logger.entering(CLASSNAME, METHODNAME, deleteUnit.getActionType().name()+" : "+deleteUnit.getParameter()); }
		DocumentUpdateBatch result = new DocumentUpdateBatch();
		result.setDocumentId(batch.getDocumentId());
		ArrayList<DocumentUpdateUnit> actionUnits = (ArrayList<DocumentUpdateUnit>)batch.getActions();
		boolean bFoundAdd = false;
		
		for(int i=0; i<actionUnits.size(); i++){
			
			DocumentUpdateUnit action = actionUnits.get(i);
			// Earlier deletes and units of other object types pass through unchanged.
			if(!action.getObjectType().equals(deleteUnit.getObjectType()) || action.isDelete()){				
				result.getActions().add(action);
				continue;
			}
			String sourceId = null;
			boolean isAdd = false;
					
			if(action.getParameter() instanceof JSONObject){  // should be an update action
				
				JSONObject updateJSON = (JSONObject)action.getParameter();
				sourceId = (String)updateJSON.get("id");
			}else{  // should be an add action
				isAdd = true;
				BatchActionType addActionType = action.getActionType();
				if(addActionType == BatchActionType.addLink){
					Link link = (Link)action.getParameter();
					sourceId = link.getUUID();
				}else{
					NamedElement item = (NamedElement)action.getParameter();
					sourceId = item.getUUID();
				}
							
			}	
			
			String targetId = (String)deleteUnit.getParameter();
			// An earlier add or update with this id is dropped. The delete itself is kept only
			// when no add was dropped, so an object both added and deleted in one batch leaves no
			// unit at all.
			if(sourceId.equals(targetId)){
				// cancel each other
				if(isAdd){
					
					bFoundAdd = true;
				}

				if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"remove action (isAdd="+isAdd+") --- "+action.getActionType().name()+ " : " + sourceId); }
			}else{
				result.getActions().add(action);
			}		
			
		}
		
		// When only an update was dropped, the delete is appended at the end, after the units it
		// passed.
		if(!bFoundAdd){
			// It is not a new object, thus add delete to the batch
			if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"It is not a new object will be created in this batch, so add delete to the batch"); }
			result.getActions().add(deleteUnit);
		}else{
			// new object will be created in the batch to cancels the delete						
			if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"New object will be created in this batch, no need to add delete to the batch"); }
		}		
		
		if (logger.isLoggable(Level.FINER)) { logger.exiting(CLASSNAME, METHODNAME); }	
		
		return result;
	}
	
	/**
	 * This method will check the update action with the combined batch actions for combining.
	 * The result (combined) batch may or may not contain the action of updateUnit.
	 * @param batch
	 * @param updateUnit
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void mergeUpdateAction(DocumentUpdateBatch batch, DocumentUpdateUnit updateUnit){
		
		final String METHODNAME = "mergeUpdateAction";
		if (logger.isLoggable(Level.FINER)) { logger.entering(CLASSNAME, METHODNAME, updateUnit.getActionType().name()+" : "+updateUnit.getParameter().toString()); }		
		
		ArrayList<DocumentUpdateUnit> actionUnits = (ArrayList<DocumentUpdateUnit>)batch.getActions();
		boolean bFound = false;
		

		for(int i=0; i<actionUnits.size(); i++){
			
			DocumentUpdateUnit action = actionUnits.get(i);
							
			if(!action.getObjectType().equals(updateUnit.getObjectType())){
				continue;
			}
			JSONObject newUpdate = (JSONObject)updateUnit.getParameter();
						
			if(action.isUpdate()){
				
				// two updates hit the same object, need to merge them
				// case 1: updateDoc following updateDoc is always merged
				// case 2: update existing objects with the same ID
				
				JSONObject existingUpdate = (JSONObject)action.getParameter();				
				// Two updateDoc units always merge whatever their ids. Other updates merge only on
				// an equal "id", with the newer values overwriting the older ones.
				if(isUpdateDocUnit(action,updateUnit) || existingUpdate.get("id").equals(newUpdate.get("id"))){
					
					// merge the data, i.e. copy the new data to existing object
					bFound = true;
					if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"found update for the same object: " + existingUpdate.toString()); }
					
					Set keys = newUpdate.keySet();
					Iterator it = keys.iterator();
					while(it.hasNext()){
						
						String strName = (String) it.next();
						// Every update value is copied as it is, whatever its type.
						Object strValue = newUpdate.get(strName);
						
						// add/update the value into the exiting update
						existingUpdate.put(strName, strValue);					
					}
					
					if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"merged update: " + existingUpdate.toString()); }
					
					// Only the first matching unit is merged, so the loop stops here.
					break;
				}				
				
			}else if(action.isAdd()){ 	
				
				// case 3: update an object added in this batch
				JSONObject existingAddBody =JavaBean2JSONHelper.getJSONObject(action.getParameter(), true);				
				if(existingAddBody.get("id").equals(newUpdate.get("id"))){
					//the existing add should be replaced by the generated merged add
					
					bFound = true;
					if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"found add for the same object: " + existingAddBody.toString()); }		
									
					// The merged add is put back at index i so the object keeps its original place
					// in the batch.
					actionUnits.remove(action);
					DocumentUpdateUnit mergedAdd = mergetAddAndUpdateAction(action, updateUnit);
					actionUnits.add(i, mergedAdd);
					break;
				}
				
			}else{ 
				//************** Delete
				if(action.getParameter().equals(newUpdate.get("id"))){
					// it is an delete action, no change needed hence no need to add a new update action
					bFound = true;
					if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"found delete for the same object: " + action.getParameter()); }
					break;
				}				
			}			
		}
		
		// if no action on this object then the update is appended to the batch 
		if(!bFound){
			if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"No add/update/delete for the same object, so add this update to the batch"); }
			
			// Unmatched updates are appended directly, since this method changes the passed batch
			// instead of returning a new one.
			batch.getActions().add(updateUnit);
		}else{
			if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"found add/update/delete for the same object, merged so do not add this update to the batch"); }
		}
			
		
		if (logger.isLoggable(Level.FINER)) { logger.exiting(CLASSNAME, METHODNAME); }		
	}
	
	/**
	 * Can be overridden by subclasses
	 * @param docId
	 * @return
	 * @throws SQLException 
	 */
	protected long  getLatestDocVersion(String docId) throws SQLException{
		DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
		long latestVersion = ab.getLastestVersionNumber(docId, false);
		// Only the major version is returned, so execute tests for 0 and steps forward in
		// major-version units.
		return DocumentUtil.getDocMajorVersion(latestVersion);		
	}
	
	/**
	 * Can be overridden by subclasses
	 * @param docId
	 * @throws SQLException 
	 */
	protected void createNewDocVersion(long nextVer, String docId, String strUserDN, String strUserName) throws SQLException{
		DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
		ab.create(nextVer, docId, null, DateUtil.getCurrentISODate(), 0, 
				strUserDN, strUserName, null, false);
	}
	
	/**
	 * Can be overridden by subclasses
	 * @param docId
	 * @throws SQLException 
	 */
	protected void createNewCheckpointDocVersion(long nextVer, String docId, String strUserDN, String strUserName) throws SQLException{
		DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
		// This differs from createNewDocVersion only in passing 1 where that method passes 0.
		ab.create(nextVer, docId, null, DateUtil.getCurrentISODate(), 1, 
				strUserDN, strUserName, null, false);
	}
	
	/**
	 * This method will sort the batch actions, inserting each action before the first
	 * already sorted action that compares greater than it.
	 * @param batch
	 */
	
	private void sortBatchActions(DocumentUpdateBatch batch){
		
		
		final String METHODNAME = "sortBatchActions";
		if (logger.isLoggable(Level.FINER)) { logger.entering(CLASSNAME, METHODNAME, "input: " + batch.toString()); }
		
		
		ArrayList<DocumentUpdateUnit> actionUnits = (ArrayList<DocumentUpdateUnit>)batch.getActions();
		
		ArrayList<DocumentUpdateUnit> actionsSorted = new ArrayList<DocumentUpdateUnit>();

		
		for(int i=0;i<actionUnits.size();i++){
			
			DocumentUpdateUnit action = actionUnits.get(i);
			int pos = getPosition(actionsSorted, action);
			// if pos is not found then add to the end
			actionsSorted.add(pos,action);						
		}
		
		batch.setActions(actionsSorted);
		if (logger.isLoggable(Level.FINER)) { logger.exiting(CLASSNAME, METHODNAME,"return " + batch.toString()); }
	}
	
	// return the position of the added unit  where the array should be inserted
	private int getPosition(ArrayList<DocumentUpdateUnit> actions, DocumentUpdateUnit unit){
		
		if(actions.size() == 0 ) return 0;
		
		int pos = -1;		
		for(int i=0;i<actions.size(); i++){
			DocumentUpdateUnit action = actions.get(i);
			// Inserting before the first strictly greater unit keeps units that compare equal in
			// input order. For example, sorted [a1, b1] plus a new a2 equal to a1 and less than b1
			// becomes [a1, a2, b1].
			if(action.compareTo(unit) > 0){
				pos = i;
				break;
			}	
		}
		
		// If pos is not found then it is appended at the end
		if(pos == -1){
			pos = actions.size();
		}
		return pos;
	}
	
	 /**
     * Merge the add action and update action on the same object. The two actions will be merged into one combined action
     * and this method returns the combined one
     * 
     * @param addUnit
     * @param updateUnit
     * @return
     */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private DocumentUpdateUnit mergetAddAndUpdateAction(DocumentUpdateUnit addUnit, DocumentUpdateUnit updateUnit){
		
		final String METHODNAME = "mergetAddAndUpdateAction";
		if (logger.isLoggable(Level.FINER)) { logger.entering(CLASSNAME, METHODNAME); }	
		
		// The add bean is turned into JSON and the update values are laid over it, so update keys
		// win. For example, an add named "A" plus an update setting name "B" yields an add named
		// "B".
		JSONObject addUnitBody =JavaBean2JSONHelper.getJSONObject(addUnit.getParameter(), true);
		JSONObject updateJSON = (JSONObject)updateUnit.getParameter();
		
		Set keys = updateJSON.keySet();
		Iterator it = keys.iterator();
		while(it.hasNext()){
			
			String strName = (String) it.next();
			Object strValue = updateJSON.get(strName);
			
			// add/update the value into the add object
			addUnitBody.put(strName, strValue);
		}
		
		// now compose a new merged add and return
		JSONObject mergedAdd = new JSONObject();
		// The rebuilt unit is parsed from this two-key shape: the action type name, plus the
		// object type holding the body.
		mergedAdd.put("actionType", addUnit.getActionType().name());
		mergedAdd.put(addUnit.getObjectType(),addUnitBody);
		
		if (logger.isLoggable(Level.FINEST)) { logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "merged add: "+mergedAdd.toString()); }
		
		DocumentUpdateUnit result = null;
		try{
			result = JSON2JavaBeanHelper.getDocumentUpdateUnit(mergedAdd);
			
		}catch(Exception ex){
			// If the rebuild fails, the stack trace is printed and null is returned to the caller.
			ex.printStackTrace();
		}

		if (logger.isLoggable(Level.FINER)) { logger.exiting(CLASSNAME, METHODNAME); }		
		return result;
	}
	
	/**
	 * True only when both units are updateDoc.
	 */
	private boolean isUpdateDocUnit(DocumentUpdateUnit source, DocumentUpdateUnit target){
		
		boolean result = false;
		if(source.getActionType() == BatchActionType.updateDoc &&
				target.getActionType() == BatchActionType.updateDoc){
			result = true;
		}
		return result;
	}
	
	
	private Document validateRequestForGlossaryDoc(String strDocId, DocumentUpdateBatch batch)
			throws InvalidRequestException, SQLException, DocumentAccessException {
		// check the document access
		DocumentActivityAccessBean docInfoBean = new DocumentActivityAccessBean();
		
		// Throw permission denied exception.

		Document documentInfo = docInfoBean.getDocumentInfo(strDocId);
		// A read-only document raises DocumentAccessException, which execute reports as 401.
		if (documentInfo.isReadOnly()) {
			throw new DocumentAccessException(Messages.getMessage("BCSP4005E", this.getLocale()));
		}
		// Throw invalid request exception.
		String strDocType = documentInfo.getElementType();
		// Unlocked updates are accepted only for documents of type glossaryBusinessDocType; any
		// other type is a 400.
		if (!strDocType.equals("glossaryBusinessDocType")) {
			throw new InvalidRequestException(Messages.getMessage("BCSP4003E", this.getLocale()));
		}

		ArrayList<DocumentUpdateUnit> actionUnits = (ArrayList<DocumentUpdateUnit>) batch.getActions();
		// Only add actions are allowed.
		for (int i = 0; i < actionUnits.size(); i++) {
			DocumentUpdateUnit actionUnit = actionUnits.get(i);
			// A single non-add unit rejects the whole batch before anything is written.
			if (!actionUnit.isAdd()) {
				throw new InvalidRequestException(Messages.getMessage(
						"BCSP4003E", this.getLocale()));
			}
		}
		return documentInfo;
	}

	/*
	 * Gets the next check point version in its own transaction. This does not
	 * create a new major version for the glossary document 
	 */
	private long getNextChkptVersionForVocalubaryAdd(String strDocId)
			throws SQLException, RollbackException, BScapeSystemException {

		long nextChkptVersion = 0;
		TransactionHandle handle = null;
		try {
			handle = TransactionManager.begin();

			ChkPointVersionAccessBean chkPAB = new ChkPointVersionAccessBean();
			nextChkptVersion = chkPAB.getNextCheckPointVersion(strDocId);
			
			// commit
			TransactionManager.commit(handle);
			handle = null;
   
		} finally {
			// If the commit is not reached, this transaction is rolled back and the exception
			// propagates to execute.
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}
		return nextChkptVersion;
	}
	
}
