/*
 * Base for REST actions. The handler-taking constructor copies the handler's request state into
 * protected fields: query string map, locale, document, node and doc-set ids, parameter map,
 * servlet request and response, and site-admin flag. It takes the space id from the application
 * context. Subclasses read these fields instead of going back to the handler. Helpers derive a
 * timezone offset and a shared-edit flag from the query string, and check edit rights, using the
 * project path for V3 calls and the per-document path otherwise.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.repository.service.impl.ProjectManager;
import com.ibm.bscape.rest.context.ApplicationContext;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractAction implements Action {

	private static final String CLASSNAME = AbstractAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	protected Locale locale = null;
	/**
	 * Starts as an empty map, so an action built with the no-argument constructor can still call
	 * getTimezoneOffset and allowShareEdit without a null map.
	 */
	protected HashMap<String, String> queryStringMap = new HashMap<String, String>();
	protected String strDocId = null;
	protected String strNodeId = null;
	protected String strSpaceId = null;
	protected Map parameterMap = null;
	protected String strDocSetId = null;
	protected boolean isSiteAdmin = false;
	private RestHandler handler = null;
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	public RestHandler getHandler() {
		return handler;
	}

	public boolean isSiteAdmin() {
		return isSiteAdmin;
	}

	public void setSiteAdmin(boolean isSiteAdmin) {
		this.isSiteAdmin = isSiteAdmin;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public Map getParameterMap() {
		return parameterMap;
	}

	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

	public String getDocId() {
		return strDocId;
	}

	public String getNodeId() {
		return strNodeId;
	}

	public String getSpaceId() {
		return strSpaceId;
	}

	public String getDocSetId() {
		return strDocSetId;
	}

	/**
	 * Leaves every field at its default: null ids, locale, request and handler, and an empty query
	 * map.
	 */
	public AbstractAction() {

	}

	public AbstractAction(RestHandler handler) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "AbstractAction(RestHandler handler)", "Action: " + this.getClass().getName());
		}

		this.queryStringMap = handler.getQueryStringMap();
		this.locale = handler.getLocale();
		// The space id comes from the application context rather than from the handler.
		this.strSpaceId = ApplicationContextFactory.getInstance().getAppContext().getSpaceId();
		this.strDocId = handler.getDocId();
		this.strNodeId = handler.getNodeId();
		this.parameterMap = handler.getParameterMap();
		this.request = handler.getRequest();
		this.response = handler.getResponse();
		this.isSiteAdmin = handler.isSiteAdmin();
		this.handler = handler;
		this.strDocSetId = handler.getDocSetId();

	}

	/**
	 * An action overrides either execute(JSONObject) or execute(Map); each by default calls the
	 * other, so a handler of either kind can run an action of either kind.
	 */
	public JSONObject execute(JSONObject inputs) {
		return execute((Map) inputs);
	}

	public JSONObject execute(Map inputs) {
		return execute(RestHandler.toJSONObject(inputs));
	}

	public HashMap<String, String> getQueryStringMap() {
		return queryStringMap;
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * Parses the timezoneoffset query value: "-300" gives -300, while an absent or non-numeric
	 * value such as "abc" leaves 0.
	 */
	public int getTimezoneOffset() {
		int offset = 0;
		HashMap qsmap = this.getQueryStringMap();
		if (qsmap.containsKey("timezoneoffset")) {
			String param = (String) qsmap.get("timezoneoffset");
			try {
				offset = Integer.parseInt(param);
			} catch (NumberFormatException e) {
				// keep the default offset of 0
			}
		}
		return offset;
	}

	/**
	 * The concurrent_edit.enable setting gives the default, and a shareEdit query value overrides
	 * it in either direction: with the setting "true" and shareEdit=false the result is false.
	 * Boolean.parseBoolean treats anything but a case-insensitive "true" as false.
	 */
	public boolean allowShareEdit() {
		String allowShareEditStr = this.getQueryStringMap().get("shareEdit");
		boolean allowShareEdit = false;
		if (null != BScapeServerApp.getConfiguration("concurrent_edit.enable")) {
			if (Boolean.parseBoolean(BScapeServerApp.getConfiguration("concurrent_edit.enable"))) {
				allowShareEdit = true;
			}
		}
		if (allowShareEditStr != null) {
			allowShareEdit = Boolean.parseBoolean(allowShareEditStr);
		}

		return allowShareEdit;
	}

	/**
	 * V3 calls validate the context's project and branch ids, then check edit access on the
	 * project. Other calls check the ACL of strDocId in this action's space. Failures reach the
	 * caller as the declared exceptions.
	 */
	protected void checkEditACL() throws BScapeException, SQLException {
		if (ApplicationContextFactory.getInstance().isV3()) {
			ApplicationContext appContext = ApplicationContextFactory.getInstance().getAppContext();
			ProjectManager.validateProjectId(appContext.getProjectId());
			ProjectManager.validateBranchId(appContext.getBranchId());
			ProjectManager.checkEditAccess(appContext.getProjectId());
		} else {
			DocumentSecurityHelper.checkEditACL(strDocId, this.getSpaceId(), this.getLocale(), this.isSiteAdmin());
		}
	}

}
