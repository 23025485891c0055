/*
 * Transfers ownership of a space to another user, named by UID in payload.properties.ownerUID.
 * execute validates the space id and UID, loads the space's current owner, and resolves the new
 * owner. It uses a DN lookup or an external-id lookup depending on BSMemberHelper.isVMMConfigured,
 * then settles a display name and email. When the owner actually changes, it updates the space
 * record, grants team ownership, revokes the old owner's team ownership and moves document
 * ownerships, all in one transaction. Exceptions are caught, logged and turned into an error
 * status on the returned JSON rather than thrown.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.model.ISpace;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.BSMemberHelper;
import com.ibm.bscape.security.BSUser;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SwitchSpaceOwnerAction extends AbstractAction
{
    private static final String CLASSNAME = SwitchSpaceOwnerAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public SwitchSpaceOwnerAction(RestHandler handler)
    {
        super(handler);
    }

    @Override
    public JSONObject execute(JSONObject inputs)
    {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER))
            logger.entering(CLASSNAME, METHODNAME);
        JSONObject result = new JSONObject();
        TransactionHandle handle = null;

        try
        {
            // The transaction also covers validation; each early return relies on the finally
            // block to roll it back.
            handle = TransactionManager.begin();

            String strSpaceId = getSpaceId();
            // A missing space id is reported as a 400 with BCSP2011E naming "spaceId".
            if (strSpaceId == null)
            {
                ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2011E", new Object[]
                { "spaceId" }, getLocale()), 400);
                return result;
            }

            // org_dn is used only when a new team record must be created for the new owner.
            String strOrgDN = (String) inputs.get("org_dn");

            String strNewOwnerUid = null;
            JSONObject payload = (JSONObject) inputs.get("payload");
            if (payload != null)
            {
                JSONObject properties = (JSONObject) payload.get("properties");
                if (properties != null)
                {
                    strNewOwnerUid = (String) properties.get("ownerUID");
                }
            }

            if (strNewOwnerUid == null)
            {
                ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2011E", new Object[]
                { "ownerUID" }, getLocale()), 400);
                return result;
            }

            // The current owner DN is read before any change so that it can be compared and later
            // stripped of ownership.
            ISpace theSpace = new SpaceAccessBean().getSpaceDetails(strSpaceId);
            String currentOwnerDN = theSpace.getOwnerDN();

            // validates if the new ownerUID corresponds to an existing user:
            List<BSUser> userList; 
            
            // Without VMM the UID is resolved to user DNs directly; with VMM it is matched as an
            // external id.
            if (!BSMemberHelper.isVMMConfigured())
            {
                userList = BSMemberHelper.getAllUserDNs(strNewOwnerUid);
            }
            else 
            {
                userList = BSMemberHelper.getUsersByExternalId(strNewOwnerUid);
            }
            // An unknown UID is reported with status 500 and BCSP2031E, not 400.
            if (userList.size() == 0)
            {
                if (logger.isLoggable(Level.SEVERE))
                {
                    logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, strNewOwnerUid + " does not exist.");
                }
                ResponseStatusHelper.setErrorCode(result,
                        Messages.getMessage("BCSP2031E", new Object[]
                        { strNewOwnerUid }, getLocale()), 500);
                return result;
            }

            // When several users match, the first one in the list becomes the new owner.
            BSUser newOwner = userList.get(0);
            String strUserCN = newOwner.getCN();
            String strUserEmail = newOwner.getMail();
            
            // Under VMM the user is reloaded by DN: its CN, or its SN when CN is null, always
            // replaces the searched name, while its mail fills in only when the search returned
            // none.
            if (BSMemberHelper.isVMMConfigured())
            {
                // fetch the user details needed for the team record
                BSUser tempUser = BSMemberHelper.getBSUserFromUserDN(newOwner.getDN());
                
                if (tempUser.getCN() != null)
                    strUserCN = tempUser.getCN();
                else
                    strUserCN = tempUser.getSN();
                
                if (strUserEmail == null || strUserEmail.trim().length() == 0) 
                {
                    // When neither source has a non-blank email, a single space is stored, so the
                    // email passed to the team record is never null.
                    if (tempUser.getMail() == null || tempUser.getMail().trim().length() == 0)
                        strUserEmail = " ";
                    else
                        strUserEmail = tempUser.getMail();
                }
            }
            else
            {
                // Without VMM, a blank CN falls back to SN and a blank email to a single space.
                if (strUserCN == null || strUserCN.trim().length() == 0)
                    strUserCN = newOwner.getSN();
                if (strUserEmail == null || strUserEmail.trim().length() == 0)
                    strUserEmail = " ";
            }
            // Reassigning a space to its current owner skips all updates and still reports
            // success.
            if (!newOwner.getDN().equals(currentOwnerDN))
            {
                TeamAccessBean tab = new TeamAccessBean();

                // The space record is updated first, with the new owner's DN and name.
                new SpaceAccessBean().updateSpaceOwner(strSpaceId, newOwner.getDN(), strUserCN);

                List<String> aList = new ArrayList<String>();
                aList.add(newOwner.getDN());
                // A new owner who is already on the team only has the ownership flag set;
                // otherwise a team record is created with the owner flag true, carrying the name,
                // email, UID and org DN.
                boolean isExist = tab.queryNamesExist(aList, strSpaceId);
                if (isExist)
                    tab.updateOwnership(true, newOwner.getDN(), strSpaceId);
                else
                    tab.create(strSpaceId, 0, newOwner.getDN(), true, strUserCN, strUserEmail, strNewOwnerUid, strOrgDN);

                // current owner loses ownership
                tab.updateOwnership(false, currentOwnerDN, strSpaceId);
                // Document ownerships in the space are reassigned from the old owner DN to the new
                // owner's DN and name.
                new DocOwnershipsAccessBean().UpdateDocsOwnerForSpace(strSpaceId, newOwner.getDN(), strUserCN,
                        currentOwnerDN);
            }
            // The success status BCSP2057S is set only after the commit, and the handle is then
            // cleared so the finally block skips the rollback.
            TransactionManager.commit(handle);
            ResponseStatusHelper.setOkResultStatus(result, 200, Messages.getMessage("BCSP2057S",
                    getLocale()));
            handle = null;
        }
        catch (Exception ex)
        {
            // Any exception is logged and mapped onto the result by setGeneralThrowableStatus, so
            // execute reports failures through the returned JSON instead of throwing.
            if (logger.isLoggable(Level.SEVERE))
            {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
            if (handle != null)
            {
                TransactionManager.rollback(handle);
            }
        }
        finally
        {
            if (handle != null)
            {
                TransactionManager.rollback(handle);
            }
        }
        // The exit log at FINER includes the full result JSON.
        if (logger.isLoggable(Level.FINER))
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        return result;
    }
}
