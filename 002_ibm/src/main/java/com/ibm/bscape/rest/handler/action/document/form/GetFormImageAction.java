/*
 * Serves a form document's stored image straight into the servlet response, and returns a JSON
 * object that carries a status only when something fails. execute takes the document id from the
 * request URI and an optional history version from the query string. It resolves the document
 * version the user may read through the ACL helper, then has UserTaskUIAccessBean write the image
 * to the shared response. On success it sets "directlyDump" in the inputs map; otherwise result
 * carries a not-found, unauthorized, SQL or general error status.
 */
package com.ibm.bscape.rest.handler.action.document.form;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes the image of a form document to the response.
 * The document id is the fifth segment of the request URI.
 */
public class GetFormImageAction extends AbstractAction{
	
	private static final String CLASSNAME = GetFormImageAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null); //$NON-NLS-1$

	public GetFormImageAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(JSONObject inputs )
	{
		final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,METHODNAME);
		}
		JSONObject result = new JSONObject();
		String uri = (String)inputs.get("requestUri"); //$NON-NLS-1$
		// The leading slash is stripped so split does not yield an empty first element; for
		// example "/a/b/c/d/42" becomes "a/b/c/d/42", and paths[4] is then "42". The URI must have
		// at least five segments.
		if (uri.startsWith("/")) //$NON-NLS-1$
		{
			uri = uri.substring(1);
		}
		String[] paths = uri.split("/"); //$NON-NLS-1$
		String docId = paths[4];
		String spaceId = getSpaceId();
		String strUserDN = (String)inputs.get("userdn"); //$NON-NLS-1$
		
		long version = 0L;
		String strVersion = (String)getQueryStringMap().get("history"); //$NON-NLS-1$
		// A missing history parameter (parseLong on null) or a non-numeric one throws
		// NumberFormatException, which is ignored, so version stays 0 and is passed on unchanged.
		try{ 
			version = Long.parseLong(strVersion);
		} catch(NumberFormatException e){}
		try{
			DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(version, docId, spaceId, strUserDN, 
					getLocale(),isSiteAdmin());
			UserTaskUIAccessBean userTaskUIAccessBean = new UserTaskUIAccessBean();
			// getFormImage writes to the response itself; a false return means no image was found
			// for that document version, and that is reported as not found.
			boolean bFound = userTaskUIAccessBean.getFormImage(docId, docVersion, response);
			if (!bFound){
				ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage("BCSP4006E",getLocale())); //$NON-NLS-1$
			}else{
				inputs.put("directlyDump", "true");
			}
				
		}catch(DocumentNotExistException ex){
			ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage("BCSP2007E", new Object[]{docId}, getLocale())); //$NON-NLS-1$
		}catch(DocumentAccessException ex){
			// Access denial maps to 401 and keeps the exception's own message, while a missing
			// document gets the localized BCSP2007E message with the id filled in.
			ResponseStatusHelper.setErrorCode( result, ex.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
		}catch (SQLException ex) { 
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME,METHODNAME, ex.getMessage(),ex);
			}
			ResponseStatusHelper.setSQLExceptionStatus(result, ex); 
		}catch(Exception ex){
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME,METHODNAME, ex.getMessage());
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,METHODNAME,"return: " + result.toString());
		}
		return result;
	} 

	
	
}
