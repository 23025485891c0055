/*
 * Locks or unlocks a document for editing on a REST request, and offers lock helpers that other
 * code can call. execute reads the user from the context and the action from the query string,
 * checks edit rights, and then takes one of two paths. In share-edit mode it adds the user to the
 * editors table or removes them. Otherwise it goes through lockDocument, first creating a
 * checkpoint when it unlocks. Lock conflicts come back as DocumentLockException, which execute
 * turns into a 409 carrying the holder's details. The work runs in a TransactionManager
 * transaction that is committed only on the success path; any exit that leaves th set is rolled
 * back in finally.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.PZDataAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class LockDocumentAction extends AbstractAction{

	private static final String CLASSNAME = LockDocumentAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Result codes returned by the Map-based lockDocument; execute sets its own error only for
	 * FAILED, reports success for OK, and leaves the 404 already written for NOT_EXIST.
	 */
	public static int DOCUMENT_NOT_EXIST = 0;
	public static int DOCUMENT_LOCK_OR_UNLOCK_OK = 1;
	public static int DOCUMENT_LOCK_OR_UNLOCK_FAILED = 2;
	public static int DOCUMENT_LOCK_OR_UNLOCK_DENIED = 3;

	public LockDocumentAction(){

	}

	public LockDocumentAction(RestHandler handler) {
		super(handler);
	}

	@SuppressWarnings("rawtypes")
	public JSONObject execute(Map context){
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}

		JSONObject jsonResult = new JSONObject();

		String userdn = (String)context.get("userdn");
		String userCN = (String)context.get("userCN");
		String actionType = (String)this.getQueryStringMap().get("actionType");
		// Any value other than exactly "lock", such as "unlock" or "Lock", is treated as an unlock
		// request.
		boolean lock = actionType.equals("lock") ? true : false ;

		if (logger.isLoggable(Level.INFO)) {
			if(lock)
				logger.logp(Level.INFO, CLASSNAME, "execute", "User: "+userCN+" --- lock document:"+this.getDocId()+" in space: "+ this.getSpaceId());
			else
				logger.logp(Level.INFO, CLASSNAME, "execute", "User: "+userCN+" --- unlock document:"+this.getDocId()+" in space: "+ this.getSpaceId());
		}

		String accessId =(String)this.getQueryStringMap().get("accessId");
		String formDirty = (String)this.getQueryStringMap().get("formDirty");
		// A checkpoint is created by default; only the exact string "false" turns it off, so
		// "FALSE" still creates one.
		boolean createCheckpoint = true;
		if(this.getQueryStringMap().containsKey("createCheckpoint")){
			if(((String)this.getQueryStringMap().get("createCheckpoint")).equals("false"))
				createCheckpoint = false;
		}

		TransactionHandle th = null;
		JSONObject ckptFromPayload = null;

		String ckptName = null;
		//get input from request body if input exist
		JSONObject payloadJSON = (JSONObject)context.get("payload");
		// The checkpoint name comes from payload.checkpoint.name and stays null when there is no
		// body or no checkpoint object.
		if(payloadJSON != null){
			ckptFromPayload = (JSONObject)payloadJSON.get("checkpoint");
		}
		if (ckptFromPayload != null) {
			ckptName = (String) ckptFromPayload.get("name");
		}
		boolean shareEdit = this.allowShareEdit();
        try {
        	// On lock, the request and response are put into the context inside their own
        	// begin/commit pair. th is then reset so that finally never rolls back a handle that
        	// is already committed.
        	if(lock) {
                th = TransactionManager.begin();
    			context.put("HTTP_REQUEST", request);
    			context.put("HTTP_RESPONSE", response);
                TransactionManager.commit(th);
	            th = null;
        	}
            th = TransactionManager.begin();

            // From here on th is live, so an exception from the ACL check or anything after it
            // reaches a catch block and is rolled back in finally.
            checkEditACL();
            // Share-edit mode never touches the exclusive lock row: lock registers the user as an
            // editor and unlock deletes that entry, and both answer with BCSP4036S.
            if (shareEdit) {
            	DocEditorsAccessBean docEditorsAccessBean = new DocEditorsAccessBean();
	        	if(!lock) {
	            	docEditorsAccessBean.delete(getDocId(), userdn);
	            	ResponseStatusHelper.setOkResultStatus(jsonResult, HttpServletResponse.SC_OK, Messages.getMessage("BCSP4036S", getLocale()));
	            }else {
	        		DocEditorsAccessBean docEditorsAccessBeanForQuery = new DocEditorsAccessBean();
	        		// The editors are read before the create, so the caller is added to the
	        		// returned list by hand if missing; for example, ["a"] with userCN "b" becomes
	        		// ["a","b"].
	        		JSONArray editors = docEditorsAccessBeanForQuery.getDocumentEditors(strDocId);
	            	docEditorsAccessBean.create(getDocId(), userdn, userCN, this.getSpaceId());
	        		if (!editors.contains(userCN)) {
	        			editors.add(userCN);
	        		}
	        		JSONObject outputPayload = new JSONObject();
	            	ResponseStatusHelper.setOkResultStatus(outputPayload, HttpServletResponse.SC_OK, Messages.getMessage("BCSP4036S", getLocale()));
	            	outputPayload.put("editors", editors);
	            	outputPayload.put("current_editor", userCN);
	            	jsonResult.put("payload", outputPayload);
	            }
            }
            else {
	            //when unlock, first check if createCheckpoint is true
	        	if(!lock && createCheckpoint){
	        		//get document info
	        		DocumentActivityAccessBean docActivityAB = new DocumentActivityAccessBean();
	        		// The document info supplies the element type that picks the generic handler,
	        		// and the context entries below are the inputs handed to its createCheckpoint.
	        		// The checkpoint is made before the lock is released and in the same
	        		// transaction, so if it throws, the document stays locked and the work is
	        		// rolled back.
	        		IDocument docInfo = docActivityAB.getDocumentInfo(getDocId());

	    			context.put("accessId", accessId);
	    			context.put("HTTP_REQUEST", request);
	    			context.put("HTTP_RESPONSE", response);
	    			context.put("timezoneoffset", new Integer(getTimezoneOffset()));
	    			context.put("formDirty", formDirty);
	    			context.put("document", docInfo);

	    			context.put("IS_SITE_ADMIN", isSiteAdmin());
	    			context.put("LOCALE", getLocale());

	    			context.put("unlock", "true");
	    	        DocumentProviderFactory.getInstance().getGenericDocHandler("generic", docInfo.getElementType())
	        				.createCheckpoint(context, getDocId(), getSpaceId(), userdn, userCN, getLocale(), isSiteAdmin(), ckptName);
	        	}

	            // Uses the overload with import read-only mode off and lock mode 0. On
	            // DOCUMENT_NOT_EXIST the 404 status is already written into jsonResult. On FAILED
	            // the error is set here and finally rolls back.
	            int resultLockDocument =lockDocument(context, jsonResult, strDocId, lock, this.getSpaceId(), false, getLocale());
	            if (resultLockDocument == LockDocumentAction.DOCUMENT_LOCK_OR_UNLOCK_FAILED) {
	            	ResponseStatusHelper.setErrorCode(jsonResult, "The document lock status could not be updated.", HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	            	return jsonResult;
	            }
	        	//report the result only if locking or unlocking succeeded
	            if(resultLockDocument == LockDocumentAction.DOCUMENT_LOCK_OR_UNLOCK_OK){
	    			if(lock){
	    				ResponseStatusHelper.setOkResultStatus(jsonResult, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2044S", getLocale()));
	    			}else{
	            		// A successful unlock returns the application context's poVersionId and
	            		// snapshotId inside the payload, while a successful lock sets only the
	            		// status on jsonResult.
	            		JSONObject outputPayload = new JSONObject();
	            		ResponseStatusHelper.setOkResultStatus(outputPayload, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2045S", getLocale()));
	    				outputPayload.put("poVersionId", ApplicationContextFactory.getInstance().getAppContext().getPoVersionId());
	    				outputPayload.put("snapshotId", ApplicationContextFactory.getInstance().getAppContext().getSnapshotId());
	    				jsonResult.put("payload", outputPayload);
	    			}
	            }
            }
            // Reached only when no exception occurred and the result was OK or NOT_EXIST; for
            // NOT_EXIST the 404 body is returned, but the transaction is still committed.
            TransactionManager.commit(th);
            th = null;
        }catch(DataAccessException e){
        	// Data-access and document-access failures are both reported as 401.
        	ResponseStatusHelper.setErrorCode(jsonResult, e.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
		} catch (DocumentAccessException e) {
			ResponseStatusHelper.setErrorCode(jsonResult, e.getMessage(),HttpServletResponse.SC_UNAUTHORIZED);
		}catch (DocumentLockException e) {
			if(logger.isLoggable(Level.FINEST))logger.logp(Level.FINEST, CLASSNAME, "execute", e.getMessage());

			// The holder details are attached only when the exception carries a holder name, which
			// lets the client tell "locked by someone else" apart from "locked by me".
			jsonResult.put("status", HttpServletResponse.SC_CONFLICT);
			jsonResult.put("Error", e.getMessage());
			if(e.getLockedBy() != null){
				JSONObject lockedbyInfo = new JSONObject();
				lockedbyInfo.put("lockedby", e.getLockedBy());
				lockedbyInfo.put("lockedby_dn", e.getLockedBy_DN());
				lockedbyInfo.put("lockedbyMe", e.isLockedByMe());
				jsonResult.put("additionErrorInfo", lockedbyInfo);
			}
		}catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, e);
		}
        finally {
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
	 * Shorthand for the full overload with lockMode 0.
	 */
	public int lockDocument(Map con,
			JSONObject jsonResult,
			String strUUID,
			boolean lock,
			String spaceId,
			boolean isImportROMode,
			Locale locale) throws SQLException, DocumentLockException {
		return this.lockDocument(con, jsonResult, strUUID, lock, spaceId, isImportROMode, locale, (short)0);
	}

	/**
	 * Fetches the document's lock row through lockDocumentRow. A null Member means the document
	 * does not exist; a Member with a null DN means the document is unlocked. Locking requires an
	 * unlocked document. Unlocking requires a lock held by the caller. Holder conflicts are thrown
	 * rather than returned, so the result code only separates a missing document, a successful
	 * update and a failed update.
	 */
	public int lockDocument(Map con,
			JSONObject jsonResult,
			String strUUID,
			boolean lock,
			String spaceId,
			boolean isImportROMode,
			Locale locale, short lockMode) throws SQLException, DocumentLockException {

		boolean lockDocsuccess = false;
		int lockDocResult = LockDocumentAction.DOCUMENT_LOCK_OR_UNLOCK_FAILED;
		DocumentAccessBean documentAccessBean = new DocumentAccessBean();

		String userdn = (String)con.get("userdn");
		String userCN = (String)con.get("userCN");
		Member docLock = documentAccessBean.lockDocumentRow(strUUID, lock, isImportROMode, locale);
		if( docLock != null){
			if (lock) {
				if(docLock.getMember_dn() != null){
					// DNs are compared ignoring case, so "CN=A" and "cn=a" count as the same
					// holder. A caller who already holds the lock gets BCSP4016E instead of the
					// BCSP2036E message that names the other holder.
					boolean lockedByMe = userdn.equalsIgnoreCase(docLock.getMember_dn()) ;
					String errorMessage = Messages.getMessage("BCSP2036E", new Object[]{docLock.getCN()}, locale);
					if(lockedByMe) {
						errorMessage = Messages.getMessage("BCSP4016E", locale);
					}
					throw new DocumentLockException(errorMessage, docLock.getCN(), docLock.getMember_dn(), lockedByMe );
				}
				// Import read-only mode uses the update that also takes lockMode; the normal path
				// ignores lockMode.
				if (isImportROMode) {
					lockDocsuccess = documentAccessBean.updateDocumentLockForImportReadOnlyDoc(strUUID, userdn, userCN, lock, spaceId, lockMode);
				} else {
					lockDocsuccess = documentAccessBean.updateDocumentLock(strUUID, userdn, userCN, lock, spaceId);
				}
				if(lockDocsuccess){
					PZDataAccessBean pzdataAB = new PZDataAccessBean();
					// Runs only after the lock update succeeds, and records an entry for the user
					// with fixed placeholder document and space ids.
					pzdataAB.createOrUpdate(userdn, "DUMMY_DOCID", 3, DateUtil.getCurrentISODate(), "DUMMY_SPACEID");
				}
			}else{
				// Unlocking a document that has no holder is a conflict (BCSP2039E) and carries no
				// holder details.
				if (docLock.getMember_dn()== null) {
					throw new DocumentLockException(Messages.getMessage("BCSP2039E", locale));
				}
				//only the user holding the lock may unlock the document
				if (!docLock.getMember_dn().equalsIgnoreCase(userdn)) {
					throw new DocumentLockException(Messages.getMessage("BCSP2037E", new Object[]{docLock.getCN()}, locale), docLock.getCN(), docLock.getMember_dn(), false);
				}

				lockDocsuccess = documentAccessBean.updateDocumentLock(strUUID, userdn, userCN, lock, spaceId);
			}
			// The update's boolean decides OK or FAILED; false means the row update did not
			// succeed, and no exception is thrown.
			lockDocResult =  (lockDocsuccess==true)? LockDocumentAction.DOCUMENT_LOCK_OR_UNLOCK_OK : LockDocumentAction.DOCUMENT_LOCK_OR_UNLOCK_FAILED;
		}else{
			lockDocResult = LockDocumentAction.DOCUMENT_NOT_EXIST;
			// The 404 status is written straight into the caller's jsonResult, so callers must not
			// overwrite it when they see DOCUMENT_NOT_EXIST.
			ResponseStatusHelper.setResourceNotFoundStatus(jsonResult, Messages.getMessage("BCSP2007E", new Object[]{strUUID}, locale));
		}

		return lockDocResult;
	}


	/**
	 * Same checks as the Map-based overload, but for callers without a context or response: it
	 * returns the update's boolean, throws DocumentNotExistException for a missing document, and
	 * always uses the normal lock update. lockDocumentRow is called with true whatever toLock is.
	 */
	public boolean lockDocument(String userdn, String userCN, String strUUID, String spaceId, boolean toLock, boolean isImportROMode, Locale locale) throws SQLException, DocumentLockException, DocumentNotExistException{

		boolean lockDocsuccess = false;
		DocumentAccessBean documentAccessBean = new DocumentAccessBean();

		Member docLock = documentAccessBean.lockDocumentRow(strUUID, true, isImportROMode, locale);
		if(docLock != null){
			if(toLock){
				if(docLock.getMember_dn() != null){
					boolean lockedByMe = userdn.equalsIgnoreCase(docLock.getMember_dn()) ;
					String errorMessage = Messages.getMessage("BCSP2036E", new Object[]{docLock.getCN()}, locale);
					if(lockedByMe) {
						errorMessage = Messages.getMessage("BCSP4016E", locale);
					}
					throw new DocumentLockException(errorMessage, docLock.getCN(), docLock.getMember_dn(), lockedByMe );
				}

				lockDocsuccess = documentAccessBean.updateDocumentLock(strUUID, userdn, userCN, true, spaceId);
				if(lockDocsuccess){
					PZDataAccessBean pzdataAB = new PZDataAccessBean();
					pzdataAB.createOrUpdate(userdn, "DUMMY_DOCID", 3, DateUtil.getCurrentISODate(), "DUMMY_SPACEID");
				}
			}else{
				if (docLock.getMember_dn()== null) {
					throw new DocumentLockException(Messages.getMessage("BCSP2039E", locale));
				}
				//only the user holding the lock may unlock the document
				if (!docLock.getMember_dn().equalsIgnoreCase(userdn)) {
					throw new DocumentLockException(Messages.getMessage("BCSP2037E", new Object[]{docLock.getCN()}, locale), docLock.getCN(), docLock.getMember_dn(), false);
				}

				lockDocsuccess = documentAccessBean.updateDocumentLock(strUUID, userdn, userCN, false, spaceId);
			}
		}else{
			throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[]{strUUID}, locale));
		}

		return lockDocsuccess;
	}
}
