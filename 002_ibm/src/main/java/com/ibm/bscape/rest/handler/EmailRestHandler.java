/*
 * Handles the email create request: it checks that the parameters carry a spaceId, then runs
 * SendEmailAction with this handler and stores the resulting JSON object under responseJSON in the
 * returned map. A missing spaceId becomes a bad-request error code on that map instead of an
 * exception. retrieve, update and delete return null.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.SendEmailAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An EmailRestHandler class to handle all email functions.
 *
 */
public class EmailRestHandler extends RestHandler {

	private static final String CLASSNAME = EmailRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	@Override
	protected Map create(Map params) {
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "create");
		}
		
		Map properties = new HashMap();
		try {
			// The check runs before the action, so when spaceId is missing no email action is
			// built and responseJSON is never set.
			checkSpaceId(params);
			
			JSONObject responseStr = new SendEmailAction(this).execute(params);
			properties.put("responseJSON", responseStr);

		} catch (InvalidRequestException ire) {
			// Only InvalidRequestException is caught here; the map carries its localized message
			// with status 400.
			ResponseStatusHelper.setErrorCodeForMap(properties, ire.getMessage(), HttpURLConnection.HTTP_BAD_REQUEST);
		}
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "create", "return: " + properties.toString());
		}
		
		return properties;
	}
	
	@Override
	protected Map retrieve(Map params) {
		return null;
	}
	
	@Override
	protected Map update(Map params) {
		return null;
	}
	
	@Override
	protected Map delete(Map params) {
		return null;
	}
	
	/**
	 * Only presence is checked; an empty string passes.
	 */
	private void checkSpaceId(Map params) throws InvalidRequestException{
		String spaceId = (String) params.get("spaceId");
		if(spaceId == null){
			throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] { "spaceId" }, this.getLocale()));
		}
	}
}
