/*
 * Fetches the review whose ID is parsed from the request URI and returns it as JSON. The lookup
 * runs in a short transaction that is committed before the response is built. A missing review
 * gives a 404 on the top-level result. On success, both the 200 status and the review's JSON are
 * placed in a nested "payload" object, so the top-level result carries only that key. Any
 * exception is logged and mapped to a general error status, and the finally block rolls back a
 * transaction left uncommitted.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.objects.review.Review;
import com.ibm.bscape.repository.db.review.ReviewAccessBean;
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
 * Get information on a review with a specific ID.
 */
public class GetReviewAction extends AbstractAction {

	private static final String CLASSNAME = GetReviewAction.class.getName();

	protected static Logger logger = Logger.getLogger(GetReviewAction.CLASSNAME, null);

	public GetReviewAction() {
		super();
	}

	public GetReviewAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(Map requestData) {

		final String methodName = "execute";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(GetReviewAction.CLASSNAME, methodName);
		}

		JSONObject result = new JSONObject();
		String rId = ReviewUtil.getReviewIdFromURI(requestData);

		TransactionHandle txHandle = null;

		try {
			// Start the transaction 
			txHandle = TransactionManager.begin();

			ReviewAccessBean reviewBean = new ReviewAccessBean();
			Review review = reviewBean.findByPrimaryKey(rId);

			// The commit comes straight after the read, so review.toJSON runs after the
			// transaction has ended.
			TransactionManager.commit(txHandle);
			txHandle = null;

			if (review == null) {
				ResponseStatusHelper.setErrorCode(result,
						new StringBuilder("The review (\"").append(rId).append("\") does not exist.").toString(),
						HttpServletResponse.SC_NOT_FOUND);
			} else {
				JSONObject payload = new JSONObject();
				// The success status is written to the nested payload rather than to result,
				// unlike the 404 and error paths.
				ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_OK,
						"Review has been retrieved successfully.");

				payload.put("review", review.toJSON());
				result.put("payload", payload);
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, GetReviewAction.CLASSNAME, methodName, e.getMessage(), e);
			}
			// An exception thrown before the commit leaves txHandle set, so the finally block
			// rolls the transaction back.
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			// If the commit was succesfull, this is no-op
			if (txHandle != null) {
				TransactionManager.rollback(txHandle);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(GetReviewAction.CLASSNAME, methodName, new StringBuilder("return: ").append(result.toString()).toString());
		}

		return result;
	}

}
