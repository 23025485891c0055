/*
 * Writes the checkpoint documents of a space that have no read lock straight to the inherited
 * response through the document bean, optionally limited to a list of types. The space id and the
 * optional type filter are validated before any transaction begins, and bad input returns a 400
 * status at once. On success the returned result object stays empty, since the document list goes
 * to the response. Failures set an error status on the result.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is used to get the checkpoint documents of a space that have no
 * read lock, optionally filtered by document type.
 */
public class GetEditableDocumentsInSpace extends AbstractAction {

	private static final String CLASSNAME = GetEditableDocumentsInSpace.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public GetEditableDocumentsInSpace(RestHandler handler) {
		super(handler);
	}

	/**
	 * Get the editable documents of a space, written to the response
	 */
	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		JSONObject result = new JSONObject();

		TransactionHandle handle = null;
		String strSpaceId = this.getSpaceId();
		// A blank id such as "  " counts as missing, because it is trimmed before its length is
		// checked.
		if (strSpaceId == null || strSpaceId.trim().length() == 0) {
			// spaceID is not provided
			ResponseStatusHelper.setErrorCode(result,
					Messages.getMessage("BCSP2011E", new Object[] { "spaceId" }, getLocale()),
					400);
			return result;
		}
		
		JSONArray types = null;
		
		// With no payload or no properties, types stays null and is passed to the bean as it is.
		JSONObject jsonObj = (JSONObject) inputs.get("payload");
		if (jsonObj != null) {
			JSONObject properties = (JSONObject) jsonObj.get("properties");
			if (properties != null) {
				Object objTypes = properties.get("type");
				// Once properties exist, "type" must be a JSON array: ["a","b"] is accepted, while
				// a single string or a missing key gives a 400.
				if (objTypes instanceof JSONArray){
					types = (JSONArray) objTypes;
				}
				else{
					ResponseStatusHelper.setErrorCode(result,
							Messages.getMessage("BCSP2012E", getLocale()),
							400);
					return result;
				}
			}
		}

		try {
			handle = TransactionManager.begin();

			// write the space's checkpoint documents without read lock to the response
			new DocumentAccessBean().getSpaceCheckpointDocumentsWithoutReadLock(
					strSpaceId,
					getLocale(), 
					getTimezoneOffset(),
					response, 
					types);

			// The handle is cleared only after a successful commit, so the finally block rolls
			// back any failed attempt.
			TransactionManager.commit(handle);
			handle = null;

		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setSQLExceptionStatus(result, ex);
		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder().append("return: ").append(result.toString()).toString());

		return result;
	}
}
