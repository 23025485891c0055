/*
 * Dispatches HTTP requests for the v2 REST API to per-path handler objects and writes each
 * handler's reply back as XML or JSON. init builds a URIMatcher that maps path patterns to
 * handlers, and stores it in the servlet context under the key from getMatcherName. Each verb
 * method looks up the handler with getRestHander, builds the input map and calls the matching
 * handle method. It then reads the reply from the result map, under responseString for XML
 * requests or responseJSON for all others. POST can be rerouted to PUT, DELETE or GET by an
 * override header. Each verb logs its elapsed milliseconds together with the user name.
 */
package com.ibm.bscape.rest.servlet;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.BPMN20RestHandler;
import com.ibm.bscape.rest.handler.DocumentV2RestHandler;
import com.ibm.bscape.rest.handler.DomainDocumentRestHandler;
import com.ibm.bscape.rest.handler.ExportPDFRestHandler;
import com.ibm.bscape.rest.handler.ExportPowerPointRestHandler;
import com.ibm.bscape.rest.handler.ICDRestHandler;
import com.ibm.bscape.rest.handler.MeasureRestHandler;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.RestHandlerHelper;
import com.ibm.bscape.rest.util.URIMatcher;
import com.ibm.bscape.security.SecurityHelper;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for the v2 REST API.
 * 
 * Requests are dispatched to the handlers registered in {@link #init()}. Requests with an XML
 * content type are answered with XML, all others with JSON.
 */
public class BScapeRestV2Servlet extends BScapeRestServlet {

	private static final long serialVersionUID = 5173913577349293503L;
	
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2006, 2011."; //$NON-NLS-1$

	/**
	 * Class name passed as the source class to every entering, exiting and logp call in this
	 * class.
	 */
	private static final String CLASSNAME = BScapeRestV2Servlet.class.getName();
	/**
	 * Static, so shared by all instances; getLogger is given no resource bundle name, so messages
	 * are logged exactly as written.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * Writes an XML string as the whole response body with UTF-8 text/xml headers; used by every
	 * verb's XML branch.
	 */
	private void writeXMLResponse(HttpServletResponse response, String xmlInString) throws IOException {
		// A null string, as left by a failed, skipped or empty handler call, writes no body and
		// sets none of the headers below, so an error status set earlier is the only reply.
		if(xmlInString == null) return;
		//Set the http header response before some text to the PrintWriter is written
		response.setCharacterEncoding("UTF-8");     //$NON-NLS-1$
		response.setContentType("text/xml");
		// An Expires value of -1 is not a valid date, and HTTP caches treat such a value as
		// already expired, so the reply is not reused.
		response.addHeader("Expires", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// The writer is taken only after the headers are set, because the servlet API ignores
		// setCharacterEncoding once getWriter has been called.
		Writer writer = response.getWriter();
		writer.write(xmlInString);
		writer.flush();
	}
	
	/**
	 * Handles GET, and is also reached from doPost when an override header asks for GET; failures
	 * from the handler are mapped to error replies.
	 */
	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "doGet"); //$NON-NLS-1$
		// Start time for the elapsed-milliseconds figure in the FINE log on exit.
		long stime = System.currentTimeMillis();
		
		// Used only in the FINE timing log lines.
		String loginUserId = SecurityHelper.getUserName(req, BScapeServerApp.securityCheck);
		
		RestHandler handler = getRestHander(req, res);
		// With no handler this method writes nothing more and skips the timing log.
		if (handler == null) {
			return;
		}
		
		// The handler is given the response before it runs, which lets it write output itself, as
		// the empty-result check below expects.
		handler.setResponse(res);

		//Branch off for the XML type of REST API handling.
		if(RestHandlerHelper.isXMLContentType(req)){
			// XML branch: if createRequestMap returns null, the handler is never called and result
			// stays null, so nothing is written below.
			Map<String, Object> input = createRequestMap(req, res, handler);
			Map<String, Object> result = null;
			
			try{
				if(input != null){
					result = handler.handleGET(input);
				}
			}catch(Exception e){
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doGet", "Exception " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				e.printStackTrace();
				// Any handler exception becomes a 500 status carrying the exception message; the
				// null result keeps writeXMLResponse from writing a body after it.
				ResponseStatusHelper.setErrorCode(e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, res);
				result = null;
			}
						
			// The XML reply is read only from the responseString key; a missing key gives null and
			// so an empty body.
			String xml = result == null ? null : (String)result.get("responseString");	//$NON-NLS-1$
			writeXMLResponse(res, xml);
			
		}else{//The JSON based, normal REST API handling.
			// JSON branch: a null input map ends the request here without the timing log.
			Map <String, Object> input = createRequestData(req, res, handler);
			
			if (input == null) {
				return;
			}
			
			try {
				Map<String, Object> result = handler.handleGET(input);
				
				// A null result map and a result without responseJSON both get the generic JSON
				// error reply.
				if(result == null ){
					if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doGet", "JSONObject returned by the concrete hanlder was null."); //$NON-NLS-1$ //$NON-NLS-2$
					RestHandlerHelper.sendErrorJSON(req, res, req.getLocale());
					return;
				}
				
				JSONObject jsonObject = (JSONObject) result.get("responseJSON"); ////$NON-NLS-1$
				
				if(jsonObject == null ){
					if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doGet", "JSONObject returned by the concrete hanlder was null."); //$NON-NLS-1$ //$NON-NLS-2$
					RestHandlerHelper.sendErrorJSON(req, res, req.getLocale());
					return;
				}
				
				//If the handler has already written the output directly to the response,
				//there is nothing left to send, so return immediately.
				if( (result.size() == 0 || jsonObject.size() == 0) && // the result is empty
						(RestHandlerHelper.isMultiPartDownload(req, handler) || RestHandlerHelper.directlyDump(input))){
					//No need to do anything.
					long etime = System.currentTimeMillis();
					// This branch logs the elapsed time itself because it returns before the
					// shared log at the end of the method.
					long spent = etime -stime;
					String path = req.getPathInfo();
					if(logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASSNAME, "doGet", loginUserId + " --- " +"GET: pathInfo:" + path + "    handler: "+ handler.getClass().getName()+ " spent "+ spent); //$NON-NLS-1$ //$NON-NLS-2$
					if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "doGet"); //$NON-NLS-1$
					return;
				}
				
				// Example: an empty JSONObject when neither the multipart-download test nor
				// directlyDump is true is still passed to writeJSONOutput; only an empty result
				// with one of those tests true skips it.
				RestHandlerHelper.writeJSONOutput(req, jsonObject, res, req.getLocale());
				
			} catch (DataAccessException e) {			
				// Database failures are answered with the database error reply built from the
				// exception, other exceptions with the generic error reply.
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doGet", "DataAccessException " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				RestHandlerHelper.sendDbErrorJSON(req,res,e,req.getLocale());
			} catch (SQLException e) {
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doGet", "SQLException " + e.getMessage() +  //$NON-NLS-1$ //$NON-NLS-2$
															"SQL Error code = " + e.getErrorCode() +   //$NON-NLS-1$
															"SQL State = " + e.getSQLState());  //$NON-NLS-1$
				// Stack traces are printed for SQLException and general exceptions, but not for
				// DataAccessException.
				e.printStackTrace();
				RestHandlerHelper.sendDbErrorJSON(req,res,e,req.getLocale());
			} catch (Exception e) {
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doGet", "Exception " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				e.printStackTrace();
				RestHandlerHelper.sendErrorJSON(req, res, req.getLocale());
			} 
		}
		
		// Shared exit log, reached by every path that did not return early: elapsed milliseconds,
		// user, path info and handler class.
		long etime = System.currentTimeMillis();
		long spent = etime -stime;
		String path = req.getPathInfo();
		if(logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASSNAME, "doGet", loginUserId + " --- " +"GET: pathInfo:" + path + "    handler: "+ handler.getClass().getName()+ " spent "+ spent); //$NON-NLS-1$ //$NON-NLS-2$
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "doGet"); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.bscape.rest.servlet.BScapeRestServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException{
		// Handles POST: an override header first reroutes the request to another verb; without one
		// it runs like doGet but calls handlePOST.
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "doPost"); //$NON-NLS-1$
		long stime = System.currentTimeMillis();
		
		String loginUserId = SecurityHelper.getUserName(req, BScapeServerApp.securityCheck);
		
		// X-Method-Override takes precedence; X-HTTP-Method-Override is read only when the first
		// header is absent.
		String method = req.getHeader("X-Method-Override"); //$NON-NLS-1$
		if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doPost", "X-Method-Override="+ method); //$NON-NLS-1$ //$NON-NLS-2$
		
		if(method == null) {
			method = req.getHeader("X-HTTP-Method-Override"); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doPost", "X-HTTP-Method-Override="+ method); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		if(method !=null){
			// PUT, DELETE and GET are matched regardless of case, and any other value is
			// answered with the error reply.
			if(method.equalsIgnoreCase("PUT")){ //$NON-NLS-1$
				// The delegated method does its own handler lookup, timing and logging, so doPost
				// adds nothing around it.
				this.doPut(req, res);
				
			}else if(method.equalsIgnoreCase("DELETE")){ //$NON-NLS-1$
				this.doDelete(req, res);
				
			}else if(method.equalsIgnoreCase("GET")){ //$NON-NLS-1$
				this.doGet(req, res);
			}else{
				// Any other override value, for example PATCH, is not treated as POST but gets the
				// generic error reply.
				RestHandlerHelper.sendErrorJSON(req, res, req.getLocale());
			}
			// Returning here stops the request from also being handled as a POST after the
			// delegated call.
			return;
		}

		RestHandler handler = getRestHander(req, res);
		
		if(handler == null) {
			return;
		}
		
		// As in doGet, the handler gets the response before it runs.
		handler.setResponse(res);
		
		if(RestHandlerHelper.isXMLContentType(req)){
			// XML branch, identical to doGet's except that handlePOST is called.
			Map<String, Object> input = createRequestMap(req, res, handler);
			Map<String, Object> result = null;
			
			try{
				if(input != null){
					result = handler.handlePOST(input);
				}
			}catch(Exception e){
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doPost", "Exception " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				e.printStackTrace();
				// A handler exception becomes a 500 status with the exception message, and the
				// null result leaves the body empty.
				ResponseStatusHelper.setErrorCode(e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, res);
				result = null;
			}
						
			String xml = result == null ? null : (String)result.get("responseString");	//$NON-NLS-1$
			writeXMLResponse(res, xml);
			
		}else{				
			Map <String, Object> input = createRequestData(req, res, handler);
			
			if (input == null) {
				return;
			}
			
			// The result is checked as in doGet: a null map or a missing responseJSON gives the
			// generic error reply.
			Map<String, Object> result = handler.handlePOST(input);
			
			if(result == null ){
				RestHandlerHelper.sendErrorJSON(req, res, req.getLocale());
				return;
			}
			
			JSONObject jsonObject = (JSONObject) result.get("responseJSON"); ////$NON-NLS-1$
			
			if(jsonObject == null){
				RestHandlerHelper.sendErrorJSON(req, res, req.getLocale());
				return;
			}

			//If the handler has already written the output directly to the response,
			//there is nothing left to send, so return immediately.
			if( (result.size() == 0 || jsonObject.size() == 0) && RestHandlerHelper.isMultiPartDownload(req, handler)){
				//No need to do anything.
				return;
			}

			// Here only a multipart download counts as already written; an empty object with a
			// direct-dump input is still passed to writeJSONOutput.
			RestHandlerHelper.writeJSONOutput(req, jsonObject, res, req.getLocale());
		}
		
		// The timing log is written only for requests that reach a reply through this path; the
		// early returns above skip it.
		long etime = System.currentTimeMillis();
		long spent = etime -stime;
		String path = req.getPathInfo();
		if(logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASSNAME, "doPost", loginUserId + " --- " + "POST: pathInfo:" + path + "    handler: " + handler.getClass().getName() + " spent " + spent); //$NON-NLS-1$ //$NON-NLS-2$
		
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "doPost"); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.bscape.rest.servlet.BScapeRestServlet#doDelete(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doDelete(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// Handles DELETE, reached directly or through a POST override; unlike the other verbs, it
		// chooses the reply key by content type only after the handler has run.
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "doDelete"); //$NON-NLS-1$
		long stime = System.currentTimeMillis();
		
		String loginUserId = SecurityHelper.getUserName(req, BScapeServerApp.securityCheck);
		
		// Unlike the other verbs, this method does not pass the response to the handler before it
		// runs.
		RestHandler handler = getRestHander(req, res);

		if(handler == null) {
			return;
		}
		
		// XML requests also get their input from createRequestData here, so the FINER input log in
		// createRequestMap does not appear.
		Map <String, Object> input = createRequestData(req, res, handler);
		
		if (input == null) {
			return;
		}
		
		Map<String, Object> result = handler.handleDELETE(input);
		
		//For XML based results
		if(RestHandlerHelper.isXMLContentType(req)){
			// The XML reply comes from responseString, and the JSON reply below from responseJSON.
			String xml = (String)result.get("responseString");	//$NON-NLS-1$
			writeXMLResponse(res, xml);
		}else{ //	For JSON based results
			JSONObject jsonObject = (JSONObject) result.get("responseJSON"); ////$NON-NLS-1$
			RestHandlerHelper.writeJSONOutput(req, jsonObject, res, req.getLocale());
		}
		
		// Elapsed milliseconds, user, path info and handler class are logged after the reply is
		// written.
		long etime = System.currentTimeMillis();
		long spent = etime -stime;
		String path = req.getPathInfo();
		if(logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASSNAME, "doDelete", loginUserId + " --- " + "DELETE: pathInfo:" + path + "    handler: " + handler.getClass().getName() + " spent " + spent); //$NON-NLS-1$ //$NON-NLS-2$

		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "doDelete"); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.bscape.rest.servlet.BScapeRestServlet#doPut(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPut(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// Handles PUT, reached directly or through a POST override; it follows doGet step by step
		// with handlePUT in place of handleGET, including the direct-dump shortcut and the
		// database error replies.
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "doPut"); //$NON-NLS-1$
				
		long stime = System.currentTimeMillis();
		
		String loginUserId = SecurityHelper.getUserName(req, BScapeServerApp.securityCheck);

		RestHandler handler = getRestHander(req, res);
		if(handler == null) {
			return;
		}
		
		// The handler gets the response before it runs, so it can write a download or dump itself.
		handler.setResponse(res);
	
		//Branch off for the XML type of REST API handling.
		if(RestHandlerHelper.isXMLContentType(req)){
			// XML branch: a null input skips the handler and leaves the body empty.
			Map<String, Object> input = createRequestMap(req, res, handler);
			Map<String, Object> result = null;
			
			try{
				if(input != null){
					result = handler.handlePUT(input);
				}
			}catch(Exception e){
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doPut", "Exception " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				e.printStackTrace();
				// Handler exceptions become a 500 status with the exception message; no XML body
				// follows.
				ResponseStatusHelper.setErrorCode(e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, res);
				result = null;
			}
						
			String xml = result == null ? null : (String)result.get("responseString");	//$NON-NLS-1$
			writeXMLResponse(res, xml);
			
		}else{//The JSON based, normal REST API handling.
			// JSON branch: a null input map ends the request without the timing log.
			Map <String, Object> input = createRequestData(req, res, handler);
			
			if (input == null) {
				return;
			}
			
			try {
				Map<String, Object> result = handler.handlePUT(input);
				
				// A null result map or a missing responseJSON gets the generic JSON error reply.
				if(result == null){
					if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doPut", "JSONObject returned by the concrete hanlder was null."); //$NON-NLS-1$ //$NON-NLS-2$
					RestHandlerHelper.sendErrorJSON(req, res, req.getLocale());
					return;
				}
				
				JSONObject jsonObject = (JSONObject) result.get("responseJSON"); ////$NON-NLS-1$
				
				if(jsonObject == null){
					if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doPut", "JSONObject returned by the concrete hanlder was null."); //$NON-NLS-1$ //$NON-NLS-2$
					RestHandlerHelper.sendErrorJSON(req, res, req.getLocale());
					return;
				}
				
				//If the handler has already written the output directly to the response,
				//there is nothing left to send, so return immediately.
				if( (result.size() == 0 || jsonObject.size() == 0) && // the result is empty
						(RestHandlerHelper.isMultiPartDownload(req, handler) || RestHandlerHelper.directlyDump(input))){
					//No need to do anything.
					long etime = System.currentTimeMillis();
					// Logs the elapsed time here because this branch returns before the shared
					// exit log.
					long spent = etime -stime;
					String path = req.getPathInfo();
					if(logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASSNAME, "doPut", loginUserId + " --- " + "GET: pathInfo:" + path + "    handler: "+ handler.getClass().getName()+ " spent " + spent); //$NON-NLS-1$ //$NON-NLS-2$
					if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "doPut"); //$NON-NLS-1$
					return;
				}
				
				RestHandlerHelper.writeJSONOutput(req, jsonObject, res, req.getLocale());
	
			} catch (DataAccessException e) {
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doPut", "DataAccessException " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				// Database-related exceptions get the database error reply built from the
				// exception.
				RestHandlerHelper.sendDbErrorJSON(req, res, e, req.getLocale());
			} catch (SQLException e) {
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doPut", "SQLException " + e.getMessage() +  //$NON-NLS-1$ //$NON-NLS-2$
															"SQL Error code = " + e.getErrorCode() +   //$NON-NLS-1$
														    "SQL State = " + e.getSQLState());  //$NON-NLS-1$
				e.printStackTrace();
				RestHandlerHelper.sendDbErrorJSON(req, res, e, req.getLocale());
			} catch (Exception e) {
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "doPut", "Exception " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				e.printStackTrace();
				RestHandlerHelper.sendErrorJSON(req, res, req.getLocale());
			} 
		}
		
		// Shared exit log for paths that did not return early.
		long etime = System.currentTimeMillis();
		long spent = etime -stime;
		String path = req.getPathInfo();
		if(logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASSNAME, "doPut", loginUserId + " --- " + "DELETE: pathInfo:" + path + "    handler: "+ handler.getClass().getName()+ " spent "+spent); //$NON-NLS-1$ //$NON-NLS-2$
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "doPut"); //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.bscape.rest.servlet.BScapeRestServlet#init()
	 */
	@Override
	public void init() throws ServletException {
		// Builds the path-to-handler table only when the servlet context holds nothing under
		// getMatcherName, so every servlet in one context uses the first table stored.
		try {
			
			Object obj = this.getServletContext().getAttribute(getMatcherName());
			
			URIMatcher matcher = null;
			
			if(obj == null) {
				matcher = new URIMatcher();
				
				//adding all the handlers
				matcher.put("document", new DocumentV2RestHandler()); //$NON-NLS-1$
				matcher.put("document/*", new DocumentV2RestHandler()); //$NON-NLS-1$
				matcher.put("documents", new DocumentV2RestHandler()); //$NON-NLS-1$
				
				matcher.put("document/*/BPMN20", new BPMN20RestHandler()); //$NON-NLS-1$
				matcher.put("documents/BPMN20", new BPMN20RestHandler()); //$NON-NLS-1$
				matcher.put("documents/BPMN20/*", new BPMN20RestHandler()); //$NON-NLS-1$
				
				matcher.put("document/*/domainContent", new DomainDocumentRestHandler()); //$NON-NLS-1$
				matcher.put("documents/domainContent", new DomainDocumentRestHandler()); //$NON-NLS-1$
				matcher.put("documents/domainContent/*", new DomainDocumentRestHandler()); //$NON-NLS-1$
				
				matcher.put("documents/PowerPoint", new ExportPowerPointRestHandler()); //$NON-NLS-1$
				matcher.put("documents/PowerPoint/*", new ExportPowerPointRestHandler()); //$NON-NLS-1$
				
				matcher.put("documents/PDF", new ExportPDFRestHandler()); //$NON-NLS-1$
				matcher.put("documents/PDF/*", new ExportPDFRestHandler()); //$NON-NLS-1$
				
				matcher.put("document/*/ICD", new ICDRestHandler()); //$NON-NLS-1$
				
				//ICD Handler for URI under Spaces
				matcher.put("/space/*/documents/ICD", new ICDRestHandler()); //$NON-NLS-1$
				matcher.put("documents/ICD", new ICDRestHandler()); //$NON-NLS-1$
				matcher.put("documents/ICD/*", new ICDRestHandler()); //$NON-NLS-1$
				
				// REST API for measures
				matcher.put("measures/*", new MeasureRestHandler()); //$NON-NLS-1$
				
				// The table is stored only after every put succeeds, so an exception in the puts
				// leaves no table in the context.
				this.getServletContext().setAttribute(getMatcherName(), matcher);
			}
		}
		catch (Exception e) {
			// Errors are printed and swallowed, so init returns normally even when no table was
			// stored.
			e.printStackTrace();
		}
	}
	
	/**
	 * Context attribute key under which init stores this servlet's table, keeping it apart from
	 * tables stored under any other key.
	 */
	@Override
	protected String getMatcherName() {
		return "/app/matcher/v2"; //$NON-NLS-1$
	}
	
	/**
	 * Returns createRequestData's map unchanged, null included, and at FINER logs that map's full
	 * toString on exit; the XML branches of GET, POST and PUT build their input through it.
	 */
	protected Map<String, Object> createRequestMap(HttpServletRequest req, HttpServletResponse res, RestHandler h) throws IOException{
		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "createRequestMap"); //$NON-NLS-1$
		Map<String, Object> input = createRequestData(req, res, h);
		if (logger.isLoggable(Level.FINER)){
			if(input == null){
				logger.exiting(CLASSNAME, "createRequestMap", "input is null"); //$NON-NLS-1$ //$NON-NLS-2$
			}else{
				logger.exiting(CLASSNAME, "createRequestMap", "input = " + input.toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return input;
	}
	
	/**
	 * Returns the fixed version label v2 for this servlet.
	 */
	@Override
	protected String getRestVersion() {
		return "v2"; //$NON-NLS-1$
	}
}
