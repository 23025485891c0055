/*
 * Replaces or extends the team membership of a space from lists of group and user identifiers in
 * the request payload. execute validates payload.properties and reads the refreshTeam flag, then
 * updateTeamList resolves each identifier against the user registry, writes one team-member row
 * per entry and returns the resolved members. All writes run in a single transaction: an unknown
 * identifier or any exception rolls back everything, including the deletion of existing members
 * done on refresh.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.TeamImageHelper;
import com.ibm.bscape.security.BSMemberHelper;
import com.ibm.bscape.security.BSUser;
import com.ibm.bscape.security.Group;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateTeamListAction extends AbstractAction {

	private static final String CLASSNAME = UpdateTeamListAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public UpdateTeamListAction(RestHandler restHandler) {
		super(restHandler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject result = new JSONObject();
		JSONArray jsArrGroupIds = null;
		JSONArray jsArrUserIds = null;
		JSONObject jsobjProps = null;
		// A missing payload and a payload without properties are both reported as the missing
		// properties error.
		final JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
		if (jsobjPayload != null){
			jsobjProps = (JSONObject) jsobjPayload.get("properties");
		}
		
		if (jsobjProps == null ) {
			ResponseStatusHelper.setErrorCode(result, Messages.getMessage(
					"BCSP2019E",
					new Object[] { "properties" },
					getLocale()), 400); //$NON-NLS-1$
		} else if(!jsobjProps.containsKey("users") && !jsobjProps.containsKey("groups")){
			ResponseStatusHelper.setErrorCode(
					result,
					Messages.getMessage("BCSP2012E", getLocale()), //$NON-NLS-1$
					400);
		} else {
			jsArrGroupIds = (JSONArray) jsobjProps.get("groups");
			jsArrUserIds = (JSONArray) jsobjProps.get("users");
			// Refresh is the default: only the exact query value false keeps existing members and
			// adds to them, while any other value, or none, clears the team first.
			boolean bRefresh = true;
			if (getQueryStringMap().containsKey("refreshTeam") && ((String)getQueryStringMap().get("refreshTeam")).equals("false")){
				bRefresh = false;
			}
			String orgDN = (String) inputs.get("org_dn");
			// The object from updateTeamList replaces the local result, so its status is what the
			// caller receives.
			result = updateTeamList(jsArrUserIds, jsArrGroupIds, getSpaceId(), orgDN, bRefresh);
		}
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}

	/**
	 * Group rows are written before user rows, and processing stops at the first identifier that
	 * resolves to nothing. When both arrays are null nothing is done and an empty JSONObject with
	 * no status is returned.
	 */
	private JSONObject updateTeamList(JSONArray users, JSONArray groups, String strSpaceId, String orgDN, boolean bRefresh) {
		final String METHODNAME = "updateTeamList";
		if (logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject jsonResult = new JSONObject();

		TransactionHandle handle = null;

		if (groups != null || users!= null){
			try {
				handle = TransactionManager.begin();

				JSONObject payload = new JSONObject();
				
				// Deleting all members first makes the request a full replacement; because it runs
				// inside the transaction, a later failure restores the previous team.
				if (bRefresh){
					TeamAccessBean teamAccess = new TeamAccessBean();
					teamAccess.deleteAllTeamMembersInSpace(strSpaceId);
				}
				

				if (groups!= null && groups.size() > 0) {

					JSONArray groupResponse = new JSONArray();

					for (int i = 0; i < groups.size(); i++) {
						String strGroup = (String) groups.get(i);

						JSONObject objGroup = new JSONObject();


						String shortName = null;
						String strGrpDN = null;


						List<Group> grpList;

						// Which lookup resolves the identifier depends on whether VMM is
						// configured; either way only the first match in the list is used.
						if (!BSMemberHelper.isVMMConfigured()) {
							grpList = BSMemberHelper.getAllGroupDNs(strGroup);
						} else {
							grpList = BSMemberHelper.getGroupsByExternalId(strGroup);
						}


						//If Group with given ID does not exist, abort operation with error message
						if (grpList.size() == 0) {
							if (logger.isLoggable(Level.SEVERE)){
								logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
										strGroup + " does not exist." );
							}

							ResponseStatusHelper.setErrorCode(
									jsonResult,
									Messages.getMessage("BCSP2041E", //$NON-NLS-1$
											new Object[]{strGroup},
											getLocale()), 500);
							// Returning here leaves handle set, so the finally block rolls back
							// the refresh deletion and any members this request already created.
							return jsonResult;


						}
						// The stored DN is lower-cased; the uid, also used as the display name, is
						// the group's CN under VMM and its original-case DN otherwise.
						strGrpDN = grpList.get(0).getDN().toLowerCase();
						String uid = null;
						if (BSMemberHelper.isVMMConfigured()) {
							uid = grpList.get(0).getCN();
						} else {
							uid = grpList.get(0).getDN();
						}

						shortName = uid;
						// Create team member entry
						TeamAccessBean tmBean = new TeamAccessBean();
						// Groups are created with member type 1 and users with type 0; for a group
						// a single space fills the email argument.
						tmBean.create(strSpaceId, 1, grpList.get(0).getDN().toLowerCase(), false,
								shortName, " ", uid, orgDN);

						objGroup.put("memberDN", strGrpDN);
						objGroup.put("memberCN", shortName);
						objGroup.put("memberUID", uid);
						objGroup.put("memberType", "group");
						groupResponse.add(objGroup);
					}

					payload.put("groups", groupResponse);
				}
				
				if (users != null && users.size() > 0){
					JSONArray usersResponse = new JSONArray();

					for(int i=0; i < users.size(); i++){

						String strUserUID = (String) users.get(i);
						Member member = null;
						JSONObject objUser = new JSONObject();

						List<BSUser> userList;

						if (!BSMemberHelper.isVMMConfigured()){
							userList = BSMemberHelper.getAllUserDNs(strUserUID);
						} else {
							userList = BSMemberHelper.getUsersByExternalId(strUserUID);
						}


						//If User with given ID does not exist, abort operation with error message
						if (userList.size() == 0){

							if (logger.isLoggable(Level.SEVERE)){
								logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
										strUserUID + " does not exist." );
							}

							ResponseStatusHelper.setErrorCode(jsonResult,
									Messages.getMessage("BCSP2031E",
											new Object[]{strUserUID},
											getLocale()), 500);
							return jsonResult;
						}

						// The stored row and the response both use the registry profile of the
						// first matching DN, not the identifier sent by the client.
						member = UserRegistryManager.getManager().getProfile(userList.get(0).getDN());
						// create team member entry
						TeamAccessBean tmBean = new TeamAccessBean();
						tmBean.create(strSpaceId, 0, userList.get(0).getDN().toLowerCase(), false, member.getCN(), member.getEmail(), member.getMember_uid(), orgDN);

						objUser.put("memberType", "user");
						objUser.put("memberDN", member.getMember_dn());
						objUser.put("memberCN", member.getCN());
						objUser.put("email", member.getEmail());
						// hasImage is looked up with the lower-cased member DN.
						objUser.put("hasImage", TeamImageHelper.hasImage(member.getMember_dn().toLowerCase()));
						objUser.put("memberUID", member.getMember_uid());
						
						usersResponse.add(objUser);
					}

					payload.put("users", usersResponse);
				}
				// The success payload reports status code 200 under the key Status Code, set here
				// directly rather than through ResponseStatusHelper.
				payload.put("Status Code", 200);
				payload.put("Success", Messages.getMessage("BCSP2015S", getLocale()));
				TransactionManager.commit(handle);
				// Clearing handle after commit keeps the finally block from rolling back a
				// committed transaction.
				handle = null;
				
				jsonResult.put("payload", payload);

			}catch (DuplicateKeyException ex) {
				String params[] = ex.getMessage().split(": ");	
				ResponseStatusHelper.setErrorCode(jsonResult,Messages.getMessage("BCSP2038E",
						params,  getLocale()), 500); 
			}catch(Exception ex){
				if (logger.isLoggable(Level.SEVERE)){
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
							ex.getMessage(), ex);
				}
				ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
			}finally {
				if (handle != null) {
					TransactionManager.rollback(handle);
				}
			}
		}

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		}
		return jsonResult;
	}
}
