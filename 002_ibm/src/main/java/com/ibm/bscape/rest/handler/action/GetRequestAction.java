/*
 * Lists the ACL requests visible to the calling user as JSON, filtered by the "spaceId" and
 * "requestState" query parameters. The requests go under payload.requests, with an explicit OK
 * status on success or a general error status on any exception.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.objects.ACLRequest;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.RequestBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetRequestAction extends AbstractAction {
	private static final String CLASSNAME = GetRequestAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public GetRequestAction(RestHandler handler) {
		super(handler);
	}
	@Override
	public JSONObject execute(JSONObject inputs) {
		String METHODNAME = "execute";
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject jsonResult = new JSONObject();
		
		try {
			// The space id comes from the query string here, not from getSpaceId().
			Map parameters = getQueryStringMap();
			String spaceId = (String)parameters.get("spaceId");
			String requestState = (String)parameters.get("requestState");
			String userDn = (String)inputs.get("userdn");
			
			RequestBean rb = new RequestBean();
			// The raw iterator's elements are cast to ACLRequest one by one, and any failure lands
			// in the catch below.
			Iterator request = rb.retrieveRequests(userDn, requestState, spaceId).iterator();
			JSONArray jsonArray = new JSONArray();
			while (request.hasNext()) {
				
				// Each request is converted with the caller's locale, so the array keeps the order
				// returned by retrieveRequests.
				jsonArray.add(JavaBean2JSONHelper.getJSONObject((ACLRequest)request.next(), getLocale()));	
			}
			JSONObject jso = new JSONObject();
			jso.put("requests", jsonArray);
			
			jsonResult.put("payload", jso);
			
			// The OK status is set only after the payload is complete, so a failure partway never
			// reports success.
			ResponseStatusHelper.setOkResultStatus(jsonResult);

		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, ex);
			ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		return jsonResult;
	}
}
