/*
 * Routes REST calls under this servlet's path to handler objects chosen by URI pattern, and turns
 * their JSON results into HTTP responses. init builds a pattern-to-handler table once and keeps it
 * as a servlet context attribute. Each doGet, doPost, doPut and doDelete finds a handler with
 * getRestHander, builds a JSON input with createRequestJSON and passes it to the matching
 * handleXXX method. createRequestData fills that input with the query, URI, server data, the
 * parsed body, the user identity cached in the HTTP session, site-admin status and organizations,
 * and runs a space entitlement check first. The lookup and input-building steps write their own
 * error response when they fail and return null, so the do-methods only need to stop.
 */
package com.ibm.bscape.rest.servlet;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidUploadFileSizeException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.RequestBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.AttachmentRestHandler;
import com.ibm.bscape.rest.handler.ConfigureRestHandler;
import com.ibm.bscape.rest.handler.DocumentACLRestHandler;
import com.ibm.bscape.rest.handler.DocumentHistoryRestHandler;
import com.ibm.bscape.rest.handler.DocumentOwnerRestHandler;
import com.ibm.bscape.rest.handler.DocumentRestHandler;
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
import com.ibm.bscape.security.UserRegistryManager;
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
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * The container may run one servlet instance for many requests at once, so per-request state lives
 * only in the handler returned by getRestHander and in the HTTP session, while the URI table is
 * shared through the servlet context.
 */
public class BScapeRestServlet extends HttpServlet {
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2006, 2009.";

	/**
	 * Used both as the logger name and as the source class in every log record this servlet
	 * writes.
	 */
	private static final String CLASSNAME = BScapeRestServlet.class.getName();
	static final long serialVersionUID = -2004733611942661590L;
	/**
	 * Nearly every log call below is wrapped in an isLoggable check, so message strings are only
	 * built when that level is enabled; the INFO calls in handleRequest are logged without one.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * 
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	public void destroy() {

		// Shuts down the application before the container's own destroy runs, the reverse of init,
		// which initializes the application only after the URI table is in place.
		BScapeServerApp.shutdown();

		super.destroy();
	}

	/**
	 * 
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest
	 *      req, HttpServletResponse resp)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		final String METHODNAME = "doGet";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "doGet");

		// The start time is taken before the handler lookup, so the logged duration covers
		// routing, input building, the handler call and output writing.
		long startTime = System.currentTimeMillis();
		// The user name is only used as a prefix in the timing log record.
		String userName = SecurityHelper.getUserName(request,
				BScapeServerApp.securityCheck);
		// A null handler or a null input means the helper has already written an error response,
		// so the method just returns.
		RestHandler h = getRestHander(request, response);
		if (h == null)
			return;

		JSONObject input = createRequestJSON(request, response, h);
		if (input == null)
			return;
		try {

			// DataAccessException and SQLException from the handler become a database error
			// response and any other exception a generic one; a null result also yields the
			// generic error.
			JSONObject o = h.handleGET(input);
			if (o == null) {
				if (logger.isLoggable(Level.FINE))
					logger
							.logp(Level.FINE, CLASSNAME, "doGet",
									"JSONObject returned by the concrete hanlder was null.");
				RestHandlerHelper.sendErrorJSON(request, response, request
						.getLocale());
				return;
			}

			// An empty result combined with a multipart download or a direct-dump request means
			// the handler wrote the body itself, so no JSON is written and the timing is logged
			// before the early return; an empty result in any other case is still written as an
			// empty JSON object.
			if (o.size() == 0) {
				if (RestHandlerHelper.isMultiPartDownload(request, h)
						|| RestHandlerHelper.directlyDump(input)) {
					long endTime = System.currentTimeMillis();
					long spent = endTime - startTime;
					String pathInfo = request.getPathInfo();
					if (logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST, CLASSNAME, METHODNAME, userName
								+ " ---"
								+ " GET: pathInfo:" + pathInfo + "    handler: "
								+ h.getClass().getName() + " spent " + spent);
					if (logger.isLoggable(Level.FINER))
						logger.exiting(CLASSNAME, "doGet");
					return;
				}

			}

			RestHandlerHelper.writeJSONOutput(request, o,
					response, request.getLocale());
		} catch (DataAccessException e) {
			if (logger.isLoggable(Level.FINE))
				logger.logp(Level.FINE, CLASSNAME, "doGet",
						"DataAccessException " + e.getMessage());
			RestHandlerHelper.sendDbErrorJSON(request, response, e, request
					.getLocale());
		} catch (SQLException e) {
			if (logger.isLoggable(Level.FINE))
				logger.logp(Level.FINE, CLASSNAME, "doGet", "SQLException "
						+ e.getMessage() + "SQL Error code = "
						+ e.getErrorCode() + "SQL State = " + e.getSQLState());
			e.printStackTrace();
			RestHandlerHelper.sendDbErrorJSON(request, response, e, request
					.getLocale());
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, "doGet", "Exception "
						+ e.getMessage());
			}
			e.printStackTrace();
			RestHandlerHelper.sendErrorJSON(request, response, request
					.getLocale());

		}

		// Reached after success and after every handled exception, so timing is logged for failed
		// requests too.
		long endTime = System.currentTimeMillis();
		long spent = endTime - startTime;
		String pathInfo = request.getPathInfo();
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, userName + " ---"
					+ " GET: pathInfo:" + pathInfo + "    handler: "
					+ h.getClass().getName() + " spent " + spent);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "doGet");
	}

	/**
	 * 
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest
	 *      req, HttpServletResponse resp)
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		final String METHODNAME = "doPost";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "doPost");
		long startTime = System.currentTimeMillis();
		String userName = SecurityHelper.getUserName(request,
				BScapeServerApp.securityCheck);
		// X-Method-Override is checked first and X-HTTP-Method-Override only when it is absent, so
		// POST-only clients can reach the PUT, DELETE and GET paths; the comparison ignores case,
		// so "delete" also works, while any other value such as PATCH gets a generic error.
		String methodOverride = request.getHeader("X-Method-Override");
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
					"X-Method-Override=" + methodOverride);
		if (methodOverride == null) {
			methodOverride = request.getHeader("X-HTTP-Method-Override");
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
						"X-HTTP-Method-Override=" + methodOverride);
		}
		if (methodOverride != null) {
			if (methodOverride.equalsIgnoreCase("PUT"))
				doPut(request, response);
			else if (methodOverride.equalsIgnoreCase("DELETE"))
				doDelete(request, response);
			else if (methodOverride.equalsIgnoreCase("GET"))
				doGet(request, response);
			else
				RestHandlerHelper.sendErrorJSON(request, response, request
						.getLocale());
			// Returning here keeps the forwarded method from being followed by the normal POST
			// handling.
			return;
		}

		RestHandler h = getRestHander(request, response);
		if (h == null)
			return;

		JSONObject input = createRequestJSON(request, response, h);
		// SpaceRestHandler1 still gets handlePOST called when the input is null, and receives null
		// as its argument in that case.
		if (input == null && ((h instanceof SpaceRestHandler1) == false))
			return;

		// Unlike doGet and doPut, exceptions from handlePOST are not caught here and propagate to
		// the container.
		JSONObject o = h.handlePOST(input);
		String query = request.getQueryString();
		// An upload whose query holds both actionType=uploadICD and fromDojo=true gets its
		// serialized result written by writeResponseForUpLoadFF instead of the normal JSON output;
		// this runs before the null check, so a null result falls through to the generic error.
		if (query != null && query.indexOf("actionType=uploadICD") >= 0
				&& o != null && query.indexOf("fromDojo=true") > 0) {
			// if file was uploading through file container
			RestHandlerHelper.writeResponseForUpLoadFF(response, o.serialize());
			return;
		}

		if (o == null) {
			RestHandlerHelper.sendErrorJSON(request, response, request
					.getLocale());
			return;
		}

		// An empty result for a multipart download means the handler wrote the response itself;
		// unlike doGet, the direct-dump case is not checked here.
		if (o.size() == 0) {
			if (RestHandlerHelper.isMultiPartDownload(request, h))
				return;
		}

		RestHandlerHelper.writeJSONOutput(request, o, response,
				request.getLocale());
		long endTime = System.currentTimeMillis();
		long spent = endTime - startTime;
		String pathInfo = request.getPathInfo();
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, userName + " ---"
					+ " POST: pathInfo:" + pathInfo + "    handler: "
					+ h.getClass().getName() + " spent " + spent);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "doPost");
	}

	/**
	 * 
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init() throws ServletException {

		try {
			// The table is looked up under getMatcherName and built only when absent, so servlet
			// instances in the same context share one table, which is stored under the same
			// "/app/matcher" name.
			URIMatcher matcher = (URIMatcher) getServletContext()
					.getAttribute(getMatcherName());
			if (matcher == null) {
				matcher = new URIMatcher();
				// Patterns are matched against the request path info, with "*" marking a variable
				// segment such as a space, member, document or node id; several patterns map to
				// the same handler class, which then tells the cases apart itself.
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
				matcher.put("document", new DocumentRestHandler());
				matcher.put("document/*", new DocumentRestHandler());
				matcher.put("document/*/checkpoint",
						new DocumentHistoryRestHandler());
				matcher.put("document/*/histories",
						new DocumentHistoryRestHandler());
				matcher.put("document/*/owners", new DocumentOwnerRestHandler());
				matcher.put("document/*/access", new DocumentACLRestHandler());
				matcher.put("document/*/nodes", new DocumentRestHandler());
				matcher.put("document/*/node/*", new NodeRestHandler());
				matcher.put("document/*/links", new DocumentRestHandler());
				matcher.put("document/*/node/*/links", new NodeRestHandler());
				matcher.put("document/*/formImage", new DocumentRestHandler());

				matcher.put("permissionRequests", new RequestRestHandler());
				matcher.put("permissionRequest", new RequestRestHandler());
				matcher.put("permissionRequest/*", new RequestRestHandler());
				matcher.put("attachments", new AttachmentRestHandler());
				matcher.put("attachment/*", new AttachmentRestHandler());

				// endpoint for keep on live
				matcher.put("keeponlive/*", new KeepOnLiveRestHandler());
				// endpoints for configuration
				matcher.put("configuration/*", new ConfigureRestHandler());
				matcher.put("pingTurbo/*", new ConfigureRestHandler());

				getServletContext().setAttribute("/app/matcher", matcher);
			}

			// The real path of the web root is handed to application initialization, which runs
			// after the table is stored and before super.init.
			String docRoot = getServletContext().getRealPath(File.separator);
			BScapeServerApp.init(docRoot, getServletContext());
			super.init();

		} catch (Exception e) {
			// Any failure, including one in application init, is reported through FFDC and
			// swallowed, so the servlet is still put into service; if the table was not stored,
			// getRestHander later answers each request with a generic error.
			FFDCFilter.processException(e,
					"com.ibm.bspace.manager.services.web.URIRouterServlet.init",
					"567", this);
		}
	}

	/**
	 * 
	 * @see javax.servlet.http.HttpServlet#doPut(HttpServletRequest
	 *      req, HttpServletResponse resp)
	 */
	protected void doPut(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		final String METHODNAME = "doPut";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "doPut");

		long startTime = System.currentTimeMillis();
		String userName = SecurityHelper.getUserName(request,
				BScapeServerApp.securityCheck);
		// Same order as doGet: handler lookup, input building, then the handler call, with a null
		// from either helper meaning the error response is already written.
		RestHandler h = getRestHander(request, response);
		if (h == null)
			return;

		JSONObject input = createRequestJSON(request, response, h);
		if (input == null)
			return;
		try {
			// Only DataAccessException and SQLException are handled here; a null result becomes a
			// generic error.
			JSONObject o = h.handlePUT(input);
			if (o == null) {
				RestHandlerHelper.sendErrorJSON(request, response, request
						.getLocale());
				return;
			}

			RestHandlerHelper.writeJSONOutput(request, o,
					response, request.getLocale());
		} catch (DataAccessException e) {
			if (logger.isLoggable(Level.FINE))
				logger.logp(Level.FINE, CLASSNAME, "doPut",
						"DataAccessException " + e.getMessage());
			RestHandlerHelper.sendDbErrorJSON(request, response, e, request
					.getLocale());
		} catch (SQLException e) {
			if (logger.isLoggable(Level.FINE))
				logger.logp(Level.FINE, CLASSNAME, "doPut", "SQLException "
						+ e.getMessage() + "SQL Error code = "
						+ e.getErrorCode() + "SQL State = " + e.getSQLState());
			RestHandlerHelper.sendDbErrorJSON(request, response, e, request
					.getLocale());
		}

		long endTime = System.currentTimeMillis();
		long spent = endTime - startTime;
		String pathInfo = request.getPathInfo();
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, userName + " ---"
					+ " PUT: pathInfo:" + pathInfo + "    handler: "
					+ h.getClass().getName() + " spent " + spent);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "doPut");

	}

	/**
	 * 
	 * @see javax.servlet.http.HttpServlet#doDelete(HttpServletRequest
	 *      req, HttpServletResponse resp)
	 */
	protected void doDelete(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		final String METHODNAME = "doDelete";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "doDelete");
		long startTime = System.currentTimeMillis();
		// No user name is looked up for DELETE, so its timing record has no user prefix.
		RestHandler h = getRestHander(request, response);
		if (h == null) {
			return;
		}
		JSONObject input = createRequestJSON(request, response, h);
		if (input == null)
			return;

		JSONObject o = h.handleDELETE(input);
		RestHandlerHelper.writeJSONOutput(request, o, response,
				request.getLocale());

		long endTime = System.currentTimeMillis();
		long spent = endTime - startTime;
		String pathInfo = request.getPathInfo();
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "DELETE: pathInfo:"
					+ pathInfo + "    handler: " + h.getClass().getName()
					+ " spent " + spent);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "doDelete");
	}

	/**
	 * reads the input payload; XML content is returned as a string, anything
	 * else is parsed as JSON
	 * 
	 * @param request
	 * @return String, JSONObject or JSONArray
	 * @throws IOException
	 */
	protected Object readRequestPayload(HttpServletRequest request)
			throws IOException {
		final String METHODNAME = "readRequestPayload";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "readRequestPayload");

		// Lines are joined without separators, so a body "{\n  \"a\": 1\n}" becomes "{  \"a\":
		// 1}"; line breaks inside XML text are removed the same way.
		StringBuilder buffer = new StringBuilder();
		BufferedReader reader = request.getReader();
		String input = reader.readLine();
		while (input != null) {
			buffer.append(input);
			input = reader.readLine();
		}
		reader.close();
		input = buffer.toString();
		Object object = null;
		// XML bodies are returned as the raw joined string; other content types go to the JSON
		// parser.
		if (RestHandlerHelper.isXMLContentType(request)) {
			object = input;
		} else {
			object = parseJSONRequest(input);
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "readRequestPayload");

		return object;
	}

	private Object parseJSONRequest(String strJSON) throws IOException {
		final String METHODNAME = "parseJSONRequest";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "parseJSONRequest");
		Object object = null;

		// An empty body yields an empty JSONObject rather than null, so a bodiless non-multipart
		// request still gives handlers an object payload.
		if (strJSON != null && !strJSON.equals("")) {
			try {
				if (logger.isLoggable(Level.FINE))
					logger
							.logp(Level.FINE, CLASSNAME,
									"createJSONInput(HttpServletRequest request)",
									"Parsing the input as JSONObject");
				// The body is tried as an object first; when that throws IOException, e.g. for
				// array text such as [1,2], it is parsed as an array, and an IOException from that
				// second try propagates to createRequestData, which answers with an
				// invalid-payload status.
				object =JSONObject.parse(strJSON);
				if (logger.isLoggable(Level.FINE))
					logger
							.logp(Level.FINE, CLASSNAME,
									"createJSONInput(HttpServletRequest request)",
									"No exception trying to parse the input as JSONObject");
			} catch (IOException ex) {
				if (logger.isLoggable(Level.FINE))
					logger
							.logp(Level.FINE, CLASSNAME,
									"createJSONInput(HttpServletRequest request)",
									"Parsing the input as JSONArray");
				if (logger.isLoggable(Level.FINE))
					logger
							.logp(Level.FINE, CLASSNAME,
									"createJSONInput(HttpServletRequest request)",
									"Incoming JSON = " + strJSON);
				object =JSONArray.parse(strJSON);
				if (logger.isLoggable(Level.FINE))
					logger
							.logp(Level.FINE, CLASSNAME,
									"createJSONInput(HttpServletRequest request)",
									"No exception trying to parse the input as JSONArray");
			}
		} else {
			object = new JSONObject();
			if (logger.isLoggable(Level.FINE))
				logger
						.logp(Level.FINE, CLASSNAME,
								"createJSONInput(HttpServletRequest request)",
								"Created a new empty JSONObject");
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "parseJSONRequest");

		return object;
	}

	protected Map handleRequest(HttpServletRequest req) throws Exception {

		final String METHODNAME = "handleRequest";

		Map parameterMap = null;

		// Check that we have a file upload request
		if (ServletFileUpload.isMultipartContent(req)) {
			logger.logp(Level.INFO, CLASSNAME, METHODNAME, "multipart request");
			parameterMap = FileUploadUtil.processFileUploadRequest(req);
		} else if (RestHandlerHelper.checkQueryStringValue(req.getQueryString(),
				"isForm", "true")) {
			logger.logp(Level.INFO, CLASSNAME, METHODNAME,
					"Not multipart, Form request");
			parameterMap = getMapData(req);
		} else {
			parameterMap = new HashMap();
		}
		return parameterMap;

	}

	private Map getMapData(HttpServletRequest req) {
		// Single-valued parameters are stored as a String and repeated ones as a String[]; for
		// a=1&b=2&b=3 the map holds a -> "1" and b -> {"2","3"}, so handlers must check each
		// value's type.
		Map map = req.getParameterMap();
		Map parameterMap = new HashMap();
		Enumeration parameterEnumeration = req.getParameterNames();
		while (parameterEnumeration.hasMoreElements()) {
			Object name = parameterEnumeration.nextElement();
			if (((String[]) map.get(name)).length > 1) {
				parameterMap.put(name, (String[]) map.get(name));
				continue;
			}
			parameterMap.put(name, ((String[]) map.get(name))[0]);
		}

		return parameterMap;
	}

	/**
	 * 
	 * @param request
	 * @param response
	 * @return boolean
	 * 
	 *         Before processing, paramters need to check the entitlement for
	 *         the SPACE_UUID. For Site Admin, always allow
	 * 
	 * 
	 */
	@SuppressWarnings("unchecked")
	protected boolean spaceEntitlementCheck(String spaceId, String userDN,
			HttpServletRequest request, HttpServletResponse response,
			HashMap input, RestHandler handler) {
		final String METHODNAME = "spaceEntitlementCheck";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, "spaceId=" + spaceId
					+ "  userDN=" + userDN);

		// result stays false unless a branch grants access, and each false return comes after an
		// error response has been sent.
		boolean result = false;

		boolean isSiteAdmin = SecurityHelper.isSiteAdmin(request);

		try {
			// A request with no space id always passes.
			if (spaceId != null) {
				// checkSpaceId gives the organization DN of the space, or null when the id is
				// unknown.
				String org_dn = new SpaceAccessBean().checkSpaceId(spaceId);
				// An unknown space id is not an error: the request proceeds as if no space were
				// given, with the default organization DN, the handler's space id cleared and
				// spaceId removed from the input.
				if (org_dn == null) {
					if (logger.isLoggable(Level.FINEST))
						logger
								.logp(
										Level.FINEST,
										CLASSNAME,
										METHODNAME,
										"spaceId "
												+ spaceId
												+ " does not exist in database, let it pass and pretent space not passed in");
					org_dn = "ou=businessleader,o=bpm,dc=ibm,dc=com";
					result = true;
					input.put("org_dn", org_dn);
					handler.setSpaceId(null);
					input.remove("spaceId");
				} else {
					// Site admins pass without the membership check; everyone else is decided by
					// checkValidUser using the user DN, space id and session.
					if (isSiteAdmin
							|| SecurityHelper.checkValidUser(userDN, spaceId,
									request.getSession())) {
						result = true;
						input.put("org_dn", org_dn);
					} else {
						// When failIfNotPassSpaceCheck reports false for this request, a user
						// without access still proceeds, but without the space, as in the
						// unknown-space case except that the space's real organization DN is kept.
						if (!RestHandlerHelper.failIfNotPassSpaceCheck(request)) {
							if (logger.isLoggable(Level.FINEST))
								logger
										.logp(
												Level.FINEST,
												CLASSNAME,
												METHODNAME,
												"User "
														+ userDN
														+ " has no access to space "
														+ spaceId
														+ " but failIfNotPassSpaceCheck is set to false.");
							result = true;
							input.put("org_dn", org_dn);
							handler.setSpaceId(null);
							input.remove("spaceId");
						} else {
							if (logger.isLoggable(Level.SEVERE))
								logger.logp(Level.SEVERE, CLASSNAME,
										METHODNAME, "User " + userDN
												+ " has no access to space "
												+ spaceId);
							// Denial sends the team-membership error with the user DN and space id
							// as message arguments and leaves result false.
							RestHandlerHelper
									.sendTeamMErrorJSON(request, response,
											new Object[] { userDN, spaceId },
											request.getLocale());
						}
					}
				}

			} else
				result = true;
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						"SQLException: " + ex.getMessage());
			RestHandlerHelper.sendDbErrorJSON(request, response, ex, request
					.getLocale());
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "spaceId=" + spaceId
					+ "  userDN=" + userDN + " ---  return: " + result);

		return result;

	}

	/**
	 * Reads the incoming request and creates the input JSONObject
	 * 
	 * @param request
	 * @return JSONObject
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	protected JSONObject createRequestJSON(HttpServletRequest request,
			HttpServletResponse response, RestHandler handler)
			throws IOException {

		final String METHODNAME = "createRequestJSON";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "createRequestJSON");

		// input is filled in place by createRequestData; the return value only signals success,
		// with null meaning an error response was already sent.
		JSONObject input = new JSONObject();
		HashMap result = createRequestData(input, request, response, handler);

		if (logger.isLoggable(Level.FINER)) {
			if (result == null)
				logger.exiting(CLASSNAME, "createRequestJSON", "input is null");
			else

				logger.exiting(CLASSNAME, "createRequestJSON", "input = "
						+ input.serialize());
		}
		if (result == null)
			return null;
		return input;

	}

	protected HashMap<String, Object> createRequestData(
			HashMap<String, Object> input, HttpServletRequest request,
			HttpServletResponse response, RestHandler handler)
			throws IOException {
		final String METHODNAME = "createRequestData";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		// clean up
		cleanupCache(request);

		// cleanupCache has just run, before any session attribute is read below, so identity data
		// cached for a previous user is gone before it could be copied into the input.
		Map parameterMap = null;
		try {
			// handleRequest runs before the body is read; for multipart requests the upload parser
			// consumes the body, which is why the payload step below is skipped for them.
			parameterMap = handleRequest(request);
			handler.setParameterMap(parameterMap);

		} catch (InvalidUploadFileSizeException ex) {
			// Oversized uploads get a bad-request response with message BCSP2086E, and the
			// fromDojo query flag is passed through to the helper.
			boolean fromDojo = false;
			fromDojo = RestHandlerHelper.checkQueryStringValue(request
					.getQueryString(), "fromDojo", "true");
			RestHandlerHelper.sendBadRequestErrorJSON(request, response,
					Messages.getMessage("BCSP2086E", request.getLocale()),
					request.getLocale(), fromDojo);
			return null;
		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						"Exception: " + ex.getMessage());
			ex.printStackTrace();
			RestHandlerHelper.sendErrorJSON(request, response,
					request.getLocale());
			return null;
		}

		// Query string and URI are decoded through safeDecode before handlers see them.
		input.put("queryString", RestHandlerHelper
				.safeDecode(request.getQueryString()));

		if (BScapeServerApp.isRunInWAS()) {
			input.put("requestUri", RestHandlerHelper
					.safeDecode(request.getRequestURI()));
		} else {
			// Outside WAS the URI is cut so it starts at the application's path segment, dropping
			// any prefix in front of it; when the segment is at index 0 or missing, the URI is
			// kept whole.
			String requestURI = RestHandlerHelper.safeDecode(request
					.getRequestURI());
			// strip out the part before /BusinessLeader
			int index = requestURI.indexOf("/BusinessLeader");
			if (index > 0) {
				requestURI = requestURI.substring(index);
			}
			input.put("requestUri", requestURI);
		}

		// String.valueOf turns a null scheme or server name into the text "null" instead of
		// storing null.
		input.put("scheme", String.valueOf(request.getScheme()));
		input.put("serverName", String.valueOf(request
				.getServerName()));
		input.put("serverPort", String.valueOf(request
				.getServerPort()));
		input.put("context root", request
				.getContextPath());
		input.put("User-Agent", request
				.getHeader("User-Agent"));

		if (!ServletFileUpload.isMultipartContent(request)) {
			try {
				// if Form file is upload, the payload
				// should be null
				Object jsonObject = readRequestPayload(request);
				input.put("payload", jsonObject);
			} catch (Exception ex) {
				ex.printStackTrace();
				if (logger.isLoggable(Level.SEVERE))
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
							"Exception: " + ex.getMessage());
				RestHandlerHelper.setInvalidPayloadJSONStatus(request,
						response, request.getLocale());
				// A body that parses as neither a JSON object nor an array ends the request with
				// an invalid-payload status.
				return null;
			}
		}

		// query is read back from the input, so it is the decoded query string.
		String query = (String) input.get("queryString");
		// The request locale is stored under both localeJava and locale as Locale.toString text
		// such as en_US.
		String localeString = request.getLocale().toString();
		input.put("localeJava", localeString);

		// the same locale is also stored under "locale"
		input.put("locale", localeString);

		try {

			// get the session object and store user information into it

			String userDN = (String) request.getSession().getAttribute(
					"userdn");

			// The user DN is resolved once per session, from the WAS registry when security is on
			// and from the request's user name otherwise; it is cached only when non-null, so a
			// null lookup is retried on the next request.
			if (userDN == null) {
				if (BScapeServerApp.securityCheck) {
					userDN = UserRegistryManager.getUserDNFromWAS();
				} else {
					userDN = SecurityHelper.getUserName(request,
							BScapeServerApp.securityCheck);
				}
				if (userDN != null)
					request.getSession().setAttribute("userdn",
							userDN);
			}

			String strUserName = (String) request.getSession().getAttribute(
					"userCN");

			String userPricinpleName = (String) request.getSession()
					.getAttribute("userPrincipleName");

			// The display name and principal name are also resolved once per session; without
			// security, or when no profile is found, both fall back to the request's user name,
			// and email is only cached when a profile supplies one.
			if (strUserName == null) {
				Member member = null;
				if (BScapeServerApp.securityCheck) {
					member = UserRegistryManager.getManager()
							.getProfile(userDN);
				}
				if (member != null) {
					strUserName = member.getCN();
					if (member.getEmail() != null)
						request.getSession().setAttribute(
								"email",
								member.getEmail());

					userPricinpleName = member.getPricinpleName();

				} else {
					strUserName = SecurityHelper.getUserName(request,
							BScapeServerApp.securityCheck);
					userPricinpleName = SecurityHelper.getUserName(request,
							BScapeServerApp.securityCheck);
				}
				request.getSession().setAttribute("userCN",
						strUserName);
				request.getSession().setAttribute(
						"userPrincipleName",
						userPricinpleName);
			}
			String strEmail = (String) request.getSession().getAttribute(
					"email");
			if (strEmail != null)
				input.put("email", strEmail);

			input.put("userdn", userDN);
			input.put("userCN", strUserName);
			input.put("userPrincipleName", userPricinpleName);
			// The space id is derived from the input built so far and set on both the handler and
			// the input; spaceEntitlementCheck may clear both again.
			String spaceId = RestHandlerHelper.getSpaceID(input);
			handler.setSpaceId(spaceId);
			input.put("spaceId", spaceId);

			// Admin status is given to the handler as a flag and to the input as the string "true"
			// or "false".
			boolean isSiteAdmin = SecurityHelper.isSiteAdmin(request);
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
						"isSiteAdmin=" + isSiteAdmin);
			handler.setSiteAdmin(isSiteAdmin);
			if (isSiteAdmin)
				input.put("siteAdmin", "true");
			else
				input.put("siteAdmin", "false");

			// With homeSpace=true in the query, non-admins go through homeSpaceEntitlementCheck
			// instead of spaceEntitlementCheck and site admins skip both checks, so org_dn is not
			// added to the input on this path.
			if ((query != null)
					&& (query.indexOf("homeSpace=true") != -1)) {
				if (!isSiteAdmin) {
					// parse resourceId from the query string
					String[] strings = query
							.split("&");
					String resourceId = null;
					// resourceId is taken as the text after the first 11 characters of the
					// matching part, the length of "resourceId=", so the part resourceId=abc
					// yields abc; when several parts match, the last one wins.
					for (int k = 0; k < strings.length; ++k) {
						int index = strings[k]
								.indexOf("resourceId");
						if (index != -1) {
							resourceId = strings[k]
									.substring(11);
						}
					}

					if (!homeSpaceEntitlementCheck(spaceId, userDN, resourceId,
							request, response))
						return null;
				}
			}

			else if (!spaceEntitlementCheck(spaceId, userDN, request, response,
					input, handler)) {

				// A failed space check ends the request except for SpaceRestHandler1, which still
				// proceeds.
				if ((handler instanceof SpaceRestHandler1 == false)) {
					return null;
				}
			}

			// with security, the user's organizations are looked up once and
			// cached in the session; without security the default
			// organization is always used
			if (!isSiteAdmin && BScapeServerApp.securityCheck) {
				// The organization list is cached in the session and fetched again when missing or
				// empty; a user with no organizations gets the default organization DN.
				JSONArray allOrgsForUser = (JSONArray) request.getSession()
						.getAttribute("allOrgsForUser");
				if (allOrgsForUser == null || allOrgsForUser.size() == 0) {
					allOrgsForUser = SecurityHelper
							.getAllOrgDNsByUserDN(userDN);
					if (allOrgsForUser != null)
						request.getSession().setAttribute("allOrgsForUser",
								allOrgsForUser);
				}

				if (allOrgsForUser == null)
					allOrgsForUser = new JSONArray();
				if (allOrgsForUser.size() == 0)
					allOrgsForUser
							.add("ou=businessleader,o=bpm,dc=ibm,dc=com");
				input.put("allOrgsForUser", allOrgsForUser);

			} else if (!BScapeServerApp.securityCheck) {

				JSONArray allOrgsForUser = new JSONArray();
				allOrgsForUser.add("ou=businessleader,o=bpm,dc=ibm,dc=com");
				input.put("allOrgsForUser", allOrgsForUser);
			}

		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						"Exception: " + ex.getMessage());
			RestHandlerHelper.sendErrorJSON(request, response,
					request.getLocale());
			return null;
		}

		// Group membership is only added with security on, and addUserGroupsRequired further
		// limits it to SpacesRestHandler requests.
		if (BScapeServerApp.securityCheck) {
			addUserGroupsRequired(input, request, handler);
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "request data: "
					+ input.toString());
		return input;
	}

	/**
	 * 
	 * @param request
	 * @return RestHandler
	 */
	protected RestHandler getRestHander(HttpServletRequest request,
			HttpServletResponse response) {
		final String METHODNAME = "getRestHander";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getRestHander");

		String pathInfo = request.getPathInfo();
		URIMatcher m = (URIMatcher) getServletContext().getAttribute(
				getMatcherName());

		if (logger.isLoggable(Level.FINE))
			logger.logp(Level.FINE, CLASSNAME, METHODNAME, "pathinfo:"
					+ pathInfo);

		if (m == null) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						"URIMatcher returned a null matcher for " + pathInfo);
			RestHandlerHelper.sendErrorJSON(request, response,
					request.getLocale());
			return null;
		}

		// No matching pattern, or a match that yields no handler, answers with a URI-not-supported
		// status rather than the generic error used when the table itself is missing.
		URIMatcher.MatchResult result = m.match(pathInfo);

		if (result == null) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						"MatchResult was null for " + pathInfo);
			RestHandlerHelper.setURINotSupportedStatus(request, response,
					pathInfo, request.getLocale());
			return null;
		}

		if (logger.isLoggable(Level.FINE))
			logger.logp(Level.FINE, CLASSNAME, METHODNAME,
					"MatchResult ------------- =  " + result);

		// The handler comes from the match result for each request and gets the locale, request
		// and response here, before createRequestData sets its parameter map, space id and admin
		// flag.
		RestHandler h = (RestHandler) result.getNewTargetInstance();

		if (h == null) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						"URIHandler was null for " + pathInfo);
			RestHandlerHelper.setURINotSupportedStatus(request, response,
					pathInfo, request.getLocale());
			return null;
		}

		h.setLocale(request.getLocale());
		h.setRequest(request);
		h.setResponse(response);

		if (logger.isLoggable(Level.FINE))
			logger.logp(Level.FINE, CLASSNAME, METHODNAME, "URIHandler h = "
					+ h);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "find handler: "
					+ h.getClass().getName());
		return h;
	}

	@SuppressWarnings("unchecked")
	protected void addUserGroupsRequired(HashMap input,
			HttpServletRequest request, RestHandler handler) {
		// Only SpacesRestHandler requests get the LDAP group hierarchy, and the userGroups key is
		// left out when the hierarchy is empty.
		if (handler instanceof SpacesRestHandler) {
			String userDN = (String) input.get("userdn");
			HttpSession session = request.getSession();
			Collection<String> container = SecurityHelper.collectLDAPHierarchy(
					userDN, session);
			if (container.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				Iterator iterator = container.iterator();
				while (iterator.hasNext()) {
					jsonArray.add(iterator.next());
				}
				input.put("userGroups", jsonArray);
			}
		}

	}

	/**
	 * Clears session data cached for another user when the authenticated user no longer matches
	 * the principal name stored by createRequestData; a session that cached user A but now carries
	 * a request from user B loses its identity, email and organization entries plus every
	 * attribute prefixed GC_ or T_FORM_. If either name is null, nothing is cleared.
	 */
	protected void cleanupCache(HttpServletRequest request) {
		// get the currentUser
		String strCurrentUser = SecurityHelper.getUserName(request,
				BScapeServerApp.securityCheck);
		String strOriginalUser = (String) request.getSession().getAttribute(
				"userPrincipleName");

		if (strOriginalUser == null || strCurrentUser == null
				|| strOriginalUser.equals(strCurrentUser))
			return;

		request.getSession().removeAttribute("userdn");
		request.getSession().removeAttribute("userCN");

		request.getSession().removeAttribute("email");
		request.getSession().removeAttribute("allOrgsForUser");
		request.getSession().removeAttribute(
				"userPrincipleName");

		// GC_ and T_FORM
		Enumeration attributes = request.getSession().getAttributeNames();
		while (attributes.hasMoreElements()) {
			String name = (String) attributes.nextElement();
			if (name.startsWith("GC_") || name.startsWith("T_FORM_"))
				request.getSession().removeAttribute(name);
		}

	}

	protected boolean homeSpaceEntitlementCheck(String spaceUUID,
			String userUUID, String docId, HttpServletRequest request,
			HttpServletResponse response) {
		final String METHODNAME = "homeSpaceEntitlementCheck";
		// No space id means there is nothing to check.
		if (spaceUUID == null)
			return true;

		Connection connection = null;
		boolean entitlement = true;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// if docId passed in , first to check if the user is document owner

			if (docId != null) {
				// Both checks run, and either failing denies access: not owning the given
				// document, or hasPendingAccess returning false for the space; a single error
				// response is sent for either.
				if (!new DocOwnershipsAccessBean().isDocOwner(userUUID
						.toLowerCase(), docId))
					entitlement = false;
			}

			if (!new RequestBean().hasPendingAccess(spaceUUID, userUUID
					.toLowerCase(), connection)) {
				entitlement = false;
			}

			if (!entitlement)
				RestHandlerHelper.sendTeamMErrorJSON(request, response,
						new Object[] { userUUID, spaceUUID }, request
								.getLocale());

		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						"SQLException: " + ex.getMessage());
			}
			RestHandlerHelper.sendDbErrorJSON(request, response, ex, request
					.getLocale());
			// A database failure denies access after the database error response is sent, and the
			// finally block closes the connection through the factory whenever one was obtained.
			entitlement = false;

		} finally {
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}

		return entitlement;
	}

	/**
	 * init and getRestHander read the shared URI table under this name.
	 */
	protected String getMatcherName() {
		return "/app/matcher";
	}
}
