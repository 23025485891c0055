/*
 * Creates a review for the branch and snapshot held in the application context and answers 201
 * with the new review id. The work runs in two phases. First come context validation and payload
 * parsing, where any exception becomes 400. Persistence follows only when a Review object was
 * built, inserting it in its own transaction that finally rolls back if commit was not reached.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.review.Review;
import com.ibm.bscape.objects.review.ReviewFactory;
import com.ibm.bscape.repository.db.review.ReviewAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Create a review.
 * 
 */
public class CreateReviewAction extends AbstractAction {
    private final static String CLASSNAME = CreateReviewAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public CreateReviewAction() {
	}

	public CreateReviewAction(RestHandler handler) {
		super(handler);
	}

	@Override
    public JSONObject execute(Map map) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject json = new JSONObject();
        Review review = null;

        try {
            // Both branchId and snapshotId must be present in the context. Only the first missing
            // one is reported, so a request lacking both mentions only branchId.
            if (ApplicationContextFactory.getInstance().getAppContext().getBranchId() == null) {
                throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] {
                    "branchId"
                }, getLocale()));
            }
            if (ApplicationContextFactory.getInstance().getAppContext().getSnapshotId() == null) {
                throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] {
                    "snapshotId"
                }, getLocale()));
            }

            // Construct review object from the JSON body.
            review = ReviewFactory.create((JSONObject) map.get("payload"));
        } catch (Exception e) {
            // Return error code if the review object cannot be constructed
            ResponseStatusHelper.setErrorCode(json, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        }

        // Stays null when validation or parsing threw: the database phase is skipped and the 400
        // set by the catch above is returned unchanged. Any exception in that phase counts as a
        // client error, not only InvalidRequestException.
        if (review != null) {
            TransactionHandle th = null;
            try {
                th = TransactionManager.begin();
                ReviewAccessBean reviewAccessBean = new ReviewAccessBean();
                reviewAccessBean.create(review);
                TransactionManager.commit(th);
                // Clearing the handle after commit stops finally from rolling back a review that
                // is already stored.
                th=null;
                JSONObject payload = new JSONObject();
                ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_CREATED, "Review has been created successfully.");
                payload.put("reviewId", review.getUUID());
                json.put("payload", payload);
            } catch (Exception e) {
                // Failures while storing are logged at SEVERE and reported through the general
                // error status rather than as 400.
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
                }
                ResponseStatusHelper.setGeneralThrowableStatus(json, e);
            }finally {
    			if (th != null){
    				TransactionManager.rollback(th);
    			}
    		}
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + json.toString());
        }
        return json;
    }
}
