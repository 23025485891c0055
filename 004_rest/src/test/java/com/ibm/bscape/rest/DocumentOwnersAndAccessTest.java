/*
 * Tests the owner and access subresources of one document, each test starting from a fresh space
 * and process document made by the base class helpers. Owners are listed by GET and changed by PUT
 * with actionType addOwners or removeOwners; access is listed per level with actionType listSpaces
 * and paging, and changed with assignACLs or removeACLs. The paired tests check the error replies
 * for bad payloads, bad parameters, unknown actions and a method the resource does not allow.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Document owners (list, add, remove) and document access across spaces (list the spaces with
 * an access level, assign and remove access rights).
 */
public class DocumentOwnersAndAccessTest extends DocumentTestBase {

	@Test
	public void ownersAreAddedAndRemoved() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		String owners = docPath(space, doc, "owners");
		// A new document has only its creator admin as owner; spaces are stripped so the check
		// does not depend on how the array is printed.
		assertEquals("[{\"owner\":\"admin\",\"ownerDN\":\"admin\"}]", ownerList(owners).toString().replace(" ", ""));

		// The owner is added by the name Bob and listed with the DN bob, which is the form
		// removeOwners is given below.
		JSONObject added = put(owners + "&actionType=addOwners", "{\"properties\":{\"owners\":[\"Bob\"]}}");
		assertEquals(added.toString(), "The owner was added.", added.get("Success"));
		JSONObject bob = (JSONObject) ownerList(owners).get(1);
		assertEquals("Bob", bob.get("owner"));
		assertEquals("bob", bob.get("ownerDN"));

		JSONObject removed = put(owners + "&actionType=removeOwners", "{\"properties\":{\"owners\":[\"bob\"]}}");
		assertEquals(removed.toString(), "The owner was removed.", removed.get("Success"));
		// After the removal only admin is left.
		assertEquals(1, ownerList(owners).size());
	}

	@Test
	public void ownersRejectWrongRequests() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		String owners = docPath(space, doc, "owners");
		assertError(put(owners + "&actionType=addOwners", "{}"), 400L, "The property properties is missing from the request payload.");
		// owners must be an array; a plain string is refused as invalid request data.
		assertError(put(owners + "&actionType=addOwners", "{\"properties\":{\"owners\":\"bob\"}}"), 400L,
				"The request data is not valid.");
		// An unknown actionType answers 404 and POST answers 405, each with its own message.
		assertError(put(owners + "&actionType=other", "{}"), 404L, "The requested URI is not supported.");
		assertError(send("POST", owners, json("{}")).json(), 405L, "The HTTP method POST is not allowed for this resource.");
	}

	@Test
	public void accessIsAssignedToAnotherSpaceAndRemoved() throws Exception {
		String space = createSpace();
		String other = createSpace();
		String doc = createProcessDocument(space, null);
		String access = docPath(space, doc, "access");
		String readers = access + "&actionType=listSpaces&aclLevel=read&firstRow=1&lastRow=10";
		// totalRows parses as a Long, so 0L; no other space can read the new document yet.
		assertEquals(0L, get(readers).json().get("totalRows"));

		// Each acls entry names a space and its level; the other space gets read access.
		JSONObject assigned = put(access + "&actionType=assignACLs", "{\"properties\":{\"acls\":[{\"spaceId\":\"" + other + "\",\"acl_level\":\"read\"}]}}");
		assertEquals(assigned.toString(), "The access rights were assigned.", assigned.get("Success"));
		JSONObject reader = (JSONObject) ((JSONArray) get(readers).json().get("spaces")).get(0);
		assertEquals(other, reader.get("id"));
		// The expected name is "Space " plus the id.
		assertEquals("Space " + other, reader.get("name"));
		String editors = get(access + "&actionType=listSpaces&aclLevel=edit&firstRow=1&lastRow=10").text();
		// The owning space has edit access, and the space given read access is not listed at that
		// level.
		assertTrue(editors, editors.contains("\"" + space + "\"") && !editors.contains(other));

		// removeACLs takes only the space ids, with no level.
		JSONObject removed = put(access + "&actionType=removeACLs", "{\"properties\":{\"spaces\":[\"" + other + "\"]}}");
		assertEquals(removed.toString(), "The access rights were removed.", removed.get("Success"));
		assertEquals(0L, get(readers).json().get("totalRows"));
	}

	@Test
	public void accessRejectsWrongRequests() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		String access = docPath(space, doc, "access");
		assertError(get(access + "&actionType=listSpaces&aclLevel=owner&firstRow=1&lastRow=10").json(), 400L,
				"The access level owner is not valid.");
		// Without firstRow and lastRow the listing is refused.
		assertError(get(access + "&actionType=listSpaces&aclLevel=read").json(), 400L, "The value of firstRow or lastRow is not valid.");
		// An acls entry without spaceId, and a payload without spaces, each name the missing key
		// in their message.
		assertError(put(access + "&actionType=assignACLs", "{\"properties\":{\"acls\":[{\"acl_level\":\"read\"}]}}"), 400L,
				"JSONObject Missing spaceId");
		assertError(put(access + "&actionType=removeACLs", "{\"properties\":{}}"), 400L, "JSONObject Missing spaces");
	}

	/**
	 * The owners array is read from the GET reply of the owners URI.
	 */
	private static JSONArray ownerList(String owners) throws Exception {
		return (JSONArray) get(owners).json().get("owners");
	}
}
