/*
 * Lists the distinct comment authors of one review or branch as a page, one row per author with a
 * comment count. execute takes the scope from the application context and the filters and row
 * range from the query string. It builds a grouped SQL SELECT with ? markers and a matching
 * parameter list, then hands both, with the page request, to CommentAccessBean. The rows and the
 * total count come back inside a payload object. A missing scope yields a 400 status and any other
 * failure a logged general error status, so execute returns a JSON object instead of throwing.
 */
package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.InvalidRequestException;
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
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * 
 * This action retrieves a page of the authors of comments in a review or branch, each with the
 * number of comments written.
 * 
 */
public class ListCommentReviewersAction extends AbstractAction {

	private static final String CLASSNAME = ListCommentReviewersAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public ListCommentReviewersAction() {
	}

	public ListCommentReviewersAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * inputMap is not read; every input comes from the application context or the query string.
	 */
	public JSONObject execute(Map inputMap) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");

		JSONObject result = new JSONObject();
		try {
			ApplicationContext appContext = ApplicationContextFactory.getInstance().getAppContext();
			if (appContext.getReviewId() == null && appContext.getBranchId() == null) {
				throw new InvalidRequestException("Need to provide branchId or reviewId as the URL parameter.");
			}
			// Any exception raised while parsing the row range ends in one of the catch blocks
			// below, like every other step.
			PaginationRequest pagination = BScapeHelper.parsePaginationInfo((String) getQueryStringMap().get("firstRow"),
					(String) getQueryStringMap().get("lastRow"));

			// getReviewGroupInfoAndCount reads the columns ID, NAME and NUM_OF_COMMENTS
			StringBuffer sqlCondition = new StringBuffer(
					"SELECT AUTHOR_DN AS ID, AUTHOR_CN AS NAME, COUNT(*) AS NUM_OF_COMMENTS FROM BL_COMMENTS WHERE ");
			// Parameters are added in the same order as their ? markers are appended, and each
			// parameter binds to the marker at its own position.
			Vector<PreparedStatementParameter> params = new Vector<PreparedStatementParameter>();
			// The review id wins when both ids are set: reviewId R1 with branchId B1 gives
			// REVIEW_ID=? bound to R1, and the branch is ignored.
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
			// Each fragment ends in a space so the next one can be appended directly. Because the
			// grouping uses both DN and CN, one DN stored with two different CNs yields two rows.
			sqlCondition.append("GROUP BY AUTHOR_DN, AUTHOR_CN ORDER BY AUTHOR_CN");

			PaginationResult authorsResult = new CommentAccessBean().getReviewGroupInfoAndCount(sqlCondition.toString(), params,
					pagination, false);

			JSONObject payload = new JSONObject();
			ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_OK, "Authors have been retrieved successfully.");
			payload.put("authors", authorsResult.getData());
			payload.put("totalRows", authorsResult.getTotalRows());
			result.put("payload", payload);
		} catch (InvalidRequestException ire) {
			// Not logged; the exception message becomes the text of the 400 response.
			ResponseStatusHelper.setErrorCode(result, ire.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		}

		// The exit trace holds the whole result JSON, payload or error alike.
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
		return result;
	}
}
