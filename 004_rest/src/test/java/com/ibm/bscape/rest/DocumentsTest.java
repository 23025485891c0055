/*
 * Exercises the V1 document endpoints over HTTP and checks the success texts, status codes and
 * exact error messages. Each test makes its own space with createSpace and, in most tests, one
 * process document with createProcessDocument. Because of that, lists and searches in the space
 * hold only what the test made, and ids never clash between tests. Some steps depend on order. A
 * checkpoint is refused until the caller holds the lock, and revert and history counts depend on
 * the checkpoints made earlier in the same test. nodeName reads a node's current name back from
 * the content view, so tests can see what batches and reverts did.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Documents in a space (V1): create in a folder, read the content, summary, names and the list,
 * update name and description, copy, move, lock and unlock, checkpoints, history and revert,
 * delete, search; and the error replies on a document that does not exist.
 */
public class DocumentsTest extends DocumentTestBase {

	@Test
	public void createInAFolderThenReadItBack() throws Exception {
		// Each test creates a new space, so the document list below can be expected to hold
		// exactly one entry.
		String space = createSpace();
		createFolder(space, space + "-f");
		// The folder id is derived from the space id, which keeps it unique across tests.
		String doc = createProcessDocument(space, space + "-f");

		// The content view wraps the document under its own id, so the reply is unwrapped with
		// get(doc) before its fields are read.
		JSONObject content = (JSONObject) get(docPath(space, doc, "content")).json().get(doc);
		assertEquals("Order process", content.get("name"));
		assertEquals("processDocType", content.get("type"));
		assertEquals("Check order", ((JSONObject) ((JSONObject) content.get("nodes")).get(doc + "-n1")).get("name"));
		JSONObject relationship = (JSONObject) ((JSONObject) content.get("relationships")).get(doc + "-r1");
		assertEquals(doc + "-n2", relationship.get("target"));

		JSONObject summary = (JSONObject) get(docPath(space, doc, "summary")).json().get(doc);
		// DESCRIPTION holds quotes, a backslash, a newline, a tab and a non-ASCII letter, so this
		// compares the text after it has gone through JSON escaping in the create body and back
		// out in the summary.
		assertEquals(DESCRIPTION, summary.get("desc"));
		assertEquals("false", summary.get("locked"));
		assertEquals("admin", ((JSONObject) ((JSONArray) summary.get("owners")).get(0)).get("ownerCN"));

		// This endpoint replies with a JSON array of names rather than an object, so the body is
		// read as text and parsed with JSONArray.parse.
		JSONArray names = JSONArray.parse(get("/rest/v1/document?spaceId=" + space + "&docId=" + doc).text());
		assertEquals("Order process", ((JSONObject) names.get(0)).get("name"));

		// firstRow and lastRow are both needed; createAndListRejectMissingValues shows that
		// leaving them out gives a 400.
		JSONArray list = (JSONArray) get("/rest/v1/documents?spaceId=" + space + "&firstRow=1&lastRow=10").json().get("documents");
		assertEquals(1, list.size());
		assertEquals(doc, ((JSONObject) list.get(0)).get("id"));

		// The space's only child is the folder, so get(0) is it; the document was created in that
		// folder and so appears as the folder's first child.
		JSONObject folder = (JSONObject) ((JSONArray) get("/rest/v1/space/" + space).json().get("children")).get(0);
		assertEquals(space + "-f", folder.get("id"));
		assertEquals(doc, ((JSONObject) ((JSONArray) folder.get("children")).get(0)).get("id"));
	}

	@Test
	public void createAndListRejectMissingValues() throws Exception {
		String space = createSpace();
		// Three separate missing inputs, each with its own message: no spaceId in the URL, no name
		// in the document body, and no row range on the list.
		assertError(send("POST", "/rest/v1/document", json("{\"d1\":{\"name\":\"n\",\"type\":\"processDocType\"}}")).json(),
				400L, "The parameter spaceId is missing from the request URL.");
		assertError(send("POST", "/rest/v1/document?spaceId=" + space, json("{\"d1\":{\"type\":\"processDocType\"}}")).json(),
				400L, "JSONObject Missing name");
		assertError(get("/rest/v1/documents?spaceId=" + space).json(), 400L, "The value of firstRow or lastRow is not valid.");
	}

	@Test
	public void updateNameAndDescriptionNeedsTheDocumentUnlocked() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		// The update action takes the new values under a "document" key; this request replaces
		// both name and desc.
		JSONObject reply = put(docPath(space, doc, null) + "&actionType=update", "{\"document\":{\"name\":\"Order handling\",\"desc\":\"second\"}}");
		assertEquals(reply.toString(), "The document was updated.", reply.get("Success"));
		JSONObject summary = (JSONObject) get(docPath(space, doc, "summary")).json().get(doc);
		assertEquals("Order handling", summary.get("name"));
		assertEquals("second", summary.get("desc"));

		// The lock taken here is held by the same user who then updates, yet the update still
		// fails with 409. So an update needs the document unlocked, not merely unlocked for
		// others.
		put(docPath(space, doc, null) + "&actionType=lock", "{}");
		assertError(put(docPath(space, doc, null) + "&actionType=update", "{\"document\":{\"name\":\"Other\"}}"),
				409L, "The document is already locked by you.");
	}

	@Test
	public void copyAndMove() throws Exception {
		String space = createSpace();
		// Two folders are needed so the document can be moved from f1 to f2.
		createFolder(space, space + "-f1");
		createFolder(space, space + "-f2");
		String doc = createProcessDocument(space, space + "-f1");

		// A copy is a POST with actionType=copy. It names the source in properties.id, and the new
		// id comes back in the reply.
		JSONObject copy = send("POST", "/rest/v1/document?spaceId=" + space + "&actionType=copy",
				json("{\"properties\":{\"id\":\"" + doc + "\",\"name\":\"Copy of order\"}}")).json();
		assertEquals(copy.toString(), "The document was copied.", copy.get("Success"));
		String copyId = (String) copy.get("id");
		assertNotEquals(doc, copyId);
		JSONObject copied = (JSONObject) get(docPath(space, copyId, "content")).json().get(copyId);
		assertEquals("Copy of order", copied.get("name"));
		// The copy keeps both nodes of the source document, doc-n1 and doc-n2.
		assertEquals(2, ((JSONObject) copied.get("nodes")).size());

		// Move takes both the current and the target location as query parameters, and its body is
		// an empty object.
		JSONObject moved = put(docPath(space, doc, null) + "&actionType=move&originalLocationId=" + space + "-f1&newLocationId=" + space + "-f2", "{}");
		assertEquals(moved.toString(), "The document was moved.", moved.get("Success"));
		JSONArray children = (JSONArray) get("/rest/v1/space/" + space).json().get("children");
		// The folders are matched by id instead of by position, so the checks hold whatever order
		// the space lists its children in.
		for (Object child : children) {
			JSONObject folder = (JSONObject) child;
			if ((space + "-f1").equals(folder.get("id"))) {
				assertTrue(((JSONArray) folder.get("children")).isEmpty());
			} else if ((space + "-f2").equals(folder.get("id"))) {
				assertEquals(doc, ((JSONObject) ((JSONArray) folder.get("children")).get(0)).get("id"));
			}
		}

		// A target location that is not a folder of the space gives 400. A copy of an unknown
		// document gives 404 with that document's id in the message.
		assertError(put(docPath(space, doc, null) + "&actionType=move&originalLocationId=" + space + "-f2&newLocationId=nowhere", "{}"),
				400L, "The value of newLocationId is not valid.");
		assertError(send("POST", "/rest/v1/document?spaceId=" + space + "&actionType=copy",
				json("{\"properties\":{\"id\":\"no-such-doc\",\"name\":\"x\"}}")).json(), 404L, "The document no-such-doc does not exist.");
	}

	@Test
	public void lockAndUnlock() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		// lockDetails reports locked as the string "false" or "true", not a JSON boolean.
		assertEquals("false", get(docPath(space, doc, "lockDetails")).json().get("locked"));

		assertEquals("The document was locked.", put(docPath(space, doc, null) + "&actionType=lock", "{}").get("Success"));
		JSONObject details = get(docPath(space, doc, "lockDetails")).json();
		assertEquals("true", details.get("locked"));
		assertEquals("admin", details.get("userLocked"));

		// createCheckpoint=false unlocks without adding a checkpoint.
		JSONObject unlocked = put(docPath(space, doc, null) + "&actionType=unlock&createCheckpoint=false", "{}");
		assertEquals(unlocked.toString(), "The document was unlocked.", unlocked.get("Success"));
		assertEquals("false", get(docPath(space, doc, "lockDetails")).json().get("locked"));
		// A second unlock of a document that is already unlocked is refused with 409.
		assertError(put(docPath(space, doc, null) + "&actionType=unlock&createCheckpoint=false", "{}"),
				409L, "The document cannot be unlocked because it is not locked.");
	}

	@Test
	public void aBatchMergesTwoUpdatesOfOneNode() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		// The batch is sent while the caller holds the lock.
		put(docPath(space, doc, null) + "&actionType=lock", "{}");
		JSONObject batch = put(docPath(space, doc, null) + "&actionType=batch",
				"{\"actions\":[{\"actionType\":\"updateNode\",\"node\":{\"id\":\"" + doc + "-n2\",\"name\":\"Ship goods\"}},"
				+ "{\"actionType\":\"updateNode\",\"node\":{\"id\":\"" + doc + "-n2\",\"isReadonly\":true}}]}");
		// Two updateNode actions on the same node yield history 200000. That is the same value
		// checkpointHistoryAndRevert gets from a single update, so the two actions count as one
		// change. The name from the first action survives the second action, which only sets
		// isReadonly.
		assertEquals(batch.toString(), 200000L, batch.get("history"));
		assertEquals("Ship goods", nodeName(space, doc, "-n2"));
	}

	@Test
	public void checkpointHistoryAndRevert() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		// The document is not locked yet, so the checkpoint is refused with 401.
		assertError(send("POST", docPath(space, doc, "checkpoint"), json("{\"checkpoint\":{\"name\":\"cp1\"}}")).json(),
				401L, "The user admin cannot create a checkpoint because the document is not locked by this user.");

		put(docPath(space, doc, null) + "&actionType=lock", "{}");
		JSONObject batch = put(docPath(space, doc, null) + "&actionType=batch",
				"{\"actions\":[{\"actionType\":\"updateNode\",\"node\":{\"id\":\"" + doc + "-n2\",\"name\":\"Ship goods\"}}]}");
		assertEquals(batch.toString(), 200000L, batch.get("history"));
		assertEquals("Ship goods", nodeName(space, doc, "-n2"));
		// A body without a checkpoint object gives 400, even though the lock is held.
		assertError(send("POST", docPath(space, doc, "checkpoint"), json("{}")).json(),
				400L, "Checkpoint object is missing in the request payload.");
		JSONObject checkpoint = send("POST", docPath(space, doc, "checkpoint"), json("{\"checkpoint\":{\"name\":\"cp1\"}}")).json();
		assertEquals(checkpoint.toString(), "The checkpoint was created.", checkpoint.get("Success"));

		JSONObject histories = get(docPath(space, doc, "histories") + "&firstRow=1&lastRow=10").json();
		// Two history rows: the newest is cp1, at the version 200000 that the batch produced.
		assertEquals(2L, histories.get("totalRows"));
		JSONObject latest = (JSONObject) ((JSONArray) histories.get("histories")).get(0);
		assertEquals("cp1", latest.get("name"));
		assertEquals(200000L, latest.get("version"));

		// 200000 is the version the document is already at, and reverting to it is rejected.
		// Reverting to 100000 restores the node name from before the batch.
		assertError(put(docPath(space, doc, null) + "&actionType=revert&history=200000", "{}"), 400L, "The version number is not valid.");
		// The revert body names a checkpoint. It becomes a third history row, "back", listed
		// first.
		JSONObject reverted = put(docPath(space, doc, null) + "&actionType=revert&history=100000", "{\"checkpoint\":{\"name\":\"back\"}}");
		assertEquals(reverted.toString(), "Revert document successfully.", reverted.get("Success"));
		assertEquals("Ship order", nodeName(space, doc, "-n2"));
		histories = get(docPath(space, doc, "histories") + "&firstRow=1&lastRow=10").json();
		assertEquals(3L, histories.get("totalRows"));
		assertEquals("back", ((JSONObject) ((JSONArray) histories.get("histories")).get(0)).get("name"));
	}

	@Test
	public void deleteRemovesTheDocument() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		// DELETE carries no body, so null is passed.
		JSONObject deleted = send("DELETE", docPath(space, doc, null), null).json();
		assertEquals(deleted.toString(), "The document was deleted.", deleted.get("Success"));
		// After deletion, content reads give 404 and the space's document list is empty. A second
		// DELETE also gives 404 rather than succeeding again.
		assertError(get(docPath(space, doc, "content")).json(), 404L, "The document " + doc + " does not exist.");
		JSONArray list = (JSONArray) get("/rest/v1/documents?spaceId=" + space + "&firstRow=1&lastRow=10").json().get("documents");
		assertTrue(list.isEmpty());
		assertError(send("DELETE", docPath(space, doc, null), null).json(), 404L, "The document " + doc + " does not exist.");
	}

	@Test
	public void searchOwnedByMeAndPublic() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		// The search type is appended to this prefix for each request.
		String search = "/rest/v1/documents?spaceId=" + space + "&actionType=search&firstRow=1&lastRow=50&searchType=";
		// Putting the space id into the name makes a name search on that id match only this
		// document.
		put(docPath(space, doc, null) + "&actionType=update", "{\"document\":{\"name\":\"Order " + space + "\"}}");
		// The search takes a JSON body, so it is sent by getWithBody as a POST overriding the
		// method to GET.
		JSONObject found = getWithBody(search + "ownedByMe", "{\"properties\":{\"name\":\"" + space + "\"}}");
		assertEquals(1L, found.get("totalRows"));
		assertEquals(doc, ((JSONObject) ((JSONArray) found.get("documents")).get(0)).get("id"));
		// A search text that the document's name does not contain yields zero rows.
		assertEquals(0L, getWithBody(search + "ownedByMe", "{\"properties\":{\"name\":\"invoice " + space + "\"}}").get("totalRows"));

		// a site admin searches the public documents of every organization
		JSONObject before = get(search + "public").json();
		// Only the presence of totalRows is checked, because the public search also covers
		// documents outside this space.
		assertTrue(before.toString(), before.containsKey("totalRows"));
		assertFalse(before.toString().contains(doc));
		// markAsPublic lists the document ids in properties.docIds. Before it the public search
		// does not contain the id, and after it does.
		JSONObject published = put(docPath(space, doc, null) + "&actionType=markAsPublic", "{\"properties\":{\"docIds\":[\"" + doc + "\"]}}");
		assertEquals(published.toString(), "The document was published.", published.get("Success"));
		assertTrue(get(search + "public").text().contains(doc));
	}

	@Test
	public void aDocumentThatDoesNotExistGetsItsMessage() throws Exception {
		String space = createSpace();
		String message = "The document no-such-doc does not exist.";
		// Each view and action on an unknown document gives 404 with the same message, built from
		// the requested id.
		assertError(get(docPath(space, "no-such-doc", "content")).json(), 404L, message);
		assertError(get(docPath(space, "no-such-doc", "summary")).json(), 404L, message);
		assertError(get(docPath(space, "no-such-doc", "lockDetails")).json(), 404L, message);
		assertError(put(docPath(space, "no-such-doc", null) + "&actionType=update", "{\"document\":{\"name\":\"x\"}}"), 404L, message);
		assertError(put(docPath(space, "no-such-doc", null) + "&actionType=lock", "{}"), 404L, message);
		// An unknown view name gives a different 404 message, about the URI, even though the
		// document does not exist either.
		assertError(get(docPath(space, "no-such-doc", "other")).json(), 404L, "The requested URI is not supported.");
	}

	/**
	 * node is the suffix after the document id, such as "-n2"; the name is read from the current
	 * content, so it reflects batches and reverts.
	 */
	private static String nodeName(String space, String doc, String node) throws Exception {
		JSONObject content = (JSONObject) get(docPath(space, doc, "content")).json().get(doc);
		return (String) ((JSONObject) ((JSONObject) content.get("nodes")).get(doc + node)).get("name");
	}
}
