/*
 * Routes document REST calls to action objects by the number of '/'-separated URI segments and the
 * "actionType" and "searchType" query parameters. Each of create, delete, retrieve and update
 * strips one leading slash with getURIString and splits the URI into segments. Each then runs one
 * action, or sets an error status, in a new map; a successful action's JSON is stored under
 * "responseJSON". Before most actions, getDocId pulls the document id from a full
 * project/branch/document path and setDocId stores it on the handler. Validation failures
 * (InvalidURIPathException, InvalidRequestException) are turned into a not-supported or HTTP 400
 * status in that map.
 */
package com.ibm.bscape.rest.handler.lifecycle;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.InvalidURIPathException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.BatchUpdateDocumentAction;
import com.ibm.bscape.rest.handler.action.CopyDocumentAction;
import com.ibm.bscape.rest.handler.action.CreateCheckpointAction;
import com.ibm.bscape.rest.handler.action.CreateDocumentAction;
import com.ibm.bscape.rest.handler.action.DeleteDocumentAction;
import com.ibm.bscape.rest.handler.action.DeleteMultipleDocumentsAction;
import com.ibm.bscape.rest.handler.action.DiscardAutoSaveHistoriesAction;
import com.ibm.bscape.rest.handler.action.ExportDocumentToICDAction;
import com.ibm.bscape.rest.handler.action.ExportDocumentToModelerXMLAction;
import com.ibm.bscape.rest.handler.action.ExportDocumentToPowerpointAction;
import com.ibm.bscape.rest.handler.action.GetDocumentContentAction;
import com.ibm.bscape.rest.handler.action.GetDocumentEditorsAction;
import com.ibm.bscape.rest.handler.action.GetDocumentLinksAction;
import com.ibm.bscape.rest.handler.action.GetDocumentLockDetailsAction;
import com.ibm.bscape.rest.handler.action.GetDocumentSummaryAction;
import com.ibm.bscape.rest.handler.action.GetDocumentsLatestVersionAction;
import com.ibm.bscape.rest.handler.action.GetLinkDetailsAction;
import com.ibm.bscape.rest.handler.action.GetNameDocumentAction;
import com.ibm.bscape.rest.handler.action.ListDocumentsAction;
import com.ibm.bscape.rest.handler.action.LockDocumentAction;
import com.ibm.bscape.rest.handler.action.MoveDocumentAction;
import com.ibm.bscape.rest.handler.action.PollDocumentChangeAction;
import com.ibm.bscape.rest.handler.action.PublishDocumentAction;
import com.ibm.bscape.rest.handler.action.RevertDocumentAction;
import com.ibm.bscape.rest.handler.action.SearchDocumentsAction;
import com.ibm.bscape.rest.handler.action.SearchOwnedByMeDocumentsAction;
import com.ibm.bscape.rest.handler.action.SearchPublicDocumentsAction;
import com.ibm.bscape.rest.handler.action.SearchVocabulariesAction;
import com.ibm.bscape.rest.handler.action.UnLockDocumentByOwnerAction;
import com.ibm.bscape.rest.handler.action.UpdateDocumentNameAndDescAction;
import com.ibm.bscape.rest.handler.action.UpdateDocumentSubTypeAction;
import com.ibm.bscape.rest.handler.action.document.GetDocumentDependenciesAction;
import com.ibm.bscape.rest.handler.action.document.form.GetFormImageAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * RestHandler for /bscape/resources/:spaceid/project/:id/branch/:branchId/document/:docId APIs
 */
public class DocumentV3RestHandler extends RestHandler{
	
	/**
	 * Passed as the source class name to every entering, exiting and logp call below.
	 */
	private static final String CLASSNAME = DocumentV3RestHandler.class.getName();
	/**
	 * No resource bundle is given, so log messages are written as literal text.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME,null);

	/**
	 * POST handling: a 10-segment URI creates a checkpoint, and any other non-export URI copies or
	 * creates a document.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	protected Map create(Map requestMap) {
		String uri = getURIString(requestMap);
		// Export requests are handed off before the entering log, so they produce no entering or
		// exiting trace here.
		if(isExportAction(uri)){
			return export(requestMap);
		}
	
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "create");
		}
		// With the leading slash removed, "/bscape/resources/s1/project/p1/branch/b1/document/d1"
		// splits into 9 segments, with the document id at index 8.
		String[] resources = uri.split("/");
		// create a checkpoint, or create a document, or copy document
		Map postMap = new HashMap();
		try {
			// Ten segments means one more segment after the document id; getDocId still reads
			// index 8, and its check only needs at least 9 segments.
			if(resources.length == 10){
				// should be create a document checkpoint
				setDocId(getDocId(uri));
				JSONObject responseJSON = new CreateCheckpointAction(this).execute(requestMap);
				postMap.put("responseJSON", responseJSON);
			}
			else{
				// create a document or copy a document
				String type = (String) this.getQueryStringMap().get("actionType");
				// Only an exact "copy" value copies; a missing or different actionType falls
				// through to a plain create.
				if("copy".equals(type)){
					JSONObject responseJSON = new CopyDocumentAction(this)
							.execute(requestMap);
					postMap.put("responseJSON", responseJSON);
				}
				else {
					JSONObject responseJSON = new CreateDocumentAction(this).execute(requestMap);
					postMap.put("responseJSON", responseJSON);
				}
			}
		} catch (InvalidURIPathException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, "create", e.getMessage(), e);
			}
			// Raised by getDocId when the path is not a project/branch/document path.
			ResponseStatusHelper.setURINotSupportedStatus(postMap, getLocale());
		} catch(InvalidRequestException e){
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, "create", e.getMessage(), e);
			}
			// The exception message becomes the error text, with HTTP 400.
			ResponseStatusHelper.setErrorCodeForMap(postMap, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create" , "return: " + postMap.toString());
		}
		return postMap;
	}

	/**
	 * DELETE handling: a 4-segment URI ending in "documents" deletes several documents, and
	 * anything else is treated as a single-document delete.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	protected Map delete(Map requestMap) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "delete");
		}

		String uri = getURIString(requestMap);
		String[] resources = uri.split("/");
		Map deleteMAP = new HashMap();

		try {
			// Example: "bscape/resources/s1/documents" has 4 segments with "documents" at index 3.
			if(resources.length == 4 && resources[3].equals("documents")){
				//delete multiple documents in a space
				JSONObject responseJSON = new DeleteMultipleDocumentsAction(this)
						.execute(requestMap);
				deleteMAP.put("responseJSON", responseJSON);
			} else {
				// delete single document
				setDocId(getDocId(getURIString(requestMap)));
				JSONObject responseJSON = new DeleteDocumentAction(this)
						.execute(requestMap);
				deleteMAP.put("responseJSON", responseJSON);	
			}
		} catch (InvalidURIPathException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, "delete", e.getMessage(), e);
			}
			ResponseStatusHelper.setURINotSupportedStatus(deleteMAP, getLocale());
		} catch(InvalidRequestException e){
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, "delete", e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCodeForMap(deleteMAP, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		}

		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "delete", "return: " + deleteMAP.toString());
		}
		return deleteMAP;
	}

	/**
	 * GET handling, with branches chosen by segment count; shorter URIs address the space and
	 * 6-segment URIs address one document's sub-resource.
	 */
	@Override
	@SuppressWarnings({ "rawtypes" })
	protected Map retrieve(Map requestMap) throws DataAccessException, SQLException {

		String uri = getURIString(requestMap);
		// Same early export hand-off as in create; it happens before the entering log.
		if(isExportAction(uri)){
			return export(requestMap);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "retrieve", requestMap.toString());
		}

		Map GetMAP = new HashMap();

		if(logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI = " + uri);
		}

		String resources[] = uri.split("/");

		try{
			// Search is checked before the plain "documents" list branch, because both match the
			// same 4-segment URI and only the actionType differs.
			if(resources.length == 4 && resources[3].equals("documents") && "search".equals(this.getQueryStringMap().get("actionType"))){
				// search documents
				String type = (String) this.getQueryStringMap().get("searchType");
				SearchDocumentsAction action = null;
				if("public".equals(type)){ // Search for all public documents
					action = new SearchPublicDocumentsAction(this);
				}
				else if("ownedByMe".equals(type)) // Search for all documents owned by me
				{
					action = new SearchOwnedByMeDocumentsAction(this);
	
				}
				else if("searchVoc".equals(type)){
					action = new SearchVocabulariesAction(this);
				}
				else {
					// An unknown or missing searchType returns at once with a not-supported
					// status; no action runs.
					ResponseStatusHelper.setURINotSupportedStatus(GetMAP, getLocale());
					logger.exiting(CLASSNAME, "retrieve", GetMAP);
					return GetMAP;
				}
	
				// The search branch returns here, so it skips the shared exit at the end of the
				// method.
				JSONObject responseJSON = action.execute(requestMap);
				GetMAP.put("responseJSON", responseJSON);	
				logger.exiting(CLASSNAME, "retrieve", responseJSON);
				return GetMAP;			
			}
			else if(resources.length == 4 && resources[3].equals("documents")){ 
				//list documents
				checkSpaceId(requestMap);	
	
				// Listing needs a space id in the application context; if it is missing,
				// InvalidRequestException gives a 400.
				ListDocumentsAction action = new ListDocumentsAction(this);
				JSONObject responseJSON = action.execute(requestMap);
				GetMAP.put("responseJSON", responseJSON);
			} else if(resources.length == 4 && resources[3].equals("document")){
				// get document name
	
				String actionType = (String) this.getQueryStringMap().get("actionType");
				// The actionType read just above is not passed on or checked; this branch always
				// runs GetNameDocumentAction.
				JSONObject responseJSON = new GetNameDocumentAction(this).execute(requestMap);
				GetMAP.put("responseJSON", responseJSON);
	
			} else if(resources.length == 5 && resources[4].equals("latestVersion")){
				// get latest version for all docs in the space
				JSONObject responseJSON = new GetDocumentsLatestVersionAction(
						this).execute(requestMap);
				GetMAP.put("responseJSON", responseJSON);
			} else if( resources.length == 5 && resources[4].equals("dependencies")){
				// Get all dependencies in the space
	
				JSONObject responseJSON = new GetDocumentDependenciesAction(this).execute(requestMap);
				GetMAP.put("responseJSON", responseJSON);
			}
	
			else if(resources.length == 5){
				
				// The space-id check runs before actionType is looked at, so a missing space id
				// gives a 400 even for URIs that would otherwise be not supported.
				checkSpaceId(requestMap);
				String actionType = (String) this.getQueryStringMap().get("actionType");
				if(actionType != null && actionType.equals("export")){
	
					JSONObject responseJSON = new ExportDocumentToModelerXMLAction(this).execute(requestMap);
					GetMAP.put("responseJSON", responseJSON);
				} else {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
					}
					//resources.length=5 but resources[4] is not an existing action
					ResponseStatusHelper.setURINotSupportedStatus(GetMAP, getLocale());
				}
			}
			
			else if (resources.length == 6){
	
				// Here the document id comes straight from index 4 instead of through getDocId,
				// and index 5 names the sub-resource, e.g. ".../d1/summary".
				setDocId(resources[4]);
				String getAction = resources[5];
	
				if (getAction.equals("summary")) {
					// get document summary
					JSONObject responseJSON = new GetDocumentSummaryAction(this).execute(requestMap);
					GetMAP.put("responseJSON", responseJSON);
	
				} else if (getAction.equals("content")) {
					// get document content
					JSONObject responseJSON = new GetDocumentContentAction(this).execute(requestMap);
					GetMAP.put("responseJSON", responseJSON);
	
				} else if (getAction.equals("editors")){
					// get document editors
					JSONObject responseJSON = new GetDocumentEditorsAction(this).execute(requestMap);
					GetMAP.put("responseJSON", responseJSON);
	
				} else if (getAction.equals("delta")){
					// poll document change
					JSONObject responseJSON = new PollDocumentChangeAction(this).execute(requestMap);
					GetMAP.put("responseJSON", responseJSON);
				} else if (getAction.equals("linkDetails")){
					// Get Link Details
					JSONObject responseJSON = new GetLinkDetailsAction(this).execute(requestMap);
					GetMAP.put("responseJSON", responseJSON);
				} else if (getAction.equals("lockDetails")){
					// Get Document Lock Details
					JSONObject responseJSON = new GetDocumentLockDetailsAction(this).execute(requestMap);
					GetMAP.put("responseJSON", responseJSON);
				} else if (getAction.equals("links")){
					// Get Document Link Info
					JSONObject responseJSON = new GetDocumentLinksAction(this).execute(requestMap);
					GetMAP.put("responseJSON", responseJSON);
				} else if (getAction.equals("dependencies")){
					// Get Document Dependency Info
					JSONObject responseJSON = new GetDocumentDependenciesAction(this).execute(requestMap);
					GetMAP.put("responseJSON", responseJSON);
				} else if (getAction.equals("formImage")){
					// Get Form Image
					JSONObject responseJSON = new GetFormImageAction(this).execute(requestMap);
					GetMAP.put("responseJSON", responseJSON);
				} else {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
					}
					//resources.length=6 but resources[5] is not an existing action
					ResponseStatusHelper.setURINotSupportedStatus(GetMAP, getLocale());
				}
			} else {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
				}
				ResponseStatusHelper.setURINotSupportedStatus(GetMAP, getLocale());
			}
		}
		catch(InvalidRequestException e){
			// Only InvalidRequestException is mapped to a status here; DataAccessException and
			// SQLException thrown by the actions propagate to the caller.
			ResponseStatusHelper.setErrorCodeForMap(GetMAP, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		}
		logger.exiting(CLASSNAME, "retrieve", GetMAP);
		return GetMAP;
	}

	/**
	 * PUT handling: a JSON payload is required, and the actionType query parameter selects the
	 * action.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	protected Map update(Map requestMap) throws DataAccessException,
	SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "update", requestMap.toString());
		}

		Map putMAP = new HashMap();
		try{
			JSONObject jsonPayload = (JSONObject) requestMap.get("payload");
			// A missing payload returns a 400 with message BCSP2010E at once, before any action
			// runs and without the exiting log.
			if(jsonPayload == null){
				ResponseStatusHelper.setErrorCodeForMap(putMAP, Messages.getMessage("BCSP2010E", getLocale()), HttpServletResponse.SC_BAD_REQUEST);
				return putMAP;
			}

			// Most branches call checkSpaceId before setDocId, so a missing space id is reported
			// before a malformed path.
			HashMap<String, String> query = this.getQueryStringMap();
			if (query.containsKey("actionType")) {
				if (((String) query.get("actionType")).equals("batch")) {
					checkSpaceId(requestMap);
					setDocId(getDocId(getURIString(requestMap)));
					JSONObject responseJSON = new BatchUpdateDocumentAction(this).execute(requestMap);
					putMAP.put("responseJSON", responseJSON);

				} else if (((String) query.get("actionType")).equals("update")) {
					checkSpaceId(requestMap);

					setDocId(getDocId(getURIString(requestMap)));
					// update name/desc
					JSONObject responseJSON = new UpdateDocumentNameAndDescAction(this).execute(requestMap);
					putMAP.put("responseJSON", responseJSON);
				} else if(((String) query.get("actionType")).equals("move")){
					// move doc
					checkSpaceId(requestMap);

					setDocId(getDocId(getURIString(requestMap)));
					JSONObject responseJSON = new MoveDocumentAction(this).execute(requestMap);
					putMAP.put("responseJSON", responseJSON);
				} else if(((String) query.get("actionType")).equals("lock")||
						((String) query.get("actionType")).equals("unlock")){
					// lock or unlock a document
					checkSpaceId(requestMap);
					setDocId(getDocId(getURIString(requestMap)));
					JSONObject responseJSON = new LockDocumentAction(this).execute(requestMap);
					putMAP.put("responseJSON", responseJSON);
				}
				else if(((String) query.get("actionType")).equals("revert")){
					checkSpaceId(requestMap);
					setDocId(getDocId(getURIString(requestMap)));

					JSONObject responseJSON = new RevertDocumentAction(this).execute(requestMap);
					putMAP.put("responseJSON", responseJSON);
				}
				else if (((String) query.get("actionType")).equals("markAsPublic")){
					// markAsPublic checks the space id but does not call setDocId.
					checkSpaceId(requestMap);

					JSONObject responseJSON = new PublishDocumentAction(this).execute(requestMap);
					putMAP.put("responseJSON", responseJSON);
				} else if (((String) query.get("actionType")).equals("unlockByOwner")){
					// unlockByOwner, updateSubType and discardAutoSave skip checkSpaceId and only
					// need a valid document path.
					setDocId(getDocId(getURIString(requestMap)));
					JSONObject responseJSON = new UnLockDocumentByOwnerAction(this).execute(requestMap);
					putMAP.put("responseJSON", responseJSON);
				} else if(((String) query.get("actionType")).equals("updateSubType")){
					setDocId(getDocId(getURIString(requestMap)));
					JSONObject responseJSON = new UpdateDocumentSubTypeAction(this).execute(requestMap);
					putMAP.put("responseJSON", responseJSON);
				} else if (((String) query.get("actionType")).equals("discardAutoSave")) {
					setDocId(getDocId(getURIString(requestMap)));
					JSONObject responseJSON = new DiscardAutoSaveHistoriesAction(this).execute(requestMap);
					putMAP.put("responseJSON", responseJSON);
				}  else { 
					ResponseStatusHelper.setURINotSupportedStatus(putMAP, getLocale());
				}
			} else {
				// A PUT without any actionType is treated as an unsupported URI.
				ResponseStatusHelper.setURINotSupportedStatus(putMAP, getLocale());
			}
		}catch (InvalidURIPathException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, "update", e.getMessage(), e);
			}
			ResponseStatusHelper.setURINotSupportedStatus(putMAP, getLocale());
		} catch(InvalidRequestException e){
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, "update", e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCodeForMap(putMAP, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "update" , "return: " + putMAP.toString());
		}

		return putMAP;
	}
	
	/**
	 * Chooses the export format from actionType; create and retrieve call it only when
	 * isExportAction has matched.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	protected Map export(Map requestMap){
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "export", requestMap.toString());
		}
		Map ExportMAP = new HashMap();
		
		HashMap<String, String> query = this.getQueryStringMap();
		String action = (String) query.get("actionType");
		// String comparisons are written with the literal first, so a null actionType falls
		// through to the not-supported branch.
		if("export".equals(action)){
			JSONObject responseJSON = new ExportDocumentToModelerXMLAction(this).execute(requestMap);
			ExportMAP.put("responseJSON", responseJSON);	
		}
		else if("exportToICD".equals(action)){
			JSONObject responseJSON = new ExportDocumentToICDAction(this).execute(requestMap);
			ExportMAP.put("responseJSON", responseJSON);	
		}
		else if("exportToPPT".equals(action)){
			JSONObject responseJSON = new ExportDocumentToPowerpointAction(this).execute(requestMap);
			ExportMAP.put("responseJSON", responseJSON);	
		}
		else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "export", "URI not supported!");
			}
			ResponseStatusHelper.setURINotSupportedStatus(ExportMAP, getLocale());
		}
		
		// Unlike the other handlers, this path writes no exiting log.
		return ExportMAP;
	}

	/**
	 * Removes at most one leading slash, so segment indexes count from "bscape" rather than from
	 * an empty first element.
	 */
	private String getURIString(Map requestMap)
	{
		String uri = (String) requestMap.get("requestUri");
		if(uri.startsWith("/"))
			uri = uri.substring(1);

		return uri;
	}
	
	/**
	 * Example: "bscape/resources/s1/project/p1/branch/b1/document/d1" passes the checks at indexes
	 * 3, 5 and 7 and returns "d1". Fewer than 9 segments, or a wrong keyword, throws
	 * InvalidURIPathException with message BCSP2027E.
	 */
	private String getDocId(String uri)
			throws InvalidRequestException, InvalidURIPathException{
		String[] resources = uri.split("/");
		if (resources.length < 9 || !resources[3].equals("project") || !resources[5].equals("branch") ||
				!resources[7].equals("document")) {
			throw new InvalidURIPathException(Messages.getMessage("BCSP2027E",
					new Object[]{uri}, getLocale()));
		}
		return resources[8];
	}
	
	/**
	 * Example: "bscape/resources/s1/document/d1" (5 segments) with actionType=exportToPPT returns
	 * true. Any other segment count returns false whatever the actionType is.
	 */
	private boolean isExportAction(String uriStr){
		String[] resources = uriStr.split("/");
		if(resources.length==5){
			String type = (String) this.getQueryStringMap().get("actionType");
			if(type != null
					&& ("export".equals(type)
							|| "exportToPPT".equals(type) || "exportToICD".equals(type))){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The check reads the space id from the shared application context and not from requestMap; a
	 * null id throws InvalidRequestException (BCSP2011E), which callers report as a 400.
	 */
	private void checkSpaceId(Map requestMap)
			throws InvalidRequestException{
		String spaceId = ApplicationContextFactory.getInstance().getAppContext().getSpaceId();
		if (spaceId == null) {
			throw new InvalidRequestException(Messages.getMessage("BCSP2011E",
					new Object[]{"spaceId"}, getLocale()));
		}
	}
}
