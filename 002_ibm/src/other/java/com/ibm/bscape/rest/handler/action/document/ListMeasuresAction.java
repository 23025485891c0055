/*
 * Returns the measures of several documents in one request. The request must carry
 * payload.properties.docIds as a JSON array. For each id, execute calls getMeasuresByDocId, which
 * checks access through DocumentSecurityHelper.checkDocumentACL and then reads measures through
 * NodeAccessBean for the version that the check returns. Results are keyed by document id under
 * "payload". A missing or forbidden document only marks its own entry, with 404 or 401, and does
 * not fail the request. All reads share one transaction, which the finally block rolls back unless
 * commit has run.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ListMeasuresAction extends AbstractAction {

	private static final String CLASSNAME = ListMeasuresAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Default constructor
	 */
	public ListMeasuresAction() {
		super();
	}

	/**
	 * Construct an action for the given handler
	 * 
	 * @param handler
	 */
	public ListMeasuresAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * Method to handle the request returning response data back to the client
	 * 
	 * @param inputs the request inputs
	 * 
	 * @return a JSONObject object to generate the response data that is
	 *         returned to the client or requester.
	 */
	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject result = new JSONObject();
		TransactionHandle handle = null;

		String strUserDN = (String) inputs.get("userdn");
		// Version 0 is passed to the access check for every document; the version actually read is
		// the one in the returned DocumentVersion.
		long version = 0;

		try {

			JSONObject jsobjProps = null;
			JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
			// A missing payload and a payload without "properties" both end in the same BCSP2019E
			// error.
			if (jsobjPayload != null)
				jsobjProps = (JSONObject) jsobjPayload.get("properties");
			if (jsobjProps == null) {
				throw new InvalidRequestException(Messages.getMessage(
						"BCSP2019E", new Object[] { "properties" }, getLocale()));
			}

			Object jsobjDocIds = JSON2JavaBeanHelper.getMandatoryProperty(
					jsobjProps, "docIds");
			// docIds must be a JSON array; a single string such as "d1" gets a 400 with BCSP2012E.
			if (!(jsobjDocIds instanceof JSONArray)) {
				throw new InvalidRequestException(
						Messages.getMessage("BCSP2012E", getLocale()));
			}

			// The transaction begins only after validation, so malformed requests never open one.
			handle = TransactionManager.begin();

			JSONArray docIds = (JSONArray) jsobjDocIds;
			JSONObject payload = new JSONObject();
			for (int i = 0; i < docIds.size(); i++) {
				// Each element is cast to String, so a non-string id throws and fails the whole
				// request through the general catch. A duplicate id simply overwrites the same key
				// with the same result.
				String docId = (String) docIds.get(i);
				JSONObject measures = getMeasuresByDocId(docId, this.getSpaceId(), version, getLocale(), strUserDN);
				payload.put(docId, measures);
				
			}
			result.put("payload", payload);
			
			TransactionManager.commit((TransactionHandle) handle);
			// Clearing the handle after commit keeps the finally block from rolling back the
			// committed transaction.
			handle = null;
			
		} catch (InvalidDataFormatException ex) {
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
		} catch (InvalidRequestException ex) {
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage(), ex);
			}
			ResponseStatusHelper.setSQLExceptionStatus(result, ex);
		}catch (Exception e){
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		}
		finally {
			if (handle != null)
				TransactionManager.rollback((TransactionHandle) handle);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	} // end of execute()
	
	
	/**
	 * When the access check throws, docVersion stays null, so the result holds only an error
	 * status (404 for a missing document, 401 for denied access) and no "measures" key. An
	 * SQLException from either the check or the read is not caught here; it propagates to execute
	 * and fails the whole request.
	 */
	public JSONObject getMeasuresByDocId(String docId, String spaceId, long version, Locale locale, String strUserDN) throws SQLException { 
		JSONObject result = new JSONObject();
		DocumentVersion docVersion = null;
		try {
			docVersion = DocumentSecurityHelper.checkDocumentACL(version, docId, spaceId, strUserDN, locale, isSiteAdmin());
		} catch (DocumentNotExistException ex) {
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 404);
		} catch (DocumentAccessException ex) {
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
		}

		if (docVersion != null) {
			JSONArray measures = new NodeAccessBean().getMeasuresByDoc(docId, docVersion.getVersion());
			result.put("measures", measures);
		}
		return result;
	}
} // end of class
