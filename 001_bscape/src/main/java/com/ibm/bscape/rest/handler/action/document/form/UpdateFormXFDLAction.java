/*
 * Stores new XFDL content for a form document and records it as a new version with a checkpoint.
 * handle first checks the space id and payload outside any transaction, answering 400 on failure.
 * Then, in one transaction, it checks edit rights and locks the document. It writes the XFDL under
 * a version number derived from the last checkpoint, records the document version, and has the
 * generic handler for the document's element type create the checkpoint. Finally it calls
 * lockDocument again and commits. Errors become HTTP codes on the response, and an uncommitted
 * transaction is rolled back in finally.
 */
package com.ibm.bscape.rest.handler.action.document.form;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.InvalidPayloadException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.CreateCheckpointAction;
import com.ibm.bscape.rest.handler.action.LockDocumentAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Relies on getLastCheckpointVersion and createNewDocVersion, called unqualified in handle, to
 * number and record the new version.
 */
public class UpdateFormXFDLAction extends CreateCheckpointAction {
    
    private static final String CLASSNAME = UpdateFormXFDLAction.class.getName();
    
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public UpdateFormXFDLAction() {
        super();
    }

    
    /**
     * Creates a new instance of UpdateFormXFDLAction.
     * 
     * @param h The handler where this action is being executed.
     */
    public UpdateFormXFDLAction(RestHandler h) {
        super(h);
    }

    /**
     * <p>Update a Form's XFDL Content. The params map contains request info: payload, userdn, and userCN.</p>
     * 
     * @param params request info contains payload, userdn, and userCN.
     */
    public String handle(Map params) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        String result = null;
        JSONObject resp = new JSONObject();
        String userdn = (String)params.get("userdn"); //$NON-NLS-1$
        String userCN = (String)params.get("userCN"); //$NON-NLS-1$
        // createdFrom and allowEdit come from the query string, not from params. Either may be
        // null, and only the exact strings modeler and true change anything below.
        String createdFrom = (String)getQueryStringMap().get("createdFrom");  //$NON-NLS-1$
        String allowEdit = (String)getQueryStringMap().get("allowEdit");  //$NON-NLS-1$
        TransactionHandle ht = null;
        String payload = null;
        LockDocumentAction ld = null;
        try {
            if(getSpaceId()==null){
                String msg = Messages.getMessage("BCSP2011E", new Object[]{"spaceId"}, getLocale()); //$NON-NLS-1$ //$NON-NLS-2$
                throw new InvalidRequestException(msg);
            }

            payload = (String) params.get("payload"); //$NON-NLS-1$
            if(payload==null){
                throw new InvalidPayloadException("XFDL is missing in the request payload."); //$NON-NLS-1$
            }
        } catch (Exception e) {
            ResponseStatusHelper.setErrorCode(e.getMessage(), 400, response);
            return result;
        }        

        try {
            ht = TransactionManager.begin();
            long lastVersionNO_new=0;
            
            ld = new LockDocumentAction();

            // check document and space access authority
            DocumentSecurityHelper.checkEditACL(getDocId(), getSpaceId(), getLocale(), isSiteAdmin());

            // lock properties and content
            ld.lockDocument(userdn, userCN, getDocId(), getSpaceId(), true, true, getLocale());

            // UTF-8 is a charset every Java platform must support, so the checked encoding
            // exception this call declares does not occur in practice.
            byte[] xfdlcontent = payload.getBytes("UTF-8"); //$NON-NLS-1$

            // get Document Version
            long previousVersionNo = getLastCheckpointVersion(getDocId());
            // The new version is the last checkpoint version plus 100000; for example, a last
            // checkpoint of 300000 gives 400000. The same number keys both the XFDL row and the
            // document version.
            lastVersionNO_new = previousVersionNo + 100000L;
            // Create XFDL information in XFDL table
            UserTaskUIAccessBean formAB = new UserTaskUIAccessBean();
            // The XFDL row is written before createNewDocVersion records the version, and both use
            // lastVersionNO_new.
            formAB.createForm(getDocId(), lastVersionNO_new, xfdlcontent, getSpaceId(), false, 1);

            // A single space is the checkpoint type passed to createCheckpoint when the request is
            // not a modeler import.
            String checkpointType = " ";
            
            // For createdFrom=modeler, the checkpoint type becomes IMPORT_DOCUMENT and createdFrom
            // is replaced by a message key.
            if ("modeler".equals(createdFrom)){
                checkpointType = "IMPORT_DOCUMENT";
                createdFrom = "BCSP4001S";
            }
            boolean isCheckpoint=true;
            // allowEdit=true overrides the step above: the version is recorded as not a checkpoint
            // and createdFrom is cleared, even for a modeler import. In that case checkpointType
            // still keeps IMPORT_DOCUMENT.
            if ("true".equals(allowEdit)){
                isCheckpoint=false;
                createdFrom=null;
            }
            createNewDocVersion(lastVersionNO_new, getDocId(), userdn, userCN, createdFrom, isCheckpoint);
            
            // Read after the new version is recorded; its element type chooses the handler used
            // below.
            IDocument docObj = new DocumentActivityAccessBean().getDocumentInfo(getDocId());
            
            // Other Parameters
            params.put("HTTP_REQUEST", request);//$NON-NLS-1$
            params.put("HTTP_RESPONSE", response);//$NON-NLS-1$
            params.put("timezoneoffset", new Integer(getTimezoneOffset()));//$NON-NLS-1$
            
            params.put("formDirty", "false"); //$NON-NLS-1$
            params.put("document", docObj); //$NON-NLS-1$
            params.put("IS_SITE_ADMIN", isSiteAdmin()); //$NON-NLS-1$
            params.put("LOCALE", getLocale()); //$NON-NLS-1$
            
            DocumentProviderFactory pf = DocumentProviderFactory.getInstance();
            pf.getGenericDocHandler("generic", docObj.getElementType()) //$NON-NLS-1$
                    .createCheckpoint(params, getDocId(), getSpaceId(), userdn, userCN, getLocale(), isSiteAdmin(), checkpointType);

            // The second lockDocument call, with the first flag now false, runs after the
            // checkpoint and before commit, so a rollback undoes it along with everything else.
            ld.lockDocument(userdn, userCN, getDocId(), getSpaceId(), false, true, getLocale());

            TransactionManager.commit(ht);
            ht = null;

            // On success a 200 status message is written to the response; the method's return
            // value stays null.
            JSONObject statusMsg = new JSONObject();
            ResponseStatusHelper.setOkResultStatus(statusMsg, 200,  Messages.getMessage("BCSP4002S", getLocale())); //$NON-NLS-1$
            ResponseStatusHelper.setResponseStatusMsg(statusMsg, response);
        } catch (DocumentLockException e) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "execute", e.getMessage());
            }
            ResponseStatusHelper.setErrorCode(e.getMessage(), 409, response);
        } catch (DocumentAccessException e) {
            ResponseStatusHelper.setErrorCode(e.getMessage(), 401, response);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setErrorCode(e.getMessage(), 500, response);
        }finally {
            // if we still have a transaction, kill it.
            if (ht != null)
                TransactionManager.rollback(ht);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + resp.toString());
        }
        return result;
    }

    
}
