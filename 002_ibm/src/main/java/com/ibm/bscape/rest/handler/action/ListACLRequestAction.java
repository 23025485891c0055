/*
 * Returns one page of ACL requests for the calling user as JSON. It reads the user DN and
 * site-admin flag from the inputs, and reads the row window and request state from the query
 * string. A bad window is rejected with HTTP 400. Otherwise RequestBean fills a list and returns a
 * count. Each request is converted by JavaBean2JSONHelper with the caller's locale, and the result
 * is sent as payload.requests together with payload.totalRows.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.objects.ACLRequest;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.RequestBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.net.HttpURLConnection;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ListACLRequestAction extends AbstractAction {
	private static final String CLASSNAME = ListACLRequestAction.class.getName();
	protected static Logger logger = Logger.getLogger(ListACLRequestAction.CLASSNAME,null);
	
	public ListACLRequestAction(RestHandler handler) {
		super(handler);
	}

	@SuppressWarnings("unchecked")
	@Override
	public JSONObject execute(JSONObject inputs) {
		
		final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER) ) logger.entering(CLASSNAME, METHODNAME);
		
		JSONObject jsonResult = new JSONObject();
	    // Get the user DN
	    String userDn=(String)inputs.get("userdn");   
	    String strSiteAdmin = (String)inputs.get("siteAdmin");
	    // Only the exact string "true" makes the caller a site admin; any other value, such as
	    // "TRUE" or "yes", is treated as false.
	    boolean isSiteAdmin = strSiteAdmin.equals("true");
	    String strFirstRow = (String)getQueryStringMap().get("firstRow");
	    String strLastRow = (String)getQueryStringMap().get("lastRow");
	    int firstRow =1;
	    int lastRow=1;
	    // A missing or non-numeric firstRow or lastRow makes parseInt throw NumberFormatException,
	    // since parseInt(null) throws it too, and the request ends with HTTP 400.
	    try {
	    	firstRow = Integer.parseInt(strFirstRow);
	    	lastRow = Integer.parseInt(strLastRow);
	    } catch (NumberFormatException e) {
      	  
    	  ResponseStatusHelper.setErrorCode(jsonResult,
                  Messages.getMessage("BCSP2028E", new Object[]{"firstRow or lastRow"},getLocale()), HttpURLConnection.HTTP_BAD_REQUEST);
    	  return jsonResult;
	    }
	    // Rows count from 1 and firstRow may equal lastRow. For example firstRow=3, lastRow=3
	    // passes, while firstRow=5, lastRow=3 or firstRow=0 gets the same 400 message.
	    if(firstRow<1 || lastRow<1 || firstRow>lastRow) {
	    	  ResponseStatusHelper.setErrorCode(jsonResult,
	                  Messages.getMessage("BCSP2028E", new Object[]{"firstRow or lastRow"},getLocale()), HttpURLConnection.HTTP_BAD_REQUEST);
	    	  return jsonResult;
	    }
	    try {
	    String requestState = (String)getQueryStringMap().get("requestState");
	    RequestBean rb = new RequestBean();
	
	    Vector<ACLRequest> aclRequests = new Vector<ACLRequest>();
		//execute database retrieval  
		int totalRows= rb.retrieveRequestsWithPagination(aclRequests, userDn, requestState, isSiteAdmin,firstRow,lastRow);
		//build result
		JSONArray jsonArray = new JSONArray();
		
		for (int i = 0; i < aclRequests.size(); i++) {
			ACLRequest aclReq = aclRequests.get(i);
			JSONObject requestJSON = JavaBean2JSONHelper.getJSONObject(aclReq,getLocale());
			jsonArray.add(requestJSON);
		}
	
		JSONObject payload = new JSONObject();
		payload.put("totalRows", totalRows);
		payload.put("requests", jsonArray);
		jsonResult.put("payload", payload);
		ResponseStatusHelper.setOkResultStatus(jsonResult);
		
	    } catch (Exception ex) {
	    	if(logger.isLoggable(Level.SEVERE) ) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null,ex);	
	    	ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
	    }
	    
	    if(logger.isLoggable(Level.FINER) ) logger.exiting(CLASSNAME, METHODNAME,"return: " + jsonResult.toString());
		return jsonResult;
	}	
}
