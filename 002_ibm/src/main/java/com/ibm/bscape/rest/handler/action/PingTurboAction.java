package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is a public action used to check if Turbo server is up
 */


public class PingTurboAction extends AbstractAction
{
    private static final String CLASSNAME = PingTurboAction.class.getName();
 
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);


    /**
     * PingTurboAction constructor.
     * 
     * @param handler
     */
    public PingTurboAction(RestHandler handler)
    {
        super(handler);
    }


    /**
     * Execute a public command (ping the Turbo server).
     * 
     * @param inputs
     *            The input data for the command.
     * @return The result payload, if any.
     */
	@Override
	public JSONObject execute(JSONObject inputs)
	{

		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject jsonResult = new JSONObject();
		JSONObject payload = new JSONObject();
		String strTurboUrl =  DocumentUtil.getRestURLEndpoints("FORM_SERVER_URL", request);
		String strWebFormUrl =  DocumentUtil.getRestURLEndpoints("FORM_TRANSLATOR_URL", request);
		payload.put("formServerEndpoint", strTurboUrl);
		payload.put("webFormEndpoint", strWebFormUrl);
		// ping Turbo server
		int turboStatus = DocumentUtil.pingTurboServer(strTurboUrl+"/turbo/secure/version/product/turbo", request, response);
		payload.put("turboServerStatus",turboStatus);
		jsonResult.put("payload", payload);
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		}
		return jsonResult;
	}



}
