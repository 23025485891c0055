/*
 * Serves a REST request against one review comment, whose id comes from the URI tokens. With the
 * query parameter actionType set to markForRead it records the comment as read for the current
 * user; otherwise it updates the comment from the payload's "comment" object, and only the
 * comment's author may do so. Both branches run inside one transaction, committed on success and
 * rolled back in the finally block while the handle is still set. Results and errors are reported
 * as a status in the returned JSON object rather than thrown.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.review.Comment;
import com.ibm.bscape.repository.db.review.CommentAccessBean;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.review.util.ReviewUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles the update of a review comment, or marks it as read.
 * 
 */
public class UpdateCommentAction extends AbstractAction {
    private static final String CLASSNAME = UpdateCommentAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Constructor.
     */
    public UpdateCommentAction() {
        super();
    }

    /**
     * Constructor, accept a RestHandler handler.
     * 
     * @param restHandler
     *            RestHandler
     */
    public UpdateCommentAction(RestHandler restHandler) {
        super(restHandler);
    }

    /**
     * Executes the action.
     * 
     * @param tokens
     *            Map
     * 
     * @return JSonObject
     */
    public JSONObject execute(Map tokens) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }

        JSONObject responseJson = new JSONObject();
        String commentId = ReviewUtil.getCommentIdFromURI(tokens);
        TransactionHandle handle = null;
        try {

            // The id from the URI is written into the payload, so update() targets the comment
            // named in the path and any id the client sent is replaced; with no payload nothing is
            // set and request stays null.
            JSONObject request = getRequestData(tokens);
            if (request != null) {
                request.put("id", commentId);
            }
            // The transaction starts before any read, so the ownership lookup and the update share
            // it.
            handle = TransactionManager.begin();

            CommentAccessBean accessBean = new CommentAccessBean();
            String action = (String) getQueryStringMap().get("actionType");
            // Marking as read uses neither the payload nor an authorship check, and the read mark
            // is tied to the caller's DN.
            if ("markForRead".equals(action)) {
                String userDN = ApplicationContextFactory.getInstance().getAppContext().getUserDN();
                accessBean.markCommendAsRead(commentId, userDN);
                // Commit and then clear the handle, so the finally block does not roll the
                // committed work back.
                TransactionManager.commit(handle);
                handle = null;

                ResponseStatusHelper.setOkResultStatus(responseJson, HttpURLConnection.HTTP_OK,
                        "Comment has been updated successfully.");
            } else {

                // check the ownership of the comment
                Comment existingComment = accessBean.findByPrimaryKey(commentId, false);
                // A missing comment gives 404 without a commit, and the still-open handle is
                // rolled back in finally.
                if (existingComment == null) {
                    ResponseStatusHelper.setErrorCode(responseJson, "The comment (\"" + commentId + "\") does not exist.",
                            HttpURLConnection.HTTP_NOT_FOUND);
                } else {

                    // DNs are compared ignoring case, so values that differ only in letter case
                    // count as the same user; the exception thrown here is caught below and
                    // answered with 403.
                    if (!existingComment.getAuthorDN().equalsIgnoreCase(
                            ApplicationContextFactory.getInstance().getAppContext().getUserDN())) {
                        throw new DataAccessException("Only the comment author can update the comment.");
                    }
                    int count = accessBean.update(request);

                    TransactionManager.commit(handle);
                    handle = null;
                    // Zero updated rows is reported as 404 after the commit, the same answer a
                    // failed lookup gives.
                    if (count == 0) {
                        ResponseStatusHelper.setErrorCode(responseJson,
                                "The comment (\"" + commentId + "\") does not exist.", HttpURLConnection.HTTP_NOT_FOUND);
                    } else {
                        ResponseStatusHelper.setOkResultStatus(responseJson, HttpURLConnection.HTTP_OK,
                                "Comment has been updated successfully.");
                    }

                }
            }
        } catch (DataAccessException e) {
            // Any DataAccessException, whether from the ownership check above or from the access
            // bean, becomes 403 with its message.
            ResponseStatusHelper.setErrorCode(responseJson, e.getMessage(),
                    HttpURLConnection.HTTP_FORBIDDEN);
        } catch (Exception e) {
            // Every other failure is logged at SEVERE with its stack trace and turned into a
            // generic error status.
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(responseJson, e);
        } finally {
            // A non-null handle means commit never ran, either because of an exception or on the
            // 404 path, so the work is undone.
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + responseJson.toString());
        }

        return responseJson;

    }

    private JSONObject getRequestData(Map tokens) throws InvalidDataFormatException {
        JSONObject requiredData = null;
        // The request body arrives under the "payload" token; only its nested "comment" object is
        // returned, or null when either level is absent.
        JSONObject requestJSON = (JSONObject) tokens.get("payload");
        if (requestJSON != null) {
            requiredData = (JSONObject) requestJSON.get("comment");
        }
        return requiredData;
    }

}
