/*
 * Serves read-only node lookups for a document. retrieve strips one leading slash from the request
 * URI, splits it on "/", and picks one of three actions from the segment count and the trailing
 * segments. Before each action is built and run, it records the document id, and for details or
 * links also the node id, on this handler through setDocId and setNodeId, and the action is then
 * constructed with this handler. The create, delete and update methods run no action and return a
 * fresh empty JSON object with no status set.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.rest.handler.action.GetNodeDetailsAction;
import com.ibm.bscape.rest.handler.action.GetNodeLinksAction;
import com.ibm.bscape.rest.handler.action.SearchDocumentNodesAction;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NodeRestHandler extends RestHandler {
	private final static String CLASSNAME = NodeRestHandler.class.getName();
    /**
     * Declares its own static logger under this class's name. It hides the logger inherited from
     * RestHandler, so records from this handler carry NodeRestHandler as their source.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * POST has no node operation here, so the caller gets an empty object with no status rather
	 * than an error status.
	 */
	@Override
	protected JSONObject create(JSONObject inputs) {
        final String METHODNAME = "create";
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
		
		JSONObject result = new JSONObject();
		
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        
		return result;
	}

	@Override
	protected JSONObject delete(JSONObject inputs) {
        final String METHODNAME = "delete";
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
		
		JSONObject result = new JSONObject();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }

		return result;
	}

	@Override
	protected JSONObject retrieve(JSONObject inputs){
        final String METHODNAME = "retrieve";
        
        if(logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, inputs.toString());
        }

        // For example, "/a/b/c/d/doc1/nodes" becomes "a/b/c/d/doc1/nodes". Splitting that gives
        // six segments, with "doc1" at index 4 and "nodes" at index 5.
        String uri = getURIString(inputs);
		
		JSONObject result = new JSONObject();
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "URI = "+uri);
		}
        // String.split drops trailing empty strings, so "a/b/c/d/doc1/nodes/" also yields six
        // segments and is served the same way.
        String[] paths = uri.split("/");
		
		// Six segments ending in "nodes" search the document's nodes. Otherwise only eight
		// segments with "details" or "links" at index 7 are served. Any other shape returns an
		// empty object with no status.
		if (paths.length == 6 && "nodes".equals(paths[5])) {
			//search the document's nodes
			setDocId(paths[4]);
			SearchDocumentNodesAction action = new SearchDocumentNodesAction(this);
			result = action.execute(inputs);
		} else if (paths.length == 8) {
			// In the eight-segment case index 5 is never checked. For "a/b/c/d/doc1/x/n7/links"
			// the document id is "doc1", the node id is "n7", and the links action runs.
			if("details".equals(paths[7])) {
				//get node details
				setDocId(paths[4]);
				setNodeId(paths[6]);
				GetNodeDetailsAction action = new GetNodeDetailsAction(this);
				result = action.execute(inputs);
			} else if("links".equals(paths[7])) {
				//get node links
				setDocId(paths[4]);
				setNodeId(paths[6]);
				GetNodeLinksAction action = new GetNodeLinksAction(this);
				result = action.execute(inputs);
			}
		}  
		
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        
		return result;
	}

	@Override
	protected JSONObject update(JSONObject inputs) {
        final String METHODNAME = "update";
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, inputs.toString());
        }
		
		JSONObject result = new JSONObject();
	
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        
		return result;
	}
	
    /**
     * requestUri must be present, because a null value makes startsWith throw
     * NullPointerException. Removing the slash keeps split from producing an empty first element,
     * which would shift every index the callers read by one.
     */
    private String getURIString(JSONObject inputs) {
        String strURI =  (String)inputs.get("requestUri");
        if(strURI.startsWith("/")) {
            strURI = strURI.substring(1);
        }
        return strURI;
    }
}
