/*
 * Copies an existing document into a new one. execute validates the request body, then reads the
 * source document named by properties.id in its own transaction. It gives that document fresh keys
 * and the requested name. In a second transaction it copies the attachments and saves the result
 * as a new document under the context's folder, or under its space when no folder is set. The
 * reply holds either a 201 payload with the new id, creation date, owner and PO ids, or an error
 * status chosen by exception type.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.lifecycle.POActionType;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.service.impl.ProjectManager;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContext;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUUIDGenerator;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

public class CopyDocumentAction extends AbstractAction {
	private static final String CLASSNAME = CopyDocumentAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public CopyDocumentAction(RestHandler context) {
		super(context);
	}

	public JSONObject execute(Map parametersMap) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}

		Document newDocument = null;
		JSONObject jo = new JSONObject();
		TransactionHandle txnHandle = null;
		// User identity comes from the incoming parameter map. userDN is passed to both the source
		// read and the save; userCN goes to the save and is returned as owner.
		String userDN = (String) parametersMap.get("userdn");
		String userCN = (String) parametersMap.get("userCN");
		String id = null;
		try {
			// Validation, including the V3 access check, runs before any transaction starts.
			JSONObject joProperties = validateRequest(parametersMap);
			
			ApplicationContext context = ApplicationContextFactory.getInstance().getAppContext();
			String parentID = context.getSpaceId();
			String parentType = "space";
			// A folder id in the context overrides the space as parent: with folder f1 set, the
			// copy is saved with parentID f1 and parentType "folder".
			String folderID = ApplicationContextFactory.getInstance().getAppContext().getFolderId();
			if (folderID != null) {
				parentID = folderID;
				parentType = "folder";
			}
			String orgDN = context.getOrgDN();
			// properties.id names the source document, not the copy; it is also the id shown in
			// the not-found message.
			id = (String) joProperties.get("id");
			String name = (String) joProperties.get("name");

			// getNewDocument returns the object it read, after DocumentUUIDGenerator.replaceKeys
			// has run on it; here only the name, org DN and lock fields change.
			newDocument = (Document) getNewDocument(id, userDN);

			((Document) newDocument).setName(name);

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "execute", "start to create document: " + newDocument.getUUID());
			}
			((Document) newDocument).setOrgDN(orgDN);
			// Begin transaction
			txnHandle = TransactionManager.begin();
			((Document) newDocument).getActivity().setLockedByDN(null);
			((Document) newDocument).getActivity().setLockedByName(null);
			// Runs after the keys were replaced, so each attachment copy is filed under the new
			// document and node UUIDs. It runs inside the transaction begun above, before the
			// save.
			copyAttachments(newDocument, context.getSpaceId());
			// Put request context in parametersMap

			parametersMap.put("HTTP_REQUEST", this.request);
			parametersMap.put("HTTP_RESPONSE", this.response);
			parametersMap.put("timezoneoffset", new Integer(this.getTimezoneOffset()));
			parametersMap.put("IS_SITE_ADMIN", new Boolean(this.isSiteAdmin()));
			parametersMap.put("LOCALE", this.getLocale());

           // With wle.integration.enable set to true, the document XML is built with the same
           // 100000L value that copyAttachments writes as version id, and is passed under DOC_XML
           // when not null.
           if((null != BScapeServerApp.getConfiguration("wle.integration.enable")) && ((Boolean.parseBoolean(BScapeServerApp.getConfiguration("wle.integration.enable"))))) {
            byte[] xml = DocumentUtil.getDocXML(newDocument, 100000L, parametersMap);
            if(xml != null){
            	parametersMap.put("DOC_XML", xml);
            }        
           }
           ApplicationContextFactory.getInstance().getAppContext().setPoAction(POActionType.Copied);

            // Saved as "NEW_DOCUMENT" through the generic handler for the document's element type,
            // using the source space id and the parent chosen above.
            DocumentProviderFactory.getInstance().getGenericDocHandler("generic",newDocument.getElementType()).saveDocument(parametersMap, (Document) newDocument, context.getSpaceId(), userDN, userCN, parentID, parentType, orgDN,
			    0L, this.getLocale(), "NEW_DOCUMENT");

			// Clearing txnHandle after commit keeps the finally block from rolling back a
			// committed transaction.
			TransactionManager.commit(txnHandle);
			parametersMap.remove("DOC_XML");
			txnHandle = null;

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "execute", "finish creating document: " + newDocument.getUUID());
			}

			JSONObject payload = new JSONObject();
			// The payload reports 201 and carries the new UUID, not the source id.
			ResponseStatusHelper.setOkResultStatus(payload, 201, Messages.getMessage("BCSP2071S", this.getLocale()));

			payload.put("creationDate", DateUtil.getLocalizedDateTime(newDocument.getActivity().getCreationDate(), this.getLocale(), this.getTimezoneOffset()));
			payload.put("creationDateLong", DateUtil.getTime(newDocument.getActivity().getCreationDate()));
			payload.put("owner", userCN);
			payload.put("id", ((Document) newDocument).getUUID());
			payload.put("poId", ApplicationContextFactory.getInstance().getAppContext().getPoId());
			payload.put("poVersionId", ApplicationContextFactory.getInstance().getAppContext().getPoVersionId());
			jo.put("payload", payload);
		} catch (DataAccessException e) {
			// Error mapping: data or document access errors give 401, bad format or request gives
			// 400, a missing source gives not-found naming the requested id, and duplicate keys
			// give 500. Anything else gets the general status.
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCode(jo, e.getMessage(), 401);
		} catch (InvalidDataFormatException e) {
			ResponseStatusHelper.setErrorCode(jo, e.getMessage(), 400);
		} catch (DocumentNotExistException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}
			ResponseStatusHelper.setResourceNotFoundStatus(jo, Messages.getMessage("BCSP2007E", new Object[] { id }, this.getLocale()));
		} catch (DocumentAccessException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCode(jo, e.getMessage(), 401);
		} catch (InvalidRequestException e) {
			ResponseStatusHelper.setErrorCode(jo, e.getMessage(), 400);
		} catch (DuplicateKeyException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}
			// The exception message is split on ": " to form the message arguments, so "key:
			// value" yields the arguments key and value.
			ResponseStatusHelper.setErrorCode(jo, Messages.getMessage("BCSP2038E", e.getMessage().split(": "), this.getLocale()), 500);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}
			e.printStackTrace();
			ResponseStatusHelper.setGeneralThrowableStatus(jo, e);
		} finally {
			// txnHandle is non-null only when a failure came after begin and before commit, and
			// only that transaction is rolled back here.
			if (txnHandle != null) {
				TransactionManager.rollback(txnHandle);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + jo.toString());
		}
		return jo;
	}

	/**
	 * Reads the document by id in this action's space inside its own transaction and commits on
	 * success; any exception rolls it back and propagates. Its parameter map holds only the
	 * request, response and timezone offset.
	 */
	public IDocument getExistingDocument(String newDocId, String userDn) throws RollbackException, BScapeException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getExistingDocument", "get existing document content: " + newDocId + " space: " + this.getSpaceId());
		}

		TransactionHandle txnHandle = null;
		Document doc = null;
		try {

			txnHandle = TransactionManager.begin();
			Map parametersMap = new HashMap();
			parametersMap.put("HTTP_REQUEST", this.request);
			parametersMap.put("HTTP_RESPONSE", this.response);
			parametersMap.put("timezoneoffset", new Integer(this.getTimezoneOffset()));

			doc = (Document) DocumentProviderFactory.getInstance().getDefaultGenericDocHandler().readDocument(parametersMap, newDocId, this.getSpaceId(), userDn, 0L,
					this.getLocale(), this.isSiteAdmin());

			TransactionManager.commit(txnHandle);
			txnHandle = null;
		} finally {
			if (txnHandle != null)
				TransactionManager.rollback(txnHandle);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getExistingDocument");
		}
		return doc;
	}

	/**
	 * Returns the object read by getExistingDocument after replaceKeys has run on it, so the
	 * caller gets the source content under replaced keys.
	 */
	private IDocument getNewDocument(String newDocId, String userDn) throws RollbackException, BScapeException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getNewDocument", "get existing document content: " + newDocId + " space: " + this.getSpaceId());
		}
		IDocument sourceDoc = getExistingDocument(newDocId, userDn);
		// it's the new one and UUIDs should be replaced
		DocumentUUIDGenerator.replaceKeys(sourceDoc);

		return sourceDoc;
	}

	/**
	 * Copies the document's own attachments with the document UUID as parent, then each node's
	 * with that node's UUID. getAttachments and getNodes must return ArrayList instances for these
	 * casts.
	 */
	private void copyAttachments(IDocument newDoc, String srcSpaceId) throws SQLException {
		copyAttachments((ArrayList<IAttachment>) newDoc.getAttachments(), newDoc.getUUID(), newDoc.getUUID(), srcSpaceId);
		ArrayList<INode> nodes = (ArrayList<INode>) newDoc.getNodes();
		for (int i = 0; i < nodes.size(); i++) {
			INode node = nodes.get(i);
			copyAttachments((ArrayList<IAttachment>) node.getAttachments(), newDoc.getUUID(), node.getUUID(), srcSpaceId);
		}
	}

	private void copyAttachments(ArrayList<IAttachment> attachments, String newDocId, String parentId, String srcSpaceId) throws SQLException {
		AttachmentAccessBean attBean = new AttachmentAccessBean();
		for (int i = 0; i < attachments.size(); i++) {
			IAttachment att = attachments.get(i);
			// Each row is copied from its stored version in the source space. The in-memory
			// version id is then set to 100000L, the value also passed to getDocXML.
			attBean.copyAttachment(att.getField1(), att.getUUID(), newDocId, parentId, att.getVersionId(), srcSpaceId);
		    att.setVersionId(100000L);
		}
	}
	
	/**
	 * Requires a payload object holding a properties object, and calls getMandatoryProperty for id
	 * and name. V3 calls then check project id, branch id and edit access, while other calls only
	 * need a space id in the context. A folder id, when present, is validated for both kinds.
	 * Returns the properties object for execute to read.
	 */
	private JSONObject validateRequest(Map parametersMap) throws BScapeException{
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "validateRequest");
		}
		
		
		JSONObject joProperties = null;
		JSONObject rqBodyJSON = (JSONObject) parametersMap.get("payload");
		if(rqBodyJSON == null) throw new InvalidDataFormatException(Messages.getMessage("BCSP2010E", this.getLocale()));
		joProperties = (JSONObject) rqBodyJSON.get("properties");
		if(joProperties == null) throw new InvalidDataFormatException(Messages.getMessage("BCSP2019E", new Object[]{"properties"}, this.getLocale()));
		JSON2JavaBeanHelper.getMandatoryProperty(joProperties, "id");
		JSON2JavaBeanHelper.getMandatoryProperty(joProperties, "name");
		ApplicationContext context = ApplicationContextFactory.getInstance().getAppContext();
			//Validate for V3 call
			if(ApplicationContextFactory.getInstance().isV3()){
					ProjectManager.validateProjectId(context.getProjectId());
					ProjectManager.validateBranchId(context.getBranchId());
					ProjectManager.checkEditAccess(context.getProjectId());
			}
			else {
				if( context.getSpaceId() == null) throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[]{"spaceId"}, this.getLocale()));
			}
			
			String folderID = context.getFolderId();
			if(folderID != null){
				ProjectManager.validateFolderId(folderID);
			}
		return joProperties;
		
	}

}
