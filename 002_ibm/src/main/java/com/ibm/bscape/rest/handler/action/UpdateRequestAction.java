/*
 * Approves or rejects access requests, either one named request or all requests that
 * retrieveInterestForUpdate returns for the calling owner, and emails the requester about each
 * decision. Parameters come from the query string or from a flattened payload, depending on
 * whether the payload carries an actionType key. The request updates, ACL changes and
 * notifications run in one transaction that is committed at the end of either branch. The finally
 * block rolls back whenever an exception leaves the handle set. Missing parameters become 400
 * responses, and other exceptions go to setGeneralThrowableStatus.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.repository.db.RequestBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.EmailHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class UpdateRequestAction extends AbstractAction{

	private static final String CLASSNAME =  UpdateRequestAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public UpdateRequestAction(RestHandler restHandler) {
		super(restHandler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();		
		TransactionHandle handle = null;
		
		try {
			HashMap<String,String> parameters = null;
			
			JSONObject payload = (JSONObject)inputs.get("payload");
			HashMap<String,String> parsedPayload = null;
			// A payload such as {"action":"approve","resourceId":"r1"} without actionType serves
			// as the parameter map itself. A payload holding actionType, or a null or empty
			// payload, sends the lookup to the query string instead.
			if (payload != null && payload.size() > 0) {
				parsedPayload = parsePayload(payload);
				if (parsedPayload.containsKey("actionType")) {
					parameters = getQueryStringMap();
				} else {
					parameters = parsedPayload;
				}
			} else {
				parameters = getQueryStringMap();
			}
			
			String spaceId = null;
			String userDn = null;
			String resourceId = null;
			String requestType = null;
			String resourceType = null;
			String action = parameters.get("action");
			if (action == null) {
				throw new MissingParameterException("action is missing in the URL query.");
			}
			// Only a single approve or reject needs all five identifiers. Other actions take
			// spaceId from the inputs alone and may leave it null.
			if (action.equals("approve") || action.equals("reject")) {
				spaceId = (String)inputs.get("spaceId");
				// spaceId falls back to the payload only when the inputs lack it.
				if (spaceId == null && parsedPayload != null) {
					spaceId = (String)parsedPayload.get("spaceId");
				}
				if (spaceId == null) {
					throw new MissingParameterException("spaceId is missing in the URL query.");
				}
				resourceId = (String)parameters.get("resourceId");
				if (resourceId == null) {
					throw new MissingParameterException("resourceId is missing in the URL query.");
				}
				userDn = (String)parameters.get("userdn");
				if (userDn == null) {
					throw new MissingParameterException("userDn is missing in the URL query.");
				}
				// The requester DN is lower-cased before it is used for the update and the email.
				userDn = userDn.toLowerCase();
				resourceType = (String)parameters.get("resourceType");
				if (resourceType == null) {
					throw new MissingParameterException("resourceType is missing in the URL query.");
				}
				requestType = (String)parameters.get("requestType");
				if (requestType == null) {
					throw new MissingParameterException("requestType is missing in the URL query.");
				}
			} else {
				spaceId = (String)inputs.get("spaceId");
			}
			String reason = null;
			if (parsedPayload != null) {
				reason = (String)parsedPayload.get("reason");
			}
			// Any action containing "All", such as approveAll, takes the bulk branch. The matching
			// requests are read before the transaction begins and are then all updated by one
			// updateRequest call.
			if (action.indexOf("All") != -1) {
				RequestBean rb = new RequestBean();
				String ownerDn = (String)inputs.get("userdn");
				Collection<String> docsOfInterest = rb.retrieveInterestForUpdate(ownerDn.toLowerCase());
			
				handle = TransactionManager.begin();
				rb.updateRequest(action, spaceId, reason, ownerDn, docsOfInterest);
				String emailType = "editACLReject";
				// emailType starts as reject and switches to approve only when the action is
				// approveAll, so every entry gets the same kind of email.
				Iterator<String> iterator = docsOfInterest.iterator();
				while (iterator.hasNext()) {
					// each entry is userDn###resourceId###spaceId###requestType
					String[] split = iterator.next().split("###");
					// For example, "u1###doc7###s2###edit" yields user u1, resource doc7, space s2
					// and request type edit. An entry with fewer than four parts throws
					// ArrayIndexOutOfBoundsException, which the general catch reports and the
					// rollback undoes.
					String tempUserDN = split[0];
					String tempResourceID = split[1];
					String tempSpaceId = split[2];
					String tempRequestType = split[3];
					if (action.equals("approveAll")) {
						rb.setDocumentAcl(tempResourceID, tempRequestType, tempSpaceId);
						emailType = "editACLApprove";
					} 				
					EmailHelper.sendEmailNotificationForUpdate(emailType, tempSpaceId, tempResourceID, ownerDn.toLowerCase(), tempUserDN, reason, getLocale());
				}
			
				TransactionManager.commit(handle);
			} else {
				handle = TransactionManager.begin();
				RequestBean rb = new RequestBean();
				//Approve or reject for a particular request
				rb.updateRequest(action, reason, userDn, resourceId, requestType, spaceId);
				String emailType = "editACLReject";
				if (action.equals("approve")) {
					// An approval applies the ACL change before the email is sent; a rejection
					// only records the decision.
					rb.setDocumentAcl(resourceId, requestType, spaceId);
					emailType = "editACLApprove";
				}
				String ownerDn = (String)inputs.get("userdn");
			
				EmailHelper.sendEmailNotificationForUpdate(emailType, spaceId, resourceId, ownerDn.toLowerCase(), userDn, reason, getLocale());
				TransactionManager.commit(handle);
			}
			// Both branches have committed by this point, so clearing the handle stops the finally
			// block from rolling back.
			handle = null;
			ResponseStatusHelper.setOkResultStatus(result, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2074S", 
					getLocale()));		
			
		} catch ( MissingParameterException ex ) {
			if ( logger.isLoggable(Level.SEVERE) ) {
	    		logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex );
	    	}
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		} catch(Exception e) {
			if ( logger.isLoggable(Level.SEVERE) ) {
	    		logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e );
	    	}
	    	ResponseStatusHelper.setGeneralThrowableStatus(result, e);
	    } finally {
	    	if( handle != null) {
	    		TransactionManager.rollback(handle);
	    	}
		}
		if ( logger.isLoggable(Level.FINER) ) {
    		logger.exiting(CLASSNAME, METHODNAME, "return: "+result.toString() );
    	}
    	return result;
	}

	/**
	 * Flattens the payload into a string map and merges a nested "properties" object at the same
	 * level, recursively. For example, {"reason":"late","properties":{"action":"approve"}} becomes
	 * {reason=late, action=approve}. Every other value must be a String or null, or the cast
	 * throws ClassCastException. A key present both at the top and inside properties keeps
	 * whichever value is written last, which depends on the key iteration order.
	 */
	private HashMap parsePayload(JSONObject object) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Iterator it = object.keySet().iterator(); it.hasNext();) {			
			String key = (String)it.next();
			if (key.equals("properties")) {
				map.putAll(parsePayload((JSONObject)object.get(key)));
				continue;
			}
			map.put(key, (String)object.get(key));
		}
		return map;
	}
}
