/*
 * Imports an uploaded resource package into a space, or into a folder, and answers with a list of
 * the created documents. execute resolves the parent: the space id by default, or a folderId query
 * parameter once FolderAccessBean confirms it. importResource takes the first uploaded attachment
 * through extractRequestAttachment. It passes the attachment's server file to
 * ResourceExporter.importFromFilesystem with the user identity and timezone offset, then builds a
 * 201 payload. execute maps each exception type to an error status on the same result object.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.ResourceExporter;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Imports an uploaded resource package into a space or a folder.
 *
 */
public class UploadResourceAction extends AbstractAction {

    private static final String CLASSNAME = UploadResourceAction.class
	    .getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public UploadResourceAction(RestHandler handler) {
	super(handler);
    }

    @Override
    public JSONObject execute(JSONObject inputs) {

	String METHODNAME = "execute";

	logger.entering(CLASSNAME, METHODNAME);

	JSONObject result = new JSONObject();
	String strSpaceId = getSpaceId();

	// default to space
	String parentId = strSpaceId;
	String parentType = "space";
	
	String strUserDN = (String) inputs
		.get("userdn");
	String strUserName = (String) inputs
		.get("userCN");
	String strOrgDN = (String) inputs
		.get("org_dn");

	// use the folder as parent when a folderId query parameter is given
	try {

	    // A missing space id fails with 400 before any folder lookup or import.
	    if (strSpaceId == null) {
		throw new InvalidRequestException(Messages.getMessage("BCSP2011E",
			new Object[]{"spaceId"}, getLocale()));
	    }
	    
	    HashMap<String, String> parameters = getQueryStringMap();
	    String strFolderId = null;
	    if (parameters.containsKey("folderId")) {
		//check if it is a folder ID
		strFolderId = parameters
			.get("folderId");
		// An unknown folder id fails with 400 instead of falling back to the space as parent.
		boolean rc = new FolderAccessBean().isFolderIdValid(strFolderId);
		if (!rc) {
		    throw new InvalidRequestException(Messages.getMessage("BCSP2026E",
			    new Object[]{strFolderId}, getLocale()));
		}
		parentId = strFolderId;
		parentType = "folder";
	    } 
	    
		//call import

	    importResource(inputs, result, strSpaceId, parentId, parentType,
		    strUserDN, strUserName, strOrgDN);

	} catch (InvalidRequestException ex) {
	    logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
	    ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
	} catch (DuplicateKeyException ex) {
	    logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
		    ex.getMessage(), ex);
	    // The exception message is split on ": " and the pieces fill the BCSP2038E message; for
	    // "Duplicate key: abc" the parameters are "Duplicate key" and "abc".
	    String[] params = ex.getMessage().split(": ");
	    ResponseStatusHelper.setErrorCode(result,
		    Messages.getMessage("BCSP2038E", params,getLocale()), 500);
	} catch (InvalidDataFormatException ex) {
	    logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
		    ex.getMessage());
	    ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);

	} catch (Exception e) {
	    // Any other failure, including errors thrown by the import itself, is reported through the
	    // general throwable status.
	    logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e);
	    e.printStackTrace();
	    ResponseStatusHelper.setGeneralThrowableStatus(result, e);
	}

	logger.exiting(CLASSNAME, METHODNAME);

	return result;
    }

    /**
     * Builds the response only after the import returns, so a failed import leaves no payload in
     * result. The 201 status and the documents array go on a separate payload object, nested under
     * "payload". Each document entry carries its creation time from DateUtil.getTime, its name,
     * UUID and element type, and the caller's common name as owner.
     */
    private void importResource(JSONObject inputs, JSONObject result,
	    String strSpaceId, String parentId, String parentType,
	    String strUserDN, String strUserName, String strOrgDN)
	    throws Exception {

	Document[] documents = null;
	Attachment packagedResource = extractRequestAttachment(inputs);

	ResourceExporter resourceImporter = new ResourceExporter();
	documents = resourceImporter.importFromFilesystem(new File(
		packagedResource.getServerFullPathName()), strSpaceId,
		parentId, parentType, strUserDN, strUserName, strOrgDN,getTimezoneOffset());

	// Prepare response.
	JSONObject payload = new JSONObject();

	ResponseStatusHelper.setOkResultStatus(payload, 201, Messages.getMessage(
		"BCSP2008S", getLocale()));

	JSONArray docArray = new JSONArray();
	for (int i = 0; i < documents.length; i++) {
	    Document document = documents[i];
	    JSONObject docObject = new JSONObject();
	    docObject.put("creationDateLong", DateUtil
		    .getTime(document.getActivity().getCreationDate()));
	    docObject.put("owner", strUserName);
	    docObject.put("name", document.getName());
	    docObject.put("id", document.getUUID());
	    docObject.put("type", document.getElementType());
	    docArray.add(docObject);
	}
	payload.put("documents", docArray);
	result.put("payload", payload);
    }

    /**
     * Returns the value of the first entry in the attachment map; because HashMap order is not
     * defined, which attachment is picked from several is not fixed. Throws
     * InvalidRequestException, which execute reports as 400, when the map is missing or empty or
     * when the first value is null.
     */
    private Attachment extractRequestAttachment(JSONObject inputs)
	    throws InvalidRequestException {
	Attachment attachment = null;
	Map map = getParameterMap();

	// only the first attachment is used
	HashMap attachmentMap = (HashMap) map
		.get("MapFileAttachements");
	if (attachmentMap == null || attachmentMap.isEmpty()) {
	    throw new InvalidRequestException(
		    "Parameter not found in request: MapFileAttachements");
	} else {
	    Set entrySet = attachmentMap.entrySet();
	    Iterator iterator = entrySet.iterator();
	    if (iterator.hasNext()) {
		Entry entry = (Entry) iterator.next();
		attachment = (Attachment) entry.getValue();
	    }
	    if (attachment == null) {
		throw new InvalidRequestException("Attachment map corrupt.");
	    }
	}
	return attachment;
    }
}
