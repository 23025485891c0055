package com.ibm.bscape.rest.handler.action.review;

import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.util.PaginationRequest;
import com.ibm.bscape.objects.util.PaginationResult;
import com.ibm.bscape.repository.db.review.CommentAccessBean;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * 
 * This action retrieves a list of elements of comments in a review or branch.
 * 
 */
public class ListCommentElementsAction extends AbstractAction {

	private static final String CLASSNAME = ListCommentElementsAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public ListCommentElementsAction() {
	}

	public ListCommentElementsAction(RestHandler handler) {
		super(handler);
	}

	public JSONObject execute(Map inputMap) {
		if (logger.isLoggable(Level.FINER))
        	logger.entering(CLASSNAME, "execute");
		
		JSONObject result = new JSONObject();
		TransactionHandle tranHandle = null;
		StringBuffer sqlCondition = new StringBuffer();
		StringBuffer sqlConditionGetUnReadComments = new StringBuffer();
		PaginationRequest pagination = new PaginationRequest();
		Vector<PreparedStatementParameter> params = new Vector<PreparedStatementParameter>();
		Vector<PreparedStatementParameter> paramsGetUnReadComments = new Vector<PreparedStatementParameter>();
		try {
			prepareQuery(inputMap, sqlCondition, sqlConditionGetUnReadComments,params, paramsGetUnReadComments, pagination);

			// Query Group By Info
			tranHandle = TransactionManager.begin();			
			PaginationResult groupResult = new CommentAccessBean().getCommentGroupInfoAndCount(sqlCondition.toString(), params, pagination, false);
			JSONArray elements = (JSONArray) groupResult.getData();
			int totalRows = groupResult.getTotalRows();

			// Query Unread Count Info for Group by info
			pagination.setFirstRow(1);
			pagination.setLastRow(totalRows);
			PaginationResult unReadCommentsResult = new CommentAccessBean().getCommentGroupInfoAndCount(sqlConditionGetUnReadComments.toString(), paramsGetUnReadComments, pagination, true);
			Map unReadGroupCommentsMap = (Map)(unReadCommentsResult.getData());

			TransactionManager.commit(tranHandle);
			tranHandle = null;
			
			// Generate JSON body based on two lists
			JSONObject payload = new JSONObject();
			ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_OK, "Elements have been retrieved successfully.");
			Iterator iterator = elements.iterator();
        	while(iterator.hasNext()) {        	
	        	JSONObject elementInner = (JSONObject)iterator.next();
	        	JSONObject unreadCommentsJO = (JSONObject)unReadGroupCommentsMap.get(elementInner.get("id"));
	        	if (unreadCommentsJO != null) {
	        		elementInner.put("unReadComments", unreadCommentsJO.get("totalComments"));
	        	}else {
	        		elementInner.put("unReadComments", 0);
	        	}
        	}
        	payload.put("elements", elements);
			payload.put("totalRows", totalRows);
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

	private void prepareQuery(Map inputMap, StringBuffer sqlCondition, StringBuffer sqlConditionGetUnReadComments, Vector<PreparedStatementParameter> params, Vector<PreparedStatementParameter> paramsGetUnReadComments, PaginationRequest pagination) throws InvalidRequestException {
		if (logger.isLoggable(Level.FINER))
        	logger.entering(CLASSNAME, "prepareQuery");
		
		JSONObject requestData = null;
		JSONObject request = (JSONObject) inputMap.get("payload");
        if(request!=null)
        {
        	requestData = (JSONObject)request.get("properties");
        	if(requestData!=null && logger.isLoggable(Level.FINEST))
            	logger.logp(Level.FINEST, CLASSNAME, "prepareQuery", "requestData: " + requestData.toString());
        }
		
		try {
			
			if (ApplicationContextFactory.getInstance().getAppContext().getReviewId() ==null && ApplicationContextFactory.getInstance().getAppContext().getBranchId() == null) {
				throw new InvalidRequestException("Need to provide branchId or reviewId as the URL parameter.");
			}
			
			boolean hasReviewId = ApplicationContextFactory.getInstance().getAppContext().getReviewId() != null;
			
			sqlCondition.append("SELECT TARGET_ID AS ID, TARGET_TYPE AS TYPE, TARGET_NAME AS NAME, COUNT(*) AS NUM_OF_COMMENTS FROM ");
			sqlCondition.append("BL_COMMENTS");
			sqlCondition.append(" WHERE ");
			
			sqlConditionGetUnReadComments.append("SELECT TARGET_ID AS ID, TARGET_TYPE AS TYPE, TARGET_NAME AS NAME, COUNT(*) AS NUM_OF_COMMENTS FROM ");
			sqlConditionGetUnReadComments.append("BL_COMMENTS");		
			sqlConditionGetUnReadComments.append(" T1 WHERE ");
		
			sqlConditionGetUnReadComments.append("NOT EXISTS (SELECT STATUS FROM ");
			sqlConditionGetUnReadComments.append("BL_COMMENTS_PZDATA");
			sqlConditionGetUnReadComments.append(" T2 WHERE T1.UUID=T2.COMMENT_ID AND T2.USER_DN=?) ");
			PreparedStatementParameter currUserDNParameter = new PreparedStatementParameter("String",ApplicationContextFactory
					.getInstance().getAppContext().getUserDN().toLowerCase());
			paramsGetUnReadComments.add(currUserDNParameter);
			
			if ( hasReviewId){
				sqlCondition.append("REVIEW_ID=? ");
				PreparedStatementParameter reviewIdParameter = new PreparedStatementParameter("String",
						ApplicationContextFactory.getInstance().getAppContext().getReviewId());
				params.add(reviewIdParameter);
			
				sqlConditionGetUnReadComments.append("AND REVIEW_ID=? ");
				paramsGetUnReadComments.add(reviewIdParameter);
				
			}else{
				sqlCondition.append("BRANCH_ID=? ");
				PreparedStatementParameter branchIdParameter = new PreparedStatementParameter("String",
						ApplicationContextFactory.getInstance().getAppContext().getBranchId());
				params.add(branchIdParameter);
			
				sqlConditionGetUnReadComments.append("AND BRANCH_ID=? ");
				paramsGetUnReadComments.add(branchIdParameter);
				
			}
			if (logger.isLoggable(Level.FINEST))
            	logger.logp(Level.FINEST, CLASSNAME, "prepareQuery", "reviewId: " + ApplicationContextFactory.getInstance().getAppContext().getReviewId()+"  branchId: " + ApplicationContextFactory.getInstance().getAppContext().getBranchId());
		
			
			if (getQueryStringMap().containsKey("docId")) {
				sqlCondition.append("AND DOC_ID=? ");
				String docId = (String) getQueryStringMap().get("docId");
				PreparedStatementParameter statementParameter = new PreparedStatementParameter("String", docId);
				params.add(statementParameter);
			
				sqlConditionGetUnReadComments.append("AND DOC_ID=? ");
				paramsGetUnReadComments.add(statementParameter);
			}
			
			if (getQueryStringMap().containsKey("targetId")) {
				sqlCondition.append("AND TARGET_ID=? ");
				String targetId = (String) getQueryStringMap().get("targetId");
				PreparedStatementParameter statementParameter = new PreparedStatementParameter("String", targetId);
				params.add(statementParameter);
			
				sqlConditionGetUnReadComments.append("AND TARGET_ID=? ");
				paramsGetUnReadComments.add(statementParameter);
			}
			
			if (getQueryStringMap().containsKey("startDate")) {
				sqlCondition.append("AND MODIFIED_DATE>=? ");
				long date = Long.parseLong((String) getQueryStringMap().get("startDate"));
				PreparedStatementParameter statementParameter = new PreparedStatementParameter("Timestamp", new Timestamp(date));
				params.add(statementParameter);
			
				sqlConditionGetUnReadComments.append("AND MODIFIED_DATE>=? ");
				paramsGetUnReadComments.add(statementParameter);
			}
			
			if (getQueryStringMap().containsKey("endDate")) {
				sqlCondition.append("AND MODIFIED_DATE<=? ");
				long date = Long.parseLong((String) getQueryStringMap().get("endDate"));
				PreparedStatementParameter statementParameter = new PreparedStatementParameter("Timestamp", new Timestamp(date));
				params.add(statementParameter);
			
				sqlConditionGetUnReadComments.append("AND MODIFIED_DATE<=? ");
				paramsGetUnReadComments.add(statementParameter);
			}
			
			//For getting comments of specified states
			 if(requestData!=null)
				{
					if (requestData.containsKey("states")){
						JSONArray states = (JSONArray)requestData.get("states");
						 
						for (int i = 0; i < states.size(); i++) {
							
							if (i == 0) {
								sqlCondition.append("AND STATE IN (?");
								sqlConditionGetUnReadComments.append("AND STATE IN (?");
							} else {
								sqlCondition.append(", ?");
								sqlConditionGetUnReadComments.append(", ?");
							}
							
							long state = (Long)states.get(i);
							PreparedStatementParameter parameter = new PreparedStatementParameter(
									"int", (int)state);
							params.add(parameter);
							paramsGetUnReadComments.add(parameter);
						}
						 
						if (states.size() > 0) {
							sqlCondition.append(") ");
							sqlConditionGetUnReadComments.append(") ");
						}
				
					}
				
				
					if (requestData.containsKey("authorDN")){
						sqlCondition.append("AND AUTHOR_DN LIKE ? ESCAPE '\\' ");
						String author_DN = (String)requestData.get("authorDN");
						PreparedStatementParameter parameter = new PreparedStatementParameter(
								"String", "%"+author_DN.toLowerCase()+"%");
						params.add(parameter);
						sqlConditionGetUnReadComments.append("AND AUTHOR_DN LIKE ? ESCAPE '\\' ");
						paramsGetUnReadComments.add(parameter);
					}
				}
			 
			// By default, get the parent comments only
			 boolean includeResponses = false;
			 if (getQueryStringMap().containsKey("includeResponse")) {
					String includeResponse = (String) getQueryStringMap().get("includeResponse");
					includeResponses = includeResponse.equalsIgnoreCase("yes");
			 }
			 if (!includeResponses) {
				 sqlCondition.append(" AND PARENT_ID IS NULL ");
				 sqlConditionGetUnReadComments.append(" AND PARENT_ID IS NULL ");
			 }
			
			//add condition group by target id 
			 sqlCondition.append( " GROUP BY TARGET_ID, TARGET_NAME, TARGET_TYPE ORDER BY TARGET_NAME");
			 sqlConditionGetUnReadComments.append( " GROUP BY TARGET_ID, TARGET_NAME, TARGET_TYPE ORDER BY TARGET_NAME");
			 
			//Add order type
			String orderType = (String) getQueryStringMap().get("orderType");
			if ("DESC".equalsIgnoreCase(orderType) ) {
				sqlCondition.append(" DESC");
				sqlConditionGetUnReadComments.append(" DESC");
			} 
			
			if (logger.isLoggable(Level.FINEST))
            	logger.logp(Level.FINEST, CLASSNAME, "prepareQuery", "SQL: " + sqlCondition.toString());
			if (logger.isLoggable(Level.FINEST))
            	logger.logp(Level.FINEST, CLASSNAME, "prepareQuery", "SQL for unRead: " + sqlConditionGetUnReadComments.toString());
		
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
