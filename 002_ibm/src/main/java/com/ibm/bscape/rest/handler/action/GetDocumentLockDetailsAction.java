/*
 * Reports whether one document is locked and, if so, who holds the lock and when it was taken,
 * with the date localized to the caller's locale and timezone offset. Callers who are not site
 * admins must first pass an owner check, and a DocumentAccessException from it becomes a 401
 * status. The lock record is read inside a transaction that is committed before the response
 * status is set. A missing record yields a not-found status; otherwise the payload is returned.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is used to get the locking information for a document
 */
public class GetDocumentLockDetailsAction extends AbstractAction {

	private static final String CLASSNAME = GetDocumentLockDetailsAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public GetDocumentLockDetailsAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * Get the locking information for a document
	 * 
	 */
	@Override
	public JSONObject execute(JSONObject inputs) {		
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME,
					new StringBuilder().append("Get document lock details: ").append(getDocId()).toString());
		
		String strUserDN = (String) inputs.get("userdn");
		// Read once, so the owner check below is skipped entirely for site admins.
		boolean isSiteAdmin = isSiteAdmin();

		JSONObject result = new JSONObject();
		JSONObject payload = null;

		TransactionHandle handle = null;
		try {
			handle = TransactionManager.begin();
			// make sure user is the owner of the document
			
			if (!isSiteAdmin) {
			    DocumentSecurityHelper.checkDocOwner(strUserDN, getDocId(), getLocale(),isSiteAdmin());
			}

			DocumentAccessBean bean = new DocumentAccessBean();
			DocumentActivity docLockInfo = bean.getDocumentLockInfo(getDocId());

			// A null lock record is reported as not found rather than as unlocked.
			if (docLockInfo != null) {

				payload = new JSONObject();

				// construct the payload
				StringBuilder strLocked = new StringBuilder();

				if (docLockInfo != null) {
					// The lock state comes from whether a locker DN is recorded, and the name and
					// date are added only in that case. "locked" is the string "true" or "false",
					// not a JSON boolean.
					if (docLockInfo.getLockedByDN() != null) {
						strLocked.append("true");
						payload.put("locked", strLocked.toString());
						payload.put("userLocked", docLockInfo.getLockedByName());
						payload.put("lockedDate",
								DateUtil.getLocalizedDateTime(docLockInfo.getLockedDate(), getLocale(), getTimezoneOffset()));
					} else {
						strLocked.append("false");
						payload.put("locked", strLocked.toString());
					}
				} else {
					strLocked.append("false");
					payload.put("locked", strLocked.toString());
				}
			}

			TransactionManager.commit(handle);
			handle = null;

			// The status is set only after commit, so a failed commit lands in the catch blocks
			// instead of returning a payload.
			if (payload == null) {
				ResponseStatusHelper.setResourceNotFoundStatus(result,
						Messages.getMessage("BCSP2007E", new Object[] { getDocId() }, getLocale()));
			} else {
				result.put("payload", payload);
			}

		} catch (DocumentAccessException ex) {
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setSQLExceptionStatus(result, ex);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);

		} finally {
			// The handle is still set here only when an exception occurred before the commit
			// completed and cleared it.
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder().append("return: ").append(result.toString())
					.toString());
		}

		return result;

	}

}
