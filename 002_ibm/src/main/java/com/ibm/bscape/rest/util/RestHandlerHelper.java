package com.ibm.bscape.rest.util;

import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.DocumentRestHandler;
import com.ibm.bscape.rest.handler.MemberRestHandler;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.logging.LoggingUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.security.SecurityHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.websphere.security.WSSecurityException;

import java.io.IOException;
import java.io.Writer;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Common utility methods that are used by the RestHandlers
 */
public class RestHandlerHelper {
    private final static String CLASSNAME = RestHandlerHelper.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Returns true if the incoming request is for a multipart download.
     * 
     */
    public static boolean isMultiPartDownload(final HttpServletRequest request, RestHandler handler) {
        boolean result = false;

        // The URI is decoded before splitting, so a percent-encoded slash also acts as a path
        // separator here.
        String uri = safeDecode(request.getRequestURI());

        // The leading slash is dropped so paths[0] is the first real segment. For example,
        // "/a/b/c/d/e/photo" gives six segments with paths[5] = "photo".
        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }

        String[] paths = uri.split("/");

        if (handler instanceof MemberRestHandler) {
            String resultType = request.getParameter("resultType");
            // A member photo at the sixth segment is streamed as a download. A resultType of
            // "check" keeps the request on the normal JSON path.
            if (paths.length == 6 && paths[5].equals("photo") && !"check".equals(resultType)) {
                result = true;
            }
        }
        if (handler instanceof DocumentRestHandler) {

            // Only the action types export, exportToPPT and exportToICD mark a document request as
            // a download. An absent or different actionType leaves the result false.
            String actionType = request.getParameter("actionType");
            //export document from server side
            if ((actionType != null && ("export".equals(actionType) || "exportToPPT".equals(actionType)))
            		||("exportToICD".equals(actionType))){
                result = true;
            }

        }
        return result;

    }
    /**
 * URL-decodes a string using UTF-8 
 * @param s
 * @return
 */
public static String safeDecode(String s)
{
    if(s != null)
    {
        try
        {
            // URLDecoder also turns '+' into a space. If decoding fails, the stack trace is
            // printed and the input is returned undecoded. A null input is returned as null.
            s = URLDecoder.decode(s, "UTF-8");
        }
        catch(Exception x)
        {
            x.printStackTrace();
        }
    }
    return s;
}



    /**
     * Get SpaceID from Query string or extract it from HttpRequest
     * 
     */
    public static String getSpaceID(final String queryString, final String strURI) {
        // A spaceId in the query string takes precedence over one in the path.
        String spaceId = null;
        if (queryString != null) {

            StringTokenizer st = new StringTokenizer(queryString, "&");
            String token;
            while (st.hasMoreTokens()) {
                token = st.nextToken();
                // This takes the first token that contains "spaceId" and returns everything after
                // its first eight characters, the length of "spaceId=". So "spaceId=S1" yields
                // "S1". The value is not URL-decoded.
                if (token.indexOf("spaceId") != -1) {
                    // skip "spaceId="
                    spaceId = token.substring(8);
                    return spaceId;
                }
            }
        }

        // strURI must not be null when the query string has no spaceId.
        String uri = strURI;

        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }

        // The space ID is the fifth segment when the fourth is "space". For example,
        // "/a/b/c/space/S1/x" yields "S1". Otherwise null is returned.
        String[] paths = uri.split("/");

        // check for space
        if (paths.length >= 5 && paths[3].equals("space")) {
            spaceId = paths[4];
        }

        return spaceId;
    }

    /**
     * Reads the "queryString" and "requestUri" entries, both of which must be Strings. requestUri
     * may be absent only if the query string carries spaceId.
     */
    public static String getSpaceID(final Map input) {
        String queryString = (String) input.get("queryString");
        String strURI = (String) input.get("requestUri");
        return getSpaceID(queryString, strURI);
    }

    /**
     * This follows the same key and type rules as the Map overload.
     */
    public static String getSpaceID(final JSONObject input) {
        String queryString = (String) input.get("queryString");
        String strURI = (String) input.get("requestUri");
        return getSpaceID(queryString, strURI);
    }

    /**
     * Get the project ID from the "requestUri" entry: the fifth segment when the fourth is
     * "project", for example "/a/b/c/project/P1/branch/B1" yields "P1". Otherwise null.
     */
    public static String getProjectIdFromURI(final Map<String, Object> input) {
        String[] paths = getURIPaths(input);
        if (paths.length >= 5 && paths[3].equals("project")) {
            return paths[4];
        }
        return null;
    }

    /**
     * Get the branch ID from a project URI: the seventh segment when the sixth is "branch",
     * for example "/a/b/c/project/P1/branch/B1" yields "B1". Otherwise null.
     */
    public static String getBranchIdFromURI(final Map<String, Object> input) {
        String[] paths = getURIPaths(input);
        if (paths.length >= 7 && paths[3].equals("project") && paths[5].equals("branch")) {
            return paths[6];
        }
        return null;
    }

    /**
     * Get the snapshot ID from a branch URI: the ninth segment when the eighth is "snapshot",
     * for example "/a/b/c/project/P1/branch/B1/snapshot/S1" yields "S1". Otherwise null.
     */
    public static String getSnapshotIdFromURI(final Map<String, Object> input) {
        String[] paths = getURIPaths(input);
        if (paths.length >= 9 && paths[3].equals("project") && paths[5].equals("branch") && paths[7].equals("snapshot")) {
            return paths[8];
        }
        return null;
    }

    /**
     * Splits the "requestUri" entry into its segments, after dropping the leading slash.
     */
    private static String[] getURIPaths(final Map<String, Object> input) {
        String uri = (String) input.get("requestUri");
        if (uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        return uri.split("/");
    }

    /**
     * Get the URL-decoded value of the first parameter with the given name in the query string,
     * or null when the query string has no such parameter with a value.
     */
    public static String getParameterFromQueryString(String queryString, String propertyName) {
        if (queryString != null && queryString.length() > 0) {
            StringTokenizer fieldsToken = new StringTokenizer(queryString, "&");
            while (fieldsToken.hasMoreTokens()) {
                String param = fieldsToken.nextToken();
                int pos = param.indexOf("=");
                if (pos > 0 && pos < param.length() - 1 && param.substring(0, pos).equals(propertyName)) {
                    return safeDecode(param.substring(pos + 1));
                }
            }
        }
        return null;
    }

    /**
     * Adds the auto-saved scripts of other editors (the "delta" records of AutoSaveLogAccessBean,
     * each with its content, editor and history) to a response payload as the "delta" array.
     */
    public static void addDeltaScriptsToResponse(JSONObject payload, List deltaScripts) {
        JSONArray delta = new JSONArray();
        for (Object deltaScript : deltaScripts) {
            JSONObject script = new JSONObject();
            script.putAll((Map) deltaScript);
            delta.add(script);
        }
        payload.put(RestConstants.DOC_DELTA, delta);
    }

    /*
     * Writes the JSONOutput in the HttpServletResponse
     */
    public static void writeJSONOutput(final HttpServletRequest request, final JSONObject output, final HttpServletResponse response, Locale locale)
            throws IOException {
        // The "Error" entry selects the branch: null, empty or the literal text "null" count as
        // success. Success writes "payload", or the whole output when only "Success" is set. An
        // error is reported as a small JSON object.
        final String METHOD = "writeJSONOutput(JSONObject,HttpServletResponse)";
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Entry");

        // check for error possibility
        final String error = (String) output.get(RestConstants.ERROR);
        final String success = (String) output.get("Success");
        final JSONObject additionalErrorInfo = (JSONObject) output.get("lockedby");
        String errorStr;

        // reset() clears the status, headers and any buffered body. It must therefore run before
        // anything is written, and it throws if the response is already committed. Because of it,
        // every body below goes out with the default status unless sendError is used.
        response.reset();

        /**
         * Without an explicit charset the container falls back to
         * "ISO-8859-1", which breaks special characters in the JSON,
         * so the charset is set to "UTF-8".
         */
        response.setCharacterEncoding("UTF-8");
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "After setting the char encoding to UTF-8");

        if (error == null || error.equalsIgnoreCase("null") || error.equals("")) {
            // check that the Error message is not null
            LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "RestConstants.ERROR from output was null");
            final Object payload = output.get("payload");
            String outputStr = null;
            
            // The Dojo flag is read from the top-level output, not from the payload, and controls
            // how the payload is wrapped.
            boolean isMultiPartFromDojo = isMultPartSentFromDojo(output);
            
            // With neither a payload nor "Success", a generic 500 message is sent. That call
            // re-enters this method through writeResponseStatusMsg with a new error object.
            if (payload == null) {
                if (success == null) {
                    LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "*** JSON payload from the handler was NULL!");
                    sendErrorJSON(request, response, locale);
                    return;
                }
                else
                {
                    response.addHeader("Expires", "-1");
                    // The content type must be chosen before serialize runs, because serialize
                    // removes "fromDojo" from this same object.
                    setContentType(response, output);
                    if (output.get("Status Code") != null) {
                        ((Integer) output.get("Status Code")).intValue();
                    }
                    outputStr = serialize(output);
                    Writer w = response.getWriter();
                    w.write(outputStr);
                    w.flush();// push output to the client
                }
            } else {
                // JSONObject and JSONArray payloads are serialized according to the Dojo flag. Any
                // other payload is cast to String and sent as XML without the textarea wrapping,
                // so a non-String payload of another type throws ClassCastException.
                if (payload instanceof JSONObject) {
                    setContentType(response, isMultiPartFromDojo);
                    response.addHeader("Expires", "-1");
                    outputStr = serialize((JSONObject)payload, isMultiPartFromDojo);
                } else if (payload instanceof JSONArray) {
                    setContentType(response, isMultiPartFromDojo);
                    response.addHeader("Expires", "-1");
                    outputStr = serialize((JSONArray)payload, isMultiPartFromDojo);
                } else {
                    // Handle with XML
                    response.setContentType("text/xml");// set
                    // the
                    // content
                    // type
                    // correctly
                    outputStr = (String) payload;
                }

                if (outputStr == null) {
                    LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "*** JSONOutput from the handler was NULL!");
                    sendErrorJSON(request, response, locale);
                    return;
                } else {
                    // Only the first 1024 characters go into this log line.
                    LoggingUtil.logFiner(logger, CLASSNAME, METHOD, outputStr.length() <= 1024 ? ("JSONOutput=" + outputStr) : ("JSONOutput=" + outputStr.substring(0, 1024)));
                }
                Writer w = response.getWriter();
                w.write(outputStr);
                w.flush();// push output to the client

                LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "data sent: " + outputStr);
            }
        } else {
            // error OCCURRED
            LoggingUtil.logFiner(logger, CLASSNAME, METHOD, output.toString());
            // On this branch "status" must be present as an Integer. Otherwise the unboxing fails.
            final int status = ((Integer) output.get("status")).intValue();
            // Only the presence of HttpStatusCode matters for the branch below. Its value is only
            // logged, and sendError uses "status".
            boolean returnHttpErrorCode = output.containsKey("HttpStatusCode");
            
            JSONObject errorJSON = new JSONObject();
            
            // The reply uses the keys "Status Code" and "Error", not the input's "status" and
            // "error".
            errorJSON.put("Status Code", Integer.valueOf(status));
            errorJSON.put("Error", error);
            //
            // This error attribute is set when an entity has been locked
            // Need the following return fields:
            //
            //   - lockedby                Login Id
            //   - lockedby_dn             Display Name
            //   - lockedbyMe              Boolean to indicate if it is locked by current user
            //
            if (additionalErrorInfo != null)
            {
            	errorJSON.put("lockedby", additionalErrorInfo.get("lockedby"));
            	errorJSON.put("lockedby_dn", additionalErrorInfo.get("lockedby_dn"));
            	errorJSON.put("lockedbyMe", additionalErrorInfo.get("lockedbyMe"));
            }
            
            errorStr = errorJSON.serialize();

            response.addHeader("Expires", "-1");
            
            // Dojo multipart callers always get the escaped textarea page, even when
            // HttpStatusCode is set.
            if(isMultPartSentFromDojo(output)){
				response.setContentType("text/html;charset=UTF-8");
				Writer w = response.getWriter();
				w.write("<html><body><textarea>"
						+ encodeForTextarea(errorStr)
						+ "</textarea></body></html>");
				w.flush();
            }
            else if (returnHttpErrorCode && status >= 400) {

                final int httpStatus = ((Integer) output.get("HttpStatusCode")).intValue();
                if (status == 500) {
                	LoggingUtil.logSevere(logger, CLASSNAME, METHOD, "HttpErrorCode: " + httpStatus + ", Status: " + status);
                } else {
                	if (logger.isLoggable(Level.FINEST)) {
                		logger.logp(Level.FINEST, CLASSNAME, METHOD, "HttpErrorCode: " + httpStatus + ", Status: " + status);
                	}
                }
                
                // Constructed a custom JSON message
                if (error != null && !"".equals(error)) {
                    response.sendError(status, errorStr);
                } else {
                    response.sendError(status);
                }
            } else {
                response.setContentType("application/json");
                Writer w = response.getWriter();
                w.write(errorStr);
                w.flush();// push output to the client
            }
            
            // Every error reply is logged at SEVERE with the user, method, path and query string.
            LoggingUtil.logSevere(logger, CLASSNAME, METHOD, getRequestInfo(request) + "  " + errorStr);
        }

        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Exit");
    }

    /**
     * Sends a JSON error message of status code 500
     * 
     * @param response
     *            - response object to write message to
     * @param locale
     *            - local info used for NLS of error message
     */
    public static void sendErrorJSON(HttpServletRequest request, HttpServletResponse response, Locale locale) {
        // Constructed a custom JSON message
        JSONObject errorJSON = new JSONObject();

        // default error return code is internal error
        errorJSON.put("status", 500);
        errorJSON.put(RestConstants.ERROR, Messages.getMessage("BCSP2005E", locale));

        // Routing through writeResponseStatusMsg lets requests with contentType=xml get the same
        // status in XML form.
        writeResponseStatusMsg(request, response, errorJSON, locale);
    }

    /**
     * Sends a JSON error message of status code 500 for security off case
     * 
     * @param response
     *            - response object to write message to
     * @param locale
     *            - local info used for NLS of error message
     */
    public static void sendErrorJSON_NoSecurity(HttpServletRequest request, HttpServletResponse response, Locale locale) {
        // Constructed a custom JSON message
        JSONObject errorJSON = new JSONObject();

        // default error return code is internal error
        errorJSON.put("status", 500);
        errorJSON.put(RestConstants.ERROR, Messages.getMessage("BCSP2006E", locale));

        writeResponseStatusMsg(request, response, errorJSON, locale);
    }

    /**
     * Sends a JSON error message of status code 500 for a database error
     * 
     * @param response
     *            - response object to write message to
     * @param locale
     *            - local info used for NLS of error message
     */
    public static void sendDbErrorJSON(HttpServletRequest request, HttpServletResponse response, Exception sqlEx, Locale locale) {
        // Constructed a custom JSON message
        JSONObject errorJSON = new JSONObject();

        // default error return code is internal error
        errorJSON.put("status", 500);
        errorJSON.put(RestConstants.ERROR, Messages.getMessage("BCSP2002E", new Object[] { sqlEx.getMessage() }, locale));

        writeResponseStatusMsg(request, response, errorJSON, locale);
    }

    /**
     * Sends a JSON error message of status code 500 for a VMM error
     * 
     * @param response
     *            - response object to write message to
     * @param locale
     *            - local info used for NLS of error message
     */
    public static void sendVMMErrorJSON(HttpServletRequest request, HttpServletResponse response, WSSecurityException ex, Locale locale) {
        // Constructed a custom JSON message
        JSONObject errorJSON = new JSONObject();

        // default error return code is internal error
        errorJSON.put("status", 500);
        errorJSON.put(RestConstants.ERROR, Messages.getMessage("BCSP2003E", locale));

        writeResponseStatusMsg(request, response, errorJSON, locale);
    }

    /**
     * Sends a JSON error message of status code 401
     * 
     * @param response
     *            - response object to write message to
     * @param locale
     *            - local info used for NLS of error message
     */
    public static void sendTeamMErrorJSON(HttpServletRequest request, HttpServletResponse response, Object[] args, Locale locale) {
        // Constructed a custom JSON message
        JSONObject errorJSON = new JSONObject();

        errorJSON.put("status", 401);
        errorJSON.put(RestConstants.ERROR, Messages.getMessage("BCSP2029E", args, locale));

        writeResponseStatusMsg(request, response, errorJSON, locale);
    }

    /**
     * Sends a JSON error message of status code 400
     * 
     * @param response
     *            - response object to write message to
     * @param message
     *            - message to include in the error response
     * @param locale
     *            - local info used for NLS of error message
     */
    public static void sendBadRequestErrorJSON(HttpServletRequest request, HttpServletResponse response, String message, Locale locale, boolean fromDojo) {
        // Constructed a custom JSON message
        JSONObject errorJSON = new JSONObject();

        errorJSON.put("status", 400);
        errorJSON.put(RestConstants.ERROR, message);
        // The marker makes writeJSONOutput wrap the error in the textarea page for Dojo multipart
        // callers.
        if(fromDojo){
        	errorJSON.put("fromDojo", "true");
        }

        writeResponseStatusMsg(request, response, errorJSON, locale);
    }
    
    /**
     * Sends a JSON error message of status code 400
     * 
     * @param response
     *            - response object to write message to
     * @param message
     *            - message to include in the error response
     * @param locale
     *            - local info used for NLS of error message
     */
    public static void sendBadRequestErrorJSON(HttpServletRequest request, HttpServletResponse response, String message, Locale locale) {
    	sendBadRequestErrorJSON(request, response, message, locale, false);
    }

    public static void setURINotSupportedStatus(HttpServletRequest request, HttpServletResponse response, String pathInfo, Locale locale) {
        // Constructed a custom JSON message
        JSONObject errorJSON = new JSONObject();

        errorJSON.put("status", 404);
        errorJSON.put(RestConstants.ERROR, Messages.getMessage("BCSP2027E", new Object[] { pathInfo }, locale));

        writeResponseStatusMsg(request, response, errorJSON, locale);
    }

    public static void setInvalidPayloadJSONStatus(HttpServletRequest request, HttpServletResponse response, Locale locale) {
        // Constructed a custom JSON message
        JSONObject errorJSON = new JSONObject();

        errorJSON.put("status", 400);
        errorJSON.put(RestConstants.ERROR, Messages.getMessage("BCSP2016E", locale));

        writeResponseStatusMsg(request, response, errorJSON, locale);
    }
    
    /**
     * Generates Dojo multipart response for clients.
     * 
     * @param response
     *            - response object to write message to
     * @param jsonResponse
     *            - json message to include in the response
     **/
    public static void generateOutputForDojoMultipart(HttpServletResponse response, String jsonResponse) {
        final String METHODNAME = "generateOutputForDojoMultipart";
        // Escaping &, < and > keeps the JSON from closing the textarea early. The client reads it
        // back as the textarea's text.
        jsonResponse = encodeForTextarea(jsonResponse);

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        
        try {
            response.setContentType("text/html;charset=UTF-8");
            // These three headers stop caches from reusing the reply.
            response.setHeader("Cache-Control", "no-cache");
            response.setHeader("pragma", "no-cache");
            response.setHeader("expires", "0");
            String strResult = "<html><body><textarea>" + jsonResponse + "</textarea></body></html>";
            response.getWriter().println(strResult);
            response.getWriter().flush(); // push output to the client
        } catch (IOException ex) {
            // The IOException is logged and not rethrown, so callers cannot see that the write
            // failed.
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }
    }    
    
    /**
     * When the object carries fromDojo=true, the marker is removed from the caller's object before
     * serializing, so it never reaches the client. Any exception yields an empty string, never
     * null.
     */
    private static String serialize(JSONObject jsObject){
    	try{
	    	if(isMultPartSentFromDojo(jsObject)){
	    		jsObject.remove("fromDojo");
	    		String result ="<html><body><textarea>" + encodeForTextarea(jsObject.toString()) + "</textarea></body></html>";
	    		return result;
	    	}
	    	else
	    		return jsObject.serialize();
    	}catch (Exception ex) {
			 ex.printStackTrace();
		}
    	return "";
    }

    /**
     * This is the same as the overload above, but the caller supplies the Dojo flag instead of
     * having it read from the object.
     */
    private static String serialize(JSONObject jsObject, boolean fromDojo){
    	try{
	    	if(fromDojo){
	    		jsObject.remove("fromDojo");
	    		String result ="<html><body><textarea>" + encodeForTextarea(jsObject.toString()) + "</textarea></body></html>";
	    		return result;
	    	}
	    	else
	    		return jsObject.serialize();
    	}catch (Exception ex) {
			 ex.printStackTrace();
		}
    	return "";
    }

    private static String serialize(JSONArray jsObject, boolean fromDojo){
    	try{
    		if(fromDojo){
	    		jsObject.remove("fromDojo");
	    		String result ="<html><body><textarea>" + encodeForTextarea(jsObject.toString()) + "</textarea></body></html>";
	    		return result;
	    	}
	    	else
	    		return jsObject.serialize();
    	}catch (Exception ex) {
			 ex.printStackTrace();
		}
    	return "";
    }
    
    /**
     * Only &, < and > are escaped, and quotes pass unchanged. For example, "a<b&c" becomes
     * "a&lt;b&amp;c". Because the input is walked one character at a time, nothing is escaped
     * twice. Null input returns null.
     */
    private static String encodeForTextarea(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void setContentType(HttpServletResponse response, JSONObject jsObject){
    	if(isMultPartSentFromDojo(jsObject)){
			response.setContentType("text/html;charset=UTF-8");
		}
		else{
			response.setContentType("application/json");
		}
    }
    
    private static void setContentType(HttpServletResponse response, boolean isMultiPartFromDojo){
    	if(isMultiPartFromDojo){
			response.setContentType("text/html;charset=UTF-8");
		}
		else{
			response.setContentType("application/json");
		}
    }
    
    /**
     * Only the exact String "true" counts. "TRUE" does not match, and a non-String value throws
     * ClassCastException.
     */
    private static boolean isMultPartSentFromDojo(JSONObject jsObject){
    	String fromDojo = (String)jsObject.get("fromDojo");
    	if(fromDojo!=null && fromDojo.equals("true")){
    		return true;
    	}
    	return false;
    }
    
    /**
     * Any non-null value counts, including "false".
     */
    public static boolean directlyDump(Map inputs){
    	if(inputs.get("directlyDump") != null){
    		return true;
    	}    		
    	return false;
    }    
    
    private static String getRequestInfo(HttpServletRequest request)
    {
    	StringBuffer result = new StringBuffer();

        // A null path or user name is appended as the text "null". The query string is added only
        // when present.
        String pathInfo = request.getPathInfo();
        String queryString = request.getQueryString();
        String userName = SecurityHelper.getUserName(request, BScapeServerApp.securityCheck);
        String method = request.getMethod();
        
        result.append(userName);
        result.append(" --- ");
        result.append(method);
        result.append(": pathInfo: ");
        result.append(pathInfo);
        if (queryString != null)
        {
            result.append("  queryString: ");
            result.append(queryString);
        }
        
        return result.toString();
    }
    
    /**
     * Generates output for upload.
     * 
     * @param response
     *            - response object to write message to
     * @param jsonResponse
     *            - json message to include in the response
     **/
    public static void writeResponseForUpLoadFF(HttpServletResponse response, String jsonResponse) {
        final String METHODNAME = "writeResponseForUpLoadFF";
        // The escaping, headers and error handling match generateOutputForDojoMultipart.
        jsonResponse = encodeForTextarea(jsonResponse);

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        
        try {
            response.setContentType("text/html;charset=UTF-8");
            response.setHeader("Cache-Control", "no-cache");
            response.setHeader("pragma", "no-cache");
            response.setHeader("expires", "0");
            String strResult = "<html><body><textarea>" + jsonResponse + "</textarea></body></html>";
            response.getWriter().println(strResult);
            response.getWriter().flush(); // push output to the client
        } catch (IOException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }
    }

    
    public static void writeResponseStatusMsg(HttpServletRequest request, HttpServletResponse response, JSONObject msgJSON, Locale locale)
    {    
    	// When the query string has contentType=xml, the status goes to ResponseStatusHelper
    	// instead of writeJSONOutput. An IOException from the JSON path is swallowed and logged
    	// only at FINE.
    	boolean handleAsXML = isXMLContentType(request);
		if (handleAsXML) {
			 ResponseStatusHelper.setResponseStatusMsg(msgJSON, response);
		} else {
	        	try {
	    			writeJSONOutput(request, msgJSON, response, locale);  
	    		} catch(IOException e) {
	    			// Log the exception from the server side
	    			if (logger.isLoggable(Level.FINE))
	    			{
	    			    logger.logp(Level.FINE, CLASSNAME, "writeResponseStatusMsg", " IOException " + e.getMessage());
	    			}
	    		}
		}
    }
    
/**************************************************************************
 * checkQueryStringValue
 * 
 * @param queryString
 * @param propertyName
 * @param propertyValue
 * @return
 **************************************************************************/
    public static boolean checkQueryStringValue( String queryString, String propertyName, String propertyValue)
    {   
		 
    	// Keys and values are compared exactly and without URL-decoding. StringTokenizer skips
    	// empty tokens, so "a==b" gives key "a" and value "b". A "key=" with no value never
    	// matches, and for "k=x=y" only "x" is compared. The first match ends the search.
    	boolean result = false;
		// Determine which parameters if any were sent with the query string
		if (queryString != null && queryString.length() > 0)
		{
			// Use a string tokenizer to split the individual fields
			StringTokenizer fieldsToken = new StringTokenizer(queryString, "&");
			while (fieldsToken.hasMoreTokens())
			{
				String param = fieldsToken.nextToken();	
				if (param != null && param.length() > 0 && param.indexOf("=") != -1)
				{
					 StringTokenizer paramToken = new StringTokenizer(param, "=");
					 if (paramToken.hasMoreTokens())
				     {
						 String key = paramToken.nextToken();
						 if (key != null && key.equals(propertyName))
						 {
							 if (paramToken.hasMoreTokens())
							 {
								 String value = paramToken.nextToken();
								 if ((value != null) && (value.equals(propertyValue)))
								 {
								    result = true;
								    break;
								 }
							 }
						 }
				     }
				}
			}
		}
    	
    	return result;
   }

    
    /**************************************************************************
     * isXMLContentType
     * 
     * @param request
     * @return
     **************************************************************************/
    public static boolean isXMLContentType(HttpServletRequest request)
    {   
		 // Only the exact pair contentType=xml selects XML.
		 return checkQueryStringValue(request.getQueryString(), "contentType", "xml");
   }
    
    /**************************************************************************
     * failIfNotPassSpaceCheck
     * @param request
     * @return
     **************************************************************************/
    public static boolean failIfNotPassSpaceCheck(HttpServletRequest request)
    {
        // The check fails closed: the result is true unless the query string holds exactly
        // failIfNotPassSpaceCheck=false.
        boolean bNotFail = checkQueryStringValue(request.getQueryString(), "failIfNotPassSpaceCheck", "false");
        return !bNotFail; 
    }
}
