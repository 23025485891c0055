/*
 * Changes a document's subtype, given as a query parameter, inside one transaction. execute reads
 * docSubType, loads the document and returns at once when the subtype is unchanged. It then
 * validates the value for form documents, checks edit rights and either the lock (share-edit) or
 * canUpdateDocument, and calls addSubTypeAttribute. That method stores a subtype attribute at a
 * new version, for a form document switched to turboForm also creates a default form and image,
 * and records a history row through createNewDocVersion, while getLatestDocVersion supplies the
 * base version. Form details and the OK status are returned nested under the response's "payload"
 * key.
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
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSyncAccessBean;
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
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Handles resource POST requests to update the subtype of an existing document. The request should
 * contain a JSON object with representing the subtype.
 *
 */
public class UpdateDocumentSubTypeAction extends AbstractAction {

    private static final String CLASSNAME = UpdateDocumentSubTypeAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    /**
     * @param handler
     *            The REST handler for this action.
     */
    public UpdateDocumentSubTypeAction(RestHandler handler) {
        super(handler);
    }

    /**
     * Updates an existing document. The request should contain a JSON object
     * This method is responsible for processing the request (map) and yielding
     * a response (a JSON object)
     * 
     * @param map
     *            a Map for the request
     * @return JSONObject a JSON object representing the response
     */
    @SuppressWarnings("rawtypes")
	@Override
    public JSONObject execute(Map map) {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }

        JSONObject responseJSON = new JSONObject();
        TransactionHandle tran = null;
        String userDN = (String) map.get("userdn");
        String userCN = (String) map.get("userCN");
        boolean isShareEditEnabled = allowShareEdit();

        try {

        	String docUUID = getDocId();
        	
        	// The subtype comes from the query string, not a request body; a missing docSubType is
        	// rejected with 400 before any transaction starts.
        	Map queryMap = getQueryStringMap();
        	String subType = (String) queryMap.get("docSubType");

        	if(subType == null){
        		throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] {"docSubType"}, getLocale()));
        	}
            
            tran = TransactionManager.begin();
            
            DocumentActivityAccessBean docAB = new DocumentActivityAccessBean();
            Document doc = docAB.getDocumentInfo(getDocId());
            if(doc == null) {
                throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[] {getDocId()}, getLocale()));
            } else if(subType.equals(doc.getSubType())){
            	//if subtype is no change just return.
            	ResponseStatusHelper.setOkResultStatus(responseJSON, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2009S", getLocale()));
				// Returning here leaves tran non-null, so the finally block rolls back the
				// transaction begun above, before which nothing has been written.
				return responseJSON;
            }
            
            // Validation runs before the ACL check, so an invalid subtype on a form document is
            // answered with 400 even for a caller without edit rights.
            validateSubType(doc, subType);
            
            DocumentSecurityHelper.checkEditACL(docUUID, getSpaceId(), getLocale(), isSiteAdmin());
            
            DocumentAccessBean docAb = new DocumentAccessBean();         
            
            // Share-edit refuses only a document that someone has locked; without share-edit the
            // caller must pass canUpdateDocument. Both refusals become 401.
            if (isShareEditEnabled) {
            	
                if (doc.getActivity().getLockedByDN() != null) {
                	throw new DocumentAccessException(Messages.getMessage("BCSP4037E",
                            new Object[] { doc.getActivity().getLockedByName() }, getLocale()));
                } 
                
            } else {

            	if (!docAb.canUpdateDocument(docUUID, userDN)) {
                	throw new DocumentAccessException(Messages.getMessage("BCSP2052E", new Object[] {userCN}, getLocale()));
                }
            }
            
            DocumentSyncAccessBean docSyncab = new DocumentSyncAccessBean();
            // Called after every check has passed and before the attribute and history writes.
            docSyncab.syncDocUpdate(getDocId(), userDN, userCN, null, getSpaceId());
            
            JSONObject payloadJSON = new JSONObject();
            // payloadJSON receives the form access id and image key from addSubTypeAttribute and
            // later the OK status.
            addSubTypeAttribute(doc, subType, userCN, userDN, payloadJSON);
           
    		if (isShareEditEnabled){
    			DocEditorsAccessBean docEditorsAB = new DocEditorsAccessBean();
    			docEditorsAB.updateLastUpdate(docUUID, userDN, userCN, getSpaceId());
    		}            
            
            TransactionManager.commit(tran);
            ResponseStatusHelper.setOkResultStatus(payloadJSON, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2009S", getLocale()));            
            // tran is cleared after the commit so the finally block does not roll it back.
            tran = null;
            
            
            // On success the status sits inside the nested payload, whereas the error handlers
            // below set it on responseJSON itself.
            responseJSON.put("payload", payloadJSON);

        } catch (DocumentNotExistException expn) {
       	 	if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "execute", "DocumentNotExistException: " + expn.getMessage());
            }
            ResponseStatusHelper.setErrorCode(responseJSON, expn.getMessage(), HttpServletResponse.SC_NOT_FOUND);
        } catch (DocumentAccessException e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setErrorCode(responseJSON, e.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
        } catch (InvalidRequestException expn){
        	if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", expn.getMessage(), expn);
            }
        	ResponseStatusHelper.setErrorCode(responseJSON, expn.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(responseJSON, e);
        } finally {
            if (tran != null) {
                TransactionManager.rollback(tran);
            }
        }
        
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + responseJSON.toString());
        }
        
        return responseJSON;
    }



	private void validateSubType(Document doc, String subType)
			throws InvalidRequestException {
		//form documents only accept the turboForm or bitmapForm subtype.
		if(DocumentUtil.isFormDocument(doc)){
			// Only form documents are restricted; for any other document every non-null subtype
			// string passes.
			if(!subType.equals("turboForm") && !subType.equals("bitmapForm")){
				throw new InvalidRequestException(Messages.getMessage("BCSP2028E", new Object[] {"docSubType"}, getLocale()));
			}
		}
	}
    
    private String addSubTypeAttribute(Document doc, String subType, String userCN, String userDN, JSONObject payload)
            throws SQLException, DuplicateKeyException, IOException, RemoteRestCallException {
    	
    	String attTypeUUID = null;    		
    	String formAccessId = null;
    	
    	String parentId = doc.getUUID();
        Attribute attr = new Attribute();
        attr.setUUID(UIDGenerator.getUID("ATT"));
        Object value = null;
		
        // Any subtype other than "turboForm" becomes bitmapFormAttrType; the chosen string is used
        // as element type, name and value alike.
        if (subType.equals("turboForm")) {
            attTypeUUID = "turboFormAttrType";
        } else {
        	attTypeUUID = "bitmapFormAttrType";
        }

        attr.setElementType(attTypeUUID);
        attr.setName(attTypeUUID);
        attr.setValue(attTypeUUID);
        attr.setDataType("DATA_TYPE_STRING");
        attr.setParentId(parentId);
        attr.setParentType("document");
               
        // The attribute is stored at the major version of the latest history entry plus 100000,
        // the same version later used for the form, the image and the history row.
        long chkPtVersionNum = getLatestDocVersion(parentId) + 100000;
       
        
        AttributeAccessBean ab = new AttributeAccessBean();        
        ab.create(getSpaceId(), chkPtVersionNum, parentId, attr);
        
        // Only a form document switched to turboForm gets a default form built from the default
        // XFDL bytes, with its access id and image key written into the response payload.
        if(DocumentUtil.isFormDocument(doc) && 
			"turboForm".equals(subType)) {
        	
        	byte[] bytes = DefaultFormXFDLReader.getInstance().getDefaultXFDL();
        	formAccessId = DocumentUtil.getFormAccessId(bytes,request, response);
        	UserTaskUIAccessBean fdab = new UserTaskUIAccessBean();
        	fdab.createForm(parentId, chkPtVersionNum, bytes, getSpaceId(), false, 1);  
        	
        	//Create the image
        	String image = DocumentUtil.getTurboImage(parentId, getSpaceId(), chkPtVersionNum, bytes, request);
        	payload.put("accessId", formAccessId);        	
        	payload.put("attachmentKey", image);

        }
        
        // The history row is written last, after the attribute and any form data, all at the same
        // version.
        createNewDocVersion(chkPtVersionNum, parentId, userDN, userCN);
        
        return formAccessId;
    }
	
	private String updateSubType(Document doc, String subType, String userCN, String userDN)
			throws SQLException, DuplicateKeyException, IOException, RemoteRestCallException {
		String formAccessId = null;
		String uuid = doc.getUUID();
		
		JSONObject json = new JSONObject();
		json.put("spaceId", getSpaceId());
		// uuid of document
		json.put("id", uuid);
		// updated sub type
		json.put("subType", subType);

		long parentVersion = getLatestDocVersion(uuid);
		long newVersion = parentVersion + 100000;

        if (DocumentUtil.isFormDocument(doc) && 
		"turboForm".equals(subType)) {

        	byte[] bytes = DefaultFormXFDLReader.getInstance().getDefaultXFDL();
        	formAccessId = DocumentUtil.getFormAccessId(bytes, request, response);
        	UserTaskUIAccessBean fdab = new UserTaskUIAccessBean();
        	fdab.createForm(uuid, newVersion, bytes, getSpaceId(), false, 1);

        	//Create the image
        	DocumentUtil.getTurboImage(uuid, getSpaceId(), newVersion, bytes, request);
        }

		DocumentAccessBean docAB = new DocumentAccessBean();
		docAB.cloneAndUpdate(parentVersion, uuid, json);
                
		JSONObject json1 = new JSONObject();
		json1.put("id", uuid);
		json1.put("lastUpdatedBy", userCN);
		json1.put("subType", subType);
		DocumentActivityAccessBean docAct = new DocumentActivityAccessBean();
		docAct.update(uuid, json1);
		// new document version for the updated document
		createNewDocVersion(newVersion, uuid, userDN, userCN);
		return formAccessId;
	}

    /**
     * Takes the latest version of any kind (false flag) and converts it with getDocMajorVersion;
     * callers add 100000 to get the version they write.
     */
    protected long getLatestDocVersion(String docUUID) throws SQLException {
        DocumentHistoryAccessBean docHistoryAB = new DocumentHistoryAccessBean();
        long lastUpdateVersionNumber = docHistoryAB.getLastestVersionNumber(docUUID, false);
        return DocumentUtil.getDocMajorVersion(lastUpdateVersionNumber);
    }
    
    /**
     * Records a history row with a null action name and the checkpoint flag fixed at 1, at the
     * version the caller computed.
     */
    protected void createNewDocVersion(long docVersion, String docUUID, String userDn, String userCn)
            throws SQLException {

        // timestamp - create time in ISO format
        String timestamp = DateUtil.getCurrentISODate();

        // create history for new updated document
        DocumentHistoryAccessBean docHistoryAB = new DocumentHistoryAccessBean();
        docHistoryAB.create(docVersion, docUUID, null, timestamp,
                1, userDn, userCn, null, false);
    }

}
