/*
 * Serves a REST request that updates one review from the "review" object of the request payload,
 * with the review id taken from the URI tokens and also stored in the application context. Only
 * the review's creator, matched by DN ignoring case, may update it. The lookup and the update
 * share one transaction, committed on success and rolled back in finally while the handle is still
 * set. Results and errors are reported as a status in the returned JSON object, with 400, 403 and
 * 404 for invalid data, a non-creator and a missing review.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.review.Review;
import com.ibm.bscape.repository.db.review.ReviewAccessBean;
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
 * Handles the update of a review.
 * 
 */
public class UpdateReviewAction extends AbstractAction {

    private static final String CLASSNAME = UpdateReviewAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Constructor.
     */
    public UpdateReviewAction() {
        super();
    }

    /**
     * Constructor, accept a RestHandler handler.
     * 
     * @param restHandler
     *            RestHandler
     */
    public UpdateReviewAction(RestHandler restHandler) {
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
        TransactionHandle handle = null;
        String reviewId = ReviewUtil.getReviewIdFromURI(tokens);
        // The id is stored before the try block, so it is set in the context even when the request
        // later fails.
        ApplicationContextFactory.getInstance().getAppContext().setReviewId(reviewId);
        try {

            // The URI review id is used only for the lookup and ownership check; it is not written
            // into the payload that is passed to update().
            JSONObject request = getRequestData(tokens);
            handle = TransactionManager.begin();
            ReviewAccessBean accessBean = new ReviewAccessBean();

            // check the ownership of the review
            Review existingReview = accessBean.findByPrimaryKey(reviewId);
            // A missing review gives 404 with the transaction uncommitted; finally rolls it back.
            if (existingReview == null) {
                ResponseStatusHelper.setErrorCode(responseJson, "The review (\"" + reviewId + "\") does not exist.",
                        HttpURLConnection.HTTP_NOT_FOUND);
            } else {
                // A non-creator raises DataAccessException, which the handler below turns into
                // 403.
                if (!existingReview.getCreatorDN().equalsIgnoreCase(
                        ApplicationContextFactory.getInstance().getAppContext().getUserDN())) {
                    throw new DataAccessException("Only the creator of the review can update the review.");
                }
                
                int count = accessBean.update(request);

                // Commit and then clear the handle, so the finally block skips the rollback.
                TransactionManager.commit(handle);
                handle = null;
                // Zero updated rows is reported as 404 after the commit, matching the
                // failed-lookup answer.
                if (count == 0) {
                    ResponseStatusHelper.setErrorCode(responseJson,
                            "The review (\"" + reviewId + "\") does not exist.", HttpURLConnection.HTTP_NOT_FOUND);
                } else {
                    ResponseStatusHelper.setOkResultStatus(responseJson, HttpURLConnection.HTTP_OK,
                            "Review has been updated successfully.");
                }

            }
        } catch (InvalidDataFormatException e) {
            // InvalidDataFormatException, declared by getRequestData, becomes 400 with its
            // message.
            ResponseStatusHelper.setErrorCode(responseJson, e.getMessage(),
                    HttpURLConnection.HTTP_BAD_REQUEST);
        } catch (DataAccessException e) {
            // DataAccessException, from the ownership check or from the access bean, becomes 403.
            ResponseStatusHelper.setErrorCode(responseJson, e.getMessage(),
                    HttpURLConnection.HTTP_FORBIDDEN);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(responseJson, e);
        } finally {

            // A non-null handle means commit never ran, so the work in the transaction is undone.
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
        // Returns the "review" object nested in the "payload" token, or null when either level is
        // absent.
        JSONObject requestJSON = (JSONObject) tokens.get("payload");
        if (requestJSON != null) {
            requiredData = (JSONObject) requestJSON.get("review");
        }
        return requiredData;
    }

}
