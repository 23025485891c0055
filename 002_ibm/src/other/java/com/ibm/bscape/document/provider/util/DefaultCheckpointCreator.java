/*
 * Turns a document's latest autosave into a checkpoint. createCheckpoint records caller details in
 * the shared extensionArgs map, runs preAction, and continues only when an autosave exists. When
 * the autosave is newer than the last checkpoint, it builds search data and a cached JSON copy of
 * that version. It then runs miscellaneousAction, clears stale checkpoints and old autosaves,
 * records the checkpoint in history, and syncs node search data for node-searchable types before
 * postAction. The map carries state between these steps: the document comes from it, and
 * miscellaneousAction may replace "latestHistory".
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.ChkPointVersionAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultCheckpointCreator extends AbstractCheckpointCreator implements ICheckpointCreator {
    private static final String CLASSNAME = DefaultCheckpointCreator.class.getName();
    protected static Logger     logger    = Logger.getLogger(CLASSNAME, null);

    public DefaultCheckpointCreator() {

    }

    /**
     * Returns the latest autosave version seen. That value may have been updated by
     * miscellaneousAction, and it is returned unchanged when no checkpoint is made. extensionArgs
     * must hold an Integer "timezoneoffset" on entry and an IDocument under "document" once
     * preAction has run.
     */
    public long createCheckpoint(Map extensionArgs, String docId, String spaceId, String checkpointName, String userDN, String callerCN) throws SQLException, DocumentAccessException, IOException,
            RemoteRestCallException, UnsupportedEncodingException, DuplicateKeyException {
        String sMethodName = "createCheckpoint";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, sMethodName, "docId:"+docId+" spaceId:"+spaceId+" strCheckpointName:"+checkpointName+" strUserDN:"+userDN+" strUserName:"+callerCN);
        }

        // Unboxing fails when "timezoneoffset" is missing, so callers must always supply it.
        int iTimezoneOffset = (Integer) extensionArgs.get("timezoneoffset");
        // Caller details go into the map before preAction so the hooks can read them.
        extensionArgs.put("userdn", userDN);
        extensionArgs.put("userCN", callerCN);
        extensionArgs.put("docId", docId);
        extensionArgs.put("spaceId", spaceId);

        long latestCheckpoint = 0;

        preAction(extensionArgs);

        // The document must be put in the map by the caller or by preAction; it is read again
        // later for its type, name and org.
        IDocument document = (IDocument) extensionArgs.get("document");
        boolean isFormDocument = DocumentUtil.isFormDocument(document);
        // latestHistory is the newest autosave version; when it is not positive, no checkpoint
        // work runs and that value is returned.
        long latestHistory = getLastAutoSaveVersion(docId);

        if (logger.isLoggable(Level.FINER)) {
            logger.logp(Level.FINER, CLASSNAME, sMethodName, "latestHistory:" + latestHistory);
        }

        if (needToCreateCheckpoint(latestHistory, extensionArgs)) {
            JSONObject docSearchDataJSON = null;
            // get last checkpoint
            latestCheckpoint = getLastCheckpointVersion(docId);
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, sMethodName, "lastCheckpoint:" + latestCheckpoint);
            }

            // do not create checkpoint if the last one is not older than the current auto save
            if (latestCheckpoint >= latestHistory && !isFormDocument) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, sMethodName, "Do not create checkpoint, the document is in invalid state: lastCheckpoint=" + latestCheckpoint + " latestHistory=" + latestHistory);
                }
                return latestHistory;
            }

            // Search data and the content cache are built only for a newer autosave; otherwise
            // docSearchDataJSON stays null.
            if (latestCheckpoint < latestHistory) {
                // get tag and counters

                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, sMethodName, "Create search data and cache");
                }
                docSearchDataJSON = createDataForSearch(docId, latestHistory);
                createDocumentCache(docId, latestHistory, iTimezoneOffset);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, sMethodName, "Create search data and cache : DONE");
                }
            }
            // add history and checkpoint version to the map
            extensionArgs.put("latestHistory", latestHistory);
            extensionArgs.put("latestCheckpoint", latestCheckpoint);

            // The key is stored even when its value is null, so the hooks always find it present.
            extensionArgs.put("docSearchDataJSON", docSearchDataJSON);
            // cleanup obsolete checkpoint
            long staleCheckPoint = new DocumentHistoryAccessBean().getCheckpointForCleanup(docId);

            // Misc
            miscellaneousAction(extensionArgs);
            // latest autosave may be changed after miscellaneousAction. get the
            // latest autosave again.
            latestHistory = ((Long) extensionArgs.get("latestHistory")).longValue();

            // The stale checkpoint is looked up before miscellaneousAction but applied only after
            // it.
            if (staleCheckPoint > 0) { // remove previous checkpoint & autosave end with staleCheckPoint
                new DocumentAccessBean().checkpointCleanup(docId, staleCheckPoint, isFormDocument);
            }

            // delete all the autosave except last 100000 records
            if (latestCheckpoint < latestHistory - 100000) {
                // Example: checkpoint 5 and autosave 100010 give 5 < 10, so autosaves between the
                // two bounds are cleared.
                new DocumentAccessBean().autosaveCleanup(docId, latestCheckpoint, latestHistory, isFormDocument);
            }

            // store in the database the search data
            if (latestCheckpoint < latestHistory && docSearchDataJSON != null && docSearchDataJSON.size() > 0) {
                // The activity row is updated only when fresh search data was built and is not
                // empty.
                new DocumentActivityAccessBean().update(docId, docSearchDataJSON);
            }

            // create checkpoint history
            new DocumentHistoryAccessBean().createCheckpoint(docId, checkpointName, userDN);

            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, sMethodName, "DocumentHistoryAccessBean().createCheckpoint : DONE --- docId: " + docId);
            }

            // call node control table to sync up node data
            if (DocumentUtil.isNodeSearchableDocument(document.getElementType())) {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, sMethodName, "Sync node search cache : " + document.getElementType());
                }
                // Node search data is synced over the range from the previous checkpoint to the
                // possibly updated autosave, and that autosave is then recorded as the checkpoint
                // version.
                new NodeAccessBean().syncCheckPoint(docId, document.getName(), document.getElementType(), document.getOrgDN(), latestCheckpoint, latestHistory);
                new ChkPointVersionAccessBean().update(docId, latestHistory);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, sMethodName, "Sync node search cache : " + document.getElementType() + " DONE");
                }
            }

            // postAction runs only on the path that created a checkpoint; early returns and empty
            // histories skip it.
            postAction(extensionArgs);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, sMethodName);
        }
        return latestHistory;
    }

    /**
     * Stores an English, timezone-adjusted JSON copy of the document at latestVersion as
     * checkpoint content. When no document is found, nothing is stored. Owners are cleared on the
     * loaded object, so the stored copy carries none.
     */
    public void createDocumentCache(String docId, long latestVersion, int iTimezoneOffset) throws DocumentAccessException, SQLException, IOException, UnsupportedEncodingException {
        String sMethodName = "createDocumentCache";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, sMethodName);
        }

        IDocument documentObj = DocumentUtil.getDocumentNoACLCheck(docId, latestVersion, Locale.ENGLISH);

        if (documentObj != null) {
            // clear up collabs info before creating diff
            documentObj.getOwners().clear();
            JSONObject content = JavaBean2JSONHelper.getJSONObject(documentObj, Locale.ENGLISH, iTimezoneOffset);
            new DocumentContentAccessBean().createDocContentForCheckpoint(docId, latestVersion, content);
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, sMethodName);
        }
    }

    /**
     * Only a positive autosave version counts. The map is unused here but is passed so subclasses
     * can base the decision on it.
     */
    public boolean needToCreateCheckpoint(long latestHistory, Map extensionArgs) {
        if (latestHistory > 0) {
            return true;
        }
        return false;
    }

    /**
     * Hook run after search data is prepared and before cleanup. Any replacement for
     * "latestHistory" must be a Long, because the caller casts it back.
     */
    public void miscellaneousAction(Map extensionArgs) throws SQLException, IOException, RemoteRestCallException {

    }
}
