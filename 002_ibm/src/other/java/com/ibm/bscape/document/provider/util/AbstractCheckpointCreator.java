/*
 * Base for checkpoint creators. It gives empty preAction and postAction hooks for subclasses to
 * override, along with shared helpers. The helpers read the latest checkpoint and autosave version
 * numbers from document history, gather tag, name and description data for a version into a search
 * JSON object, and write a new history row. Each helper opens its own access bean per call and
 * keeps no state between calls.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractCheckpointCreator {

    private static final String CLASSNAME = AbstractCheckpointCreator.class.getName();
    protected static Logger     logger    = Logger.getLogger(CLASSNAME, null);

    /**
     * Empty by default; subclasses override it to prepare the shared extensionArgs map, which
     * later steps of the creator read.
     */
    public void preAction(Map extensionArgs) throws SQLException, IOException, RemoteRestCallException {

    }

    public void postAction(Map extensionArgs) throws SQLException, IOException, RemoteRestCallException {

    }

    /**
     * Builds search data for one version. The tag and document access beans fill the passed JSON
     * object in place rather than returning values. Example: docId "d1" and latestHistory 12 give
     * an object with "id" "d1", the tag, name and description fields, and "version" 12.
     */
    protected JSONObject createDataForSearch(String docId, long latestHistory) throws SQLException {
        String sMethodName = "createDataForSearch";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, sMethodName);
        }
        JSONObject docSearchDataJSON = new JSONObject();
        docSearchDataJSON.put("id", docId);

        // get tag information
        TagAccessBean tABBean = new TagAccessBean();
        tABBean.getTagByParentIdAndVersion(docId, latestHistory, docSearchDataJSON);

        // get doc name, description
        DocumentAccessBean dABBean = new DocumentAccessBean();
        dABBean.getNameAndDescByDocIdAndVersion(docId, latestHistory, docSearchDataJSON);
        docSearchDataJSON.put("version", latestHistory);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, sMethodName);
        }
        return docSearchDataJSON;
    }

    /**
     * DefaultCheckpointCreator compares this number with the latest autosave version to decide
     * whether there is newer content to turn into a checkpoint.
     */
    protected long getLastCheckpointVersion(String docId) throws SQLException {
        return new DocumentHistoryAccessBean().getLastestVersionNumber(docId, true);
    }

    protected long getLastAutoSaveVersion(String docId) throws SQLException {
        return new DocumentHistoryAccessBean().getLastestAutoSaveVersion(docId);
    }

    protected void createNewDocVersion(long nextVersion, String docId, String checkpointName, String description, String userDN, boolean forceCreation)
            throws SQLException {
        String sMethodName = "createNewDocVersion";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, sMethodName);
        }
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASSNAME, sMethodName, "docId=" + docId + "  nextVer=" + nextVersion);
        }
        DocumentHistoryAccessBean docHistoryAB = new DocumentHistoryAccessBean();
        // The row is stamped with the current time in ISO form. nextVersion is used as given, so
        // the caller chooses the version number.
        docHistoryAB.create(nextVersion, docId, null, DateUtil.getCurrentISODate(), 0, checkpointName, description, userDN, forceCreation);
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, sMethodName);
        }
    }

}
