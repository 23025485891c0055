/*
 * Returns one attachment's content for a document. The attachment key comes from the request path,
 * and the docId, history and type values come from the query string. The ACL helper settles which
 * version the caller may read, and AttachmentAccessBean then writes the content to the shared
 * response. On success the returned JSON stays empty. On failure it carries an error status
 * instead.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The class provides an action to return the attachment content associated to a
 * document
 */
public class GetAttachmentAction extends AbstractAction
{
  private static final String CLASSNAME = GetAttachmentAction.class.getName();
  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  public GetAttachmentAction(RestHandler handler) {
	  super(handler);
  }

  /**
   * To execute the action
   * 
   * @param inputs -
   *          request inputs
   * 
   * @return JSON {@link JSONObject}, result from retrieving a attachment
   *         contents given document contents for displaying the attachment
   */
  @Override
  public JSONObject execute(JSONObject inputs)
  {
    final String METHODNAME = "execute";
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, METHODNAME);
    }
    
    // The attachment key is the fifth path segment once a leading slash is dropped, e.g.
    // "/a/b/c/d/key" becomes "a/b/c/d/key", which splits so that index 4 is "key".
    String uri = (String) inputs.get("requestUri");
    if (uri.startsWith("/")) uri = uri.substring(1);
    String[] paths = uri.split("/");
    String attachmentKey = paths[4];

    JSONObject result = new JSONObject();
    String docId = (String) getQueryStringMap().get("docId");
    String spaceId = getSpaceId();
    String strUserDN = (String) inputs.get("userdn");
    // A missing or blank docId ends the call with a 400 status before any ACL or database work.
    if ((docId == null) || (docId.trim().length() == 0)) {
      ResponseStatusHelper.setErrorCode(result, 
            Messages.getMessage("BCSP2011E", 
                new Object[] { "docId"}, getLocale()), 400);
      return result; 
    }

    long version = 0;
    String strVersion = (String) getQueryStringMap().get("history");

    // A missing or non-numeric history value makes parseLong throw NumberFormatException, which is
    // ignored, so version stays 0.
    try {
      version = Long.parseLong(strVersion);
    } catch (NumberFormatException e) {
    }

    String imageType = (String) getQueryStringMap().get("type");
    // Only the exact value "image" sets the flag passed to the attachment lookup.
    boolean isImage = "image".equals(imageType);

    /**
     * check the input paramiter before to access database.
     */
    try {
    	 // The requested version is replaced by the one the ACL check returns; a missing document
    	 // or denied access comes back as the exceptions caught below.
    	 version = DocumentSecurityHelper.getDocVersionByACL(version,docId, spaceId, strUserDN, getLocale(), isSiteAdmin()).getVersion();
    	
	      String strUserAgent = (String) inputs.get("User-Agent");
	      // The response object is handed in, so found content goes out through it rather than
	      // into result.
	      boolean bFound = new AttachmentAccessBean().getAttachment(
	    		  attachmentKey, version, response, strUserAgent, isImage);
	  
	      // When the attachment is found, result is left empty and the "directlyDump" flag tells
	      // the servlet the output has already been written.
	      if (!bFound) {
		      ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage(
		      		"BCSP2073E", getLocale()));
	      } else {
	    	  ///tell the servlet doesn't need to transmit the output stream
	    	  inputs.put("directlyDump", "true");
	      }
	  
    } catch (DocumentNotExistException ex) {    	
    	ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage(
  		"BCSP2007E", new Object[] { docId }, getLocale()));
    } catch (DocumentAccessException ex) {     	
    	ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
    } catch (SQLException ex) {
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
      }
      // SQL errors are logged with their stack trace, while the generic branch below logs only the
      // message.
      ResponseStatusHelper.setSQLExceptionStatus(result, ex);
    } catch (Exception ex) {
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
      }
      ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(CLASSNAME, METHODNAME, 
          "return: " + result.toString());
    }
    return result;
  }
}
