/*
 * Dispatches space requests to action objects, each built with this handler. create and delete
 * each run one fixed action. update first checks the last URI segment and then the actionType
 * query parameter. retrieve chooses by the descriptionOnly and resultType query parameters, read
 * from getQueryStringMap. For three of the retrieve cases it puts directlyDump=true into the
 * inputs before running the action, so the caller's inputs object is modified.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.AddDocumentsIntoSpaceAction;
import com.ibm.bscape.rest.handler.action.CreateSpaceAction;
import com.ibm.bscape.rest.handler.action.DeleteSpaceAction;
import com.ibm.bscape.rest.handler.action.GetEditableDocumentsInSpace;
import com.ibm.bscape.rest.handler.action.GetSpaceDescAction;
import com.ibm.bscape.rest.handler.action.GetSpaceDetailsAction;
import com.ibm.bscape.rest.handler.action.GetSpaceInDetailsAction;
import com.ibm.bscape.rest.handler.action.GetTopLevelOnlyFoldersAndDocsAction;
import com.ibm.bscape.rest.handler.action.MoveFoldersAndDocsAction;
import com.ibm.bscape.rest.handler.action.RemoveFoldersAndDocsAction;
import com.ibm.bscape.rest.handler.action.SwitchSpaceOwnerAction;
import com.ibm.bscape.rest.handler.action.UpdateSpaceAction;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handle spaces' GET|POST|PUT|DELETE.
 */
public class SpaceRestHandler extends RestHandler {
	private final static String CLASSNAME = SpaceRestHandler.class.getName();
	/**
	 * This static logger hides the inherited one, so log records name SpaceRestHandler.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * Handle POST operation which is mainly used to create a space.
	 */
	@Override
	protected JSONObject create(JSONObject inputs){
		final String METHODNAME = "create";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);
		
		JSONObject jsonResult = new JSONObject();
		
		// POST does no dispatch at all: every create request goes to CreateSpaceAction.
		CreateSpaceAction action = new CreateSpaceAction(this);
		jsonResult = action.execute(inputs);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		}
		
		return jsonResult;
	}
	

	/**
	 * Handles both space lifecycle related and space content related operations.
	 * A URI ending in "owner" switches the space owner; otherwise the actionType query parameter
	 * selects adding docs to, removing folders/docs from or moving folders/docs in a space.
	 */
	@Override
	protected JSONObject update(JSONObject inputs) throws DataAccessException,SQLException {
		final String METHODNAME = "update";
		if (logger.isLoggable(Level.FINER)) {
		    	logger.entering(CLASSNAME, METHODNAME);
		}
		
		// requestUri must be present, or startsWith throws NullPointerException.
		String uri = (String)inputs.get("requestUri");
		
		if (uri.startsWith("/")) {
                    uri = uri.substring(1);
		}
		String[] paths = uri.split("/");
        
		JSONObject jsonResult = new JSONObject();
        // The owner check takes priority over any actionType. "a/b/c/s1/owner" switches the owner,
        // and so does "a/b/c/s1/owner/", because split drops trailing empty strings.
        if (paths[paths.length - 1].equals("owner")){
            SwitchSpaceOwnerAction action = new SwitchSpaceOwnerAction(this);
            jsonResult = action.execute(inputs);
        } else {
    		// actionType is null when the parameter is absent. The constant-first equals calls
    		// return false for null instead of throwing, and the matches are case-sensitive.
    		String actionType = getQueryStringMap().get("actionType");
    		if ("addDocsToSpace".equals(actionType)) {
                    AddDocumentsIntoSpaceAction action = new AddDocumentsIntoSpaceAction(this) ;
                    jsonResult = action.execute(inputs);
    		} else if ("removeFoldersAndDocsFromSpace".equals(actionType)) {
                    RemoveFoldersAndDocsAction action = new RemoveFoldersAndDocsAction(this);
                    jsonResult = action.execute(inputs);
    		} else if ("moveFoldersAndDocs".equals(actionType)) {
                    MoveFoldersAndDocsAction action = new MoveFoldersAndDocsAction(this);
                    jsonResult = action.execute(inputs);		
    		} else {
                    //Update general properties of the space        	
                    UpdateSpaceAction  action = new UpdateSpaceAction(this);
                    // Both a missing actionType and any value not matched above reach this branch.
                    jsonResult = action.execute(inputs);
    		} 
        }
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		}
		
		return jsonResult;
	 }

	@Override
	protected JSONObject delete(JSONObject inputs) {
		final String METHODNAME = "delete";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		JSONObject jsonResult = new JSONObject();
		
		// DELETE does no URI or parameter checks; DeleteSpaceAction receives the raw inputs.
		DeleteSpaceAction action = new DeleteSpaceAction(this);
		jsonResult = action.execute(inputs);
	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		}		
		return jsonResult;
	}

	@Override
	protected JSONObject retrieve(JSONObject inputs)  
			throws DataAccessException,SQLException{
		final String METHODNAME = "retrieve";
	
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
	     }

		JSONObject jsonResult = new JSONObject();

		String strDescOnly = null;
		HashMap<String, String> parameters = getQueryStringMap();
		strDescOnly = parameters.get("descriptionOnly");
		String resultType = parameters.get("resultType") ;
		
		// descriptionOnly is trimmed and compared without regard to case, so " TRUE " selects the
		// description. When it does, resultType is ignored.
		if( strDescOnly != null && "true".equalsIgnoreCase(strDescOnly.trim())) {
			//GET into description only
			GetSpaceDescAction action = new GetSpaceDescAction(this);
			jsonResult = action.execute(inputs);
		} else {
			// resultType is compared case-sensitively. publicDocs and checkpointDocs share one
			// action.
			if ("publicDocs".equals(resultType) || "checkpointDocs".equals(resultType) ){
				// This flag is written into the same inputs map that the action then receives. It
				// is set only for publicDocs, checkpointDocs, topLevelOnly and editableDocs.
				inputs.put("directlyDump", true);
				GetSpaceInDetailsAction action = new GetSpaceInDetailsAction(this);
			    jsonResult = action.execute(inputs);
		    } else if ("topLevelOnly".equals(resultType)){
				inputs.put("directlyDump", true);
				GetTopLevelOnlyFoldersAndDocsAction action = new GetTopLevelOnlyFoldersAndDocsAction(this);
			    jsonResult = action.execute(inputs);	
		    } else if ("editableDocs".equals(resultType)) {
		    	inputs.put("directlyDump", true);
				GetEditableDocumentsInSpace action = new GetEditableDocumentsInSpace(this);
			    jsonResult = action.execute(inputs);	
		    } else {
		        // A missing or unrecognized resultType reaches this branch, and no directlyDump
		        // entry is added.
		        GetSpaceDetailsAction action = new GetSpaceDetailsAction(this);
		        jsonResult = action.execute(inputs);
		    }
        }
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }	
        return jsonResult;
	}
}
