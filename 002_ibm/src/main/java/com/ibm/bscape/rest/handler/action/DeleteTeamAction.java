/*
 * Deletes a team member, identified by a distinguished name, from a space and reports the outcome
 * as a JSON status object. The space ID is read from the inputs and the member DN from
 * payload.properties.memberDN. The delete runs in a transaction that the finally block rolls back
 * unless the commit completed. A missing space ID becomes a 400 status and other exceptions a
 * general error status, while the count of deleted rows decides between not-found and OK.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class DeleteTeamAction extends AbstractAction {
    private static final String CLASSNAME = DeleteTeamAction.class.getName();
    protected static Logger     logger    = Logger.getLogger(CLASSNAME, null);

    public DeleteTeamAction(RestHandler handler) {
        super(handler);
    }

    /* (non-Javadoc)
     * @see com.ibm.bscape.rest.handler.action.AbstractAction#execute(com.ibm.json.java.JSONObject)
     */
    @Override
    public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject jsonResult = new JSONObject();
        TransactionHandle txHandle = null;
        try {
            String spaceId = (String) inputs.get("spaceId");
            // Only null is rejected here; an empty space ID passes through to the delete.
            if (spaceId == null) {
                throw new MissingParameterException("spaceId is missing in the URL query.");
            }

            String memberDN = null;
            JSONObject jsonObj = (JSONObject) inputs.get("payload");
            // The payload, its properties or memberDN may each be absent, and any missing level
            // leaves memberDN null.
            if (jsonObj != null) {
                JSONObject properties = (JSONObject) jsonObj.get("properties");
                if (properties != null) {
                    memberDN = (String) properties.get("memberDN");
                }
            }
            // With no member DN, no transaction is opened and the method returns an empty JSON
            // object that carries no status.
            if (memberDN != null) {
                // begin a db tx and prepare to delete
                txHandle = TransactionManager.begin();

                TeamAccessBean tab = new TeamAccessBean();
                // Unlike the space-member delete, the DN is passed as given, without lower-casing.
                int deleted = tab.delete(spaceId, memberDN);

                TransactionManager.commit(txHandle);
                txHandle = null;

                // The commit happens before the status is chosen. A zero count still commits and
                // answers not found, while one or more deleted rows answers 200.
                if (deleted == 0) {
                    ResponseStatusHelper.setResourceNotFoundStatus(jsonResult, Messages.getMessage("BCSP2055S", this.getLocale()));
                } else {
                    ResponseStatusHelper.setOkResultStatus(jsonResult, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2054S", this.getLocale()));
                }
            }
        } catch (MissingParameterException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, ex);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
        } finally {
            // Cleanup. If exception occur transaction has not beem commited yet and so should be rolled-back now.
            if (txHandle != null) {
                TransactionManager.rollback(txHandle);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }
        return jsonResult;
    }

}
