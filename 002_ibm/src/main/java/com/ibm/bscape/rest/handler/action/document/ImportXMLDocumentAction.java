/*
 * Reads an XML document from the request payload and unmarshals it through JAXB into a
 * DocumentType. It converts that into the generic Document model and stores it under the space, or
 * under a folder when a valid folderId query parameter is given. The lock field in the XML works
 * only as a flag: the value "true" gives the lock to the requesting user with the current date,
 * and any other value clears the lock. Creation runs in one transaction that the finally block
 * rolls back unless commit has run. Errors go to the response as 400 for bad requests and 500 for
 * duplicate keys or anything else; success sets 201.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.XML2GenericModelHelper;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.CreateDocumentAction;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.bscape.xsd.objects.DocumentType;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONObject;

import java.io.StringReader;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

public class ImportXMLDocumentAction extends CreateDocumentAction {

	private static final String CLASSNAME = ImportXMLDocumentAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Default constructor
	 */
	public ImportXMLDocumentAction() {
		super();
	}

	/**
	 * Construct an action for the given handler
	 * 
	 * @param handler
	 */
	public ImportXMLDocumentAction(RestHandler handler) {
		super(handler);
	}

	/*
	 * Imports a document from the XML payload; the outcome is written to the
	 * response status.
	 * 
	 * @param inputs a hashmap containing input parameters
	 */
	public String handle(HashMap<String, Object> inputs) {
		final String METHODNAME = "execute";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		String result = null;
		TransactionHandle handle = null;

		String strUserDN = (String) inputs.get("userdn");
		String strUserName = (String) inputs.get("userCN");

		try {

			String strSpaceId = (String) inputs.get("spaceId");
			if (strSpaceId == null) {
				throw new InvalidRequestException(
						Messages.getMessage("BCSP2011E",
								new Object[] { "spaceId" }, getLocale()));
			}

			String strOrgDN = (String) inputs.get("org_dn");
			// The document goes under the space by default; a valid folderId below replaces both
			// the parent id and the parent type.
			String parentId = strSpaceId;
			String parentType = "space";
			
			HashMap<String, String> parameters = getQueryStringMap();
			String strFolderId = null;
			if (parameters.containsKey("folderId")) {
				strFolderId = parameters.get("folderId");
				// The folder is checked before anything is parsed, so an unknown folderId ends the
				// request with a 400 carrying BCSP2026E.
				boolean rc = new FolderAccessBean().isFolderIdValid(strFolderId);
				if (!rc){
					throw new InvalidRequestException(
							Messages.getMessage("BCSP2026E",
									new Object[] { strFolderId }, getLocale()));					
				}
				parentId = strFolderId;
				parentType = "folder";
			}

			
			String strPayload = (String) inputs.get("payload");
			if (strPayload == null) {
				throw new InvalidRequestException(
						Messages.getMessage("BCSP2010E", getLocale()));
			}

			Document document = null;
			try {
				StringReader reader = new StringReader(strPayload);
				Unmarshaller unmarshaller = JAXBHelper.getInstance()
						.getUnmarshaller(JAXBHelper.BLW_BASE_XML_PACKAGE);
				@SuppressWarnings("unchecked")
				JAXBElement<DocumentType> obj = (JAXBElement<DocumentType>) unmarshaller
						.unmarshal(reader);
				DocumentType map = obj.getValue();
				document = XML2GenericModelHelper.transferDocument(map);
			} catch (Exception ex) {
				throw new InvalidRequestException(
						Messages.getMessage("BCSP2012E", getLocale()));
			}

			if (document != null) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
							"start to create document: " + document.getUUID());
				}

				document.setOrgDN(strOrgDN);
				
				// The transaction starts only after the payload has parsed, so requests that are
				// rejected never open one.
				handle = TransactionManager.begin();

				// For example, a lockedByDN of "true" becomes the caller's DN with their name and
				// the current ISO date, while a real DN copied from the exporting system is
				// dropped.
				if (document.getActivity().getLockedByDN() != null && document.getActivity().getLockedByDN().equals("true")){
					document.getActivity().setLockedByDN(strUserDN);
					document.getActivity().setLockedByName(strUserName);
					document.getActivity().setLockedDate(DateUtil.getCurrentISODate());
				} else {
					document.getActivity().setLockedByDN(null);
					document.getActivity().setLockedByName(null);
					document.getActivity().setLockedDate(null);
				}
				
				createDocument(strSpaceId, document, strUserDN, strUserName,
						parentId, parentType, strOrgDN);

				TransactionManager.commit((TransactionHandle) handle);
				// Clearing the handle after commit keeps the finally block from rolling back a
				// transaction that has already committed.
				handle = null;
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
							"finish creating document: " + document.getUUID());
				}
				JSONObject payload = new JSONObject();
				ResponseStatusHelper.setOkResultStatus(payload, 201,
						Messages.getMessage("BCSP2087S", getLocale()));
				ResponseStatusHelper.setResponseStatusMsg(payload, response);
			}
		} catch (InvalidRequestException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage(), ex);
			}
			ResponseStatusHelper.setErrorCode(ex.getMessage(), 400, response);
		} catch (DuplicateKeyException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						ex.getMessage(), ex);
			}

			// The exception message is split on ": " to supply the arguments for BCSP2038E; for
			// example, "key: value" gives ["key", "value"].
			String[] params = ex.getMessage().split(": ");
			
			
			ResponseStatusHelper.setErrorCode(Messages.getMessage(
							"BCSP2038E", params, getLocale()), 500, response);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCode(e.getMessage(), 500, response);
		} finally {
			// A handle that is still set means commit never ran, because parsing, creation or
			// commit threw, so the work is undone.
			if (handle != null)
				TransactionManager.rollback((TransactionHandle) handle);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}
		return result;
	} // end of handle()
}
