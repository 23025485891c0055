/*
 * Records a named checkpoint of a document in response to a REST request. execute checks the space
 * id and the checkpoint name in the payload, checks edit rights, and may fetch the latest turbo
 * form data. It then runs createCheckpoint inside a transaction and writes a status into the
 * returned JSON. createCheckpoint compares the newest autosave version with the newest checkpoint
 * version to decide what to build and clean up: search metadata, checkpoint content, old history,
 * and activity, node and checkpoint-version records. For turbo form documents with form data, it
 * stores the form under a new version number offset by 100000.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidPayloadException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.ChkPointVersionAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Create Checkpoint Action
 *
 */
public class CreateCheckpointAction extends AbstractAction {


    /**
     * Serves as both the logger name and the source class passed to the entering, exiting and logp
     * calls.
     */
    private static final String CLASSNAME = CreateCheckpointAction.class
            .getName();

    /**
     * The logger.
     */
    protected static Logger logger = Logger
            .getLogger(CLASSNAME, null);

    public CreateCheckpointAction () {
        super();
    }
	
	public CreateCheckpointAction (RestHandler handler) {
        super(handler);
    }

    /**
     * Never throws; every outcome is written into the returned JSON. Validation failures become
     * 400 and update-permission failures become 401. Other failures go through
     * setGeneralThrowableStatus after logging, and any open transaction is rolled back.
     */
    @Override
    public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject jsonResult = new JSONObject();

        // The user DN drives the update-permission check and is recorded as the checkpoint
        // creator, while the common name appears in the denial message and in a new turbo form
        // version.
        String strUserDN = (String) inputs.get("userdn");
        String strUserName = (String) inputs.get("userCN");

        // Both values come from the query string rather than the JSON inputs; a non-null accessId
        // is what triggers fetching form data.
        String strFormAccessId = (String)getQueryStringMap().get("accessId");
        String strFormDirtyFlag = (String)getQueryStringMap().get("formDirty");

        // Stays null if any validation step fails, and that null is what skips the whole second
        // phase below.
        String strName = null;
        try {
            if (getSpaceId() == null) {
                throw new InvalidRequestException(Messages.getMessage("BCSP2011E",
                        new Object[] { "spaceId" }, getLocale()));
            }

            JSONObject jsobjCheckpoint = null;
            JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
            if (jsobjPayload != null) {
                // extract from payload
                jsobjCheckpoint = (JSONObject) jsobjPayload.get("checkpoint");
            }

            if (jsobjCheckpoint == null) {
                throw new InvalidPayloadException("Checkpoint object is missing in the request payload.");
            }
            strName = (String) JSON2JavaBeanHelper.getMandatoryProperty(jsobjCheckpoint, "name", "Checkpoint");

        } catch (Exception ex) {
            // Any failure in the first phase becomes 400 with the exception's message. This
            // includes a missing space id, a missing checkpoint object, a failed name lookup, or a
            // cast failure when payload or checkpoint is not a JSONObject.
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        }
        if (strName != null) {
            TransactionHandle txHandle = null;
            try {
            	
                // Two separate checks run before any write: the ACL edit check and then
                // canUpdateDocument for this user DN. Only the second is turned into a
                // DocumentAccessException here.
                DocumentSecurityHelper.checkEditACL(getDocId(), getSpaceId(), getLocale(),
                        isSiteAdmin());

                DocumentAccessBean documentAB = new DocumentAccessBean();
                if (!documentAB.canUpdateDocument(getDocId(), strUserDN)) {
                    throw new DocumentAccessException(Messages.getMessage("BCSP2083E",
                            new Object[] {strUserName}, getLocale()));
                }

                // formData stays null unless accessId is present and formDirty is exactly the
                // string "true". A null value tells createCheckpoint to skip the turbo form
                // branch.
                byte[] formData = (byte[])null;
                if (strFormAccessId != null) {
                    formData = DocumentUtil.getLatestTurboFormXFDL(strFormAccessId,request, response);
                    if (!"true".equals(strFormDirtyFlag)) {
                        formData = (byte[])null;
                    }
                }
                
                // The transaction starts only after the permission checks and the form fetch, so
                // it covers only the writes done by createCheckpoint.
                txHandle = TransactionManager.begin();
                createCheckpoint(getDocId(), strName, strUserDN, strUserName, formData);
                TransactionManager.commit(txHandle);
                // Clearing the handle after commit keeps the catch blocks from rolling back a
                // transaction that has already been committed.
                txHandle = null;
                ResponseStatusHelper.setOkResultStatus(jsonResult, HttpServletResponse.SC_CREATED,
                    Messages.getMessage("BCSP2047S", getLocale()));

            } catch (DocumentAccessException ex) {
                // txHandle is non-null only when the failure happened between begin and commit, so
                // rollback runs only then.
                ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
                if(txHandle != null) {
                    TransactionManager.rollback(txHandle);
                }
            } catch (Exception ex) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(),
                            ex);
                }
                ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);

                if(txHandle != null) {
                    TransactionManager.rollback(txHandle);
                }
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }

        return jsonResult;
    }

    /**
     * create the checkpoint for a given document id
     *
     * @param docId
     * @return
     * @throws SQLException
     * @throws DocumentAccessException
     * @throws IOException
     * @throws UnsupportedEncodingException
     * @throws DuplicateKeyException
     * @throws RemoteRestCallException
     */
    public long createCheckpoint(String docId, String strCheckpointName,
            String strUserDN, String strUserName, byte[] formData) throws SQLException, DocumentAccessException, IOException,
            UnsupportedEncodingException,DuplicateKeyException,RemoteRestCallException {
        // Uses no create-from value and readOnly false; these two only reach createNewDocVersion
        // in the turbo form branch.
        return createCheckpoint(docId, strCheckpointName,strUserDN,strUserName,formData, null, false);
    }

    /**
     * Returns the version the checkpoint was taken at. If there is no autosave (version 0 or less)
     * and formData is null, nothing is written and the return value is that autosave version.
     * Example: last checkpoint 5, autosave 8, not a form document: search data and content are
     * built for 8, autosaves above 5 are cleaned, activity is updated, and 8 is returned.
     */
    public long createCheckpoint(String docId, String strCheckpointName,
            String strUserDN, String strUserName, byte[] formData, String strCreateFrom, boolean readOnly) throws SQLException, DocumentAccessException,
            IOException, RemoteRestCallException, UnsupportedEncodingException, DuplicateKeyException {
        final String METHODNAME = "cleanupHistory";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        IDocument aDoc = null;
        Connection connection = null;
        try {
            // The document is read on a short-lived connection that is closed before any later
            // step, which each open their own access beans.
            connection = DBConnectionFactory.getInstance().getConnection();
            aDoc = (new DocumentAccessBean()).getDocumentName(docId, connection) ;
        } finally {
            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
        boolean isFormDoc = DocumentUtil.isFormDocument(aDoc);
        boolean isTurboFormDoc = DocumentUtil.isTurboFormDocument(aDoc);
        boolean isVocDoc = DocumentUtil.isVocabularyDocument(aDoc);
        // The newest autosave version; a value above zero means there is autosaved work not yet
        // covered by the check below.
        long latestHistory = getLastAutoSaveVersion(docId);
        // clean up the checkpoint: cleanup the old checkpoint versions and
        // update
        // the document content and document activity for the checkpoing
        // version
        if (latestHistory > 0 || (formData != null)) {
            JSONObject data = null;
            long lastCheckpoint = getLastCheckpointVersion(docId);
            // Metadata and checkpoint content are built only when the autosave is newer than the
            // last checkpoint; otherwise data stays null.
            if (lastCheckpoint < latestHistory) {
                data = createDataForSearch(docId, latestHistory);
                // forms and vocabularies do not create docContent
                if (!isFormDoc && !isVocDoc) {
                    createDocContentForCheckpoint(docId, latestHistory);
                }
            }

            // Read before the new checkpoint history row is created further down, so it reflects
            // the state before this call.
            long checkpointVerForCleanup = (new DocumentHistoryAccessBean()).getCheckpointForCleanup(docId);
            long autosaveBase = latestHistory;

            if (isTurboFormDoc && formData != null) {
            	// create new checkpoint for turboform on server
            	latestHistory = (latestHistory>0) ? latestHistory : lastCheckpoint;
            	createNewDocVersion(latestHistory+100000, docId, strUserDN, strUserName, strCreateFrom, readOnly) ;

                // The form and its image are stored under the same offset version that the new
                // history row was created with.
                new UserTaskUIAccessBean().createForm(docId, latestHistory+100000, formData, getSpaceId(), false, 1);
                DocumentUtil.getTurboImage(docId, getSpaceId(), latestHistory+100000, formData, request);
            	// From here on, cleanup, the activity update, node sync, the checkpoint-version
            	// update and the return value all use the offset version.
            	latestHistory = latestHistory+100000;
            	// data is null when no autosave was newer than the last checkpoint, so only the id
            	// and the new version are sent to the activity update.
            	if (data == null) {
            		data = new JSONObject();
            		data.put("id", docId);
            	}
            	data.put("version",latestHistory);
            	formData = (byte[])null;
            }
            // Old checkpoint cleanup runs only when the history bean reports a positive version to
            // clean.
            if (checkpointVerForCleanup > 0) {
                (new DocumentAccessBean()).checkpointCleanup(docId,
                        checkpointVerForCleanup, isFormDoc);
            }
            // Autosave cleanup runs only when the latest autosave, read before any turboform bump,
            // is newer than the last checkpoint. For example, lastCheckpoint 5 and an autosave of
            // 8 gives 5 < 8. After the turboform bump, this equals lastCheckpoint < base.
            if (lastCheckpoint < autosaveBase) {
                (new DocumentAccessBean()).autosaveCleanup(docId,
                        lastCheckpoint, latestHistory, isFormDoc);
            }

            // After a turbo form bump this condition holds even without a newer autosave. Example:
            // last checkpoint 7 against 100007, with data holding just the id and version.
            if ((lastCheckpoint < latestHistory) && data != null && data.size() > 0) {
                (new DocumentActivityAccessBean()).update(docId, data);
            }

            (new DocumentHistoryAccessBean()).createCheckpoint(docId,
                    strCheckpointName, strUserDN);
            // Node sync and the checkpoint-version update apply only to node-searchable element
            // types and receive both the previous and the new checkpoint version.
            if (DocumentUtil.isNodeSearchableDocument(aDoc.getElementType())) {
                (new NodeAccessBean()).syncCheckPoint(docId, aDoc.getName(), aDoc
                        .getElementType(),aDoc.getOrgDN(), lastCheckpoint,
                        latestHistory);
                (new ChkPointVersionAccessBean()).update(docId,
                        latestHistory);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }

        // Includes the turbo form offset when that branch ran.
        return latestHistory;
    }

    /**
     * create the document content for checkpoint version
     *
     * @param strDocId
     * @param intVersionId
     * @throws DocumentAccessException
     * @throws SQLException
     * @throws IOException
     * @throws UnsupportedEncodingException
     */
    protected void createDocContentForCheckpoint(String strDocId,
            long intVersionId)  throws DocumentAccessException, SQLException,
            IOException, UnsupportedEncodingException {
        final String METHODNAME = "createDocContentForCheckpoint";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        // The document is loaded at the given version without an ACL check and in English; if it
        // comes back null, no content row is written.
        GetDocumentContentAction getDocAction = new GetDocumentContentAction();
        // create the document content for checkpoint version
        com.ibm.bscape.model.IDocument document = getDocAction
                .getDocumentNoACLCheck(strDocId, intVersionId,
                        Locale.ENGLISH);
        if (document != null) {
            // clean up the document owner information from checkpoint document
            // content, it should not be used at all
            document.getOwners().clear();
            JSONObject payload = JavaBean2JSONHelper.getJSONObject(document,
                    Locale.ENGLISH, getTimezoneOffset());
            (new DocumentContentAccessBean()).createDocContentForCheckpoint(strDocId, intVersionId, payload);
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }
    }

    /**
     * create the metadata for search index
     *
     * @param docId
     * @param latestHistory
     * @return
     * @throws SQLException
     */
    protected JSONObject createDataForSearch(String docId, long latestHistory) throws SQLException {
        final String METHODNAME = "createDataForSearch";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        // The tag and name/description beans add their results into this same object; the id goes
        // in first and the version last.
        JSONObject data = new JSONObject();
        data.put("id", docId);

        (new TagAccessBean()).getTagByParentIdAndVersion(docId, latestHistory, data);
        (new DocumentAccessBean()).getNameAndDescByDocIdAndVersion(docId, latestHistory, data);
        data.put("version", latestHistory);
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }
        return data;
    }

    /**
     * get the lastest checkpoint version number
     *
     * @param docId
     * @return
     * @throws SQLException
     */
    protected long getLastCheckpointVersion(String docId) throws SQLException {
        DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
        long latestCHKVersion = ab.getLastestVersionNumber(docId, true);
        return latestCHKVersion;
    }

    /**
     * get the lastest autosave version number
     *
     * @param docId
     * @return
     * @throws SQLException
     */
    protected long getLastAutoSaveVersion(String docId) throws SQLException {
        DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
        long latestAutoSaveVersion = ab.getLastestAutoSaveVersion(docId);
        return latestAutoSaveVersion;
    }

    /**
     * Creates the history row at the exact version number the caller supplies rather than
     * computing the next one, stamped with the current ISO date.
     */
    protected void createNewDocVersion(long nextVer, String docId, String strUserDN, String strUserName, String strCreateFrom, boolean readOnly) throws SQLException {
        DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
        ab.create(nextVer, docId, null, DateUtil.getCurrentISODate(), 0, strUserDN, strUserName, strCreateFrom, readOnly);
    }

}
