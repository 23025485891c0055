/*
 * Answers a request for one space's description. The space id comes from the inherited request
 * accessor, the space is loaded through a new SpaceAccessBean, and it is converted to JSON with
 * the caller's locale and time-zone offset. That JSON goes under "payload" with an OK status. A
 * null or empty id produces a 400 error status and skips the lookup. Any exception from the lookup
 * is logged and recorded as a general error status on the same result object, which is returned
 * rather than thrown.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.objects.Space;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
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
 * The Action is to retrieve the description of a given space.
 *
 */
public class GetSpaceDescAction extends AbstractAction {

    private static final String CLASSNAME = GetSpaceDescAction.class.getName();
    /**
     * Passing a null resource bundle name means logged messages are written as given, with no
     * localisation lookup.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Creates the Get Space Description Action with the provided handler.
     * 
     * @param handler the handler
     */
    public GetSpaceDescAction(RestHandler handler) {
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

        // Both the validation path and the lookup path write their status into this one object, so
        // a single return at the end covers every outcome.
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

        // The catch above does not return, and after a failed validation the id is still null or
        // empty, so this guard keeps the lookup from running; for example an id of "" ends with
        // only the 400 status.
        if (strSpaceId != null && strSpaceId.length() > 0) {
            TransactionHandle txHandle = null;

            try {
                JSONObject jsSpace = new JSONObject();
                jsSpace = this.retrieveSpaceDesc(strSpaceId);
                jsonResult.put("payload", jsSpace);
                ResponseStatusHelper.setOkResultStatus(jsonResult);
            } catch (Exception ex) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
                }
                // Catches Exception broadly, so a SQLException from the access bean and any
                // runtime error in the JSON conversion both end here as a general error status.
                ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
                if (txHandle != null) {
                    TransactionManager.rollback(txHandle);
                }
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }
        return jsonResult;
    }

    /**
     * Builds a fresh access bean for each call, casts its result to Space before conversion, and
     * lets SQLException reach execute's catch.
     */
    private JSONObject retrieveSpaceDesc(String strSpaceId) throws SQLException {
        Space space = null;
        SpaceAccessBean spaceAB = new SpaceAccessBean();
        space = (Space) spaceAB.getSpaceDetails(strSpaceId);
        return JavaBean2JSONHelper.getJSONObject(space, this.getLocale(), this.getTimezoneOffset());
    }

}
