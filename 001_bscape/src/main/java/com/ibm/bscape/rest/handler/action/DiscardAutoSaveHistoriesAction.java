/*
 * Discards a document's pending auto-saved changes in one transaction and reports whether any were
 * found. execute checks that the document exists, checks the user's edit rights and the share-edit
 * lock, and records a sync update. It then compares two latest-history lookups, and only when the
 * one fetched with false is newer does it end any TurboForm session named by accessId and call
 * autosaveDiscard with the next major version. The finally block rolls back anything left
 * uncommitted.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSyncAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscardAutoSaveHistoriesAction extends CreateCheckpointAction {

	private static final String CLASSNAME = DiscardAutoSaveHistoriesAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, ((String) null));
	
	public DiscardAutoSaveHistoriesAction(RestHandler rh) {
		super(rh);
	}

	@Override
	@SuppressWarnings({"rawtypes"})
	public JSONObject execute(Map props) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}
		JSONObject result = new JSONObject();
		String userDN = (String) props.get("userdn");
		String userCN = (String) props.get("userCN");
		// Optional query parameter; when it is null, the TurboForm session step below is skipped.
		String accessId = (String) getQueryStringMap().get("accessId");
		
		boolean allowShareEdit = allowShareEdit();
		TransactionHandle th = null;
		try {
			th = TransactionManager.begin();
	    Document docAccessBean = new DocumentActivityAccessBean().getDocumentInfo(getDocId());
	    if(docAccessBean == null){
	    	throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[]{getDocId()}, locale));
	    }else {
		    DocumentSecurityHelper.checkEditACL(getDocId(), getSpaceId(), getLocale(), isSiteAdmin());
		    DocumentAccessBean docBean = new DocumentAccessBean();
		    // Same lock rule as for other edits: in share-edit mode any lock holder causes a 401,
		    // otherwise the user must pass canUpdateDocument.
		    if (allowShareEdit) {
				if (docAccessBean.getActivity().getLockedByDN() != null) {
					throw new DocumentAccessException(Messages.getMessage("BCSP4037E", new Object[] {docAccessBean.getActivity().getLockedByName()}, getLocale()));
				}
			} else {
				if(!docBean.canUpdateDocument(getDocId(), userDN)){
					throw new DocumentAccessException(Messages.getMessage("BCSP2052E", new Object[]{userCN}, getLocale()));
				}
			}
		    //update document synchronization
		    new DocumentSyncAccessBean().syncDocUpdate(getDocId(), userDN, userCN, null,getSpaceId());
	      

	      //Find the latest histories from the document history table
		  DocumentHistoryAccessBean historyBean = new DocumentHistoryAccessBean();
		  // The boolean selects which latest history is returned; a null from either lookup makes
		  // the version comparison throw, which lands in the general handler and is rolled back.
		  DocumentHistory lastVersionHistory = historyBean.getLastestHistory(getDocId(),true);
		  DocumentHistory lastCheckPointHistory = historyBean.getLastestHistory(getDocId(),false);
		  JSONObject resultPayload = new JSONObject();
		  
		  // For example, version 5 fetched with false against version 3 fetched with true takes
		  // the discard path; equal versions report hasAutoSave "false" and change nothing.
		  if (lastCheckPointHistory.getVersion()> lastVersionHistory.getVersion()) 
		  {
		  		boolean turboFormSessionEnded = false;			
				//When accessId is not NULL, this is a TurboForm document,
				//end the TurboForm session first
		  		if(accessId != null) 
		  		{
		  			// A failure to end the session is logged but not rethrown, so the discard
		  			// still runs and the flag is set to true either way.
		  			try 
		  			{
		  				DocumentUtil.endTurboFormSession(accessId, request,response);
		  			 
		  			} catch (Exception e) {
		  				if (logger.isLoggable(Level.SEVERE)) {
		  					logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
		  				}
		  			}
		  			turboFormSessionEnded=true;
		  		}
		  		// The next major version is computed from the version fetched with true, not the
		  		// newer one, and is passed to autosaveDiscard together with the session flag.
		  		long newMajorVer = DocumentUtil.getNextDocMajorVersion(lastVersionHistory.getVersion());
		      docBean.autosaveDiscard(getDocId(),newMajorVer, turboFormSessionEnded);
	        // hasAutoSave is stored as the string "true" or "false", not as a JSON boolean.
	        resultPayload.put("hasAutoSave", "true");
		  }
		  else
		  {
		  	resultPayload.put("hasAutoSave", "false");
		  }

			if (allowShareEdit) {
				//update user last update
				new DocEditorsAccessBean().updateLastUpdate(strDocId, userDN, userCN, getSpaceId());
			}

				TransactionManager.commit(th);
				// Cleared after commit so the finally block does not roll back committed work.
				th = null;
				// The success status is set on resultPayload, which is then nested under
				// "payload"; the error paths below set their status on result itself.
				ResponseStatusHelper.setOkResultStatus(resultPayload, 200, "Discard change successfully.");
	      result.put("payload", resultPayload);
	    }
		}catch(DocumentNotExistException dnee){
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "execute", "DocumentNotExistException: " + dnee.getMessage());
			}
			// A missing document maps to 404, and th is still set here, so finally rolls back.
			ResponseStatusHelper.setErrorCode(result, dnee.getMessage(), 404);
		}catch(DocumentAccessException dae){
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "execute", "DocumentAccessException: " + dae.getMessage());
			}
			// Lock and permission failures map to 401.
			ResponseStatusHelper.setErrorCode(result, dae.getMessage(), 401);
			
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(),e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result,e);
		} finally {
			if (th != null) {
				TransactionManager.rollback(th);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
		}
		
		return result;
	}
}
