/*
 * Records that the current user has approved or reviewed one document in a review, using the
 * review id from the URI tokens and the query parameters docId, approved and reviewed. It first
 * requires docId, then checks that the review exists and that the caller is its creator. Only
 * after that does it build a ReviewPartipantStatus from the query parameters and the application
 * context and store it through ReviewParticipantAccessBean. The lookups run outside any
 * transaction; only the status write is wrapped in one, committed on success and rolled back in
 * finally otherwise.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.review.Review;
import com.ibm.bscape.objects.review.ReviewPartipantStatus;
import com.ibm.bscape.repository.db.review.ReviewAccessBean;
import com.ibm.bscape.repository.db.review.ReviewParticipantAccessBean;
import com.ibm.bscape.resource.Messages;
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
 * Handles the update of a review participant's approved or reviewed status for a document.
 */
public class UpdateReviewParticipantStatusAction extends AbstractAction {
    private static final String CLASSNAME = UpdateReviewParticipantStatusAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Constructor.
     */
    public UpdateReviewParticipantStatusAction() {
        super();
    }

    /**
     * Constructor, accept a RestHandler handler.
     * 
     * @param restHandler
     *            RestHandler
     */
    public UpdateReviewParticipantStatusAction(RestHandler restHandler) {
        super(restHandler);
    }

    /**
     * Executes the action.
     * 
     * @param tokens
     *            Map
     * @return JSonObject
     */
    public JSONObject execute(Map tokens) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        String reviewId = ReviewUtil.getReviewIdFromURI(tokens);
        // The review id is saved in the application context first, and the later steps read it
        // back from there rather than from the local variable.
        ApplicationContextFactory.getInstance().getAppContext().setReviewId(reviewId);
        JSONObject responseJson = new JSONObject();
        TransactionHandle handle = null;
        try {

            // get the docId from the query string parameter; it is required.
            String docId = (String) getQueryStringMap().get("docId");
            // A missing docId is rejected with 400 before any database access, using message
            // BCSP2011E filled with "docId" in the caller's locale.
            if (docId == null) {
                throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] {"docId"},
                        getLocale()));
            }
            
            // check the ownership and existence of the review
            ReviewAccessBean reviewAccessBean = new ReviewAccessBean();
            Review review = reviewAccessBean.findByPrimaryKey(reviewId);
            // No transaction is open yet, so the 404 and 403 answers here need no rollback.
            if (review == null) {
                ResponseStatusHelper.setErrorCode(
                		responseJson, 
                		"The review (\"" + ApplicationContextFactory.getInstance().getAppContext().getReviewId() + "\") does not exist.", 
                		HttpURLConnection.HTTP_NOT_FOUND);
            } else if (!review.getCreatorDN().equalsIgnoreCase(
                		ApplicationContextFactory.getInstance().getAppContext().getUserDN())) {
                // A non-creator is answered with 403.
                ResponseStatusHelper.setErrorCode(responseJson,
                        "Only the creator of the review can update the review.",
                        HttpURLConnection.HTTP_FORBIDDEN);
            } else {

    			// get the type, the set approved/reviewed type
    			int type = -1;
    			// type uses -1 for "not chosen", 1 for approved and 0 for reviewed; status is set
    			// to 1 in both chosen cases, so a chosen request never writes status 0.
    			int status = 0;
    			
    			// look for the approved
    			String approved = (String) getQueryStringMap().get("approved");
    			// look for the reviewed
    			String reviewed = (String) getQueryStringMap().get("reviewed");
    			
    			// approved wins over reviewed: approved=yes with reviewed=yes gives type 1, and
    			// approved=no with reviewed=YES gives type 0 because case is ignored; any other
    			// value, or no parameter, leaves the flag unset.
    			if ("yes".equalsIgnoreCase(approved)) {
    				type = 1;
    				status = 1;
    			} else {
    				if ("yes".equalsIgnoreCase(reviewed)) {
    					type = 0;
    					status = 1;
    				}
    			}
    			
    			// neither approved nor reviewed was set
    			if (type == -1) {
    				// With neither flag set to yes the request is answered with 400 and nothing is
    				// written.
    				throw new InvalidRequestException(
    						"Invalid URI, should have either approved or reviewed parameter.");
    			}
    			
    			ReviewPartipantStatus reviewPartipantStatus = new ReviewPartipantStatus();
    			reviewPartipantStatus.setDocId(docId);
    			reviewPartipantStatus.setType(type);
    			reviewPartipantStatus.setStatus(status);
    			// The review id and user DN come from the application context, so the row always
    			// belongs to the calling user and not to any request parameter.
    			reviewPartipantStatus.setReviewId(ApplicationContextFactory.getInstance().getAppContext().getReviewId());
    			reviewPartipantStatus.setUserDN(ApplicationContextFactory.getInstance().getAppContext().getUserDN());

                // The transaction opens only now and covers the single status write.
                handle = TransactionManager.begin();
                
    			// update the status on the database.
    			ReviewParticipantAccessBean accessBean = new ReviewParticipantAccessBean();
    			accessBean.updateStatus(reviewPartipantStatus);

                // Commit and then clear the handle, so finally does not roll back committed work.
                TransactionManager.commit(handle);
                handle = null;

                ResponseStatusHelper.setOkResultStatus(responseJson, HttpURLConnection.HTTP_OK,
                        "Review participant status has been updated successfully.");

            }
        } catch (InvalidRequestException e) {
            // Only InvalidRequestException becomes 400; every other exception, including
            // DataAccessException from the access beans, is logged at SEVERE and given the generic
            // status.
            ResponseStatusHelper.setErrorCode(responseJson, e.getMessage(), HttpURLConnection.HTTP_BAD_REQUEST);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(responseJson, e);
        } finally {

            // The handle is non-null only when begin ran and commit did not complete, that is,
            // when updateStatus or commit threw.
            if (handle != null) {
                // the transaction was not committed, so roll it back
                TransactionManager.rollback(handle);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + responseJson.toString());
        }
        return responseJson;
    }
}
