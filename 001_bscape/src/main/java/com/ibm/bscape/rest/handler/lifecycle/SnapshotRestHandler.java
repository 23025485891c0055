package com.ibm.bscape.rest.handler.lifecycle;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.lifecycle.CreateSnapshotAction;
import com.ibm.bscape.rest.handler.action.lifecycle.ListSnapshotsAction;
import com.ibm.bscape.rest.handler.action.review.CreateReviewDocRefAction;
import com.ibm.bscape.rest.handler.action.review.CreateReviewParticipantAction;
import com.ibm.bscape.rest.handler.action.review.DeleteReviewAction;
import com.ibm.bscape.rest.handler.action.review.DeleteReviewDocRefAction;
import com.ibm.bscape.rest.handler.action.review.DeleteReviewParticipantAction;
import com.ibm.bscape.rest.handler.action.review.UpdateReviewAction;
import com.ibm.bscape.rest.handler.action.review.UpdateReviewParticipantStatusAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Routes snapshot requests by HTTP method and path shape. Delete and update share the review
 * dispatch used by ProjectRestHandler, so changes to the review URI rules belong in both classes.
 */
public class SnapshotRestHandler extends RestHandler {
	private static final String CLASSNAME = SnapshotRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Create Lifecycle snapshot 
	 * 
	 * Method: POST
	 *
	 * @param parametersMap
	 *            Map of parameters
	 * @return response map holding the action's JSON result
	 */
	@Override
	@SuppressWarnings("rawtypes")
	protected Map create(Map parametersMap) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "create");
		}
		Map responseMap = new HashMap();

		// Every POST creates a snapshot; the path is not inspected here.
		responseMap.put("responseJSON", new CreateSnapshotAction(this).execute(parametersMap));

		if (logger.isLoggable(Level.FINER)) {
			// The response map's toString is only built when FINER logging is enabled.
			logger.exiting(CLASSNAME, "create", "return: " + responseMap.toString());
		}
		return responseMap;
	}
	
	/**
	 * Delete request
	 * 
	 * Method: DELETE
	 *
	 * A URI of five path segments is handled by the delete review action; any other URI is not supported.
	 *
	 * @param parametersMap
	 * @return response map
	 */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked" })
	protected Map delete(Map parametersMap){
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(CLASSNAME, "delete");
    	}
    	Map responseMap = new HashMap();

    	// requestUri must be present; a null value makes startsWith below throw
    	// NullPointerException.
    	String URIComponents = (String) parametersMap.get("requestUri");

    	/* remove extra slash at start of the string */
    	if ( URIComponents.startsWith("/") ){
    		// Stripping one leading slash keeps the first real segment at index 0. Otherwise
    		// "/a/b" would split into ["", "a", "b"] and every index below would shift by one.
    		URIComponents = URIComponents.substring(1);
    	}

    	String[] URIParts=URIComponents.split("/");
    	// Only the segment count decides, so any five-segment URI runs DeleteReviewAction.
    	if ( URIParts.length == 5 ) {
    		// five-part URI ~~~ delete a review
    		responseMap.put("responseJSON", new DeleteReviewAction(this).execute(parametersMap));
    	} else {
    		if (logger.isLoggable(Level.FINEST)) {
    			logger.logp(Level.FINEST, CLASSNAME, "delete", "URI not supported!");
    		}
			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
    	}

    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(CLASSNAME, "delete", "return: " + responseMap.toString());
    	}
    	return responseMap;
    }
    
	/**
	 * List snapshots request
	 * 
	 * URI: 
	 * 		.../project/{projectDocumentUUID}/branch/{projectBranch}/snapshots
	 * 
	 * Method: GET
	 *
	 * @param parametersMap
	 * @return response map
	 * @throws DataAccessException
	 * @throws SQLException 
	 */
    @Override
    @SuppressWarnings({ "rawtypes" })
	protected Map retrieve(Map parametersMap) throws DataAccessException, SQLException{
    	if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "retrieve");
		}
		Map responseMap = new HashMap();
		
		String URIComponents = (String) parametersMap.get("requestUri");
		
		// remove extra slash at start of the string
		if (URIComponents.startsWith("/")) {
			URIComponents = URIComponents.substring(1);
		}
		
		// get the different parts in the URI
		String[] URIParts = URIComponents.split("/");
	
		// get the query String
		getQueryStringMap();
    	
    	// An eight-segment path such as "a/b/c/project/{uuid}/branch/{branch}/snapshots" matches.
    	// Indices 3, 5 and 7 must be these exact literals, while 0-2, 4 and 6 are not checked
    	// here.
    	if ( URIParts.length == 8 ) {
    		if (("project".equals(URIParts[3]))
    				&& ("branch".equals(URIParts[5]))
    				&& ("snapshots".equals(URIParts[7]))) {
    			// GET - /project/{projectDocumentUUID}/branch/{projectBranch}/snapshots  ~~~ list all snapshots 
    			responseMap.put("responseJSON", new ListSnapshotsAction(this).execute(parametersMap));
    		} else {
    			if (logger.isLoggable(Level.FINEST)) {
    				logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
    			}
    			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
    		}
    		
    		
    	} else {
    		if (logger.isLoggable(Level.FINEST)) {
    			logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
    		}
    		ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
    	}
		

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "retrieve");
		}
		return responseMap;
    }
    
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
	protected Map update(Map parametersMap) throws DataAccessException, SQLException{
    	if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "update");
		}
		Map responseMap = new HashMap();
		
		String URIComponents = (String) parametersMap.get("requestUri");
		
		/* remove extra slash at start of the string */
		if (URIComponents.startsWith("/")) {
			URIComponents = URIComponents.substring(1);
		}
    	String[] URIParts = URIComponents.split("/");
    	
    	// get the query String
  		HashMap<String, String> queryParams = getQueryStringMap();
  		
  		// A five-segment URI updates a review, whatever the segments hold. At six segments, index
  		// 5 chooses between the participant and documentRef groups.
  		if ( URIParts.length == 5 ) {
    		// PUT project component review component review UUID  ~~~ update a review
    		responseMap.put("responseJSON", new UpdateReviewAction(this).execute(parametersMap));
    	} else if ( URIParts.length == 6 && URIParts[5].equals("participant")) {
    		// The actionType query value must match exactly and case-sensitively. A missing or
    		// unknown value yields the unsupported status rather than an exception.
    		if ( "addParticipant".equals(queryParams.get("actionType"))){
    			// PUT project component review component review UUID  participant component add ~~~ add a review participant
    			responseMap.put("responseJSON", new CreateReviewParticipantAction(this).execute(parametersMap));
    		} else if ( "updateParticipantStatus".equals(queryParams.get("actionType"))){
    			// PUT ... participant ~~~ update the status of a review participant
    			responseMap.put("responseJSON", new UpdateReviewParticipantStatusAction(this).execute(parametersMap));    	    			
    		} else if ( "deleteParticipant".equals(queryParams.get("actionType"))) {
    			// PUT ... participant ~~~ delete a review participant
    			responseMap.put("responseJSON", new DeleteReviewParticipantAction(this).execute(parametersMap));    	    			
    		} else {
    			if (logger.isLoggable(Level.FINEST)) {
    				logger.logp(Level.FINEST, CLASSNAME, "update", "URI not supported!");
    			}
    			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
        	}
    	} else if ( URIParts.length == 6 && URIParts[5].equals("documentRef")) {
    		// Only addReviewDoc and deleteReviewDoc are accepted for documentRef; any other
    		// actionType, including none, is reported as unsupported.
    		if ( "addReviewDoc".equals(queryParams.get("actionType"))) {
    			// PUT ... documentRef ~~~ add a document to a review
    			responseMap.put("responseJSON", new CreateReviewDocRefAction(this).execute(parametersMap));    	    			
    		}  else if ( "deleteReviewDoc".equals(queryParams.get("actionType"))) {
    			// PUT ... documentRef ~~~ delete a document from a review
    			responseMap.put("responseJSON", new DeleteReviewDocRefAction(this).execute(parametersMap));    	    			
    		} else {
    			if (logger.isLoggable(Level.FINEST)) {
    				logger.logp(Level.FINEST, CLASSNAME, "update", "URI not supported!");
    			}
    			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
        	}
    	} else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "update", "URI not supported!");
			}
			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
    	}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "update");
		}
		return responseMap;
    }

}
