/*
 * Serves version 2 of the REST API by matching the request to a RestHandler and sending its result
 * back as JSON or XML. The request's content type picks the format: JSON requests go through
 * createRequestJSON and get JSON output or an error JSON, while XML requests go through
 * createRequestMap, a cast to XMLRestHandler, and writeXMLResponse. A POST that carries a
 * method-override header is passed on to doPut, doDelete or doGet. init builds the URI-to-handler
 * table once and stores it in the servlet context under the key from getMatcherName, where
 * getRestHander can look it up.
 */
package com.ibm.bscape.rest.servlet;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.BPMN20RestHandler;
import com.ibm.bscape.rest.handler.DocumentV2RestHandler;
import com.ibm.bscape.rest.handler.ICDRestHandler;
import com.ibm.bscape.rest.handler.MeasureRestHandler;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.XMLRestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.RestHandlerHelper;
import com.ibm.bscape.rest.util.URIMatcher;
import com.ibm.bscape.security.SecurityHelper;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * REST servlet (version 2).
 */
public class BScapeRestV2Servlet  extends BScapeRestServlet {
	
	private static final long serialVersionUID = 5173913577349293503L;
	
	/**
	 * Copyright statement.
	 */
	public static final String COPYRIGHT = "(C) Copyright Acme 2006, 2009.";

	// ------- Logging 
	/**
	 * The class name.
	 */
	private static final String CLASSNAME = BScapeRestV2Servlet.class.getName();
	/**
	 * Logger.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Writes out the XML to the servlet response. 
	 * @param response The HttpServletResponse to send back in the Response
	 * @param result The response in XML back to caller
	 * @throws IOException
	 */
	private void writeXMLResponse(HttpServletResponse response, String result) throws IOException {
		// A null result, from a failed handler or a null request map, writes no body, so the
		// response keeps whatever status was set before.
		if (result == null)
			return ;
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/xml");    	
		// An Expires value of -1 is not a valid date, and HTTP clients treat it as already
		// expired, so they do not cache the result.
		response.addHeader("Expires", "-1");
		Writer writer = response.getWriter();
		writer.write(result);   
		writer.flush();
	}
	 
	/**
	 * Process the HTTP GET method
	 * @param request HttpServletRequest object
	 * @param response HttpServletResponse object
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		final String METHODNAME = "doGet";
		if (logger.isLoggable(Level.FINER)) 
	    	logger.entering(CLASSNAME, "doGet");
		
		long startTime = System.currentTimeMillis();
		// The user name is used only in the FINEST timing message at the end.
		String userName = SecurityHelper.getUserName(request, BScapeServerApp.securityCheck);
		// determine the RestHandler for the request       	
		RestHandler rsh = getRestHander(request,response);
		// Without a handler there is nothing more to do, and no timing is logged.
		if (rsh == null) return;
		// pass the response to the handler
		rsh.setResponse(response);

		// The XML branch casts the handler to XMLRestHandler, so a handler of another type fails
		// with a ClassCastException that the catch turns into a 500 status.
		boolean handleAsXML = RestHandlerHelper.isXMLContentType(request);

		if(handleAsXML == false){
			// create RequestMap
			JSONObject jOb = createRequestJSON(request, response, rsh);
			// A null request JSON ends the request here, before any handler call.
			if(jOb == null) return;

			try {
				
				// call RestHandler for GET
				JSONObject responseJOb = rsh.handleGET(jOb);

				// The handler's null is answered with the generic error JSON, not an empty body.
				if (responseJOb == null){
					if (logger.isLoggable(Level.FINE)) {
						logger.logp(Level.FINE, CLASSNAME, METHODNAME, "JSONObject returned by the concrete hanlder was null.");
					}
					RestHandlerHelper.sendErrorJSON(request, response,request.getLocale());
					return;
				} 

				// An empty result is written as "{}" unless the request is a multipart download or
				// the request JSON asks to be dumped directly.
				if( responseJOb.size() == 0 
						&& (  RestHandlerHelper.isMultiPartDownload(request,rsh)
								|| RestHandlerHelper.directlyDump(jOb)
						)
				){
					// empty result of a download: no JSON output is written
				}
				else {
					RestHandlerHelper.writeJSONOutput(request, responseJOb, response,request.getLocale());
				}

			} catch (DataAccessException e) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME, METHODNAME, new StringBuilder("DataAccessException ").append(e.getMessage()).toString());
				}
				
				// Database failures get the database error JSON, which is given the exception,
				// while any other failure gets the generic error JSON.
				RestHandlerHelper.sendDbErrorJSON(request,response,e,request.getLocale());
			
			} catch (SQLException e) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME, METHODNAME, new StringBuilder("SQLException ").append(e.getMessage()).append("SQL Error code = ").append(e.getErrorCode()).append("SQL State = ").append(e.getSQLState()).toString());
				}
				e.printStackTrace();

				RestHandlerHelper.sendDbErrorJSON(request,response,e,request.getLocale());
			
			} catch(Exception e){
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME, METHODNAME, new StringBuilder("Exception ").append(e.getMessage()).toString());
				}

				e.printStackTrace();

				RestHandlerHelper.sendErrorJSON(request, response,request.getLocale());
			}
		}
		else{ // handleAsXML == true

			// create RequestMap
			HashMap<String, Object> input = createRequestMap(request, response, rsh);
			String value = null;

			// do service
			try {
				// With a null map, value stays null and writeXMLResponse writes nothing.
				if(input != null)
					value = ((XMLRestHandler)rsh).handleGET(input);
			}
			catch(Exception e) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME, METHODNAME, new StringBuilder("Exception ").append(e.getMessage()).toString());
				}

				e.printStackTrace();
				// Sets status 500, carrying the exception message.
				ResponseStatusHelper.setErrorCode(e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR,response);
				value = null;
			}

			// output XML
			writeXMLResponse(response, value);
		}
		

		// Early returns above skip this timing log.
		long endTime = System.currentTimeMillis();
		long spent = endTime-startTime;
		String pathInfo = request.getPathInfo();
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, new StringBuilder(String.valueOf(userName)).append(" --- GET: pathInfo:").append(pathInfo).append("    handler: ").append(rsh.getClass().getName()).append(" spent ").append(spent).toString());
		}
	 	
		if (logger.isLoggable(Level.FINER)) 
	    	logger.exiting(CLASSNAME, "doGet");
	}
	
	/**
	 * Process the HTTP POST method
	 * @param request HttpServletRequest object
	 * @param response HttpServletResponse object
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		final String METHODNAME = "doPost";
		if (logger.isLoggable(Level.FINER)) 
			logger.entering(CLASSNAME, "doPost");

		long startTime = System.currentTimeMillis();
		
		String userName = SecurityHelper.getUserName(request, BScapeServerApp.securityCheck);

		// X-Method-Override wins over X-HTTP-Method-Override, which is read only when the first
		// header is missing; for example a POST with "X-HTTP-Method-Override: delete" reaches
		// doDelete.
		String xmo = request.getHeader("X-Method-Override");
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, new StringBuilder("X-Method-Override=").append(xmo).toString());
		}
		if(xmo == null){
			xmo = request.getHeader("X-HTTP-Method-Override");
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, new StringBuilder("X-HTTP-Method-Override=").append(xmo).toString());
			}
		}
		if(xmo != null){
			// PUT, DELETE and GET are matched in any case. Any other value
			// reaches the return below and the POST is not processed.
			if(xmo.equalsIgnoreCase("PUT"))
				doPut(request,response);
			else if(xmo.equalsIgnoreCase("DELETE"))
				doDelete(request,response);
			else if(xmo.equalsIgnoreCase("GET"))
				doGet(request,response);
			// An overridden request is logged and timed by the method it was passed to, not here.
			return;
		}

		// determine the RestHandler for the request       	
		RestHandler rsh = getRestHander(request,response);
		if (rsh == null) return;
		rsh.setResponse(response);

		boolean handleAsXML = RestHandlerHelper.isXMLContentType(request);

		if(handleAsXML){
			// create RequestMap
			HashMap<String, Object> input = createRequestMap(request, response, rsh);
			String value = null;

			// do service
			try {
				if(input != null)
					value = ((XMLRestHandler)rsh).handlePOST(input);
			}
			catch(Exception e) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME, METHODNAME, new StringBuilder("Exception ").append(e.getMessage()).toString());
				}

				e.printStackTrace();
				ResponseStatusHelper.setErrorCode(e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR,response);
				value = null;
			}

			// output XML
			writeXMLResponse(response,value);
		}
		else{

			// create valid JSON
			JSONObject jOb = createRequestJSON(request, response, rsh);
			if(jOb == null) return;

			// call RestHandler for POST
			JSONObject responseJOb = rsh.handlePOST(jOb);

			if (responseJOb == null){
				RestHandlerHelper.sendErrorJSON(request, response,request.getLocale());
				return;
			}

			// Unlike GET, the direct-dump flag is not checked, so an empty result is written as
			// JSON unless the request is a multipart download.
			if( responseJOb.size() == 0 
					&& RestHandlerHelper.isMultiPartDownload(request, rsh)  // multipart download: nothing to write
				){
				// Returning here also skips the timing and exit logs.
				return;
			} else {
				RestHandlerHelper.writeJSONOutput(request, responseJOb, response,request.getLocale());
			}
		}
	 	
		long endTime = System.currentTimeMillis();
		long spent = endTime-startTime;
		String pathInfo = request.getPathInfo();
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, new StringBuilder(String.valueOf(userName)).append(" --- POST: pathInfo:").append(pathInfo).append("    handler: ").append(rsh.getClass().getName()).append(" spent ").append(spent).toString());
		}
		if (logger.isLoggable(Level.FINER)) 
			logger.exiting(CLASSNAME, "doPost");
	}
	
	/**
	 * Initialize the servlet
	 */
	public void init() throws ServletException {
		try{
			// The matcher is shared through the servlet context, so if one is already stored under
			// this key it is reused and not rebuilt.
			URIMatcher matcher = (URIMatcher)getServletContext().getAttribute(getMatcherName());
			if(matcher == null){
				matcher = new URIMatcher();

				// resources
				matcher.put("document",       new DocumentV2RestHandler());
				// Each pattern gets its own handler instance, even where several patterns map to
				// the same handler class.
				matcher.put("document/*",     new DocumentV2RestHandler());
				matcher.put("documents",      new DocumentV2RestHandler());
				matcher.put("document/*/BPMN20", new BPMN20RestHandler());
				matcher.put("documents/BPMN20", new BPMN20RestHandler() );
				matcher.put("documents/BPMN20/*", new BPMN20RestHandler() );
				matcher.put("document/*/ICD", new ICDRestHandler());
				matcher.put("documents/ICD", new ICDRestHandler() ); 
				matcher.put("documents/ICD/*",new ICDRestHandler() ); 
				matcher.put("measures/*", new MeasureRestHandler());

				// Only a matcher built here is stored, so it is created once per context key.
				getServletContext().setAttribute(getMatcherName(), matcher);
			}
		} catch(Exception e){
			// Any failure is only printed, so init still succeeds and no matcher may be stored.
			e.printStackTrace();
		}
	}

	/**
	 * A subclass can override this key to keep its own matcher table apart from this one.
	 */
	protected String getMatcherName() {
		return "/app/matcher/v2";
	}	
	
	/**
	 * Returns the incoming request parameters into a HashMap.
	 * @param request HttpServletRequest object
	 * @param response HttpServletResponse object
	 * @param rsh The RestHandler
	 * @return A HashMap with the incoming request parameters
	 * @throws IOException
	 */
	protected HashMap<String, Object> createRequestMap(HttpServletRequest request, HttpServletResponse response, RestHandler rsh)
	throws IOException
 {
		final String METHODNAME = "createRequestMap";
		if (logger.isLoggable(Level.FINER)) 
    		logger.entering(CLASSNAME, "createRequestMap");

		// createRequestData can return a different map or null, so its result replaces this empty
		// map.
		HashMap<String, Object> input = new HashMap<String, Object>(); 			
		input = createRequestData(input,request,response,rsh);

		if (logger.isLoggable(Level.FINER)) {
			if (input == null)
				logger.exiting(CLASSNAME, "createRequestMap", "input is null");
			else
				logger.exiting(CLASSNAME, "createRequestMap", new StringBuilder("input = ").append(input.toString()).toString());
		}

		// Callers treat a null map as "skip the handler" and write no body.
		return input;
	}

}
