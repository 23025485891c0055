package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abstract class for checkpoint creator
 * 
 */
public abstract class AbstractCheckpointCreator {

    /**
     * Subclasses that declare their own static logger hide this one, so the methods below always
     * log under this class name.
     */
    private static final String CLASSNAME = AbstractCheckpointCreator.class.getName();
    protected static Logger logger = Logger.getLogger(AbstractCheckpointCreator.CLASSNAME, null);

    /** this is a template for sub-class to override */
    public void preAction(final Map params) throws BScapeException {}

    /** this is a template for sub-class to override */
    public void postAction(final Map params) throws BScapeException {
    }

    /**
     * <p>
     * Build the search data (id, tags, name, description and version) of the given document
     * version as a JSON object
     * </p>
     * 
     * @param docId
     * @param latestHistory
     * @throws SQLException
     */
    protected JSONObject createDataForSearch(final String docId, final long latestHistory) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "createDataForSearch");
        }

        final JSONObject docSearchDataJSON = new JSONObject();
        docSearchDataJSON.put("id", docId);
        final TagAccessBean tagAccessBean = new TagAccessBean();
        // The tag access bean and the document access bean both write into the same JSON object
        // that is returned, which already holds the id.
        tagAccessBean.getTagByParentIdAndVersion(docId, latestHistory, docSearchDataJSON);

        final DocumentAccessBean docBean = new DocumentAccessBean();

        docBean.getNameAndDescByDocIdAndVersion(docId, latestHistory, docSearchDataJSON);
        // Put last, so "version" always holds latestHistory, whatever the access beans wrote into
        // the object before.
        docSearchDataJSON.put("version", latestHistory);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "createDataForSearch");
        }

        return docSearchDataJSON;
    }

    protected long getLastCheckpointVersion(final String strDocId) throws SQLException {
        final DocumentHistoryAccessBean hisAccessBean = new DocumentHistoryAccessBean();
        // A SQLException from the history lookup reaches the caller unchanged, as in the method
        // below.
        final long latestCheckpoint = hisAccessBean.getLastestVersionNumber(strDocId, true);
        return latestCheckpoint;
    }

    protected long getLastAutoSaveVersion(final String strDocId) throws SQLException {
        final DocumentHistoryAccessBean hisAccessBean = new DocumentHistoryAccessBean();
        final long latestHistory = hisAccessBean.getLastestAutoSaveVersion(strDocId);
        return latestHistory;
    }

    /**
     * <p>
     * Create a new document version in database with the given version number.
     * </p>
     * 
     * @param nextVersion
     * @param strDocId
     * @param strUIContributorName
     * @param strChkPointName
     * @param strComment
     * @param isCheckPoint
     * @throws SQLException
     */
    protected void createNewDocVersion(final long nextVersion, final String strDocId, final String strUIContributorName,
            final String strChkPointName, final String strComment, final boolean isCheckPoint) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "createNewDocVersion");
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASSNAME, "createNewDocVersion", "docId=" + strDocId + "  nextVer=" + nextVersion);
        }

        final DocumentHistoryAccessBean bean = new DocumentHistoryAccessBean();
        // The creation time is taken when this call runs, not from the caller.
        bean.create(nextVersion, strDocId, null, DateUtil.getCurrentISODate(), 0, strUIContributorName, strChkPointName, strComment, isCheckPoint);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "createNewDocVersion");
        }

    }
}
