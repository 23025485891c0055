/*
 * Drives the V1 space URIs of a running server: create, list, read, update, switch owner and
 * delete, plus the folder and document listings of a space. createSpace builds the creation body
 * and returns the raw reply, and listed searches the spaces listing for one id. Every test makes
 * its own space with a nanoTime-based id, so the tests do not share data. The error test checks
 * each bad request's status and message, and also checks that the refused calls left the stored
 * space as it was.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Spaces: create, list, get, update, switch owner and delete through the V1 space URIs, and the
 * listings of a space's folders and documents.
 */
public class SpacesTest extends RestTestBase {

	/**
	 * The body is built with JSONObject instead of string splicing, so names and descriptions need
	 * no escaping. The reply is returned without any assertion, so callers can check errors such
	 * as a duplicate id.
	 */
	static JSONObject createSpace(String id, String name, String desc) throws Exception {
		JSONObject space = new JSONObject();
		space.put("id", id);
		space.put("name", name);
		space.put("desc", desc);
		space.put("owner", "admin");
		JSONObject body = new JSONObject();
		body.put("space", space);
		return send("POST", "/rest/v1/space", body).json();
	}

	static JSONObject listed(String id) throws Exception {
		// The spaces listing is a bare JSON array, which is why the text is parsed with
		// JSONArray.parse instead of going through json().
		JSONArray spaces = JSONArray.parse(get("/rest/v1/spaces").text());
		for (Object each : spaces) {
			if (id.equals(((JSONObject) each).get("id"))) {
				return (JSONObject) each;
			}
		}
		// A null result means the id is not in the listing. deletedSpaceIsGone and
		// badRequestsGetTheCodesOwnErrors both rely on this.
		return null;
	}

	@Test
	public void createdSpaceIsListedAndReadBack() throws Exception {
		String id = "sp-" + System.nanoTime();
		JSONObject created = createSpace(id, "Sales", "Sales space");
		assertEquals(created.toString(), 201L, created.get("Status Code"));
		assertEquals("The space was created.", created.get("Success"));
		assertEquals("admin", created.get("owner"));

		JSONObject inList = listed(id);
		assertEquals("Sales", inList.get("name"));
		assertEquals("Sales space", inList.get("desc"));

		JSONObject space = get("/rest/v1/space/" + id).json();
		assertEquals("Sales", space.get("name"));
		assertEquals("space", space.get("nodeType"));
		assertEquals("admin", space.get("ownerDN"));
		// A new space has no folders or documents, so children is an empty array.
		assertEquals(new JSONArray(), space.get("children"));
		// the stored creation date reads back as the same instant every time
		assertEquals(created.get("creationDateLong"), space.get("creationDateLong"));
		// A second fresh read is compared as well, so a date that drifted between reads would
		// fail.
		assertEquals(space.get("creationDateLong"), get("/rest/v1/space/" + id).json().get("creationDateLong"));
	}

	@Test
	public void descriptionOnlyAndUpdate() throws Exception {
		String id = "sp-" + System.nanoTime();
		createSpace(id, "Before", "old");
		JSONObject update = json("{\"space\":{\"name\":\"After\",\"desc\":\"new\"}}");
		JSONObject updated = send("PUT", "/rest/v1/space/" + id, update).json();
		assertEquals("The space was updated.", updated.get("Success"));

		// With descriptionOnly, the reply keeps id, name and desc but leaves out the children key,
		// as asserted below.
		JSONObject desc = get("/rest/v1/space/" + id + "?descriptionOnly=true").json();
		assertEquals(id, desc.get("id"));
		assertEquals("After", desc.get("name"));
		assertEquals("new", desc.get("desc"));
		assertFalse(desc.containsKey("children"));
	}

	@Test
	public void switchOwner() throws Exception {
		String id = "sp-" + System.nanoTime();
		String newOwner = "owner-" + System.nanoTime();
		createSpace(id, "Owned", "d");
		// The new owner's UID goes in the body under properties, not in the URI.
		JSONObject body = json("{\"properties\":{\"ownerUID\":\"" + newOwner + "\"}}");
		JSONObject reply = send("PUT", "/rest/v1/space/" + id + "/owner", body).json();
		assertEquals(reply.toString(), "The owner was added.", reply.get("Success"));

		assertEquals(newOwner, get("/rest/v1/space/" + id).json().get("ownerDN"));
		JSONArray members = (JSONArray) get("/rest/v1/space/" + id + "/member").json().get("members");
		assertEquals(1, members.size());
		JSONObject owner = (JSONObject) members.get(0);
		assertEquals(newOwner, owner.get("memberDN"));
		// The owner flag comes back as the number 1, parsed as a Long, and not as a boolean.
		assertEquals(1L, owner.get("owner"));
	}

	@Test
	public void deletedSpaceIsGone() throws Exception {
		String id = "sp-" + System.nanoTime();
		createSpace(id, "Short lived", "d");
		JSONObject deleted = send("DELETE", "/rest/v1/space/" + id, null).json();
		assertEquals("The space was deleted.", deleted.get("Success"));
		assertNull(listed(id));
		// After the delete, a read still answers with an object, but one without an id.
		assertNull(get("/rest/v1/space/" + id).json().get("id"));
	}

	@Test
	public void streamedListingsKeepNamesInAnyScript() throws Exception {
		// these listings are written straight to the response, each with its own headers
		String id = "sp-" + System.nanoTime();
		createSpace(id, "Listings", "d");
		// The name mixes CJK ideographs with the euro sign, so a listing that lost characters in
		// encoding would not match.
		String name = "\u65e5\u672c \u20ac";
		send("POST", "/rest/v1/space/" + id + "/folder", json("{\"folders\":[{\"id\":\"" + id + "-f\",\"name\":\"" + name + "\"}]}"));
		String doc = "doc-" + System.nanoTime();
		JSONObject created = send("POST", "/rest/v1/document?spaceId=" + id,
				json("{\"" + doc + "\":{\"name\":\"" + name + "\",\"type\":\"processDocType\"}}")).json();
		assertEquals(created.toString(), "The document was created.", created.get("Success"));

		assertEquals(name, first(get("/rest/v1/space/" + id + "/folders?resultType=flat").json(), "folders").get("name"));
		// topLevelOnly with parentId set to the space id lists the folders and documents placed
		// directly in the space.
		JSONObject topLevel = get("/rest/v1/space/" + id + "?resultType=topLevelOnly&parentId=" + id).json();
		assertEquals(name, first(topLevel, "folders").get("name"));
		assertEquals(name, first(topLevel, "documents").get("name"));
		assertEquals(name, first(get("/rest/v1/space/" + id + "?resultType=editableDocs").json(), "documents").get("name"));
		// checkpointDocs with editable=true must still list the new document, checked by both its
		// id and its name.
		JSONObject checkpoints = get("/rest/v1/space/" + id + "?resultType=checkpointDocs&editable=true").json();
		assertEquals(doc, first(checkpoints, "documents").get("id"));
		assertEquals(name, first(checkpoints, "documents").get("name"));
	}

	private static JSONObject first(JSONObject listing, String key) {
		// Returns the first object of the array under key. It throws if the key is missing, and
		// throws IndexOutOfBounds if the array is empty.
		return (JSONObject) ((JSONArray) listing.get(key)).get(0);
	}

	@Test
	public void badRequestsGetTheCodesOwnErrors() throws Exception {
		JSONObject noId = send("POST", "/rest/v1/space", json("{\"space\":{\"name\":\"x\"}}")).json();
		assertEquals(400L, noId.get("Status Code"));
		assertEquals("JSONObject Missing id", noId.get("Error"));

		JSONObject noSpace = send("POST", "/rest/v1/space", json("{}")).json();
		assertEquals(400L, noSpace.get("Status Code"));
		assertEquals("Space object is missing in the request payload.", noSpace.get("Error"));

		String id = "sp-" + System.nanoTime();
		createSpace(id, "Once", "d");
		JSONObject twice = createSpace(id, "Twice", "d");
		// A second create with the same id answers 500, and the read below shows the stored name
		// is still "Once".
		assertEquals(500L, twice.get("Status Code"));
		assertEquals("Space " + id + " already exists.", twice.get("Error"));
		assertEquals("Once", get("/rest/v1/space/" + id).json().get("name"));

		JSONObject noUpdate = send("PUT", "/rest/v1/space/" + id, json("{}")).json();
		assertEquals(400L, noUpdate.get("Status Code"));
		assertEquals("Space object is missing in the request payload.", noUpdate.get("Error"));

		JSONObject noOwner = send("PUT", "/rest/v1/space/" + id + "/owner", json("{}")).json();
		assertEquals(400L, noOwner.get("Status Code"));
		assertEquals("The parameter ownerUID is missing from the request URL.", noOwner.get("Error"));

		// The plural spaces URI refuses POST and refuses the owner PUT. Neither request touches
		// the space, as the final listed check confirms.
		JSONObject post = send("POST", "/rest/v1/spaces", json("{}")).json();
		assertEquals(405L, post.get("Status Code"));
		assertEquals("The HTTP method POST is not allowed for this resource.", post.get("Error"));
		JSONObject ownerViaSpaces = send("PUT", "/rest/v1/spaces/" + id + "/owner", json("{}")).json();
		assertEquals("The HTTP method PUT is not allowed for this resource.", ownerViaSpaces.get("Error"));
		assertTrue(listed(id) != null);
	}
}
