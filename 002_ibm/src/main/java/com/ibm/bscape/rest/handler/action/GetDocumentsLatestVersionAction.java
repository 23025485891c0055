/*
 * Answers, for a list of document ids in the request body, which version of each the caller can
 * currently reach. The ids are read from payload.properties.docIds, and each is checked through
 * the ACL helper inside one shared transaction. The result maps each id to {"version": n}, or to
 * {"error": "404"} or {"error": "401"}. A missing payload or properties object gives an empty map.
 * A repeated id is looked up again, and its later entry replaces the earlier one.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

/**
 * This class is used to get the latest accessible version of a list of
 * documents.
 * 
 */
public class GetDocumentsLatestVersionAction extends AbstractAction {

	private static final String CLASSNAME = GetDocumentsLatestVersionAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public GetDocumentsLatestVersionAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * Get the latest version for documents
	 */
	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "get refers for a document.");
		}

		JSONObject result = new JSONObject();
		JSONObject payload = null;

		try {
			payload = getDocumentsLatestVersion(inputs);
			result.put("payload", payload);
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setSQLExceptionStatus(result, ex);
		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder().append("return: ").append(result.toString())
					.toString());
		}

		return result;
	}

	private JSONObject getDocumentsLatestVersion(JSONObject inputs) throws SQLException, BScapeSystemException,
			RollbackException, DocumentAccessException, DocumentNotExistException, IOException {

		JSONObject result = new JSONObject();

		TransactionHandle handle = null;

		try {
			handle = TransactionManager.begin();

			String spaceId = getSpaceId();
			String userDN = (String) inputs.get("userdn");

			JSONObject jsonObj = (JSONObject) inputs.get("payload");
			if (jsonObj != null) {
				JSONObject properties = (JSONObject) jsonObj.get("properties");
				if (properties != null) {
					// Each element is cast to String, and the list is walked in order, with each
					// id used as its own key in the result.
					List docIds = (List) properties.get("docIds");
					for (int i = 0; i < docIds.size(); i++) {
						String docId = (String) docIds.get(i);
						result.put(docId, getLatestVersion(docId, spaceId, userDN));
					}
				}
			}

			TransactionManager.commit(handle);
			handle = null;
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		return result;
	}

	/**
	 * Per-id failures are caught here so one missing or forbidden document does not fail the
	 * batch. An SQLException is not caught, so it aborts the whole request and rolls back the
	 * transaction.
	 */
	private JSONObject getLatestVersion(String strDocId, String strSpaceId, String strUserDN) throws SQLException {

		JSONObject docSummary = new JSONObject();

		try {

			// The version the helper resolves is what gets reported, wrapped as a Long; for
			// example, a document whose reachable version is 7 yields {"version": 7}.
			DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(0, strDocId, strSpaceId, strUserDN, getLocale(), isSiteAdmin());
			docSummary.put("version", new Long(docVersion.getVersion()));

		} catch (DocumentNotExistException ex) {
			// the requested document does not exist.
			docSummary.put("error", "404");
		} catch (DocumentAccessException ex) {
			// current user does not have access to the document
			docSummary.put("error", "401");
		}

		return docSummary;
	}
}
