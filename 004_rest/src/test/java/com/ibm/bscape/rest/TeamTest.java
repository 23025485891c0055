/*
 * Drives the team endpoints of a space on a server with no user registry and security off.
 * newSpace creates a space owned by admin, addMember posts a member object given as raw JSON, and
 * team reads the top-level member list into a map keyed by memberDN. The tests cover adding, bulk
 * replacing, deleting and promoting members. They also show how names pass through unchanged when
 * no registry resolves them, and the error replies for bad payloads and methods.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Space team: members created, listed, replaced and deleted; registry search with security off.
 */
public class TeamTest extends RestTestBase {

	/**
	 * createSpace always sets owner "admin", so every team here starts with admin as its owner.
	 */
	static String newSpace() throws Exception {
		String id = "sp-" + System.nanoTime();
		SpacesTest.createSpace(id, "Team space", "d");
		return id;
	}

	/** The team of a space by member DN. */
	static Map<String, JSONObject> team(String spaceId) throws Exception {
		// actionType=toplevel lists direct members. If two entries share a memberDN, the map keeps
		// only the later one.
		JSONObject reply = get("/rest/v1/space/" + spaceId + "/member?actionType=toplevel").json();
		Map<String, JSONObject> team = new HashMap<String, JSONObject>();
		for (Object each : (JSONArray) reply.get("members")) {
			team.put((String) ((JSONObject) each).get("memberDN"), (JSONObject) each);
		}
		return team;
	}

	static JSONObject addMember(String spaceId, String member) throws Exception {
		// member is spliced in as raw JSON, so callers pass a complete object literal.
		return send("POST", "/rest/v1/space/" + spaceId + "/member", json("{\"member\":" + member + "}")).json();
	}

	@Test
	public void createdMembersAreListed() throws Exception {
		String sp = newSpace();
		JSONObject added = addMember(sp, "{\"memberDN\":\"carol\",\"owner\":0}");
		assertEquals(added.toString(), 201L, added.get("Status Code"));
		assertEquals("The member was added.", added.get("Success"));
		addMember(sp, "{\"memberDN\":\"devs\",\"memberType\":\"group\"}");

		Map<String, JSONObject> team = team(sp);
		// Three members: admin from space creation, plus carol and devs.
		assertEquals(3, team.size());
		assertEquals(1L, team.get("admin").get("owner"));
		JSONObject carol = team.get("carol");
		assertEquals(0L, carol.get("owner"));
		assertEquals("user", carol.get("memberType"));
		assertEquals("carol", carol.get("memberCN"));
		// With no registry to resolve carol, both the CN and the UID are the DN exactly as given.
		assertEquals("carol", carol.get("memberUID"));
		assertEquals("group", team.get("devs").get("memberType"));
		assertEquals("devs", team.get("devs").get("memberCN"));

		// without a user registry a group has no members to expand
		JSONObject sub = get("/rest/v1/space/" + sp + "/member/devs?actionType=subgroup").json();
		assertEquals(new JSONArray(), sub.get("members"));
	}

	@Test
	public void updateTeamList() throws Exception {
		String sp = newSpace();
		addMember(sp, "{\"memberDN\":\"carol\"}");
		// With idType DN, the users and groups are taken as DNs; the group is in DN form.
		JSONObject byDn = json("{\"idType\":\"DN\",\"properties\":{\"users\":[\"dave\"],\"groups\":[\"cn=qa,o=example\"]}}");
		JSONObject reply = send("PUT", "/rest/v1/space/" + sp + "/members", byDn).json();
		assertEquals(reply.toString(), "The space was updated.", reply.get("Success"));
		// The reply echoes the resolved users and groups, and the group's UID is its DN.
		assertEquals("dave", ((JSONObject) ((JSONArray) reply.get("users")).get(0)).get("memberCN"));
		assertEquals("cn=qa,o=example", ((JSONObject) ((JSONArray) reply.get("groups")).get(0)).get("memberUID"));
		Map<String, JSONObject> team = team(sp);
		// the list replaced every member but the owner
		assertEquals(new HashSet<String>(Arrays.asList("admin", "dave", "cn=qa,o=example")), team.keySet());

		// user names are taken as they are when no registry knows them; refreshTeam=false keeps the team
		JSONObject byName = json("{\"properties\":{\"users\":[\"erin\"]}}");
		// With refreshTeam=false, erin is added without replacing the team, so 3 members plus erin
		// gives 4.
		reply = send("PUT", "/rest/v1/space/" + sp + "/members?refreshTeam=false", byName).json();
		assertEquals("The space was updated.", reply.get("Success"));
		team = team(sp);
		assertEquals(4, team.size());
		assertEquals("erin", team.get("erin").get("memberCN"));

		JSONObject group = send("PUT", "/rest/v1/space/" + sp + "/members", json("{\"properties\":{\"groups\":[\"qa\"]}}")).json();
		// The bare group name qa is refused with 500, whereas the DN-form group above was
		// accepted.
		assertEquals(500L, group.get("Status Code"));
		assertEquals("The group qa does not exist in the user registry.", group.get("Error"));
		// An empty properties object is answered with 400. The next request, with no properties
		// key at all, gets a different message.
		JSONObject empty = send("PUT", "/rest/v1/space/" + sp + "/members", json("{\"properties\":{}}")).json();
		assertEquals(400L, empty.get("Status Code"));
		assertEquals("The request data is not valid.", empty.get("Error"));
		JSONObject none = send("PUT", "/rest/v1/space/" + sp + "/members", json("{}")).json();
		assertEquals(400L, none.get("Status Code"));
		assertEquals("The property properties is missing from the request payload.", none.get("Error"));
		// The members URI takes PUT but refuses GET.
		JSONObject read = get("/rest/v1/space/" + sp + "/members").json();
		assertEquals("The HTTP method GET is not allowed for this resource.", read.get("Error"));
	}

	@Test
	public void deleteMember() throws Exception {
		String sp = newSpace();
		addMember(sp, "{\"memberDN\":\"carol\"}");
		// Adding the same DN a second time answers 500, naming the user.
		JSONObject twice = addMember(sp, "{\"memberDN\":\"carol\"}");
		assertEquals(500L, twice.get("Status Code"));
		assertEquals("User carol already exists.", twice.get("Error"));

		JSONObject body = json("{\"properties\":{\"memberDN\":\"carol\"}}");
		// The DELETE names carol both in the URI and in a body under properties.
		JSONObject deleted = send("DELETE", "/rest/v1/space/" + sp + "/member/carol", body).json();
		assertEquals("The member was deleted.", deleted.get("Success"));
		assertNull(team(sp).get("carol"));
		// Repeating the delete finds no member, so it answers 404.
		JSONObject again = send("DELETE", "/rest/v1/space/" + sp + "/member/carol", body).json();
		assertEquals(404L, again.get("Status Code"));
		assertEquals("The member does not exist.", again.get("Error"));
	}

	@Test
	public void updateMakesAndUnmakesOwner() throws Exception {
		String sp = newSpace();
		addMember(sp, "{\"memberDN\":\"carol\",\"owner\":0}");
		// A PUT with owner 1 promotes carol. The later PUT without an owner key demotes her back
		// to 0.
		JSONObject made = send("PUT", "/rest/v1/space/" + sp + "/member/carol", json("{\"member\":{\"memberDN\":\"carol\",\"owner\":1}}")).json();
		assertEquals(made.toString(), "The owner was added.", made.get("Success"));
		assertEquals(1L, team(sp).get("carol").get("owner"));
		JSONObject unmade = send("PUT", "/rest/v1/space/" + sp + "/member/carol", json("{\"member\":{\"memberDN\":\"carol\"}}")).json();
		assertEquals("The owner was removed.", unmade.get("Success"));
		assertEquals(0L, team(sp).get("carol").get("owner"));
		// zed was never added, so the update answers 404. Without memberDN, the same URI answers
		// 400 instead.
		JSONObject unknown = send("PUT", "/rest/v1/space/" + sp + "/member/zed", json("{\"member\":{\"memberDN\":\"zed\",\"owner\":1}}")).json();
		assertEquals(404L, unknown.get("Status Code"));
		JSONObject noDn = send("PUT", "/rest/v1/space/" + sp + "/member/zed", json("{\"member\":{}}")).json();
		assertEquals(400L, noDn.get("Status Code"));
		assertEquals("The property memberDN is missing from the request payload.", noDn.get("Error"));
	}

	@Test
	public void registrySearchWithoutSecurity() throws Exception {
		// a GET with a body goes as a POST that names GET; with security off the search finds nothing
		byte[] search = HeaderRequest.send(port, "POST", "/rest/v1/registry?actionType=registrySearch&searchType=2",
				new String[] { "X-HTTP-Method-Override", "GET" }, "application/json",
				"{\"properties\":{\"searchString\":\"car\"}}".getBytes("UTF-8"));
		// With security off, the search answers with an empty JSON object.
		assertEquals(new JSONObject(), JSONObject.parse(new String(search, "UTF-8")));
		// A registry request without a spaceId answers 400.
		JSONObject noSpace = get("/rest/v1/registry").json();
		assertEquals(400L, noSpace.get("Status Code"));
		assertEquals("spaceId is missing in the URL query.", noSpace.get("Error"));
	}
}
