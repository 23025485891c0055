package com.ibm.bscape.rest.util;

import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.logging.LoggingUtil;
import com.ibm.bscape.xsd.objects.BLWResponseMsgType;
import com.ibm.bscape.xsd.objects.NameValuePairType;
import com.ibm.bscape.xsd.objects.ObjectFactory;
import com.ibm.bscape.xsd.objects.ResponseStatusType;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.Marshaller;

/**
 * Static helpers that either record a status in a JSON result map or write one as XML to the
 * servlet response. The JSON error setters put the int code under "status" and the text under
 * "Error". The three-argument setOkResultStatus uses "Status Code" and "Success" instead, which is
 * why setResponseStatusMsg checks both status keys.
 */
public class ResponseStatusHelper {

    public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2006, 2009."; //$NON-NLS-1$
    
    private static final String CLASSNAME = ResponseStatusHelper.class.getName();
    
    protected static Logger logger = Logger.getLogger(CLASSNAME);
    
    /**
     * Set OK status in the result object
     * 
     * @param   JSONObject result - JSON object containing results 
     *                              that will be sent back to the client 
     */
    public static void setOkResultStatus(JSONObject result) {
        final String METHOD = "setOkResultStatus(JSONObject result)";
        if (logger.isLoggable(Level.FINER)) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry");
        } // end if
        
        // place the response into the JSON response object
        result.put(RestConstants.STATUS, HttpServletResponse.SC_OK);
        // Sets the error entry to null so a result object that earlier held an error message no
        // longer carries it next to the 200.
        result.put(RestConstants.ERROR, null);
        if (logger.isLoggable(Level.FINER)) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Exit");
        } // end if
    }
    
    /**
     * Set OK status in the result object
     * 
     * @param   JSONObject result - JSON object containing results 
     *                              that will be sent back to the client 
     */
    public static void setOkResultStatus(JSONObject result, int status, String message) {
        final String METHOD = "setOkResultStatus(JSONObject result)";
        if (logger.isLoggable(Level.FINER)) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry");
        } // end if
        
        // place the response into the JSON response object
        result.put(PayloadKeyConstants.STATUS_CODE, status);
        // These keys differ from the ones the other setters use. The status is whatever int the
        // caller passes; it is not forced to 200.
        result.put(PayloadKeyConstants.SUCCESS, message);
        if (logger.isLoggable(Level.FINER)) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Exit");
        } // end if
    }
    
    
    /**
     * Set internal server error status in the result object
     * 
     * @param   JSONObject  result                   json object containing results 
     *                                               that will be sent back to the client 
     * @param   String      message                  error message which describes the status
     */
    public static void setInternalServerErrorStatus(Map result, String message) {
        final String METHOD = "setInternalServerErrorStatus(JSONObject result, String message)";
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Entry");
        
        // place the response into the JSON response object
        setErrorCode(result, message, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Exit");
    }
    
    
    /**
     * Set internal server error status in the result object
     * 
     * @param   JSONObject  result                   json object containing results 
     *                                               that will be sent back to the client 
     * @param   Throwable   th                       err message which describes the status
     */
    public static void setGeneralThrowableStatus(Map result, Throwable th) {
        // Uses only the throwable's message, not its class or stack. A null message gives a null
        // error entry, still with status 500.
        final String METHOD = "setGeneralThrowableStatus(JSONObject result, Throwable th)";
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Entry");
        
        // place the response into the JSON response object
        setInternalServerErrorStatus(result, th.getMessage());
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Exit");
    }    
    
    
    /**
     * Set internal server error status in the result object
     * 
     * @param   JSONObject  result                   json object containing results 
     *                                               that will be sent back to the client 
     * @param   SQLException  SQLException           SQLException 
     */
    public static void setSQLExceptionStatus(JSONObject result, SQLException ex) {
        final String METHOD = "setSQLExceptionStatus(JSONObject result, SQLException ex)";
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Entry");
        
        // For example, SQL state "42000", code -204 and message "not found" give "SQL State =
        // 42000 Error Code = -204 not found". A null SQL state or message is appended as the text
        // "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append("SQL State = "). //$NON-NLS-1$
               append(ex.getSQLState()).
               append(" Error Code = "). //$NON-NLS-1$
               append(ex.getErrorCode()).
               append(" "). //$NON-NLS-1$
               append(ex.getMessage());

        // place the response into the JSON response object
        setInternalServerErrorStatus(result, buffer.toString());
        
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Exit"); //$NON-NLS-1$
    }
    
    
    /**
     * Set not found status in the result object
     * 
     * @param   JSONObject result - JSON object containing results 
     *                              that will be sent back to the client 
     */
    public static void setURINotSupportedStatus(Map result, Locale locale) {
        final String METHOD = "setURINotSupportedStatus(JSONObject result)";
        if (logger.isLoggable(Level.FINER)) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry");
        } // end if
        
        // place the response into the JSON response object
        result.put(RestConstants.STATUS, HttpServletResponse.SC_NOT_FOUND);
        // Status 404, with the message looked up by the BCSP2001E key for the given locale.
        result.put(RestConstants.ERROR, Messages.getMessage("BCSP2001E", locale));
        
        if (logger.isLoggable(Level.FINER)) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Exit");
        } // end if
    }
    
    /**
     * Set method not allowed status in the result object
     * 
     * @param   JSONObject result - JSON object containing results 
     *                              that will be sent back to the client 
     */
    public static void setMethodNotAllowedStatus(Map result, String methodName, Locale locale) {
        final String METHOD = "setMethodNotAllowedStatus(JSONObject result)";
        if (logger.isLoggable(Level.FINER)) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry");
        } // end if
        
        // place the response into the JSON response object
        result.put(RestConstants.STATUS, HttpServletResponse.SC_METHOD_NOT_ALLOWED);
        // The method name is the single substitution argument of the BCSP2017E message.
        result.put(RestConstants.ERROR, 
                   Messages.getMessage(
                                       "BCSP2017E", //$NON-NLS-1$
                                       new Object[] {methodName}, 
                                       locale));
        
        if (logger.isLoggable(Level.FINER)) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Exit");
        } // end if
    }
    
    
    /**
     * Set bad request status in the result object
     * 
     * @param   JSONObject result - JSON object containing results 
     *                              that will be sent back to the client 
     */
    public static void setBadRequestStatus(JSONObject result, Locale locale) {
        // Uses the same message key as setURINotSupportedStatus, but with status 400.
        final String METHOD = "setBadRequestStatus(JSONObject result)";
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Entry");
        
        // place the response into the JSON response object
        setErrorCode(result, Messages.getMessage("BCSP2001E", locale), HttpServletResponse.SC_BAD_REQUEST);
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Exit");
    }

    /**
     * Set resource not found status in the result object
     * 
     * @param   JSONObject  result                   json object containing results 
     *                                               that will be sent back to the client 
     * @param   String      message                  error message which describes the status
     */
    public static void setResourceNotFoundStatus(JSONObject result, String message) {
        final String METHOD = "setResourceNotFoundStatus(JSONObject result, String message)";
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Entry");
        
        // place the response into the JSON response object
        setErrorCode(result, message, HttpServletResponse.SC_NOT_FOUND);
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Exit");
    }
    
    
    /**
     * Set access denied status in the result object
     * 
     * @param   JSONObject  result                   json object containing results 
     *                                               that will be sent back to the client 
     */
    public static void setAccessDeniedStatus(JSONObject result) {
        final String METHOD = "setAccessDeniedStatus(JSONObject result)";
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Entry");
        // The empty string makes the two-argument variant fall back to
        // RestConstants.ACCESS_DENIED.
        setAccessDeniedStatus(result, "");
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Exit");
    }
    
    
    /**
     * Set access denied status in the result object
     * 
     * @param   JSONObject  result                   json object containing results 
     *                                               that will be sent back to the client 
     * @param   String      message                  error message which describes the status
     */
    public static void setAccessDeniedStatus(JSONObject result, String message) {
        // A null or empty message is replaced by the "access_denied" text. The status is always
        // 403.
        final String METHOD = "setAccessDeniedStatus(JSONObject result, String message)";
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Entry");
        
        // place the response into the JSON response object
        if (message == null || "".equals(message)) message = RestConstants.ACCESS_DENIED;
        setErrorCode(result, message, HttpServletResponse.SC_FORBIDDEN);
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Exit");
    }
       
    
    /**
     * Set HTTP error in the result object
     * 
     * @param   JSONObject  result                   json object containing results 
     *                                               that will be sent back to the client 
     * @param   String      message                  error message which describes the status
     * @param   int         httpErrorCode            HTTP error code 
     */
    public static void setErrorCode(Map result, String message, int httpErrorCode) {
        final String METHOD = "setHTTPErrorCode(JSONObject result, String message, int httpErrorCode)";
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Entry");
        
        // place the response into the JSON response object
        result.put(RestConstants.STATUS, httpErrorCode);
        // Both entries are overwritten, so calling this after another setter leaves only the last
        // status and message.
        result.put(RestConstants.ERROR, message);
        LoggingUtil.logFiner(logger, CLASSNAME, METHOD, "Exit");
    }

    /**
     * Set HTTP error in a handler's response map: the status and message go into a new JSON
     * result that the map holds under "responseJSON", the entry the servlets send back.
     * 
     * @param   Map         result                   response map of a handler
     * @param   String      message                  error message which describes the status
     * @param   int         httpErrorCode            HTTP error code 
     */
    public static void setErrorCodeForMap(Map result, String message, int httpErrorCode) {
        JSONObject responseJSON = new JSONObject();
        setErrorCode(responseJSON, message, httpErrorCode);
        result.put(RestConstants.RESPONSE_JSON, responseJSON);
    }

    /**
     * Writes content to the response as it is, as XML.
     */
    public static void writeToResponse(String content, HttpServletResponse response) throws IOException {
        response.setCharacterEncoding(RestConstants.UTF_8);
        response.setContentType("text/xml");    //$NON-NLS-1$
        response.getWriter().write(content);
    }

    /**
     * Write the HTTP error status and message in XML format to the response.
     * 
     * @param message
     * @param httpErrorCode
     * @param response
     */
    public static void setErrorCode(String message, int httpErrorCode, HttpServletResponse response) {
        // The encoding must be set before getWriter() is first called on the response; after that
        // the container ignores it.
        response.setCharacterEncoding(RestConstants.UTF_8);
        // "-1" is not a valid HTTP date, and caches treat an invalid Expires as already expired,
        // so this error body is not reused.
        response.addHeader("Expires", "-1");    //$NON-NLS-1$

        try {
            
            response.setContentType("text/xml");    //$NON-NLS-1$
            Marshaller marshaller = 
                JAXBHelper.getInstance().getMarshaller(JAXBHelper.BLW_BASE_XML_PACKAGE);
            
            ObjectFactory objFactory = new ObjectFactory();
            
            BLWResponseMsgType responseMsg = objFactory.createBLWResponseMsgType();
            ResponseStatusType responseStatus = objFactory.createResponseStatusType();
            
            NameValuePairType nvp1 = objFactory.createNameValuePairType();
            // The pair names are the same strings as RestConstants.STATUS and RestConstants.ERROR,
            // so XML and JSON replies share field names.
            nvp1.setName("status"); //$NON-NLS-1$
            // For example, 403 becomes "403".
            nvp1.setValue(new Integer(httpErrorCode).toString());
            // Must happen before the writer is flushed; once the response commits, the status can
            // no longer change.
            response.setStatus(httpErrorCode);
            responseStatus.getNameValuePair().add(nvp1);
                        
            NameValuePairType nvp2 = objFactory.createNameValuePairType();
            nvp2.setName("error");  //$NON-NLS-1$
            nvp2.setValue(message);
            responseStatus.getNameValuePair().add(nvp2);
                    
            responseMsg.setResponseStatus(responseStatus);
            marshaller.marshal(responseMsg, response.getWriter());
            response.getWriter().flush();
            
        } catch (Exception ex) {
            // Failures are printed and swallowed, so the caller gets no exception. The response
            // may already hold a status, headers or a partial body.
            ex.printStackTrace();
        }
    }
    
    /**
     * Looks process the JSON payload and write the response status contents in
     * XML format to response.
     * @param payload
     * @param response
     */
    public static void setResponseStatusMsg(JSONObject payload, HttpServletResponse response) {
        response.setCharacterEncoding(RestConstants.UTF_8);
        response.addHeader("Expires", "-1");    //$NON-NLS-1$
        try {
            response.setContentType("text/xml");    //$NON-NLS-1$
            Marshaller marshaller = 
                JAXBHelper.getInstance().getMarshaller(JAXBHelper.BLW_BASE_XML_PACKAGE);
            ObjectFactory objFactory = new ObjectFactory();
            BLWResponseMsgType responseMsg = objFactory.createBLWResponseMsgType();
            ResponseStatusType responseStatus = objFactory.createResponseStatusType();
            
            // The status must be an Integer under "status" or, failing that, under "Status Code".
            // A missing or non-Integer value throws before setStatus runs and ends in the catch
            // below, with no body written.
            Integer status = (Integer) payload.get(RestConstants.STATUS);
            if(status==null) {
                status = (Integer) payload.get(PayloadKeyConstants.STATUS_CODE);                
            }
            response.setStatus(status);
            
            // Every payload entry becomes a pair, including the status and error entries, in the
            // order the key set iterates. A null value is added as a pair with no value.
            Set<String> keySets = payload.keySet();
            Iterator<String> itKeys = keySets.iterator();
            while(itKeys.hasNext()) {
                String keyName = itKeys.next();
                NameValuePairType nvp = objFactory.createNameValuePairType();
                nvp.setName(keyName);
                Object value = payload.get(keyName);
                // Non-String values are written through toString(); for example, an Integer 404
                // becomes "404".
                if (value instanceof String) {
                    nvp.setValue((String)value);
                }
                else if (value != null)
                    nvp.setValue(value.toString());
                responseStatus.getNameValuePair().add(nvp);    
            }
            
            responseMsg.setResponseStatus(responseStatus);
            marshaller.marshal(responseMsg, response.getWriter());
            response.getWriter().flush();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
