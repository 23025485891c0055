/*
 * Returns one page of a vocabulary document's nodes that match a name and type filter. execute
 * validates firstRow and lastRow (1 ≤ firstRow ≤ lastRow, else 400). searchDocumentNodes then
 * reads payload.properties and, inside a transaction, checks the document ACL and picks the
 * version to search. Matching Node beans come back as a "nodes" JSON array with "totalRows",
 * wrapped under "payload". Exceptions become error statuses rather than propagating.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.VocabularyAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.RollbackException;

public class SearchDocumentNodesAction extends AbstractAction {
	private static final String CLASSNAME = SearchDocumentNodesAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public SearchDocumentNodesAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
		String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					"search nodes for a vocabulary.");
		}

		JSONObject result = new JSONObject();
		JSONObject payload = null;

		// A missing parameter parses as null and throws NumberFormatException, so it gets the same
		// 400 as a non-numeric one.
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

		// For example, firstRow=10 with lastRow=20 passes, while 0 to 5 or 20 to 10 is rejected.
		if (firstRow < 1 || lastRow < 1 || firstRow > lastRow) {
			ResponseStatusHelper.setErrorCode(result, Messages.getMessage(
					"BCSP2028E", new Object[] { "firstRow or lastRow" },
					getLocale()), HttpServletResponse.SC_BAD_REQUEST);

			return result;
		}

		// SQL failures get their own status mapping; everything else, including ACL and
		// missing-document exceptions, goes through the generic handler.
		try {
			payload = searchDocumentNodes(inputs, firstRow, lastRow);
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
	 * Search nodes for the document
	 * 
	 * @param inputs
	 * @param firstRow
	 * @param lastRow
	 * @return JSONObject with nodes information.
	 * @throws SQLException
	 * @throws BScapeSystemException
	 * @throws RollbackException
	 * @throws DocumentAccessException
	 * @throws DocumentNotExistException
	 */
	private JSONObject searchDocumentNodes(JSONObject inputs, int firstRow,
			int lastRow) throws SQLException, BScapeSystemException,
			RollbackException, DocumentAccessException,
			DocumentNotExistException {
		// Stays empty when the request has no payload or no properties; no transaction is begun in
		// that case, and the caller still receives an empty payload object.
		JSONObject result = new JSONObject();

		TransactionHandle handle = null;
		try {
			JSONObject jsonObj = (JSONObject) inputs
					.get("payload");
			if (jsonObj != null) {
				JSONObject properties = (JSONObject) jsonObj
						.get("properties"); // search
											// property
				if (properties != null) {
					// The handle is cleared after commit, so the finally block rolls back only
					// when an exception escaped before commit.
					handle = TransactionManager.begin();

					String spaceId = getSpaceId();
					String docId = getDocId();
					String userDN = (String) inputs
							.get("userdn");
					String name = (String) properties
							.get("name"); // search property
										  // name
					JSONArray types = (JSONArray) properties
							.get("types"); // search
										   // property
										   // type
					long version = 0; // by default, search the published data

					// The ACL check starts from version 0 and returns the version the user may
					// read plus its public flag; both drive the plain search below.
					DocumentVersion docVersion = DocumentSecurityHelper
							.checkDocumentACL(version, docId, spaceId, userDN,
									getLocale(), isSiteAdmin());

					// If the user clicked the lock
					// button, the current locker should be the user.
					DocumentActivity docLockInfo = (new DocumentAccessBean())
							.getDocumentLockInfo(docId);
					String currentLocker = null;
					if (docLockInfo != null) {
						currentLocker = docLockInfo.getLockedByDN();
					}
					// Only a user who currently holds the lock, compared case-insensitively by DN,
					// switches to the latest autosave version; everyone else keeps version 0.
					if (currentLocker != null
							&& currentLocker.equalsIgnoreCase((String) inputs
									.get("userdn"))) {
						version = new DocumentHistoryAccessBean()
								.getLastestAutoSaveVersion(docId);
					}
					// escape backslashes in the user supplied search name
					if (name != null) {
						// Backslashes in the user-supplied name are escaped before it reaches the
						// query layer.
						name = BScapeJDBCHelper.escapeBackSlash(name);
					}
					// For example, an ACL version of 12 with a locker autosave of 15 searches
					// version 15 through searchAllDocumentNodes. An autosave equal to 12, or
					// version 0 for a non-locker, uses searchDocumentNodes with the ACL's public
					// flag.
					Map<String, Object> aMap = null;
					// If the locker's autosave version differs from the current one, search that version.
					if (version != 0 && version != docVersion.getVersion()){
						aMap = new VocabularyAccessBean().searchAllDocumentNodes(
								docId, name, types, version, firstRow, lastRow);
					} else {
						aMap = new VocabularyAccessBean().searchDocumentNodes(
								docId, name, types, firstRow, lastRow, docVersion.isPublic());
					}

					// A null map commits with neither key set in the result.
					if (aMap != null) {
						JSONArray nodeArray = new JSONArray();
						result.put("nodes", nodeArray);
						result.put("totalRows",
								aMap.get("totalRows"));

						@SuppressWarnings("unchecked")
						List<Node> nodes = (List<Node>) aMap
								.get("nodes");

						// Each Node is converted in list order, so the array keeps the order the
						// access bean returned.
						for (int i = 0; i < nodes.size(); i++) {
							JSONObject docJSON = JavaBean2JSONHelper
									.getJSONObjectForSearch(nodes.get(i));
							nodeArray.add(docJSON);
						}
					}

					TransactionManager.commit(handle);
					handle = null;
				}
			}
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		return result;
	}
}
