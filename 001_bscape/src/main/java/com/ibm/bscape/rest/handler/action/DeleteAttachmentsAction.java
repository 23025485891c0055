/*
 * Deletes a chosen set of attachments from a document inside one transaction and reports the
 * outcome as a JSON status object. execute reads the document ID from the query string, the user
 * from the props map and the attachment IDs from payload.properties.attachmentIds. It then checks
 * edit rights and the share-edit lock, confirms every requested ID belongs to the document,
 * deletes the attachments and writes a history row. Failures become a 404, a 401 or a general
 * error status, and the finally block rolls back any transaction left uncommitted.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.model.IAttachment;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteAttachmentsAction extends AbstractAction {
	private static final String CLASSNAME = DeleteAttachmentsAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME,((String) null));

	public DeleteAttachmentsAction(RestHandler rh) {
		super(rh);
	}

	@SuppressWarnings("rawtypes")
	public JSONObject execute(Map props) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}
		JSONObject result = new JSONObject();
		JSONArray attachmentIds = null;
		String spaceId = getSpaceId();
		String strDocId = (String) getQueryStringMap().get("docId");
		String userDN = (String) props.get("userdn");
		String userCN = (String) props.get("userCN");
		JSONObject payload = (JSONObject)props.get("payload");
		if(payload!=null){
			JSONObject properties = (JSONObject) payload.get("properties");
			if (properties != null) {
				attachmentIds = (JSONArray) properties.get("attachmentIds");
			}
		}
		boolean allowShareEdit = allowShareEdit();
		if(attachmentIds!=null && attachmentIds.size()>0){
			TransactionHandle th = null;
			try {
				// Begun before the lookups so that the sync update, the deletion and the history
				// row commit or roll back together.
				th = TransactionManager.begin();
		        Document docAccessBean = new DocumentActivityAccessBean().getDocumentInfo(strDocId);
		        if(docAccessBean==null){
		        	throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[]{strDocId}, locale));
		        }else{
			        DocumentSecurityHelper.checkEditACL(strDocId, spaceId, getLocale(), isSiteAdmin());
			        DocumentAccessBean docBean = new DocumentAccessBean();
			        // In share-edit mode any current lock holder blocks the delete, and the 401
			        // message names that holder; otherwise the user must pass canUpdateDocument.
			        if (allowShareEdit) {
						if (docAccessBean.getActivity().getLockedByDN() != null) {
							throw new DocumentAccessException(Messages.getMessage("BCSP4037E", new Object[] {docAccessBean.getActivity().getLockedByName()}, getLocale()));
						}
					} else {
						if(!docBean.canUpdateDocument(strDocId, userDN)){
							throw new DocumentAccessException(Messages.getMessage("BCSP2052E", new Object[]{userCN}, getLocale()));
						}
					}
		        	//update document synchronization
			        new DocumentSyncAccessBean().syncDocUpdate(strDocId, userDN, userCN, null,getSpaceId());
			        
			        // The major version derived from the latest history version number scopes both
			        // the attachment lookup and the deletion below.
			        long docMajorValue = DocumentUtil.getDocMajorVersion(new DocumentHistoryAccessBean().getLastestVersionNumber(strDocId,false));
					AttachmentAccessBean attBean = new AttachmentAccessBean();
					// only attachments of this document, on the document or any of its parts, are deleted
					List<IAttachment> docAttachments = new ArrayList<IAttachment>(attBean.getAllAttachmentsInDoc(docAccessBean, docMajorValue));
					// Attachments from the document's attachment map are added as well, so an ID
					// counts as valid if it appears in either source.
					for (Vector<IAttachment> partAttachments : docAccessBean.getAttachmentsMap().values()) {
						docAttachments.addAll(partAttachments);
					}
					List<String> docAttachmentIds = new ArrayList<String>();
					for (IAttachment attachment : docAttachments) {
						docAttachmentIds.add(attachment.getUUID());
					}
					// containsAll compares by equals, so every requested entry must equal one of
					// these UUID strings; with a document holding A and B, the request [A, C]
					// fails with 404 and nothing is deleted, while [A, A] passes.
					if (!docAttachmentIds.containsAll(attachmentIds)) {
						throw new DocumentNotExistException(Messages.getMessage("BCSP2073E", getLocale()));
					}
					attBean.deleteAttachments(attachmentIds, docMajorValue);
					// The new history row's version is the major value plus 100000, so major 3
					// gives 100003; the row is stamped with the current ISO date and the user.
					DocumentHistoryAccessBean historyBean = new DocumentHistoryAccessBean();
					// record the attachment deletion in the history
					historyBean.create(docMajorValue + 100000, strDocId, null, DateUtil.getCurrentISODate(), 0, userDN, userCN, null, false);

				    if (allowShareEdit) {
				      //update user last update
				      new DocEditorsAccessBean().updateLastUpdate(strDocId, userDN, userCN, getSpaceId());
				    }
					TransactionManager.commit(th);
					// Clearing the handle after commit stops the finally block from rolling back
					// work that is already committed.
					th = null;

					ResponseStatusHelper.setOkResultStatus(result, 200, Messages.getMessage("BCSP2072S", getLocale()));
		        }
			}catch(DocumentNotExistException dnee){
				// Unknown documents and attachment IDs outside the document both map to 404;
				// because th is still set here, finally rolls everything back.
				ResponseStatusHelper.setErrorCode(result, dnee.getMessage(), 404);
			}catch(DocumentAccessException dae){
				// Lock and permission failures map to 401.
				ResponseStatusHelper.setErrorCode(result, dae.getMessage(), 401);
			} catch (Exception e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "execute",e.getMessage());
				}
				ResponseStatusHelper.setGeneralThrowableStatus(result,e);
			} finally {
				if (th != null) {
					TransactionManager.rollback(th);
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
		}
		return result;
	}
}
