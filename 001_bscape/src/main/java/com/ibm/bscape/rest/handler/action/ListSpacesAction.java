/*
 * Builds a JSON payload with one entry per space the caller may see. A site admin gets every
 * space. Other users get the spaces of their groups, which come from the action params or, when
 * those are absent and security checks are on, from the LDAP hierarchy of the user's DN. The "all
 * authenticated portal users" group is added whenever a group list exists. The "spacesOnly" query
 * string selects the short per-space info, and any other value selects the full UI tree. Errors
 * become a general error status on the result instead of being thrown.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.SecurityHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * List all the spaces under a user
 */
public class ListSpacesAction extends AbstractAction {

	private static final String CLASSNAME = ListSpacesAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public ListSpacesAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(Map actionparmas) {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}

		JSONObject result = new JSONObject();

		String queryString = (String) actionparmas
				.get("queryString");
		Collection<String> groups = (Collection<String>) actionparmas
				.get("userGroups");

		try {
			Collection<String> spaceIDs = null;
			// Fetch the spaces for the user based on the groups or
			// if he is the site admin.
			if (isSiteAdmin()) {
				TeamAccessBean teamAccessBean = new TeamAccessBean();
				spaceIDs = teamAccessBean.getAllSpacesForSiteAdmin();
			} else {

				// Groups are looked up in LDAP only when none were passed in and security checking
				// is on. With security off and no groups passed, groups stays null and is handed
				// to getAllSpacesForUser as null.
				if (groups == null && BScapeServerApp.securityCheck) {
					String userDn = (String) actionparmas
							.get("userdn");
					groups = SecurityHelper.collectLDAPHierarchy(userDn,
							request.getSession());
				}
				// The contains check stops the shared group from being added twice. The add
				// changes the collection taken from the action params or from the LDAP lookup, not
				// a copy.
				if (groups != null
						&& !groups.contains("all authenticated portal users"))
					groups.add("all authenticated portal users");
				TeamAccessBean teamAccessBean = new TeamAccessBean();
				spaceIDs = teamAccessBean.getAllSpacesForUser(groups);
			}
			// If the bean returns null, iterator() throws, and the catch below reports it as a
			// general error.
			Iterator<String> iter = spaceIDs.iterator();
			JSONArray spacesArr = new JSONArray();
			// The match is exact and case-sensitive on the whole query string; e.g. "spacesOnly"
			// gives retrieveSpaceInfo, while "spacesonly" or "spacesOnly&x=1" gives the full tree.
			if ("spacesOnly".equals(queryString)) {
				while (iter.hasNext()) {
					String spaceId = iter.next();
					spacesArr.add(retrieveSpaceInfo(spaceId));
				}
			} else {
				while (iter.hasNext()) {
					String spaceId = iter.next();
					spacesArr.add(retrieveSpaceTree(spaceId));
				}
			}
			result.put("payload", spacesArr);

			ResponseStatusHelper.setOkResultStatus(result);
		} catch (Exception e) {
			e.printStackTrace();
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
	 * Each call makes a new SpaceAccessBean and passes the caller's locale and timezone offset.
	 * retrieveSpaceInfo below differs only in calling buildSpaceUI instead of buildSpaceUITree.
	 */
	private JSONObject retrieveSpaceTree(String spaceId) throws SQLException {
		SpaceAccessBean spaceBean = new SpaceAccessBean();
		return spaceBean.buildSpaceUITree(spaceId, getLocale(),
				getTimezoneOffset());
	}

	private JSONObject retrieveSpaceInfo(String spaceId) throws SQLException {
		SpaceAccessBean spaceBean = new SpaceAccessBean();
		return spaceBean.buildSpaceUI(spaceId, getLocale(), getTimezoneOffset());
	}
}
