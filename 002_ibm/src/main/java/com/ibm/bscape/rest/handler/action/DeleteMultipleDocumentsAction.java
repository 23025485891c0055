/*
 * Deletes a batch of documents named in a JSON request and reports the outcome as a JSON payload
 * carrying an HTTP status. execute first calls validateRequest, which reads the lockCheck query
 * flag, takes properties.docIds from the request payload and checks each id before anything is
 * removed. If lockCheck is on and any listed document is locked, a 409 answer naming those
 * documents is returned and nothing is deleted. Otherwise each id is deleted in its own
 * transaction, so a failure partway leaves earlier deletions committed and rolls back only the
 * current one.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import javax.servlet.http.HttpServletResponse;

import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteMultipleDocumentsAction extends AbstractAction  {
    private static final String CLASSNAME = DeleteMultipleDocumentsAction.class.getName();
    protected static Logger logger =
        Logger.getLogger(CLASSNAME, null);
    /**
     * Starts false and is set to true by validateRequest, so execute must not read it before
     * validation has run.
     */
    private boolean lockCheck;
    public DeleteMultipleDocumentsAction(RestHandler handler) {
        super( handler);   
        lockCheck = false;
        
    }

    @Override
    public JSONObject execute(Map context) {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject payload = new JSONObject();      
        String userdn = (String)context.get("userdn");      
        TransactionHandle txHandle = null;
        
         try{
            // Throws on a malformed request or on a missing or disallowed document, so an error
            // here means no document has been deleted.
            JSONArray docIds = validateRequest(context);
            if(lockCheck){
                DocumentAccessBean docAccBean = new DocumentAccessBean();
                JSONArray lockedDocs = docAccBean.getLockedDocuments(docIds);
                // if any of the document is locked.
                if (lockedDocs.size()>0){
                    // The conflict answer is built by hand and nested under the "payload" key,
                    // unlike the other outcomes, which go through ResponseStatusHelper; no
                    // transaction is open yet, so the finally block has nothing to roll back.
                    JSONObject wrapper = new JSONObject();
                    wrapper.put("status", HttpServletResponse.SC_CONFLICT);
                    wrapper.put("lockedDocuments",lockedDocs);
                    wrapper.put("error",
                                Messages.getMessage("BCSP4019E",getLocale()));
                    payload.put("payload",wrapper);
                    
                    return payload;
                }
            }
            
            for (int i = 0; i < docIds.size(); i++) {
                String docId = (String)docIds.get(i);
                int nResult = 0;
                // One transaction per document: with ids ["a","b","c"], a failure on "b" keeps "a"
                // deleted, rolls back "b" and never reaches "c".
                txHandle = TransactionManager.begin();
                nResult = DocumentProviderFactory.getInstance().getDefaultGenericDocHandler().deleteDocument(context, docId, 
                                                getSpaceId(), getLocale(), isSiteAdmin(), false, false);
                TransactionManager.commit(txHandle);
                // Clearing the handle after commit keeps the finally block from rolling back a
                // transaction that has already committed; only a handle left by an exception
                // mid-loop stays non-null.
                txHandle = null;
            }
            // Reached only after every id is deleted; an empty docIds array skips the loop and
            // still gets this OK status.
            ResponseStatusHelper.setOkResultStatus(payload,HttpServletResponse.SC_OK,
                                                       Messages.getMessage("BCSP2022S",
                                                    		   					getLocale()));

        }catch(DocumentNotExistException ne){
             // Raised by the existence check during validation or by the delete itself, and
             // answered with 404.
             ResponseStatusHelper.setErrorCode(payload,
                                                 ne.getMessage(),
                                               HttpServletResponse.SC_NOT_FOUND);
        }catch(DocumentAccessException de){
            ResponseStatusHelper.setErrorCode(payload,
                                                    de.getMessage(),
                                              HttpServletResponse.SC_UNAUTHORIZED);
        } catch (DocumentLockException de) {
            // A lock error during deletion is answered with 401, not with the 409 used by the
            // lockCheck path.
            ResponseStatusHelper.setErrorCode(payload,
                                                 de.getMessage(),
                                               HttpServletResponse.SC_UNAUTHORIZED);
        }  catch (InvalidDataFormatException e){
            // Covers every payload-shape rejection thrown by validateRequest.
            ResponseStatusHelper.setErrorCode(payload,
                                                  e.getMessage(),
                                              HttpServletResponse.SC_BAD_REQUEST);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE,
                            CLASSNAME,
                            "execute",
                            null,
                            e);
            }
            // Any other failure, such as an SQLException from the validation checks, is logged and
            // turned into a general error status.
            ResponseStatusHelper.setGeneralThrowableStatus(payload, e);
        }finally{
            // Runs on both normal and exceptional exit, rolling back only a transaction left open
            // by a failed delete.
            if(txHandle!=null)
                TransactionManager.rollback(txHandle);
        }

          
        if (logger.isLoggable(Level.FINER)) {               
            logger.exiting(CLASSNAME,"execute","return: " + payload.toString());
        }
        return payload;
    }



    /**
     * Validates the whole id list before execute deletes anything, so one bad entry rejects the
     * entire request.
     */
    private JSONArray validateRequest(Map context) throws InvalidDataFormatException, SQLException, DocumentNotExistException, DocumentAccessException{
        if (logger.isLoggable(Level.FINER)) {               
            logger.entering(CLASSNAME,"validateRequest");
        }
        String userdn = (String)context.get("userdn");        
        JSONArray docIds = null;
        JSONObject property = null;
        
        // Only the exact string "true" turns the lock check on; "TRUE", "1" or an absent parameter
        // leave it as it was.
        String strLockCheck = getQueryStringMap().get("lockCheck");
        if ("true".equals(strLockCheck)){
            lockCheck = true;
        }
        
        
        // The request body must already be parsed into a JSONObject under the "payload" key of the
        // context.
        JSONObject requestPayload = (JSONObject)context.get("payload");
        if (requestPayload == null) {            
            throw new InvalidDataFormatException(Messages.getMessage("BCSP2010E",
                                                                     getLocale()));
        }
        property = (JSONObject)requestPayload.get("properties");
        if (property == null) {
            throw new InvalidDataFormatException(Messages.getMessage("BCSP2019E", 
                                                                     new Object[] { "properties" },
                                                                     getLocale()));
                    
        }
        
        // The extra null check rejects a docIds key that is present but null.
        Object obj = JSON2JavaBeanHelper.getMandatoryProperty(property, "docIds");
        if (obj == null) {
            throw new InvalidDataFormatException(Messages.getMessage("BCSP2019E", 
                                                                     new Object[] {"docIds" }, getLocale()));
        }
        // A single id sent as a plain string rather than an array is rejected with BCSP2012E.
        if (obj instanceof JSONArray) {
            docIds = (JSONArray)obj;
        }else {
            throw new InvalidDataFormatException(Messages.getMessage("BCSP2012E",
                                                                     getLocale()));
        }
        
        // For ["a", 5], "a" is checked for existence and ownership first, then 5 fails the String
        // test and the request ends as a 400 error.
        for (int i = 0; i < docIds.size(); i++) {
            if (docIds.get(i) instanceof String) {
                String docId = (String)docIds.get(i);
                DocumentSecurityHelper.checkDocExists(docId, getLocale());
                // check for owner
                DocumentSecurityHelper.checkDocOwner(userdn,docId, getLocale(), isSiteAdmin());             
            } else {
                throw new InvalidDataFormatException(Messages.getMessage("BCSP2012E",
                                                                         getLocale()));
            }                       
        }
        
        if (logger.isLoggable(Level.FINER)) {               
            logger.exiting(CLASSNAME,"validateRequest","return: " + docIds.toString());
        }
        return docIds;
    }
}
