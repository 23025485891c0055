/*
 * Reverts a document to an earlier history version on a REST request. execute parses the "history"
 * query parameter and then, inside one transaction, does the following: it loads the document,
 * checks edit rights and the lock state, and records a sync update. It then checks that the target
 * version exists and is older than the latest save, and hands off to the generic document
 * handler's revert. That handler receives context entries much like the ones the checkpoint flow
 * builds. The transaction is committed before the 201 response is built, and failures become 400,
 * 401 or 404 responses or a general error status, with a rollback in finally.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidDocVersionException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSyncAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class RevertDocumentAction extends CreateCheckpointAction{

	
	private static final String CLASSNAME = RevertDocumentAction.class.getName();
	
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	
	public RevertDocumentAction (RestHandler handler){
		super(handler);
	}
	
	@Override
    public JSONObject execute(Map context) { 
		if (logger.isLoggable(Level.FINER)) { 
			logger.entering(CLASSNAME, "execute"); 
		} 
		
		JSONObject jsonResult = new JSONObject();			
		String userdn = (String)context.get("userdn");
		String userCN = (String)context.get("userCN");
		String orgDN = ApplicationContextFactory.getInstance().getAppContext().getOrgDN();
		
		//get version number from query string
		int history = 0;
		// The version must be present and parse as an int: a missing value or "abc" returns 400
		// before any transaction begins, and "3.0" is rejected too.
		String version = (String)this.getQueryStringMap().get("history");
        if (version != null) {
            try {
            	  history = Integer.parseInt(version);
             } catch (NumberFormatException nfe) {
            	 ResponseStatusHelper.setErrorCode(jsonResult, "Invalid version number: " + version, HttpServletResponse.SC_BAD_REQUEST);
            	 return jsonResult;
             }
         } else {
        	 ResponseStatusHelper.setErrorCode(jsonResult, "Missing version number", HttpServletResponse.SC_BAD_REQUEST);
        	 return jsonResult;
         }
	  
   	 	boolean shareEdit = this.allowShareEdit();
        
    	String accessId = (String)this.getQueryStringMap().get("accessId");
      	
        TransactionHandle th = null; 
        
    	try {
			JSONObject ckptFromPayload = null; 
	        String ckptName = null;
			//get ckpt name from request body

			JSONObject payloadJSON = (JSONObject)context.get("payload");    		
			// The checkpoint name is optional and stays null when the body or its checkpoint
			// object is absent.
			if(payloadJSON != null){
				ckptFromPayload = (JSONObject)payloadJSON.get("checkpoint");
			}
			if (ckptFromPayload != null) { 
				ckptName = (String) ckptFromPayload.get("name"); 
			}			

            //First get document to determine type
            th = TransactionManager.begin();             

    		DocumentActivityAccessBean docActivityAB = new DocumentActivityAccessBean();
    		// A null result means the document does not exist, and that case is reported as 404.
    		Document document = (Document)docActivityAB.getDocumentInfo(getDocId());            
            if(document == null){
            	throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[]{getDocId()}, locale));
            }
			checkEditACL(); 
		    DocumentAccessBean docAccessBean = new DocumentAccessBean();
            // check that the document may be updated by this user
			if (shareEdit){
            	if (document.getActivity().getLockedByDN() != null) {
					throw new DocumentAccessException(Messages.getMessage("BCSP4037E", new Object[]{document.getActivity().getLockedByName()}, this.getLocale()));
				}
            }else{
		        if(!docAccessBean.canUpdateDocument(getDocId(), userdn)){
		            	throw new DocumentAccessException(Messages.getMessage("BCSP2052E", new Object[]{userCN}, getLocale()));
		       }
            }
            
            
            DocumentSyncAccessBean documentSyncAB = new DocumentSyncAccessBean();
            // This sync runs before the version checks; if a check then throws, th is still set,
            // so finally rolls the sync back too.
            documentSyncAB.syncDocUpdate(getDocId(), userdn, userCN, null, getSpaceId());
            
            // Validate revert version
            DocumentHistory revertTo = validateVersion(getDocId(), history); // revert to this  
                      
            //Now get history of most recent save
            DocumentHistory latestHistory = getLatestVersion(getDocId());             

                         
            // The target must be strictly older than the latest save: with a latest version of 5,
            // history 5 or 7 is rejected with 400, and 4 goes ahead.
            if (history >= latestHistory.getVersion()) {          
                if (logger.isLoggable(Level.SEVERE)) {               
                  logger.logp(Level.SEVERE, CLASSNAME, "execute", "Document uuid: " + getDocId()+" latestHistory: " +latestHistory.getVersion()+" revertTo: "+history +" revertTo >= latestHistory" );    
                }       
                throw new InvalidDocVersionException(Messages.getMessage("BCSP2049E", getLocale())); 
            }
                                     
            JSONObject outputPayload = new JSONObject();

            // The document info is read again after the sync update so that the provider sees the
            // current state and element type.
            IDocument docInfo = new DocumentActivityAccessBean().getDocumentInfo(getDocId());            
      	    //create normalized variables to pass to provider (akin to REST interface)
    		context.put("latestVersion", new Long(latestHistory.getVersion()));
    		context.put("accessId", accessId);
    		context.put("HTTP_REQUEST", request);
    		context.put("HTTP_RESPONSE", response);
    		context.put("timezoneoffset", new Integer(getTimezoneOffset()));
    		//always false on revert
    		context.put("formDirty", "false");
    		context.put("document", docInfo);
    		// The provider receives the same outputPayload object that is returned to the client,
    		// so anything it adds appears in the response next to the 201 status.
    		context.put("INPUTS_JSON", outputPayload);
            
            DocumentProviderFactory.getInstance().getGenericDocHandler("generic", docInfo.getElementType())
            		.revert(context, getDocId(), getSpaceId(), revertTo, latestHistory, ckptName, userdn, userCN, orgDN );
	            
    		// The commit comes before the response is built; if it throws, the general handler
    		// reports the error.
    		TransactionManager.commit(th);
            th = null;
    		
    	    // CREATE OUTPUT RESULT
    	    ResponseStatusHelper.setOkResultStatus(outputPayload, HttpServletResponse.SC_CREATED, "Revert document successfully.");
    		jsonResult.put("payload", outputPayload);

    	}catch(InvalidDocVersionException e){		
			if(logger.isLoggable(Level.FINEST))logger.logp(Level.FINEST, CLASSNAME, "execute", "InvalidDocVersionException: " + e.getMessage());
			ResponseStatusHelper.setErrorCode(jsonResult, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		}catch(DocumentAccessException e){
			if(logger.isLoggable(Level.FINEST))logger.logp(Level.FINEST, CLASSNAME, "execute", "DocumentAccessException: " + e.getMessage());
			ResponseStatusHelper.setErrorCode(jsonResult, e.getMessage(),HttpServletResponse.SC_UNAUTHORIZED);
		}catch(DocumentNotExistException e){
			if(logger.isLoggable(Level.FINEST))logger.logp(Level.FINEST, CLASSNAME, "execute", "DocumentNotExistException: " + e.getMessage());
			ResponseStatusHelper.setErrorCode(jsonResult, e.getMessage(), HttpServletResponse.SC_NOT_FOUND);
		}catch(Exception e){
			if ( logger.isLoggable(Level.SEVERE) ) 
		    logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e );         
            ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, e);
		}finally{
			if( null != th ){
				TransactionManager.rollback(th);
            }
		}

		if (logger.isLoggable(Level.FINER)) { 
			logger.exiting(CLASSNAME, "execute", "return: "+jsonResult.toString()); 
		} 

		return jsonResult;
	}
	
	/**
	 * Looks up the history row for this document and version; the caller's int version is widened
	 * to long. When no row matches, it throws InvalidDocVersionException, which execute maps to
	 * 400.
	 */
	private DocumentHistory validateVersion(String uuid, long version)throws SQLException, InvalidDocVersionException {
		if (logger.isLoggable(Level.FINER)) { 
			logger.entering(CLASSNAME, "validateVersion", "docId: " + uuid + "  version: " + version); 
		} 
	
		//Is there document history with uuid version combination
        DocumentHistoryAccessBean historyAB = new DocumentHistoryAccessBean();
        DocumentHistory history = historyAB.validateVersion(uuid, version);
        if (history == null) {
        	if (logger.isLoggable(Level.SEVERE)) { 
              logger.logp(Level.SEVERE, CLASSNAME, "validateVersion", "Document history does not exist, uuid: "+ uuid + " history: " +version );    
            } 
            throw new InvalidDocVersionException(Messages.getMessage("BCSP2049E", getLocale()));
        }
        
		if (logger.isLoggable(Level.FINER)) { 
			logger.exiting(CLASSNAME, "validateVersion"); 
		} 
		return history;
	}
	
	private DocumentHistory getLatestVersion(String uuid)throws SQLException {
		//latest history entry of the document
		DocumentHistoryAccessBean historyAB = new DocumentHistoryAccessBean();
		// Returns the bean's latest history entry unchanged; execute reads its version directly.
		DocumentHistory history = historyAB.getLastestHistory(uuid, false);
		return history;
	}


}
