/*
 * Adds one user or group as a team member of the current space. execute reads member and
 * memberType from payload.properties and rejects any type other than the exact strings "group" or
 * "user" with 400. It lowercases the member id and passes it, with the space id and org DN, to
 * addNewTeamMember. That method looks the member up in the user registry and, in one transaction,
 * creates a team row carrying the profile's common name, email and uid. Failures in
 * addNewTeamMember come back as a status in the returned JSONObject.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.net.HttpURLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AddSpaceMemberAction extends AbstractAction {

    private static final String CLASSNAME = AddSpaceMemberAction.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     *
     * @see AbstractAction#AbstractAction(RestHandler)
     */
    public AddSpaceMemberAction(RestHandler handler) {
        super(handler);
    }

    @Override
    public JSONObject execute(JSONObject inputs) {

        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject result = new JSONObject();
        String strMemberId = null;
        String strMemberType = null;

        JSONObject jsobjProps = null;

        JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
        if (jsobjPayload != null) {
            jsobjProps = (JSONObject) jsobjPayload.get("properties");
        }

        if (jsobjProps == null) {
            String strErrorMsg = Messages.getMessage("BCSP2019E", new Object[] { "properties" }, getLocale());
            ResponseStatusHelper.setErrorCode(result, strErrorMsg, HttpURLConnection.HTTP_BAD_REQUEST);
        } else {

            try {
                strMemberId = (String) JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "member");
                strMemberType = (String) JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "memberType");
                // The comparison is case-sensitive, so "Group" or "USER" is rejected with
                // BCSP2046E naming the given type.
                if (!strMemberType.equals("group") && !strMemberType.equals("user")) {
                    ResponseStatusHelper.setErrorCode(result,
                            Messages.getMessage("BCSP2046E", new Object[] { strMemberType }, getLocale()), HttpURLConnection.HTTP_BAD_REQUEST);
                } else {
                    String orgDN = (String) inputs.get("org_dn");
                    // Lowercasing here means the registry lookup and the stored row both use the
                    // lowercase id; the second toLowerCase below has no further effect.
                    result = addNewTeamMember(strMemberId.toLowerCase(), strMemberType, getSpaceId(), orgDN);
                }
            } catch (InvalidDataFormatException ex) {
                // A missing property is logged at SEVERE before the 400 is set, unlike the type
                // check above.
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
                }
                ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpURLConnection.HTTP_BAD_REQUEST);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }

    /**
     * Adds the user / group as a team member of the space.
     *
     * @param strMemberId
     *            The member to add
     * @param memberType
     *            The memberType - user / group
     * @param strSpaceId
     *            The space id to which the member is added
     * @param orgDN
     *            The organization DN
     * @return A JSONObject containing the results data
     */
    private JSONObject addNewTeamMember(String strMemberId, String memberType, String strSpaceId, String orgDN) {
        final String METHODNAME = "addNewTeamMember";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "strMemberId=" + strMemberId + "  memberType=" + memberType + " strSpaceId=" + strSpaceId);
        }

        JSONObject jsonResult = new JSONObject();

        TransactionHandle handle = null;

        try {
            // Begun before the profile lookup, so a failure anywhere below leaves a handle for the
            // finally block to roll back.
            handle = TransactionManager.begin();
            // Team row type code: "group" gives 1 and "user" keeps 0; execute has already ruled
            // out other values.
            int type = 0;
            if (memberType.equals("group")) {
                type = 1;
            }

            // If the registry returns null, member.getCN() below throws NullPointerException. The
            // catch turns it into a general error status and the transaction is rolled back with
            // no row created.
            Member member = UserRegistryManager.getManager().getProfile(strMemberId);

            TeamAccessBean newTeamMember = new TeamAccessBean();
            newTeamMember.create(strSpaceId, type, strMemberId.toLowerCase(), false, member.getCN(), member.getEmail(), member.getMember_uid(), orgDN);

            TransactionManager.commit(handle);
            // Cleared after commit so the finally block does not roll back the committed row.
            handle = null;
            ResponseStatusHelper.setOkResultStatus(jsonResult, HttpURLConnection.HTTP_OK, Messages.getMessage("BCSP2015S", getLocale()));

        } catch (Exception ex) {

            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            // Every exception from the lookup, the bean or the commit ends up here, and the status
            // helper builds the error response from it.
            ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);

        } finally {
            // see if any DB update failure has occurred / rollback if so
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, " return: " + jsonResult.toString());
        }
        return jsonResult;
    }

}
