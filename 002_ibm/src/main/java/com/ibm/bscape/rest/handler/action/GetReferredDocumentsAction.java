/*
 * Summarizes the documents referred to by a document, keyed by each referred document's id.
 * execute puts getReferredDocuments' result under "payload" or maps its exceptions to logged error
 * statuses. getReferredDocuments opens a transaction and resolves the caller's visible version of
 * the source document at version 0. It asks LinkAccessBean for the referred ids, and for each one
 * checks existence and the space ACL to pick a public summary or the latest checkpoint details.
 * Each entry holds name, desc and type, or "error" set to "401" or "404", so one unreadable
 * reference does not fail the rest.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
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
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

/**
 * Retrieves Referred documents of DocId.
 *
 */
@Deprecated
public class GetReferredDocumentsAction extends AbstractAction {

    private static final String CLASSNAME = GetReferredDocumentsAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public GetReferredDocumentsAction(RestHandler handler) {
        super(handler);
    }

    @Override
    public JSONObject execute(JSONObject inputs) {
        String METHODNAME = "execute";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "get refers for a document.");
        }

        // On success this carries only "payload"; on failure only the status written by a catch
        // block.
        JSONObject result = new JSONObject();

        JSONObject payload = null;
        try {
            // Access and missing-document failures for the source document propagate here and get
            // the general error status.
            payload = getReferredDocuments(inputs);
            result.put("payload", payload);
        }
        catch (SQLException ex) {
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

    /**
     * Returns {refDocId: {"name", "desc", "type"} or {"error": ...}}, committing only after every
     * id has been handled.
     */
    @SuppressWarnings("unchecked")
    private JSONObject getReferredDocuments(JSONObject inputs) throws SQLException,
            BScapeSystemException, RollbackException, DocumentAccessException,
            DocumentNotExistException, IOException {

        JSONObject result = new JSONObject();
        TransactionHandle handle = null;
        try {
            handle = TransactionManager.begin();

            String spaceId = getSpaceId();
            String docId = getDocId();
            String userDN = (String) inputs.get("userdn");

            // "actionType=referTo" sets the direction flag passed to getAllReferredDocLinks; any
            // other value passes false.
            String referType = (String) getQueryStringMap().get("actionType");

            // Get the target docVersion depending on the current login user's ACL for the doc
            DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(
                    0L, docId, spaceId, userDN, this.getLocale(),
                    this.isSiteAdmin());

            LinkAccessBean referBean = new LinkAccessBean();

            // If the list holds the same id twice, the later entry replaces the earlier one in the
            // result, since both use the same key.
            List<String> referredDocIds = referBean.getAllReferredDocLinks(docId,
                    docVersion.getVersion(), "referTo".equals(referType));

            for (int i = 0; i < referredDocIds.size(); i++) {
                String refDocId = referredDocIds.get(i);
                JSONObject docSummary = new JSONObject();

                // Scoped to one referred id, so a missing document gives that entry "404" and the
                // loop continues.
                try {
                    // verify the referred doc exists
                    DocumentSecurityHelper.checkDocExists(refDocId, this.getLocale());

                    IDocument document = null;
                    // The ACL is that of the referred document in the requesting space.
                    int aclLevel = new DocumentACLAccessBean().getDocumentACLBySpace(refDocId,
                            spaceId);
                    // 1 allows editing, -1 denies access
                    boolean canEdit = aclLevel == 1;
                    boolean isPublic = false;
                    boolean accessDeny = false;

                    // For example, level 1 reads the checkpoint, level 0 with a public summary
                    // uses it, and level -1 with no public summary gives "401".
                    if (canEdit) {
                        document = new DocumentAccessBean().getLatestCheckpointDocDetails(refDocId);
                    }
                    else {
                        document = new PublicDocumentAccessBean()
                                .getPublicDocSummary(refDocId);
                        if (document != null) {
                            isPublic = true;
                        }
                        if (aclLevel == -1 && isPublic == false) {
                            accessDeny = true;
                            docSummary.put("error", "401");
                        }

                        if (!isPublic) {
                            document = new DocumentAccessBean()
                                    .getLatestCheckpointDocDetails(refDocId);
                        }
                    }

                    // A denied entry keeps only its "error" field.
                    if (!accessDeny) {
                        docSummary.put("name", document.getName());
                        docSummary.put("desc", document.getDescription());
                        docSummary.put("type", document.getElementType());
                    }
                }
                catch (DocumentNotExistException ex) {
                    docSummary.put("error", "404");
                }
                // Every processed id gets an entry, whether it holds details or an error.
                result.put(refDocId, docSummary);
            }

            TransactionManager.commit(handle);
            handle = null;
        }
        finally {
            // Runs only when an exception left the transaction uncommitted.
            if (handle != null)
                TransactionManager.rollback(handle);
        }
        return result;
    }

}
