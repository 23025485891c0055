/*
 * Maps comment REST calls onto review actions and puts each action's result under responseJSON in
 * a fresh response map. Create and update run their action for any URI shape. Delete and retrieve
 * strip the leading slash, split the URI into segments and choose a route by segment count and by
 * a fixed word at a known position. A shape that matches no route gets the not-supported status
 * from ResponseStatusHelper and a FINEST log line, and the map then carries no responseJSON.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.review.CreateCommentAction;
import com.ibm.bscape.rest.handler.action.review.DeleteCommentAction;
import com.ibm.bscape.rest.handler.action.review.ListCommentElementsAction;
import com.ibm.bscape.rest.handler.action.review.ListCommentResponsesAction;
import com.ibm.bscape.rest.handler.action.review.ListCommentReviewersAction;
import com.ibm.bscape.rest.handler.action.review.ListCommentsAction;
import com.ibm.bscape.rest.handler.action.review.UpdateCommentAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommentRestHandler extends RestHandler {
	private static final String CLASSNAME = CommentRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	@Override
	protected Map create(Map inputs) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "create");
		}
		Map responseMap = new HashMap();
		// No URI check here: every create request reaches CreateCommentAction.
		responseMap.put("responseJSON", new CreateCommentAction(this).execute(inputs));
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create", "return: " + responseMap.toString());
		}
		return responseMap;
	}

	@Override
	protected Map delete(Map inputs) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "delete");
		}
		Map responseMap = new HashMap();
		// requestUri must be non-null; removing the leading slash makes a/b/c/comments split into
		// four segments, with comments at index 3.
		String uriString = (String) inputs.get("requestUri");
		if (uriString.startsWith("/"))
			uriString = uriString.substring(1);
		String[] uris = uriString.split("/");
		// Any segment count other than five is rejected before DeleteCommentAction runs.
		if (uris.length == 5) {				
			responseMap.put("responseJSON", new DeleteCommentAction(this).execute(inputs));
		} else {//only comment/{commentId} supported here
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "delete", "URI not supported!");
			}				
			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "delete", "return: " + responseMap.toString());
		}
		return responseMap;		
	}

	@Override
	protected Map retrieve(Map inputs) throws DataAccessException, SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "retrieve");
		}
		Map responseMap = new HashMap();
		String uriString = (String) inputs.get("requestUri");
		if (uriString.startsWith("/"))
			uriString = uriString.substring(1);
		String[] uris = uriString.split("/");
		// A four-segment URI picks a list by its last word, one of comments, commentElements or
		// commentAuthors; any other last word falls through to the unsupported branch.
		if (uris.length == 4 && "comments".equals(uris[3])) {//get all comments
			responseMap.put("responseJSON", new ListCommentsAction(this).execute(inputs));
		}else if (uris.length == 4 && "commentElements".equals(uris[3])) {//get all commented elements
			responseMap.put("responseJSON", new ListCommentElementsAction(this).execute(inputs));
		}else if (uris.length == 4 && "commentAuthors".equals(uris[3])) {//get all comment authors
			responseMap.put("responseJSON", new ListCommentReviewersAction(this).execute(inputs));
		}
		 else if (uris.length == 6 && "responses".equals(uris[5])) {//get all responses for comment
			responseMap.put("responseJSON", new ListCommentResponsesAction(this).execute(inputs));
		} else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
			}				
			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "retrieve");
		}
		return responseMap;		
	}

	@Override
	protected Map update(Map inputs) throws DataAccessException, SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "update");
		}
		Map responseMap = new HashMap();
		// Like create, update dispatches straight to its action whatever the URI is.
		responseMap.put("responseJSON", new UpdateCommentAction(this).execute(inputs));
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "update");
		}
		return responseMap;
	}

}
