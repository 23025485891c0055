package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.review.Comment;
import com.ibm.bscape.objects.review.CommentSortColumn;
import com.ibm.bscape.objects.util.PaginationRequest;
import com.ibm.bscape.objects.util.PaginationResult;
import com.ibm.bscape.repository.db.review.CommentAccessBean;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.review.util.ReviewUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * 
 * This action retrieves a list of responses for a comment in a review or
 * branch.
 * 
 */
public class ListCommentResponsesAction extends AbstractAction {

	private static final String CLASSNAME = ListCommentResponsesAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public ListCommentResponsesAction() {
	}

	public ListCommentResponsesAction(RestHandler handler) {
		super(handler);
	}

	public JSONObject execute(Map inputMap) {

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");
		
		JSONObject result = new JSONObject();
		TransactionHandle tranHandle = null;
		StringBuffer sqlCondition = new StringBuffer();
		PaginationRequest pagination = new PaginationRequest();
		Vector<PreparedStatementParameter> params = new Vector<PreparedStatementParameter>();
		try {
			
			prepareQuery(inputMap, sqlCondition, params, pagination);

			tranHandle = TransactionManager.begin();
			PaginationResult qResults = new CommentAccessBean().readComments(sqlCondition.toString(), params, pagination);
			List<Comment> commentList = (List<Comment>) qResults.getData();
			
			
			TransactionManager.commit(tranHandle);
			tranHandle = null;
			JSONObject payload = new JSONObject();
			ResponseStatusHelper
					.setOkResultStatus(payload, HttpServletResponse.SC_OK,
							"Responses have been retrieved successfully.");

			JSONArray comments = new JSONArray();

			for (Comment c : commentList) {
				comments.add(c.toJSON());
			}
	
			payload.put("comments", comments);
			payload.put("totalRows", qResults.getTotalRows());
			
			result.put("payload", payload);
		} catch (InvalidRequestException ire) {
			ResponseStatusHelper.setErrorCode(result, ire.getMessage(),
					HttpServletResponse.SC_BAD_REQUEST);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			if (tranHandle != null) {
				TransactionManager.rollback(tranHandle);
			}
		}

		if (logger.isLoggable(Level.FINER))
        	logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
		return result;
	}

	private void prepareQuery(Map inputMap, StringBuffer sqlCondition,
			Vector<PreparedStatementParameter> params, PaginationRequest pagination)
			throws InvalidRequestException {
		
		if (logger.isLoggable(Level.FINER))
        	logger.entering(CLASSNAME, "prepareQuery");
		
		try {
			sqlCondition.append("SELECT * FROM ");
			sqlCondition.append("BL_COMMENTS");
			sqlCondition.append(" WHERE PARENT_ID=? ");
			
			String commentId = ReviewUtil.getCommentIdFromURI(inputMap);

			PreparedStatementParameter param = new PreparedStatementParameter(
					"String", commentId);
			params.add(param);
			
			String orderBy = (String) getQueryStringMap().get("orderBy");
			String orderType = (String) getQueryStringMap().get("orderType");
			CommentSortColumn column = null;
			if (orderBy != null) {
				 column = CommentSortColumn.fromValue(orderBy);
				sqlCondition.append("ORDER BY ").append(column.value());
			} else {
				column = CommentSortColumn.modifiedDate;
				sqlCondition.append("ORDER BY ").append("MODIFIED_DATE");
			}

			if (orderType == null) {
				if (column.equals(CommentSortColumn.createDate) || column.equals(CommentSortColumn.modifiedDate)) {
					sqlCondition.append(" DESC");
				}
			} else {
				// only a fixed sort direction goes into the SQL text
				sqlCondition.append("DESC".equalsIgnoreCase(orderType) ? " DESC" : " ASC");
			}

			String firstRowStr = (String) getQueryStringMap().get("firstRow");
			String lastRowStr = (String) getQueryStringMap().get("lastRow");
			
			if (firstRowStr == null)
				throw new InvalidRequestException(
						"Missing parameter firstRow.");
			if (lastRowStr == null)
				throw new InvalidRequestException(
						"Missing parameter lastRow.");
			int firstRow = 0;
			try {
				
				firstRow = Integer.parseInt(firstRowStr);
			} catch (Exception e) {
				throw new InvalidRequestException(
						"Invalid parameter firstRow.");
			}
			int lastRow = 0;
			try {
				
				lastRow = Integer.parseInt(lastRowStr);
			} catch (Exception e) {
				throw new InvalidRequestException(
						"Invalid parameter lastRow.");
			}
			if ((firstRow < 1) || (lastRow < firstRow)) {
				throw new InvalidRequestException(
						"The firstRow or lastRow is invalid");
			}
			pagination.setFirstRow(firstRow);
			pagination.setLastRow(lastRow);
		} catch (InvalidRequestException ire) {
			throw ire;
		} catch (Exception e) {

			String errorMsg = null;
			if (logger.isLoggable(Level.SEVERE))
            	logger.logp(Level.SEVERE, CLASSNAME, "prepareQuery", e.getMessage(), e);
			
			throw new InvalidRequestException("Invalid request");
		}
		if (logger.isLoggable(Level.FINER))
        	logger.exiting(CLASSNAME, "prepareQuery");
	}
}
