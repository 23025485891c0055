package com.ibm.bscape.rest.handler.lifecycle;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.lifecycle.CreateProjectAction;
import com.ibm.bscape.rest.handler.action.lifecycle.ListProjectsAction;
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
 * Routes project requests by HTTP method and by the number of path segments in "requestUri".
 * Review delete and update requests are also dispatched from here, based only on URI shape.
 */
public class ProjectRestHandler extends RestHandler {
	private static final String CLASSNAME = ProjectRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Create project request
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

		// POST does no URI check, so every create request reaches CreateProjectAction whatever its
		// path.
		responseMap.put("responseJSON", new CreateProjectAction(this).execute(parametersMap));

		if (logger.isLoggable(Level.FINER)) {
			// Building the toString of the response map only pays off when FINER is enabled, which
			// is why it sits inside the guard.
			logger.exiting(CLASSNAME, "create", "return: " + responseMap.toString());
		}
		return responseMap;
	}

	/**
	 * Delete review request
	 * 
	 * Method: DELETE
	 *
	 * A URI of five path segments deletes a review; any other URI is not supported.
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

    	// requestUri is a precondition: if it is absent, startsWith below throws
    	// NullPointerException.
    	String URIComponents = (String) parametersMap.get("requestUri");

    	/* remove extra slash at start of the string */
    	if ( URIComponents.startsWith("/") ){
    		// Without this, split gives an empty first part and shifts every index and length by
    		// one. For example, "/a/b" splits into ["", "a", "b"], but "a/b" splits into ["a",
    		// "b"]. Only one slash is removed, so "//a" still yields an empty first part.
    		URIComponents = URIComponents.substring(1);
    	}

    	String[] URIParts=URIComponents.split("/");
    	// Only the count is checked, not the contents. Any five-segment URI deletes a review. A
    	// trailing slash does not change the count, because split drops trailing empty strings.
    	if ( URIParts.length == 5 ) {
    		// DELETE project component review component review UUID  ~~~ delete a review
    		responseMap.put("responseJSON", new DeleteReviewAction(this).execute(parametersMap));
    	} else {
    		if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "delete", "URI not supported!");
			}
			// The unsupported status is written into responseMap and localized with getLocale();
			// no exception is thrown.
			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
    	}

    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(CLASSNAME, "delete", "return: " + responseMap.toString());
    	}
    	return responseMap;
    }
    
	/**
	 * List projects request
	 * 
	 * Method: GET
	 *
	 * Supported only when the fourth path segment is "projects" and it is the last one.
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
    	
    	if ( URIParts.length == 4 ) {
    		// Index 3 is the fourth segment, as in "a/b/c/projects". The constant-first equals
    		// also keeps a mismatch from throwing.
    		if ("projects".equals(URIParts[3])) {
    			// GET - projects - Retrieving all projects
    			responseMap.put("responseJSON", new ListProjectsAction(this).execute(parametersMap));
    			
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
  		
  		// A five-segment URI updates a review without any segment check. Six segments need an
  		// exact, case-sensitive "participant" or "documentRef" at index 5. Any other length is
  		// unsupported.
  		if ( URIParts.length == 5 ) {
    		// PUT project component review component review UUID  ~~~ update a review
    		responseMap.put("responseJSON", new UpdateReviewAction(this).execute(parametersMap));
    	} else if ( URIParts.length == 6 && URIParts[5].equals("participant")) {
    		// actionType is compared constant-first, so a missing query parameter falls through to
    		// the unsupported status instead of throwing.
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
