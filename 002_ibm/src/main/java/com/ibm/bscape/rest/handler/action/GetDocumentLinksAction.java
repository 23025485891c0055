/*
 * Builds, for one document, a JSON map of its link associations keyed by association id, where
 * each association holds one summary per link keyed by the link's UUID. execute delegates to
 * getDocumentLinks and turns any exception it throws into an error status on the result instead of
 * a payload. getDocumentLinks runs inside a single transaction. It checks the caller's access to
 * the source document, loads the associations for the version that check resolves, then resolves
 * each link's target document under the same user and reads its details. Access and existence
 * failures on a target are recorded inside that link's entry, so one unreadable target does not
 * fail the whole response.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.PublicDocumentAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

/**
 * This class is used to get the refers or referred by information for the
 * document.
 * 
 */
public class GetDocumentLinksAction extends AbstractAction {

	private static final String CLASSNAME = GetDocumentLinksAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public GetDocumentLinksAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * On success the result holds the map under "payload". On failure "payload" is absent and
	 * ResponseStatusHelper sets the status, with SQL errors mapped separately from every other
	 * exception.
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
			payload = getDocumentLinks(inputs);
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

	/**
	 * Get the information about all the documents associated with the requested document
	 */
	private JSONObject getDocumentLinks(JSONObject inputs) throws SQLException, BScapeSystemException,
			RollbackException, DocumentAccessException, DocumentNotExistException, IOException {

		JSONObject result = new JSONObject();

		TransactionHandle handle = null;
		try {
			handle = TransactionManager.begin();

			String spaceId = getSpaceId();
			String docId = getDocId();
			String userDN = (String) inputs.get("userdn");
			// The query value only matters through the exact match below: actionType=referTo
			// passes true to the link lookup, while any other value or a missing parameter passes
			// false.
			String referType = (String) getQueryStringMap().get("actionType");

			// make sure the user has access to the document
			DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(0, docId, spaceId, userDN, getLocale(), isSiteAdmin());

			// The version returned by the ACL check, not a caller-supplied one, selects which
			// version's links are read. A DocumentAccessException or DocumentNotExistException
			// from that check is not caught here and fails the whole request.
			Map<String, IAssociation> associations = new LinkAccessBean().getAllDocumentLinks(docId,
					docVersion.getVersion(), ("referTo".equals(referType)));

			// for each association, collect the documents its links point to
			Iterator<String> associationIds = associations.keySet().iterator();
			while (associationIds.hasNext()) {
				String associationId = associationIds.next();
				IAssociation anAsso = associations.get(associationId);

				// convert Association to JSON
				JSONObject anAssoJSON = new JSONObject();
				anAssoJSON.put("type", anAsso.getElementType());
				if (anAsso.getName() != null) {
					anAssoJSON.put("name", anAsso.getName());
				}
				if (anAsso.getDescription() != null) {
					anAssoJSON.put("desc", anAsso.getDescription());
				}

				// get links in an association
				Collection<ILink> links = anAsso.getLinks();

				Iterator<ILink> it = links.iterator();

				// for each link get the summary of its target document
				while (it.hasNext()) {
					ILink aLink = it.next();

					String targetDocId = aLink.getTarget_docId();
					String targetId = aLink.getTarget_Id();

					// get document summary associated with the link
					JSONObject docSummary = new JSONObject();

					// get document summary associated with the target
					// document
					try {
						// Each target is checked with the same user and site-admin flag as the
						// source, so the summary reflects what this caller may see of the target.
						DocumentVersion targetDocVersion = DocumentSecurityHelper.getDocVersionByACL(0, targetDocId, spaceId, userDN, getLocale(), isSiteAdmin());
						IDocument document = null;
						// The loader is chosen in this order: an autosave version reads details at
						// the resolved version, otherwise a public document reads the public
						// summary, otherwise the latest checkpoint is read.
						if (targetDocVersion.isAutosave()) {
							document = new DocumentAccessBean().getDocumentDetails(targetDocVersion.getVersion(), targetDocId);
						} else if (targetDocVersion.isPublic()) {
							document = new PublicDocumentAccessBean().getPublicDocSummary(targetDocId);
						} else {
							document = new DocumentAccessBean().getLatestCheckpointDocDetails(targetDocId);
						}
						
						docSummary.put("link_type", aLink.getElementType());
						docSummary.put("docId", document.getUUID());
						docSummary.put("docName", document.getName());
						docSummary.put("docDesc", document.getDescription());
						docSummary.put("docType", document.getElementType());

						docSummary.put("source_id", aLink.getSource_Id());

						// A link whose target id equals its target document id points at the whole
						// document. Any other target id names a node inside it, which is looked up
						// at the target's resolved version.
						if (targetDocId.equals(targetId)) {
							docSummary.put("isDocument", new Boolean(true));
						} else {
							docSummary.put("isDocument", new Boolean(false));
							// get node details for the target
							INode aNode = new NodeAccessBean().getNodeDetails(targetId, targetDocVersion.getVersion());
							// A node that cannot be found still gets an entry, echoing the
							// requested id with error 404 next to the document fields already
							// added.
							if (aNode == null) {
								docSummary.put("nodeId", targetId);
								docSummary.put("error", "404");
							} else {
								docSummary.put("nodeId", aNode.getUUID());
								docSummary.put("nodeName", aNode.getName());
								docSummary.put("nodeType", aNode.getElementType());
								if (aNode.getDescription() != null) {
									docSummary.put("nodeDesc", aNode.getDescription());
								}
							}
						}
					} catch (DocumentNotExistException ex) {
						// document associated with the link does not exist.
						docSummary.put("error", "404");
					} catch (DocumentAccessException ex) {
						// current user does not have access to the target
						docSummary.put("error", "401");
					}
					// The entry is stored even after a caught failure. If the ACL check itself
					// threw, the entry carries only the "error" key, e.g. {"error":"401"} for a
					// target the user cannot read. Other exceptions are not caught per link and
					// abort the whole request.
					anAssoJSON.put(aLink.getUUID(), docSummary);

				}
				result.put(associationId, anAssoJSON);
			}
			TransactionManager.commit(handle);
			// Clearing the handle after commit stops the finally block from rolling back a
			// committed transaction. Any exception before this leaves the handle set, so the work
			// is rolled back.
			handle = null;
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}
		return result;
	}
}
