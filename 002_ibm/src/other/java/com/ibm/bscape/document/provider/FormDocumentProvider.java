/*
 * Reads and checkpoints form documents by overriding two operations of the default provider.
 * readDocument loads the document bean for the requested version, turns it into JSON and, for
 * turbo-form documents, adds an access id for the XFDL and an encoded XFDL download URL. Both
 * values go into the document's entry and into its generalInfo section before ACL data is added
 * and the result is wrapped. createCheckpoint hands the work to FormDocCheckpointCreator.
 */
package com.ibm.bscape.document.provider;

import com.ibm.bscape.document.provider.util.FormDocCheckpointCreator;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDocVersionException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormDocumentProvider extends DefaultGenericDocumentProvider {

    private final static String CLASSNAME = FormDocumentProvider.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    // return value of saveDocument()
    public final static int NEW_DOCUMENT = 0;
    /**
     * Matches the code 1 that IDocumentProvider.saveDocument documents for an existing document;
     * -1 below is its error code.
     */
    public final static int EXISTING_DOCUMENT = 1;
    public final static int ERROR = -1; // indicating error while saving process

    public FormDocumentProvider() {
        super();
    }

    @Override
    public JSONObject readDocument(Map param, String docId, String strSpaceId, String strUserDN,
            DocumentVersion version, Locale locale, int includeFlag, boolean includeGraph, boolean filterWireProperties,
            int contentsLimit, int contentsOffset) throws DocumentNotExistException, DocumentAccessException,
            SQLException, InvalidDocVersionException, IOException, RemoteRestCallException {
        // Entry and exit are traced only at FINER, and the guard skips building the message string
        // otherwise.
        if ( logger.isLoggable(Level.FINER) ) {
            logger.entering(CLASSNAME,"readDocument", "get document content: "+ docId + " strSpaceId: "+strSpaceId+" strUserDN:"+strUserDN);
        }
       
        // A turbo-form read needs HTTP_REQUEST in param, because the request supplies the URL base
        // and goes into the access-id call.
        HttpServletRequest request = (HttpServletRequest)param.get("HTTP_REQUEST");
        HttpServletResponse response = (HttpServletResponse)param.get("HTTP_RESPONSE");
               
        // The bean is fetched without an ACL check; ACL details are added to the response later by
        // addACLInfo.
        Document documentBean = (Document)DocumentUtil.getDocumentNoACLCheck(docId,version.getVersion(), locale );
        JSONObject jsonPayload = JavaBean2JSONHelper.getJSONObject(documentBean, locale, includeFlag);
        // The JSON is keyed by the document UUID, and docInfo is that same entry object, so
        // everything put into it below ends up in the returned payload.
        JSONObject docInfo = (JSONObject)jsonPayload.get( documentBean.getUUID() );
        
        // support formdoc specific requirements: generate an access id if the XFDL for a Form is checked out by current user
        String accessId = null;
        String xfdlLocation = null;
        if ( DocumentUtil.isTurboFormDocument(documentBean)) {
            // An access id is made only when the version is locked, is not a read-only checkpoint,
            // and is editable; a locked read-only checkpoint gets only xfdlLocation.
            if (version.isLockedBy() && !version.isCheckPointReadOnly()) {
                if ( version.isEditable() ) {
                    // check out by current user
                    if ( logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "readDocument", "docId="+docId+"  version="+version.getVersion());
                    }
                    UserTaskUIAccessBean ua = new UserTaskUIAccessBean();
                    // The XFDL for this version is fetched and passed to getFormAccessId together
                    // with the request and response.
                    String transformedXfdl = ua.getTurboFormXFDL( docId,  version);
                    accessId = DocumentUtil.getFormAccessId(transformedXfdl,  request,  response);                       
                    docInfo.put("accessId", accessId);                    
                }
            }
            String servicebase = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();
            xfdlLocation = servicebase + "/BusinessLeader/rest/v2/document/" + docId
            + "/formXFDL?spaceId=" + strSpaceId + "&contentType=xml";
            // The whole URL is percent-encoded as UTF-8, so ":" becomes %3A and "/" becomes %2F,
            // and the client receives it as one encoded string.
            xfdlLocation = URLEncoder.encode(xfdlLocation, "UTF-8");
            docInfo.put("xfdlLocation", xfdlLocation);
        }

        // add ACL information to the response
        DocumentUtil.addACLInfo(docInfo, version, strUserDN, documentBean, locale);
        
        // also add accessId to General info for client
        JSONObject generalInfo = (JSONObject)docInfo.get("generalInfo");
        // generalInfo is written only when a value was set, so other documents leave it unchanged.
        if (accessId != null)
           generalInfo.put("accessId", accessId);
        if ( xfdlLocation != null)
           generalInfo.put("xfdlLocation", xfdlLocation);
        
        // The result has the shape {"payload": {uuid: {...}}}.
        JSONObject payload = new JSONObject();
        payload.put("payload", jsonPayload);
        
        if ( logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "readDocument");
        }
        return payload;
    }

    @Override
    public void createCheckpoint(Map param, String documentId, String strSpaceId,
            String strUserDN, String strLabel, Locale locale, boolean override,
            String userNotes) throws SQLException, IOException,
            DocumentNotExistException, DocumentAccessException,
            RemoteRestCallException, DuplicateKeyException {
        // The locale and override arguments are not passed on, and userNotes is given before
        // strUserDN in this call.
        FormDocCheckpointCreator creator = new FormDocCheckpointCreator();
        creator.createCheckpoint(param, documentId,  strSpaceId, userNotes, strUserDN, strLabel);
    }


}
