/*
 * Streams the XFDL content of a form task document directly into the servlet response; result is
 * never assigned, so handle always returns null and the body comes only from what is written to
 * the response. handle rejects a request with no space id, opens a transaction, resolves the
 * document version the user may read, and lets UserTaskUIAccessBean write the XFDL before
 * committing. Each failure becomes an HTTP status on the response: 400 for a missing space id, 404
 * for an unknown document, 401 for denied access and 500 for SQL or other errors. The handle is
 * cleared after commit, so the finally block rolls back only when an exception left the
 * transaction open.
 */
package com.ibm.bscape.rest.handler.action.document.form;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Get document content for FORM task
 *
 */
public class GetFormXFDLContentAction extends AbstractAction{
	public static final String COPYRIGHT = "(C) Copyright Sample Vendor 2006, 2009.";

	private static final String CLASSNAME = GetFormXFDLContentAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null); //$NON-NLS-1$

	public GetFormXFDLContentAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public String handle( HashMap <String, Object> paramMap )
	{
		final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, METHODNAME, "get FORM XFDL: " + getDocId() + " space: " + getSpaceId()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String result = null;

		TransactionHandle handle = null;
		String strUserDN = (String)paramMap.get("userdn"); //$NON-NLS-1$

		try {
			// This check runs before begin, so a missing space id leaves handle null and the
			// finally block has nothing to roll back.
			if (getSpaceId() == null){
				throw new InvalidRequestException( Messages.getMessage("BCSP2011E",new Object[]{"spaceId"}, getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
			}
			handle = TransactionManager.begin();
			// Version 0L is always passed here rather than one read from the query string, and the
			// ACL lookup uses the request's own locale while the error messages use getLocale().
			DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(0L,getDocId(), getSpaceId(), strUserDN, 
					request.getLocale(), isSiteAdmin());
			UserTaskUIAccessBean userTaskUIAccessBean = new UserTaskUIAccessBean();
			userTaskUIAccessBean.getTurboFormXFDL(getDocId(), docVersion, response);
			TransactionManager.commit(handle);
			handle = null;
		} catch(InvalidRequestException ex){
			ResponseStatusHelper.setErrorCode( ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST, response );
		} catch (DocumentNotExistException ex) {
			String strMsg = Messages.getMessage("BCSP2007E",new Object[]{getDocId()},getLocale()); //$NON-NLS-1$			
			ResponseStatusHelper.setErrorCode( strMsg, HttpServletResponse.SC_NOT_FOUND, response );
		} catch(DocumentAccessException ex){
			ResponseStatusHelper.setErrorCode( ex.getMessage(), HttpServletResponse.SC_UNAUTHORIZED, response );
		} catch (SQLException ex) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(),ex);
			}
			ResponseStatusHelper.setErrorCode(ex.getMessage(), 
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response);
		}catch( Exception ex){
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setErrorCode( ex.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response );
		} finally {
			if (handle != null){
				TransactionManager.rollback(handle);
			}
		}
		if(logger.isLoggable( Level.FINER )){
			logger.exiting( CLASSNAME, METHODNAME );
		}
		return result;
	} 

}
