/*
 * Hands ownership of a space to another user and keeps the team membership and document ownership
 * records in step with the change. The new owner is looked up from ownerUID, either as a DN or as
 * an external id, and the lookup used depends on whether VMM is configured. A display name and an
 * email are then derived for that user. Every database change runs in one transaction that is
 * committed only at the end, and early returns and failures leave it to be rolled back in finally.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.BSMemberHelper;
import com.ibm.bscape.security.BSUser;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class SwitchSpaceOwnerAction extends AbstractAction {


	private static final String CLASSNAME = SwitchSpaceOwnerAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);



	public SwitchSpaceOwnerAction(RestHandler handler) {
		super(handler);
	}

	/*
	 * 
	 * 
	 * @see com.ibm.bscape.rest.handler.action.AbstractAction#execute(java.util.Map)
	 */
	public JSONObject execute(Map inputMap) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");

		JSONObject responseJSON = new JSONObject();
		
		TransactionHandle tranHandle = null;

		try {

			// The transaction is opened before validation, so the early returns below exit with an
			// open handle and rely on finally to roll it back.
			tranHandle = TransactionManager.begin();
			String spaceId = getSpaceId();
			if (spaceId == null) {
				String strMsg = Messages.getMessage("BCSP2011E", new Object[] { "spaceId" },
						getLocale());
				ResponseStatusHelper.setErrorCode(responseJSON, strMsg, HttpServletResponse.SC_BAD_REQUEST);
				return responseJSON;
			}
			
			String org_dn = (String) inputMap.get("org_dn");

			String ownerId = null;
			boolean isDn = false;
			JSONObject payload = (JSONObject) inputMap.get("payload");
			if (payload != null) {
				JSONObject properties = (JSONObject) payload.get("properties");
				if (properties != null) {
					ownerId = (String) properties.get("ownerUID");
				}
				
				String idType = (String) payload.get("idType");
				// Only the exact, case-sensitive value "DN" makes ownerUID a distinguished name;
				// any other value or none makes it an external id.
				if (idType != null && "DN".equals(idType)) {
					isDn = true;
				}	
			}
			if (ownerId == null) {
				String strMsg = Messages.getMessage("BCSP2011E", new Object[] { "ownerUID" },
						getLocale());
				ResponseStatusHelper.setErrorCode(responseJSON, strMsg, HttpServletResponse.SC_BAD_REQUEST);
				return responseJSON;
			}

			SpaceAccessBean spaceAccessBean = new SpaceAccessBean();
			String spaceOwnerDn = spaceAccessBean.getSpaceDetails(spaceId).getOwnerDN();	

			List<BSUser> users = null;
			if (BSMemberHelper.isVMMConfigured()) {
				if (isDn) {
					users = new ArrayList<BSUser>();
					users.add(BSMemberHelper.getBSUserFromUserDN(ownerId));
				} else {
					users = BSMemberHelper.getUsersByExternalId(ownerId);
				}
			} else {
				users = BSMemberHelper.getAllUserDNs(ownerId);
				if (users.size() == 0) {
					// fall back to the registry profile of the given id
					if (UserRegistryManager.getManager().getProfile(ownerId)!=null) {
						users = new ArrayList<BSUser>();
						BSUser user = new BSUser(ownerId, ownerId);
						users.add(user);
					}
				}
			}
			// No matching user gives a 500 rather than a 400, and when several match, only the
			// first is used.
			if (users.size() == 0) {
				String strErrMsg = Messages.getMessage("BCSP2031E", new Object[] { ownerId },
						getLocale());
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "execute", ownerId + " does not exist.");
				}
				ResponseStatusHelper.setErrorCode(responseJSON, strErrMsg,
						HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return responseJSON;
			}
			BSUser user = users.get(0);
			String ownerName = user.getCN();
			String ownerEmail = user.getMail();
			// With VMM the user is fetched again by DN for its attributes. The name falls back
			// from CN to SN, and the email from the first lookup, then the fetched one, then a
			// single space, so a blank email is stored as " ".
			if (BSMemberHelper.isVMMConfigured()) {
				BSUser userWithAttr = BSMemberHelper.getBSUserFromUserDN(user.getDN());
				ownerName = userWithAttr.getCN();
				if (ownerName == null) {
					ownerName = userWithAttr.getSN();
				}
				if (ownerEmail == null || ownerEmail.trim().length() == 0) {
					if (userWithAttr.getMail() == null || userWithAttr.getMail().trim().length() == 0) {
						ownerEmail = " ";
					} else {
						ownerEmail = userWithAttr.getMail();						
					}
				}
			} else {
				if (ownerName == null || ownerName.trim().length() == 0) {
					ownerName = user.getSN();
				}
				if (ownerEmail == null || ownerEmail.trim().length() == 0) {
					ownerEmail = " ";
				}
			}
			// Choosing the current owner again changes nothing, yet still commits and returns the
			// success message.
			if (!user.getDN().equals(spaceOwnerDn)) {
				TeamAccessBean teamBean = new TeamAccessBean();
				SpaceAccessBean spaceBean = new SpaceAccessBean();
				//If new owner is already member of the space, just update its ownership and delete old one 
				//from team
				spaceBean.updateSpaceOwner(spaceId, user.getDN(), ownerName);
				List<String> owners = new ArrayList<String>();
				owners.add(user.getDN());
				// A new owner who is already a team member has their existing row flagged as
				// owner; anyone else gets a new owner row carrying the derived name, email,
				// original ownerUID and org_dn.
				if (teamBean.queryNamesExist(owners, spaceId)) {
					//already exist
					teamBean.updateOwnership(true, user.getDN(), spaceId);
				}else{
					teamBean.create(spaceId, 0, user.getDN(), true, ownerName, ownerEmail,ownerId,org_dn);
				}
				
				// The previous owner's team row is deleted and then marked as not owner, both
				// keyed by the DN read from the space before it was updated.
				teamBean.delete(spaceId, spaceOwnerDn);
				teamBean.updateOwnership(false, spaceOwnerDn, spaceId);
				
				// Update the ownername in documents table.
				DocOwnershipsAccessBean docOwnershipsAccessBean = new DocOwnershipsAccessBean();
				docOwnershipsAccessBean.UpdateDocsOwnerForSpace(spaceId, user.getDN(), ownerName, spaceOwnerDn);
			}

			TransactionManager.commit(tranHandle);
			tranHandle = null;
			
			String strMsg = Messages.getMessage("BCSP2057S", getLocale());
			ResponseStatusHelper.setOkResultStatus(responseJSON, HttpServletResponse.SC_OK,
					strMsg);
			
		} catch (Exception e) {

			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}

			ResponseStatusHelper.setGeneralThrowableStatus(responseJSON, e);
			
			// The rollback happens here and the handle is cleared so finally does not roll back a
			// second time.
			if (tranHandle != null) {
				TransactionManager.rollback(tranHandle);
				tranHandle = null;
			}
		}
		finally {
			if (tranHandle != null)
				TransactionManager.rollback(tranHandle);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + responseJSON.toString());
		}
		return responseJSON;

	}

}
