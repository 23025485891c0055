/*
 * Serves REST requests about the owners of one document. Reads are passed to a list action and
 * updates to an add or remove action. Creates and deletes are answered with a method-not-allowed
 * status and run no action. On both working paths the document id is first cut from the fifth
 * segment of the request URI and stored on the handler through setDocId, before the action is
 * built with this handler and executed. A URI that is too short, or an actionType that is not
 * handled, never reaches an action; it is reported as a status inside the returned JSON object.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidURIPathException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.AddDocumentOwnersAction;
import com.ibm.bscape.rest.handler.action.ListDocumentOwnersAction;
import com.ibm.bscape.rest.handler.action.RemoveDocumentOwnersAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The handler class for requests on document owners. It receives HTTP request
 * parses it and calls corresponding action to perform the operations
 *
 */
public class DocumentOwnerRestHandler extends RestHandler {

    private static final String CLASSNAME = DocumentOwnerRestHandler.class
            .getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * POST is not served here: the inputs are ignored, and the result holds only the
     * method-not-allowed status localized through getLocale.
     */
    @Override
    protected JSONObject create(JSONObject inputs) {
        final String METHODNAME = "create";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject result = new JSONObject();
        // This method is not supported
        ResponseStatusHelper.setMethodNotAllowedStatus(result,
                "POST", getLocale());
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }

        return result;
    }

    /**
     * DELETE is refused the same way as POST, and no action runs.
     */
    @Override
    protected JSONObject delete(JSONObject inputs) {
        final String METHODNAME = "delete";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject result = new JSONObject();
        ResponseStatusHelper.setMethodNotAllowedStatus(result,
                "DELETE", getLocale());
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }

    @Override
    protected JSONObject retrieve(JSONObject inputs) throws DataAccessException, SQLException
    {
        final String METHODNAME = "retrieve";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, inputs.toString());
        }

        // The result starts empty so that, when the URI is too short, the 400 error is written
        // into a fresh object; on success the list action's output replaces it.
        JSONObject result = new JSONObject();
        try
        {
            //parse the document id
            setDocId(getDocId(inputs));
            
            //list document owners
            ListDocumentOwnersAction action = new ListDocumentOwnersAction(this);
            result = action.execute(inputs);
        }
        catch(InvalidURIPathException ex)
        {
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
        }
        logger.exiting(CLASSNAME, METHODNAME, result);
        return result;
    }

    @Override
    protected JSONObject update(JSONObject inputs) throws DataAccessException, SQLException {
        final String METHODNAME = "update";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, inputs.toString());
        }

        JSONObject result = new JSONObject();
        try {
            //get the document id
            setDocId(getDocId(inputs));
            
            // actionType is read from the query string, not from the JSON inputs. A missing value
            // comes back null, and because equals is called on the literals, null simply reaches
            // the unsupported branch.
            String actionType = (String) getQueryStringMap().get("actionType");
            //add document owners
            if ("addOwners".equals(actionType))
            {
                AddDocumentOwnersAction action = new AddDocumentOwnersAction(this);
                result = action.execute(inputs);
            }
            //remove document owners
            else if ("removeOwners".equals(actionType))
            {
                RemoveDocumentOwnersAction action = new RemoveDocumentOwnersAction(this);
                result = action.execute(inputs);
            }
            else
            {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "URI not supported!");
                }
                ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
            } 
            

        } catch (InvalidURIPathException ex) {
            // The exception text, already localized by getDocId with the offending URI, becomes
            // the message of the 400 error.
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
        }
        

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }

        return result;
    }
    
    /**
     * Reads requestUri from the inputs, removes one leading slash, splits on '/' and returns the
     * fifth segment. Fewer than six segments is an error, and more than six are accepted. For
     * example, '/p/q/r/s/D1/owners' gives six segments and returns 'D1', while '/p/q/r/s/D1' gives
     * five and throws BCSP2027E naming the trimmed URI.
     */
    private String getDocId(JSONObject inputs) throws InvalidURIPathException {
        String strURI = (String)inputs.get("requestUri");

        // remove the leading slash
        if(strURI.startsWith("/")) {
            strURI = strURI.substring(1);
        }

        // String.split drops trailing empty strings, so a URI that ends in '/' gains no extra
        // segment from it and can still fail the length test.
        String[] paths = strURI.split("/");

        if(paths.length < 6) {
            throw new InvalidURIPathException(Messages.getMessage("BCSP2027E", new Object[]{strURI}, getLocale()));
        }

        String strDocId = paths[4];

        return strDocId;
    }
}
