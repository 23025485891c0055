/*
 * Builds the configuration reply for a client, nested under "payload". It combines identity values
 * read from inputs, server settings from BScapeServerApp, and two endpoint URLs resolved against
 * the current request.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/** 
* The class provides an action to return the config of BLUI Server
*/
public class GetConfigAction extends AbstractAction {
	private static final String CLASSNAME = GetConfigAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public GetConfigAction(RestHandler handler) {
        super(handler);
    }

  /**
   * To execute the action 
   *
   * @param inputs - request inputs
   *
   * @return JSON {@link JSONObject}, containing the user information and the
   * server configuration
   */
  @Override
  public JSONObject execute(JSONObject inputs) {
      final String METHODNAME = "execute"; 
      if (logger.isLoggable(Level.FINER)) {
          logger.entering(CLASSNAME, METHODNAME);
      }

      JSONObject jsonResult = new JSONObject();
      JSONObject payload = new JSONObject();
      
      // Any of these keys that is absent from inputs yields null here.
      String strUserDN = (String)inputs.get("userdn");
      String strUserCN = (String)inputs.get("userCN");
      String strEmail = (String)inputs.get("email");
      String strPrinciplename = (String)inputs.get("userPrincipleName");

      // userDN and principalName are always put, even when null, while email and userCN are added
      // only when present, so clients may find those two keys missing.
      payload.put("userDN", strUserDN);
      if( strEmail != null )
      payload.put("email", strEmail);
      if( strUserCN != null )
      payload.put("userCN", strUserCN);
      payload.put("principalName", strPrinciplename);
      // The interval, address and upload-limit values come from BScapeServerApp's static getters,
      // not from the request.
      payload.put("autosave", BScapeServerApp.getAutoSaveInterval());
      payload.put("keeponlive", BScapeServerApp.getKeeponlivePingInterval());
      payload.put("serverAddr", BScapeServerApp.getServerAddr());
      payload.put("maxUploadSize", BScapeServerApp.getMaxUploadSize());
      // Both endpoints are resolved by key through DocumentUtil, which is given the current
      // request. The form-server URL is returned as formServerEndpoint and the translator URL as
      // webFormEndpoint.
      String strTurboUrl = DocumentUtil.getRestURLEndpoints("FORM_SERVER_URL", request);      
      String strWebFormUrl = DocumentUtil.getRestURLEndpoints("FORM_TRANSLATOR_URL", request);
	  payload.put("formServerEndpoint", strTurboUrl);
	  payload.put("webFormEndpoint", strWebFormUrl);
	  
	  // No error status is set anywhere in this method; the reply is just the payload wrapper.
	  jsonResult.put("payload", payload);
      if (logger.isLoggable(Level.FINER)) {
          logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
      }
      return jsonResult;
  }
}
