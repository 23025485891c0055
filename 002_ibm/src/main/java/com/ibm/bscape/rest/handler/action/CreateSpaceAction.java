/*
 * Creates a space from the payload's "space" object and adds the calling user to a team for it.
 * Work happens in two phases. First the payload is parsed into a Space stamped with the current
 * date, the caller as owner and version 0, and parse errors are answered with 400. Only if parsing
 * succeeded, the space row and the team entry are written in one transaction. The 201 result
 * carries the creation time in long form and the owner name.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidPayloadException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.objects.Space;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CreateSpaceAction extends AbstractAction {
	private static final String CLASSNAME = CreateSpaceAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public CreateSpaceAction(RestHandler handler) {
		super(handler);
	}

	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		
		JSONObject jsonResult = new JSONObject();

		Space space = null;
		
		// The owner DN and display name come from the inputs, not from the payload, so a client
		// cannot set the owner.
		String strUserDN = (String)inputs.get("userdn");
		String strUserName = (String)inputs.get("userCN");
		
		try {		
			JSONObject jsobjSpace = null;
			
			JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
			if(jsobjPayload != null){
				jsobjSpace = (JSONObject) jsobjPayload.get("space");
			}
			
			if(jsobjSpace == null){
				throw new InvalidPayloadException("Space object is missing in the request payload.");
			}
			
			//Convert JSONObject to Java Bean
			space = JSON2JavaBeanHelper.getSpace(jsobjSpace);

			// Set Space creation date to now
			space.setCreationDate(DateUtil.getCurrentISODate());			
			space.setOwnerDN(strUserDN);
			space.setOwnerName(strUserName);	
			space.setVersionId(0L);  
			
		} catch (InvalidPayloadException iex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, iex.getMessage(), iex);
			}
			ResponseStatusHelper.setErrorCode(jsonResult, iex.getMessage(), 400);
		} catch (InvalidDataFormatException iex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, iex.getMessage(), iex);
			}
			ResponseStatusHelper.setErrorCode(jsonResult, iex.getMessage(), 400);
		}
		
		// The space is still null when either parse exception was caught, so the database phase is
		// skipped and the 400 already set is returned.
		if(space != null){
			TransactionHandle txHandle = null;
			try {
				// Create space in the data base
				txHandle = TransactionManager.begin();
				
				// Fall back to the default organization DN
				if(space.getOrgDN() ==null){
					space.setOrgDN("ou=businessleader,o=bpm,dc=ibm,dc=com"); // default value
				}

				new SpaceAccessBean().createSpace(space);
				
				// Create a team to associate with space
				if(BScapeServerApp.securityCheck==true){
					// With the security check on, the team entry takes its common name, email and
					// uid from the registry profile.
					Member member = UserRegistryManager.getManager().getProfile(strUserDN);					
					new TeamAccessBean().create(space.getUUID(), 0, strUserDN.toLowerCase(), true, member.getCN(), member.getEmail(), member.getMember_uid(), space.getOrgDN());
				}else{
				// Without the security check there is no registry lookup: the lower-cased DN
				// stands in for the name and uid, and the email is a single space.
				new TeamAccessBean().create(space.getUUID(), 0, strUserDN.toLowerCase(), true, strUserDN.toLowerCase(), " ", strUserDN.toLowerCase(), space.getOrgDN());
				}
				// The handle is set to null after the commit so that a later failure while
				// building the response does not roll back a committed transaction.
				TransactionManager.commit(txHandle); txHandle = null;
				JSONObject payload = new JSONObject();
				ResponseStatusHelper.setOkResultStatus(payload, 201, Messages.getMessage("BCSP2013S", getLocale()));
				// The creation date is the ISO string set during parsing, converted here to a long
				// timestamp for the client.
				payload.put("creationDateLong", DateUtil.getTime(space.getCreationDate()));
				payload.put("owner", strUserName);
				jsonResult.put("payload", payload);
			} catch (DuplicateKeyException iex) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, iex.getMessage(), iex);
				}
				// The message is split on ": " into the arguments of BCSP2038E, the same way the
				// other create actions do.
				String[] params = iex.getMessage().split(": ");
				ResponseStatusHelper.setErrorCode(jsonResult, Messages.getMessage("BCSP2038E",params, getLocale()), 500);
				// There is no finally block in this method, so each catch must roll back the
				// transaction itself when it is still open.
				if( txHandle != null){
					TransactionManager.rollback(txHandle);
				}
			} catch (Exception e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
				}	
				ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, e);			
				if( txHandle != null){
					TransactionManager.rollback(txHandle);
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		}
		
		return jsonResult;
		
	}
}
