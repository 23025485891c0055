/*
 * Tests the V3 comment endpoints in two settings: a project branch, with project and document made
 * by ProjectsTest helpers, and a review, made by ReviewsTest helpers. The comment helper builds
 * the request body, post sends it to the comment URI with a query naming the branch or review, and
 * comments lists with a fixed page while asserting status 200. The tests cover a comment with a
 * response (listing with and without responses, the responses URI, commented elements, authors,
 * deletion at level 2), an update by the author, the reviewer check of a review, and the error
 * replies for bad requests.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * V3 comment jobs: comments on a document's elements in a branch or in a review, their responses,
 * the commented elements and the comment authors.
 */
public class CommentsTest extends RestTestBase {

	/**
	 * Every list request asks for rows 1 to 50, enough for the few comments each test makes.
	 */
	private static final String PAGE = "&firstRow=1&lastRow=50";

	/** A comment on element n1 of the document; parentId and history are optional. */
	private static JSONObject comment(String docId, String text, String parentId, boolean history) throws Exception {
		// The JSON is built by concatenation, so the text must not contain quotes; every comment
		// targets element n1 named Check order.
		return json("{\"comment\":{\"docId\":\"" + docId + "\",\"targetId\":\"n1\",\"targetType\":\"task\","
				+ "\"targetName\":\"Check order\",\"text\":\"" + text + "\",\"priority\":1,\"state\":0"
				+ (parentId == null ? "" : ",\"parentId\":\"" + parentId + "\"")
				+ (history ? ",\"history\":200000" : "") + "}}");
	}

	private static JSONObject post(String query, JSONObject comment) throws Exception {
		return send("POST", "/rest/v3/comment?" + query, comment).json();
	}

	private static JSONArray comments(String query) throws Exception {
		JSONObject list = get("/rest/v3/comments?" + query + PAGE).json();
		// Asserting inside the helper makes any list call fail at once on an error reply, showing
		// that reply.
		assertEquals(list.toString(), 200L, list.get("Status Code"));
		return (JSONArray) list.get("comments");
	}

	@Test
	public void branchCommentWithResponseIsListedAndDeleted() throws Exception {
		JSONObject project = ProjectsTest.createProject("Commented " + System.nanoTime());
		String docId = "doc-" + System.nanoTime();
		ProjectsTest.createDocument(project, docId, "Order process");
		// The same projectId and branchId query is reused for every call of the test.
		String query = "projectId=" + project.get("projectId") + "&branchId=" + project.get("branchId");

		JSONObject created = post(query, comment(docId, "Too many steps", null, true));
		assertEquals(created.toString(), 201L, created.get("Status Code"));
		String commentId = (String) created.get("id");
		// Giving the first comment's id as parentId makes this one a response.
		JSONObject response = post(query, comment(docId, "Agreed", commentId, true));
		assertEquals(response.toString(), 201L, response.get("Status Code"));

		// responses are left out unless asked for
		JSONArray list = comments(query);
		assertEquals(1, list.size());
		assertEquals("Too many steps", ((JSONObject) list.get(0)).get("text"));
		// With includeResponse=yes the list holds the comment and its response.
		assertEquals(2, comments(query + "&includeResponse=yes").size());
		JSONArray responses = (JSONArray) get("/rest/v3/comment/" + commentId + "/responses?" + query + PAGE).json().get("comments");
		assertEquals(1, responses.size());
		assertEquals(commentId, ((JSONObject) responses.get(0)).get("parentId"));

		JSONObject elements = get("/rest/v3/commentElements?" + query + PAGE).json();
		assertEquals(elements.toString(), 200L, elements.get("Status Code"));
		JSONObject element = (JSONObject) ((JSONArray) elements.get("elements")).get(0);
		assertEquals("n1", element.get("id"));
		assertEquals("Check order", element.get("name"));

		JSONObject authors = get("/rest/v3/commentAuthors?" + query + PAGE).json();
		assertEquals(authors.toString(), 200L, authors.get("Status Code"));
		JSONObject author = (JSONObject) ((JSONArray) authors.get("authors")).get(0);
		assertEquals("admin", author.get("id"));
		// totalComments is a string and counts both the comment and the response, both made by
		// admin.
		assertEquals("2", author.get("totalComments"));

		// level 2 takes the responses along
		JSONObject delete = send("DELETE", "/rest/v3/comment/" + commentId + "?level=2&" + query, (JSONObject) null).json();
		assertEquals(delete.toString(), 200L, delete.get("Status Code"));
		// Nothing is left after the level 2 delete, not even the response.
		assertEquals(0, comments(query + "&includeResponse=yes").size());
	}

	@Test
	public void commentIsUpdatedByItsAuthor() throws Exception {
		JSONObject project = ProjectsTest.createProject("Commented " + System.nanoTime());
		String docId = "doc-" + System.nanoTime();
		ProjectsTest.createDocument(project, docId, "Order process");
		String query = "projectId=" + project.get("projectId") + "&branchId=" + project.get("branchId");
		String commentId = (String) post(query, comment(docId, "Draft", null, true)).get("id");

		// The update body carries only text and state; other fields are not sent.
		JSONObject update = send("PUT", "/rest/v3/comment/" + commentId + "?" + query,
				json("{\"comment\":{\"text\":\"Final\",\"state\":1}}")).json();
		assertEquals(update.toString(), 200L, update.get("Status Code"));
		JSONObject listed = (JSONObject) comments(query).get(0);
		assertEquals("Final", listed.get("text"));
		// The state comes back as a Long from the JSON parser, hence 1L.
		assertEquals(1L, listed.get("state"));
	}

	@Test
	public void reviewCommentsNeedAParticipant() throws Exception {
		// The helper returns the query that names the branch and snapshot the reviews are made on.
		String query = ReviewsTest.branchAndSnapshot();
		String reviewId = ReviewsTest.createReview(query, "Review",
				"[{\"reviewerDN\":\"admin\",\"reviewerCN\":\"Admin\"}]", "[]");
		// A review comment needs no history, and admin is a reviewer here, so it is accepted.
		JSONObject created = post("reviewId=" + reviewId, comment("doc-r", "Looks good", null, false));
		assertEquals(created.toString(), 201L, created.get("Status Code"));
		JSONArray list = comments("reviewId=" + reviewId);
		assertEquals(1, list.size());
		assertEquals(reviewId, ((JSONObject) list.get(0)).get("reviewId"));

		// This review lists only bob, so admin is refused with 403 and the review's name in the
		// message.
		String otherReview = ReviewsTest.createReview(query, "Others only",
				"[{\"reviewerDN\":\"bob\",\"reviewerCN\":\"Bob\"}]", "[]");
		JSONObject refused = post("reviewId=" + otherReview, comment("doc-r", "Me too", null, false));
		assertEquals(403L, refused.get("Status Code"));
		assertEquals("You are not a reviewer in review \"Others only\"", refused.get("Error"));
	}

	@Test
	public void invalidRequestsGetTheCodesOwnReplies() throws Exception {
		// outside a review a comment tells which document history it was made on
		JSONObject noHistory = post("branchId=b", comment("doc-x", "x", null, false));
		assertEquals(400L, noHistory.get("Status Code"));
		assertEquals("comment : JSONObject Missing history", noHistory.get("Error"));

		JSONObject unknownReview = post("reviewId=REVIEW-none", comment("doc-x", "x", null, false));
		assertEquals(400L, unknownReview.get("Status Code"));
		assertEquals("The reviewId is invalid: REVIEW-none", unknownReview.get("Error"));

		// Deleting an unknown comment answers 404 with the id quoted in the message.
		JSONObject delete = send("DELETE", "/rest/v3/comment/CMT-none?branchId=b", (JSONObject) null).json();
		assertEquals(404L, delete.get("Status Code"));
		assertEquals("The comment (\"CMT-none\") does not exist.", delete.get("Error"));
	}
}
