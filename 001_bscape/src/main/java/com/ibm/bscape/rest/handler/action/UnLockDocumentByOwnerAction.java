/*
 * Lets a document's owner, or a site admin, release the lock on a document. Before the lock is
 * released, a checkpoint is saved on behalf of the user who holds it. execute reads the caller and
 * an optional checkpoint name, checks ownership, and calls unLockDocument inside one transaction.
 * unLockDocument reports its outcome as one of the integer codes below. A failed unlock is turned
 * into a DocumentLockException so that the transaction is rolled back and the caller gets a 409
 * response.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class UnLockDocumentByOwnerAction extends AbstractAction {

	private static final String CLASSNAME = UnLockDocumentByOwnerAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Outcome codes of unLockDocument; only OK and FAILED are checked by execute, while NOT_EXIST
	 * leaves a not-found status already written to the response.
	 */
	public static int DOCUMENT_NOT_EXIST = 0;

	public static int DOCUMENT_LOCK_OR_UNLOCK_OK = 1;

	public static int DOCUMENT_LOCK_OR_UNLOCK_FAILED = 2;

	public static int DOCUMENT_LOCK_OR_UNLOCK_DENIED = 3;

	public UnLockDocumentByOwnerAction() {
	}

	public UnLockDocumentByOwnerAction(RestHandler handler) {
		super(handler);
	}

	/*
	 * @see com.ibm.bscape.rest.handler.action.AbstractAction#execute(java.util.Map)
	 */
	public JSONObject execute(Map inputMap) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");

		JSONObject responseJSON = new JSONObject();
		String strUserDN = null;
		boolean isAdmin = false;
		TransactionHandle tranHandle = null;

		JSONObject checkpoint = null;
		JSONObject payload = null;
		String checkpointName = null;
		
		strUserDN = (String) inputMap.get("userdn");
		
		// Only the exact string "true" grants admin rights for the ownership check.
		String siteAdmin = (String) inputMap.get("siteAdmin");
		// check if siteAdmin
		if (siteAdmin.equals("true")) {
			isAdmin = true;
		}


		payload = (JSONObject) inputMap.get("payload");
		if (payload != null) {
			checkpoint = (JSONObject) payload.get("checkpoint");
		}
		// The checkpoint name is optional and stays null when the payload, its checkpoint object
		// or the name is absent.
		if (checkpoint != null) {
			checkpointName = (String) checkpoint.get("name");
		}
		String docId = this.getDocId();

		try {
			tranHandle = TransactionManager.begin();
			// check if the changes are by the owner
			DocumentSecurityHelper.checkDocOwner(strUserDN, this.getDocId(), this.getLocale(), isAdmin);
			// unlock the doc
			int status = unLockDocument(responseJSON, checkpointName, docId,this.getLocale());
			// Throwing here routes the failure to the lock handler below and leaves the handle
			// set, so finally rolls the transaction back.
			if (status == DOCUMENT_LOCK_OR_UNLOCK_FAILED) {
				throw new DocumentLockException(Messages.getMessage("BCSP2039E", this.getLocale()));
			}
			TransactionManager.commit(tranHandle);
			tranHandle = null;
			// For DOCUMENT_NOT_EXIST the transaction is still committed, but the response keeps
			// the not-found status set by unLockDocument instead of the success message.
			if (status == DOCUMENT_LOCK_OR_UNLOCK_OK) {
				String strMsg = Messages.getMessage("BCSP2045S", this.getLocale());
				ResponseStatusHelper.setOkResultStatus(responseJSON, HttpServletResponse.SC_OK, strMsg);
			}

		}

		catch (DocumentAccessException ex) {
			ResponseStatusHelper.setErrorCode(responseJSON, ex.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
		}

		catch (DocumentLockException de) {
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "execute", de.getMessage());
			// The 409 response carries the message under "Error", and, when the exception names a
			// holder, a lockedby entry under additionErrorInfo.
			responseJSON.put("status", HttpServletResponse.SC_CONFLICT);
			responseJSON.put("Error", de.getMessage());
			if (de.getLockedBy() != null) {
				JSONObject lockInfo = new JSONObject();
				lockInfo.put("lockedby", de.getLockedBy());
				responseJSON.put("additionErrorInfo", lockInfo);
			}

		} catch (Exception e) {

			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}

			ResponseStatusHelper.setGeneralThrowableStatus(responseJSON, e);
		}

		finally {
			if (tranHandle != null)
				TransactionManager.rollback(tranHandle);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + responseJSON.toString());
		}

		return responseJSON;
	}

	/*
	 * Unlock the document by owner
	 */
	private int unLockDocument(JSONObject responseJSON, String checkPointName, String docID, Locale locale)
			throws SQLException, DocumentLockException, DocumentAccessException, IOException, DuplicateKeyException,
			RemoteRestCallException, DocumentNotExistException, ClassNotFoundException, IllegalAccessException,
			InstantiationException, BScapeException {
		// Every branch overwrites this initial value, so it is never returned as it stands.
		int retStatus = DOCUMENT_LOCK_OR_UNLOCK_OK;
		boolean status = false;
		Member m;
		DocumentAccessBean docAccessBean = new DocumentAccessBean();
		// The returned Member identifies who holds the lock on the document; null means no
		// document row was found for the id.
		m = docAccessBean.lockDocumentRow(docID, false, true, locale);
		if (m == null) { // Document not exist
			String strMsg = Messages.getMessage("BCSP2007E", new Object[] { docID }, locale);
			ResponseStatusHelper.setResourceNotFoundStatus(responseJSON, strMsg);
			retStatus = DOCUMENT_NOT_EXIST;
		} else {
			// A document row without a lock holder cannot be unlocked, and the exception
			// propagates to execute, which answers with a 409.
			if (m.getMember_dn() == null) {
				String strMsg = Messages.getMessage("BCSP2039E", locale);
				throw new DocumentLockException(strMsg);
			}

			IDocument doc = new DocumentActivityAccessBean().getDocumentInfo(this.getDocId());
			// create the generic checkpoint
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("timezoneoffset", new Integer(getTimezoneOffset()));
			params.put("IS_SITE_ADMIN", this.isSiteAdmin());
			params.put("LOCALE", this.getLocale());
			params.put("document", doc);
			// The checkpoint is created under the lock holder's DN, not the caller's. The generic
			// handler is chosen by the document's element type, and the request's timezone offset,
			// admin flag, locale and document are passed to it.
			DocumentProviderFactory.getInstance()
					.getGenericDocHandler("generic",
							doc.getElementType())
					.createCheckpoint(params, this.getDocId(), this.getSpaceId(), m.getMember_dn(), null, locale,
							isSiteAdmin(), checkPointName);

			// This lock update runs only after the checkpoint has been created; a false result
			// becomes DOCUMENT_LOCK_OR_UNLOCK_FAILED.
			status = docAccessBean.updateDocumentLock(docID, m.getMember_dn(), null, false, null);
			if (status) {
				retStatus = DOCUMENT_LOCK_OR_UNLOCK_OK;
			} else {
				retStatus = DOCUMENT_LOCK_OR_UNLOCK_FAILED;
			}

		}
		return retStatus;
	}

}
