package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.PZDataAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * The lock action handler.
 * It is used to lock/unlock a document.
 */
public class LockDocumentAction extends CreateCheckpointAction {
	
	private static final String CLASSNAME = LockDocumentAction.class.getName();
	protected static Logger logger = Logger.getLogger (CLASSNAME);	
	
	//Action result codes
	public static int DOCUMENT_NOT_EXIST = 0;
	public static int DOCUMENT_LOCK_OR_UNLOCK_OK = 1;
	public static int DOCUMENT_LOCK_OR_UNLOCK_FAILED = 2;
	public static int DOCUMENT_LOCK_OR_UNLOCK_DENIED = 3;
	
	/**
	 * Constructor
	 */
	public LockDocumentAction() {
		
	}
	
	/**
	 * Constructor
	 * @param handler The ReST handler.
	 */
	public LockDocumentAction (RestHandler handler)
	{
		super (handler);
		
	}
	
	/**
	 * Execute the lock document action.
	 * When unlocking, a checkpoint is created first unless createCheckpoint=false is passed.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public JSONObject execute (JSONObject inputs)
	{
		final String METHODNAME = "execute";

		if (logger.isLoggable (Level.FINER))
		{
			logger.entering (CLASSNAME, METHODNAME);
		}

		JSONObject result = new JSONObject ();
		String strUserDN = (String) inputs.get ("userdn");
		String strUserName = (String) inputs.get ("userCN");
		String actionType = (String) getQueryStringMap ().get ("actionType");
		boolean lock = actionType.equals("lock");
		
		String strFormAccessId = (String) getQueryStringMap ().get ("accessId");
		String strFormDirtyFlag = (String) getQueryStringMap ().get ("formDirty");
		
		boolean bCreateCheckpoint = true;
		if (getQueryStringMap ().containsKey ("createCheckpoint"))
		{
			String strCreateCheckpointFlag = (String) getQueryStringMap ().get ("createCheckpoint");
			if (strCreateCheckpointFlag.equals ("false"))
			{
				bCreateCheckpoint = false;
			}
		}				
		
		TransactionHandle handle = null;
		JSONObject jsobjCheckpoint = null;
		String strCheckpointName = null;
		
		//if checkpoint is passed from client side, we need to use the same checkpoint name here too.
		JSONObject jsobjPayload = (JSONObject) inputs.get ("payload");
		if (jsobjPayload != null)
		{
			jsobjCheckpoint = (JSONObject) jsobjPayload.get ("checkpoint");
		}
		if (jsobjCheckpoint != null)
		{
			strCheckpointName = (String) jsobjCheckpoint.get ("name");
		}
		
		String strDocId = getDocId ();
		try
		{
			DocumentSecurityHelper.checkEditACL (strDocId, getSpaceId (), getLocale (), isSiteAdmin());
			byte[] formData = (byte[])null;
			if (!lock && bCreateCheckpoint && strFormAccessId != null)
			{
				formData = DocumentUtil.endTurboFormSession (strFormAccessId, request, response);
				if (!"true".equals(strFormDirtyFlag))			
				{
					formData = (byte[])null;
				}									
			}						
			
			//start a transaction
			handle = TransactionManager.begin();			
			//create a checkpoint for the unlock operation
			if (!lock && bCreateCheckpoint)
			{
				createCheckpoint (strDocId, strCheckpointName, strUserDN, strUserName, formData);
			}					
			int rc = lockDocument (inputs, result, strDocId, lock, getSpaceId(), false, getLocale ());			
			if (rc == DOCUMENT_LOCK_OR_UNLOCK_FAILED)
			{
				//leave the handle set so the transaction is rolled back
				ResponseStatusHelper.setErrorCode (result, "The document lock status could not be updated.", HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			else
			{
				//commit the transaction
				TransactionManager.commit (handle);
				handle = null;
			}
			
			if (rc == DOCUMENT_LOCK_OR_UNLOCK_OK)
			{
				if (lock)
				{
					ResponseStatusHelper.setOkResultStatus (result, HttpServletResponse.SC_OK, Messages.getMessage ("BCSP2044S", getLocale ()));
				}
				else
				{
					ResponseStatusHelper.setOkResultStatus (result, HttpServletResponse.SC_OK, Messages.getMessage ("BCSP2045S", getLocale ()));
				}
			}			
		}
		catch (DocumentAccessException ex)
		{
			ResponseStatusHelper.setErrorCode (result, ex.getMessage (), HttpServletResponse.SC_UNAUTHORIZED);
		}
		catch (DocumentLockException ex)
		{
			if (logger.isLoggable (Level.FINEST))
			{
				logger.logp (Level.FINEST, CLASSNAME, METHODNAME, ex.getMessage ());
			}
			result.put ("status", Integer.valueOf (HttpServletResponse.SC_CONFLICT));
			result.put ("error", ex.getMessage ());
			if (ex.getLockedBy () != null)
			{
				JSONObject payload = new JSONObject ();
				payload.put ("lockedby", ex.getLockedBy ());
				payload.put ("lockedby_dn", ex.getLockedBy_DN ());
				payload.put ("lockedbyMe", Boolean.valueOf (ex.isLockedByMe ()));
				
				result.put ("lockedby", payload);
			}
		}
		catch (Exception e)
		{
			if (logger.isLoggable (Level.SEVERE))
			{
				logger.logp (Level.SEVERE, CLASSNAME, METHODNAME, null, e);
			}

			ResponseStatusHelper.setGeneralThrowableStatus (result, e);
		}
		finally
		{
			if (handle != null)
			{
				//rollback the transaction;
				TransactionManager.rollback (handle);
			}
		}
		
		if (logger.isLoggable (Level.FINER))
		{
			logger.exiting (CLASSNAME, METHODNAME, "return: " + result.toString ());
		}

		return result;
	}
	
	/**
	 * Lock or unlock document
	 */
	public int lockDocument(JSONObject inputs, JSONObject jsonResult,
			String strDocId, boolean lock, String strSpaceId,
			boolean ignoreReadOnlyLock, Locale locale)
		throws SQLException, DocumentLockException {
		return lockDocument(inputs, jsonResult, strDocId, lock,
				strSpaceId, ignoreReadOnlyLock, locale, (short) 0);
	}
	
	/**
	 * Lock or unlock document row.
	 * @param locale, for i18n message
	 */
	@SuppressWarnings("unchecked")
	public int lockDocument(JSONObject inputs, JSONObject jsonResult,
			String strDocId, boolean lock, String strSpaceId,
			boolean ignoreReadOnlyLock, Locale locale, short readOnly)
		throws SQLException, DocumentLockException {
		int rc = 0; //DOCUMENT_NOT_EXIST
		DocumentAccessBean dab = new DocumentAccessBean();		
		String strUserDN = (String) inputs.get ("userdn");
		String strUserName = (String) inputs.get ("userCN");
		
		//lock document, current lock holder's dn and name will be returned if already locked
		Member currentLocker = dab.lockDocumentRow(strDocId, lock, ignoreReadOnlyLock, locale);
		
		boolean bLockedOK = false;
		if (currentLocker == null)
		{
			//document not exist
			ResponseStatusHelper.setResourceNotFoundStatus(jsonResult,
					Messages.getMessage("BCSP2007E", new Object [] { strDocId }, locale));					
			rc = DOCUMENT_NOT_EXIST;
		}
		else 
		{							
			if (lock)
			{
				if (currentLocker.getMember_dn() != null)
				{
					//already locked when we try to lock it or try to commit changes after the document is locked by others			
					boolean lockedByMe = strUserDN.equalsIgnoreCase (currentLocker.getMember_dn ());
					String errorMsg = Messages.getMessage ("BCSP2036E", new Object [] { currentLocker.getCN() }, locale);
					if (lockedByMe)
					{
						errorMsg = Messages.getMessage ("BCSP4016E", locale); //document is already locked by the current user
					}
					throw new DocumentLockException (errorMsg, currentLocker.getCN(), currentLocker.getMember_dn(), lockedByMe);
				}
				else
				{
					//lock the document
					if (ignoreReadOnlyLock)
					{
						bLockedOK = dab.updateDocumentLockForImportReadOnlyDoc(strDocId, strUserDN, strUserName, lock, strSpaceId, readOnly);
					}
					else
					{
						bLockedOK = dab.updateDocumentLock (strDocId, strUserDN, strUserName, lock, strSpaceId);
					}
					if (bLockedOK)
					{
						new PZDataAccessBean().createOrUpdate(strUserDN, "DUMMY_DOCID", 3, DateUtil.getCurrentISODate(), "DUMMY_SPACEID");						
					}
					
				}
			}
			else
			{
				if (currentLocker.getMember_dn () == null)
				{
					throw new DocumentLockException (Messages.getMessage ("BCSP2039E", locale));
				}
				else if (!currentLocker.getMember_dn ().equalsIgnoreCase (strUserDN))
				{
					//try to unlock it by someone different
					throw new DocumentLockException (Messages.getMessage ("BCSP2037E", new Object[] { currentLocker.getCN () }, locale), currentLocker.getCN(), currentLocker.getMember_dn(), false);
				}
				else
				{
					bLockedOK = dab.updateDocumentLock(strDocId, strUserDN, strUserName, lock, strSpaceId);
				}
			}
			
			if (bLockedOK)
			{
				rc = DOCUMENT_LOCK_OR_UNLOCK_OK;
			}
			else
			{
				//document found but failed to set lock status
				rc = DOCUMENT_LOCK_OR_UNLOCK_FAILED;
			}			
		}
		
		return rc;		
	}
		
	/**
	 * Other class can invoke this method.
	 */
	@SuppressWarnings("unchecked")
	public boolean lockDocument (String strUserDN, String strUserName, String strDocId, String strSpaceId, boolean lock, boolean ignoreReadOnlyLock, Locale locale) throws SQLException, DocumentLockException, DocumentNotExistException
	{
		DocumentAccessBean dab = new DocumentAccessBean();
		
		//lock document, get the current lock holder's dn and name if already locked
		Member currentLocker = dab.lockDocumentRow(strDocId, true, ignoreReadOnlyLock, locale);
		
		boolean bLockedOK = false;
		if (currentLocker == null)
		{
			//document not exist
			throw new DocumentNotExistException(Messages.getMessage ("BCSP2007E", new Object [] { strDocId }, locale));
		}
		else 
		{							
			if (lock)
			{
				if (currentLocker.getMember_dn() != null)
				{
					//already locked when we try to lock it or try to lock after the document is locked by others			
					boolean lockedByMe = strUserDN.equalsIgnoreCase (currentLocker.getMember_dn ());
					String errorMsg = Messages.getMessage ("BCSP2036E", new Object [] { currentLocker.getCN() }, locale);
					if (lockedByMe)
					{
						errorMsg = Messages.getMessage ("BCSP4016E", locale); //document is already locked by the current user
					}
					throw new DocumentLockException (errorMsg, currentLocker.getCN(), currentLocker.getMember_dn(), lockedByMe);
				}
				else
				{
					//lock the document
					bLockedOK = dab.updateDocumentLock(strDocId, strUserDN, strUserName, true, strSpaceId);
					if (bLockedOK)
					{
						new PZDataAccessBean().createOrUpdate(strUserDN, "DUMMY_DOCID", 3, DateUtil.getCurrentISODate(), "DUMMY_SPACEID");						
					}					
				}
			}
			else
			{
				if (currentLocker.getMember_dn () == null)
				{
					//already unlocked, simply throw it to inform client side
					throw new DocumentLockException (Messages.getMessage ("BCSP2039E", locale));
				}
				else if (!currentLocker.getMember_dn ().equalsIgnoreCase (strUserDN))
				{
					//try to unlock it by someone different
					throw new DocumentLockException (Messages.getMessage ("BCSP2037E", new Object[] { currentLocker.getCN () }, locale), currentLocker.getCN(), currentLocker.getMember_dn(), false);
				}
				else
				{
					bLockedOK = dab.updateDocumentLock(strDocId, strUserDN, strUserName, lock, strSpaceId);
				}
			}
		}	
		
		return bLockedOK;
	}

}
