package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.objects.Team;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.BSMemberHelper;
import com.ibm.bscape.security.BSUser;
import com.ibm.bscape.security.Group;
import com.ibm.bscape.security.SecurityEntity;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.bscape.security.registry.MemberHelperFactory;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.websphere.security.WSSecurityException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * REST action that lists the members of a space. The "actionType" query value picks the mode.
 * Absent or "toplevel" returns the top level, "subgroup" expands one group, and "registrySearch"
 * searches the registry. Any other value returns a result with no payload and no status set.
 */
public class GetTeamAction extends AbstractAction {
	private static final String CLASSNAME = GetTeamAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public GetTeamAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(@SuppressWarnings("rawtypes") Map actionparams) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}
		JSONObject result = new JSONObject();
		String requesturi;
		String operation = "toplevel";
		HashMap queryMap = getQueryStringMap();

		String actionType = (String) queryMap.get("actionType");
		try {
			// Only the top-level check lower-cases actionType, so "TopLevel" matches it;
			// "subgroup" and "registrySearch" must match exactly.
			if (actionType == null || actionType.toLowerCase().equals(operation)) { // this
																					// is
																					// the
																					// top
																					// level
																					// of
																					// members
				JSONObject jsonBody = getTopLevelMembers(actionparams);
				result.put("payload", jsonBody);
				// status "OK"
				ResponseStatusHelper.setOkResultStatus(result);
			} else if (actionType.equals("subgroup")) {
				requesturi = (String) actionparams.get("requestUri");
				// The group name is the last path segment, so ".../members/admins" gives "admins".
				// A URI ending in "/" gives an empty name.
				String subgroupName = requesturi.substring(requesturi
						.lastIndexOf("/") + 1);
				// -1 means no limit was given; getExpandedSubgroups turns it into 1000. A
				// non-numeric limit throws NumberFormatException, which the general catch reports.
				int limit = -1;
				if (queryMap.containsKey("limit")) {
					limit = Integer.parseInt((String) queryMap.get("limit"));
				}
				String memberFilter = null;
				if (queryMap.containsKey("filter")) {
					memberFilter = (String) queryMap.get("filter");
				}
				JSONObject jsonBody = getExpandedSubgroups(actionparams,
						subgroupName, limit, memberFilter);
				result.put("payload", jsonBody);
				// status "OK"
				ResponseStatusHelper.setOkResultStatus(result);
			} else if (actionType.equals("registrySearch")) {
				int limit = -1;
				if (queryMap.containsKey("limit")) {
					limit = Integer.parseInt((String) queryMap.get("limit"));
				}

				// "*" stays the search string unless the payload holds a non-blank searchString. A
				// non-blank value is passed on untrimmed.
				String searchString = "*";
				JSONObject payload = (JSONObject) actionparams
						.get("payload");
				if (payload != null) {
					JSONObject properties = (JSONObject) payload.get("properties");
					if (properties != null) {
						String payloadSearchString = (String) properties
								.get("searchString");
						if (payloadSearchString != null
								&& payloadSearchString.trim().length() > 0) {
							searchString = payloadSearchString;
						}
					}
				}
				// 0 searches groups only, 1 users only and 2 both. Any other value yields an empty
				// members list.
				int searchtype = 0;
				if (queryMap.containsKey("searchType")) {
					searchtype = Integer
							.parseInt((String) queryMap.get("searchType"));
				}
				JSONObject jsonBody = null;
				// With security checking off, the payload is an empty object with no "members"
				// key.
				if (BScapeServerApp.securityCheck)  { 
					jsonBody = getLDAPMembers(searchString, limit, searchtype);
				} else {
					jsonBody = new JSONObject();
				}
				result.put("payload", jsonBody);
				// status "OK"
				ResponseStatusHelper.setOkResultStatus(result);
			}
		} catch (MissingParameterException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute",
						e.getMessage(), e);
			}
			// Only a missing parameter maps to status 400; every other failure goes through the
			// general status.
			ResponseStatusHelper.setErrorCode(result, e.getMessage(), 400);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", null, e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute",
					new StringBuilder("return: ").append(result.toString())
							.toString());
		}
		return result;
	}

	/**
	 * This function will get the top level of all users and groups affiliate to
	 * a certain space by using the spaceID from the parameters.
	 * 
	 * @param actionparams
	 *            the parameters passed by the URI.
	 * @return the member as a JSON object.
	 * @throws SQLException
	 *             if any of the SQL statement has an error.
	 * @throws MissingParameterException
	 *             if the space ID is missing.
	 */
	protected JSONObject getTopLevelMembers(
			@SuppressWarnings("rawtypes") Map actionparams)
			throws MissingParameterException, SQLException {
		final String METHOD_NAME = "getTopLevelMembers";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHOD_NAME);
		}
		JSONArray members = new JSONArray();
		JSONObject result = null;
		String spaceId = (String) actionparams.get("spaceId");
		if (spaceId == null) {
			throw new MissingParameterException(
					"spaceId is missing in the URL query.");
		}
		TeamAccessBean teamAccessBean = null;
		List<Team> teamList = null;
		// The member helper is asked first. The team table is read only when both lists are null,
		// so an empty but non-null list skips the database.
		List<Member> compatibleUsers = MemberHelperFactory.getInstance()
				.getAllUsersForSpace(spaceId);
		List<Member> compatibleGroups = MemberHelperFactory.getInstance()
				.getAllGroupsForSpace(spaceId);
		if (compatibleUsers == null && compatibleGroups == null) {
			teamAccessBean = new TeamAccessBean();
			teamList = new ArrayList<Team>(teamAccessBean.getMembers(spaceId));
			for (Team eachTeam : teamList) {
				// The group "all authenticated portal users" is left out of
				// the top level member list.
				if ("all authenticated portal users".equals(eachTeam
						.getMemberDN())) {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(
								Level.FINEST,
								CLASSNAME,
								METHOD_NAME,
								"This space has group: all authenticated portal users");
					}
				} else {
					// An entry whose VMM lookup fails, including an empty lookup result that makes
					// get(0) throw, is still added to the list.
					try {
						if (eachTeam.getMemberType().equals("user")) {
							BSUser bsuser = (BSUser) BSMemberHelper
									.getAllUserDNs(eachTeam.getMemberUID())
									.get(0);
							eachTeam.setVmmId(bsuser.getVmmID());
						} else if (eachTeam.getMemberType().equals("group")) {
							Group bsgroup = (Group) BSMemberHelper
									.getAllGroupDNs(eachTeam.getMemberCN())
									.get(0);
							eachTeam.setVmmId(bsgroup.getVmmId());
						}
					} catch (Exception e) {
						// ignored; the vmm ID is then left unset.
					}
					JSONObject each = JavaBean2JSONHelper.getJSONObject(
							eachTeam);
					members.add(each);
				}
			}
		} else {
			teamList = new ArrayList<Team>();
			addMembersIntoTeamList(teamList, compatibleUsers);
			addMembersIntoTeamList(teamList, compatibleGroups);
			for (Team eachTeam : teamList) {
				if ("all authenticated portal users".equals(eachTeam
						.getMemberDN())) {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(
								Level.FINEST,
								CLASSNAME,
								METHOD_NAME,
								"This space has group: all authenticated portal users");
					}
				} else {
					JSONObject each = JavaBean2JSONHelper.getJSONObject(
							eachTeam, false);
					members.add(each);
				}
			}
		}
		result = new JSONObject();
		result.put("members", members);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHOD_NAME,
					new StringBuilder("result: ").append(result.toString())
							.toString());
		}
		return result;
	}

	/**
	 * Parse Member objects to Team objects.
	 * 
	 * @param teamList
	 *            the Team list needs to be returned.
	 * @param members
	 *            the Member objects list needs to be parsed.
	 */
	private void addMembersIntoTeamList(List<Team> teamList, List<Member> members) {
		// A null list adds nothing, so the caller may pass either helper list even when one of
		// them is null.
		if (members == null)
			return;

		for (Member eachMember : members) {
			Team eachTeam = new Team();
			eachTeam.setMemberDN(eachMember.getMember_dn());
			eachTeam.setMemberCN(eachMember.getCN());
			eachTeam.setMemberUID(eachMember.getMember_uid());
			// Members taken from the helper are never marked as owners.
			eachTeam.setOwner(false);
			eachTeam.setMemberType(eachMember.getMemberType());
			eachTeam.setMemberEmail(eachMember.getEmail());
			teamList.add(eachTeam);
		}
	}

	/**
	 * This function will get all the users from a certain group specified by
	 * the parameters.
	 * 
	 * @param actionparams
	 *            the parameters passed by the URI.
	 * @param subgroupName
	 *            the group name to search.
	 * @param limit
	 *            the limitation of the return member list.
	 * @param memberFilter
	 *            the type of members which needs to be filtered: groups,
	 *            users,all
	 * @return the member list a JSON object.
	 * @throws SQLException
	 *             if the SQL statement is wrong.
	 * @throws MissingParameterException
	 *             if the space ID is missing.
	 */
	protected JSONObject getExpandedSubgroups(
			@SuppressWarnings("rawtypes") Map actionparams,
			String subgroupName, int limit, String memberFilter)
			throws MissingParameterException, SQLException {

		// TODO the parameter "spaceId" is not used in the procedure.
		String spaceId = (String) actionparams.get("spaceId");
		if (spaceId == null) {
			throw new MissingParameterException(
					"spaceId is missing in the URL query.");
		}

		// -1 from execute becomes a cap of 1000 registry entries.
		if (limit == -1) {
			limit = 1000;
		}
		UserRegistryManager urm = UserRegistryManager.getManager();

		List<SecurityEntity> members = urm.getUsersInGroup(subgroupName, limit);
		JSONArray jsonTeam = new JSONArray();
		for (int i = 0; i < members.size(); i++) {

			SecurityEntity member = members.get(i);
			// The filter names the type to leave out: "groups" drops groups and "users" drops
			// users. Null, "all" or any other value keeps everything.
			if (memberFilter != null
					&& ((memberFilter.equals("groups") && member.isGroup()) || (memberFilter
							.equals("users") && !member.isGroup()))) {
				continue;
			}

			Team team = new Team();
			team.setMemberDN(member.getUniqueName());
			team.setMemberCN(member.getDisplayName());
			team.setMemberUID(member.getUidName());
			if (member.isGroup()) {
				team.setMemberType("group");
			} else {
				team.setMemberType("user");
				// users also carry their email, if they have one.
				String temp = urm.getProfile(member.getUniqueName())
						.getEmail();
				// Only a non-empty profile email is set; otherwise the team entry keeps no email.
				if (temp != null && temp.length() > 0) {
					team.setMemberEmail(urm.getProfile(member.getUniqueName())
							.getEmail());
				}
			}

			JSONObject memberObject = JavaBean2JSONHelper.getJSONObject(team);
			jsonTeam.add(memberObject);

		}

		JSONObject result = new JSONObject();
		result.put("members", jsonTeam);
		return result;
	}

	/**
	 * Searches the user registry for groups and users.
	 * 
	 * @param searchStringIn
	 *            the URL encoded search string.
	 * @param limit
	 *            the limitation of the search results.
	 * @param searchtype
	 *            "0" - groups only, "1" - users only, "2" - groups and users
	 */
	protected JSONObject getLDAPMembers(String searchStringIn, int limit,
			int searchtype) throws RemoteException, WSSecurityException,
			UnsupportedEncodingException {

		// Decode the search string
		String searchString = URLDecoder.decode(searchStringIn, "UTF-8");
		searchString = searchString.replaceAll("'", "''");
		List results = new ArrayList();

		if (searchtype == 0 || searchtype == 2) {
			// Each type is queried with its own limit, so searchtype 2 can return up to twice the
			// limit.
			results.addAll(BSMemberHelper.getAllGroupDNs(searchString, limit));
		}

		if (searchtype == 1 || searchtype == 2) {
			results.addAll(BSMemberHelper.getAllUserDNs(searchString, limit,
					searchString, searchString, null));
		}

		JSONArray jsonTeam = new JSONArray();
		// Entries that are neither a Group nor a BSUser are skipped.
		for (int i = 0; i < results.size(); i++) {
			Team team = new Team();
			Object temp = results.get(i);
			if (temp instanceof Group) {
				Group group = (Group) temp;
				team.setMemberDN(group.getDN());
				team.setMemberCN(group.getCN());
				// Groups carry their CN as both display name and UID.
				team.setMemberUID(group.getCN());
				team.setMemberType("group");
				team.setVmmId(group.getVmmId());
				JSONObject memberObject = JavaBean2JSONHelper
						.getJSONObject(team);
				jsonTeam.add(memberObject);
			} else if (temp instanceof com.ibm.bscape.security.BSUser) {
				BSUser user = (BSUser) temp;
				team.setMemberDN(user.getDN());
				team.setMemberUID(user.getUid());
				team.setMemberType("user");
				team.setVmmId(user.getVmmID());
				team.setMemberEmail(user.getMail() != null ? user.getMail()
						: "");
				String callUser = "";
				// The display name falls back to the surname when the CN is null or blank.
				if (user.getCN() != null && user.getCN().trim().length() > 0)
					callUser = user.getCN();
				else if (user.getSN() != null)
					callUser = user.getSN();
				team.setMemberCN(callUser.trim());
				JSONObject memberObject = JavaBean2JSONHelper
						.getJSONObject(team);
				jsonTeam.add(memberObject);
			}
		}
		JSONObject body = new JSONObject();
		body.put("members", jsonTeam);

		return body;
	}

}
