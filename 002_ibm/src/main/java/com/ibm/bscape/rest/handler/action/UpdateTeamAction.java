/*
 * Validates the spaceId input and payload.member.memberDN, then looks the member up with
 * TeamAccessBean.getTeamMemberByPrimaryKey. Ownership changes only for an existing member, inside
 * a transaction. An unknown member gets a not-found status and no transaction is opened.
 * Validation errors map to 400, other exceptions go to setGeneralThrowableStatus, and the finally
 * block rolls back whenever the handle is still set.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.InvalidPayloadException;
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

/**
 * Makes the member named by payload.member.memberDN an owner of the space given in the spaceId
 * input (member.owner 1), or not an owner (any other value or none).
 */
public class UpdateTeamAction extends AbstractAction {
    private static final String CLASSNAME = UpdateTeamAction.class.getName();
    protected static Logger     logger    = Logger.getLogger(CLASSNAME, null);

    public UpdateTeamAction(RestHandler restHandler) {
        super(restHandler);
    }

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
            if (spaceId == null) {
                throw new MissingParameterException("spaceId is missing in the URL query.");
            }
            JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
            // A missing payload or member object is reported the same way as a missing memberDN,
            // through message BCSP2019E naming that field.
            JSONObject member = jsobjPayload == null ? null : (JSONObject) jsobjPayload.get("member");
            String memberDN = member == null ? null : (String) member.get("memberDN");
            if (memberDN == null) {
                throw new InvalidPayloadException(Messages.getMessage("BCSP2019E", new Object[] { "memberDN" }, getLocale()));
            }
            // owner must be a Long or absent; any other type fails the cast and is reported
            // through the general catch. Only 1 grants ownership, while 0 or a missing value gives
            // false. Because intValue keeps the low 32 bits, 4294967297 also counts as 1.
            Long owner = (Long) member.get("owner");
            boolean isOwner = owner != null && owner.intValue() == 1;

            TeamAccessBean tab = new TeamAccessBean();
            // The existence check runs outside the transaction; a null result means the member is
            // not on the space's team.
            if (tab.getTeamMemberByPrimaryKey(spaceId, memberDN) == null) {
                ResponseStatusHelper.setResourceNotFoundStatus(jsonResult, Messages.getMessage("BCSP2055S", getLocale()));
            } else {
                txHandle = TransactionManager.begin();
                tab.updateOwnership(isOwner, memberDN, spaceId);
                TransactionManager.commit(txHandle);
                // Cleared after commit so the finally block leaves the committed change alone.
                txHandle = null;
                // The success message shows which way ownership went: BCSP2057S when it is
                // granted, BCSP2058S when it is removed.
                ResponseStatusHelper.setOkResultStatus(jsonResult, HttpServletResponse.SC_OK,
                        Messages.getMessage(isOwner ? "BCSP2057S" : "BCSP2058S", getLocale()));
            }
        } catch (MissingParameterException | InvalidPayloadException ex) {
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
