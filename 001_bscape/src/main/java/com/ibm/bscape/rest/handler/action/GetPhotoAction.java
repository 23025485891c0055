/*
 * Answers photo requests for a user named in the fifth path segment, or for the caller when that
 * segment is "currentuser". In check mode it returns JSON flags telling whether a photo exists;
 * otherwise the attachment store writes the photo straight into the HTTP response.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetPhotoAction extends AbstractAction
{
    private static final String CLASSNAME = GetPhotoAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public GetPhotoAction(RestHandler parentHandler)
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
        // Check mode is on only when the resultType query parameter is exactly "check"; any other
        // value or none serves the image itself.
        boolean isCheck = "check".equals((String) getQueryStringMap().get("resultType"));
        String requestUri = (String) properties.get("requestUri");
        if (requestUri.startsWith("/"))
        {
            requestUri = requestUri.substring(1);
        }
        String[] tokens = requestUri.split("/");

        // Any segment other than "currentuser" replaces the caller's DN, so the photo of another
        // user can be fetched by its DN.
        if (!tokens[4].equals("currentuser"))
        {
            strUserDN = tokens[4];
        }

        try
        {
            if (isCheck)
            {
                AttachmentAccessBean aab = new AttachmentAccessBean();
                // The DN is lower-cased before each lookup, and check mode passes true as the
                // second argument of hasPhoto.
                Map resultMap = aab.hasPhoto(strUserDN.toLowerCase(), true);
                JSONObject responseJson = new JSONObject();
                responseJson.put("isExist", Boolean.parseBoolean((String) resultMap.get("isExist")));
                // isWider is copied only when the result map holds that key, so clients must treat
                // it as optional.
                if (resultMap.containsKey("isWider"))
                {
                    responseJson.put("isWider", Boolean.parseBoolean((String) resultMap.get("isWider")));
                }
                jsobjResponse.put("payload", responseJson);
            }
            else
            {
                AttachmentAccessBean aab = new AttachmentAccessBean();
                // getPhoto writes to the response itself; a false return leaves the body unwritten
                // and sets not-found status BCSP2034E.
                boolean hasPhoto = aab.getPhoto(strUserDN.toLowerCase(), response);
                if (!hasPhoto)
                    ResponseStatusHelper.setResourceNotFoundStatus(jsobjResponse, Messages.getMessage("BCSP2034E", getLocale()));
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
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "execute", "return: " + jsobjResponse.toString());
        }
        return jsobjResponse;
    }

}
