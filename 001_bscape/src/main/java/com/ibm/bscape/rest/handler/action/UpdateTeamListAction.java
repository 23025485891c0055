/*
 * Builds a space's team from a REST payload of group and user names, either replacing the current
 * members or adding to them. execute checks the payload, reads the idType and refreshTeam flags,
 * and passes them to updateTeamList. updateTeamList opens one transaction and, if refresh is on,
 * deletes every existing member. It then resolves each name through BSMemberHelper or the user
 * registry, inserts one team row per member, and builds a JSON echo of what it added. The first
 * name that cannot be resolved ends the call with a 500 error; its handle is still set, so the
 * finally block rolls back, and only a full pass commits.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Update team list. Expects a payload whose "properties" hold a "users"
 * and/or a "groups" array of member names. An optional "idType" of "DN"
 * marks the names as DNs; the query parameter "refreshTeam=false" keeps the
 * existing team members instead of replacing them.
 */
public class UpdateTeamListAction extends AbstractAction {

	private static final String CLASSNAME = UpdateTeamListAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public UpdateTeamListAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(Map dataMap) {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}

		JSONObject results = new JSONObject();
		JSONArray users = null;
		JSONArray groups = null;
		JSONObject properties = null;

		JSONObject payload = (JSONObject) dataMap.get("payload");
		if (payload != null) {
			properties = (JSONObject) payload.get("properties");
		}

		if (properties != null) {

			// check for an optional idType
			String idType = (String) payload.get("idType");
			// isDn becomes true only for the exact, case-sensitive value "DN"; a missing value or
			// any other value means every name is a short name that must be looked up.
			boolean isDn = false;
			if (idType != null) {
				if ("DN".equals(idType)) {
					isDn = true;
				}
			}

			// A key whose array is empty still passes this check, so "users": [] with refresh on
			// clears the whole team and reports success.
			if ((!properties.containsKey("users"))
					&& (!properties.containsKey("groups"))) {

				ResponseStatusHelper.setErrorCode(results, Messages.getMessage(
						"BCSP2012E", getLocale()), 400);
			} else {

				groups = (JSONArray) properties.get("groups");
				users = (JSONArray) properties.get("users");

				// Refresh is on by default, and only the exact string "false" turns it off, so
				// "FALSE" or "0" still replaces the team.
				boolean refresh = true;
				Map queryStringMap = getQueryStringMap();
				if (queryStringMap.containsKey("refreshTeam")
						&& ((String) queryStringMap.get("refreshTeam")).equals("false")) {
					refresh = false;
				}

				// org_dn is passed through as the last argument of every TeamAccessBean.create
				// call in updateTeamList.
				String orgDn = (String) dataMap.get("org_dn");
				results = updateTeamList(users, groups, getSpaceId(), orgDn,
						refresh, isDn);
			}
		} else {
			ResponseStatusHelper.setErrorCode(results, Messages.getMessage(
					"BCSP2019E", new Object[] { "properties" }, getLocale()),
					400);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + results.toString());
		}
		return results;
	}

	/**
	 * Returns either a payload holding "groups" and/or "users" echo arrays plus a status, or an
	 * error status set by ResponseStatusHelper; if both arrays are null it returns an empty object
	 * without opening a transaction.
	 */
	private JSONObject updateTeamList(JSONArray users, JSONArray groups,
			String spaceID, String userdn, boolean refresh, boolean isDnParam) {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "updateTeamList");
		}

		JSONObject results = new JSONObject();

		if (users != null || groups != null) {
			TransactionHandle handle = null;

			try {
				handle = TransactionManager.begin();

				JSONObject userobject = null;

				// memberType is never reassigned, so every group entry is tagged "group".
				String memberType = "group";
				String memberDn = null;
				String memberCn = null;

				JSONObject returnPayload = new JSONObject();

				if (refresh) {
					// delete all existing team members before adding in the
					// new set of team members
					TeamAccessBean taBean = new TeamAccessBean();
					// The delete runs inside the transaction opened above, so it is committed only
					// together with the inserts that follow.
					taBean.deleteAllTeamMembersInSpace(spaceID);
				}

				BSUser bsuser = null;
				// groupAlreadyExist is never set to true here, so every create call passes false.
				boolean groupAlreadyExist = false;

				if (groups != null && groups.size() > 0) {
					String aMemberName = null;
					boolean isDn = false;
					JSONArray groupsArray = new JSONArray();

					for (int i = 0; i < groups.size(); i++) {
						aMemberName = (String) groups.get(i);
						Group bsgroup = null;
						userobject = new JSONObject();

						// isDn is reset on each pass to the request-wide flag.
						isDn = isDnParam;
						memberDn = null;
						memberCn = aMemberName;
						// DN stored in the team table
						String teamDn = aMemberName;

						String shortName = null;
						// The name "all authenticated portal users" skips the lookup and is stored
						// as given, in the same way as a DN.
						if ((isDn == false)
								&& (!"all authenticated portal users"
										.equals(aMemberName))) {
							List foundList = null;
							// Without VMM the group is searched by name, then confirmed through
							// the registry's isGroup, which builds a Group whose three fields all
							// hold the name. With VMM the name is looked up as an external id.
							if (!BSMemberHelper.isVMMConfigured()) {
								foundList = BSMemberHelper
										.getAllGroupDNs(aMemberName);
								if (foundList.size() == 0) {
									// ensure the group exists in the user
									// registry
									if (UserRegistryManager.getManager()
											.isGroup(aMemberName)) {
										foundList = new ArrayList();
										foundList.add(new Group(aMemberName,
												aMemberName, aMemberName));
									}
								}
							} else {
								foundList = BSMemberHelper
										.getGroupsByExternalId(aMemberName);
							}
							if (foundList.size() == 0) {
								if (logger.isLoggable(Level.SEVERE)) {
									logger.logp(Level.SEVERE, CLASSNAME,
											"updateTeamList", aMemberName
													+ " does not exist.");
								}
								ResponseStatusHelper.setErrorCode(results,
										Messages.getMessage("BCSP2041E",
												new Object[] { aMemberName },
												getLocale()), 500);
								return results;
							} else {
								// When a name matches several groups, only the first match is
								// used.
								bsgroup = (Group) foundList.get(0);
								// The echoed memberDN is lowercased here; teamDn keeps its case
								// until the insert lowercases it.
								memberDn = bsgroup.getDN().toLowerCase();
								// With VMM the CN is the short name. Otherwise the DN itself is
								// the short name, so a group found as "cn=x,o=y" is stored with
								// shortName "cn=x,o=y" and a display name taken from the registry.
								if (BSMemberHelper.isVMMConfigured()) {
									shortName = bsgroup.getCN();
									memberCn = shortName;
								} else {
									shortName = bsgroup.getDN();
									memberCn = UserRegistryManager.getManager()
											.getDisplayName(bsgroup.getDN(),
													true);
								}
								teamDn = bsgroup.getDN();
							}
						} else { // a DN or "all authenticated portal users"
									// was passed in
							shortName = aMemberName;
							// In DN mode the display name comes from the registry. For the special
							// group memberCn stays the name itself, and memberDn stays null in
							// both cases, so the echoed memberDN is null.
							if (isDn == true) {
								memberCn = UserRegistryManager.getManager()
										.getDisplayName(aMemberName, true);
							}
						}

						// Falls back to the short name when the registry gives no display name.
						if (memberCn == null) {
							memberCn = shortName;
						}

						// add the group to the team
						new TeamAccessBean().create(spaceID, 1,
								teamDn.toLowerCase(), groupAlreadyExist,
								memberCn, " ", shortName, userdn);

						// The echo entry is built only after the insert call has returned, so
						// every echoed group was passed to create.
						userobject.put("memberDN", memberDn);
						userobject.put("memberCN", memberCn);

						userobject.put("memberUID", shortName);
						userobject.put("memberType", memberType);

						groupsArray.add(userobject);
					}
					// add the group's set
					returnPayload.put("groups", groupsArray);

				}

				if (users != null && users.size() > 0) {
					String aMemberName = null;
					boolean isDn = false;

					JSONArray usersArray = new JSONArray();
					for (int i = 0; i < users.size(); i++) {
						aMemberName = (String) users.get(i);
						isDn = isDnParam;
						userobject = new JSONObject();
						Member member = null;

						if (isDn == false) {
							List userlist = null;
							// Users are resolved the same way as groups: getAllUserDNs, then a
							// registry profile check that builds a BSUser from the name, or an
							// external-id lookup under VMM.
							if (!BSMemberHelper.isVMMConfigured()) {

								userlist = BSMemberHelper
										.getAllUserDNs(aMemberName);
								if (userlist.size() == 0) {
									// ensure the user exists in the user
									// registry
									if (UserRegistryManager.getManager()
											.getProfile(aMemberName) != null) {
										userlist = new ArrayList();
										userlist.add(new BSUser(aMemberName,
												aMemberName));
									}
								}
							} else {
								userlist = BSMemberHelper
										.getUsersByExternalId(aMemberName);
							}
							if (userlist.size() == 0) {
								if (logger.isLoggable(Level.SEVERE)) {
									logger.logp(Level.SEVERE, CLASSNAME,
											"updateTeamList", aMemberName
													+ " does not exist.");
								}
								ResponseStatusHelper.setErrorCode(results,
										Messages.getMessage("BCSP2031E",
												new Object[] { aMemberName },
												getLocale()), 500);
								return results;
							} else {
								// Only the first match is used, and its profile is fetched again
								// by DN, so the CN, email and uid stored in the team row come from
								// the registry.
								bsuser = (BSUser) userlist.get(0);
								member = UserRegistryManager.getManager()
										.getProfile(bsuser.getDN());
							}
							memberDn = bsuser.getDN();
						} else {
							// In DN mode the name is used as the DN and must have a registry
							// profile, or the call stops with BCSP2031E and the transaction rolls
							// back.
							memberDn = aMemberName;
							member = UserRegistryManager.getManager()
									.getProfile(aMemberName);
							if (member == null) {
								if (logger.isLoggable(Level.SEVERE)) {
									logger.logp(Level.SEVERE, CLASSNAME,
											"updateTeamList", aMemberName
													+ " does not exist.");
								}
								ResponseStatusHelper.setErrorCode(results,
										Messages.getMessage("BCSP2031E",
												new Object[] { aMemberName },
												getLocale()), 500);
								return results;
							}
						}

						// add the user to the team
						new TeamAccessBean().create(spaceID, 0,
								memberDn.toLowerCase(), groupAlreadyExist,
								member.getCN(), member.getEmail(),
								member.getMember_uid(), userdn);

						// The echoed memberDN is the profile's own DN, not the lowercased key used
						// for the team row.
						userobject.put("memberType", "user");
						userobject.put("memberDN", member.getMember_dn());
						userobject.put("memberCN", member.getCN());
						userobject.put("email", member.getEmail());

						// The image lookup uses the lowercased DN, the same form used as the team
						// row key.
						if (TeamImageHelper.hasImage(member.getMember_dn()
								.toLowerCase()) == true) {
							userobject.put("hasImage", true);
						} else {
							userobject.put("hasImage", false);
						}
						userobject.put("memberUID", member.getMember_uid());
						usersArray.add(userobject);
					}

					// add the user's set
					returnPayload.put("users", usersArray);
				}

				// append the status
				returnPayload.put("Status Code", 200);
				returnPayload.put("Success",
						Messages.getMessage("BCSP2015S", getLocale()));

				// The handle is cleared after commit so the finally block does not roll it back.
				TransactionManager.commit(handle);
				handle = null;
				results.put("payload", returnPayload);

			} catch (DuplicateKeyException e) {
				// The exception message is split on ": " and the pieces become message arguments,
				// so "a: b" gives ["a", "b"]. Neither catch clears the handle, so finally rolls
				// back.
				ResponseStatusHelper.setErrorCode(results, Messages
						.getMessage("BCSP2038E",
								e.getMessage().split(": "), getLocale()), 500);
			} catch (Exception e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "updateTeamList",
							e.getMessage(), e);
				}
				ResponseStatusHelper.setGeneralThrowableStatus(results, e);
			} finally {
				if (handle != null) {
					TransactionManager.rollback(handle);
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "updateTeamList", "return: "
					+ results.toString());
		}
		return results;
	}
}
