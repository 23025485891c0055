/*
 * Renames a space or changes its description in two phases. The first phase reads the spaceId
 * input and payload.space and copies name and desc into a map; on either validation exception it
 * records a 400 error and clears the space id. The second phase runs only while the id is still
 * set: it saves the map through SpaceAccessBean.updateSpace inside a transaction and rolls back in
 * its catch block if anything fails.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.InvalidPayloadException;
import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class UpdateSpaceAction extends AbstractAction {
	
	private static final String CLASSNAME = UpdateSpaceAction.class.getName();
    protected static Logger logger = Logger.getLogger( CLASSNAME, null);

    public UpdateSpaceAction(RestHandler restHandler) {
        super(restHandler);
    }

	@Override
	public JSONObject execute(JSONObject inputs) {
		
		final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }   
        
		/*
		 *  Parse the URL query params and payload to get Space UUID and updated data.
		 */
		JSONObject jsonResult = new JSONObject();
		// Doubles as the flag for the second phase: null means validation failed and no update is
		// attempted.
		String strSpaceId = null;
		HashMap<String, String> hmapUpdateData = new HashMap<String, String>();
		try {
			strSpaceId = (String)inputs.get("spaceId");
			// An empty id is rejected as well as a missing one.
			if ( strSpaceId == null || strSpaceId.length() == 0 ) {
				throw new MissingParameterException("A valid space UUID is missing in the URL query.");
			}
			
	        JSONObject jsobjSpace = null;
	        JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
	        if (jsobjPayload != null) {
	            jsobjSpace = (JSONObject) jsobjPayload.get("space");
	        }
	        if (jsobjSpace == null) {
	        	throw new InvalidPayloadException("Space object is missing in the request payload.");
	        }
	        // Both keys are always put, so a field absent from the space object is stored as a
	        // null value.
	        hmapUpdateData.put("name", (String)jsobjSpace.get("name"));
	        hmapUpdateData.put("desc", (String)jsobjSpace.get("desc"));
		
		} catch ( MissingParameterException ex ) {
    		if ( logger.isLoggable(Level.SEVERE) ) {
    			logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex );
    		}
    		ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
    		// skip the update after a rejected request
    		strSpaceId = null;
    	} catch ( InvalidPayloadException ex ) {
    		if ( logger.isLoggable(Level.SEVERE) ) {
    			logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex );
    		}
    		ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
    		// As in the branch above, clearing the id skips the update phase.
    		strSpaceId = null;
    	}
		
		if ( strSpaceId != null ) {
			TransactionHandle txHandle = null;
			try {
				txHandle = TransactionManager.begin();
				
				SpaceAccessBean spaceaccbean = new SpaceAccessBean();
				spaceaccbean.updateSpace( strSpaceId, hmapUpdateData );
				
				TransactionManager.commit(txHandle);
				// Cleared right after commit so that a failure while building the OK status does
				// not roll back the committed update.
				txHandle = null;
				ResponseStatusHelper.setOkResultStatus(jsonResult, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2015S", 
						getLocale()));
				
			} catch ( Exception ex ) {
				if ( logger.isLoggable(Level.SEVERE) ) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex );
				}
				ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
				// The handle is still null if begin itself threw, and no rollback is attempted
				// then.
				if ( txHandle != null ) {
					TransactionManager.rollback(txHandle);
				}
			}	
		}
    	
		if ( logger.isLoggable(Level.FINER) ) {
    		logger.exiting(CLASSNAME, METHODNAME, "return: "+jsonResult.toString() );
    	}   	
		return jsonResult;
	}

}
