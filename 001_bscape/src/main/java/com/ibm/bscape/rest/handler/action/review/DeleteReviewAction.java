/*
 * Deletes the single review whose ID is parsed from the request URI and reports the outcome as a
 * JSON status object. Within one transaction it looks the review up, checks that the requesting
 * user's DN matches the creator DN, deletes it and commits. A missing review gives 404, a
 * non-creator 403, success 200, and any other failure a general error status. The finally block
 * rolls back any transaction that was not committed.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.DataAccessException;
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

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Delete a review with a specific ID.
 */
public class DeleteReviewAction extends AbstractAction {

	/**
	 * Passed as the source class to every entering, exiting and logp call so log records name this
	 * action.
	 */
	private static final String CLASSNAME = DeleteReviewAction.class.getName();

	protected static Logger logger = Logger.getLogger(DeleteReviewAction.CLASSNAME, null);

	public DeleteReviewAction() {
		super();
	}

	public DeleteReviewAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(Map requestData) {

		final String methodName = "execute";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(DeleteReviewAction.CLASSNAME, methodName);
		}

		// Every path writes its status into this object through ResponseStatusHelper, and it is
		// the only value returned.
		JSONObject result = new JSONObject();

		String rId = ReviewUtil.getReviewIdFromURI(requestData);

		TransactionHandle txHandle = null;
		try {
			// The transaction starts before the lookup so that the ownership check and the delete
			// run in the same transaction.
			txHandle = TransactionManager.begin();

			ReviewAccessBean reviewBean = new ReviewAccessBean();

			Review review = reviewBean.findByPrimaryKey(rId);
			// The not-found path never commits, so the finally block rolls the open transaction
			// back.
			if (review == null) {
				ResponseStatusHelper.setErrorCode(result,
						new StringBuilder("The review (\"").append(rId).append("\") does not exist.").toString(),
						HttpServletResponse.SC_NOT_FOUND);
			} else {
				// Verify the review creator is the same as the user requesting
				if (!review.getCreatorDN().equalsIgnoreCase(
						ApplicationContextFactory.getInstance().getAppContext().getUserDN())) {
					// Caught below and turned into a 403 with this message. The delete is skipped
					// and the finally block rolls back. Any other DataAccessException raised in
					// the try also becomes a 403.
					throw new DataAccessException("Only the creator of the review can delete the review.");
				}
				// The returned row count is checked after the commit. A count of 0 is reported as
				// 404, the same as a failed lookup.
				int numDeleted = reviewBean.delete(rId);

				TransactionManager.commit(txHandle);
				// A null handle tells the finally block not to roll back. If commit throws, the
				// handle is still set and the rollback runs.
				txHandle = null;

				if (numDeleted == 0) {
					ResponseStatusHelper.setErrorCode(result,
							new StringBuilder("The review (\"").append(rId).append("\") does not exist.").toString(),
							HttpServletResponse.SC_NOT_FOUND);
				} else {
					ResponseStatusHelper.setOkResultStatus(result, HttpServletResponse.SC_OK,
							"Review has been deleted successfully.");
				}
			}
		} catch (DataAccessException e) {
			ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpServletResponse.SC_FORBIDDEN);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, DeleteReviewAction.CLASSNAME, methodName, e.getMessage(), e);
			}
			// Exceptions other than DataAccessException are logged at SEVERE before being mapped
			// to a general error status.
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			// If the commit was succesfull, this is no-op
			if (txHandle != null) {
				TransactionManager.rollback(txHandle);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(DeleteReviewAction.CLASSNAME, methodName, new StringBuilder("return: ").append(result.toString()).toString());
		}

		return result;
	}
}
