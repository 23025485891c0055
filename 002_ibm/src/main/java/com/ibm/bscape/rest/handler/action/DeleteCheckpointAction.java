/*
 * Deletes one checkpoint of the current document, chosen by the version query-string parameter, on
 * behalf of the userdn in the params. The version is parsed first, and anything that is not a
 * positive number is answered with 400. Otherwise deleteHistory runs in a transaction, and the
 * number of rows it reports picks 404 (no such checkpoint) or 200. The document id and query map
 * come from inherited accessors.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteCheckpointAction extends AbstractAction
{
	private static final String CLASSNAME = DeleteCheckpointAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public DeleteCheckpointAction (RestHandler restHandler)
	{
		super (restHandler);
	}

	@Override
	public JSONObject execute (JSONObject params) 
	{
		final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject jsonResult = new JSONObject();

        String strUserDN = (String) params.get("userdn");

		String strVersion = (String)getQueryStringMap().get("version");
		// Starting at 0 makes a failed parse fall into the 400 branch below. An absent version
		// also ends there, because Integer.parseInt(null) throws NumberFormatException. For
		// example "12" gives 12 and proceeds, while "0" or "-3" gives 400.
		long version=0;
		try {
		    version = Integer.parseInt(strVersion);
		} catch (NumberFormatException e) {
			ResponseStatusHelper.setErrorCode(jsonResult, 
				Messages.getMessage("BCSP2049E", getLocale()),
				400);
		}

		if (version > 0) {
			TransactionHandle txHandle=null;
			try {
				txHandle = TransactionManager.begin();
				DocumentHistoryAccessBean histAB = new DocumentHistoryAccessBean();
				// cnt is the row count returned by the delete; it is read only after commit, to
				// choose the status.
				int cnt = histAB.deleteHistory(getDocId(), version, strUserDN, 1);
				TransactionManager.commit(txHandle);
				txHandle = null;
				if (cnt == 0) {
					// there was no record of checkpoint for the doc
					ResponseStatusHelper.setOkResultStatus (jsonResult, 404, Messages.getMessage("BCSP2051E", getLocale()));
				} else {
					ResponseStatusHelper.setOkResultStatus (jsonResult, 200, Messages.getMessage("BCSP2050S", getLocale()));
				}
			} catch (Exception ex) {
				if(logger.isLoggable(Level.SEVERE)) {
					logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
				}
				ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
				// The handle is non-null only if the exception came before the reset that follows
				// commit.
				if(txHandle != null)
					TransactionManager.rollback(txHandle);
			}
		} else {
			ResponseStatusHelper.setErrorCode(jsonResult, 
				Messages.getMessage("BCSP2049E", getLocale()),
				400);
		}

		if (logger.isLoggable(Level.FINER))
		{
		    logger.exiting(CLASSNAME, METHODNAME , "return: " + jsonResult.toString());
		}
		return jsonResult;
	}
}
