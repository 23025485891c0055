/*
 * Applies a client's batch of edits to one stored document inside a single transaction. The edits
 * are adds, updates and deletes of attributes, visual attributes, visualizations, links,
 * relationships, associations and nodes, plus document and form updates. execute parses the
 * payload and collapses actions on the same object through optimizeBatch and the three merge
 * helpers. It then orders them with sortBatchActions and getPosition, checks access and lock
 * state, and in shared-edit mode checks them against delta scripts saved since the client's
 * version via validateBatch. The surviving actions go to the access beans under a new version, and
 * a history row is written. In shared mode the payload is also stored as autosave chunks.
 * validateBatch fills deltaActionsMap and execute sets modifiedPayload, and
 * addCurrentBatchToResponse reads both, so it must run after them within the same execute call.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.ConCurrentEditException;
import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.model.INamedElement;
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
import com.ibm.bscape.repository.db.AutoSaveLogAccessBean;
import com.ibm.bscape.repository.db.ChkPointVersionAccessBean;
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSyncAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.autosave.generic.rules.AutoSaveCompareFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.RestHandlerHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

public class BatchUpdateDocumentAction extends AbstractAction{
	private final static String CLASSNAME = BatchUpdateDocumentAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * Per-call comparison state. validateBatch resets the BATCH_UPDATE, BATCH_DELETE,
	 * "lostActions", "undoActions" and "redoActions" lists, fills the first two and a list per
	 * action type name from the server's delta scripts, and hands the map to the comparison rules.
	 * addCurrentBatchToResponse later reads the undo, lost and redo lists; on an instance where
	 * validateBatch never ran those keys are absent.
	 */
	private Map<String, List<DocumentUpdateUnit>> deltaActionsMap = new HashMap<String, List<DocumentUpdateUnit>>();
	
	/**
	 * Action JSON that execute saves as autosave chunks and that addCurrentBatchToResponse may
	 * return as redoActions. It starts as the request payload and is replaced by a JSONObject
	 * holding only an "actions" array when validateBatch dropped some, but not all, actions.
	 */
	private JSONObject modifiedPayload = null;

	public BatchUpdateDocumentAction(RestHandler handler)  {
		super(handler);
	}
	
	public JSONObject execute(Map actionScopedVariables) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}
 
		JSONObject responsePayload = new JSONObject();
		JSONArray editors = new JSONArray();
		
		long latestVersion = 0;
		TransactionHandle tran = null;
		boolean lock = true;
		
		// Only the exact string "false" turns locking off; a missing parameter or any other value
		// keeps the locked path.
		String lockRequired = (String) getQueryStringMap().get("lockRequired");
		if (lockRequired != null && lockRequired.equals("false") ){
			lock = false;
		}
		
		// Shared editing switches the flow: no per-user update check, a rejection when anyone
		// holds the lock, delta-script checks against the client's version, and autosave chunks
		// plus editor lists written on success.
		boolean asscoEditsAllowed= allowShareEdit();
		
		String historyStr = (String) getQueryStringMap().get("history");
		// -1 means the client sent no version; a non-numeric value is logged at SEVERE and leaves
		// -1, which skips the concurrent-edit check instead of failing the request.
		long history = -1;
		try {
			if (historyStr != null){
				history = Long.parseLong(historyStr);
			} 
		}catch(Exception e){
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage());
			}
		}
		
		// user		
		String userDN = (String) actionScopedVariables.get("userdn");
		String userCN = (String) actionScopedVariables.get("userCN");
				
		DocumentUpdateBatch docUpdateBatch = null;
		List deltaActions = null;
		
		JSONObject batchUpdateJSON = null;
		
			
		// Parsing, merging and sorting happen before any access check or database work. If merging
		// cancels everything, for example an addNode and a deleteNode for the same id in one
		// batch, the request returns 200 with warning BCSP2056W and writes nothing.
		try{
			
			batchUpdateJSON = (JSONObject) actionScopedVariables.get("payload");
			docUpdateBatch = JSON2JavaBeanHelper.getDocumentUpdateBatch(batchUpdateJSON);
			docUpdateBatch = optimizeBatch(docUpdateBatch);			
			if (docUpdateBatch.getActions().size() == 0){
				ResponseStatusHelper.setOkResultStatus(responsePayload, 200, Messages.getMessage("BCSP2056W", getLocale()));
				return responsePayload;
			}
			sortBatchActions(docUpdateBatch);
			
		} catch (InvalidDataFormatException e){
			ResponseStatusHelper.setErrorCode(responsePayload, e.getMessage(), 400 );
			docUpdateBatch = null;
			
		}catch(Exception e){
			ResponseStatusHelper.setErrorCode(responsePayload, Messages.getMessage("BCSP2012E", getLocale()), 400 );
			docUpdateBatch = null;			
		}
		
		if (docUpdateBatch != null){		
		
			// One bean both reads the delta scripts saved since the client's version and, on
			// success, stores this batch's chunks.
			AutoSaveLogAccessBean bean = new AutoSaveLogAccessBean();
			
			try {			
				ArrayList<DocumentUpdateUnit> actions = (ArrayList<DocumentUpdateUnit>) docUpdateBatch.getActions();
				// The add cases below pass the batch's document id to the create calls, so it is
				// set from strDocId here.
				docUpdateBatch.setDocumentId(strDocId);			
				// Read before the transaction; its lock holder, read-only flag, element type, name
				// and org DN are used further down.
				Document doc = new DocumentActivityAccessBean().getDocumentInfo(getDocId());
				
				checkEditACL();
				
				// Locked and shared paths skip the glossary rules; only the locked, non-shared
				// path asks canUpdateDocument, and a refusal surfaces as 401 naming the caller.
				if (lock){
					if (asscoEditsAllowed == true){
						// shared editing do not lock doc
					}else{
						if (! new DocumentAccessBean().canUpdateDocument(strDocId, userDN)){
							throw new DocumentAccessException(Messages.getMessage("BCSP2052E", new Object[] {userCN},getLocale()));
						}											
					}
				}else{			
					// With locking off, the batch must be add-only against a writable glossary
					// document, checked after merging so an add absorbed with its update still
					// counts as an add.
					validateRequestForGlossaryDoc(doc, docUpdateBatch);
				}
				
				// The form is fetched before the transaction begins; only the first updateForm
				// action's accessId is used, and turboForm stays null when the batch has none.
				byte[] turboForm = null;
				// fetch the latest form when the batch contains an updateForm action
				for (int i = 0; i < actions.size(); i ++){
					DocumentUpdateUnit actionUnit = actions.get(i);
					if (actionUnit.getActionType() == BatchActionType.updateForm){
						turboForm = DocumentUtil.getLatestTurboFormXFDL(
							(String) ((HashMap ) actionUnit.getParameter()).get("accessId"), request, response);
						break;
					}
				}			

				// Everything up to commit runs in this transaction; the finally block rolls it
				// back unless commit was reached and tran set to null.
				tran = TransactionManager.begin();
				
				// Check Lock Status
				if (asscoEditsAllowed){
					if ( doc.getActivity().getLockedByDN() != null){							
						throw new DocumentAccessException(Messages.getMessage("BCSP4037E", new Object[] { doc.getActivity().getLockedByName()},getLocale()));
					}
					
				}					
				new DocumentSyncAccessBean().syncDocUpdate(getDocId(), userDN, userCN, null, getSpaceId());

				actionScopedVariables.put("HTTP_REQUEST", request);
				actionScopedVariables.put("HTTP_RESPONSE", response);
												
				// The stored editor list plus the caller is returned both on success and in the
				// 409 conflict payload.
				if (asscoEditsAllowed){					
					editors = (new DocEditorsAccessBean()).getDocumentEditors(strDocId);
					if (editors.contains(userCN) == false){
						editors.add(userCN);
					}						
				}
							
				// getLatestDocVersion yields the major version; 0 means no history row and is
				// answered as 404 by the DocumentNotExistException handler.
				latestVersion = getLatestDocVersion(strDocId);				
				
				if (latestVersion == 0){
					throw new DocumentNotExistException(Messages.getMessage("BCSP2007E",new Object[] { strDocId},  getLocale()));
				}
				
				// Base for the new version, plain arithmetic on the latest one: latestVersion
				// 200000 gives 300000.
				long tempVersion = latestVersion + 100000L;
								
				modifiedPayload = batchUpdateJSON;
						
				// check if there are any changes in server for the gap
				if (asscoEditsAllowed && history != -1 && history != latestVersion){
					deltaActions = (ArrayList<Map<String, String>>) bean.getDeltaActions (strDocId, history).get("delta");
					
					DocumentUpdateBatch oBatch = validateBatch(docUpdateBatch, deltaActions);
					
					actions = (ArrayList<DocumentUpdateUnit>) oBatch.getActions();
					// The stored payload is rewritten only when some actions were dropped and at
					// least one remains; when every action is dropped, the loop below applies
					// nothing and the full request JSON is still what gets chunked.
					if (oBatch.getActions().size() != docUpdateBatch.getActions().size() && actions.size() > 0){
						// there are some actions removed , we need to update the batchUpdateJSON in response with the updated JSONArray
						JSONArray updatedJSONArray = getUpdatedActionJSON((JSONArray)batchUpdateJSON.get("actions"), actions);
						modifiedPayload = new JSONObject();
						modifiedPayload.put("actions", updatedJSONArray);						
					}																	
				}	
				
				// Split with a limit of 4000; the chunks are stored only on the shared-edit path.
				List chunks = BScapeHelper.split(modifiedPayload, 4000);
				
				// get new version
				long newVersion = tempVersion;
				
				// Glossary adds take a checkpoint version from a separate begin/commit pair
				// instead of the base plus 100000.
				if (lock == false){
					newVersion = this.getNextChkptVersionForVocalubaryAdd(strDocId);
				}				
				
				// Adds create rows under newVersion, while updates and deletes pass latestVersion,
				// the version read above, to cloneAndUpdate and markedAsDelete.
				for (int i = 0; i < actions.size(); i ++){
					DocumentUpdateUnit actionUnit = actions.get(i);
					
					switch(actionUnit.getActionType()){
					case updateDoc:{
						// The client's parameter map gains spaceId and id before the clone, so
						// request values under those keys are overwritten.
						HashMap paras = (HashMap) actionUnit.getParameter();								
						paras.put("spaceId", getSpaceId());
						paras.put("id", getDocId());					
						
						DocumentAccessBean docBean = new DocumentAccessBean();
						docBean.cloneAndUpdate(latestVersion, strDocId, paras);															
						
						break;
					}
					case addAttribute:{
						
						// Attribute, visual attribute, visualization, relationship and node
						// creates take the batch's document id; link and association creates do
						// not.
						new AttributeAccessBean().create(getSpaceId(), newVersion, docUpdateBatch.getDocumentId(), (Attribute) actionUnit.getParameter());
						
						break;
					}
					case updateAttribute:{
						new AttributeAccessBean().cloneAndUpdate(latestVersion, (HashMap) actionUnit.getParameter());
						
						break;
					}
					case deleteAttribute:{
						new AttributeAccessBean().markedAsDelete((String) actionUnit.getParameter(), latestVersion);
						
						break;
					}
					case addVisualAttribute:{
						new VisualAttributeAccessBean().create(getSpaceId(), newVersion, docUpdateBatch.getDocumentId(), (VisualAttribute) actionUnit.getParameter());
						
						break;
					}
					case updateVisualAttribute:{
						new VisualAttributeAccessBean().cloneAndUpdate(latestVersion, (HashMap) actionUnit.getParameter());
						
						break;
					}
					case deleteVisualAttribute:{
						new VisualAttributeAccessBean().markedAsDelete((String) actionUnit.getParameter(), latestVersion);
				
						break;
					}
					case addVisualization:{
						VisualizationAccessBean visualizationAccessBean = new VisualizationAccessBean();
						visualizationAccessBean.create(getSpaceId(), newVersion, docUpdateBatch.getDocumentId(), (Visualization) actionUnit.getParameter());
						
						break;
					}
					case updateVisualization:{
						VisualizationAccessBean visualizationAccessBean = new VisualizationAccessBean();	
						visualizationAccessBean.cloneAndUpdate(latestVersion, (HashMap) actionUnit.getParameter());
						
						break;
					}
					case deleteVisualization:{
						new VisualizationAccessBean().markedAsDelete((String) actionUnit.getParameter(), latestVersion);
						
						break;
					}
					case addLink:{
						new LinkAccessBean().create(getSpaceId(), newVersion, (Link) actionUnit.getParameter());
						
						break;
					}
					case updateLink:{
						new LinkAccessBean().cloneAndUpdate(latestVersion, (HashMap) actionUnit.getParameter());
						
						break;
					}
					case deleteLink:{
						new LinkAccessBean().markedAsDelete((String) actionUnit.getParameter(), latestVersion);
									
						break;
					}
					case addRelationship:{
						RelationshipAccessBean relationshipAccessBean = new RelationshipAccessBean();						
						relationshipAccessBean.create(getSpaceId(), newVersion, docUpdateBatch.getDocumentId(), (Relationship) actionUnit.getParameter());			
								
						break;
					}
					case updateRelationship:{
						RelationshipAccessBean relationshipAccessBean = new RelationshipAccessBean();
						
						relationshipAccessBean.cloneAndUpdate(latestVersion, (HashMap) actionUnit.getParameter());
						
						break;
					}
					case deleteRelationship:{
						new RelationshipAccessBean().markedAsDelete((String) actionUnit.getParameter(), latestVersion);
										
						break;
					}
					case addAssociation:{
						new AssociationAccessBean().create(getSpaceId(), newVersion, (Association) actionUnit.getParameter());
										
						break;
					}
					case updateAssociation:{
						new AssociationAccessBean().cloneAndUpdate(latestVersion, (HashMap) actionUnit.getParameter());
						break;
					}
					case deleteAssociation:{
						new AssociationAccessBean().markedAsDelete((String) actionUnit.getParameter(), latestVersion);									
						break;
					}
					case addNode:{
						NodeAccessBean nodeAccessBean = new NodeAccessBean();
						nodeAccessBean.create(getSpaceId(), newVersion, docUpdateBatch.getDocumentId(), (Node) actionUnit.getParameter());
						// Glossary adds of a node with visibility 0 also create a search node
						// tagged "glossaryBusinessDocType" that carries the document's name and
						// org DN.
						if (lock == false){
							if (((Node) actionUnit.getParameter()).getVisibility() == 0){
								
								nodeAccessBean.createSearchNode(getSpaceId(), newVersion, docUpdateBatch.getDocumentId(), "glossaryBusinessDocType", (Node) actionUnit.getParameter(),
										doc.getName(), doc.getOrgDN());
							}
						}
						
						break;
					}
					case updateNode:{						
						NodeAccessBean nodeAccessBean = new NodeAccessBean();
						
						HashMap updateMap = (HashMap) actionUnit.getParameter();
						// As with updateDoc, spaceId and docId are forced into the client's map
						// before cloning.
						updateMap.put("spaceId", getSpaceId());
						updateMap.put("docId", getDocId());
						
						nodeAccessBean.cloneAndUpdate(latestVersion, updateMap);
						
						break;
					}
					case deleteNode:{
						
						new NodeAccessBean().markedAsDelete((String) actionUnit.getParameter(), latestVersion);									
						break;
					}
					case updateForm:{						
						// Every updateForm action stores the same turboForm bytes, fetched earlier
						// for the first such action, under newVersion and renders an image from
						// them.
						HashMap paras = (HashMap) actionUnit.getParameter();
						
						UserTaskUIAccessBean formAccessBean = new UserTaskUIAccessBean();
						// save the form under the new version
						formAccessBean.createForm(strDocId, newVersion, turboForm, this.getSpaceId(), false, 1);
						
						DocumentUtil.getTurboImage(strDocId, this.getSpaceId(), newVersion , turboForm, request);
						
						break;
					}		
					// Action types without a case are skipped silently.
					default:
						break;
					}					
				} 
				
				// Both helpers write one history row for newVersion; they differ only in passing 0
				// or 1 as the fifth argument.
				if (lock){					
					createNewDocVersion(newVersion, strDocId, userDN, userCN);
				}else{
					createNewCheckpointDocVersion(newVersion, strDocId, userDN, userCN);
				}
				
				if (asscoEditsAllowed){
					
					// Stored under newVersion, these chunks are what a later request's
					// getDeltaActions can return for a client whose version is older.
					if (chunks != null){
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, "execute", "save the autosave script");
						}
						bean.create(strDocId, newVersion, chunks, userDN, userCN, getSpaceId());
					}						
					(new DocEditorsAccessBean()).updateLastUpdate(strDocId, userDN, userCN, getSpaceId());
				}
				
				// Clearing tran after commit keeps the finally block from rolling back a committed
				// transaction.
				TransactionManager.commit(tran);
				tran = null;
											
				JSONObject payload = new JSONObject();					
					
				ResponseStatusHelper.setOkResultStatus(payload, 200, Messages.getMessage("BCSP2009S", getLocale()));
				
				// The client is expected to send this value back as history on its next batch.
				payload.put("history", newVersion);						
				if (asscoEditsAllowed){
					// Undo, lost and redo echoes come from deltaActionsMap; on an instance where
					// validateBatch never ran, the map lacks those keys, every lookup returns null
					// and no echo keys are added.
					if (deltaActions != null && deltaActions.size()>0){
						RestHandlerHelper.addDeltaScriptsToResponse(payload,  deltaActions);
					}
					addCurrentBatchToResponse(payload, (JSONArray) batchUpdateJSON.get("actions"));
					payload.put("editors", editors);
				}
				
				responsePayload.put("payload", payload);

			}catch(ConCurrentEditException cle){
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "execute", cle.getMessage());
				}				
				JSONObject payload = new JSONObject();			
				payload.put("history", latestVersion);						
				RestHandlerHelper.addDeltaScriptsToResponse(payload,  deltaActions);
				payload.put("Status Code", 409);
				payload.put("editors", editors);
				payload.put("Error", cle.getMessage());
				responsePayload.put("payload", payload);
				
			}catch(InvalidRequestException ex){
				ResponseStatusHelper.setErrorCode(responsePayload, ex.getMessage(), 400 );
			}catch(DocumentNotExistException ex){
				ResponseStatusHelper.setResourceNotFoundStatus(responsePayload, Messages.getMessage("BCSP2007E",new Object[] { getDocId()}, getLocale()));
			}catch(DocumentAccessException daex){
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "execute", daex.getMessage());			
				}
				ResponseStatusHelper.setErrorCode(responsePayload,daex.getMessage(),401);				
			}catch(DataAccessException dex){
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "execute", dex.getMessage());			
				}
				ResponseStatusHelper.setErrorCode(responsePayload,dex.getMessage(),401);
			}catch(DuplicateKeyException ex){
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "execute", ex.getMessage(),ex);				
				}				
				// The exception message is split on ": " to form the message arguments, so "a: b"
				// becomes the arguments "a" and "b".
				ResponseStatusHelper.setErrorCode(responsePayload, Messages.getMessage("BCSP2038E", ex.getMessage().split(": "),getLocale()),500 );
			}catch(Exception ex){
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "execute", ex.getMessage(),ex);				
				}
				ResponseStatusHelper.setGeneralThrowableStatus(responsePayload, ex);
			}finally{
				if(tran != null){
					TransactionManager.rollback(tran);
				}
			}
			
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + responsePayload.toString());
		}
		
		return responsePayload;
	}

	/**
	 * Handle the case if two actions actionType=delete and actionType=add for the same object are combined to one batch.
	 * 
	 */
	private DocumentUpdateBatch optimizeBatch(DocumentUpdateBatch docUpdateBatch) {
		// Rebuilds the batch from empty, feeding each unit in request order to a merge helper. The
		// add and delete helpers return new batches, while the update helper edits the combined
		// batch in place; any unit that is neither add nor update is treated as a delete. Example:
		// [updateNode n1, addNode n1] ends as one addNode for n1 that already carries the update's
		// fields.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "combineUpdates", " input: "
					+ docUpdateBatch.toString());
		}
		
		DocumentUpdateBatch combinedBatch = new DocumentUpdateBatch(); 		
		combinedBatch.setDocumentId(docUpdateBatch.getDocumentId());

		
		ArrayList<DocumentUpdateUnit> updateActions = (ArrayList<DocumentUpdateUnit>) docUpdateBatch.getActions();
		
		// iterate every updateUnit and merge it
		for(int index = 0; index < updateActions.size(); index ++){
			DocumentUpdateUnit updateUnit = updateActions.get(index);
			if (updateUnit.isAdd() == true){
				combinedBatch = mergeAddAction(combinedBatch,  updateUnit);
			}else if(updateUnit.isUpdate() == true){
				mergeUpdateAction(combinedBatch, updateUnit);
			}else{
				combinedBatch =  mergeDeleteAction(combinedBatch, updateUnit);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "combineUpdates",
					"output --- number of actions: " + combinedBatch.getActions().size() + "  JSONObject: " + combinedBatch.toString());
		}

		return combinedBatch;

	}
	/**
	 * Returns a new batch built against an incoming add. An earlier update of the same object type
	 * and UUID is replaced in place by a merged add, and an earlier delete of that UUID is
	 * dropped. Every other unit is copied, and the add itself is appended only when nothing
	 * matched. Example: [deleteNode "n1"] followed by addNode n1 yields an empty batch, because
	 * both the delete and the add disappear.
	 */
	private DocumentUpdateBatch mergeAddAction(DocumentUpdateBatch combinedBatch, DocumentUpdateUnit updateUnit){
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "mergeAddAction", updateUnit.getActionType().name() + " : " + updateUnit.getParameter());
		}
		
		DocumentUpdateBatch oBatch = new DocumentUpdateBatch(); 
		oBatch.setDocumentId(combinedBatch.getDocumentId());
		
		boolean found = false;
		
		ArrayList<DocumentUpdateUnit> updateActions = (ArrayList<DocumentUpdateUnit>) combinedBatch.getActions();		
		
		for(int index = 0; index < updateActions.size(); index ++){
			DocumentUpdateUnit updateUnit1 = updateActions.get(index);
			if (updateUnit1.getObjectType().equals(updateUnit.getObjectType()) && updateUnit1.isAdd() == false ){
				String objectIdFromParas = null;
				String uuid = null;
				// The add's UUID is read through Link for addLink and through NamedElement for
				// every other add type.
				if (updateUnit.getActionType() == BatchActionType.addLink){
					uuid = ((Link) updateUnit.getParameter()).getUUID();
				}else{
					uuid = ((NamedElement) updateUnit.getParameter()).getUUID();
				}
				
				// A JSONObject parameter marks an update; any other parameter is taken as the
				// String id of a delete.
				if (updateUnit1.getParameter() instanceof JSONObject){
					JSONObject toBeUpdatedObject = (JSONObject) updateUnit1.getParameter();
					if (((String) toBeUpdatedObject.get("id")).equals(uuid)){
						found = true;
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, "mergeAddAction", "found update for the same object: " 
									+ toBeUpdatedObject.toString());
						}
						// The add is passed first, so the earlier update's keys overwrite the
						// add's fields in the merged unit.
						oBatch.getActions().add(mergetAddAndUpdateAction(updateUnit, updateUnit1));
						continue;						
					}					
				}else{
					objectIdFromParas = (String) updateUnit1.getParameter();
					if (objectIdFromParas.equals(uuid)){					
						found = true;
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, "mergeAddAction", "found delete for the same object: " 
									+ objectIdFromParas);
						}
						continue;
					}					
				}				
					
				oBatch.getActions().add(updateUnit1);	
				
			}else{				
				oBatch.getActions().add(updateUnit1);	
				
			}			
		}
		
		//  if no update for the same object, add the updateUnit to the batch, otherwise no need add
		if(!found){
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "mergeAddAction", "No update/delete for the same object, so add this update to the batch");
			}
			oBatch.getActions().add(updateUnit);	
		}else{
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "mergeAddAction", "found update/delete for the same object, merged so do not add this update to the batch");
			}
		}		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "mergeAddAction");
		}
		return oBatch;
		
	}
	
	
	/**
	 * Returns a new batch that drops every same-type non-delete unit targeting the deleted id,
	 * reading the id from "id" for updates and from the bean UUID for adds. If a dropped unit was
	 * an add, the object never existed outside this batch, so the delete is not appended either;
	 * otherwise it goes at the end. Examples: [updateLink l1] plus deleteLink l1 gives [deleteLink
	 * l1], and [addLink l1] plus deleteLink l1 gives []. An earlier delete of the same id is kept,
	 * so a repeated delete appears twice.
	 */
	private DocumentUpdateBatch mergeDeleteAction(DocumentUpdateBatch combinedBatch, DocumentUpdateUnit updateUnit){
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "mergeDeleteAction", updateUnit.getActionType().name() + " : " + updateUnit.getParameter());
		}
				
		DocumentUpdateBatch oBatch = new DocumentUpdateBatch(); 
		oBatch.setDocumentId(combinedBatch.getDocumentId());		
		
		ArrayList<DocumentUpdateUnit> updateActions = (ArrayList<DocumentUpdateUnit>) combinedBatch.getActions();
		
		boolean asNewObject = false;
		for(int index = 0; index < updateActions.size(); index ++){
			
			DocumentUpdateUnit updateUnit1 = updateActions.get(index);
			if (updateUnit1.getObjectType().equals(updateUnit.getObjectType()) && updateUnit1.isDelete() == false ){			
				
				String toBeDeletedObjectId = null;
				String objectIdFromParas = null;

				boolean isAddAction = false;
				if (updateUnit1.getParameter() instanceof JSONObject){
					JSONObject toBeUpdatedObject = (JSONObject) updateUnit1.getParameter();					
					toBeDeletedObjectId = (String) toBeUpdatedObject.get("id");
				}else{
					
					isAddAction = true;
					if (updateUnit1.getActionType() == BatchActionType.addLink){
						toBeDeletedObjectId = ((Link)updateUnit1.getParameter()).getUUID();
					}else{
						toBeDeletedObjectId = ((NamedElement) updateUnit1.getParameter()).getUUID();
					}
					
				}
				
				// A delete's parameter is the target object's id string.
				objectIdFromParas = (String) updateUnit.getParameter();
					
				if (toBeDeletedObjectId.equals(objectIdFromParas)){
					if (isAddAction){
						asNewObject = true;
					}					
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "mergeDeleteAction", "remove action (isAdd=" + isAddAction  + ") --- "+updateUnit1.getActionType().name() + " : " + toBeDeletedObjectId);
					}
				}else{
					oBatch.getActions().add(updateUnit1);
				}											
				
			}else{
				oBatch.getActions().add(updateUnit1);
			}			
		}
		
		// if it is not a new object, add the delete to the batch, otherwise no need add
		if (!asNewObject){
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "mergeDeleteAction", "It is not a new object will be created in this batch, so add delete to the batch");
			}
			oBatch.getActions().add(updateUnit);
		}else{
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "mergeDeleteAction", "New object will be created in this batch, no need to add delete to the batch");
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "mergeDeleteAction");
		}
		return oBatch;
		
	}
	
	/**
	 * if updateUnit is to update object, we need find if there are add action or update action for the same object in the batch and merge with this object
	 */
	private void mergeUpdateAction(DocumentUpdateBatch combinedBatch, DocumentUpdateUnit updateUnit){
		// Edits combinedBatch in place and stops at the first same-type match. An earlier update
		// absorbs the new keys, with later values winning, and an earlier add is swapped at the
		// same index for a merged add. An earlier delete of that id swallows the update. With no
		// match the update is appended. Example: update n1 {name:A, x:1} then update n1 {name:B}
		// leaves one update {name:B, x:1}.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "mergeUpdateAction", updateUnit.getActionType().name() + " : " + updateUnit.getParameter().toString());
		}
		
		boolean found = false;
		
		ArrayList<DocumentUpdateUnit> updateActions = (ArrayList<DocumentUpdateUnit>) combinedBatch.getActions();
	
		for(int index = 0; index < updateActions.size(); index ++){
			DocumentUpdateUnit updateUnit1 = updateActions.get(index);
			if (updateUnit1.getObjectType().equals(updateUnit.getObjectType()) ){
				
				JSONObject toBeUpdatedObjectFromParas = (JSONObject) updateUnit.getParameter();
				if (updateUnit1.isUpdate() == true){
					JSONObject toBeUpdatedObject1 = (JSONObject) updateUnit1.getParameter();
					// Two updateDoc units merge even without matching ids, since isUpdateDocUnit
					// short-circuits the id comparison.
					if (isUpdateDocUnit(updateUnit1, updateUnit) || toBeUpdatedObject1.get("id").equals(toBeUpdatedObjectFromParas.get("id"))){
						found = true;
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, "mergeUpdateAction", "found update for the same object: " 
									+ toBeUpdatedObject1.toString());
						}
						
						// Later values win over earlier ones, whatever their type.
						Set keys = toBeUpdatedObjectFromParas.keySet();
						for (Object k: keys){
							String key = (String) k;
							toBeUpdatedObject1.put(key, toBeUpdatedObjectFromParas.get(key));
						}
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, "mergeUpdateAction", "merged update: " 
									+ toBeUpdatedObject1.toString());
						}
						break;
					}
				}else if(updateUnit1.isAdd() == true){
					// The add's bean is converted to JSON only to compare its "id" with the
					// update's.
					JSONObject toBeUpdatedObject1 = JavaBean2JSONHelper.getJSONObject(updateUnit1.getParameter(), true);
					if (toBeUpdatedObject1.get("id").equals(toBeUpdatedObjectFromParas.get("id"))){
						found = true;
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, "mergeUpdateAction", "found add for the same object: "
									+ toBeUpdatedObject1.toString());
						}
						
						// Removing and reinserting at the same index keeps the add's position, and
						// it is only valid because the loop breaks right after.
						updateActions.remove(updateUnit1);
						updateActions.add(index, mergetAddAndUpdateAction(updateUnit1, updateUnit));
						
						break;
					}
				} else if (updateUnit1.getParameter().equals(toBeUpdatedObjectFromParas.get("id"))){ // delete
					found = true;
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "mergeUpdateAction", "found delete for the same object: " 
								+ updateUnit1.getParameter());
					}
					break;	// we will not update the deleted object
				}				
			}			
		}
		
		//  if no add/update/delete for the same object, add the updateUnit to the batch, otherwise no need add
		if(!found){
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "mergeUpdateAction", "No add/update/delete for the same object, so add this update to the batch");
			}
			combinedBatch.getActions().add(updateUnit);	
		}else{
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "mergeUpdateAction", "found add/update/delete for the same object, merged so do not add this update to the batch");
			}
		}		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "mergeUpdateAction");
		}		
		
	}
	
	protected long getLatestDocVersion(String docId)throws SQLException{		
		// Takes the highest version recorded in document history and reduces it to its major part
		// with DocumentUtil; execute treats a result of 0 as a missing document.
		DocumentHistoryAccessBean dhAccessBean = new DocumentHistoryAccessBean();
		long version =dhAccessBean.getLastestVersionNumber(docId, false);
		
		return DocumentUtil.getDocMajorVersion(version);
	
	}
	protected void createNewDocVersion( long newVersion,String docId, String userDN, String userCN) throws SQLException{
		// Writes a history row for the version with the current ISO date and the caller's DN and
		// CN, passing 0 where createNewCheckpointDocVersion passes 1.
		DocumentHistoryAccessBean bean = new DocumentHistoryAccessBean();		
		bean.create(newVersion, docId, null, DateUtil.getCurrentISODate(), 0, userDN, userCN, null, false);
	}
	
	protected void createNewCheckpointDocVersion( long newVersion,String docId, String userDN, String userCN) throws SQLException{
		DocumentHistoryAccessBean bean = new DocumentHistoryAccessBean();		
		bean.create(newVersion, docId, null, DateUtil.getCurrentISODate(), 1, userDN, userCN, null, false);
	}
	/**
	 * sort the actions to specify the execution sequence
	 */
	private void sortBatchActions(DocumentUpdateBatch docUpdateBatch){
		// Insertion sort: each unit goes before the first already-placed unit that compares
		// greater, so units that compare equal keep their request order. Example with ranks:
		// placed [A(1), B(3)], C(2) lands at index 1 giving [A, C, B], and D(3) finds nothing
		// greater and goes last.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "sortBatchActions", "input: " + docUpdateBatch.toString());
		}
		
		ArrayList<DocumentUpdateUnit> oUn = (ArrayList<DocumentUpdateUnit>) docUpdateBatch.getActions();
		
		ArrayList<DocumentUpdateUnit> sortedUpdateActions = new ArrayList<DocumentUpdateUnit>();
		
		for (int i = 0; i < oUn.size(); i ++){
			DocumentUpdateUnit oUnit = oUn.get(i);
			sortedUpdateActions.add(getPosition(sortedUpdateActions, oUnit), oUnit);
		}
		
		docUpdateBatch.setActions(sortedUpdateActions);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "sortBatchActions", "return " + docUpdateBatch.toString());
		}
	}
	
	private int getPosition(ArrayList<DocumentUpdateUnit> sortedUpdateActions, DocumentUpdateUnit oUnit){
		// Returns the index of the first element greater than oUnit, or the list size when none
		// is; the empty-list early return gives 0, the same as the loop would.
		if (sortedUpdateActions.size() == 0){
			return 0;
		}
		
		int index = -1;
		
		for (int i = 0; i < sortedUpdateActions.size(); i ++){
			DocumentUpdateUnit updateUnit = sortedUpdateActions.get(i);						
			if (updateUnit.compareTo(oUnit) > 0){
				index = i;
				break;
			}
		}
		
		if (index == -1){
			index = sortedUpdateActions.size();
		}
		
		return index;
	}
	
	/**
	 * merge the DocumentUpdateUnits update and add. merged actionType = add.   addUnit has all information of the add action. updateUnit is to udpate on addUnit.	  
	 */
	private DocumentUpdateUnit mergetAddAndUpdateAction(DocumentUpdateUnit addUnit, DocumentUpdateUnit updateUnit){
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "mergetAddAndUpdateAction");
		}
		// parse the addUnit
		JSONObject addJson = JavaBean2JSONHelper.getJSONObject(addUnit.getParameter(), true);
		// parse the updateJSON
		JSONObject updateJson = (JSONObject)updateUnit.getParameter();
		// update the addJson with the updateJSON
		Set keys = updateJson.keySet();
		// Update values overwrite the add's fields, whatever their type.
		for (Object k: keys){
			String key = (String) k;
			addJson.put(key, updateJson.get(key));
		}
		// generate a DocumentUpdateUnit with addType
		JSONObject dstUnitJson = new JSONObject();
		dstUnitJson.put("actionType", addUnit.getActionType().name());
		dstUnitJson.put(addUnit.getObjectType(), addJson);
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "mergetAddAndUpdateAction", "merged add: " + dstUnitJson.toString());
		}
		// return the dstDocumentUpdateUnit
		DocumentUpdateUnit dstUnit = null;
		// If the rebuilt JSON cannot be parsed, the parse error is rethrown as an unchecked exception.
		try {
			// A parse failure is rethrown unchecked; when raised while optimizing the request
			// batch, execute's first catch answers it with BCSP2012E and 400.
			dstUnit = JSON2JavaBeanHelper.getDocumentUpdateUnit(dstUnitJson);
		}catch(Exception e){
			throw new RuntimeException(e.getMessage(), e);
		}		
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "mergetAddAndUpdateAction");
		}
		return dstUnit;
	}
	/**
	 * check if both units are updateDoc actions
	 */
	private boolean isUpdateDocUnit(DocumentUpdateUnit addUnit, DocumentUpdateUnit updateUnit){
		// True only when both units are updateDoc actions, whatever their parameters hold.
		boolean edited = false;
		if (addUnit.getActionType() == BatchActionType.updateDoc && updateUnit.getActionType() == BatchActionType.updateDoc){
			edited = true;
		}
		return edited;
	}
	/**
	 * Gate for lockRequired=false batches: a read-only document raises DocumentAccessException,
	 * answered 401. A document that is not "glossaryBusinessDocType", or any non-add action,
	 * raises InvalidRequestException, answered 400.
	 */
	private void validateRequestForGlossaryDoc(Document doc, DocumentUpdateBatch docUpdateBatch) throws InvalidRequestException, SQLException, DocumentAccessException{		
		// if doc is read only
		if (doc.isReadOnly() == true){
			throw new DocumentAccessException(Messages.getMessage("BCSP4005E", getLocale()));			
		}
		// if doc type is not glossary
		if (!doc.getElementType().equals("glossaryBusinessDocType")){
			throw new InvalidRequestException (Messages.getMessage("BCSP4003E", getLocale()));
		}
		ArrayList<DocumentUpdateUnit> actions = (ArrayList<DocumentUpdateUnit>) docUpdateBatch.getActions();
		
		for (int i = 0; i < actions.size(); i ++){
			DocumentUpdateUnit action = actions.get(i);			
			// if it is not an add action in the batch
			if (!action.isAdd()){
				throw new InvalidRequestException(Messages.getMessage("BCSP4003E", getLocale()));
			}		
		}			
	}
	
	/**
	 * Fetches the next checkpoint version in its own begin/commit pair while execute's transaction
	 * is already open, rolling back in finally when commit was not reached.
	 */
	private long getNextChkptVersionForVocalubaryAdd( String strDocId) throws SQLException, RollbackException, BScapeSystemException{
		TransactionHandle tran = null;
		long newVersion = 0;
		try {
			tran = TransactionManager.begin();
			newVersion = new ChkPointVersionAccessBean().getNextCheckPointVersion(strDocId);
			TransactionManager.commit(tran);
			tran = null;
		}finally{
			if (tran != null){
				TransactionManager.rollback(tran);
			}
		}
		return newVersion;
	}
	
	/**
	 * check the batch against the delta scripts saved since the client's version;
	 * any saved script means a conflict, otherwise the actions allowed by the comparison rules are kept
	 * @throws ConCurrentEditException
	 */
	private DocumentUpdateBatch validateBatch(DocumentUpdateBatch docUpdateBatch, List<Map<String, String>> scriptEntries) throws ConCurrentEditException{
		// Any saved delta script is treated as a conflict and throws, so only an empty script list
		// reaches the merge and comparison steps below. In that case the combined action array,
		// the script actions and the update and delete lists are all empty. Each incoming action
		// is kept exactly when the comparison rules return true for it.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "validateBatch");			
		}
		
		if (scriptEntries.size() >0){			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "validateBatch", "There are some conflicts in the concurrent editing, need to refresh the document.");
			}	
			
			throw new ConCurrentEditException("There are some conflicts in the concurrent editing, need to refresh the document.");

		}
		
		DocumentUpdateBatch oBatch = new DocumentUpdateBatch();			
				
		
		// validate the actions in current batch one by one
		deltaActionsMap.put(JSON2JavaBeanHelper.BATCH_UPDATE, new ArrayList<DocumentUpdateUnit>()); // to cache the update actions from previous scripts for conflictions check
		deltaActionsMap.put(JSON2JavaBeanHelper.BATCH_DELETE, new ArrayList<DocumentUpdateUnit>());
		deltaActionsMap.put("lostActions", new ArrayList<DocumentUpdateUnit>());
		deltaActionsMap.put("undoActions", new ArrayList<DocumentUpdateUnit>());
		deltaActionsMap.put("redoActions", new ArrayList<DocumentUpdateUnit>());
		
		
		
		try{
			// combine scripts
			JSONArray actionArray = new JSONArray();
			// Each entry's "content" is a JSON string with an "actions" array; all arrays are
			// joined in entry order and collapsed by optimizeBatch just like a client batch.
			for (Map<String, String> scriptEntry: scriptEntries){
				JSONObject oScript = JSONObject.parse((String) scriptEntry.get("content"));
				JSONArray oNestedArray = (JSONArray) oScript.get("actions");
				for (int i = 0 ; i < oNestedArray.size(); i ++){
					actionArray.add(oNestedArray.get(i));
				}
			}
			JSONObject oScript = new JSONObject();
			oScript.put("actions", actionArray);
		
			ArrayList<DocumentUpdateUnit> scriptActions = (ArrayList<DocumentUpdateUnit>) optimizeBatch( JSON2JavaBeanHelper.getDocumentUpdateBatch(oScript)).getActions();
			
			// be ready for update delete
			for (int i = 0; i < scriptActions.size(); i ++){
				DocumentUpdateUnit updateUnit = scriptActions.get(i);
				// generate update list and delete list from server first
				if (updateUnit.isDelete()){
					deltaActionsMap.get(JSON2JavaBeanHelper.BATCH_DELETE).add(updateUnit);
				}else if (updateUnit.isUpdate() == true){
					deltaActionsMap.get(JSON2JavaBeanHelper.BATCH_UPDATE).add(updateUnit);
				}
				String actionType = updateUnit.getActionTypeAsString();
				if (! deltaActionsMap.containsKey(actionType)){
					deltaActionsMap.put(actionType, new ArrayList<DocumentUpdateUnit>());
				}
				deltaActionsMap.get(actionType).add(updateUnit);
			}

			oBatch.setDocumentId(docUpdateBatch.getDocumentId());
			
			ArrayList<DocumentUpdateUnit> actions = (ArrayList<DocumentUpdateUnit>) docUpdateBatch.getActions();
			
			//validate updateUnit based on the comparisonRules			
			for (DocumentUpdateUnit actionUnit : actions){			
								
					// The comparison rules receive the same map that addCurrentBatchToResponse
					// later reads for the undo, lost and redo lists.
					if (AutoSaveCompareFactory.getInstance().compare(actionUnit, deltaActionsMap)){ // get this actionUnit from comparisonRules
						oBatch.getActions().add(actionUnit);	
					}else{		
						// The conflictions. need to drop the actionUnit from the list
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, "validateBatch", "This actionUnit will not be executed: " + actionUnit.toString());
						}	
					}	
			}			
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidDataFormatException e) {
			e.printStackTrace();
		}	
				
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "validateBatch", "return " + oBatch.toString());			
		}
			
		return oBatch;
	}
	
	private void addCurrentBatchToResponse(JSONObject payload, JSONArray batchUpdateActionJSON){
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "validateBatch");			
		}
		
		// Echoes the request entries matching the undo and lost units. When any undo entry
		// matched, redoActions is the stored payload's actions, meaning the kept actions or the
		// whole request. Otherwise redoActions lists the request entries matching the redo units.
		// A list that is absent or matches nothing adds no key.
		Collection<DocumentUpdateUnit> undoActions = deltaActionsMap.get("undoActions");
		Collection<DocumentUpdateUnit> lostActions = deltaActionsMap.get("lostActions"); 
		Collection<DocumentUpdateUnit> redoActions = deltaActionsMap.get("redoActions"); 
		
		boolean currentDeleted = false;
		
		JSONArray undoActionJSON = getUpdatedActionJSON(batchUpdateActionJSON, undoActions);
		if (undoActionJSON != null && undoActionJSON.size() > 0){
			currentDeleted = true; 
			payload.put("undoActions", undoActionJSON );
		}
		
		JSONArray lostActionJSON = getUpdatedActionJSON(batchUpdateActionJSON, lostActions);
		if (lostActionJSON != null && lostActionJSON.size() > 0){
			payload.put("lostActions", lostActionJSON);
		}		
				
		if (currentDeleted){
			if (this.modifiedPayload != null){
				payload.put("redoActions", this.modifiedPayload.get("actions"));
			}			
		}else{
			JSONArray redoActionJSON = getUpdatedActionJSON(batchUpdateActionJSON, redoActions);
			if (redoActionJSON != null && redoActionJSON.size() > 0){			
				payload.put("redoActions", redoActionJSON );
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "validateBatch");			
		}
	}
	
	private JSONArray getUpdatedActionJSON(JSONArray originalActionJSON, Collection<DocumentUpdateUnit> dstActions){
		// Filters the request's action entries down to those whose action type name and "id" match
		// some unit in dstActions, keeping request order and adding each entry at most once. A
		// null collection or a format error returns null. Example: request [addNode n1, deleteLink
		// l2, updateNode n3] with dstActions [deleteLink l2] gives only the deleteLink l2 entry.
		if (dstActions == null){
			return null;
		}
		JSONArray actionJSON = new JSONArray();
		try {
			for (int i = 0; i < originalActionJSON.size(); i ++){
				JSONObject actionJson = (JSONObject) originalActionJSON.get(i);
				String actionType = JSON2JavaBeanHelper.getBatchActionType(actionJson).name();
				String id = (String) actionJson.get("id");
				for (DocumentUpdateUnit updateUnit: dstActions){
					if (actionType.equals(updateUnit.getActionTypeAsString())){
						String uuid = null;
						// A unit's id is its bean UUID for adds (Link or INamedElement), the map's
						// "id" for updates, and the String parameter for deletes.
						if (updateUnit.isAdd() == true){
							Object objParam = updateUnit.getParameter();
							if (objParam instanceof Link){
								uuid = ((Link) objParam).getUUID();
							}else{
								uuid = ((INamedElement) objParam).getUUID();								
							}
						}else if (updateUnit.isUpdate() == true){
							uuid = (String)((HashMap) updateUnit.getParameter()).get("id");
						}else{	
							uuid = (String)updateUnit.getParameter();	
						}
						if (uuid.equals(id)){
							actionJSON.add(actionJson);
							break;
						}
					}
				}
			}
		}catch (InvalidDataFormatException ex){
			ex.printStackTrace();
			return null;
		}
		
		return actionJSON;
	}

}
