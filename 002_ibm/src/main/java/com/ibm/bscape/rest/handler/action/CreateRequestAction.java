/*
 * Records access requests for documents in a space, either one request taken from the URL query or
 * a batch taken from the payload's "requests" array. For each document, an owner is granted the
 * access level at once. For anyone else a request row is stored as "pending" or "duplicate",
 * depending on the document's current level in the space and any earlier request. All database
 * writes share one transaction. Batch notification emails are sent only after the commit. The JSON
 * result is 201 when no duplicate was found and 400 otherwise, naming the duplicate documents when
 * there is a batch.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.objects.ACLRequest;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.RequestBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.EmailHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreateRequestAction extends AbstractAction {
	private static final String CLASSNAME = CreateRequestAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null); 

	public CreateRequestAction(RestHandler handler) { 
		super(handler);
	}

	/**
	 * Reads spaceId, resourceId, resourceType and requestType from the parsed query string, and
	 * userdn and payload from the inputs. Any exception leaves its status in the returned JSON
	 * instead of propagating, and the finally block rolls back a transaction that was begun but
	 * not committed.
	 */
	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		
		JSONObject jsonResult = new JSONObject();
		TransactionHandle txHandle = null;
		
		// stores partial request payload information
		JSONObject jsobjPayload;
		
		// stores spaceId
		String spaceId;
		
		// stores user's DN
		String userDn;
		
		// stores document id
		String resourceId;
		
		// stores document type
		String resourceType;
		
		// stores request ACL level
		String requestType;
		
		// stores reason for requesting edit access
		String reason = null;
		
		try {
			jsobjPayload = (JSONObject) inputs.get("payload");
			
			// get parameters from parsed query string
			Map parameters = getQueryStringMap();
			
			// get parameters
			spaceId = (String) parameters.get("spaceId");
			userDn = (String) inputs.get("userdn");	

			resourceId = (String) parameters.get("resourceId");
			resourceType = (String) parameters.get("resourceType");
			requestType = (String) parameters.get("requestType");				
			

			// spaceId and user DN are always required
			if(spaceId == null){
				throw new MissingParameterException("spaceId is missing in the URL query.");
			} else if(userDn == null) {
				throw new MissingParameterException("userDn is missing in the URL query.");
			}  
			
			// Batch Request
			JSONArray batch = null;
			
			// "properties" is checked before "requests", so a payload holding both is handled as a
			// single request. With no payload, or neither key, batch stays null and the
			// query-string values are used.
			if (jsobjPayload != null) {
				// Single request
				if (jsobjPayload.containsKey("properties")) { 
					JSONObject properties = (JSONObject) jsobjPayload.get("properties");
					reason = (String)properties.get("reason");
				} 
				// Each entry of a batch request carries its own reason
				else if (jsobjPayload.containsKey("requests")) {
					batch = (JSONArray)jsobjPayload.get("requests");						
				} 
			}
			
			// The common name is looked up once from the user registry and written into every
			// request row this call creates.
			String userCN = UserRegistryManager.getManager().getProfile(userDn).getCN();

			boolean containsDuplicates = false;
			String duplicateDocs = null;
			// Each entry is {resourceId, reason}, used to send notifications after the commit so
			// that rows rolled back later never get an email.
			List<String[]> pendingEmails = new ArrayList<String[]>();
			
			if (batch !=null )
			{
				// The transaction is begun before the loop, so a missing parameter in any entry
				// throws out of the loop and rolls back the rows and grants of the entries before
				// it.
				txHandle = TransactionManager.begin(); 
				for(int i=0; i<batch.size(); i++){
					
					JSONObject parsedRequest = (JSONObject) batch.get(i);
				
					resourceId = (String)parsedRequest.get("resourceId");
					resourceType = (String) parsedRequest.get("resourceType");
					requestType = (String) parsedRequest.get("requestType");		
					reason= (String)parsedRequest.get ("reason");				
					
					checkParameters(resourceId,resourceType,requestType);

					// A true result means the user owns the document and an ACL row was just
					// created, so no request is stored for that entry.
					if(!directlyGrantUserACL(userDn, resourceId, spaceId, requestType)){
						String orgDN = new DocumentAccessBean().getDocOrgDN(resourceId);
						// A document with no organization DN falls back to the same fixed default
						// DN that the single-request path uses.
						if(orgDN == null){
							orgDN = "ou=businessleader,o=bpm,dc=ibm,dc=com"; // default value
						}
						ACLRequest request = requestRecordExists( resourceId, spaceId, requestType);
						if( request!=null && request.getRequestType()!=null){
							if( request.getRequestType().equals("read") && requestType.equals("edit")){ 
								new RequestBean().createRequest(userDn.toLowerCase(), userCN, spaceId, resourceId, resourceType, requestType, "pending", DateUtil.getCurrentISODate(), reason, orgDN);
								pendingEmails.add(new String[]{resourceId, reason});
							} else {
								new RequestBean().createRequest(userDn.toLowerCase(), userCN, spaceId, resourceId, resourceType, requestType, "duplicate", DateUtil.getCurrentISODate(), reason, orgDN);
								
								// construct duplicate docs list
								containsDuplicates = true;
								// Builds a ", "-separated id list such as "d1, d2", which
								// resolveNames later splits and turns into document names.
								if(duplicateDocs == null){
									duplicateDocs = resourceId;
								} else {
									duplicateDocs = duplicateDocs + ", " + resourceId;
								}
							}
						} else{
							new RequestBean().createRequest(userDn.toLowerCase(), userCN, spaceId, resourceId, resourceType, requestType, "pending", DateUtil.getCurrentISODate(), reason, orgDN);
							pendingEmails.add(new String[]{resourceId, reason});
						}
					}
				}
			}
			else
			{
				// In single mode the parameters are checked before the transaction is begun, so a
				// missing one never opens a transaction.
				checkParameters(resourceId,resourceType,requestType);

				txHandle = TransactionManager.begin(); 

				if(!directlyGrantUserACL(userDn, resourceId, spaceId, requestType)){
					String orgDN = new DocumentAccessBean().getDocOrgDN(resourceId);
					if(orgDN == null){
						orgDN = "ou=businessleader,o=bpm,dc=ibm,dc=com"; // default value
					}
					ACLRequest request = requestRecordExists( resourceId, spaceId, requestType);
					if( request!=null && request.getRequestType()!=null){
						if( request.getRequestType().equals("read") && requestType.equals("edit")){ 
							new RequestBean().createRequest(userDn.toLowerCase(), userCN, spaceId, resourceId, resourceType, requestType, "pending", DateUtil.getCurrentISODate(), reason, orgDN);
							// Unlike batch mode, the single-request email is sent here, before the
							// commit.
							EmailHelper.sendEmailNotificationForRequest("requestEditACL", spaceId, resourceId,userDn.toLowerCase(), reason, getLocale());
						} else {
							new RequestBean().createRequest(userDn.toLowerCase(), userCN, spaceId, resourceId, resourceType, requestType, "duplicate", DateUtil.getCurrentISODate(), reason, orgDN);
							containsDuplicates =true;
						}

					} else{
						new RequestBean().createRequest(userDn.toLowerCase(), userCN, spaceId, resourceId, resourceType, requestType, "pending", DateUtil.getCurrentISODate(), reason, orgDN);
						EmailHelper.sendEmailNotificationForRequest("requestEditACL", spaceId, resourceId,userDn.toLowerCase(), reason, getLocale());
					}
				}
			}
			
			// Setting the handle to null after the commit stops the finally block from rolling
			// back a committed transaction.
			TransactionManager.commit(txHandle); txHandle =null;
			
			for (String[] pending : pendingEmails) {
				EmailHelper.sendEmailNotificationForRequest("requestEditACL", spaceId, pending[0], userDn.toLowerCase(), pending[1], getLocale());
			}
			
			// Only the batch path fills duplicateDocs, so a single duplicate gets the generic
			// warning, while a batch gets a message naming the documents.
			if(containsDuplicates) {
				if(duplicateDocs == null){
					ResponseStatusHelper.setErrorCode(jsonResult, Messages.getMessage("BCSP2079W"), 400);			
				} else {
					duplicateDocs = resolveNames(duplicateDocs);
					ResponseStatusHelper.setErrorCode(jsonResult, Messages.getMessage("BCSP2085W", new String[]{duplicateDocs}), 400);	
				}
			} else {
				ResponseStatusHelper.setOkResultStatus(jsonResult, 201, Messages.getMessage("BCSP2070S", getLocale()));	
			}
		} catch (MissingParameterException iex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, iex.getMessage(), iex);
			}
			ResponseStatusHelper.setErrorCode(jsonResult, iex.getMessage(), 400);
		} catch (DuplicateKeyException iex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, iex.getMessage(), iex);
			}
			// The exception message is split on ": " and the pieces are passed as message
			// arguments, so "key: value" becomes two parameters.
			String[] params = iex.getMessage().split(": ");
			ResponseStatusHelper.setErrorCode(jsonResult, Messages.getMessage("BCSP2038E",params, getLocale()), 500);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e);
			}	
			ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, e);			
		} finally {
			if( txHandle != null){
				TransactionManager.rollback(txHandle);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		}
		
		return jsonResult;	
	}
	
	/**
	 * Turns a comma-separated id list into a ", "-joined list of document names, using one
	 * connection that is closed in finally. For example "d1, d2" splits into "d1" and " d2", each
	 * is trimmed, and the result is "NameA, NameB". Null or empty input returns "".
	 */
	private String resolveNames(String idsToResolve) throws SQLException{
		if(idsToResolve == null || idsToResolve.length() == 0){
			return "";
		}
		Connection connection = null;
		String[] ids = idsToResolve.split(",");
		String resolvedName = null;
		try{
			DocumentAccessBean dab = new DocumentAccessBean();
			connection = DBConnectionFactory.getInstance().getConnection();
			for(int i=0; i<ids.length; i++){
				if(resolvedName == null){
					resolvedName = dab.getDocumentName(ids[i].trim(), connection).getName();
				}else {
					resolvedName += ", " + dab.getDocumentName(ids[i].trim(), connection).getName();
				}
			}
		} finally {
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
		
		
		return resolvedName;
	}
	
	/**
	 * Reports only the first missing value, checked in the order resourceId, resourceType,
	 * requestType. Batch entries reuse the same "URL query" wording.
	 */
	private void checkParameters(String resourceId, String resourceType, String requestType) throws MissingParameterException{
		if(resourceId == null){
			throw new MissingParameterException("resourceId is missing in the URL query.");
		} else if( resourceType == null){
			 throw new MissingParameterException( "resourceType is missing in the URL query.");
		} else if( requestType == null){
			 throw new MissingParameterException( "requestType is missing in the URL query.");
		}

	}
	
	private ACLRequest requestRecordExists( String docId, String spaceId, String requestType ) throws SQLException{
		// Compare the requested ACL level with the document's ACL level in the space.
		// If it differs and is not edit, look up the existing request; otherwise
		// return a request carrying the requested type so the caller treats it as a duplicate.

		int incomingRequest = 0;
		
		if( requestType.equals("edit")) incomingRequest = 1;	
		
		int documentAcl = new DocumentACLAccessBean().getDocumentACLBySpace(docId, spaceId);
		
		// if the document already has the requested level or edit access, reject
		if( !(incomingRequest == documentAcl || 1 == documentAcl)){
			return new RequestBean().retrieveRequest(spaceId, docId);
		}
		else{
			ACLRequest request = new ACLRequest();
			request.setRequestType(requestType);
			return request;
		}
	}

	
	/**
	 * Owners get a direct ACL row at level 1 for "edit" and 0 for anything else. It is written
	 * inside the caller's open transaction, so it commits or rolls back together with the request
	 * rows.
	 */
	private boolean directlyGrantUserACL( String strUserDN, String strDocId, String strSpaceId, String strACLLevel) throws SQLException{
		// if incoming request user is document owner, then automatically grant acl.
		
		boolean isOwner = new DocOwnershipsAccessBean().isDocOwner(strUserDN, strDocId);
		
		if( isOwner){
			int acl_level = 0;
			if( "edit".equals(strACLLevel))
			{
				acl_level =1;
			}
			new DocumentACLAccessBean().create(strDocId, strSpaceId, acl_level);
		}
		return isOwner;
	}
}
