/*
 * Dispatches review REST requests to one action object per operation, choosing by HTTP verb and,
 * except for create, by the shape of the request URI. Each verb method builds a new result map and
 * stores the chosen action's JSON reply under "responseJSON". A path or actionType it does not
 * recognise instead gets the URI-not-supported status from ResponseStatusHelper. The URI loses one
 * leading slash and is split on "/", and the token count picks the route. Each action is built
 * with this handler, from which it reads the query string, locale, ids and request.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.review.CreateReviewAction;
import com.ibm.bscape.rest.handler.action.review.CreateReviewDocRefAction;
import com.ibm.bscape.rest.handler.action.review.CreateReviewParticipantAction;
import com.ibm.bscape.rest.handler.action.review.DeleteReviewAction;
import com.ibm.bscape.rest.handler.action.review.DeleteReviewDocRefAction;
import com.ibm.bscape.rest.handler.action.review.DeleteReviewParticipantAction;
import com.ibm.bscape.rest.handler.action.review.GetReviewAction;
import com.ibm.bscape.rest.handler.action.review.ListReviewsAction;
import com.ibm.bscape.rest.handler.action.review.UpdateReviewAction;
import com.ibm.bscape.rest.handler.action.review.UpdateReviewParticipantStatusAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReviewRestHandler extends RestHandler {

	/**
	 * CLASSNAME is the source class name passed to each entering, exiting and logp call below; the
	 * FINER/FINEST guards skip building log strings when those levels are off.
	 */
	private static final String CLASSNAME = ReviewRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	@Override
	/**
	 * Create a review for a specified project
	 * 
	 * @param httpParameters
	 * 
	 * @return result map holding the response json object
	 */
	protected Map create(Map httpParameters) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "create");
		}

		// Unlike the other verbs, create does not inspect the URI: every create request runs
		// CreateReviewAction, whose JSON reply is stored under responseJSON.
		Map resultMap = new HashMap();
		/*
		 * Execute the corresponding create action
		 */
		CreateReviewAction ca = null;
		ca = new CreateReviewAction(this);
		JSONObject responseObject = ca.execute(httpParameters);
		resultMap.put("responseJSON", responseObject);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create", "return: " + resultMap.toString());
		}
		return resultMap;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bscape.rest.handler.RestHandler#delete(java.util.Map)
	 */
	@Override
	protected Map delete(Map httpParameters) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "delete");
		}

		Map resultMap = new HashMap();
		// Expects a non-null requestUri entry. Dropping the leading slash keeps split from
		// yielding an empty first token, so "/a/projects/p1/reviews/r1" becomes five tokens rather
		// than six.
		String requestUri = (String) httpParameters.get("requestUri");
		if (requestUri.startsWith("/"))
			requestUri = requestUri.substring(1);
		String[] tokens = requestUri.split("/");

		// Only the token count is checked. A five-token path such as "a/projects/p1/reviews/r1"
		// deletes, while four or six tokens fall to the unsupported branch.
		if (tokens.length == 5) {

			/*
			 * Delete specific review
			 */

			DeleteReviewAction daction = new DeleteReviewAction(this);
			resultMap.put("responseJSON", daction.execute(httpParameters));

		} else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "delete", "URI not supported!");
			}
			// No action runs on this branch; the status helper fills resultMap directly.
			ResponseStatusHelper.setURINotSupportedStatus(resultMap, this.getLocale());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "delete", "return: " + resultMap.toString());
		}
		return resultMap;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bscape.rest.handler.RestHandler#retrieve(java.util.Map)
	 */
	@Override
	protected Map retrieve(Map httpParameters) throws DataAccessException, SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "retrieve");
		}
		Map resultMap = new HashMap();

		/*
		 * REVIEW URI specific action
		 * 
		 * <p>
		 * <code>.../projects/{projectId}/reviews</code> : list of reviews<BR>
		 * <p>
		 * <code>.../projects/{projectId}/reviews/{reviewId}</code> : specific review<BR>
		 */

		String requestUri = (String) httpParameters.get("requestUri");
		if (requestUri.startsWith("/"))
			requestUri = requestUri.substring(1);
		String[] tokens = requestUri.split("/");
		this.getQueryStringMap();

		// Four tokens with "reviews" in the last position lists reviews, e.g.
		// "a/projects/p1/reviews". This is the only retrieve route that tests a token's content.
		if (tokens.length == 4 && "reviews".equals(tokens[3])) {
			
			// Retrieving list of reviews

			ListReviewsAction laction = new ListReviewsAction(this);
			resultMap.put("responseJSON", laction.execute(httpParameters));

		} else if (tokens.length == 5) {

			/*
			 * Get specific review
			 */

			GetReviewAction gaction = new GetReviewAction(this);
			resultMap.put("responseJSON", gaction.execute(httpParameters));

		} else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
			}
			ResponseStatusHelper.setURINotSupportedStatus(resultMap, this.getLocale());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "retrieve");
		}

		return resultMap;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bscape.rest.handler.RestHandler#update(java.util.Map)
	 */
	@Override
	protected Map update(Map httpParameters) throws DataAccessException, SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "update");
		}
		Map resultMap = new HashMap();

		/*
		 * REVIEW URI specific action
		 * <p>
		 * <code>.../projects/{projectId}/reviews/{reviewId}</code><p>
		 * Description: Update a review
		 * <BR>
		 * <BR>
		 * <p>
		 * <code>.../projects/{projectId}/reviews/{reviewId}/participant</code><p>
		 * Description: Add/ Delete/ Update status of a review participant 
		 * <BR>
		 * <BR>
		 * <p>
		 * <code>.../projects/{projectId}/reviews/{reviewId}/documentRef</code><p>
		 * Description: Add/Delete review documents
		 * <BR>
		 * <BR>
		 */

		String requestUri = (String) httpParameters.get("requestUri");
		if (requestUri.startsWith("/"))
			requestUri = requestUri.substring(1);
		String[] tokens = requestUri.split("/");
		// The query string's actionType value picks the sub-action on the six-token participant
		// and documentRef paths.
		HashMap qsMap = this.getQueryStringMap();

		// Five tokens updates the review itself; actionType is ignored on this route.
		if (tokens.length == 5) {
			UpdateReviewAction action = new UpdateReviewAction(this);
			resultMap.put("responseJSON", action.execute(httpParameters));

		} else if (tokens.length == 6 && tokens[5].equals("participant")) {

			// Each comparison puts the constant first, so a missing actionType (null) matches
			// nothing and reaches the unsupported branch rather than throwing.
			if ("addParticipant".equals(qsMap.get("actionType"))) {
				CreateReviewParticipantAction caction = new CreateReviewParticipantAction(this);
				resultMap.put("responseJSON", caction.execute(httpParameters));
			} else if ("updateParticipantStatus".equals(qsMap.get("actionType"))) {
				UpdateReviewParticipantStatusAction uaction = new UpdateReviewParticipantStatusAction(this);
				resultMap.put("responseJSON", uaction.execute(httpParameters));
			} else if ("deleteParticipant".equals(qsMap.get("actionType"))) {
				DeleteReviewParticipantAction daction = new DeleteReviewParticipantAction(this);
				resultMap.put("responseJSON", daction.execute(httpParameters));
			} else {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "update", "URI not supported!");
				}
				// An unknown actionType is reported with the same status as an unknown URI.
				ResponseStatusHelper.setURINotSupportedStatus(resultMap, this.getLocale());				
			}
		}else if (tokens.length == 6 && tokens[5].equals("documentRef")) {

			// The documentRef route supports only adding and deleting; it has no status-update
			// case as the participant route does.
			if ("addReviewDoc".equals(qsMap.get("actionType"))) {
				CreateReviewDocRefAction caction = new CreateReviewDocRefAction(this);
				resultMap.put("responseJSON", caction.execute(httpParameters));
			} else if ("deleteReviewDoc".equals(qsMap.get("actionType"))) {
				DeleteReviewDocRefAction caction = new DeleteReviewDocRefAction(this);
				resultMap.put("responseJSON", caction.execute(httpParameters));
			} else {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "update", "URI not supported!");
				}
				ResponseStatusHelper.setURINotSupportedStatus(resultMap, this.getLocale());				
			}
		}else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "update", "URI not supported!");
			}
			// Covers every other shape, including six tokens whose last segment is neither
			// participant nor documentRef, and any count above six.
			ResponseStatusHelper.setURINotSupportedStatus(resultMap, this.getLocale());
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "update");
		}

		return resultMap;
	}
}
