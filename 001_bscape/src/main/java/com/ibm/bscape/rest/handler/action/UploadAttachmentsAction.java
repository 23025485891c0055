/*
 * Adds uploaded files as attachments to an existing document and records a new history version for
 * them. execute first checks spaceId, parentId and docId. In one transaction it then looks up the
 * document and checks the edit ACL. Next it checks either the document lock, in shared-edit mode,
 * or the caller's update rights, and records a sync update. It then creates the attachments and a
 * history row under one shared version number and commits. Failures map to not-found, 401, SQL or
 * general statuses and roll back in finally.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSyncAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Upload attachments to a doc.
 * 
 */
public class UploadAttachmentsAction extends AbstractAction {

	private static final String CLASSNAME = UploadAttachmentsAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public UploadAttachmentsAction(RestHandler handler) {
		super(handler);
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public JSONObject execute(Map dataMap) {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}

		JSONObject result = new JSONObject();

		String spaceId = getSpaceId();
		String folderId = (String) getQueryStringMap().get("parentId");
		String docId = (String) getQueryStringMap().get("docId");
		String userdn = (String) dataMap.get("userdn");
		String usercn = (String) dataMap.get("userCN");

		// Each required value that is null or only whitespace gives a 400 and returns before any
		// transaction opens.
		if (spaceId == null || spaceId.trim().length() == 0) {
			ResponseStatusHelper.setErrorCode(result,
					Messages.getMessage("BCSP2011E",
							new Object[] { "spaceId" }, getLocale()), 400);
			return result;

		}

		if (folderId == null || folderId.trim().length() == 0) {
			ResponseStatusHelper.setErrorCode(result,
					Messages.getMessage("BCSP2011E",
							new Object[] { "parentId" }, getLocale()), 400);
			return result;

		}

		if (docId == null || docId.trim().length() == 0) {
			ResponseStatusHelper.setErrorCode(result,
					Messages.getMessage("BCSP2011E", new Object[] { "docId" },
							getLocale()), 400);
			return result;
		}

		// The share-edit setting decides which access check applies and whether the editor's
		// last-update record is touched.
		boolean isShareEdit = allowShareEdit();

		Map paramsMap = getParameterMap();

		TransactionHandle txnHandler = null;

		// A missing or empty attachment map gives a 400 BCSP2033E without opening a transaction.
		HashMap attachments = (HashMap) paramsMap.get("MapFileAttachements");
		String attachmentKey = (String) paramsMap.get("attachmentKey");
		if (attachments != null && attachments.isEmpty() == false) {
			try {
				txnHandler = TransactionManager.begin();
				// confirm the incoming document id is valid first
				DocumentActivityAccessBean documentDAB = new DocumentActivityAccessBean();
				// A null document is turned into DocumentNotExistException below, which ends in a
				// not-found status.
				Document doc = documentDAB.getDocumentInfo(docId);
				if (doc != null) {
					boolean isFormsBitMapDoc = DocumentUtil
							.isBitmapFormDocument(doc);
					// The edit ACL check runs in both modes, before the mode-specific check.
					DocumentSecurityHelper.checkEditACL(docId, spaceId,
							getLocale(), isSiteAdmin());

					DocumentAccessBean docBean = new DocumentAccessBean();
					if (isShareEdit == true) {

						// In shared-edit mode any lock on the document blocks the upload,
						// including a lock held by the caller, and the message names the lock
						// holder.
						String lockedDN = doc.getActivity().getLockedByDN();
						if (lockedDN != null) {
							throw new DocumentAccessException(
									Messages.getMessage(
											"BCSP4037E",
											new Object[] { doc.getActivity()
													.getLockedByName() },
											getLocale()));
						}
					} else {
						// Outside shared-edit mode the caller must be allowed to update the
						// document; the message names the caller's CN.
						if (docBean.canUpdateDocument(docId, userdn) == false) {
							throw new DocumentAccessException(
									Messages.getMessage("BCSP2052E",
											new Object[] { usercn },
											getLocale()));
						}
					}

					DocumentSyncAccessBean documentSyncDAB = new DocumentSyncAccessBean();
					documentSyncDAB.syncDocUpdate(docId, userdn, usercn, null,
							getSpaceId());

					DocumentHistoryAccessBean documentHistoryDAB = new DocumentHistoryAccessBean();
					long currentVer = documentHistoryDAB
							.getLastestVersionNumber(docId, false);
					// The new version is the major version of the latest history entry plus
					// 100000, so if getDocMajorVersion returns 300000, the attachments and the
					// history row both get 400000.
					long version = DocumentUtil.getDocMajorVersion(currentVer);
					version = version + 100000L;
					AttachmentAccessBean attachmentDAB = new AttachmentAccessBean();

					// The array returned here is the "attachments" value in a successful response.
					JSONArray attArray = attachmentDAB.createAttachments(
							spaceId, version, docId, folderId, attachments,
							attachmentKey, isFormsBitMapDoc);

					documentHistoryDAB.create(version, docId, null,
							DateUtil.getCurrentISODate(), 0, userdn, usercn, null,
							false);

					if (isShareEdit == true) {

						DocEditorsAccessBean DocumentEditorsDAB = new DocEditorsAccessBean();
						DocumentEditorsDAB.updateLastUpdate(docId, userdn,
								usercn, getSpaceId());
					}
					// The handle is cleared after commit so the finally block does not roll it
					// back.
					TransactionManager.commit(txnHandler);
					txnHandler = null;
					ResponseStatusHelper.setOkResultStatus(result,
							200,
							Messages.getMessage("BCSP2032S", getLocale()));

					result.put("attachments", attArray);
				} else {
					throw new DocumentNotExistException(Messages.getMessage(
							"BCSP2007E", new Object[] { docId }, getLocale()));

				}
			} catch (DocumentNotExistException e) {

				// The not-found message is rebuilt from docId instead of being taken from the
				// exception.
				ResponseStatusHelper.setResourceNotFoundStatus(result,
						Messages.getMessage("BCSP2007E",
								new Object[] { docId }, getLocale()));

			} catch (DocumentAccessException e) {
				// Lock and permission failures are reported as 401 with the exception's message
				// text.
				ResponseStatusHelper.setErrorCode(result, e.getMessage(),
						401);
			} catch (SQLException e) {
				e.printStackTrace();
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "execute",
							e.getMessage());
				}

				ResponseStatusHelper.setSQLExceptionStatus(result, e);
			} catch (Exception e) {
				e.printStackTrace();
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "execute",
							e.getMessage());
				}
				ResponseStatusHelper.setGeneralThrowableStatus(result, e);

			} finally {

				// Every exception path leaves the handle set, so the transaction is rolled back
				// here.
				if (txnHandler != null) {
					TransactionManager.rollback(txnHandler);

				}
			}

		} else {
			ResponseStatusHelper.setErrorCode(result,
					Messages.getMessage("BCSP2033E", getLocale()), 400);
		}

		// fromDojo is echoed on success and on error results from this point on, but not on the
		// early validation returns above.
		String fromDojo = (String) getQueryStringMap().get("fromDojo");
		if ((fromDojo != null) && (fromDojo.equals("true"))) {
			result.put("fromDojo", "true");
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
		}

		return result;
	}

}
