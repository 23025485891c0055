/*
 * Adds participants to an existing review, and only the review's creator may do so. The review id
 * comes from the URI and is also written to the application context. The code loads the review,
 * compares its creator DN with the caller's, turns the payload into participants and inserts all
 * of them in one transaction. A missing review gives 404, a non-creator 403 and a malformed
 * payload 400; other failures get the general error status, with rollback in finally whenever
 * commit was not reached.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.review.Review;
import com.ibm.bscape.objects.review.ReviewFactory;
import com.ibm.bscape.objects.review.ReviewParticipant;
import com.ibm.bscape.repository.db.review.ReviewAccessBean;
import com.ibm.bscape.repository.db.review.ReviewParticipantAccessBean;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.review.util.ReviewUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Add participants to a review
 * 
 * 
 */
public class CreateReviewParticipantAction extends AbstractAction {
    private final static String CLASSNAME = CreateReviewParticipantAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public CreateReviewParticipantAction() {
	}

	public CreateReviewParticipantAction(RestHandler handler) {
		super(handler);
	}

	@Override
    public JSONObject execute(Map map) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject json = new JSONObject();
        Review review = null;
        List<ReviewParticipant> reviewParticipants = null;
        TransactionHandle th = null;
        String reviewId = ReviewUtil.getReviewIdFromURI(map);
        
        // Stored in the context so that the 404 message below, which reads the id back from the
        // context, names this request's review.
        ApplicationContextFactory.getInstance().getAppContext().setReviewId(reviewId); 

        try {
            // Verify whether the review exists
            ReviewAccessBean reviewAccessBean = new ReviewAccessBean();
            review = reviewAccessBean.findByPrimaryKey(reviewId);
            // Existence is checked first, so a missing review is reported as 404 even when the
            // payload is also malformed. The creator check that follows compares DNs ignoring
            // case, so CN=X and cn=x match; a mismatch raises DataAccessException, answered with
            // 403.
            if (review != null) {
                // Need to verify whether the caller is the creator of the review
                if (!review.getCreatorDN().equalsIgnoreCase(ApplicationContextFactory.getInstance().getAppContext().getUserDN()))
                    throw new DataAccessException("Only the creator of the review can update the review.");

                // Construct review participants from the JSON body
                reviewParticipants = ReviewFactory.createParticipants((JSONObject) map.get("payload"));
                // Participants are parsed before begin, so a bad payload never opens a
                // transaction; th is still null when its 400 is returned.
                th = TransactionManager.begin();
                ReviewParticipantAccessBean bean = new ReviewParticipantAccessBean();
                // All participants share one transaction, so if any insert throws, none of this
                // request's participants are kept.
                for (ReviewParticipant reviewParticipant : reviewParticipants) {
                    bean.create(reviewParticipant);
                }
                TransactionManager.commit(th);
                // Cleared after commit so finally does not roll back work that is already
                // committed.
                th=null;
                ResponseStatusHelper.setOkResultStatus(json, HttpServletResponse.SC_OK, "Review participants have been added successfully.");
            } else {
                ResponseStatusHelper.setErrorCode(json, "The review (\"" + ApplicationContextFactory.getInstance().getAppContext().getReviewId()
                            + "\") does not exist.", HttpServletResponse.SC_NOT_FOUND);
            }
        } catch (InvalidDataFormatException e) {
            // Return bad request if error occurs
            ResponseStatusHelper.setErrorCode(json, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        } catch (DataAccessException e) {
            // Reached from the creator check above; nothing has been written, and any open
            // transaction is rolled back in finally.
            ResponseStatusHelper.setErrorCode(json, e.getMessage(), HttpServletResponse.SC_FORBIDDEN);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            // Insert failures and any other unexpected exception are logged at SEVERE and reported
            // through the general error status.
            ResponseStatusHelper.setGeneralThrowableStatus(json, e);
        } finally {
            if (th != null){
                TransactionManager.rollback(th);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + json.toString());
        }
        return json;
    }
}
