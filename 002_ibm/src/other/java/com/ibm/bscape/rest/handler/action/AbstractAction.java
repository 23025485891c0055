/*
 * Base for REST actions. The handler constructor copies the request context into fields once:
 * query parameters, locale, space, document and node ids, parameter map, servlet request and
 * response, and the site-admin flag. Subclasses read these through getters while building their
 * results. Setters let the request, response, parameter map and admin flag be replaced afterwards.
 * The default execute and handle return null, and the shown subclasses override execute.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractAction implements Action {

    private static final String CLASSNAME = AbstractAction.class.getName();

    /**
     * Subclasses declare their own static logger field, which hides this one; only code in this
     * class, such as the constructor, logs through it.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    protected HttpServletRequest request;
    
    protected HttpServletResponse response;


    /**
     * The locale associated with the request.
     */
    private Locale locale = null;


    /**
     * Starts empty so getTimezoneOffset works on instances made with the no-argument constructor,
     * which sets no other context.
     */
    private HashMap<String, String> queryStringMap = new HashMap<String, String>();

    private String strDocId = null;
    private String strNodeId = null;

    private String strSpaceId = null;

    private RestHandler handler = null;
    
    @Override
    public RestHandler getHandler() {
        return this.handler;
    }

    /**
     * Flag indicating that the principal has the site administrator role.
     */
    private boolean isSiteAdmin = false;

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

    /**
     * Parameters passed in with the request
     */
    private Map parameterMap = null;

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

    /**
     * Leaves locale, ids, handler and the parameter map null and the site-admin flag false.
     */
    public AbstractAction() {
    }

    public AbstractAction(RestHandler handler) {
        final String METHODNAME = "AbstractAction(RestHandler handler)";
        // Logged under this class's name but with the concrete subclass name in the message, since
        // getClass() returns the runtime type.
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Action: " + this.getClass().getName());
        }

        // Each value is read from the handler only here, so a later change on the handler's ids,
        // locale or admin flag does not reach the action.
        queryStringMap = handler.getQueryStringMap();
        locale = handler.getLocale();
        strSpaceId = handler.getSpaceId();
        strDocId = handler.getDocId();
        strNodeId = handler.getNodeId();
        parameterMap = handler.getParameterMap();
        request = handler.getRequest();
        response = handler.getResponse();
        isSiteAdmin = handler.isSiteAdmin();
        this.handler = handler;

    }

    public HashMap<String, String> getQueryStringMap() {
        return queryStringMap;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * A "timezoneoffset" value of "-300" yields -300. A missing key, a null value or text such as
     * "abc" yields 0, since parseInt throws NumberFormatException for both bad cases.
     */
    public int getTimezoneOffset() {
        HashMap queryStringMap = getQueryStringMap();

        int timeZoneOffset = 0;
        if (queryStringMap.containsKey("timezoneoffset")) {
            String timeZoneOffsetStr = (String) queryStringMap.get("timezoneoffset");
            try {
                timeZoneOffset = Integer.parseInt(timeZoneOffsetStr);
            } catch (NumberFormatException ex) {
                // ignore;
                // and use the default time offset of 0 which equates to GMT
            }
        }
        return timeZoneOffset;
    }

    public String handle(HashMap<String, Object> inputs) {
        // do nothing
        return null;
    }
    
    @Override
    public JSONObject execute(JSONObject inputs) {
        // do nothing
        return null;
    }


}
