/*
 * Lists the links of a node grouped by association, summarizing each link's target document and,
 * when the target is a node, that node too. execute wraps getNodeLinks: it puts the result under
 * "payload" or turns any exception into a logged error status. getNodeLinks runs in its own
 * transaction and resolves the caller's visible version of the source document. It then asks
 * LinkAccessBean for the associations, and for each link it checks that the target exists and
 * reads the target's ACL in the current space to choose between a public summary and the latest
 * checkpoint details. A failure on one link is recorded in that link's entry as "401" or "404", so
 * one bad target does not fail the whole response.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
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
 * Retrieves the links of a node, grouped by association.
 * 
 */
public class GetNodeLinksAction extends AbstractAction {

    private static final String CLASSNAME = GetNodeLinksAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public GetNodeLinksAction() {
        super();
    }

    public GetNodeLinksAction(RestHandler handler) {
        super(handler);
    }

    @Override
    public JSONObject execute(JSONObject inputs) {
        String METHODNAME = "execute";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "get refers for a node.");
        }

        // Only a successful call adds "payload"; on failure the object carries just the status set
        // by a catch block.
        JSONObject result = new JSONObject();

        JSONObject payload = null;
        try {
            // Access and missing-document exceptions from the source document are not caught
            // separately here, so they fall into the general handler below.
            payload = getNodeLinks(inputs);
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
     * Returns {associationId: {"type", optional "name" and "desc", linkUUID: summary, ...}} and
     * commits its transaction only after every link has been processed.
     */
    @SuppressWarnings("unchecked")
    private JSONObject getNodeLinks(JSONObject inputs) throws SQLException, BScapeSystemException,
            RollbackException, DocumentAccessException, DocumentNotExistException, IOException {

        JSONObject result = new JSONObject();
        TransactionHandle handle = null;
        try {
            handle = TransactionManager.begin();

            String spaceId = getSpaceId();
            String docId = getDocId();
            String strNodeId = getNodeId();
            String userDN = (String) inputs.get("userdn");

            // Only the value "referTo" sets the direction flag passed to getAllNodeLinks; any
            // other value, or none, passes false.
            String referType = (String) getQueryStringMap().get("actionType");

            // Get the target docVersion depending on the current login user's ACL for the doc
            DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(
                    0L, docId, spaceId, userDN, this.getLocale(),
                    this.isSiteAdmin());

            LinkAccessBean referBean = new LinkAccessBean();

            Map<String, IAssociation> associations = referBean.getAllNodeLinks(docId, strNodeId,
                    docVersion.getVersion(), "referTo".equals(referType));
            // Each association becomes one JSON object keyed by its id, in the map's iteration
            // order.
            Iterator<String> associationIds = associations.keySet().iterator();
            while (associationIds.hasNext()) {
                String associationId = associationIds.next();
                IAssociation anAsso = associations.get(associationId);
                JSONObject anAssoJSON = new JSONObject();
                anAssoJSON.put("type", anAsso.getElementType());
                // Name and description are left out, not written as null, when absent.
                if (anAsso.getName() != null)
                    anAssoJSON.put("name", anAsso.getName());
                // Key "desc" sits next to the link-UUID keys in the same object, so the
                // association fields and the links share one namespace.
                if (anAsso.getDescription() != null)
                    anAssoJSON.put("desc", anAsso.getDescription());

                Collection<ILink> links = anAsso.getLinks();
                Iterator<ILink> it = links.iterator();

                while (it.hasNext()) {
                    ILink aLink = it.next();
                    String targetDocId = aLink.getTarget_docId();
                    String targetId = aLink.getTarget_Id();
                    JSONObject docSummary = new JSONObject();

                    // The try covers a single link, so a DocumentNotExistException for one target
                    // marks only that link with "404".
                    try {
                        // verify the referred doc exists
                        DocumentSecurityHelper.checkDocExists(targetDocId, this.getLocale());

                        IDocument document = null;
                        // The ACL is read for the target document in the requesting space, not for
                        // the source document.
                        int aclLevel = new DocumentACLAccessBean().getDocumentACLBySpace(
                                targetDocId, spaceId);
                        // 1 allows editing, -1 denies access
                        boolean canEdit = aclLevel == 1;
                        boolean isPublic = false;
                        boolean accessDeny = false;

                        // Worked cases: level 1 uses the latest checkpoint; level 0 with a public
                        // summary uses that summary; level 0 without one uses the checkpoint;
                        // level -1 without a public summary gives "401".
                        if (canEdit) {
                            document = new DocumentAccessBean()
                                    .getLatestCheckpointDocDetails(targetDocId);
                        }
                        else {
                            document = new PublicDocumentAccessBean().getPublicDocSummary(targetDocId);
                            if (document != null) {
                                isPublic = true;
                            }
                            // A public summary overrides a -1 level, so public targets stay
                            // visible.
                            if (aclLevel == -1 && isPublic == false) {
                                accessDeny = true;
                                docSummary.put("error", "401");
                            }
                            if (!isPublic) {
                                document = new DocumentAccessBean()
                                        .getLatestCheckpointDocDetails(targetDocId);
                            }
                        }

                        // A denied link's summary holds only "error", with no document or node
                        // fields.
                        if (!accessDeny) {
                            docSummary.put("link_type", aLink.getElementType());
                            docSummary.put("docId", document.getUUID());
                            docSummary.put("docName", document.getName());
                            docSummary.put("docDesc", document.getDescription());
                            docSummary.put("docType", document.getElementType());

                            // A target id equal to its document id means the link points at the
                            // document itself rather than at a node inside it.
                            if (targetDocId.equals(targetId)) {
                                docSummary.put("isDocument", new Boolean(true));
                            }
                            else {
                                docSummary.put("isDocument", new Boolean(false));
                                // The node is loaded at the version of whichever document was
                                // chosen above, public or checkpoint.
                                INode aNode = new NodeAccessBean().getNodeDetails(targetId,
                                        document.getVersionId());
                                docSummary.put("nodeId", aNode.getUUID());
                                docSummary.put("nodeName", aNode.getName());
                                docSummary.put("nodeType", aNode.getElementType());
                                if (aNode.getDescription() != null)
                                    docSummary.put("nodeDesc", aNode.getDescription());
                            }
                        }
                    }
                    catch (DocumentNotExistException ex) {
                        // Set when checkDocExists or a later lookup in this try reports the target
                        // document missing.
                        docSummary.put("error", "404");
                    }
                    // Each link summary sits inside its association object, keyed by the link's
                    // UUID.
                    anAssoJSON.put(aLink.getUUID(), docSummary);
                }
                result.put(associationId, anAssoJSON);
            }

            // Commit, then clear the handle so the finally block skips the rollback.
            TransactionManager.commit(handle);
            handle = null;
        }
        finally {
            if (handle != null)
                TransactionManager.rollback(handle);
        }
        return result;
    }

}
