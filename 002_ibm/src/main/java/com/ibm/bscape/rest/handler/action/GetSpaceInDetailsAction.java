/*
 * Streams a space's documents straight into the response, choosing the set from the resultType
 * query parameter: public documents, or checkpoint documents split into editable and read-only by
 * the editable parameter. Each helper opens its own transaction, lets a DocumentAccessBean write
 * to this.response, and commits, rolling back if anything threw before the commit completed. The
 * returned JSON object does not carry the documents. It stays empty on success and only receives
 * an error status when validation fails or a helper throws.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

/**
 * The Action is to retrieve the docs information in the space by space id. The documents are streamed to the
 * response.
 *
 */
public class GetSpaceInDetailsAction extends AbstractAction {

    private static final String CLASSNAME = GetSpaceInDetailsAction.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public GetSpaceInDetailsAction(RestHandler handler) {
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
        // Trimming means a blank id such as "   " is rejected like a missing one; the localised
        // BCSP2011E message names the missing parameter and the method returns at once with status
        // 400.
        if (strSpaceId == null || strSpaceId.trim().length() == 0) {
            ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2011E", new Object[] { "spaceId" },
                    this.getLocale()), 400);
            return result;
        }

        try {
            String resultType = (String) this.getQueryStringMap().get("resultType");
            // Only the exact values "publicDocs" and "checkpointDocs" are recognised; any other or
            // missing resultType runs no query and returns the empty result object.
            if ("publicDocs".equals(resultType)) {
                this.getSpacePublicDocuments(strSpaceId);
            } else if ("checkpointDocs".equals(resultType)) {
                String editable = (String) this.getQueryStringMap().get("editable");
                // Only the exact string "true" selects editable documents; "TRUE", "false" or an
                // absent parameter all fall through to the read-only branch.
                if ("true".equals(editable)) {
                    this.getSpaceCheckpointEditableDocuments(strSpaceId);
                } else {
                    this.getSpaceCheckpointReadonlyDocuments(strSpaceId);
                }
            }
        } catch (SQLException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            // SQLException has to be caught before Exception so it gets its SQL-specific status
            // rather than the general one.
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

    private void getSpacePublicDocuments(String strSpaceId) throws SQLException, BScapeSystemException,
            RollbackException, IOException {
        TransactionHandle handle = null;
        try {
            // The handle is nulled right after a successful commit, so the finally block rolls
            // back only when the bean call or the commit itself threw; the exception still
            // propagates to execute.
            handle = TransactionManager.begin();

            DocumentAccessBean docAB = new DocumentAccessBean();
            docAB.getSpacePublicDocuments(strSpaceId, this.getLocale(), this.getTimezoneOffset(), this.response);

            TransactionManager.commit(handle);
            handle = null;
        } finally {
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }
    }

    private void getSpaceCheckpointEditableDocuments(String strSpaceId) throws SQLException, BScapeSystemException,
            RollbackException, IOException {
        TransactionHandle handle = null;
        try {
            handle = TransactionManager.begin();
            DocumentAccessBean docAB = new DocumentAccessBean();
            // Follows the same begin, write, commit and clear-handle order as the public-documents
            // helper, differing only in the access-bean query that selects editable checkpoint
            // documents.
            docAB.getSpaceCheckpointEditableDocuments(strSpaceId, this.getLocale(), this.getTimezoneOffset(),
                    this.response);
            TransactionManager.commit(handle);
            handle = null;
        } finally {
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }
    }

    private void getSpaceCheckpointReadonlyDocuments(String strSpaceId) throws SQLException, BScapeSystemException,
            RollbackException, IOException {
        TransactionHandle handle = null;
        try {
            handle = TransactionManager.begin();
            DocumentAccessBean docAB = new DocumentAccessBean();
            docAB.getSpaceCheckpointReadonlyDocuments(strSpaceId, this.getLocale(), this.getTimezoneOffset(),
                    this.response);
            TransactionManager.commit(handle);
            handle = null;
        } finally {
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }
    }

}
