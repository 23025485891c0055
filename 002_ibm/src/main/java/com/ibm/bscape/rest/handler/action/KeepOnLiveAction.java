/*
 * Answers a keep-alive ping by calling createOrUpdate on PZDataAccessBean for the calling user
 * inside one transaction, then reporting HTTP 200 with "Ping OK". Any exception is logged at
 * SEVERE and turned into an error status on the returned object, and an uncommitted transaction is
 * rolled back.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.PZDataAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.net.HttpURLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles ping request to keep this server alive
 */
public class KeepOnLiveAction extends AbstractAction {
	private static final String CLASSNAME = KeepOnLiveAction.class.getName();
	protected static Logger logger = Logger.getLogger(KeepOnLiveAction.CLASSNAME,null);
	
	public KeepOnLiveAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
		
		final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER) ) logger.entering(CLASSNAME, METHODNAME);
		
		JSONObject result = new JSONObject();
		// The user DN is taken from the "userdn" input and passed to createOrUpdate as it is.
		String strUserDN = (String)inputs.get("userdn");
		//start a transaction
		TransactionHandle txHandle = null;
		try {
			txHandle = TransactionManager.begin();
			// create or update a record for this user with a dummy document and space
			 new PZDataAccessBean().createOrUpdate(strUserDN, "DUMMY_DOCID", 3, DateUtil.getCurrentISODate(), "DUMMY_SPACEID");
			 //commit transaction
			 TransactionManager.commit(txHandle);
			 // Clearing the handle after commit stops the finally block from rolling back. If
			 // createOrUpdate or commit throws, the handle stays set and the transaction is rolled
			 // back.
			 txHandle =null;
			 ResponseStatusHelper.setOkResultStatus(result, HttpURLConnection.HTTP_OK, "Ping OK"); 
		} catch (Exception ex) {
			if(logger.isLoggable(Level.SEVERE) ) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
		} finally {
			if(txHandle != null) {
				TransactionManager.rollback(txHandle);
			}
		}

		if(logger.isLoggable(Level.FINER) ) logger.exiting(CLASSNAME, METHODNAME,"return: " + result.toString());
		return result;
	}	
}
