/*
 * Adds one member, a user or a group named by a distinguished name, to a space's team. It reads
 * spaceId and org_dn from the params and the member details from payload.member. It fills in the
 * display name, email and uid from the user registry, then inserts one Team row inside a
 * transaction. The handle is cleared only after commit, so the finally block rolls back whenever
 * the insert or commit throws. Missing spaceId or memberDN gives 400, a duplicate key gives 500
 * with a localized message, and any other exception goes through the general throwable status.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidPayloadException;
import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.objects.Team;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates a team
 *
 */
public class CreateTeamAction extends AbstractAction
{

    private static final String CLASSNAME = CreateTeamAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public CreateTeamAction(RestHandler restHandler)
    {
        super(restHandler);
    }

    @Override
    public JSONObject execute(JSONObject params)
    {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject jsonResult = new JSONObject();
        TransactionHandle txHandle = null;
        try
        {
            String spaceId = (String)params.get("spaceId");
            if (spaceId == null)
            {
               throw new MissingParameterException("spaceId is missing in the URL query.");
            }
            String orgDN =  (String) params.get("org_dn");
            // A missing payload or member object throws NullPointerException on the following
            // lines, which ends in the generic Exception handler rather than in a 400.
            JSONObject jsobjPayload = (JSONObject) params.get("payload");
            JSONObject member = (JSONObject)jsobjPayload.get("member");
            String actionType = (String) jsobjPayload.get("actionType");
            String memberDN = (String) member.get("memberDN");
            Long owner = (Long) member.get("owner");
            String memberType = (String) member.get("memberType");

            if (memberDN == null)
            {
                throw new InvalidPayloadException("userdn is missing");
            }
            // Only an owner value of exactly 1 makes the member an owner; null or any other number
            // leaves isOwner false.
            boolean isOwner = false;
            if (owner != null)
            {
                isOwner = (owner.intValue() == 1);
            }
            // When memberType is not sent, the registry decides: a DN it reports as a group
            // becomes "group", anything else "user".
            if (memberType == null)
            {
                if (UserRegistryManager.getManager().isGroup(memberDN))
                    memberType = "group";
                else
                    memberType = "user";
            }
            // Only "user" takes the profile branch, so any other supplied memberType is looked up
            // by display name like a group, and keeps a null email and a single-space uid.
            String cnName = "";
            String email = null;
            String memberUid = " ";
            if (memberType.equals("user"))
            {
                Member memberInfo = UserRegistryManager.getManager().getProfile(memberDN);
                cnName = memberInfo.getCN();
                email = memberInfo.getEmail();
                memberUid = memberInfo.getMember_uid();
            }
            else
            {
                cnName = UserRegistryManager.getManager().getDisplayName(memberDN, true);
            }
            Team team = new Team();
            team.setMemberDN(memberDN);
            team.setOwner(isOwner);
            team.setSpaceUUID(spaceId);
            team.setMemberType(memberType);
            team.setMemberCN(cnName);
            team.setMemberEmail(email);
            team.setMemberUID(memberUid);
            team.setOrgDN(orgDN);

			// The transaction starts only after every registry lookup, so a lookup failure leaves
			// nothing to roll back.
			txHandle = TransactionManager.begin();
            new TeamAccessBean().create(team);
            TransactionManager.commit(txHandle);
            txHandle = null;

            ResponseStatusHelper.setOkResultStatus(jsonResult, 201, Messages.getMessage("BCSP2053S", getLocale()));
        }
        catch (MissingParameterException ex)
        {
            if (logger.isLoggable(Level.SEVERE))
            {
                logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), 400);
        }
        catch (DuplicateKeyException ex)
        {
            if (logger.isLoggable(Level.SEVERE))
            {
                logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            // The exception text is split on ": " and its pieces become message parameters, e.g.
            // "k: v" gives {"k", "v"}.
            String[] msgParams = ex.getMessage().split(": ");
            ResponseStatusHelper.setErrorCode(jsonResult, Messages.getMessage("BCSP2038E", msgParams, getLocale()), 500);
        }
        catch (InvalidPayloadException ex)
        {
            if (logger.isLoggable(Level.SEVERE))
            {
                logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), 400);
        }
        catch (Exception ex)
        {
            if (logger.isLoggable(Level.SEVERE))
            {
                logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, null, ex);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
        }
        finally
        {
            // Non-null only when something threw between begin and the reset after commit.
            if (txHandle != null)
                TransactionManager.rollback(txHandle);
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }
        return jsonResult;
    }

}
