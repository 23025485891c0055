/*
 * Creates every folder listed in the payload's "folders" array inside the space named by the
 * inputs' spaceId. The array is walked in one transaction. Each entry is converted to a Folder,
 * checked for a non-empty uuid and name, and stored under its optional parentFolderUUID with the
 * current date. The first invalid or failing entry ends the loop, and the finally block rolls back
 * every folder already written. Otherwise a 201 status is returned.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidPayloadException;
import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.objects.Folder;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CreateFolderAction extends AbstractAction {
	private static final String CLASSNAME = CreateFolderAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	
	public CreateFolderAction(RestHandler handler) {
		super(handler);
	}

	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		
		JSONObject jsonResult = new JSONObject();
		TransactionHandle txHandle = null;
		
		try {
			// spaceId is read from the inputs, not from a parsed query string as in the request
			// action.
			String spaceId = (String) inputs.get("spaceId");
			if(spaceId == null){
				throw new MissingParameterException("spaceId is missing in the URL query.");
			}
			
			JSONObject jsobjFolder = null;
			
			JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
			
			JSONArray jsonArray = null;
			
			if(jsobjPayload != null){
				jsonArray = (JSONArray) jsobjPayload.get("folders");
			}
			
			// A missing payload and a payload without "folders" both end here with the same 400
			// message.
			if(jsonArray == null){
				throw new InvalidPayloadException("folders is missing in the request payload.");
			}

			String actionType = (String)jsobjPayload.get("actionType");
			
			// One transaction covers every folder, so a batch is stored completely or not at all.
			txHandle = TransactionManager.begin();
			
			for(int i=0; i<jsonArray.size(); i++){			
				
				jsobjFolder = (JSONObject) jsonArray.get(i);
				
				
				Folder folder = JSON2JavaBeanHelper.getFolder(jsobjFolder);
				

				// Both checks reject null and "" alike, and throw inside the transaction so the
				// earlier folders are rolled back.
				if(folder.getUUID() == null || folder.getUUID().length() == 0){
					throw new InvalidPayloadException("Folder uuid is missing");
				}
				
				if(folder.getName() == null || folder.getName().length() == 0){
					throw new InvalidPayloadException("Folder name is missing");
				}
				
				String creationDate = DateUtil.getCurrentISODate();
				// The parent is taken from the raw JSON entry rather than from the Folder bean. A
				// null value is passed through as it is.
				String parentUUID = (String)jsobjFolder.get("parentFolderUUID");
				
				new FolderAccessBean().createFolder(parentUUID,folder, creationDate,spaceId);
			
			}
			
			// The handle is cleared after the commit so the finally block rolls back only work
			// that was not committed.
			TransactionManager.commit(txHandle); txHandle =null;
			
			
			ResponseStatusHelper.setOkResultStatus(jsonResult, 201, Messages.getMessage("BCSP2023S", getLocale()));
		
		} catch (InvalidDataFormatException iex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, iex.getMessage(), iex);
			}
			ResponseStatusHelper.setErrorCode(jsonResult, iex.getMessage(), 400);
		} catch (InvalidPayloadException iex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, iex.getMessage(), iex);
			}
			ResponseStatusHelper.setErrorCode(jsonResult, iex.getMessage(), 400);
		}catch (MissingParameterException iex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, iex.getMessage(), iex);
			}
			ResponseStatusHelper.setErrorCode(jsonResult, iex.getMessage(), 400);
		} catch (DuplicateKeyException iex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, iex.getMessage(), iex);
			}
			// The duplicate-key message is split on ": " into the arguments of BCSP2038E.
			String[] params = iex.getMessage().split(": ");
			ResponseStatusHelper.setErrorCode(jsonResult, Messages.getMessage("BCSP2038E",params, getLocale()), 500);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e);
			}	
			ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, e);			
		} finally {
			// This runs for every caught exception, including validation failures partway through
			// the array.
			if( txHandle != null){
				TransactionManager.rollback(txHandle);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		}
		
		return jsonResult;
		
	}
}
