/*
 * Serves a REST API over HTTP. Each GET, POST, PUT or DELETE is matched by its path info against a
 * table of URI patterns built once in init. The matching handler receives a request data map and
 * returns a map whose "responseJSON" entry is written back as JSON. Before a handler runs,
 * createRequestData resets the per-request application context, reads form, multipart or JSON/XML
 * input, records user, locale and space details, and runs an entitlement check. A POST can be
 * rerouted to another verb through a method-override header. A failing step writes its own error
 * response and returns null, and callers stop on null.
 */
package com.ibm.bscape.rest.servlet;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidUploadFileSizeException;
import com.ibm.bscape.objects.Space;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.RequestBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContext;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.AttachmentRestHandler;
import com.ibm.bscape.rest.handler.ConfigureRestHandler;
import com.ibm.bscape.rest.handler.DocumentACLRestHandler;
import com.ibm.bscape.rest.handler.DocumentHistoryRestHandler;
import com.ibm.bscape.rest.handler.DocumentOwnerRestHandler;
import com.ibm.bscape.rest.handler.DocumentRestHandler;
import com.ibm.bscape.rest.handler.EmailRestHandler;
import com.ibm.bscape.rest.handler.ExportedZipRestHandler;
import com.ibm.bscape.rest.handler.FolderRestHandler;
import com.ibm.bscape.rest.handler.KeepOnLiveRestHandler;
import com.ibm.bscape.rest.handler.MemberRestHandler;
import com.ibm.bscape.rest.handler.NodeRestHandler;
import com.ibm.bscape.rest.handler.RequestRestHandler;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.SpaceMemberRestHandler;
import com.ibm.bscape.rest.handler.SpaceRestHandler;
import com.ibm.bscape.rest.handler.SpaceRestHandler1;
import com.ibm.bscape.rest.handler.SpacesRestHandler;
import com.ibm.bscape.rest.handler.TeamRestHandler;
import com.ibm.bscape.rest.util.FileUploadUtil;
import com.ibm.bscape.rest.util.RestHandlerHelper;
import com.ibm.bscape.rest.util.URIMatcher;
import com.ibm.bscape.security.SecurityHelper;
import com.ibm.bscape.security.registry.MemberHelperFactory;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.ws.ffdc.FFDCFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * The servlet keeps no per-request fields. Request state lives in the handler returned by
 * getRestHander, the data map, the HTTP session and the application context from
 * ApplicationContextFactory.
 */
public class BScapeRestServlet extends HttpServlet {

	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2006, 2011.";

	/**
	 * Used both as the logger name and as the source class in every log record.
	 */
	private static final String CLASSNAME = BScapeRestServlet.class.getName();
	static final long serialVersionUID = -2004733611942661590L;

	/**
	 * Created with a null resource bundle name, so log messages are written as given rather than
	 * looked up.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public void destroy() {
        // Application shutdown runs before the superclass destroy.
        BScapeServerApp.shutdown();
        super.destroy();
    }

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "doGet");
		}
		// Start time for the elapsed-milliseconds figure logged at FINE when the request ends.
		long lStartTime = System.currentTimeMillis();
		// The user name is used only in the timing log line.
		String strUserName = SecurityHelper.getUserName(request, BScapeServerApp.securityCheck);		
		
		// On a null handler, getRestHander has already written the error response, so the method
		// just returns. The same holds for a null data map below.
		RestHandler h = getRestHander(request, response);
		if (h == null)
			return;

		Map m = this.createRequestData(request, response, h);
		if (m == null)
			return;
		
		try {
			// A DataAccessException or SQLException from the handler is answered with a database
			// error JSON. Any other exception is answered with a generic error JSON.
			Map respMap = h.handleGET(m);

			if (respMap == null) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "doGet", "JSONObject returned by the concrete hanlder was null.");
				RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
				return;
			}

			// Handlers return their output under the "responseJSON" key. A missing entry is
			// answered the same way as a null map.
			JSONObject jsonResp = (JSONObject) respMap.get("responseJSON");
			if (jsonResp == null)
			{
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "doGet", "JSONObject returned by the concrete hanlder was null.");
				RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
				return;
			}

			 // When the handler returns an empty JSON object and the request is either a multipart
			 // download or accepted by RestHandlerHelper.directlyDump, no JSON is written and only
			 // the timing is logged. respMap cannot be empty at this point, since it held the
			 // responseJSON entry.
			 if(( respMap.size() == 0 || jsonResp.size() == 0) && (RestHandlerHelper.isMultiPartDownload(request, h) || RestHandlerHelper.directlyDump(m))){
				long lEndTime = System.currentTimeMillis() - lStartTime;
				String queryString = request.getPathInfo();
				if (logger.isLoggable(Level.FINE)) {					
					logger.logp(Level.FINE, CLASSNAME, "doGet", strUserName + " --- GET: pathInfo:" + queryString + "    handler: " + h.getClass().getName() + " spent " + lEndTime );
				}	
			    if (logger.isLoggable(Level.FINER)) {
					logger.exiting(CLASSNAME, "doGet");
				}	
				return;
			 }
				
			RestHandlerHelper.writeJSONOutput(request, jsonResp, response, request.getLocale());
		} catch (DataAccessException e) {
			
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "doGet", "DataAccessException " + e.getMessage());
			RestHandlerHelper.sendDbErrorJSON(request, response, e, request.getLocale());
		} catch (SQLException e) {
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "doGet","SQLException " + e.getMessage() + "SQL Error code = " + e.getErrorCode() + "SQL State = " + e.getSQLState());
			e.printStackTrace();
			RestHandlerHelper.sendDbErrorJSON(request, response, e, request.getLocale());
		} catch (Exception e) {	
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "doGet", "Exception " + e.getMessage());
			e.printStackTrace();
			RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
		}
		// Timing and exit logging also run after the error paths, since the catch blocks do not
		// return.
		long lEndTime = System.currentTimeMillis() - lStartTime;
		String queryString = request.getPathInfo();
		if (logger.isLoggable(Level.FINE)) {					
			logger.logp(Level.FINE, CLASSNAME, "doGet", strUserName + " --- GET: pathInfo:" + queryString + "    handler: " + h.getClass().getName() + " spent " + lEndTime );
		}	
	    if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "doGet");
		}	    
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "doPost");
		}
		long lStartTime = System.currentTimeMillis();
		String strUserName = SecurityHelper.getUserName(request, BScapeServerApp.securityCheck);
			
		// X-Method-Override is checked first. X-HTTP-Method-Override is read only when the first
		// header is absent.
		String xOverride = request.getHeader("X-Method-Override");
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, "doPost", "X-Method-Override=" + xOverride);
		
		if(xOverride == null) {
			xOverride = request.getHeader("X-HTTP-Method-Override");
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "doPost", "X-HTTP-Method-Override=" + xOverride);
		}
		
		// With an override present, the whole request is re-dispatched to doPut, doDelete or
		// doGet, which do their own handler lookup and data building. Any other value gets a
		// generic error JSON, and the POST path itself never runs. Example: a POST with
		// "X-HTTP-Method-Override: delete" is handled by doDelete, because the comparison ignores
		// case.
		if(xOverride != null){
		  if (xOverride.equalsIgnoreCase("PUT")) {
			doPut(request, response);
		  } else if (xOverride.equalsIgnoreCase("DELETE")){
		    doDelete(request, response);
		  }else if (xOverride.equalsIgnoreCase("GET")){
		  	doGet(request, response);
		  } else {
		  	RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
		  }
		  return;
		}
		
		RestHandler h = getRestHander(request, response);
		if (h == null)
			return;
		
		Map m = this.createRequestData(request, response, h);
		// For SpaceRestHandler1, handlePOST is still called when createRequestData returned null,
		// so that handler receives a null map. Every other handler stops here.
		if (m == null && !(h instanceof SpaceRestHandler1))
			return;		
		Map respMap = h.handlePOST(m);
		String qryStrParam = request.getQueryString();
		// An uploadICD action sent with fromDojo=true is written through writeResponseForUpLoadFF
		// as serialized JSON instead of through writeJSONOutput. This check runs before the null
		// checks below, so it tests for a non-null map and a responseJSON entry itself. Example:
		// query "actionType=uploadICD&fromDojo=true" with a JSON result takes this path.
		if(qryStrParam != null && qryStrParam.indexOf("actionType=uploadICD")>=0 && respMap != null && respMap.get("responseJSON") != null && qryStrParam.indexOf("fromDojo=true")>=0) {
			RestHandlerHelper.writeResponseForUpLoadFF(response,  ((JSONObject) respMap.get("responseJSON")).serialize());
			return;
		}
		if (respMap == null) {
			RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
			return;
		}

		JSONObject jsonResp = (JSONObject) respMap.get("responseJSON");
		if (jsonResp == null)
		{
			RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
			return;
		}

		// As in doGet, an empty JSON object on a multipart download writes nothing. The
		// direct-dump case is not checked for POST.
		if((( respMap.size() == 0 || jsonResp.size() == 0) && RestHandlerHelper.isMultiPartDownload(request, h))){
			 return;
		} else {			
			RestHandlerHelper.writeJSONOutput(request, jsonResp, response, request.getLocale());
		}
			
		// Timing is logged only after the JSON was written; the early returns above skip it.
		long lEndTime = System.currentTimeMillis() - lStartTime;
		String queryString = request.getPathInfo();
		if (logger.isLoggable(Level.FINE)) {					
			logger.logp(Level.FINE, CLASSNAME, "doPost", strUserName + " --- POST: pathInfo:" + queryString + "    handler: " + h.getClass().getName() + " spent " + lEndTime );
		}	
	    if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "doPost");
		}		
	}

	
	/**
	 * The URI table lives in the servlet context. When one is already stored there, it is reused
	 * instead of rebuilt.
	 */
	public void init() throws ServletException {
		try {
			// The lookup uses getMatcherName; the store below uses the same literal that
			// getMatcherName returns.
			URIMatcher matcher = (URIMatcher) getServletContext().getAttribute(
					getMatcherName());
			if (matcher == null) {
				matcher = new URIMatcher();

				matcher.put("space", new SpaceRestHandler());
				matcher.put("space/*", new SpaceRestHandler());
				matcher.put("spaces", new SpacesRestHandler());
				matcher.put("spacec", new SpaceRestHandler1());
				matcher.put("spaces/*/owner", new SpacesRestHandler());
				matcher.put("space/*/members", new SpaceMemberRestHandler());
				matcher.put("space/*/member", new TeamRestHandler());
				matcher.put("space/*/member/*", new TeamRestHandler());
				matcher.put("registry", new TeamRestHandler());
				matcher.put("member/*", new MemberRestHandler());
				matcher.put("member/currentuser", new MemberRestHandler());
				matcher.put("member/currentuser/photo", new MemberRestHandler());
				matcher.put("member/*/photo", new MemberRestHandler());
				matcher.put("space/*/folder/*", new FolderRestHandler());
				matcher.put("space/*/folders", new FolderRestHandler());
				matcher.put("documents", new DocumentRestHandler());
				matcher.put("documents/latestVersion", new DocumentRestHandler());
				matcher.put("documents/dependencies", new DocumentRestHandler());
				matcher.put("document", new DocumentRestHandler());
				matcher.put("document/*", new DocumentRestHandler());
				matcher.put("document/*/checkpoint", new DocumentHistoryRestHandler());
				matcher.put("document/*/histories", new DocumentHistoryRestHandler());
				matcher.put("document/*/owners", new DocumentOwnerRestHandler());
				matcher.put("document/*/access", new DocumentACLRestHandler());				
				matcher.put("document/*/node/*", new NodeRestHandler());
				matcher.put("document/*/nodes", new NodeRestHandler());
				matcher.put("document/*/links", new DocumentRestHandler());
				matcher.put("document/*/node/*/links", new NodeRestHandler());
				matcher.put("document/*/formImage", new DocumentRestHandler());
				matcher.put("permissionRequests", new RequestRestHandler());
				matcher.put("permissionRequest", new RequestRestHandler());
				matcher.put("permissionRequest/*", new RequestRestHandler());
				matcher.put("attachments", new AttachmentRestHandler());
				matcher.put("attachment/*", new AttachmentRestHandler());
				matcher.put("space/*/visiomapping/*", new AttachmentRestHandler());
				matcher.put("visioIcon/*", new AttachmentRestHandler());
				matcher.put("exportedzip/*", new ExportedZipRestHandler());
				matcher.put("keeponlive/*", new KeepOnLiveRestHandler());
				matcher.put("configuration/*", new ConfigureRestHandler());
				matcher.put("pingTurbo/*", new ConfigureRestHandler());
				matcher.put("email", new EmailRestHandler());

				getServletContext().setAttribute("/app/matcher", matcher);
			}
			
			// Application initialisation receives the web application's real root path and the
			// servlet context. It runs whether or not the table was already present.
			BScapeServerApp.init(getServletContext().getRealPath(File.separator),getServletContext() );
			super.init();
		} catch (Exception t) {
			FFDCFilter.processException(t,"com.ibm.bscape.rest.servlet.BScapeRestServlet.init", "567", this);
		}
	}


	/**
	 * Unlike doGet, only DataAccessException and SQLException are caught here.
	 */
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "doPut");
		}
		long lStartTime = System.currentTimeMillis();
		String strUserName = SecurityHelper.getUserName(request, BScapeServerApp.securityCheck);	
		RestHandler h = getRestHander(request, response);
		if (h == null)
			return;
		
		Map m = this.createRequestData(request, response, h);
		if (m == null)
			return;
		
		try {
			Map respMap = h.handlePUT(m);
			if (respMap == null) {
				RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
				return;
			}
			
			JSONObject jsonResp = (JSONObject) respMap.get("responseJSON");
			if (jsonResp == null)
			{
				RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
				return;
			}
			RestHandlerHelper.writeJSONOutput(request, jsonResp, response, request.getLocale());
		} catch (DataAccessException e) {			
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "doPut", "DataAccessException " + e.getMessage());
			RestHandlerHelper.sendDbErrorJSON(request, response, e, request.getLocale());
		} catch (SQLException e) {
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "doPut","SQLException " + e.getMessage() + "SQL Error code = " + e.getErrorCode() + "SQL State = " + e.getSQLState());			
			RestHandlerHelper.sendDbErrorJSON(request, response, e, request.getLocale());
		}
		long lEndTime = System.currentTimeMillis() - lStartTime;
		String queryString = request.getPathInfo();
		if (logger.isLoggable(Level.FINE)) {					
			logger.logp(Level.FINE, CLASSNAME, "doPut", strUserName + " --- PUT: pathInfo:" + queryString + "    handler: " + h.getClass().getName() + " spent " + lEndTime );
		}	
	    if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "doPut");
		}
	}

	protected void doDelete(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "doDelete");
		}
		long lStartTime = System.currentTimeMillis();
		String strUserName = SecurityHelper.getUserName(request, BScapeServerApp.securityCheck);		
		
		RestHandler h = getRestHander(request, response);
		if (h == null)
			return;
		
		Map m = this.createRequestData(request, response, h);
		if (m == null)
			return;
		
		Map respMap = h.handleDELETE(m);
		if (respMap == null) {
			RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
			return;
		}
		// The handler's responseJSON entry is passed straight to writeJSONOutput.
		JSONObject jsonResp = (JSONObject) respMap.get("responseJSON");
		RestHandlerHelper.writeJSONOutput(request, jsonResp, response, request.getLocale());
		long lEndTime = System.currentTimeMillis() - lStartTime;
		String queryString = request.getPathInfo();
		if (logger.isLoggable(Level.FINE)) {					
			logger.logp(Level.FINE, CLASSNAME, "doDelete", strUserName + " --- DELETE: pathInfo:" + queryString + "    handler: " + h.getClass().getName() + " spent " + lEndTime );
		}	
	    if (logger.isLoggable(Level.FINER)) {	
			logger.exiting(CLASSNAME, "doDelete");
		}
	}

	/**
	 * Reads the whole body line by line and joins the lines with no separator, so line breaks are
	 * dropped. For example, a body of "{\"a\":" then "1}" on two lines becomes "{\"a\":1}". The
	 * reader is closed afterwards.
	 */
	protected Object readRequestPayload(HttpServletRequest req)throws IOException {		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "readRequestPayload");
		}
		
		StringBuilder sbBuf = new StringBuilder();
		BufferedReader reader = req.getReader();		
		String line = reader.readLine();
		while (line != null) {
			sbBuf.append(line);
			line = reader.readLine();
		}
		reader.close();
		String string = sbBuf.toString();
		Object jsonIn = null;		
		
		// XML bodies are passed on as the raw string. Every other content type is parsed as JSON.
		if(RestHandlerHelper.isXMLContentType(req)){			
			jsonIn = string;			
		} else {
			jsonIn = parseJSONRequest(string);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "readRequestPayload");
		}		
		return jsonIn;
	}

	private Object parseJSONRequest(String string) throws IOException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "parseJSONRequest");
		}
		Object jsonIn = null;		
			// An empty body yields an empty JSONObject rather than null.
			if (string == null || string.equals("")) {
				jsonIn = new JSONObject();
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "createJSONInput(HttpServletRequest request)", "Created a new empty JSONObject");
			} else {
				
				try {
					if (logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST, CLASSNAME, "createJSONInput(HttpServletRequest request)", "Parsing the input as JSONObject");
					// Parsing as an object is tried first. An IOException from it triggers a
					// second attempt as an array, so "[1,2]" ends up as a JSONArray. An
					// IOException from the array parse leaves this method, and createRequestData
					// answers it with an invalid payload status.
					jsonIn = JSONObject.parse(string);
					if (logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST, CLASSNAME, "createJSONInput(HttpServletRequest request)", "No exception trying to parse the input as JSONObject");
				} catch (IOException e) {
					if (logger.isLoggable(Level.FINEST))
					{
						logger.logp(Level.FINEST, CLASSNAME, "createJSONInput(HttpServletRequest request)", "Parsing the input as JSONArray");
						logger.logp(Level.FINEST, CLASSNAME, "createJSONInput(HttpServletRequest request)", "Incoming JSON = " + string);
					}
					jsonIn = JSONArray.parse(string);
					if (logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST, CLASSNAME, "createJSONInput(HttpServletRequest request)", "No exception trying to parse the input as JSONArray");
				}
			}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "parseJSONRequest");
		}
		return jsonIn;
	}

	
	/**
	 * Chooses the parameter source. Multipart uploads go through FileUploadUtil, and requests with
	 * isForm=true in the query string use the servlet parameters. All other requests get an empty
	 * map.
	 */
	protected Map handleRequest(HttpServletRequest request) throws Exception {
		
		Map parameters = null;
				
		if (ServletFileUpload.isMultipartContent(request)) {
			logger.logp(Level.INFO, CLASSNAME, "handleRequest","multipart request");
			parameters = FileUploadUtil.processFileUploadRequest(request);
		} else if (RestHandlerHelper.checkQueryStringValue(request.getQueryString(), "isForm", "true")){
			logger.logp(Level.INFO, CLASSNAME, "handleRequest","Not multipart, Form request");
			parameters = getMapData(request);
		} else {
			parameters = new HashMap();
		}
		
		return parameters;
	}
	
	/**
	 * Flattens the servlet parameter map. A name with one value maps to that String; a name with
	 * several values keeps the String array. Example: query "a=1&a=2&b=3" gives a mapped to
	 * {"1","2"} and b mapped to "3".
	 */
	private Map getMapData(HttpServletRequest request) {
		Enumeration<String> names;
		Map mapParameters=null;
		
		mapParameters = request.getParameterMap();
	    Map newMap = new HashMap();
		
		names = request.getParameterNames();
		while (names.hasMoreElements()) {
			
			Object element = names.nextElement();
			if (((String[]) mapParameters.get(element)).length > 1) {
				newMap.put(element, (String[])mapParameters.get(element));
			} else {
				newMap.put(element, ((String[])mapParameters.get(element))[0]);
			}
			
		}
		return newMap;

	}
	
	/**
	 * Returns true when the request may proceed. The space id is read from the application
	 * context, so setApplicationContext must run first. With no space id, the check passes. An
	 * unknown id passes as if no space had been given. An existing space passes with its org DN
	 * for site admins and valid users, or for others when failIfNotPassSpaceCheck is false, but
	 * then without the space id. Otherwise an error JSON is sent and false is returned.
	 */
	protected boolean spaceEntitlementCheck(HttpServletRequest request,HttpServletResponse response, Map m, RestHandler h){
		final ApplicationContext ctx = ApplicationContextFactory.getInstance().getAppContext();
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "entitlementCheck","spaceId="+ ctx.getSpaceId()+"  userDN="+ctx.getUserDN());
		}
		boolean boolReturn = false;
		// Site admin status is read from the request here, not from the context.
		boolean bIsSiteAdmin = SecurityHelper.isSiteAdmin(request);
		String strUserCN = (String)m.get("userCN");
		try {
			if (ctx.getSpaceId() != null){ 
				Space space = null;
				space = new SpaceAccessBean().checkSpaceId(ctx.getSpaceId());								
				String strOrgDN = null;
				if (space == null) {
					if (logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST, CLASSNAME,
								"entitlementCheck",
								"spaceId " + ctx.getSpaceId()
										+ " does not exist in database, let it pass and pretent space not passed in");
					// The user's owning org takes the place of the space's org. The space id is
					// removed from the handler and the data map, while the application context
					// keeps its space id.
					strOrgDN = MemberHelperFactory.getInstance().getOwningOrgDN(request);
					boolReturn = true;
					m.put("org_dn",strOrgDN);
					h.setSpaceId(null);
					m.remove("spaceId");						
				} else { 	//if space exists, then check user affiliation
					strOrgDN = space.getOrgDN();
					// Stored under SPACE_OBJECT before the access test, so it is present whether
					// or not access is granted below.
					m.put("SPACE_OBJECT",space);						
					if ( bIsSiteAdmin ||  SecurityHelper.checkValidUser(ctx.getUserDN(),ctx.getSpaceId(), request.getSession()) ){
						boolReturn = true;
						m.put("org_dn",strOrgDN);			
					} else {
						// failIfNotPassSpaceCheck decides whether a user who fails the check is
						// rejected or let through without the space.
						if (!RestHandlerHelper.failIfNotPassSpaceCheck(request)){								
							boolReturn = true;
							if (logger.isLoggable(Level.FINEST))
								logger.logp(Level.FINEST, CLASSNAME,
										"entitlementCheck",
										"User " + (String) ctx.getUserDN()
												+ " "
												+ "has no access to space "
												+ ctx.getSpaceId()
												+ " --- "
												+ space.getName() + ", but failIfNotPassSpaceCheck is set to false.");
							m.put("org_dn",strOrgDN);
							h.setSpaceId(null);
							m.remove("spaceId");
						} else {
							if (logger.isLoggable(Level.SEVERE))
								logger.logp(Level.SEVERE, CLASSNAME,
										"entitlementCheck",
										"User " + strUserCN
												+ " "
												+ "("
												+ ctx.getUserDN()
												+ ") "
												+ "has no access to space "
												+ ctx.getSpaceId()
												+ " --- "
												+ space.getName());
							// The error names the user's CN and the space name. boolReturn stays
							// false.
							RestHandlerHelper.sendTeamMErrorJSON(request, response, new Object[] { strUserCN, space.getName() }, request.getLocale());
						}							
					}
					
				}					
				// Overwrites the org DN that setApplicationContext placed in the context. This
				// runs on every branch that has a space id, including the rejected one.
				ApplicationContextFactory.getInstance().getAppContext().setOrgDN(strOrgDN);
			} else {
				boolReturn = true;
			}
		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "entitlementCheck",
						"SQLException: " + e.getMessage());
			// A database failure sends a database error JSON, and the method returns false.
			RestHandlerHelper.sendDbErrorJSON(request, response, e, request.getLocale());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "entitlementCheck","spaceId="+ ctx.getSpaceId()+"  userDN="+ctx.getUserDN()+" ---  return: "+boolReturn);
		}
		return boolReturn;
	}

	/**
	 * Builds the request data map for the handler and performs the entitlement check.
	 * Returns null if the request could not be processed.
	 */
	protected Map<String, Object> createRequestData(HttpServletRequest request,
			HttpServletResponse response, RestHandler h) throws IOException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createRequestData");
		}

		// Must come first: it resets the application context and records the REST version before
		// later steps fill the context.
		setRestVersion();
		
		// Runs before the session values below are read, so user data cached for a different
		// principal is cleared first.
		cleanupCache(request);
		Object jsonIn = null;
		Map m;
		try {
			m = this.handleRequest(request);
			// The parameter map reaches the handler only here, through setParameterMap.
			h.setParameterMap(m);
		} catch (InvalidUploadFileSizeException e) {
			// The fromDojo flag is passed to the bad-request error writer. The message BCSP2086E
			// carries the maximum upload size.
			final boolean bIsFormReq = RestHandlerHelper.checkQueryStringValue(request.getQueryString(), "fromDojo", "true");
			RestHandlerHelper.sendBadRequestErrorJSON(request, response, Messages.getMessage("BCSP2086E", new Object[] { Long.valueOf(BScapeServerApp.getMaxUploadSize()) },request.getLocale()),request.getLocale(),bIsFormReq);
			return null;
		} catch (Exception e1) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "createRequestData",
						"Exception: " + e1.getMessage());
			e1.printStackTrace();
			RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
			return null;
		}

		// The data map given to the handler is this new JSONObject. The parameters read above are
		// not copied into it.
		m = new JSONObject();
		
		String queryStr = RestHandlerHelper.safeDecode( request.getQueryString() );
		m.put("queryString", queryStr);
		String strRequestURI = null;
		// Both branches decode the request URI. When isRunInWAS is false, the URI is also cut to
		// start at the fixed segment searched for, if that segment appears after position 0.
		// Example: "/a/<segment>/x" becomes "/<segment>/x", while a URI that starts with the
		// segment is left unchanged.
		if (BScapeServerApp.isRunInWAS()) {
			strRequestURI = RestHandlerHelper.safeDecode(request.getRequestURI());
		} else {
			strRequestURI = RestHandlerHelper.safeDecode(request.getRequestURI());
			int iBlegStart = strRequestURI.indexOf("/BusinessLeader");
			if (iBlegStart > 0) {
				strRequestURI = strRequestURI.substring(iBlegStart);
			}
		}
		
		m.put("requestUri", strRequestURI);
		m.put("scheme", String.valueOf(request.getScheme()));
		m.put("serverName", String.valueOf(request.getServerName()));
		m.put("serverPort", String.valueOf(request.getServerPort()));
		m.put("context root", request.getContextPath());
		m.put("User-Agent", request.getHeader("User-Agent"));
		
		// Multipart bodies are handled by the upload parsing above, so "payload" is set only for
		// other requests. A read or parse failure is answered with an invalid payload status.
		if (!ServletFileUpload.isMultipartContent(request)) {
			try {
				jsonIn = readRequestPayload(request);
				m.put("payload", jsonIn);
			} catch (Exception e) {
				e.printStackTrace();
				if (logger.isLoggable(Level.SEVERE))
					logger.logp(Level.SEVERE, CLASSNAME, "createRequestData",
							"Exception: " + e.getMessage());				
				RestHandlerHelper.setInvalidPayloadJSONStatus(request, response, request.getLocale());
				return null;
			}
		}

		String strQuery = (String) m.get("queryString");

		// get accept language and then set it into the requestMap
		String localeString = request.getLocale().toString();
		// Both keys hold the same locale string, such as "en_US".
		m.put("localeJava", localeString);
		m.put("locale", localeString);

		try {
			// prefer the user values cached in the session, otherwise ask the member helper
			String userDN = (String)request.getSession().getAttribute("userdn");
			if (userDN == null )
				userDN = MemberHelperFactory.getInstance().getUserDN(request);
			
			String userCN = (String)request.getSession().getAttribute("userCN");
			if (userCN == null )
				userCN = MemberHelperFactory.getInstance().getUserName(request);
			
			// userPrincipleName and email come only from the session and may be null. email is
			// added to the map only when present.
			String userPrincipleName = (String)request.getSession().getAttribute("userPrincipleName");
			String userEmail = (String)request.getSession().getAttribute("email");
			if (userEmail != null){
				m.put("email", userEmail);
			}
			
			m.put("userdn", userDN);
			m.put("userCN", userCN);
			m.put("userPrincipleName", userPrincipleName);
			// The space id is derived from the map built so far. It is given to both the handler
			// and the map before the context is filled.
			String strSpaceId = RestHandlerHelper.getSpaceID(m);
			h.setSpaceId(strSpaceId);
			m.put("spaceId", strSpaceId);
			
			// Must run before the context's site admin flag is read below and before the
			// entitlement check, because both read the application context.
			setApplicationContext(m, request);
			
			boolean bIsSiteAdmin = ApplicationContextFactory.getInstance().getAppContext().isSiteAdmin();
			
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME,
						"createRequestData",
						"isSiteAdmin=" + bIsSiteAdmin);
			
			h.setSiteAdmin(bIsSiteAdmin);
			// Stored as the string "true" or "false".
			if (bIsSiteAdmin)
				m.put("siteAdmin", "true");
			else
				m.put("siteAdmin", "false");
			
			// A failing check has already written its own error response.
			if (!entitlementCheck(request, response, m, h))
			{				
				return null;
			}
			
			// The org list is set only after entitlement passes. An exception from it is answered
			// with a generic error JSON.
			setAllOrgsForCurrentUser(userDN, m, bIsSiteAdmin,request);			
			
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "createRequestData",
						"Exception: " + e.getMessage());
			RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
			return null;
		}
		
		// User groups are added only when security checking is on.
		if (BScapeServerApp.securityCheck)
			addUserGroupsRequired(m, request, h);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createRequestData", "request data: "
					+ m.toString());
		}
		
		return m;
	}
	
	/**
	 * get the corresponding RestHandler for current request
	 */
	protected RestHandler getRestHander(HttpServletRequest request,
			HttpServletResponse response) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getRestHander");
		}
		// The servlet path info is the string matched against the patterns.
		String queryString = request.getPathInfo();
		URIMatcher matcher = (URIMatcher) getServletContext().getAttribute(getMatcherName());
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, "getRestHander","pathinfo:" + queryString);

		// A missing table, as happens when init failed before storing it, is answered with a
		// generic error JSON.
		if (matcher == null) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "getRestHander",
					"URIMatcher returned a null matcher for "+queryString);

			RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());

			return null;
		}

		URIMatcher.MatchResult mr = matcher.match(queryString);

		// A path that matches no pattern gets a URI-not-supported status.
		if (mr == null) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "getRestHander",
					"MatchResult was null for "+queryString);

			RestHandlerHelper.setURINotSupportedStatus(request, response, queryString, request.getLocale());

			return null;
		}
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, "getRestHander",
				"MatchResult ------------- =  "+mr);

		// The handler comes from the match result and is then bound to this request's locale,
		// request and response.
		RestHandler h = (RestHandler) mr.getNewTargetInstance();

		if (h == null) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "getRestHander",
						"URIHandler was null for "+queryString);

			RestHandlerHelper.setURINotSupportedStatus(request, response, queryString, request.getLocale());

			return null;
		}
		h.setLocale(request.getLocale());
		h.setRequest(request);
		h.setResponse(response);
		if (logger.isLoggable(Level.FINEST)) 
			logger.logp(Level.FINEST, CLASSNAME, "getRestHander","URIHandler h = "+h);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getRestHander", "find handler: "
					+ h.getClass().getName());
		}

		return h;
	}
		
	protected void addUserGroupsRequired(Map m, HttpServletRequest request, RestHandler h){
		//only for get space list, get all the ldap nodes
		if ( h instanceof SpacesRestHandler ){
			String userdn = (String)m.get("userdn");
			Collection allLDAPNodes = SecurityHelper.collectLDAPHierarchy(userdn, request.getSession());
			if (allLDAPNodes.size() > 0){
				JSONArray jsonArray = new JSONArray();
				Iterator iter = allLDAPNodes.iterator();
				while(iter.hasNext()) {
					jsonArray.add(iter.next());
				}
				
				m.put("userGroups", jsonArray);
			}
		}
	}

	protected void cleanupCache(HttpServletRequest request) {
		String strUserName = SecurityHelper.getUserName(request,
				BScapeServerApp.securityCheck);
		String userPrinciName = (String) request.getSession().getAttribute("userPrincipleName");
		// Compares the principal name cached in the session with the current user name. If either
		// is null or the two match, the session is left alone. Otherwise the cached user data is
		// removed, along with every session attribute whose name starts with GC_ or T_FORM_.
		if ((userPrinciName == null ) || (strUserName == null) || (userPrinciName.equals(strUserName) )) {
			return;
		}
		request.getSession().removeAttribute("userdn");
		request.getSession().removeAttribute("userCN");
		request.getSession().removeAttribute("email");
		request.getSession().removeAttribute("allOrgsForUser");
		request.getSession().removeAttribute("userPrincipleName");
		Enumeration e=request.getSession().getAttributeNames();
		while(e.hasMoreElements()){
			String str=(String)e.nextElement();
			if(str.startsWith("GC_") || str.startsWith("T_FORM_")){
				request.getSession().removeAttribute(str);
			 }
		}
		
	}


	
	/**
	 * Check to see if the user is entitled to access the requested home space resource.
	 */
	protected boolean homeSpaceEntitlementCheck(String resourceId, HttpServletRequest request,HttpServletResponse response){
		String className = BScapeRestServlet.class.getName();
		String methodName = "homeSpaceEntitlementCheck";
		ApplicationContext ctx = ApplicationContextFactory.getInstance().getAppContext();
		
		// Without a space id in the context, the check passes at once.
		if (ctx.getSpaceId() == null) {
			return true;
		}
		
		Connection connection = null;
		boolean boolReturn = true;
		try {
			
			// The connection is used only by the pending-access query and is closed in finally on
			// every path.
			connection = DBConnectionFactory.getInstance().getConnection();
			if(resourceId != null){
				// When a resource id is given, the user must own that document. The user DN is
				// lowercased before each lookup.
				if(!(new DocOwnershipsAccessBean().isDocOwner(ctx.getUserDN().toLowerCase(), resourceId))){
					boolReturn = false;
				}
			}
			
			// The user must also have pending access in the space. Failing either test sends an
			// error JSON and returns false; for example, a document owner without pending access
			// is still refused.
			if(!(new RequestBean().hasPendingAccess(ctx.getSpaceId(), ctx.getUserDN().toLowerCase(), connection))){
				boolReturn = false;
			}	
			if (!boolReturn)
				RestHandlerHelper.sendErrorJSON(request, response, request.getLocale());
		
		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, className, methodName, "SQLException: " + e.getMessage());

			// A database failure sends a database error JSON and returns false.
			RestHandlerHelper.sendDbErrorJSON(request, response, e, request.getLocale());
			
			boolReturn = false;
		} finally {
			if (connection != null)
				DBConnectionFactory.getInstance().closeConnection(connection);
		}
		return boolReturn;
	}
	
	/**
	 * get the name of the Matcher
	 */
	protected String getMatcherName(){
		return "/app/matcher";
	}
	
	/**
	 * If not site_admin and securityCheck is true,set the orgDNs for the current user
	 */
	protected void setAllOrgsForCurrentUser(String strUserDN, Map<String,Object>m, boolean bIsSiteAdmin,HttpServletRequest request) throws SQLException {
		//get allOrgsForUser for request other than site admin
			if (!bIsSiteAdmin && BScapeServerApp.securityCheck) {
				// Site admins with security on get no allOrgsForUser entry. Other users reuse the
				// session list unless it is missing or empty; in that case it is looked up again
				// and cached when the result is not null.
				JSONArray allOrgsForUser = (JSONArray)request.getSession().getAttribute("allOrgsForUser");
				if (allOrgsForUser == null || allOrgsForUser.size()==0 ) {
					allOrgsForUser = SecurityHelper.getAllOrgDNsByUserDN(strUserDN);
					if (allOrgsForUser != null)
						request.getSession().setAttribute("allOrgsForUser", allOrgsForUser);
					else
						allOrgsForUser = new JSONArray();
				}
				// An empty list falls back to one entry: the user's owning org in lower case.
				if (allOrgsForUser.size()==0 ) {
					allOrgsForUser.add(MemberHelperFactory.getInstance().getOwningOrgDN(request).toLowerCase());
				}
				m.put("allOrgsForUser", allOrgsForUser);
			} else if(!BScapeServerApp.securityCheck) { //for non-secuirty user, just put current org in
				JSONArray allOrgsForUser = new JSONArray();
				allOrgsForUser.add(MemberHelperFactory.getInstance().getOwningOrgDN(request).toLowerCase());
				m.put("allOrgsForUser", allOrgsForUser);
			}
	}
	
	/**
	 * set the rest version, REST API versioning
	 */
	protected void setRestVersion() {
		// The factory is reset before the version is stored. createRequestData calls this first,
		// so the rest of the context is filled after the reset.
		ApplicationContextFactory.getInstance().reset();
		ApplicationContextFactory.getInstance().getAppContext().setRestVersion(getRestVersion());

	}
	
	/**
	 * the REST API version
	 */
	protected String getRestVersion(){
		// It is protected, so a subclass can report another version.
		return "v1";
	}
	
	/**
	 * initial other items in ApplicationContext
	 */
	protected void setApplicationContext(Map<String,Object> m, HttpServletRequest request) {
		
		ApplicationContext ctx = ApplicationContextFactory.getInstance().getAppContext();
		ctx.setLocale(request.getLocale());
		
		//initial project id		
		String strProjectId = RestHandlerHelper.getProjectIdFromURI(m);
		if (strProjectId == null)
			strProjectId = RestHandlerHelper.getParameterFromQueryString(
					request.getQueryString(), "projectId");
		if (strProjectId != null)
			ctx.setProjectId(strProjectId);

		//initial branch id
		String strBranchId = RestHandlerHelper.getBranchIdFromURI(m);
		if (strBranchId == null)
			strBranchId = RestHandlerHelper.getParameterFromQueryString(
					request.getQueryString(), "branchId");
		if (strBranchId != null)
			ApplicationContextFactory.getInstance().getAppContext().setBranchId(strBranchId);	
		
		//initial poId
		String strPoId = RestHandlerHelper.getParameterFromQueryString(
				request.getQueryString(), "poId");
		// poId is stored even when absent, which sets null. poVersionId below is stored only when
		// present.
		ctx.setPoId(strPoId);

		//initial poVersionId
		String strPoVersionId = RestHandlerHelper.getParameterFromQueryString(
				request.getQueryString(), "poVersionId");
		if (strPoVersionId != null){
			ctx.setPoVersionId(strPoVersionId);
		} 
		
		//initial snapshot id
		String strSnapshotId = RestHandlerHelper.getSnapshotIdFromURI(m);
		if (strSnapshotId == null)
			strSnapshotId = RestHandlerHelper.getParameterFromQueryString(request.getQueryString(), "snapshotId");
		ctx.setSnapshotId(strSnapshotId);
		
		String folderId = RestHandlerHelper.getParameterFromQueryString(request.getQueryString(), "folderId");
		ctx.setFolderId(folderId);
		
		
		//initial history ID
		String docHistoryStr = RestHandlerHelper.getParameterFromQueryString(request.getQueryString(), "docHistory");
		// A docHistory value that does not parse as a long is not stored.
		if (docHistoryStr != null) {
			try {
				ctx.setDocHistory(Long.parseLong(docHistoryStr));
			} catch (Exception e) {
				//do nothing
			}
		}
		
		//initial review ID
		String reviewId = RestHandlerHelper.getParameterFromQueryString(request.getQueryString(), "reviewId");
		ctx.setReviewId(reviewId);
		ctx.setUserDN((String) m.get("userdn"));
		ctx.setUserName((String) m.get("userCN"));
		String email = (String) m.get("email");
		ctx.setUserEmail(email);
		//for V3, set the ORG to hard-coded, use projectId for spaceId
		if ( ApplicationContextFactory.getInstance().isV3() ){
			if (strProjectId == null)  //space
				ctx.setSpaceId((String) m.get("spaceId"));
			else  //project
				ctx.setSpaceId(strProjectId);
			ctx.setOrgDN("ou=businessleader,o=bpm,dc=ibm,dc=com");   
		} else {
			ctx.setSpaceId((String) m.get("spaceId"));
			ctx.setOrgDN((String) m.get("org_dn"));
		}
		// Site admin status and the user's LDAP user and group set come from the request and
		// session, not from the map.
		ctx.setSiteAdmin(SecurityHelper.isSiteAdmin(request));
		ctx.setUserAndGroups(SecurityHelper.collectLDAPHierarchy(ctx.getUserDN(), request.getSession()));
	}
	
	/**
	 * If homespace document then perform homespace entitlement check; otherwise perform
	 * space entitlement check.
	 */
	protected boolean entitlementCheck(HttpServletRequest request,HttpServletResponse response, Map m, RestHandler h) {
		String queryStr = (String) m.get("queryString");

		//Perform entitlement check based on provided query string
		if(queryStr != null && (queryStr.indexOf("homeSpace=true") != -1)) {
			if(!ApplicationContextFactory.getInstance().getAppContext().isSiteAdmin()){		
				String[] queryParams = queryStr.split("&");
				String resourceId = null;
				// Example: "homeSpace=true&resourceId=abc" splits into two parts, and resourceId
				// becomes "abc". The value is everything after the first 11 characters of a part
				// containing "resourceId". When several parts contain it, the last one wins.
				for(int i = 0; i < queryParams.length; i++)	{
					if(queryParams[i].indexOf("resourceId") != -1){	
						resourceId = queryParams[i].substring("resourceId=".length(),queryParams[i].length());			
					}
				}
			
				if(!homeSpaceEntitlementCheck(resourceId, request, response))
					return false;
			}
		} else if (!spaceEntitlementCheck(request, response, m, h) && !(h instanceof SpaceRestHandler1)) {
			return false;
		}
		
		return true;
	}
}
