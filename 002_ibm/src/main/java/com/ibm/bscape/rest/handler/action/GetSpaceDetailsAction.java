/*
 * Answers a request for a space's UI tree. The space id from the inherited request accessor is
 * passed to a new SpaceAccessBean, which builds the tree as JSON with the caller's locale and
 * time-zone offset, and execute places it under "payload" with an OK status. A null or empty id
 * gives a 400 error status and no lookup. Any exception from building the tree is logged and
 * stored as a general error status, and the result object is returned either way.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Action is to retrieve the UI tree of a given space.
 * 
 */
public class GetSpaceDetailsAction extends AbstractAction {

    private static final String CLASSNAME = GetSpaceDetailsAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Creates the Get Space Details Action with the provided handler.
     * 
     * @param handler the handler
     */
    public GetSpaceDetailsAction(RestHandler handler) {
        super(handler);
    }

    /**
     * @see com.ibm.bscape.rest.handler.action.AbstractAction#execute(JSONObject)
     */
    @Override
    public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject jsonResult = new JSONObject();
        String strSpaceId = null;
        try {
            strSpaceId = this.getSpaceId();
            if (strSpaceId == null || strSpaceId.length() == 0) {
                throw new MissingParameterException("A valid space UUID is missing in the URL query.");
            }
        } catch (MissingParameterException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), 400);
        }

        // Because the catch above does not return, this guard is what stops the tree from being
        // built when validation failed.
        if (strSpaceId != null && strSpaceId.length() != 0) {
            TransactionHandle txHandle = null;

            try {
                JSONObject jsSpace = new JSONObject();
                // The empty object created on the line above is discarded; the access bean's JSON
                // becomes the payload exactly as returned.
                jsSpace = this.retrieveSpaceTree(strSpaceId);
                jsonResult.put("payload", jsSpace);
                ResponseStatusHelper.setOkResultStatus(jsonResult);
            } catch (Exception ex) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
                }
                ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
                if (txHandle != null) {
                    TransactionManager.rollback(txHandle);
                }
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            // The FINER exit log serialises the whole result, so a large tree is only turned into
            // a string when that level is enabled.
            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }
        return jsonResult;
    }

    /**
     * No bean-to-JSON conversion happens here, since buildSpaceUITree already returns JSON;
     * SQLException propagates to execute's catch.
     */
    private JSONObject retrieveSpaceTree(String strSpaceId) throws SQLException {

        SpaceAccessBean spaceAB = new SpaceAccessBean();
        return spaceAB.buildSpaceUITree(strSpaceId, this.getLocale(), this.getTimezoneOffset());
    }

}
