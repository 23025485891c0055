/*
 * Deletes one member from a space's team and reports the outcome as a JSON status object. The
 * space ID comes from the base action and the member ID from the request URI. The delete runs in
 * its own transaction, which is committed on success and rolled back in the finally block if
 * anything fails after it begins. Every failure, including a malformed URI, is logged and turned
 * into a status on the returned object rather than thrown.
 */
package com.ibm.bscape.rest.handler.action;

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

public class DeleteSpaceMemberAction extends AbstractAction {
    private static final String CLASSNAME = DeleteSpaceMemberAction.class.getName();
    protected static Logger     logger    = Logger.getLogger(CLASSNAME, null);

    public DeleteSpaceMemberAction(RestHandler handler) {
        super(handler);
    }

    @Override
    public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject result = new JSONObject();
        TransactionHandle handle = null;
        try {
            //check the input for mandatory parameters
            if (this.getSpaceId() == null || this.getSpaceId().length() == 0) {
                ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2018E", new Object[] { "spaceId" },
                        this.getLocale()), HttpServletResponse.SC_BAD_REQUEST);
                return result;
            }
            String strURI = (String) inputs.get("requestUri");
            // Stripping the leading slash keeps split from producing an empty first element, so
            // segment indexes count from the first real path segment.
            if (strURI.startsWith("/")) {
                strURI = strURI.substring(1);
            }
            String[] paths = strURI.split("/");
            // The member ID is the seventh segment: "/a/b/c/d/e/f/m1" strips and splits so that
            // index 6 is "m1". A shorter URI throws ArrayIndexOutOfBoundsException, which the
            // catch reports as a general error.
            String strMemberID = paths[6];
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "delete space member: " + strMemberID + " in space: " + this.getSpaceId());
            }

            handle = TransactionManager.begin();
            (new TeamAccessBean()).delete(this.getSpaceId(), strMemberID.toLowerCase());
            TransactionManager.commit(handle);
            handle = null;

            ResponseStatusHelper.setOkResultStatus(result, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2020S", this.getLocale()));
        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, ex);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
        } finally {
            // Cleanup. If exception occur transaction has not beem commited yet and so should be rolled-back now.
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }

}
