/*
 * Reverts a document to an earlier history version inside one transaction and answers with a 201
 * status. execute requires a numeric "history" query parameter and optionally ends the form
 * session named by "accessId". Inside the transaction it checks edit permission, confirms the
 * target version exists and is older than the latest, and calls revertDocument. revertDocument
 * rolls each storage table back, records a new major version and a checkpoint, cleans up older
 * checkpoint and autosave data, and updates the activity row. After commit, a request that carried
 * an accessId gets a fresh access id from getNewFormAccessId.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.InvalidDocVersionException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.repository.db.AssociationAccessBean;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.ChkPointVersionAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Class to revert the document to a checkpoint version or any other historical version.
 */
public class RevertDocumentAction extends CreateCheckpointAction {

    private static final String CLASSNAME = RevertDocumentAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public RevertDocumentAction(RestHandler handler) {
        super(handler);
    }

    @Override
    public JSONObject execute(JSONObject inputs) {
        String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject jsonResult = new JSONObject();

        String strUserDN = (String) inputs.get("userdn");
        String strUserName = (String) inputs.get("userCN");
        String strOrgDN = (String) inputs.get("org_dn");
        // Keeps 0 only on paths that return before it is used: a missing or unparsable "history"
        // value returns a 400 before any transaction starts.
        int revertTo = 0;

        String strVersion = (String) getQueryStringMap().get("history");
        if (strVersion != null) {
            try {
                revertTo = Integer.parseInt(strVersion);
            } catch (NumberFormatException e) {
                ResponseStatusHelper.setErrorCode(jsonResult, "Invalid version number: " + strVersion,
                        HttpServletResponse.SC_BAD_REQUEST);
                return jsonResult;
            }
        } else {
            ResponseStatusHelper.setErrorCode(jsonResult, "Missing version number", HttpServletResponse.SC_BAD_REQUEST);
            return jsonResult;
        }

        String strFormAccessId = (String) getQueryStringMap().get("accessId");

        // The form session is ended outside the transaction, and a failure here is only logged, so
        // the revert proceeds either way.
        if (strFormAccessId != null) {
            try {
                DocumentUtil.endTurboFormSession(strFormAccessId, request, response);
            } catch (Exception ex) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
                }
            }
        }

        TransactionHandle txHandle = null;
        try {
            // The checkpoint name is optional; without payload.checkpoint.name, a null name is
            // passed on to createCheckpoint.
            JSONObject jsobjCheckpoint = null;
            JSONObject jsobjPayload = (JSONObject) inputs.get("payload");

            if (jsobjPayload != null) {
                jsobjCheckpoint = (JSONObject) jsobjPayload.get("checkpoint");
            }

            String strCheckpointName = null;
            if (jsobjCheckpoint != null) {
                strCheckpointName = (String) jsobjCheckpoint.get("name");
            }

            /* START a new transaction. */
            txHandle = TransactionManager.begin();

            /* Check edit permission */
            DocumentSecurityHelper.checkEditACL(getDocId(), getSpaceId(), getLocale(), isSiteAdmin());

            DocumentAccessBean documentAB = new DocumentAccessBean();

            // The target version is checked before the update permission and the latest-version
            // comparison, so an unknown version reports the 400 from validateVersion first.
            DocumentHistory reverToHistory = validateVersion(getDocId(), revertTo);
            // canUpdateDocument is checked for the user DN on top of the edit ACL above; a refusal
            // becomes a DocumentAccessException, which is mapped to 401 below.
            if (!documentAB.canUpdateDocument(getDocId(), strUserDN)) {
                throw new DocumentAccessException(Messages.getMessage("BCSP2052E", new Object[] { strUserName },
                        getLocale()));
            }
            DocumentHistory latestHistory = getLatestVersion(getDocId());
            // Only strictly older versions can be targets. With latest version 7, history=7 or
            // history=9 is rejected with the same message as a nonexistent version, while
            // history=4 proceeds.
            if (revertTo >= latestHistory.getVersion()) {
                throw new InvalidDocVersionException(Messages.getMessage("BCSP2049E", getLocale()));
            }

            revertDocument(reverToHistory, latestHistory.getVersion(), strUserDN, strUserName, strCheckpointName,
                    strOrgDN);

            /* commit a transaction */
            TransactionManager.commit(txHandle);
            // Clearing the handle marks the commit as done, so the finally block does not roll
            // back; any failure before this line leaves the handle set and triggers a rollback.
            txHandle = null;

            /*
             * Set payload, include accessID for form
             */
            JSONObject payload = new JSONObject();

            // return status 201
            ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_CREATED,
                    "Revert document successfully.");

            // This step runs after commit, so an exception from getNewFormAccessId reaches the
            // generic catch and sets an error status while the revert stays committed. The version
            // used is the pre-revert latest one: a latest version of 7 yields 100007.
            if (strFormAccessId != null) {
                // offset the latest version into the effective version range
                long newVersion = latestHistory.getVersion() + 100000L;
                String strNewAccessId = getNewFormAccessId(newVersion);
                payload.put("accessId", strNewAccessId);
            }

            jsonResult.put("payload", payload);
        }// Exception InvalidDocVersionException
        catch (InvalidDocVersionException ex) {
            // Catch order matters: the two specific exceptions map to 400 and 401 before the
            // generic handler catches the rest.
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
                        "InvalidDocVersionException: " + ex.getMessage());
            }
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        }
        // document access exception
        catch (DocumentAccessException ex) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "DocumentAccessException: " + ex.getMessage());
            }
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
        } finally {
            // Rolls back only when commit was not reached, undoing every table revert done so far.
            if (txHandle != null) {
                TransactionManager.rollback(txHandle);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }
        return jsonResult;
    }

    /**
     * Revert the document to the given historical version, create a new major version and a
     * checkpoint for it, and clean up obsolete checkpoint and autosave versions.
     * 
     * @param revertToHistory
     * @param latestVersion
     * @param strUserDN
     * @param strUserName
     * @param strCheckpointName
     * @param strOrgDN
     * @throws SQLException
     * @throws DocumentAccessException
     * @throws UnsupportedEncodingException
     * @throws IOException
     */

    private void revertDocument(DocumentHistory revertToHistory, long latestVersion, String strUserDN,
            String strUserName, String strCheckpointName, String strOrgDN) throws SQLException, DocumentAccessException,
            IOException, UnsupportedEncodingException {
        String METHODNAME = "revertDocument";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        // revertTo is the target version. latestHistory holds latestVersion offset by 100000 (a
        // latest version of 7 gives 100007) and is used only as the upper bound for autosave
        // cleanup.
        long revertTo = revertToHistory.getVersion();
        long latestHistory = latestVersion + 100000L;
        String docId = getDocId();
        IDocument aDoc = null;

        /*
         * Start revert
         */
        Connection connection = null;
        // A separate connection is opened only to read the document name and element type, and it
        // is closed in finally even if the read fails. aDoc supplies the type checks below and the
        // name for the node sync at the end.
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            aDoc = new DocumentAccessBean().getDocumentName(docId, connection);
        } finally {
            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

        // These flags select the tables to revert. Form documents skip content, attachments,
        // visual data, relationships and nodes, but add the user task UI. Vocabulary documents
        // skip only the content table. Tags, attributes, links and associations are reverted for
        // every document type.
        boolean isFormDoc = DocumentUtil.isFormDocument(aDoc);
        boolean isVocDoc = DocumentUtil.isVocabularyDocument(aDoc);

        
        // Create a new document activity
        JSONObject data = createDataForSearch(docId, revertTo);

        // The activity data gets the next major version after latestVersion, the same value that
        // createNewDocVersion and the checkpoint-version update receive. It also gets a
        // readOnlyLock of 1 or 0, copied from the target history entry.
        data.put("version", DocumentUtil.getNextDocMajorVersion(latestVersion));

        if (revertToHistory.isReadOnly()) {
            data.put("readOnlyLock", (short) 1);
        } else {
            data.put("readOnlyLock", (short) 0);
        }

        /*
         * 1. Revert the document type specific table
         */
        if (!isFormDoc && !isVocDoc) {
            new DocumentContentAccessBean().revert(docId, revertTo, latestVersion);
        }

        // This is read before createCheckpoint and both cleanups run, so it is the checkpoint that
        // existed before this revert.
        long lastCheckpoint = getLastCheckpointVersion(docId);

        /* Revert user task UI */
        if (isFormDoc) {
            new UserTaskUIAccessBean().revert(docId, revertTo, latestVersion);
        }

        /* Revert tag */
        new TagAccessBean().revert(docId, revertTo, latestVersion);

        /* Compare the version and revert Attachment */
        if (!isFormDoc) {
            new AttachmentAccessBean().revert(docId, revertTo, latestVersion);
        }

        /* Revert property or attribute */
        new AttributeAccessBean().revert(docId, revertTo, latestVersion);

        if (!isFormDoc) {
            new VisualAttributeAccessBean().revert(docId, revertTo, latestVersion);

            /* Revert visualizations */
            new VisualizationAccessBean().revert(docId, revertTo, latestVersion);
        }

        /* Revert hyperlink */
        new LinkAccessBean().revert(docId, revertTo, latestVersion);

        if (!isFormDoc) {
            new RelationshipAccessBean().revert(docId, revertTo, latestVersion);
        }

        new AssociationAccessBean().revert(docId, revertTo, latestVersion);
        
        /* Revert nodes */
        if (!isFormDoc) {
            new NodeAccessBean().revert(docId, revertTo, latestVersion);
        }

        /*
         * Handle the whole document
         */
        new DocumentAccessBean().revert(docId, revertTo, latestVersion);

        // Runs after the document row and all its dependent tables are reverted; the new major
        // version inherits createdFrom and the read-only flag from the target history entry.
        createNewDocVersion(DocumentUtil.getNextDocMajorVersion(latestVersion), docId, strUserDN, strUserName,
                revertToHistory.getCreatedFrom(), revertToHistory.isReadOnly());

        long checkpointVerForCleanup = new DocumentHistoryAccessBean().getCheckpointForCleanup(docId);

        // A non-positive value from getCheckpointForCleanup means no checkpoint cleanup is done.
        if (checkpointVerForCleanup > 0) {
            new DocumentAccessBean().checkpointCleanup(docId, checkpointVerForCleanup, isFormDoc);
        }

        // Equivalent to lastCheckpoint < latestVersion. With lastCheckpoint 4 and latest 7,
        // autosaveCleanup is called with bounds 4 and 100007; when the last checkpoint already is
        // version 7, the step is skipped.
        if (lastCheckpoint < (latestHistory - 100000L)) {
            new DocumentAccessBean()
                    .autosaveCleanup(docId, lastCheckpoint, latestHistory, isFormDoc);
        }

        // At this point the map holds at least version and readOnlyLock, so the activity row is
        // updated with them and with whatever createDataForSearch supplied.
        if (data != null && data.size() > 0) {
            new DocumentActivityAccessBean().update(docId, data);
        }

        // The checkpoint is created only after all table reverts and cleanups, under the optional
        // name from the request.
        new DocumentHistoryAccessBean().createCheckpoint(docId, strCheckpointName, strUserDN);

        // For node-searchable element types, nodes are synced for the range latestVersion to
        // latestVersion + 100000 (for example 7 to 100007), and the next major version is recorded
        // as the checkpoint version.
        if (DocumentUtil.isNodeSearchableDocument(aDoc.getElementType())) {
            new NodeAccessBean().syncCheckPoint(docId, aDoc.getName(), aDoc.getElementType(), strOrgDN, latestVersion, (latestVersion + 100000L));
            new ChkPointVersionAccessBean().update(getDocId(), DocumentUtil.getNextDocMajorVersion(latestVersion));
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }
    }

    /**
     * @param docId
     * @param version
     * @throws SQLException
     * @throws InvalidDocVersionException
     */
    private DocumentHistory validateVersion(String docId, long version) throws SQLException,
            InvalidDocVersionException {
        // Returns the history entry for the requested version, or throws
        // InvalidDocVersionException, which execute maps to 400.
        DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();

        DocumentHistory history = ab.validateVersion(docId, version);

        if (history == null) {
            throw new InvalidDocVersionException(Messages.getMessage("BCSP2049E", getLocale()));
        }

        return history;
    }

    /**
     * @param docId
     * @throws SQLException
     */
    private DocumentHistory getLatestVersion(String docId) throws SQLException {
        DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();

        // Returns the access bean's latest history entry for the document; its version is the
        // upper bound for the revert and the base for the next major version.
        DocumentHistory history = ab.getLastestHistory(docId, false);

        return history;
    }

    /**
     * Builds a non-public DocumentVersion for the given version and reads that version's form XFDL
     * bytes. It hands them, with the current request and response, to DocumentUtil to obtain a new
     * form access id.
     */
    private String getNewFormAccessId(long latestVersion) throws SQLException, UnsupportedEncodingException,
            RemoteRestCallException {
        String METHODNAME = "getNewFormAccessId";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "latestVersion = " + latestVersion);
        }

        DocumentVersion docVersion = new DocumentVersion();
        docVersion.setVersion(latestVersion);
        docVersion.setPublic(false);
        /*
         * Get form data
         */
        byte[] formData = new UserTaskUIAccessBean().getTurboFormXFDL(getDocId(), docVersion);

        /*
         * Get the new form access ID
         */
        String strAccessId = DocumentUtil.getFormAccessId(formData, request, response);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return strAccessId: " + strAccessId);
        }

        return strAccessId;
    }
}
