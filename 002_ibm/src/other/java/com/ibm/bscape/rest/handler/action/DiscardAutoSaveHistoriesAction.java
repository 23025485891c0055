/*
 * Discards a document's autosaved history newer than its last published version, inside one
 * transaction, and returns a JSON payload saying whether there was any. execute looks up the
 * document, checks the edit ACL, then applies one of two access checks chosen by allowShareEdit.
 * If the newest history version exceeds the published one, it may end a turboform session and then
 * calls autosaveDiscard. Commit happens only on success; caught exceptions become error statuses
 * and the finally block rolls back any uncommitted transaction.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSyncAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * This Action is used to discard Autosave history made by current user
 *
 */
public class DiscardAutoSaveHistoriesAction extends CreateCheckpointAction {

	/**
	 * Used as the source class name in every logging call below.
	 */
	private static final String CLASSNAME = DiscardAutoSaveHistoriesAction.class
			.getName();
	/**
	 * the logger...
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * constructor
	 * @param restHandler
	 */
	public DiscardAutoSaveHistoriesAction(RestHandler restHandler) {
		super(restHandler);
	}

	/**
	 * Discard autosave history made by current user
	 */
	@Override
	public JSONObject execute(Map parms) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");

		JSONObject returnJSON = new JSONObject();
		String userdn = (String) parms.get("userdn");
		String userCN = (String) parms.get("userCN");

		// A non-null accessId means a turboform session must be ended before the discard.
		String strTurboformAccessId = getQueryStringMap().get("accessId");
		// Decides both which access check runs and whether doc sync and editor records are
		// updated.
		boolean isTransactional = allowShareEdit();
		
		TransactionHandle txHandle = null;

		String message = "Discard change successfully.";
		try {
			txHandle = TransactionManager.begin();
			DocumentActivityAccessBean docActivityBean = new DocumentActivityAccessBean();
			
			Document docInfo = docActivityBean.getDocumentInfo(getDocId());
			// A missing document raises DocumentNotExistException, which the catch below turns
			// into a 404 status.
			if (docInfo == null) {
				throw new DocumentNotExistException(Messages.getMessage(
						"BCSP2007E", new Object[] { getDocId() }, locale));
			}
			
			DocumentSecurityHelper
			.checkEditACL(getDocId(), getSpaceId(), getLocale(), isSiteAdmin());
			
			DocumentAccessBean docAB = new DocumentAccessBean();
			if (isTransactional) {
				// In shared-edit mode any lock blocks the discard, whoever holds it, because the
				// check only tests for a non-null lock owner.
				if (docInfo.getActivity().getLockedByDN() != null) {
					throw new DocumentAccessException(Messages.getMessage(
							"BCSP4037E", new Object[] { docInfo
									.getActivity().getLockedByName() }, getLocale()));
				}

				// update doc sync first
				DocumentSyncAccessBean documentSyncBean = new DocumentSyncAccessBean();
				documentSyncBean.syncDocUpdate(getDocId(), userdn, userCN, null, getSpaceId());
			} else {
				// make sure that this user can update this doc. that's all.
				if (!docAB.canUpdateDocument(getDocId(), userdn)) {
					throw new DocumentAccessException(
							Messages.getMessage("BCSP2052E",
									new Object[] { userCN }, getLocale()));
				}
			}
			DocumentHistoryAccessBean hisAB = new DocumentHistoryAccessBean();
			// get published version
			DocumentHistory publishedHis = hisAB.getLastestHistory(getDocId(), true);
			
			// get the latest history
			DocumentHistory latestHis = hisAB.getLastestHistory(getDocId(), false);
			
			JSONObject ret = new JSONObject();
			// Autosaves exist only when the latest version is numerically above the published one.
			// For example, published 2 and latest 3 discards, while equal versions leave data
			// untouched and report false.
			if (latestHis.getVersion() > publishedHis.getVersion()) {
				boolean removeSession = false;
				if (strTurboformAccessId != null) {
					try {
						// A failure here is logged and swallowed, so the discard still runs;
						// removeSession becomes true whenever an accessId was given.
						DocumentUtil.endTurboFormSession(strTurboformAccessId, request, response);
					} catch (Exception e) {
						if (logger.isLoggable(Level.SEVERE)) {
							logger.logp(Level.SEVERE, CLASSNAME, "execute",
									e.getMessage(), e);
						}
					}
					removeSession = true;
				}
				
				// discard down to the next major version after the published one
				long newVersion = DocumentUtil.getNextDocMajorVersion(publishedHis.getVersion());
				// The target version comes from the published version via getNextDocMajorVersion,
				// not from the latest autosave.
				docAB.autosaveDiscard(getDocId(), newVersion, removeSession);
				// The flag is stored as the string "true" or "false", not as a boolean.
				ret.put("hasAutoSave", "true");
			} else {
				ret.put("hasAutoSave", "false");
			}
			
			// update doc editors
			if (isTransactional) {					
				DocEditorsAccessBean editorAB = new DocEditorsAccessBean();
				// Records this user's last update only in shared-edit mode, alongside the earlier
				// sync update.
				editorAB.updateLastUpdate(strDocId, userdn, userCN, getSpaceId());
			}
			
			TransactionManager.commit(txHandle);
			// Clearing the handle after commit keeps the finally block from rolling back committed
			// work.
			txHandle = null;
			ResponseStatusHelper.setOkResultStatus(ret, HttpServletResponse.SC_OK,
					message);
			returnJSON.put("payload", ret);
		} catch (DocumentNotExistException e) {
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "execute",
						"DocumentNotExistException: " + e.getMessage());
			ResponseStatusHelper.setErrorCode(returnJSON, e.getMessage(),
					HttpServletResponse.SC_NOT_FOUND);
		} catch (DocumentAccessException e) {
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "execute",
						"DocumentAccessException: " + e.getMessage());
			// Lock conflicts and missing update rights are reported as 401.
			ResponseStatusHelper.setErrorCode(returnJSON, e.getMessage(),
					HttpServletResponse.SC_UNAUTHORIZED);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(),
						e);
			// Any other failure is logged at SEVERE and mapped to a general error status.
			ResponseStatusHelper.setGeneralThrowableStatus(returnJSON, e);
		} finally {
			// The handle is still set only if an exception occurred after begin, so partial
			// changes are undone.
			if (txHandle != null)
				TransactionManager.rollback(txHandle);
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "execute",
					"return: " + returnJSON.toString());
		return returnJSON;
	}

}
