/*
 * Answers a request for a space's flat folder listing: execute rejects a blank space id, then
 * getSpaceFlatFolders runs the folder query inside a JTA transaction. The folder data goes to the
 * FolderAccessBean call together with the inherited response, so on success the JSON object
 * returned here has nothing added to it. It carries content only when the space id is missing or
 * an exception is thrown, and then it holds an error status.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

/**
 * List all folder structure under a space.  This will only list the folder structure.
 */
public class GetFlatFoldersAction extends AbstractAction {
	
	// Constant strings for logging
	private static final String CLASSNAME = GetFlatFoldersAction.class.getName();

	/** Logger for this class */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public GetFlatFoldersAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
	    final String METHODNAME = "execute";
	    
	    if (logger.isLoggable(Level.FINER))
       logger.entering(CLASSNAME, METHODNAME);
		
		JSONObject result = new JSONObject();
		
		String strUserDN = (String)inputs.get("userdn");
		String strUserName = (String)inputs.get("userCN");
		
		String strSpaceId = getSpaceId();
      // A null, empty or whitespace-only space id, such as "  ", returns a 400 here before any
      // transaction is opened.
      if (strSpaceId == null || strSpaceId.trim().length() == 0) {
         ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2011E", new Object[]{"spaceId"}, getLocale()), 400);
         return result;
      }
		
      // SQLException is caught before the general Exception handler so database failures get the
      // SQL-specific status. Checked transaction, system and IO failures, and runtime exceptions,
      // fall through to the general status.
      try {
          getSpaceFlatFolders(strSpaceId, strUserDN, strUserName);
      }
      catch(SQLException ex) {
          if (logger.isLoggable(Level.SEVERE))
              logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
          
          ResponseStatusHelper.setSQLExceptionStatus(result, ex);
      }
      catch (Exception ex) {
          if (logger.isLoggable(Level.SEVERE))
              logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
          
          ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
      }
		
      if (logger.isLoggable(Level.FINER))
          logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
      
      return result;
	}

   private void getSpaceFlatFolders(String strSpaceId, String strUserDN, String strUserName) throws SQLException, BScapeSystemException, RollbackException, IOException {
      
       // Start a JTA transaction
       TransactionHandle handle = null;
       
       try {
          handle = TransactionManager.begin();
           FolderAccessBean dao = new FolderAccessBean();
           dao.getSpaceFlatFolders(strSpaceId, getLocale(), getTimezoneOffset(), strUserDN, strUserName, response);
          // Commit the JTA transaction
           TransactionManager.commit(handle);
           // Clearing the handle after a successful commit keeps the finally block from rolling
           // back. If commit itself throws, the handle is still set and the rollback runs.
           handle = null;
       }
       finally {
          // If begin throws, handle is still null, so no rollback is attempted.
          if (handle != null)
             TransactionManager.rollback(handle); 
       }
   }
}
