/*
 * Lists the owners of the current document as JSON. Inside one transaction it first checks
 * ownership through DocumentSecurityHelper for callers whose "siteAdmin" input is not "true". It
 * then reads the owners with DocOwnershipsAccessBean and commits. An owner flagged as space owner
 * is put under payload.spaceowner and the others under payload.owners. A DocumentAccessException
 * becomes HTTP 401, other failures get a general error status, and the finally block rolls back
 * any uncommitted transaction.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.objects.DocOwnerships;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Get document owners.</p>
 * <p>REST Action: listDocumentOwners</p>
 *
 */
public class ListDocumentOwnersAction extends AbstractAction {
	private static final String CLASSNAME = ListDocumentOwnersAction.class.getName();
	protected static Logger logger = Logger.getLogger(ListDocumentOwnersAction.CLASSNAME,null);
	
	public ListDocumentOwnersAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
		
		final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER) ) logger.entering(CLASSNAME, METHODNAME);
		
		JSONObject result = new JSONObject();
		TransactionHandle handle = null;
		
		//get inputs
		String strUserDN = (String)inputs.get("userdn");		
		String strSiteAdmin = (String)inputs.get("siteAdmin");
		boolean isSiteAdmin = strSiteAdmin.equals("true");
		try {
			//start a transaction
			handle = TransactionManager.begin();
			
			
			// Site admins skip the ownership check. For other callers, a DocumentAccessException
			// thrown here is caught below and reported as 401.
			if(!isSiteAdmin) {
				
				//verify user has access to document
				DocumentSecurityHelper.checkDocOwner(strUserDN, this.getDocId(),this.getLocale(),this.isSiteAdmin());
				
			}
			//get document owners
			ArrayList<IDocOwnerships> owners = (ArrayList<IDocOwnerships>)new DocOwnershipsAccessBean().getOwners(getDocId());
				
			//commit transaction
			TransactionManager.commit(handle);
			// Nulling the handle after commit keeps the finally block from rolling back a
			// committed transaction.
			handle = null;

			JSONObject payload = new JSONObject();
			
			// With a null or empty owner list the payload stays an empty object, with neither an
			// owners nor a spaceowner key.
			if((owners != null) && (owners.size()>0)) {
				JSONArray ownersJSON = new JSONArray();
				//fill in json
				for(int i=0; i<owners.size(); i++) {
					DocOwnerships owner = (DocOwnerships)owners.get(i);
										
					JSONObject ownerJSON = new JSONObject();
					ownerJSON.put("ownerDN", owner.getOwnerDN());
					ownerJSON.put("owner", owner.getOwnerName()); 					
					// If more than one entry is flagged as space owner, each later one replaces
					// the earlier one under spaceowner.
					if(owner.isSpaceOwner()) {
						payload.put("spaceowner", ownerJSON);
					} else {
						ownersJSON.add(ownerJSON);
					}
				}		
				payload.put("owners", ownersJSON);
			}
			result.put("payload", payload);
			
		} catch (DocumentAccessException ex) {
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpURLConnection.HTTP_UNAUTHORIZED);
			
		} catch (Exception ex) {
			if(logger.isLoggable(Level.SEVERE) ) logger.logp(Level.SEVERE,CLASSNAME, METHODNAME, ex.getMessage(), ex);
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
		} finally {
			if(handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		if(logger.isLoggable(Level.FINER) ) logger.exiting(CLASSNAME, METHODNAME,"return: " + result.toString());
		return result;
	}	
}
