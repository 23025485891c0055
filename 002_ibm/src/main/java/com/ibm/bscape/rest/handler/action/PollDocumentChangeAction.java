/*
 * Answers a client's poll for edits to a document made since the history number it last saw. The
 * "history" query value is parsed first, then the caller's edit rights are checked before a
 * transaction fetches the change log's delta actions and the current editor list. The transaction
 * is committed before the response is built. The payload carries a result status, the history
 * number the client should send on its next poll, any delta scripts, and the editors. Access
 * errors become a 401 status, other failures a general error status, and an uncommitted
 * transaction is rolled back.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.objects.DocumentUpdateUnit;
import com.ibm.bscape.repository.db.AutoSaveLogAccessBean;
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.RestHandlerHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class to Poll Document Change Action
 * <p>
 * <strong>Parameters:</strong>
 * <dl>
 * <dt><tt>history</tt></dt>
 * <dd>history version</dd>
 * </dl>
 * <p>
 * <strong>Response:</strong>
 * <ul>
 * <li>JSON message
 * 
 * <pre>
 * <code>
 * {
 * "payload": {
 *         "resultStatus": {
 *            "resultCode": <Integer> resultCode,
 *         "resultString": <String> resultString
 *         },
 *         "history": <Long> history
 *         "editors": {<JSONArray> editors
 *        }
 *    }
 *}
 * </code>
 * </pre>
 * 
 * </li>
 * </ul>
 */
public class PollDocumentChangeAction extends AbstractAction {

    private static final String CLASSNAME = PollDocumentChangeAction.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    Map<String, List<DocumentUpdateUnit>> deltaActionsMap = new HashMap<String, List<DocumentUpdateUnit>>();

    public PollDocumentChangeAction(RestHandler handler) {
        super(handler);
    }

    @Override
    public JSONObject execute(Map cxtMap) {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }

        JSONObject response = new JSONObject();
        String userCN = (String) cxtMap.get("userCN");

        TransactionHandle transaction = null;
        String strCurrentHistory = (String) getQueryStringMap().get("history");

        // -1 marks a missing or unparsable value, since a null or non-numeric string throws and is
        // only logged. In that case no log or editor lookup runs, and the reply carries history -1
        // with an empty editors array.
        long latestHistory = -1;
        try {
            latestHistory = Long.parseLong(strCurrentHistory);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", "parse strCurrentHistory: " + e.getMessage());
            }
        }

        List<DocumentUpdateUnit> deltaList = null;
        AutoSaveLogAccessBean autoLogMgr = new AutoSaveLogAccessBean();
        JSONArray editors = new JSONArray();

        try {
            // Runs before the transaction begins, so a DocumentAccessException here needs no
            // rollback and is reported as 401.
            DocumentSecurityHelper.checkEditACL(strDocId, this.getSpaceId(), this.getLocale(), super.isSiteAdmin());
            transaction = TransactionManager.begin();

            // Defaults to the requested number, so it stays unchanged when nothing is looked up.
            long latestVersion = latestHistory;
            if (latestHistory != -1) {
                Map<String, Object> deltaReturn = autoLogMgr.getDeltaActions(strDocId, latestHistory);
                deltaList = (ArrayList<DocumentUpdateUnit>) deltaReturn.get("delta");
                latestVersion = (Long) deltaReturn.get("version");
                DocEditorsAccessBean editorsBean = new DocEditorsAccessBean();
                editors = editorsBean.getDocumentEditors(strDocId);
            }

            TransactionManager.commit(transaction);
            // Clearing the handle keeps the finally block from rolling back a transaction that has
            // already been committed.
            transaction = null;

            JSONObject objPayload = new JSONObject();
            ResponseStatusHelper.setOkResultStatus(objPayload, 200, Messages.getMessage("BCSP4036S", this.getLocale()));

            // The log's version is reported only when deltas came back. For example, a request
            // with history 5 that yields three deltas at version 8 returns 8 with their scripts.
            // With no deltas it returns 5 again, so the next poll asks from the same point.
            if (deltaList != null && deltaList.size() > 0) {
                objPayload.put("history", latestVersion);
                RestHandlerHelper.addDeltaScriptsToResponse(objPayload, deltaList);

            } else {
                objPayload.put("history", latestHistory);
            }

            objPayload.put("editors", editors);
            response.put("payload", objPayload);
        } catch (DocumentAccessException e) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "execute", e.getMessage());
            }
            ResponseStatusHelper.setErrorCode(response, e.getMessage(), 401);

        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }

            ResponseStatusHelper.setGeneralThrowableStatus(response, e);
        } finally {

            // Non-null here only when an exception was thrown between begin and commit.
            if (transaction != null) {
                TransactionManager.rollback(transaction);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + response.toString());
        }

        return response;
    }
}
