/*
 * Removes the document references listed in the request payload from the review named in the URI.
 * It first reads the review outside any transaction and returns 403 early if the caller is not the
 * creator. If no review is found, that check is passed by and processing goes on. The payload's
 * "reviewDocuments" value must be a JSON array, or the result is 400. Each entry is deleted
 * against the review ID in one transaction, which is committed only after the whole list is
 * processed.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.review.Review;
import com.ibm.bscape.repository.db.review.ReviewAccessBean;
import com.ibm.bscape.repository.db.review.ReviewDocRefAccessBean;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.review.util.ReviewUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Delete the given review documents from a review.
 * 
 */
public class DeleteReviewDocRefAction extends AbstractAction {

	private static final String CLASSNAME = DeleteReviewDocRefAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public DeleteReviewDocRefAction() {
		super();
	}

	public DeleteReviewDocRefAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(Map requestData) {

		final String methodName = "execute";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName);
		}

		JSONObject result = new JSONObject();
		
		TransactionHandle txHandle = null;
		String rId = ReviewUtil.getReviewIdFromURI(requestData);
		try {
			// Verify the user is the creator of the review
			Review review = new ReviewAccessBean().findByPrimaryKey(rId);
			// The DN comparison ignores case and is made only when a review exists.
			if (review != null && !review.getCreatorDN().equalsIgnoreCase(
					ApplicationContextFactory.getInstance().getAppContext().getUserDN())) {
				ResponseStatusHelper.setErrorCode(result, "Only the creator of the review can update the review.",
						HttpServletResponse.SC_FORBIDDEN);
				// This early return happens before any transaction begins, so the finally block
				// has nothing to roll back.
				return result;
			}
			// If "payload" is absent, the get on the next line throws a NullPointerException. The
			// generic catch maps it to a general error status.
			JSONObject payload = (JSONObject)requestData.get("payload");
			Object reviewObj = payload.get("reviewDocuments");
			// instanceof is false for null as well, so a missing property gives 400 just like a
			// value of the wrong type.
			if(!(reviewObj instanceof JSONArray)) {
				String msg = "The value of reviewDocuments property should be array.";
				throw new InvalidRequestException(msg);
			}
			
			JSONArray documents = (JSONArray)reviewObj;
			// The transaction begins only after all validation, so requests that are rejected
			// never open one.
			txHandle = TransactionManager.begin();
			
			ReviewDocRefAccessBean reviewDocRefBean = new ReviewDocRefAccessBean();
			
			for (int i = 0; i < documents.size(); i++) {
				// A non-String element throws ClassCastException. The generic catch handles it,
				// and the finally block rolls back any deletes already made for earlier entries.
				String docId = (String)documents.get(i);
				reviewDocRefBean.delete(rId, docId);
			}
			// Committing once after the loop makes the deletes all-or-nothing. An empty array
			// commits with nothing deleted and still reports 200.
			TransactionManager.commit(txHandle);
			txHandle = null;
			ResponseStatusHelper.setOkResultStatus(result, HttpServletResponse.SC_OK,
					"Review documents have been deleted successfully.");
		} catch (InvalidRequestException ire) {
			ResponseStatusHelper.setErrorCode(result, ire.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, methodName, e.getMessage(), e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		}
		finally {
			// If the commit was succesfull, this is no-op
			if (txHandle != null) {
				TransactionManager.rollback(txHandle);
			}
		}
		

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, methodName, new StringBuilder("return: ").append(result.toString()).toString());
		}

		return result;
	}

}
