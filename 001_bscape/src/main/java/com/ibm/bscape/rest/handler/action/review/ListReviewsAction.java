/*
 * Returns all reviews of the branch named in the application context as a JSON array in the
 * response payload, with no paging and no total count. Each Review from
 * ReviewAccessBean.findReviewsByBranchId is converted with its own toJSON, in the order the bean
 * returns them.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.objects.review.Review;
import com.ibm.bscape.repository.db.review.ReviewAccessBean;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Lists the reviews of the branch in the application context. Participants and document
 * references are not loaded for the list; GetReviewAction returns them for one review.
 */
public class ListReviewsAction extends AbstractAction {

	private static final String CLASSNAME = ListReviewsAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public ListReviewsAction() {
		super();
	}

	public ListReviewsAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * requestData is not read; the branch id comes only from the application context.
	 */
	@Override
	public JSONObject execute(Map requestData) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}

		JSONObject result = new JSONObject();
		try {
			List<Review> reviews = new ReviewAccessBean().findReviewsByBranchId(ApplicationContextFactory.getInstance()
					.getAppContext().getBranchId());

			JSONObject payload = new JSONObject();
			ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_OK, "Reviews have been retrieved successfully.");
			JSONArray reviewsJSON = new JSONArray();
			for (Review review : reviews) {
				reviewsJSON.add(review.toJSON());
			}
			payload.put("reviews", reviewsJSON);
			result.put("payload", payload);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
		}
		return result;
	}
}
