/*
 * Changes a document's sub type by adding a sub-type attribute under a new version, and for a form
 * switched to turboForm also creates a default form and its image. execute reads docSubType, opens
 * a transaction, loads the document, and then runs the sub-type rule, the edit ACL check and the
 * user's update check before addSubTypeAttribute writes the attribute, form data and history
 * entry. On success the status sits in a nested payload object; errors go on the result itself.
 * The finally block rolls back whenever the handle is still set.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.DefaultFormXFDLReader;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/** 
 * Class to update the sub type attribute of a document
 */
public class UpdateDocumentSubTypeAction extends AbstractAction {

	private static final String CLASSNAME = UpdateDocumentSubTypeAction.class.getName();
    protected static Logger logger = Logger.getLogger( CLASSNAME, null);

    public UpdateDocumentSubTypeAction(RestHandler restHandler) {
        super(restHandler);
    }

	@Override
	public JSONObject execute(JSONObject inputs) {

		final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }   		
        
        JSONObject result = new JSONObject();
        TransactionHandle handle = null;
        // Read before the try, for the permission check, the history entry and the access error
        // message.
        String strUserDN = (String) inputs.get("userdn");
        String strUserName = (String) inputs.get("userCN");
        try {
        	String strDocId = getDocId();
        	String subType = (String) getQueryStringMap().get("docSubType");
        	// A missing docSubType becomes a 400 through InvalidRequestException, raised before
        	// any transaction is opened.
        	if (subType == null) {
        		throw new InvalidRequestException (Messages.getMessage("BCSP2011E", new Object[] {"docSubType"}, getLocale()));
        	}

			handle = TransactionManager.begin();
			
			DocumentActivityAccessBean docActivityAB = new DocumentActivityAccessBean();
			Document docInfo = docActivityAB.getDocumentInfo(getDocId());
			
            // if document does not exist in database, throw exception
            if (docInfo == null) {
                // DocumentNotExistException has no catch of its own, so it is reported through
                // setGeneralThrowableStatus.
                throw new DocumentNotExistException (Messages.getMessage("BCSP2007E", new Object[] {getDocId()}, getLocale()));
            }
            
			// No change in sub type if the new type is same as the existing type
            if (subType.equals(docInfo.getSubType())) {
                // response OK
                ResponseStatusHelper.setOkResultStatus(result, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2009S", getLocale()));
                // Returning here still runs the finally block, which rolls back the open
                // transaction. Nothing has been written at this point, and result already holds
                // the OK status.
                return result;
            }
            
            // form documents only accept the turbo form and bitmap form sub types
            validateSubType(docInfo, subType);
            
            // check edit authorization
            DocumentSecurityHelper.checkEditACL(strDocId, getSpaceId(), getLocale(), isSiteAdmin());
            
            // check access
            DocumentAccessBean documentAB = new DocumentAccessBean();			
            // Passing the ACL check is not enough: the user DN must also be allowed to update this
            // document, or the request fails with a 401.
            if (!documentAB.canUpdateDocument(strDocId, strUserDN)) {
                throw new DocumentAccessException (Messages.getMessage("BCSP2052E", new Object[] {strUserName}, getLocale()));
            }
            
            // create new version
            JSONObject payload = new JSONObject();
            // Form keys are written into payload, which ends up under the result's payload key.
            addSubTypeAttribute(docInfo, subType, strUserName, strUserDN, payload);
            
            // commit transaction
            TransactionManager.commit(handle);
            
            // The OK status goes on payload, not on result, so a success response carries its
            // status inside the nested object.
            ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2009S", getLocale()));
            // Cleared after commit so the finally block does not roll back.
            handle = null;
            result.put("payload", payload);
			
		} catch (DocumentAccessException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
        		logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex );
        	}
			// A DocumentAccessException maps to 401, unlike the 400 used for invalid requests.
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
		} catch (InvalidRequestException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
        		logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex );
        	}
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e );
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			if( handle != null) {
				TransactionManager.rollback(handle);
			}
		}
		
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME,"return: " + result.toString());
        }
        return result;
			
	}	
	
	/**
	 * Non-form documents accept any sub type. Form documents accept only turboForm or bitmapForm,
	 * so a form given "pdf" fails with BCSP2028E and a 400.
	 */
	private void validateSubType(Document document, String subType) throws InvalidRequestException {
		if (DocumentUtil.isFormDocument(document)
			&& !subType.equals("turboForm")
			&& !subType.equals("bitmapForm")) {
			
			throw new InvalidRequestException (Messages.getMessage("BCSP2028E", new Object[] {"docSubType"}, getLocale()));
		} 
	}
	
	/**
	 * Adds one attribute whose element type, name and value are the same string: turboFormAttrType
	 * for turboForm, and bitmapFormAttrType for every other sub type, even on a non-form document.
	 * It is created at the latest version plus 100000, so 300000 becomes 400000. Only a form
	 * document switched to turboForm also gets the default form; its access id and turbo image key
	 * are put into payload, and the access id is returned (null otherwise). The history entry for
	 * the new version is written last.
	 */
	private String addSubTypeAttribute(Document document, String subType, String strUserName, String strUserDN, JSONObject payload)
			throws SQLException, DuplicateKeyException, IOException, RemoteRestCallException {
		
		String strAccessId = null;
		String docId = document.getUUID();
		        
		Attribute attr = new Attribute();
        attr.setUUID(UIDGenerator.getUID("ATT")); 
        String attrType = null;
        if (subType.equals("turboForm")) {
        	attrType = "turboFormAttrType";
        }else{
        	// bitmap form
        	attrType = "bitmapFormAttrType";
        }    	        	        	        

        attr.setElementType(attrType);
        attr.setName(attrType);
        attr.setValue(attrType);
        attr.setDataType("DATA_TYPE_STRING");
        attr.setParentId(docId);
        attr.setParentType("document"); 
        
        long latestVersion = getLatestDocVersion(docId);
        long nextVersion = latestVersion + 100000;
        
        // create new attribute
        AttributeAccessBean attrAB = new AttributeAccessBean();
        // The attribute row is created before any form data, inside the caller's transaction.
        attrAB.create(getSpaceId(), nextVersion, docId, attr);
        
        
        if (DocumentUtil.isFormDocument(document) && "turboForm".equals(subType)) {            
        	// create form
        	byte[] formData = DefaultFormXFDLReader.getInstance().getDefaultXFDL();
        	
        	// get accessId
        	strAccessId = DocumentUtil.getFormAccessId(formData, request, response);
        	
        	UserTaskUIAccessBean uibean = new UserTaskUIAccessBean();
        	uibean.createForm(docId, nextVersion, formData, getSpaceId(), false, 1);
        	
        	String attachmentKey = DocumentUtil.getTurboImage (docId, getSpaceId(), nextVersion, formData, request);        	
        	
        	payload.put("accessId", strAccessId);
        	payload.put("attachmentKey", attachmentKey);        	
        }
        
        // record the new version in the document history
        createNewDocVersion(nextVersion, docId, strUserDN, strUserName);
        
        return strAccessId;
	}


	/**
	 * Creates a new document version carrying the sub type. The latest version is cloned through
	 * cloneAndUpdate with the new subType, the activity record gets the user's name and sub type,
	 * and the history gains an entry at the latest version plus 100000. For a form switched to
	 * turboForm, a default form and its turbo image are first created at that version, and the
	 * form's access id is returned; the image key is not kept.
	 */
	private String updateSubType(Document document, String subType, String strUserName, String strUserDN) throws SQLException, DuplicateKeyException, IOException, RemoteRestCallException  {
		
		String strAccessId = null;
		String docId = document.getUUID();		
		
        JSONObject params = new JSONObject();
        params.put("spaceId", getSpaceId());
        params.put("id", docId);
        params.put("subType", subType);
        
        long latestVersion = getLatestDocVersion(docId);
        long nextVersion = latestVersion + 100000;
        
        // if it is form type, we need to create it 
        if (DocumentUtil.isFormDocument(document) && "turboForm".equals(subType)) {            
        	// create form
        	byte[] formData = DefaultFormXFDLReader.getInstance().getDefaultXFDL();
        	
        	// get accessId
        	strAccessId = DocumentUtil.getFormAccessId(formData, request, response);
        	
        	UserTaskUIAccessBean uibean = new UserTaskUIAccessBean();
        	uibean.createForm(docId, nextVersion, formData, getSpaceId(), false, 1);
        	
        	DocumentUtil.getTurboImage (docId, getSpaceId(), nextVersion, formData, request);
        }        
        
        // create new version of document
		DocumentAccessBean docAB = new DocumentAccessBean();
		docAB.cloneAndUpdate(latestVersion, docId, params);
		
        JSONObject json = new JSONObject();
        json.put("id", docId);
        json.put("lastUpdatedBy", strUserName);
        json.put("subType", subType);

        // update doc activity
        DocumentActivityAccessBean docActAccBean = new DocumentActivityAccessBean();
		docActAccBean.update(docId, json);
		
		// record the new version in the document history
        createNewDocVersion(nextVersion, docId, strUserDN, strUserName);		
        
        return strAccessId;
	}

	/**
	 * Reads the newest version number from the document history and passes it through
	 * DocumentUtil.getDocMajorVersion; both write paths add 100000 to the value returned.
	 */
	protected long getLatestDocVersion (String docId) throws SQLException {
		
		// get the latest doc major version
        DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
        long latestVersion = ab.getLastestVersionNumber(docId, false);
                
        return DocumentUtil.getDocMajorVersion(latestVersion);	
	}
	
	/**
	 * Records the new version in the document history under the given user, stamped with the
	 * current ISO date from DateUtil.
	 */
	protected void createNewDocVersion(long nextVer, String docId, String strUserDN, String strUserName) throws SQLException {
        // update document history
        DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
        ab.create(nextVer, docId, null, DateUtil.getCurrentISODate(), 0, strUserDN, strUserName, null, false);
	}
}
