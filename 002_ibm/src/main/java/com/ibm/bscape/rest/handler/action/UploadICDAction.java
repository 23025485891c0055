/*
 * Creates a document from an uploaded ICD file or from a JSON payload already present in the
 * inputs. When the query string asks for uploadICD, the first attachment's text is trimmed, parsed
 * by readUploadPayload into JSON and stored as the input payload. execute then validates the
 * payload, the space and an optional folder, builds a Document from the indexed JSON and creates
 * it inside one transaction. Errors are reported as status fields in the returned JSONObject,
 * except a failed upload parse, which sets an invalid-payload status on the response and returns
 * null.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUUIDGenerator;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.RestHandlerHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class UploadICDAction extends CreateDocumentAction {

	/**
	 * Class name used as the source in this class's log calls; it is taken from
	 * CreateDocumentAction.class.
	 */
	private static final String CLASSNAME = CreateDocumentAction.class
			.getName();

	public UploadICDAction() {
	}

	/**
	 * Passes the handler up the superclass chain, which supplies the request, response, logger and
	 * createDocument used by execute.
	 */
	public UploadICDAction(RestHandler restHandler) {
		super(restHandler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
		String uploadedPayload = null;

		// The upload branch runs only when the raw query string contains actionType=uploadICD
		// anywhere; otherwise execute works on the payload already placed in inputs.
		String query = (String) inputs.get("queryString");
		// uploadICD action
		if (query != null && query.indexOf("actionType=uploadICD") >= 0) {
			String uploadFileContent = null;

			// The attachment map is read from the request's parameter map under the key
			// MapFileAttachements, spelled exactly as it is stored.
			Map parameterMap = this.getParameterMap();
			HashMap attachmentMap = null;

			attachmentMap = (HashMap) parameterMap.get("MapFileAttachements");
			// get the file content
			if (attachmentMap != null && !attachmentMap.isEmpty()) {
				Set setKeys = attachmentMap.keySet();
				Iterator iterator = setKeys.iterator();
				try {

					// Only one attachment is read: the loop breaks after the first key the HashMap
					// iterator yields, so with several files the one used depends on hash order.
					while (iterator.hasNext()) {
						String strKey = (String) iterator.next();
						Attachment attachment = (Attachment) attachmentMap
								.get(strKey);
						String tempContent = attachment
								.getUploadedFileContent();
						// cut off an appended server error page
						int indexError = tempContent.indexOf("Error 500");
						if (indexError == -1) {
							uploadFileContent = tempContent;
						} else {
							uploadFileContent = tempContent.substring(0,
									indexError);
						}
						break;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME, "execute",
								ex.getMessage());
					}
					JSONObject errorResult = new JSONObject();
					ResponseStatusHelper.setGeneralThrowableStatus(errorResult, ex);
					return errorResult;
				}
			}

			// Parsing happens only for multipart requests, and any payload already in inputs is
			// kept otherwise; if no attachment was found, uploadFileContent is still null and
			// readUploadPayload yields an empty JSONObject.
			if (ServletFileUpload.isMultipartContent(request)) {
				try {
					Object jsonObject = readUploadPayload(uploadFileContent);
					inputs.put("payload", jsonObject);
				} catch (Exception ex) {
					ex.printStackTrace();
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME, "execute",
								"Exception: " + ex.getMessage());
					}
					// A parse failure sets the invalid-payload status directly on the servlet
					// response and returns null instead of a result object.
					RestHandlerHelper.setInvalidPayloadJSONStatus(request,
							response, request.getLocale());
					return null;
				}
			}
		}

		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		// Every later outcome, success or error, is written into this object, which is the value
		// returned from here on.
		JSONObject result = new JSONObject(); // output

		TransactionHandle handle = null;

		// The caller's DN and common name are passed to createDocument and become the lock holder
		// when the document asks to be locked.
		String strUserDN = (String) inputs.get("userdn");
		String strUserName = (String) inputs.get("userCN");

		try {

			// The upload path can place a JSONArray here; the cast then fails and the general
			// Exception handler below reports it.
			JSONObject payloadJSON = (JSONObject) inputs.get("payload");
			if (payloadJSON == null) {// check if there is an input payload
				throw new InvalidRequestException(Messages.getMessage(
						"BCSP2010E", getLocale())); //$NON-NLS-1$
			}

			// assert there is spaceId
			String strSpaceId = (String) inputs.get("spaceId");
			if (strSpaceId == null) {
				throw new InvalidRequestException(Messages.getMessage(
						"BCSP2011E", new Object[] { "spaceId" }, getLocale())); //$NON-NLS-1$
			}

			String strOrgDN = (String) inputs.get("org_dn");

			// folder
			String parentId = strSpaceId;
			String parentType = "space";
			// Without a folderId in the query string the document is placed directly in the space;
			// with one, the folder must exist in the database and becomes the parent.
			HashMap<String, String> parameters = getQueryStringMap();
			String strFolderId = null;
			if (parameters.containsKey("folderId")) {
				strFolderId = parameters.get("folderId");

				boolean rc = new FolderAccessBean().isFolderIdValid(strFolderId);
				// if fail then given folderId doesn't exists in the database
				if (!rc) {
					throw new InvalidRequestException(Messages.getMessage(
							"BCSP2026E", new Object[] { strFolderId },
							getLocale())); //$NON-NLS-1$
				}
				parentId = strFolderId;
				parentType = "folder";
			}

			// payload
			Document document = null;
			// Conversion failures are recorded in result but do not leave the method; document
			// stays null, so the creation block is skipped and the 400 error is returned.
			try {
				// Get the document out of the JSON

				document = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(inputs);
				DocumentUUIDGenerator.replaceKeys(document);
			} catch (InvalidDataFormatException ex) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "execute",
							ex.getMessage());
				}
				ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
			} catch (Exception ex) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "execute",
							ex.getMessage());
				}

				ResponseStatusHelper.setErrorCode(result,
						Messages.getMessage("BCSP2012E", getLocale()), 400); //$NON-NLS-1$
			}

			if (document != null) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "execute",
							"start to create document: "
									+ document.getUUID());
				}
				document.setOrgDN(strOrgDN);
				// The transaction opens only once a document exists; commit clears handle, so the
				// finally block rolls back only when createDocument or commit threw.
				handle = TransactionManager.begin();

				// determine if this is a locked document
				if (document.getActivity().getLockedByDN() != null
						&& document.getActivity().getLockedByDN().equals("true")) {
					document.getActivity().setLockedByDN(strUserDN);
					document.getActivity().setLockedByName(strUserName);
				} else {
					document.getActivity().setLockedByDN(null);
					document.getActivity().setLockedByName(null);
				}

				createDocument(strSpaceId, document, strUserDN, strUserName,
						parentId, parentType, strOrgDN);
				TransactionManager.commit(handle);
				handle = null;

				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "execute",
							"finish creating document: " + document.getUUID());
				}

				JSONObject payload = new JSONObject();
				// The response is built only after commit, so a 201 is never reported for a
				// creation that was rolled back.
				ResponseStatusHelper.setOkResultStatus(payload, 201, Messages
						.getMessage("BCSP2008S", getLocale()));
				// Add info for new document
				payload.put("creationDateLong", DateUtil.getTime(document
						.getActivity().getCreationDate()));
				payload.put("owner", strUserName);
				payload.put("name", document.getName());
				payload.put("id", document.getUUID());
				payload.put("type", document.getElementType());

				result.put("payload", payload);
			}
		} catch (InvalidRequestException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute",
						ex.getMessage(), ex);
			}
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
		} catch (DuplicateKeyException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute",
						ex.getMessage(), ex);
			}
			// The duplicate-key message is split on colon-space and the pieces fill the BCSP2038E
			// placeholders; for example, a message of a: b gives the parameters a and b.
			String params[] = ex.getMessage().split(": ");
			ResponseStatusHelper.setErrorCode(result, Messages.getMessage(
					"BCSP2038E", params, getLocale()), 500);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", null, e);
			}
			e.printStackTrace();
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			// in case of any exception, rollback the transaction
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute",
					"return: " + result.toString());
		}
		return result;
	}

	/**
	 * Convert the string into a JSONObject or JSONArray
	 * 
	 * @param content
	 * @return
	 * @throws IOException
	 */
	private Object readUploadPayload(String content) throws IOException {
		final String METHODNAME = "readUploadPayload";

		Object object = null;
		// Null or empty content yields an empty JSONObject instead of an error, so an upload with
		// no file still produces a payload.
		if (content == null || content.equals("")) {
			object = new JSONObject();
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME,
						"createJSONInput(HttpServletRequest request)",
						"Created a new empty JSONObject");
			}
		} else {
			// The text is tried as a JSON object first; an IOException from that parse triggers a
			// second attempt as a JSON array, and an IOException from the array parse propagates
			// to execute.
			try {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME,
							"createJSONInput(HttpServletRequest request)",
							"Parsing the input as JSONObject");
				}
				object = JSONObject.parse(content);
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME,
							"createJSONInput(HttpServletRequest request)",
							"No exception trying to parse the input as JSONObject");
				}
			} catch (IOException e) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME,
							"createJSONInput(HttpServletRequest request)",
							"Parsing the input as JSONArray");
					logger.logp(Level.FINE, CLASSNAME,
							"createJSONInput(HttpServletRequest request)",
							"Incoming JSON = " + content);
				}
				object = JSONArray.parse(content);
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME,
							"createJSONInput(HttpServletRequest request)",
							"No exception trying to parse the input as JSONArray");
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}

		// The result is either a JSONObject or a JSONArray, so a caller must check the type before
		// casting.
		return object;
	}
}
