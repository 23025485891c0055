/*
 * Exercises the folder endpoints of a space over HTTP, using the request helpers inherited from
 * RestTestBase. Each test builds a fresh space with a top folder and a sub folder under it. It
 * then checks the replies to querying by parent, the flat list, update and delete, and the error
 * message each malformed request gets. The static helpers wrap payloads in a folders array and
 * index the flat list by folder id, so tests can assert on single entries.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Folders of a space: create, get, flat list, update and delete.
 */
public class FoldersTest extends RestTestBase {

	/**
	 * Wraps the given comma-separated folder objects in a folders array, so "{\"id\":\"a\"}" is
	 * sent as {"folders":[{"id":"a"}]}, and parses the reply body as JSON.
	 */
	static JSONObject folders(String method, String path, String folders) throws Exception {
		return send(method, path, json("{\"folders\":[" + folders + "]}")).json();
	}

	/** The flat folder list of a space by folder id. */
	static Map<String, JSONObject> flat(String sp) throws Exception {
		JSONObject reply = get("/rest/v1/space/" + sp + "/folders?resultType=flat").json();
		// Every flat list reply also names the requesting user, expected to be admin.
		assertEquals("admin", reply.get("userDN"));
		Map<String, JSONObject> all = new HashMap<String, JSONObject>();
		// Entries are keyed by id, so a repeated id would overwrite the earlier entry and size
		// checks count distinct ids.
		for (Object each : (JSONArray) reply.get("folders")) {
			all.put((String) ((JSONObject) each).get("id"), (JSONObject) each);
		}
		return all;
	}

	static String ids(JSONObject reply) {
		StringBuilder ids = new StringBuilder();
		for (Object each : (JSONArray) reply.get("folders")) {
			// Ids are joined by single spaces in reply order, and trim drops the trailing space,
			// so a single folder yields exactly its id.
			ids.append(((JSONObject) each).get("id")).append(' ');
		}
		return ids.toString().trim();
	}

	static String spaceWithTwoFolders() throws Exception {
		// The nanoTime suffix keeps the spaces and folder ids of separate tests apart on the
		// shared server.
		String sp = "sp-" + System.nanoTime();
		SpacesTest.createSpace(sp, "Folders", "d");
		JSONObject created = folders("POST", "/rest/v1/space/" + sp + "/folder/top", "{\"id\":\"top-" + sp + "\",\"name\":\"Top\",\"desc\":\"t\"}");
		// The JSON parser gives numbers as Long, hence 201L; the whole reply is the failure
		// message.
		assertEquals(created.toString(), 201L, created.get("Status Code"));
		assertEquals("The folder was created.", created.get("Success"));
		// The sub folder names the top folder as its parent, giving the two-level tree that every
		// test starts from.
		folders("POST", "/rest/v1/space/" + sp + "/folder/sub", "{\"id\":\"sub-" + sp + "\",\"name\":\"Sub\",\"parentFolderUUID\":\"top-" + sp + "\"}");
		return sp;
	}

	@Test
	public void createAndGet() throws Exception {
		String sp = spaceWithTwoFolders();
		String top = "top-" + sp;
		// With parentFolderUUID set to the top folder, the reply lists that folder's children;
		// with the space id as parent it lists the top-level folders instead.
		JSONObject children = get("/rest/v1/space/" + sp + "/folder/" + top + "?version=0&parentFolderUUID=" + top).json();
		assertEquals("sub-" + sp, ids(children));
		JSONObject topLevel = get("/rest/v1/space/" + sp + "/folder/" + top + "?version=0&parentFolderUUID=" + sp).json();
		assertEquals(top, ids(topLevel));
		assertEquals("Top", ((JSONObject) ((JSONArray) topLevel.get("folders")).get(0)).get("name"));
	}

	@Test
	public void flatList() throws Exception {
		String sp = spaceWithTwoFolders();
		Map<String, JSONObject> all = flat(sp);
		assertEquals(2, all.size());
		// A top-level folder reports the space id as its parentId, while the sub folder reports
		// the top folder.
		assertEquals(sp, all.get("top-" + sp).get("parentId"));
		assertEquals("t", all.get("top-" + sp).get("desc"));
		assertEquals("top-" + sp, all.get("sub-" + sp).get("parentId"));
		assertEquals("Sub", all.get("sub-" + sp).get("name"));
	}

	@Test
	public void update() throws Exception {
		String sp = spaceWithTwoFolders();
		JSONObject updated = folders("PUT", "/rest/v1/space/" + sp + "/folder/top-" + sp,
				"{\"id\":\"top-" + sp + "\",\"name\":\"Renamed\",\"desc\":\"new\"}");
		assertEquals("The folder was updated.", updated.get("Success"));
		JSONObject top = flat(sp).get("top-" + sp);
		assertEquals("Renamed", top.get("name"));
		assertEquals("new", top.get("desc"));
	}

	@Test
	public void deleteRemovesTheSubtree() throws Exception {
		String sp = spaceWithTwoFolders();
		// DELETE is sent with no body.
		JSONObject deleted = send("DELETE", "/rest/v1/space/" + sp + "/folder/top-" + sp, null).json();
		assertEquals("The folder was deleted.", deleted.get("Success"));
		// Deleting the top folder also removes its sub folder, so the flat list is empty.
		assertEquals(0, flat(sp).size());
		JSONObject again = send("DELETE", "/rest/v1/space/" + sp + "/folder/top-" + sp, null).json();
		// A second delete of the same folder is not an error: it answers 200 with a not-found
		// message.
		assertEquals(200L, again.get("Status Code"));
		assertEquals("The folder was not found, so nothing was deleted.", again.get("Success"));
	}

	@Test
	public void badRequestsGetTheCodesOwnErrors() throws Exception {
		String sp = spaceWithTwoFolders();
		String path = "/rest/v1/space/" + sp + "/folder/x";
		// Each malformed request gets its own message under Error: a missing name, a missing id,
		// or a missing folders array.
		assertEquals("Folder name is missing", folders("POST", path, "{\"id\":\"x-" + sp + "\"}").get("Error"));
		assertEquals("JSONObject Missing id", folders("POST", path, "{\"name\":\"x\"}").get("Error"));
		JSONObject noFolders = send("POST", path, json("{}")).json();
		assertEquals(400L, noFolders.get("Status Code"));
		assertEquals("folders is missing in the request payload.", noFolders.get("Error"));
		assertEquals("Folder uuid is missing", folders("PUT", path, "{\"name\":\"x\"}").get("Error"));
		// Without version the request is rejected before parentFolderUUID is looked at; adding
		// version=0 then exposes the second check.
		assertEquals("version is missing in the URL query.", get(path).json().get("Error"));
		assertEquals("parentFolderUUID is missing in the URL query.", get(path + "?version=0").json().get("Error"));
		// An unknown space id is rejected with 400, not 404.
		JSONObject noSpace = folders("POST", "/rest/v1/space/no-" + sp + "/folder/x", "{\"id\":\"x\",\"name\":\"x\"}");
		assertEquals(400L, noSpace.get("Status Code"));
		assertEquals("The parameter spaceId is missing or not valid in the query string.", noSpace.get("Error"));
		// None of the rejected requests created a folder: the space still holds exactly the two
		// from setup.
		assertEquals(2, flat(sp).size());
	}
}
