/*
 * Builds a JSON map of a document and every document it depends on, reached transitively and
 * within one transaction. execute looks up the requested document, checks the user's access to it
 * and records its details. resolveDocDependencies then follows target-document links recursively
 * and adds each reached document to the same flat payload, keyed by document id. A shared vector
 * of visited ids stops repeats. The bpmnOnly field, set from the query string before the walk,
 * filters which targets are kept. Lookup and access failures become error statuses in the returned
 * JSON rather than exceptions.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Retrieves the dependencies of a document
 * 
 * 
 */

public class GetDocumentDependenciesAction extends AbstractAction {

	private static final String CLASSNAME = GetDocumentDependenciesAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Set to true only in execute, from the bpmnOnly query parameter, and read in
	 * resolveDocDependencies to drop targets that are not BPMN document types; nothing in this
	 * class sets it back to false.
	 */
	private boolean bpmnOnly = false;

	/**
	 * Constructor.
	 */
	public GetDocumentDependenciesAction() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param restHandler
	 *            RestHandler for this action
	 */
	public GetDocumentDependenciesAction(RestHandler restHandler) {
		super(restHandler);
	}

	/**
	 * Get document dependencies for documents in space or globally
	 * 
	 * @return Returns the JSON response for the method execution. Error
	 *         statuses are set in the returned JSON object
	 */
	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					"get document dependencies: " + getDocId() + " space: "
							+ getSpaceId());
		}
		JSONObject result = new JSONObject();
		TransactionHandle handle = null;

		String strUserDN = (String) inputs.get("userdn");

		// Check if the only query is to get BPMN doc types only
		String strIncludeDependency = (String) getQueryStringMap().get("bpmnOnly");
		// The match ignores case, so "TRUE" also enables the filter; a missing or different value
		// leaves the field unchanged.
		if ("true".equalsIgnoreCase(strIncludeDependency)){
			bpmnOnly = true;
		}

		try {
			// One transaction covers the root lookup and the whole recursive walk, so every read
			// happens under the same handle.
			handle = TransactionManager.begin();

			Document docInfo = (new DocumentActivityAccessBean())
					.getDocumentInfo(getDocId());

			if (docInfo == null) {
				throw new DocumentNotExistException(Messages.getMessage(
						"BCSP2007E", new Object[] { getDocId() }, getLocale()));
			}

			// Version 0 is passed in, and the version that comes back is used both for the root's
			// details and as the version whose target links are read.
			DocumentVersion docVersion = DocumentSecurityHelper
					.getDocVersionByACL(0, getDocId(), getSpaceId(), strUserDN,
							Locale.ENGLISH, isSiteAdmin());

			JSONObject payload = new JSONObject();

			JSONObject jsonContent = new JSONObject();
			setDocumentDetails(jsonContent, docInfo, docVersion);
			// The payload is flat: the root and each dependency sit side by side under their own
			// ids, not nested under the document that refers to them.
			payload.put(getDocId(), jsonContent);
			// Holds the ids already resolved with access granted; resolveDocDependencies both
			// checks and fills it.
			Vector<String> docVector = new Vector<String>();

			resolveDocDependencies(payload, docVector, getDocId(), docVersion
					.getVersion(), strUserDN, getSpaceId());

			TransactionManager.commit(handle);
			// Clearing the handle after commit keeps the finally block from rolling back a
			// committed transaction; any exception before this line leaves it set, so the work is
			// rolled back.
			handle = null;

			result.put("payload", payload);

		} catch (DocumentNotExistException ex) {
			// A missing root document is reported as a resource-not-found status on the result,
			// and no payload key is set.
			ResponseStatusHelper.setResourceNotFoundStatus(result, Messages
					.getMessage("BCSP2007E", new Object[] { getDocId() },
							getLocale()));
		} catch (DocumentAccessException ex) {
			// Denied access to the root document yields 401 in the JSON; denials on dependencies
			// are handled per entry inside resolveDocDependencies.
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(),
					HttpServletResponse.SC_UNAUTHORIZED);
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage(), ex);
			}
			ResponseStatusHelper.setSQLExceptionStatus(result, ex);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						e.getMessage(), e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: "
					+ result.toString());
		}

		return result;
	}

	/**
	 * Resolve the dependencies for a document
	 * 
	 * @param json
	 * @param result
	 * @param docId
	 * @param version
	 * @param strUserDN
	 * @param spaceId
	 * @throws SQLException
	 * @throws DocumentAccessException
	 * @throws DocumentNotExistException
	 */
	private void resolveDocDependencies(JSONObject json,
			Vector<String> result, String docId, long version,
			String strUserDN, String spaceId) throws SQLException,
			DocumentAccessException, DocumentNotExistException {

		DocumentAccessBean docAB = new DocumentAccessBean();
		// Targets are read for the exact version given, so the links of the resolved version are
		// followed, not those of some other version.
		Vector<String> targetDocIds = docAB.getTargetDocIds(docId, version);

		for (int i = 0; i < targetDocIds.size(); i++) {
			String targetDocId = targetDocIds.get(i);
			// Ids already in the vector are skipped, which avoids duplicate lookups and keeps the
			// recursion from looping on cyclic links.
			if (!result.contains(targetDocId)) {

				JSONObject jsonContent = new JSONObject();
				DocumentVersion docVersion = null;

				Document docInfo = (new DocumentActivityAccessBean())
						.getDocumentInfo(targetDocId);
				if (docInfo == null) {
					// A target id that has no document record is still listed, marked "404"; it is
					// not added to the vector and its links are not followed.
					jsonContent.put("error", "404");
				} else {

					//Check if the request is for any type vs. BPMN Process Doc Type
					if (bpmnOnly && !TransformerHelper.isValidBPMNDocType(docInfo.getElementType())) {
						// Filtered targets get no payload entry and are not recorded as visited.
						continue;
					}

					try {
						docVersion = DocumentSecurityHelper
								.getDocVersionByACL(0, targetDocId, spaceId,
										strUserDN, Locale.ENGLISH, docInfo,
										isSiteAdmin());

						// The id is recorded before recursing, so a cycle stops early. Example:
						// for B→C→B, B is added, the walk enters C and adds it, and C's link back
						// to B is then skipped by the contains check.
						result.add(targetDocIds.get(i));
						setDocumentDetails(jsonContent, docInfo, docVersion);

						resolveDocDependencies(json, result, targetDocId,
								docVersion.getVersion(), strUserDN, spaceId);
					} catch (DocumentAccessException ex) {
						// On denied access the entry carries only "401" and the type, with no name
						// or version, and the walk does not descend below this document.
						jsonContent.put("error", "401");
						jsonContent.put("type", docInfo.getElementType());
					}
				}
				// Every target that was not filtered out ends up in the payload, holding either
				// its details or an error code.
				json.put(targetDocId, jsonContent);
			}
		}
	}

	/**
	 * Fills the name, type, description and version of one payload entry, plus an "acls" object
	 * whose flags are the strings "true"/"false" and whose acl_level is "edit" or "read".
	 */
	private void setDocumentDetails(JSONObject jsonContent, Document docInfo,
			DocumentVersion docVersion) {
		jsonContent.put("name", docInfo.getName());
		jsonContent.put("type", docInfo.getElementType());
		jsonContent.put("desc", docInfo.getDescription());
		jsonContent.put("version", docVersion.getVersion());
		JSONObject aclsObj = new JSONObject();
		if (docVersion.isEditable()) {
			aclsObj.put("acl_level", "edit");
		} else {
			aclsObj.put("acl_level", "read");
		}
		if (docVersion.isCheckPointReadOnly()) {
			aclsObj.put("readLock", "true");
		} else {
			aclsObj.put("readLock", "false");
		}

		if (docVersion.isInSpace()) {
			aclsObj.put("isInSpace", "true");
		} else {
			aclsObj.put("isInSpace", "false");
		}
		jsonContent.put("acls", aclsObj);
	}

}
