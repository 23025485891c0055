/*
 * Serves a REST request that searches one document's nodes by name and types and returns one page
 * of results. The firstRow and lastRow range comes from the query string and is checked in
 * execute, which also requires a properties object in the payload. The search itself runs in
 * searchDocumentNodes inside its own transaction, after an access check on the document decides
 * which store is searched. Failures there reach execute as exceptions, and execute turns each one
 * into an error status on the response JSON.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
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

	private static final String CLASSNAME = SearchDocumentNodesAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public SearchDocumentNodesAction(RestHandler handler) {
		super(handler);
	}

	/*
	 * search node in bl_node table
	 * @see com.ibm.bscape.rest.handler.action.AbstractAction#execute(java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public JSONObject execute(Map inputMap) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");

		JSONObject responseJSON = new JSONObject();
		JSONObject payload = null;

		// Both bounds come from the query string, not the payload; a missing parameter reaches
		// parseInt as null and is rejected with a NumberFormatException like any non-numeric text.
		String strFirstRow = (String) this.getQueryStringMap().get("firstRow");
		String strLastRow = (String) this.getQueryStringMap().get("lastRow");
		int firstRow = 1;
		int lastRow = 1;
		try {
			firstRow = Integer.parseInt(strFirstRow);
			lastRow = Integer.parseInt(strLastRow);
		} catch (NumberFormatException e) {
			String strMsg = Messages.getMessage("BCSP2028E", new Object[] { "firstRow or lastRow" },
					getLocale());
			ResponseStatusHelper.setErrorCode(responseJSON, strMsg, HttpServletResponse.SC_BAD_REQUEST);
			return responseJSON;
		}
		// Rows are counted from 1 and the range is inclusive, so firstRow=1, lastRow=20 asks for
		// up to twenty rows, while firstRow=5, lastRow=3 or firstRow=0 gets a 400.
		if (firstRow < 1 || lastRow < 1 || firstRow > lastRow) {
			String strMsg = Messages.getMessage("BCSP2028E", new Object[] { "firstRow or lastRow" },
					getLocale());
			ResponseStatusHelper.setErrorCode(responseJSON, strMsg, HttpServletResponse.SC_BAD_REQUEST);
			return responseJSON;
		}

		try {
			payload = (JSONObject) inputMap.get("payload");
			JSONObject properties = null;
			if (payload != null) {
				properties = (JSONObject) payload.get("properties");
			}
			// A missing payload and a payload without properties are treated alike, and both give
			// a 400 without opening a transaction.
			if (properties == null) {
				if (logger.isLoggable(Level.SEVERE))
					logger.logp(Level.SEVERE, CLASSNAME, "execute", "no properties object passed in.");
				String strMsg = Messages.getMessage("BCSP2019E", new Object[] { "properties" },
						getLocale());
				ResponseStatusHelper.setErrorCode(responseJSON, strMsg, HttpServletResponse.SC_BAD_REQUEST);
			} else {
				responseJSON
						.put("payload", searchDocumentNodes(properties, (String) inputMap.get("userdn"),firstRow, lastRow));
			}

		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			ResponseStatusHelper.setSQLExceptionStatus(responseJSON, e);

		} catch (Exception e) {

			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}

			ResponseStatusHelper.setGeneralThrowableStatus(responseJSON, e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + responseJSON.toString());
		}
		return responseJSON;
	}

	/**
	 * @param JSONObject
	 *            properties
	 * @param String
	 *            strUserDN
	 * @return JSONObject
	 * @throws DocumentNotExistException 
	 * @throws DocumentAccessException 
	 * @throws RollbackException 
	 * @throws SQLException
	 * @throws BScapeSystemException 
	 */
	@SuppressWarnings("rawtypes")
	private JSONObject searchDocumentNodes(JSONObject properties, String strUserDN, int firstRow, int lastRow)
			throws SQLException, BScapeSystemException, RollbackException, DocumentAccessException, DocumentNotExistException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "searchDocumentNodes", "JSONObject properties=" + properties
					+ ", String strUserDN=" + strUserDN + ", int firstRow=" + firstRow + ", int lastRow="
					+ lastRow);
		}

		JSONObject response = new JSONObject();
		TransactionHandle tranHandle = null;
		try {
			// The ACL lookup and the node query share this transaction, which is committed only
			// after the response has been built.
			tranHandle = TransactionManager.begin();
			String spaceId = getSpaceId();
			String docId = getDocId();
			String name = (String) properties.get("name");
			JSONArray types = (JSONArray) properties.get("types");
			// Version 0 is passed to the ACL lookup, and the version that is searched is taken
			// from the DocumentVersion it returns.
			long l_version = 0;
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "searchDocumentNodes",
						"start to search document nodes spaceId=" + spaceId + " docId=" + docId + " name=" + name
								+ " types=" + types);
			// Check if user has access to the document
			DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(l_version, docId, spaceId,
					strUserDN, getLocale(), isSiteAdmin());
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "searchDocumentNodes",
						"Got document version object=" + docVersion);
			// A null name is passed through unescaped, so the access bean receives null rather
			// than an empty pattern.
			if (name != null) {
				name = BScapeJDBCHelper.escapeBackSlash(name);
			}
			Map nodes = null;
			// An autosave version is searched by its exact version number in bl_node; any other
			// version is searched in the search tables, filtered by whether the version is public.
			if (docVersion.isAutosave()) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "searchDocumentNodes",
							"start to search bl_node table due to autosave version");
				nodes = new VocabularyAccessBean().searchAllDocumentNodes(docId, name, types, docVersion.getVersion(),firstRow,lastRow);
			} else {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "searchDocumentNodes", "start to search nodes from search tables");
				nodes = new VocabularyAccessBean().searchDocumentNodes(docId, name, types, firstRow, lastRow, docVersion.isPublic());
			}
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "searchDocumentNodes", "finished searching:"
						+ nodes);
			// If the access bean returns null, the response stays an empty object with neither
			// nodes nor totalRows. Otherwise totalRows is copied as returned, and the array holds
			// only the requested page of nodes.
			if(nodes!=null){
				JSONArray array = new JSONArray();
				response.put("nodes", array);
				response.put("totalRows", nodes.get("totalRows"));
				List<Node> searchResult = (List<Node>) nodes.get("nodes");
				for(int i = 0; i < searchResult.size(); i++){
					array.add(JavaBean2JSONHelper.getJSONObjectForSearch(searchResult.get(i)));
				}
			}			
			
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "searchDocumentNodes", "done searching");
			
			TransactionManager.commit(tranHandle);
			// Clearing the handle after commit keeps the finally block from rolling back a
			// committed transaction; on any exception the handle is still set and the work is
			// rolled back before the exception goes up to execute.
			tranHandle = null;
		} finally {
			if (tranHandle != null)
				TransactionManager.rollback(tranHandle);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "searchDocumentNodes","return: " + response.toString());
		}
		return response;
	}

}
