/*
 * Replaces the XFDL of a form document with the request payload and records it as a new version
 * plus a checkpoint. handle works in two phases. First it requires a space id and a payload, and
 * answers 400 with a null return if either is missing. Then, inside one transaction, it checks
 * edit permission, calls lockDocument, stores the form bytes, creates the version and checkpoint
 * through the inherited CreateCheckpointAction methods, calls lockDocument again, commits and
 * writes a 200 status. The createdFrom and allowEdit query parameters decide the checkpoint name,
 * the createdFrom value recorded and whether the version is read-only. Errors map to 409 for lock
 * conflicts, 401 for denied access and 500 otherwise.
 */
package com.ibm.bscape.rest.handler.action.document.form;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.InvalidPayloadException;
import com.ibm.bscape.exception.InvalidRequestException;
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

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Update Turbo form XFDL
 * 
 *
 */
public class UpdateFormXFDLAction extends CreateCheckpointAction  
{

	private static final String CLASSNAME = UpdateFormXFDLAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null); //$NON-NLS-1$
	
	public UpdateFormXFDLAction(){}
	public UpdateFormXFDLAction(RestHandler handler) {
		super(handler);
	}
	
	@Override
	public String handle(HashMap <String, Object> paramMap){
		final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,METHODNAME);
		}
		String result = null;
		// jsonResult is never filled and appears only in the exit log; the method returns result,
		// which stays null on every path.
		JSONObject jsonResult = new JSONObject();
		
		
		
		String strUserDN = (String)paramMap.get("userdn"); //$NON-NLS-1$
		String strUserName = (String)paramMap.get("userCN"); //$NON-NLS-1$

		
		// createdFrom is provided as URL query string
		String strCreatedFrom = (String)getQueryStringMap().get("createdFrom"); //$NON-NLS-1$
		
		// allowEdit is provided as URL query string
		String strAllowEdit = (String)getQueryStringMap().get("allowEdit"); //$NON-NLS-1$
		String strPayload = null;
		try {
			if (getSpaceId() == null){
				throw new InvalidRequestException( Messages.getMessage("BCSP2011E",new Object[]{"spaceId"}, getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
			}
			strPayload = (String)paramMap.get("payload"); //$NON-NLS-1$
			if (strPayload == null) {
				throw new InvalidPayloadException("XFDL is missing in the request payload.");
			}
		} catch(Exception ex){
			ResponseStatusHelper.setErrorCode( ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST, response );
			return null;
		}		

		//------------------------------------------
		//	Actual processing starts
		//------------------------------------------
		TransactionHandle txHandle = null;
		try {
			txHandle = TransactionManager.begin();
			
			LockDocumentAction lockAction = new LockDocumentAction();
			
			// check write permission for document
			DocumentSecurityHelper.checkEditACL(getDocId(), getSpaceId(), getLocale(), isSiteAdmin());

			//----------------------------------------------
			//	lock the document
			//----------------------------------------------
			lockAction.lockDocument( strUserDN, strUserName, getDocId(), getSpaceId(), true, true, getLocale());

			// The payload is stored as UTF-8 bytes; getBytes with a charset name declares
			// UnsupportedEncodingException, which falls to the general 500 handler.
			byte[] formData = strPayload.getBytes("UTF-8");
			
			//----------------------------------------------
			//	Store the form as the version after the last checkpoint
			//----------------------------------------------
			long lastCheckpoint = getLastCheckpointVersion(getDocId());
			UserTaskUIAccessBean formAccess = new UserTaskUIAccessBean();
			// The form is stored at lastCheckpoint + 100000, and the same number is passed to
			// createNewDocVersion below; for example, a last checkpoint of 7 gives version 100007.
			formAccess.createForm(getDocId(), lastCheckpoint+100000, formData, getSpaceId(), false, 1);
			
			//----------------------------------------------
			//	Create Checkpoint
			//----------------------------------------------
			String strCheckpointName = " ";
			
			// create new version then create a checkpoint
			if ("modeler".equals(strCreatedFrom)){ // create from modeler
				// For a modeler import, the raw query value "modeler" is replaced by the message
				// key BCSP4001S before it is recorded as createdFrom.
				strCheckpointName = "IMPORT_DOCUMENT";
				strCreatedFrom = "BCSP4001S";
			}
			boolean readOnly = true;
			// allowEdit=true overrides the modeler substitution: with createdFrom=modeler and
			// allowEdit=true, the checkpoint name is IMPORT_DOCUMENT, createdFrom is null and
			// readOnly is false. With allowEdit absent, createdFrom stays BCSP4001S (or the raw
			// query value for other sources) and the version is read-only.
			if ("true".equals(strAllowEdit))
			{
				readOnly = false;
				strCreatedFrom = null;
			}
			
			createNewDocVersion(lastCheckpoint+100000, getDocId(), strUserDN, strUserName, strCreatedFrom, readOnly);
			createCheckpoint(getDocId(), strCheckpointName, strUserDN, strUserName, 
					null, strCreatedFrom, false);
			
			//----------------------------------------------
			//	unlock the document
			//----------------------------------------------
			lockAction.lockDocument( strUserDN, strUserName, getDocId(), getSpaceId(), false, true, getLocale());

			// Both lockDocument calls run before commit; an exception anywhere between begin and
			// here leaves txHandle set, so the finally block rolls back.
			TransactionManager.commit(txHandle);
			txHandle = null;

			JSONObject payload =  new JSONObject();

			ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_OK, 
					Messages.getMessage("BCSP4002S", getLocale()));
			// The success status is written only after commit, so a failing commit is reported as
			// 500 and never as 200.
			ResponseStatusHelper.setResponseStatusMsg( payload, response );
			
		} catch (DocumentLockException ex) {
			if(logger.isLoggable(Level.FINEST)){
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, ex.getMessage());
			}
			ResponseStatusHelper.setErrorCode(ex.getMessage(), HttpServletResponse.SC_CONFLICT, response);
		} catch (DocumentAccessException ex) {
			ResponseStatusHelper.setErrorCode( ex.getMessage(), HttpServletResponse.SC_UNAUTHORIZED, response );
		} catch( Exception ex){
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(),ex);
			}
			ResponseStatusHelper.setErrorCode( ex.getMessage() ,HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response );
		} finally {
			if (txHandle != null) TransactionManager.rollback(txHandle);
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,METHODNAME,"return: " + jsonResult.toString());
		}
		return result;
	} 
}
