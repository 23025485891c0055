/*
 * Turns a document's latest autosave version into a checkpoint. createCheckpoint reads the latest
 * autosave and checkpoint version numbers. When the document changed since the last checkpoint, it
 * builds search data and stores the version's JSON content through createDocumentCache. It then
 * cleans up autosaves, updates activity, records the checkpoint in history, and can also take a
 * snapshot and sync node search tables. The params map is shared state: callers supply
 * "timezoneoffset" and "document", and the method adds keys that the preAction,
 * miscellaneousAction and postAction hooks read. needToCreateCheckpoint and miscellaneousAction
 * are override points for subclasses.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.lifecycle.POActionType;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.ChkPointVersionAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.service.impl.RepositoryServiceFactory;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class contains the default behavior for checkpoint creation.
 * 
 * 
 */
public class DefaultCheckpointCreator extends AbstractCheckpointCreator implements ICheckpointCreator {

    private static final String CLASSNAME = DefaultCheckpointCreator.class.getName();
    /**
     * Hides the inherited logger, so methods declared here log under this class's name while
     * inherited helpers such as createDataForSearch keep logging under the base class name.
     */
    protected static Logger logger = Logger.getLogger(DefaultCheckpointCreator.CLASSNAME, null);

    /**
     * this method use to post process
     * 
     * @throws BScapeException
     */
    public void postAction(final Map params) throws BScapeException {
        // Default: do nothing
    }

    /**
     * execute check point behavior
     * 
     * @param params
     * @param strDocId
     * @param strSpaceId
     * @param strChkPointName
     * @param strUserDN
     * @param strUserName
     * @return long
     */

    public long createCheckpoint(final Map params, final String strDocId, final String strSpaceId, final String strChkPointName,
            final String strUserDN, final String strUserName) throws BScapeException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "createCheckpoint", "docId:" + strDocId + " spaceId:" + strSpaceId + " strCheckpointName:" + strChkPointName
                    + " strUserDN:" + strUserDN + " strUserName:" + strUserName);
        }

        // Holds the value returned on every normal exit, including the early return and the case
        // where no checkpoint is needed.
        long latestHistory = 0;

        try {

            // The caller must put an Integer under "timezoneoffset". A missing entry fails on
            // unboxing with a NullPointerException, which escapes because only SQLException is
            // caught below.
            final int timezoneoffset = (Integer) params.get("timezoneoffset");
            // These keys are stored before preAction runs, so a pre-action hook can read the user,
            // document and space ids.
            params.put("userdn", strUserDN);
            params.put("userCN", strUserName);
            params.put("docId", strDocId);
            params.put("spaceId", strSpaceId);

            // Run pre-action for checkpoint
            preAction(params);

            // "document" must hold a Document. It gets a fresh PO version id before any other
            // step, and that id is copied into the search data later.
            Document doc = (Document) params.get("document");
            doc.setPOVersionId(UIDGenerator.getUIDWithoutPrefix());

            boolean formDoc = false;
            JSONObject docSearchDataJSON = null;

            // Form documents are allowed past the invalid-state check below, and the flag is also
            // passed to autosave cleanup.
            formDoc = DocumentUtil.isFormDocument(doc);
            latestHistory = getLastAutoSaveVersion(strDocId);

            if (logger.isLoggable(Level.FINER)) {
                logger.logp(Level.FINER, CLASSNAME, "createCheckpoint", "latestHistory:" + latestHistory);
            }

            // only proceed when there is an autosave version to checkpoint
            if (needToCreateCheckpoint(latestHistory, params)) {

                final long latestCheckpoint = getLastCheckpointVersion(strDocId);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, "createCheckpoint", "lastCheckpoint:" + latestCheckpoint);
                }

                // Example: checkpoint 5 and autosave 5 on a non-form document log a severe message
                // and return 5 with nothing written. A form document in the same state goes on,
                // but without search data or a content cache.
                if (latestCheckpoint >= latestHistory && !formDoc) {
                    if (logger.isLoggable(Level.SEVERE)) {
                        logger.logp(Level.SEVERE, CLASSNAME, "createCheckpoint", "Do not create checkpoint, "
                                + "the document is in invalid state: lastCheckpoint=" + latestCheckpoint + " latestHistory=" + latestHistory);
                    }
                    return latestHistory;
                }

                // if the document was modified after the last checkpoint
                if (latestCheckpoint < latestHistory) {
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "createCheckpoint", "Create search data and cache");
                    }
                    // Search data and the stored JSON content are built only when the autosave is
                    // newer than the last checkpoint. Otherwise docSearchDataJSON stays null for
                    // the later steps.
                    docSearchDataJSON = createDataForSearch(strDocId, latestHistory);
                    docSearchDataJSON.put("poVersionId", doc.getPOVersionId());
                    // Create the documentHistoryCache
                    createDocumentCache(params, strDocId, latestHistory, timezoneoffset);
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "createCheckpoint", "Create search data and cache : DONE");
                    }
                }

                // Publishes the version numbers and the possibly null search data for
                // miscellaneousAction.
                params.put("latestHistory", latestHistory);
                params.put("latestCheckpoint", latestCheckpoint);
                params.put("docSearchDataJSON", docSearchDataJSON);

                new DocumentHistoryAccessBean();

                // Hook for sub-classes; default implementation is a no-op
                miscellaneousAction(params);

                // Reads the value back, so an override of miscellaneousAction can change the
                // version used by every later step. It must stay a Long for this cast.
                latestHistory = (Long) params.get("latestHistory");

                // Autosave clean up as part of save.
                if (latestCheckpoint < latestHistory) {
                    // Example: checkpoint 3 and autosave 7 call autosaveCleanup(docId, 3, 7,
                    // formDoc).
                    final DocumentAccessBean docBean = new DocumentAccessBean();
                    docBean.autosaveCleanup(strDocId, latestCheckpoint, latestHistory, formDoc);
                }

                // update document activity with the search data of the new version
                if (latestCheckpoint < latestHistory && docSearchDataJSON != null && docSearchDataJSON.size() > 0) {
                    // Activity is updated only when non-empty search data exists for a newer
                    // version.
                    final DocumentActivityAccessBean activityBean = new DocumentActivityAccessBean();
                    activityBean.update(strDocId, docSearchDataJSON);
                }

                // update the document_history table with the latest checkpoint
                DocumentHistoryAccessBean docHistoryBean = new DocumentHistoryAccessBean();
                // Records the checkpoint name and the user DN in document history. This runs
                // whether or not new search data was built.
                docHistoryBean.createCheckpoint(strDocId, strChkPointName, strUserDN);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, "createCheckpoint",
                            "DocumentHistoryAccessBean().createCheckpoint : DONE --- docId: " + strDocId);
                }

                // In V3 mode, the name and description from the search data are copied onto the
                // document before the snapshot. The version id falls back to latestHistory when
                // there is no search data.
                if (ApplicationContextFactory.getInstance().isV3()) {
                    if (docSearchDataJSON != null && docSearchDataJSON.containsKey("name"))
                        doc.setName((String) docSearchDataJSON.get("name"));
                    if (docSearchDataJSON != null && docSearchDataJSON.containsKey("desc"))
                        doc.setDescription((String) docSearchDataJSON.get("desc"));
                    doc.setVersionId(latestHistory);
                    if (docSearchDataJSON != null && docSearchDataJSON.containsKey("version"))
                        doc.setVersionId(((Long) docSearchDataJSON.get("version")).longValue());

                    RepositoryServiceFactory.getInstance().createSnapshot(
                            ApplicationContextFactory.getInstance().getAppContext().getBranchId(), doc, POActionType.Modified, true).getSnapshotSeq();
                }

                // Only node-searchable element types sync node search rows over the range from
                // latestCheckpoint to latestHistory, and move the checkpoint version record to
                // latestHistory.
                if (DocumentUtil.isNodeSearchableDocument(doc.getElementType())) {
                    // sync the node search table with the checkpoint
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "createCheckpoint", "Sync node search cache : " + doc.getElementType());
                    }
                    final NodeAccessBean nodeBean = new NodeAccessBean();
                    nodeBean.syncCheckPoint(strDocId, doc.getName(), doc.getElementType(), doc.getOrgDN(), latestCheckpoint, latestHistory);

                    final ChkPointVersionAccessBean chkPointBean = new ChkPointVersionAccessBean();
                    chkPointBean.update(strDocId, latestHistory);
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "createCheckpoint", "Sync node search cache : " + doc.getElementType() + " DONE");
                    }
                }

                // Republishes the final values, plus the checkpoint name under "chkptName", for
                // postAction.
                params.put("latestHistory", latestHistory);
                params.put("docId", strDocId);
                params.put("chkptName", strChkPointName);

                // Post Action Checkpoint
                postAction(params);
            }
        } catch (SQLException ex) {
            // Database errors from any step are logged with their stack trace and rethrown as a
            // BScapeException that carries only the message.
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "createCheckpoint", ex.getMessage(), ex);
            }
            throw new BScapeException(ex.getMessage());
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "createCheckpoint");
        }

        return latestHistory;
    }

    /**
     * Loads the given version without an ACL check and stores its JSON form as checkpoint content.
     * Form and vocabulary documents, or a null result, are skipped, which leaves "jsonContent"
     * unset in params.
     */
    public void createDocumentCache(final Map params, final String strDocId, final long latestHistory, final int timezoneoffset) throws BScapeException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "createDocumentCache");
        }

        // Step1. Get the document of the given version
        IDocument document = null;
        JSONObject jsonObject = null;

        try {
            document = DocumentUtil.getDocumentNoACLCheck(strDocId, latestHistory, Locale.ENGLISH);
            if (document != null && !DocumentUtil.isFormDocument(document) && !DocumentUtil.isVocabularyDocument(document)) {

                final DocumentContentAccessBean docContentBean = new DocumentContentAccessBean();

                // Owners are cleared before serialization, so the stored checkpoint JSON holds an
                // empty owner list.
                document.getOwners().clear();

                // The caller's timezone offset is passed to the JSON conversion, and the same
                // object is both exposed in params and written to the database.
                jsonObject = JavaBean2JSONHelper.getJSONObject(document, Locale.ENGLISH, timezoneoffset);
                // Step2. Store the content as JSON object for the checkpoint
                params.put("jsonContent", jsonObject);
                docContentBean.createDocContentForCheckpoint(strDocId, latestHistory, jsonObject);
            }

        } catch (SQLException e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "createDocumentCache", e.getMessage(), e);
            }
            // SQL and I/O failures are both wrapped the same way, so callers see only
            // BScapeException.
            throw new BScapeException(e.getMessage());
        } catch (IOException e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "createDocumentCache", e.getMessage(), e);
            }
            throw new BScapeException(e.getMessage());
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "createDocumentCache");
        }

        return;
    }

    /**
     * By default a checkpoint is needed for any positive autosave version. Example: a latest
     * autosave of 0 returns false, so createCheckpoint writes nothing and returns 0.
     */
    public boolean needToCreateCheckpoint(final long latestHistory, final Map params) {
        if (latestHistory > 0) {
            return true;
        } else
            return false;
    }

    /**
     * Hook that runs after the version numbers and search data are in params and before autosave
     * cleanup. An override may replace "latestHistory" with another Long.
     */
    public void miscellaneousAction(final Map params) throws BScapeException {

    }
}
