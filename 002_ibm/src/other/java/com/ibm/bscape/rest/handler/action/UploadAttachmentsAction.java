/*
 * Stores uploaded files as attachments of an existing document and records a history entry for
 * them. execute checks that spaceId, parentId and docId are non-blank and that the multipart
 * request carried files. Then, in one transaction, it confirms the document exists, checks edit
 * rights, derives an attachment version number and writes the attachments and the history row.
 * Failures map to 400, 401, 404, SQL or general statuses in the returned object, and the fromDojo
 * query flag is echoed on every path that reaches the end.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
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
 * Action to upload attachments
 */
public class UploadAttachmentsAction extends AbstractAction {

	private static final String CLASSNAME = UploadAttachmentsAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public UploadAttachmentsAction(RestHandler restHandler) {
		super(restHandler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, METHODNAME);
		}
		
		JSONObject result = new JSONObject();
		
		// spaceId comes from getSpaceId, while parentId and docId come from the query string; the
		// first missing or blank one, checked in that order, stops with a 400 naming it.
		String strSpaceId = getSpaceId();
		String parentId = (String)getQueryStringMap().get("parentId");
		String docId = (String)getQueryStringMap().get("docId");
		String strUserDN = (String) inputs.get("userdn");
		String strUserName = (String) inputs.get("userCN");

		if(strSpaceId == null || strSpaceId.trim().length() == 0 ){
			ResponseStatusHelper.setErrorCode(
					result,
					Messages.getMessage("BCSP2011E", new Object[] { "spaceId" }, //$NON-NLS-1$
							getLocale()), 400);
			return result;
		}
		if(parentId == null || parentId.trim().length() == 0 ){
			ResponseStatusHelper.setErrorCode(
					result,
					Messages.getMessage("BCSP2011E", new Object[] { "parentId" }, //$NON-NLS-1$
							getLocale()), 400);
			return result;
		}
		if(docId == null || docId.trim().length() == 0 ){
			ResponseStatusHelper.setErrorCode(
					result,
					Messages.getMessage("BCSP2011E", new Object[] { "docId" }, //$NON-NLS-1$
							getLocale()), 400);
			return result;
		}
		
		Map multipartMap = getParameterMap();
		TransactionHandle txHandle = null;
		HashMap attachmentMap = (HashMap) multipartMap.get("MapFileAttachements");
		// attachmentKey is read from the same multipart parameters and handed unchanged to
		// createAttachments.
		String attachmentKey = (String) multipartMap.get("attachmentKey");
		
		// An empty upload sets a 400 but still falls through to the fromDojo handling below.
		if (attachmentMap == null || attachmentMap.isEmpty()){
			ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2033E", getLocale()), 400);
		}else {
			
			try {
				txHandle = TransactionManager.begin();
				DocumentActivityAccessBean documentActivityBean = new DocumentActivityAccessBean();
				Document docInfo = documentActivityBean.getDocumentInfo(docId);

				// does the document exist
				if (docInfo == null) {
					throw new DocumentNotExistException(Messages.getMessage(
							"BCSP2007E", new Object[] { docId }, getLocale())); //$NON-NLS-1$
				}
				// Whether the document is a bitmap form is decided from the stored document info
				// and passed on to createAttachments.
				boolean isBitmapForm = DocumentUtil.isBitmapFormDocument(docInfo);

				
				// Edit rights are checked after existence, so a missing document reports 404
				// before any access check; the site-admin flag is passed along to the check.
				DocumentSecurityHelper.checkEditACL(docId, strSpaceId, getLocale(), isSiteAdmin());

				// The latest version number is reduced to its major part and offset by 100000; for
				// example, a major part of 3 gives 100003, used for both the attachments and the
				// new history row.
				long versionId = new DocumentHistoryAccessBean()
				.getLastestVersionNumber(docId, false);
				
				// use the major part of the latest version
				versionId = DocumentUtil.getDocMajorVersion(versionId);
			
				AttachmentAccessBean attachmentBean = new AttachmentAccessBean();
				
				JSONArray attachmentsInfo = attachmentBean.createAttachments(strSpaceId, versionId + 100000, docId, parentId, attachmentMap, attachmentKey, isBitmapForm);
				DocumentHistoryAccessBean documentHistoryAccessBean = new DocumentHistoryAccessBean();
				// The history row is written in the same transaction as the attachments, so both
				// are stored together or, after an exception, both are rolled back in finally.
				documentHistoryAccessBean.create(versionId + 100000, docId, null, DateUtil.getCurrentISODate(), 0, strUserDN, strUserName, null, false);
					
				
				TransactionManager.commit(txHandle);
				txHandle = null;
				
				ResponseStatusHelper.setOkResultStatus(
						result,
						200,
						Messages.getMessage("BCSP2032S", getLocale()));
				
				result.put("attachments", attachmentsInfo);
				
				
			} catch (DocumentNotExistException ex) {
				ResponseStatusHelper.setResourceNotFoundStatus(
						result,
						Messages.getMessage("BCSP2007E", //$NON-NLS-1$
								new Object[] { getDocId() }, getLocale()));
			} catch (DocumentAccessException ex) { // throws 401
				ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
			} catch (SQLException ex) {
				ex.printStackTrace();
				if (logger.isLoggable(Level.SEVERE)){
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
				}
				ResponseStatusHelper.setSQLExceptionStatus(result, ex);
			}catch(Exception ex){
				ex.printStackTrace();
				if (logger.isLoggable(Level.SEVERE)){
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
				}
				ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
			}finally {
				if (txHandle != null) {
					TransactionManager.rollback(txHandle);
				}

			}
		}
		// fromDojo is added after both the success and error paths of the transaction, but not
		// after the early 400 returns for missing parameters.
		String fromDojo = (String)getQueryStringMap().get("fromDojo");
		if (fromDojo != null && fromDojo.equals("true")){
			result.put("fromDojo", "true");
		}
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		
		return result;
	}
}
