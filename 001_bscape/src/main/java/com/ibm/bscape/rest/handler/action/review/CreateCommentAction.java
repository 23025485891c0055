/*
 * Creates a comment, either on a document or inside a review, and answers with 201 and the new
 * comment id. The request needs a review id or a branch id in the application context. The comment
 * itself is built from the payload before any transaction opens. Inside one transaction the code
 * then checks permission and inserts the row: edit ACL for document comments, or review existence
 * and reviewer membership for review comments. Each exception type maps to a status code, and
 * finally rolls back whenever commit was not reached.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.review.Comment;
import com.ibm.bscape.objects.review.CommentFactory;
import com.ibm.bscape.objects.review.Review;
import com.ibm.bscape.objects.review.ReviewParticipant;
import com.ibm.bscape.repository.db.review.CommentAccessBean;
import com.ibm.bscape.repository.db.review.ReviewAccessBean;
import com.ibm.bscape.repository.db.review.ReviewParticipantAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class CreateCommentAction extends AbstractAction {
    private final static String CLASSNAME = CreateCommentAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public CreateCommentAction() {
		super();
	}

	public CreateCommentAction(RestHandler handler) {
		super(handler);
	}

	@Override
    public JSONObject execute(Map map) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject json = new JSONObject();
        Comment comment = null;
        // Stays null until begin succeeds and is cleared right after commit, so finally rolls back
        // only an open, uncommitted transaction.
        TransactionHandle th = null;

        try {
            // Rejected only when both ids are missing; either one alone passes this check. The
            // message names branchId in every case.
            if ((ApplicationContextFactory.getInstance().getAppContext().getReviewId() == null)
                        && (ApplicationContextFactory.getInstance().getAppContext().getBranchId() == null)) {
                throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] {
                    "branchId"
                }, getLocale()));
            }

            // Construct comment object from JSON body
            comment = CommentFactory.create((JSONObject) map.get("payload"));
            
            // Begins after payload parsing, so a malformed body is answered with 400 without ever
            // opening a transaction.
            th = TransactionManager.begin();
            // Check ACL if a document-level comment is created
            if (comment.getReviewId() == null) {
                // A comment without a review id is a document comment. The caller needs edit
                // rights on its document within the current space, and a refusal raised as
                // DocumentAccessException becomes 403.
                DocumentSecurityHelper.checkEditACL(comment.getDocId(), getSpaceId(), locale, isSiteAdmin);
            }
            // Otherwise it is a review-level comment; the review must exist
            else {
                Review review = new ReviewAccessBean().findByPrimaryKey(comment.getReviewId());
                if (review == null)
                    throw new InvalidRequestException("The reviewId is invalid: " + comment.getReviewId());
                // Review comments take their branch from the stored review, overwriting whatever
                // branch the payload set.
                comment.setBranchId(review.getBranchId());
                // Check whether the author of the comment is a reviewer in the review
                ReviewParticipant reviewParticipant = new ReviewParticipantAccessBean().findByPrimaryKey(comment.getReviewId(), comment
                            .getAuthorDN());
                // Membership is looked up by the pair of review id and author DN. No row means the
                // author is not a participant, and the request is answered with 403.
                if (reviewParticipant == null)
                    throw new DocumentAccessException("You are not a reviewer in review \"" + review.getName() + "\"");
            }

            CommentAccessBean commentAccessBean = new CommentAccessBean();
            commentAccessBean.create(comment);
       
            TransactionManager.commit(th);
            // Clearing the handle keeps finally from rolling back a transaction that is already
            // committed.
            th=null;
            JSONObject payload = new JSONObject();
            ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_CREATED, "Comment has been created successfully.");
            payload.put("id", comment.getUUID());
            json.put("payload", payload);
        } catch (InvalidRequestException e) {
            ResponseStatusHelper.setErrorCode(json, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        } catch (InvalidDataFormatException e) {
            ResponseStatusHelper.setErrorCode(json, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        } catch (DocumentAccessException e) {
            ResponseStatusHelper.setErrorCode(json, e.getMessage(), HttpServletResponse.SC_FORBIDDEN);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(json, e);
        }finally {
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
