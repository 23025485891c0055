/*
 * Returns a member profile as JSON, chosen by the fifth segment of the request path. The value
 * "currentuser" builds the profile from the caller's request properties and adds a photo flag from
 * the attachment store. Any other value is treated as a member id and looked up in the user
 * registry.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.objects.Member;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.registry.MemberHelperFactory;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Action implemntation for retrieve member profile info.
 */
public class GetMemberProfileAction extends AbstractAction
{
    private static final String CLASSNAME = GetMemberProfileAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public GetMemberProfileAction(RestHandler parentHandler)
    {
        super(parentHandler);

    }

    @Override
    public JSONObject execute(Map properties)
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject jsobjResponse = new JSONObject();
        String strUserDN = (String) properties.get("userdn");
        String requestUri = (String) properties.get("requestUri");
        if (requestUri.startsWith("/"))
        {
            requestUri = requestUri.substring(1);
        }
        String[] tokens = requestUri.split("/");

        // The literal "currentuser" selects the caller; any other segment is passed on as the
        // member id.
        if (!tokens[4].equals("currentuser"))
        {
            String strMemberId = tokens[4];
            Member member = MemberHelperFactory.getInstance().getUserProfile(strMemberId);
            if (member == null)
            {
                // An unknown id gives a not-found status, with the id placed into message
                // BCSP2031E, and no payload.
                ResponseStatusHelper.setResourceNotFoundStatus(jsobjResponse, Messages.getMessage("BCSP2031E", new Object[]{strMemberId}, getLocale()));
            }
            else
            {
                jsobjResponse.put("payload", member.toJSON());
            }
        }
        else
        {
            JSONObject jsobjCurrentUser = new JSONObject();
            String strUserCN = (String) properties.get("userCN");
            String strUserEmail = (String) properties.get("email");
            String strUserPrinName = (String) properties.get("userPrincipleName");

            // The dn and principalName are always put, even when null, while email and cn are
            // added only when present.
            jsobjCurrentUser.put("dn", strUserDN);
            if (strUserEmail != null)
                jsobjCurrentUser.put("email", strUserEmail);
            if (strUserCN != null)
                jsobjCurrentUser.put("cn", strUserCN);
            jsobjCurrentUser.put("principalName", strUserPrinName);
            // A false hasImage is set first so the payload still carries a value when the lookup
            // fails or returns no map.
            jsobjCurrentUser.put("hasImage", false);
            try
            {
                AttachmentAccessBean aab = new AttachmentAccessBean();
                // The DN is lower-cased before the lookup; a null userdn makes toLowerCase throw,
                // and the catch below turns that into an error status.
                Map resultMap = aab.hasPhoto(strUserDN.toLowerCase(), false);
                // Boolean.parseBoolean yields false for a missing or non-"true" isExist value, so
                // only the string "true" (any case) sets hasImage.
                if (resultMap != null)
                {
                    //default result is false
                    jsobjCurrentUser.put("hasImage", Boolean.parseBoolean((String) resultMap.get("isExist")));
                }
            }
            catch (Exception e)
            {
                if (logger.isLoggable(Level.SEVERE))
                {
                    logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage());
                }
                /* set r/sp Status */
                ResponseStatusHelper.setGeneralThrowableStatus(jsobjResponse, e);
            }

            // The payload is put even after a caught exception, so an error response can still
            // carry the current-user fields.
            jsobjResponse.put("payload", jsobjCurrentUser);
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "execute", "return: " + jsobjResponse.toString());
        }
        return jsobjResponse;
    }
}
