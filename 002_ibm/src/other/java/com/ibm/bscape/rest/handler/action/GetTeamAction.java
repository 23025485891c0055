/*
 * Serves three team queries chosen by the actionType query parameter: the members stored for a
 * space, the members of one registry group named by the last segment of the request URI, and a
 * registry search for groups, users or both. Each branch builds Team beans, converts each to JSON
 * and returns them as {"members": [...]} under "payload" with an OK status. A missing spaceId
 * yields a 400 status, and any other exception, such as a non-numeric limit, becomes a general
 * error status. An actionType matching none of the branches leaves the result with neither payload
 * nor status.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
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
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.websphere.security.WSSecurityException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This Action is to retrieve Space Team members
 * 1. retrieve the top level team members of a given space id.
 * 2. retrieve the subgroup team members of a given space Team group.
 * 3. search the user registry for groups and/or users.
 * 
 * see also BScapeServerApp.securityCheck
 * 
 */
public class GetTeamAction extends AbstractAction {

    private static final String CLASSNAME = GetTeamAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Creates the Get Team Action with the provided handler.
     * 
     * @param handler the handler
     */
    public GetTeamAction(RestHandler handler) {
        super(handler);
    }

    /**
     * @see com.ibm.bscape.rest.handler.action.AbstractAction#execute(JSONObject)
     */
    @Override
    public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject jsonResult = new JSONObject();

        HashMap<String, String> parameters = this.getQueryStringMap();
        // list Members
        String actionType = parameters.get("actionType");
        try {

            // A null actionType or any casing of "toplevel" picks the space listing, but
            // "subgroup" and "registrySearch" are compared case-sensitively, so "SubGroup" matches
            // no branch.
            if (actionType == null || actionType.toLowerCase().equals("toplevel")) {
                JSONObject payload = getTopLevelMembers(inputs);
                jsonResult.put("payload", payload);

                ResponseStatusHelper.setOkResultStatus(jsonResult);
            } else if (actionType.equals("subgroup")) {
                String uri = (String) inputs.get("requestUri");
                int pos = uri.lastIndexOf("/");
                // The group DN is whatever follows the last slash, e.g. ".../team/cn=staff" gives
                // "cn=staff". A URI with no slash is used whole, and a null URI throws and ends in
                // the general error status.
                String groupDN = uri.substring(pos + 1);
                int maxSearch = -1; //default value
                if (parameters.containsKey("limit")) { //specify maximum lookup in LDAP
                    // -1 marks the limit as not given, and getExpandedSubgroups turns it into
                    // 1000; a non-numeric limit throws NumberFormatException, which is reported as
                    // a general error.
                    maxSearch = Integer.parseInt(parameters.get("limit"));
                }
                
                String filter = null; //default value
                if (parameters.containsKey("filter")) { //specify the members to leave out: "groups" or "users"
                    filter = parameters.get("filter");
                }
                
                JSONObject payload = getExpandedSubgroups(inputs, groupDN, maxSearch, filter);

                jsonResult.put("payload", payload);

                ResponseStatusHelper.setOkResultStatus(jsonResult);

            } else if (actionType.equals("registrySearch")) {
                int maxSearch = -1; //default value
                if (parameters.containsKey("limit")) { //specify maximum lookup in LDAP
                    maxSearch = Integer.parseInt(parameters.get("limit"));
                }
                // "*" is used unless the body carries a non-blank payload.properties.searchString,
                // which is then taken untrimmed.
                String searchString = "*";
                JSONObject payloadObj = (JSONObject) inputs.get("payload");
                if (payloadObj != null) {
                    JSONObject properties = (JSONObject) payloadObj.get("properties");
                    if (properties != null) {
                        String temp = (String) properties.get("searchString");
                        if (temp != null && temp.trim().length() > 0) {
                            searchString = temp;
                        }
                    }
                }
                int searchType = 0; //default
                if (parameters.containsKey("searchType")) { //specify the result set: users only, groups only or all
                    // getLDAPMembers reads 0 as groups only, 1 as users only and 2 as both, so the
                    // default returns groups; any other number yields an empty member list.
                    searchType = Integer.parseInt(parameters.get("searchType"));
                }

                JSONObject payload;
                // With the security check flag off, no registry search runs and the payload is an
                // empty object with no "members" key.
                if (BScapeServerApp.securityCheck) {
                    payload = getLDAPMembers(searchString, maxSearch, searchType);
                } else {
                    payload = new JSONObject();
                }
                jsonResult.put("payload", payload);

                ResponseStatusHelper.setOkResultStatus(jsonResult);
            }
        } catch (MissingParameterException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), 400);
        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, ex);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }
        return jsonResult;
    }

    /**
     * Reads spaceId from the inputs object rather than the query string; only null is rejected, so
     * an empty id still reaches TeamAccessBean.
     */
    protected JSONObject getTopLevelMembers(JSONObject inputs) throws MissingParameterException, SQLException {
        String spaceId = (String) inputs.get("spaceId");
        if (spaceId == null) {
            throw new MissingParameterException("spaceId is missing in the URL query.");
        }

        TeamAccessBean tab = new TeamAccessBean();
        Collection<Team> members = tab.getMembers(spaceId);
        JSONArray jsonArray = new JSONArray();

        Iterator<Team> iterator = members.iterator();
        while (iterator.hasNext()) {
            Team it = iterator.next();
            // The registry id is filled from the first match, looking up users by UID and groups
            // by CN. Any exception from the lookup, from the cast or from a null member type is
            // swallowed, and the member is still added with its id unset. Types other than user
            // and group are added untouched.
            try {
                //populate the vmmId of the member from the user registry
                if (it.getMemberType().equals("user")) {
                    BSUser user = (BSUser) BSMemberHelper.getAllUserDNs(it.getMemberUID()).get(0);
                    it.setVmmId(user.getVmmID());
                } else if (it.getMemberType().equals("group")) {
                    Group group = (Group) BSMemberHelper.getAllGroupDNs(it.getMemberCN()).get(0);
                    it.setVmmId(group.getVmmId());
                }
            } catch (Exception e) {
                //lookup failed, vmmId stays unset
            }
            jsonArray.add(JavaBean2JSONHelper.getJSONObject(it));
        }
        JSONObject result = new JSONObject();
        result.put("members", jsonArray);

        return result;
    }

    /**
     * spaceId is only checked for presence here; the registry query itself uses groupDn and max,
     * with -1 replaced by 1000.
     */
    protected JSONObject getExpandedSubgroups(JSONObject inputs, String groupDn, int max, String filter) throws MissingParameterException, SQLException {
        String spaceId = (String) inputs.get("spaceId");
        if (spaceId == null) {
            throw new MissingParameterException("spaceId is missing in the URL query.");
        }
        if (max == -1) {
            max = 1000; //set default to 1000
        }
        List subMembers = UserRegistryManager.getManager().getUsersInGroup(groupDn, max);
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < subMembers.size(); i++) {
            SecurityEntity submember = (SecurityEntity) subMembers.get(i);
            // Filter "groups" drops group entries and "users" drops user entries, while null or
            // any other value keeps all. With filter "groups", a group gives (!true || !true),
            // which is false, so it is skipped. A user gives (!true || !false) && (!false ||
            // false), which is true, so it is kept.
            if (filter == null || (!filter.equals("groups") || !submember.isGroup())
                    && (!filter.equals("users") || submember.isGroup())) {
                Team team = new Team();
                team.setMemberDN(submember.getUniqueName());
                team.setMemberCN(submember.getDisplayName());
                team.setMemberUID(submember.getUidName());
                if (submember.isGroup()) {
                    team.setMemberType("group");
                } else {
                    team.setMemberType("user");

                    // The profile is read once to test the email and again to store it, so a null
                    // or empty email leaves the member without one.
                    String email = UserRegistryManager.getManager().getProfile(submember.getUniqueName()).getEmail();
                    if (email != null && email.length() > 0) {
                        team.setMemberEmail(UserRegistryManager.getManager().getProfile(submember.getUniqueName()).getEmail());
                    }
                }
                jsonArray.add(JavaBean2JSONHelper.getJSONObject(team));
            }
        }
        JSONObject result = new JSONObject();
        result.put("members", jsonArray);

        return result;
    }

    protected JSONObject getLDAPMembers(String searchString, int max, int searchType) throws RemoteException, WSSecurityException, UnsupportedEncodingException {
        //decode again in case of percent-encoded values
        searchString = URLDecoder.decode(searchString, "UTF-8");
        // After URL decoding, e.g. "O%27Neil" becoming "O'Neil", each single quote is doubled to
        // "O''Neil" before the string reaches the member helpers. A malformed percent sequence
        // makes decode throw IllegalArgumentException, which execute reports as a general error.
        searchString = searchString.replaceAll("'", "''");
        List subMembers = new ArrayList();
        if (searchType == 0 || searchType == 2) {
            subMembers.addAll(BSMemberHelper.getAllGroupDNs(searchString, max));
        }
        if (searchType == 1 || searchType == 2) {
            subMembers.addAll(BSMemberHelper.getAllUserDNs(searchString, max, searchString, searchString, null));
        }
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < subMembers.size(); i++) {
            Team team = new Team();
            Object obj = subMembers.get(i);
            if (obj instanceof Group) {
                Group group = (Group) obj;
                team.setMemberDN(group.getDN());
                team.setMemberCN(group.getCN());
                // The group's CN is stored as both the display name and the UID.
                team.setMemberUID(group.getCN());
                team.setMemberType("group");
                team.setVmmId(group.getVmmId());
            } else {
                // Anything that is not a Group is cast to BSUser; another type would throw
                // ClassCastException and end the whole request in a general error.
                BSUser user = (BSUser) obj;
                team.setMemberDN(user.getDN());
                team.setMemberUID(user.getUid());
                team.setMemberType("user");
                team.setVmmId(user.getVmmID());
                String name = "";
                // The display name is the CN if non-blank, otherwise the SN, otherwise empty, and
                // is then trimmed; e.g. CN "  " with SN "Smith " gives "Smith".
                if (user.getCN() != null && user.getCN().trim().length() > 0) {
                    name = user.getCN();
                } else if (user.getSN() != null) {
                    name = user.getSN();
                }
                team.setMemberCN(name.trim());
            }
            jsonArray.add(JavaBean2JSONHelper.getJSONObject(team));
        }
        JSONObject result = new JSONObject();
        result.put("members", jsonArray);

        return result;
    }

}
