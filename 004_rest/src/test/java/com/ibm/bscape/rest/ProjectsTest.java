/*
 * Exercises the v3 lifecycle endpoints over HTTP: projects, a branch's snapshots and documents,
 * and the branch history. createProject returns the raw reply, and branchPath joins its projectId
 * and branchId into the base path for every branch request that follows. find picks one entry out
 * of a listed array by key, so the tests depend neither on list order nor on projects created by
 * other tests. Each test starts its own project with a nanoTime-based name. The last test checks
 * the error replies for duplicate names, unknown ids, missing paging and unserved methods.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * V3 lifecycle jobs: projects, snapshots of a branch, documents in a branch and the branch history.
 */
public class ProjectsTest extends RestTestBase {

	/** Creates a project and returns the reply: projectId and the default branchId. */
	static JSONObject createProject(String name) throws Exception {
		// The name is spliced into the JSON unescaped, so callers must pass names without quotes
		// or backslashes.
		JSONObject reply = send("POST", "/rest/v3/project",
				json("{\"project\":{\"name\":\"" + name + "\",\"desc\":\"a project\"}}")).json();
		// Asserting 201 here stops the test at once when the create fails, with the server's reply
		// as the message.
		assertEquals(reply.toString(), 201L, reply.get("Status Code"));
		return reply;
	}

	static String branchPath(JSONObject project) {
		// Builds /rest/v3/project/<projectId>/branch/<branchId> from the create reply. A missing
		// key would be concatenated as the text null.
		return "/rest/v3/project/" + project.get("projectId") + "/branch/" + project.get("branchId");
	}

	/** Creates a process document with the given id in the project's branch. */
	static void createDocument(JSONObject project, String docId, String name) throws Exception {
		JSONObject reply = send("POST", branchPath(project) + "/document",
				json("{\"" + docId + "\":{\"name\":\"" + name + "\",\"type\":\"process\",\"desc\":\"d\"}}")).json();
		assertEquals(reply.toString(), 201L, reply.get("Status Code"));
	}

	private static JSONObject createSnapshot(JSONObject project, String name) throws Exception {
		// Unlike the other helpers, this one does not check the status, so a test can expect the
		// 400 for a duplicate name.
		return send("POST", branchPath(project) + "/snapshot",
				json("{\"snapshot\":{\"name\":\"" + name + "\",\"desc\":\"a snapshot\"}}")).json();
	}

	private static JSONObject find(JSONArray items, String key, Object value) {
		for (Object item : items) {
			// Calls equals on value rather than on the item's field, so an item without the key is
			// skipped instead of throwing. value must not be null.
			if (value.equals(((JSONObject) item).get(key))) {
				return (JSONObject) item;
			}
		}
		// Returns null when nothing matches. Callers assertNotNull with the whole list as the
		// message.
		return null;
	}

	@Test
	public void projectIsCreatedAndListedOnePageAtATime() throws Exception {
		String name = "Project " + System.nanoTime();
		JSONObject project = createProject(name);
		// A second project ensures the one-row page below leaves something over, so totalRows is
		// at least 2.
		createProject(name + " b");

		JSONObject list = get("/rest/v3/projects?firstRow=1&lastRow=100000").json();
		assertEquals(list.toString(), 200L, list.get("Status Code"));
		JSONObject listed = find((JSONArray) list.get("projects"), "id", project.get("projectId"));
		assertNotNull(list.toString(), listed);
		assertEquals(name, listed.get("name"));
		// The listing gives the branch returned at creation as defaultBranchId.
		assertEquals(project.get("branchId"), listed.get("defaultBranchId"));
		// The creator sees the project with access level Edit.
		assertEquals("Edit", listed.get("acl_level"));

		// firstRow and lastRow are inclusive bounds: rows 1 to 1 give one project, while totalRows
		// still counts every project.
		JSONObject page = get("/rest/v3/projects?firstRow=1&lastRow=1").json();
		assertEquals(1, ((JSONArray) page.get("projects")).size());
		assertTrue(page.toString(), (Long) page.get("totalRows") >= 2);
	}

	@Test
	public void snapshotIsCreatedAndListed() throws Exception {
		JSONObject project = createProject("Snapshots " + System.nanoTime());
		JSONObject snapshot = createSnapshot(project, "Release 1");
		assertEquals(snapshot.toString(), 201L, snapshot.get("Status Code"));

		JSONObject list = get(branchPath(project) + "/snapshots?firstRow=1&lastRow=10").json();
		assertEquals(list.toString(), 200L, list.get("Status Code"));
		JSONArray snapshots = (JSONArray) list.get("snapshots");
		// the project's unnamed default snapshot is not listed
		assertEquals(list.toString(), 1, snapshots.size());
		JSONObject listed = (JSONObject) snapshots.get(0);
		assertEquals(snapshot.get("snapshotId"), listed.get("id"));
		assertEquals("Release 1", listed.get("name"));
		// The snapshotSeq from the create reply must match the one in the listing.
		assertEquals(snapshot.get("snapshotSeq"), listed.get("snapshotSeq"));
		assertEquals(Boolean.FALSE, listed.get("inReview"));
	}

	@Test
	public void documentInBranchIsUpdatedAndShownInBranchHistory() throws Exception {
		JSONObject project = createProject("Documents " + System.nanoTime());
		String docId = "doc-" + System.nanoTime();
		createDocument(project, docId, "Order process");

		// actionType=update with a document object changes the name and description. Both new
		// values must show up in the branch history.
		JSONObject update = send("PUT", branchPath(project) + "/document/" + docId + "?actionType=update",
				json("{\"document\":{\"name\":\"Order handling\",\"desc\":\"renamed\"}}")).json();
		assertEquals(update.toString(), 200L, update.get("Status Code"));

		JSONObject history = get(branchPath(project) + "/histories?firstRow=1&lastRow=10").json();
		assertEquals(history.toString(), 200L, history.get("Status Code"));
		// The history entry is found by poId. Its name and description must be the updated ones,
		// with action Modified and type Document.
		JSONObject change = find((JSONArray) history.get("histories"), "poId", docId);
		assertNotNull(history.toString(), change);
		assertEquals("Order handling", change.get("poName"));
		assertEquals("renamed", change.get("poDesc"));
		assertEquals("Modified", change.get("poAction"));
		assertEquals("Document", change.get("poType"));
	}

	@Test
	public void invalidRequestsGetTheCodesOwnReplies() throws Exception {
		JSONObject project = createProject("Errors " + System.nanoTime());
		assertEquals(201L, createSnapshot(project, "Baseline").get("Status Code"));

		// snapshot names are unique in a branch, whatever their case
		JSONObject duplicate = createSnapshot(project, "BASELINE");
		assertEquals(duplicate.toString(), 400L, duplicate.get("Status Code"));
		// The error quotes the rejected name exactly as sent, in upper case.
		assertEquals("The snapshot name (\"BASELINE\") should be unique.", duplicate.get("Error"));

		// An unknown project id is answered with 400, not 404, and the message quotes the id.
		JSONObject unknownProject = send("POST", "/rest/v3/project/nope/branch/" + project.get("branchId") + "/snapshot",
				json("{\"snapshot\":{\"name\":\"x\",\"desc\":\"x\"}}")).json();
		assertEquals(400L, unknownProject.get("Status Code"));
		assertEquals("The project (\"nope\") does not exist.", unknownProject.get("Error"));

		JSONObject unknownBranch = send("POST", "/rest/v3/project/" + project.get("projectId") + "/branch/nope/document",
				json("{\"doc-x\":{\"name\":\"x\",\"type\":\"process\"}}")).json();
		assertEquals(400L, unknownBranch.get("Status Code"));
		assertEquals("The branch (\"nope\") does not exist.", unknownBranch.get("Error"));

		// Without paging parameters, the project list names firstRow as missing.
		JSONObject noPaging = get("/rest/v3/projects").json();
		assertEquals(400L, noPaging.get("Status Code"));
		assertEquals("Missing parameter firstRow.", noPaging.get("Error"));

		// the lifecycle handlers answer a method or URI they do not serve with their own status
		JSONObject post = send("POST", branchPath(project) + "/histories", json("{}")).json();
		assertEquals(405L, post.get("Status Code"));
		assertEquals("The HTTP method POST is not allowed for this resource.", post.get("Error"));
		// A GET on a single document path is not served, so it answers 404 instead of returning
		// the document.
		JSONObject read = get(branchPath(project) + "/document/doc-x").json();
		assertEquals(404L, read.get("Status Code"));
		assertEquals("The requested URI is not supported.", read.get("Error"));
	}
}
