/*
 * Base REST action for paged document searches. execute reads the firstRow and lastRow query
 * parameters and answers with a 400 status unless both parse and satisfy 1 ≤ firstRow ≤ lastRow.
 * It then calls the subclass's searchDocuments and stores the returned JSON under "payload". Any
 * exception from the search is logged and turned into an error status on the same result object,
 * so execute returns a JSONObject instead of throwing.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.RollbackException;

public abstract class SearchDocumentsAction extends AbstractAction {

	private static final String CLASSNAME = SearchDocumentsAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public SearchDocumentsAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
		String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					"search documents for space.");
		}

		JSONObject result = new JSONObject();
		JSONObject payload = null;

		// A missing parameter yields null, which Integer.parseInt rejects with
		// NumberFormatException, so absent and non-numeric values both end in the 400 below.
		String strFirstRow = (String) getQueryStringMap().get(
				"firstRow");
		String strLastRow = (String) getQueryStringMap().get(
				"lastRow");

		int firstRow = 1;
		int lastRow = 1;

		try {
			firstRow = Integer.parseInt(strFirstRow);
			lastRow = Integer.parseInt(strLastRow);
		} catch (NumberFormatException e) {
			ResponseStatusHelper.setErrorCode(result, Messages.getMessage(
					"BCSP2028E", new Object[] { "firstRow or lastRow" },
					getLocale()), HttpServletResponse.SC_BAD_REQUEST);

			return result;
		}

		// Rows are 1-based and inclusive: firstRow=5 with lastRow=3, or firstRow=0, fails here
		// with the same message as a parse failure.
		if (firstRow < 1 || lastRow < 1 || firstRow > lastRow) {
			ResponseStatusHelper.setErrorCode(result, Messages.getMessage(
					"BCSP2028E", new Object[] { "firstRow or lastRow" },
					getLocale()), HttpServletResponse.SC_BAD_REQUEST);

			return result;
		}

		// SQL failures get a dedicated status mapping, and every other checked or runtime
		// exception from the subclass falls to the generic handler; in both cases no payload key
		// is set.
		try {
			payload = searchDocuments(inputs, firstRow, lastRow);
			result.put("payload", payload);
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage(), ex);
			}
			ResponseStatusHelper.setSQLExceptionStatus(result, ex);
		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage(), ex);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME,
					"return: " + result.toString());
		}
		return result;
	}

	/**
	 * Search documents
	 * 
	 * @param inputs
	 * @param firstRow
	 * @param lastRow
	 * @return JSONObject with the found documents.
	 * @throws SQLException
	 * @throws BScapeSystemException
	 * @throws RollbackException
	 * @throws IOException 
	 * @throws MissingParameterException 
	 */
	protected abstract JSONObject searchDocuments(JSONObject inputs, int firstRow, int lastRow) throws SQLException,
			BScapeSystemException, RollbackException, IOException, MissingParameterException;
}
