/*
 * Returns one page of comments of a review or branch as JSON, filtered and sorted by the request.
 * prepareQuery fills the SQL text and parameter list that execute creates, and it returns the page
 * range. execute then runs the query through CommentAccessBean.readComments, converts each Comment
 * with toJSON and adds the total row count. The docId, targetId, date, includeResponse, ordering
 * and row filters come from the query string, while states and authorDN come from the properties
 * object of the request payload. A failure while building the query gives a 400 status; a failure
 * while reading is logged and reported as a general error.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.review.Comment;
import com.ibm.bscape.objects.review.CommentSortColumn;
import com.ibm.bscape.objects.util.PaginationRequest;
import com.ibm.bscape.objects.util.PaginationResult;
import com.ibm.bscape.repository.db.review.CommentAccessBean;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.context.ApplicationContext;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * 
 * This action retrieves a page of comments in a review or branch. It takes the filters of
 * ListCommentElementsAction and the sort parameters of ListCommentResponsesAction.
 * 
 */
public class ListCommentsAction extends AbstractAction {

	private static final String CLASSNAME = ListCommentsAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public ListCommentsAction() {
	}

	public ListCommentsAction(RestHandler handler) {
		super(handler);
	}

	public JSONObject execute(Map inputMap) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");

		JSONObject result = new JSONObject();
		// Both start empty and are filled only by prepareQuery; the n-th parameter binds the n-th
		// ? in the text.
		StringBuffer sqlCondition = new StringBuffer();
		Vector<PreparedStatementParameter> params = new Vector<PreparedStatementParameter>();
		try {
			PaginationRequest pagination = prepareQuery(inputMap, sqlCondition, params);

			PaginationResult qResults = new CommentAccessBean().readComments(sqlCondition.toString(), params, pagination);
			// The loop below needs every element of the data list to be a Comment.
			List<Comment> commentList = (List<Comment>) qResults.getData();

			JSONObject payload = new JSONObject();
			ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_OK, "Comments have been retrieved successfully.");
			JSONArray comments = new JSONArray();
			for (Comment c : commentList) {
				comments.add(c.toJSON());
			}
			payload.put("comments", comments);
			payload.put("totalRows", qResults.getTotalRows());
			result.put("payload", payload);
		} catch (InvalidRequestException ire) {
			ResponseStatusHelper.setErrorCode(result, ire.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
		return result;
	}

	/**
	 * Appends to sqlCondition and params and returns the parsed page range. An
	 * InvalidRequestException passes through unchanged. Any other exception, such as a non-numeric
	 * date or a state that is not a Long, is logged and replaced by one with the message "Invalid
	 * request".
	 */
	private PaginationRequest prepareQuery(Map inputMap, StringBuffer sqlCondition, Vector<PreparedStatementParameter> params)
			throws InvalidRequestException {
		JSONObject requestData = null;
		// Without a payload, or without properties in it, requestData stays null and the states
		// and authorDN filters are skipped.
		JSONObject request = (JSONObject) inputMap.get("payload");
		if (request != null) {
			requestData = (JSONObject) request.get("properties");
		}

		try {
			ApplicationContext appContext = ApplicationContextFactory.getInstance().getAppContext();
			if (appContext.getReviewId() == null && appContext.getBranchId() == null) {
				throw new InvalidRequestException("Need to provide branchId or reviewId as the URL parameter.");
			}

			sqlCondition.append("SELECT * FROM BL_COMMENTS WHERE ");
			if (appContext.getReviewId() != null) {
				sqlCondition.append("REVIEW_ID=? ");
				params.add(new PreparedStatementParameter("String", appContext.getReviewId()));
			} else {
				sqlCondition.append("BRANCH_ID=? ");
				params.add(new PreparedStatementParameter("String", appContext.getBranchId()));
			}

			if (getQueryStringMap().containsKey("docId")) {
				sqlCondition.append("AND DOC_ID=? ");
				params.add(new PreparedStatementParameter("String", (String) getQueryStringMap().get("docId")));
			}
			if (getQueryStringMap().containsKey("targetId")) {
				sqlCondition.append("AND TARGET_ID=? ");
				params.add(new PreparedStatementParameter("String", (String) getQueryStringMap().get("targetId")));
			}
			if (getQueryStringMap().containsKey("startDate")) {
				sqlCondition.append("AND MODIFIED_DATE>=? ");
				// Dates are epoch milliseconds, so startDate 0 binds the Timestamp of
				// 1970-01-01T00:00Z; both bounds are inclusive.
				long date = Long.parseLong((String) getQueryStringMap().get("startDate"));
				params.add(new PreparedStatementParameter("Timestamp", new Timestamp(date)));
			}
			if (getQueryStringMap().containsKey("endDate")) {
				sqlCondition.append("AND MODIFIED_DATE<=? ");
				long date = Long.parseLong((String) getQueryStringMap().get("endDate"));
				params.add(new PreparedStatementParameter("Timestamp", new Timestamp(date)));
			}

			// For getting comments of specified states or authors
			if (requestData != null) {
				if (requestData.containsKey("states")) {
					JSONArray states = (JSONArray) requestData.get("states");
					// States [1, 3] give "AND STATE IN (?, ?) " with int parameters 1 and 3. An
					// empty array adds no text and no parameters, so no state filter applies.
					for (int i = 0; i < states.size(); i++) {
						sqlCondition.append(i == 0 ? "AND STATE IN (?" : ", ?");
						// Each element must be a Long; any other type raises ClassCastException,
						// which is reported as a 400 by the catch below.
						long state = (Long) states.get(i);
						params.add(new PreparedStatementParameter("int", (int) state));
					}
					if (states.size() > 0) {
						sqlCondition.append(") ");
					}
				}
				if (requestData.containsKey("authorDN")) {
					sqlCondition.append("AND AUTHOR_DN LIKE ? ESCAPE '\\' ");
					String authorDN = (String) requestData.get("authorDN");
					// The value is lowercased and wrapped in %, so "Smith" becomes "%smith%" and
					// matches any AUTHOR_DN that contains that text under the database's
					// comparison.
					params.add(new PreparedStatementParameter("String", "%" + authorDN.toLowerCase() + "%"));
				}
			}

			// By default, get the parent comments only
			String includeResponse = (String) getQueryStringMap().get("includeResponse");
			// Only "yes", in any letter case, includes responses; null, "true" or any other value
			// keeps the PARENT_ID IS NULL filter.
			if (!"yes".equalsIgnoreCase(includeResponse)) {
				sqlCondition.append("AND PARENT_ID IS NULL ");
			}

			String orderBy = (String) getQueryStringMap().get("orderBy");
			String orderType = (String) getQueryStringMap().get("orderType");
			CommentSortColumn column = CommentSortColumn.modifiedDate;
			if (orderBy != null) {
				// The result of fromValue is used as is. An exception it raises, or a null that
				// then fails at column.value(), ends as the 400 "Invalid request".
				column = CommentSortColumn.fromValue(orderBy);
			}
			sqlCondition.append("ORDER BY ").append(column.value());
			// Without orderType, the date columns sort newest first and other columns use SQL's
			// default ascending order. With neither orderBy nor orderType, the text ends in ORDER
			// BY on the modifiedDate column, DESC.
			if (orderType == null) {
				if (column.equals(CommentSortColumn.createDate) || column.equals(CommentSortColumn.modifiedDate)) {
					sqlCondition.append(" DESC");
				}
			} else {
				// only a fixed sort direction goes into the SQL text
				sqlCondition.append("DESC".equalsIgnoreCase(orderType) ? " DESC" : " ASC");
			}

			return BScapeHelper.parsePaginationInfo((String) getQueryStringMap().get("firstRow"),
					(String) getQueryStringMap().get("lastRow"));
		} catch (InvalidRequestException ire) {
			// Rethrown so the caller reports the specific message instead of the generic one.
			throw ire;
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "prepareQuery", e.getMessage(), e);
			throw new InvalidRequestException("Invalid request");
		}
	}
}
