/*
 * Lists one page of the documents in the current space. execute validates the firstRow and lastRow
 * query parameters and answers HTTP 400 on bad values. getDocuments then reads the page inside a
 * transaction with DocumentAccessBean and converts each document with JavaBean2JSONHelper, using
 * the caller's locale and timezone offset. The result is returned as payload.documents, and SQL
 * and other exceptions are logged and mapped to error statuses. readPublicIfNeeded separately
 * looks up a document's ACL level in a space and loads its public summary for one level.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.PublicDocumentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

/**
 * List all the documents for a given space
 */
public class ListDocumentsAction extends AbstractAction {
	private static final String CLASSNAME = ListDocumentsAction.class.getName();
	protected static Logger logger = Logger.getLogger(ListDocumentsAction.CLASSNAME,null);
	
public ListDocumentsAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
		
		final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER) ) logger.entering(CLASSNAME, METHODNAME, "list documents for space: " + getSpaceId());
		
		JSONObject result = new JSONObject();
		JSONObject payload = null;
	    String strFirstRow = (String)getQueryStringMap().get("firstRow");
	    String strLastRow = (String)getQueryStringMap().get("lastRow");
	    int firstRow =1;
	    int lastRow =1;
	    try {
	    	firstRow = Integer.parseInt(strFirstRow);
	    	lastRow = Integer.parseInt(strLastRow);
	    } catch (NumberFormatException e) {
      	  
    	  ResponseStatusHelper.setErrorCode(result,
                  Messages.getMessage("BCSP2028E", new Object[]{"firstRow or lastRow"},getLocale()), HttpURLConnection.HTTP_BAD_REQUEST);
    	  return result;
	    }
	    // Rows count from 1 and firstRow may equal lastRow. A value below 1, or firstRow=4 with
	    // lastRow=2, returns 400 without touching the database.
	    if(firstRow<1 || lastRow<1 || firstRow>lastRow) {
	    	  ResponseStatusHelper.setErrorCode(result,
	                  Messages.getMessage("BCSP2028E", new Object[]{"firstRow or lastRow"},getLocale()), HttpURLConnection.HTTP_BAD_REQUEST);
	    	  return result;
	    }
		try {
			// retrieve the documents
			payload = getDocuments(inputs,firstRow,lastRow);		
			result.put("payload", payload);

		} catch (SQLException ex) {
			if(logger.isLoggable(Level.SEVERE) ) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			ResponseStatusHelper.setSQLExceptionStatus(result, ex);
		} catch (Exception e) {
			if(logger.isLoggable(Level.SEVERE) ) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);

		}


		if(logger.isLoggable(Level.FINER) ) logger.exiting(CLASSNAME, METHODNAME,"return: " + result.toString());
		return result;
	}
	
	/**
	 * Returns an object holding only the documents array, with no total count; a null list from
	 * the bean gives an empty array. Exceptions propagate to execute after the finally block rolls
	 * back a transaction that was begun but not committed.
	 */
	private JSONObject getDocuments(JSONObject inputs,int firstRow, int lastRow) throws SQLException, BScapeSystemException, RollbackException {
	
		JSONObject result = new JSONObject();
		JSONArray documentArray = new JSONArray();
		TransactionHandle handle = null;
		
		try { 
			handle = TransactionManager.begin();
		
			ArrayList<IDocument> documents = (ArrayList<IDocument>)new DocumentAccessBean().getDocumentsInSpaceOrderByLastUpdate(getSpaceId(),firstRow,lastRow);

			if(documents != null) {
			
				for(int i = 0;i < documents.size();i++) {
					JSONObject docJSON = JavaBean2JSONHelper.getJSONObjectForDocList(documents.get(i),getLocale(),getTimezoneOffset());
					documentArray.add(docJSON);
				}
			}
			//commit the transaction
			TransactionManager.commit(handle);
			// Setting the handle to null after commit stops the finally block from rolling back.
			handle = null;
		} finally {
			if(handle != null) {
				TransactionManager.rollback(handle);
			}
		}
		
		result.put("documents", documentArray);
		
		return result;
	}
	
	/**
	 * Returns the public summary of docId only when the ACL level found for docId in spaceId is 0.
	 * For any other level it returns null without reading the public document.
	 */
	public IDocument readPublicIfNeeded(String docId, String spaceId) throws SQLException {
		final String METHODNAME = "canOnlyReadPublic";

		if(logger.isLoggable(Level.FINER) ) logger.entering(CLASSNAME, METHODNAME, "spaceId: " +  spaceId + " docId: " +  docId);


		IDocument document = null;
		// determine if we can only read the public version
		int aclLevel = new DocumentACLAccessBean().getDocumentACLBySpace(docId, spaceId);
		boolean isRead = (aclLevel == 0);
		// if we have read only, let's read the public
		if(isRead)
		{
			document =  new PublicDocumentAccessBean().getPublicDocSummary(docId);

		}
		return document;
	}
}
