/*
 * Streams a JSON object of the form {"folders": ..., "documents": [...]} straight to the response
 * for one parent id in one space, inside a single transaction. The folders value is written
 * entirely by a FolderAccessBean. The documents array is filled by three DocumentAccessBean calls
 * in a fixed order: checked-out checkpoints, read-only checkpoints, then public documents. Execute
 * first validates spaceId and parentId and returns a 400 status without touching the response when
 * either is blank. On failure it records a SQL or general error status in the returned object,
 * which is otherwise empty.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

/**
 * This Action is to retrieve the top level only sub-folders, checkpoint documents and public documents under a given
 * parent id in a given space.
 *
 */
public class GetTopLevelOnlyFoldersAndDocsAction extends AbstractAction {

    private static final String CLASSNAME = GetTopLevelOnlyFoldersAndDocsAction.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public GetTopLevelOnlyFoldersAndDocsAction(RestHandler handler) {
        super(handler);
    }

    /**
     * Execute
     */
    @Override
    public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject result = new JSONObject();

        String strSpaceId = this.getSpaceId();
        if (strSpaceId == null || strSpaceId.trim().length() == 0) {
            ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2011E", new Object[] { "spaceId" },
                    this.getLocale()), 400);
            return result;
        }

        String strParentId = (String) this.getQueryStringMap().get("parentId");
        // parentId is read from the query string rather than through the space id accessor, and
        // gets the same trim check and localised BCSP2011E message, this time naming "parentId".
        if (strParentId == null || strParentId.trim().length() == 0) {
            ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2011E", new Object[] { "parentId" },
                    this.getLocale()), 400);
            return result;
        }

        try {
            this.getTopLevelFoldersAndDocs(strSpaceId, strParentId);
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
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }

    private void getTopLevelFoldersAndDocs(String strSpaceId, String strParentId) throws SQLException,
            BScapeSystemException, RollbackException, IOException {
        TransactionHandle handle = null;
        try {
            handle = TransactionManager.begin();

            // These headers must be set before the writer is taken below.
            this.response.setContentType("application/json");
            // Under the servlet rules setCharacterEncoding has no effect once getWriter has been
            // called, so this order is what makes the stream UTF-8.
            this.response.setCharacterEncoding("UTF-8");
            // An Expires value of -1 is not a valid date, which HTTP caches treat as already
            // expired.
            this.response.addHeader("Expires", "-1");
            // Streaming output; the access beans write their parts straight to the response.
            PrintWriter out = this.response.getWriter();

            // Start output stream.
            out.write("{");

            // Folders
            out.write("\"");
            // Keys and separators are written piece by piece, so the folder bean has to write one
            // complete JSON value after the colon for the whole output to parse.
            out.write("folders");
            out.write("\"");
            out.write(":");
            FolderAccessBean folderAB = new FolderAccessBean();
            folderAB.getSubFoldersByParentId(strParentId, this.getLocale(), this.getTimezoneOffset(), this.response);

            // Documents
            out.write(",");
            out.write("\"");
            out.write("documents");
            out.write("\"");
            out.write(":");

            out.write("[");
            DocumentAccessBean docAB = new DocumentAccessBean();
            // checked out
            boolean firstIn = true;
            // firstIn starts true and the value each call returns is passed into the next, so the
            // three writers share one array and each bean is told whether items were already
            // written before it. The boolean argument true here selects checked-out checkpoints,
            // and false in the next call selects read-only ones.
            firstIn = docAB
                    .getDocLatestCHKPByParentId(strSpaceId, strParentId, this.getLocale(), this.getTimezoneOffset(),
                            true, this.response, firstIn);
            // check point read only
            firstIn = docAB
                    .getDocLatestCHKPByParentId(strSpaceId, strParentId, this.getLocale(), this.getTimezoneOffset(),
                            false, this.response, firstIn);
            // public
            firstIn = docAB.getPublicDocumentsByParentId(strSpaceId, strParentId, this.getLocale(),
                    this.getTimezoneOffset(), this.response, firstIn);
            out.write("]");

            out.write("}");

            // The commit comes after the closing brace is written. Clearing the handle afterwards
            // keeps the finally block from rolling back a committed transaction, while any earlier
            // exception leaves it set so the work is rolled back.
            TransactionManager.commit(handle);
            handle = null;
        } finally {
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }
    }

}
