/*
 * Handles a REST action that sends an email notification for the space named in the query string,
 * using the properties in the request payload. execute checks spaceId, then payload, then
 * properties, and throws MissingParameterException at the first one that is missing. It then
 * defaults the notification type and sends only when the email.enable setting parses as true. The
 * send runs inside a transaction that is committed on success. Any exception becomes an error
 * status on the returned JSON object, and a transaction still open is rolled back in the finally
 * block.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.EmailHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SendEmailAction extends AbstractAction {

	
	
	private static final String CLASSNAME = SendEmailAction.class.getName();
	
	protected static Logger logger = Logger.getLogger(CLASSNAME,null);
	
	public SendEmailAction(RestHandler handler) {
		super(handler);
	}
	
	@SuppressWarnings("unchecked")
	/**
	 * Sends an email notification.
	 * 'sender'
	 * 'recipients'
	 */
	@Override
	public JSONObject execute(Map inputMap){
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME,"execute");
		}
		
		JSONObject result = new JSONObject();
		 
		TransactionHandle transactionHandle = null;
		try{
			//1. get and check input parameters
			String spaceId = (String) getQueryStringMap().get("spaceId");
			
			if (spaceId==null){
				if (logger.isLoggable(Level.SEVERE))
				{
					logger.logp(Level.SEVERE,CLASSNAME,"execute", "No space id passed in." );
				}
				throw new MissingParameterException("spaceId is missing in the URL query.");
			}

			//get the json object
			JSONObject payload = (JSONObject) inputMap.get("payload"); 
			if( payload == null){
				if( logger.isLoggable(Level.SEVERE)){
					logger.logp(Level.SEVERE, CLASSNAME, "execute", "No payload data passed in." );
				}
				throw new MissingParameterException("payload is missing from the request body.");
			}
		
			JSONObject properties = (JSONObject) payload.get("properties");
			if( properties == null){
				if( logger.isLoggable(Level.SEVERE)){
					logger.logp(Level.SEVERE, CLASSNAME, "execute", "No properties found in the payload data." );
				}
				throw new MissingParameterException("properties is missing from the request body.");
			}
		
			String sender = (String)properties.get("sender");
			String recipients = (String)properties.get("recipients");
			String subject = (String)properties.get("subject");
			String body = (String)properties.get("body");
			String notificationType = (String)properties.get("notificationType");
			// A blank or whitespace-only type, such as "  ", falls back to "general"; sender,
			// recipients, subject and body are passed on even when they are null.
			if (notificationType == null || notificationType.trim().length()==0){
				notificationType = "general";
			}
			
			// Boolean.parseBoolean is true only for "true" in any letter case, so a value such as
			// "yes" or "1" leaves email disabled and yields a 400 error status.
			if (BScapeServerApp.getConfiguration("email.enable") !=null &&
				Boolean.parseBoolean(BScapeServerApp.getConfiguration("email.enable"))){
			
				transactionHandle = TransactionManager.begin();
				if (logger.isLoggable(Level.FINEST)){
					logger.logp(Level.FINEST, CLASSNAME, "execute", 
							"start to send email: "
							+ "emailType="+notificationType
							+ " sender="+sender
							+ " recipients=" + recipients
							+ " subject=" + subject
							+ " body=" + body
							+ " spaceId=" + spaceId);
				}
		
				EmailHelper.sendEmailNotification(notificationType, sender, recipients, subject, body, spaceId);
				
				if (logger.isLoggable(Level.FINEST)){
					logger.logp(Level.FINEST, CLASSNAME, "execute", "done sending email.");
				}
				
				TransactionManager.commit(transactionHandle);
				// Clearing the handle after commit keeps the finally block from rolling back a
				// committed transaction; if sendEmailNotification or commit throws, the handle
				// stays set and is rolled back.
				transactionHandle = null;
				
				// Success reports status 201 with the BCSP4022S message text for the caller's
				// locale.
				ResponseStatusHelper.setOkResultStatus(result, 201, Messages.getMessage(
						"BCSP4022S", getLocale()));
			}else{
				//catches Email feature is off
				if (logger.isLoggable(Level.FINER)){
		            logger.logp(Level.FINER,CLASSNAME,"execute", "Email feature is off.");
				}
				ResponseStatusHelper.setErrorCode(result, Messages.getMessage(
						"BCSP4035W", getLocale()), 400);
				
			}
		}catch(Exception e){
			if( logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		}finally{
			if (transactionHandle!=null){
				TransactionManager.rollback(transactionHandle);
			}
		}
		
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME,"execute", "return: " + result.toString());
		}
		
		return result;

		
	}// end of execute
	
}// end of class
