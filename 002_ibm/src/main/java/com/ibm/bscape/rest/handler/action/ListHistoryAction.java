/*
 * Returns one page of the current document's history entries as JSON. execute reads resultType,
 * firstRow and lastRow from the query string and answers HTTP 400 when the rows are missing,
 * non-numeric, below 1 or out of order. In one transaction, getHistories has
 * DocumentHistoryAccessBean fill a list and return a count, converts each entry with the caller's
 * timezone offset and locale, and commits. The payload carries totalRows and histories.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

/**
 * Get document histories.
 * <p>REST Action: ListHistory</p>
 */
public class ListHistoryAction extends AbstractAction {
	private static final String CLASSNAME = ListHistoryAction.class.getName();
	protected static Logger logger = Logger.getLogger(ListHistoryAction.CLASSNAME, null);

	public ListHistoryAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {

		final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER) ) logger.entering(CLASSNAME, METHODNAME, "List histories for document: "+ getDocId());

		JSONObject result = new JSONObject();
		JSONObject payload = null;
		    //get result type out of query string
	        String strResultType = (String)getQueryStringMap().get("resultType");
		    String strFirstRow = (String)getQueryStringMap().get("firstRow");
		    String strLastRow = (String)getQueryStringMap().get("lastRow");
		    int firstRow =1;
		    int lastRow =1;
		    try {
		    	firstRow = Integer.parseInt(strFirstRow);
		    	lastRow = Integer.parseInt(strLastRow);
		    } catch (NumberFormatException e) {
	      	  
	    	  ResponseStatusHelper.setErrorCode(result,
	                  Messages.getMessage("BCSP2028E", new Object[]{"firstRow or lastRow"},getLocale()), HttpURLConnection.HTTP_BAD_REQUEST);
	    	  return result;
		    }
		    // For example firstRow=1, lastRow=20 passes, while firstRow=21, lastRow=20 or
		    // lastRow=0 returns 400 before any transaction starts.
		    if(firstRow<1 || lastRow<1 || firstRow>lastRow) {
		    	  ResponseStatusHelper.setErrorCode(result,
		                  Messages.getMessage("BCSP2028E", new Object[]{"firstRow or lastRow"},getLocale()), HttpURLConnection.HTTP_BAD_REQUEST);
		    	  return result;
		    }
	
		try {
			payload = getHistories(inputs,firstRow,lastRow,strResultType);

			result.put("payload", payload);

		} catch (SQLException ex) {
			if(logger.isLoggable(Level.SEVERE) ) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			ResponseStatusHelper.setSQLExceptionStatus(result, ex);
		} catch (Exception e) {
			if(logger.isLoggable(Level.SEVERE) ) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
	
		}

		if(logger.isLoggable(Level.FINER) ) logger.exiting(CLASSNAME, METHODNAME,"return: " + result.toString());
		return result;
	}

	private JSONObject getHistories(JSONObject inputs,  int firstRow, int lastRow, String strResultType) throws SQLException, BScapeSystemException, RollbackException {
		final String METHODNAME = "getHistories";
		if(logger.isLoggable(Level.FINER) ) logger.entering(CLASSNAME, METHODNAME, "firstRow=" + firstRow + "  lastRow=" + lastRow);
		JSONObject result = new JSONObject();
		TransactionHandle handle = null;

		try {
			//start a transaction
			handle = TransactionManager.begin();

			ArrayList<DocumentHistory> histories = new ArrayList<DocumentHistory>();
			// listDocHistory adds the requested page to the list, and its return value is sent as
			// totalRows, separate from how many entries were returned.
			int totalRows = new DocumentHistoryAccessBean().listDocHistory(histories, getDocId(), firstRow, lastRow, strResultType);
			result.put("totalRows", totalRows);
			JSONArray historyArray = new JSONArray();
			// The array is put into the result before it is filled. Entries added in the loop
			// still appear because the result holds the same array reference.
			result.put("histories",historyArray);
			for(int i =0; i < histories.size(); i++) {
				JSONObject historyJSON = JavaBean2JSONHelper.getJSONObject(histories.get(i), getTimezoneOffset(), getLocale());

				historyArray.add(historyJSON);
			}
			//commit transaction
			TransactionManager.commit(handle);
			// Clearing the handle after commit keeps the finally block from rolling back. An
			// exception in the query, the conversion or the commit leaves the handle set, so the
			// transaction is rolled back and the exception reaches execute.
			handle = null;
		} finally {
			if(handle != null) {
				TransactionManager.rollback(handle);
			}
		}
		if(logger.isLoggable(Level.FINER) ) logger.exiting(CLASSNAME, METHODNAME,"return: " + result.toString());
		return result;
	}

}
