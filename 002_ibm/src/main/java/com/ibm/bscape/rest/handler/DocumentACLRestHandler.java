/*
 * Handles access-control requests for the document whose id sits at index 4 of the request URI.
 * retrieve serves only the listSpaces action, and update serves assignACLs and removeACLs; each
 * builds an action with this handler and returns its JSON, while create and delete always report
 * that the method is not allowed. Both working methods first parse and store the document id, so a
 * URI with fewer than six segments yields a 400 result carrying the BCSP2027E message before
 * actionType is even looked at. Any other actionType produces a URI-not-supported status in the
 * returned object.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidURIPathException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.AssignDocumentACLsAction;
import com.ibm.bscape.rest.handler.action.ListSpacesByDocACLAction;
import com.ibm.bscape.rest.handler.action.RemoveDocumentACLsAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * This is the document access control list handler, which manages the request 
 * related to document acl.
 *
 */
public class DocumentACLRestHandler extends RestHandler {

    private static final String CLASSNAME = DocumentACLRestHandler.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    //operation is not allowed
    @Override
    protected JSONObject create(JSONObject inputs) {
        final String METHODNAME = "create";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        JSONObject result = new JSONObject();
        // Marks the result with a not-allowed status for POST and returns it without reading the
        // inputs.
        ResponseStatusHelper.setMethodNotAllowedStatus(result, "POST", this.getLocale());

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }

    //operation is not allowed
    @Override
    protected JSONObject delete(JSONObject inputs) {
        final String METHODNAME = "delete";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        JSONObject result = new JSONObject();
        // Same as create, but the not-allowed status names DELETE.
        ResponseStatusHelper.setMethodNotAllowedStatus(result, "DELETE", this.getLocale());

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }

    /**
     * handles the GET request for listSpaces
     */
    @Override
    protected JSONObject retrieve(JSONObject inputs) throws DataAccessException, SQLException {
        final String METHODNAME = "retrieve";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, inputs.toString());
        }
        JSONObject result = new JSONObject();
        try {
            // The id is parsed first, so a short URI throws here and jumps to the 400 handler,
            // skipping action dispatch entirely.
            setDocId(getDocId(inputs));

            String actionType = (String) getQueryStringMap().get("actionType");
            // A missing actionType is null, which fails this equals test and falls to the
            // unsupported branch.
            if ("listSpaces".equals(actionType)) {
                // list the spaces whose acl assigned to the current doc            	
                ListSpacesByDocACLAction action = new ListSpacesByDocACLAction(this);
                result = action.execute(inputs);
            }            
            // Unsupported request
            else {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "URI not supported!");
                }
                ResponseStatusHelper.setURINotSupportedStatus(result, this.getLocale());
            }
        } catch (InvalidURIPathException ex) {
            // Unlike the unsupported-action branch, a malformed URI is reported as HTTP 400 with
            // the exception's localized message.
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        }
        logger.exiting(CLASSNAME, METHODNAME, result);
        return result;
    }

    /**
     * handle both assignACLs and removeACLs actions for the given doc.
     *
     */
    @Override
    protected JSONObject update(JSONObject inputs) throws DataAccessException, SQLException {
        final String METHODNAME = "update";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, inputs.toString());
        }
        JSONObject result = new JSONObject();
        try {
            // Uses the same id parsing as retrieve; it runs before either ACL action is built with
            // this handler.
            setDocId(getDocId(inputs));
            String actionType = (String) getQueryStringMap().get("actionType");
            // The actionType values are matched exactly and case-sensitively; anything else,
            // including a missing parameter, is reported as unsupported.
            if ("assignACLs".equals(actionType)) {
                //assign acls from doc to the spaces
                AssignDocumentACLsAction action = new AssignDocumentACLsAction(this);
                result = action.execute(inputs);
            } else if ("removeACLs".equals(actionType)) {
            	//remove acls from doc from the spaces
                RemoveDocumentACLsAction action = new RemoveDocumentACLsAction(this);
                result = action.execute(inputs);
            } //unsupported actions
            else {
                //URI not supported
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "URI not supported!");
                }
                ResponseStatusHelper.setURINotSupportedStatus(result, this.getLocale());
            }
        } catch (InvalidURIPathException ex) {
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }


    /**
     * Requires at least six segments after one leading slash is removed and returns index 4
     * without checking its content; for example, a/b/c/d/99/f gives 99, a five-segment URI throws
     * with the URI inside the BCSP2027E message, and extra segments beyond six are accepted.
     */
    private String getDocId(JSONObject inputs) throws InvalidURIPathException {
        String strURI = (String) inputs.get("requestUri");
        if (strURI.startsWith("/")) {
            strURI = strURI.substring(1);
        }
        String[] paths = strURI.split("/");
        // expect at least 6 paths, the document id at index 4
        if (paths.length < 6) {
            throw new InvalidURIPathException(Messages.getMessage("BCSP2027E", new Object[]{strURI}, this
                    .getLocale()));
        }
        String strDocId = paths[4];
        return strDocId;
    }
}
