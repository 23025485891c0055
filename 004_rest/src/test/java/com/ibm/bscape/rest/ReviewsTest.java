/*
 * Drives the V3 review endpoints of a running server through RestTestBase's send and get helpers.
 * Each test first calls branchAndSnapshot, which makes a new project and a snapshot of its branch,
 * and then passes the resulting query string to every review URI. createReview posts a review and
 * hands back its id, and later calls read the review through getReview. Reviewer and document
 * lists are compared through list, which sorts the values so the reply's order cannot change the
 * result. The tests cover the full lifecycle, the participant and document actions including a
 * creator-only refusal, and the error replies to bad requests.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * V3 review jobs: a review of a branch snapshot with its participants and document references.
 */
public class ReviewsTest extends RestTestBase {

	/** Creates a project and a snapshot of its branch; returns the query naming both. */
	static String branchAndSnapshot() throws Exception {
		// System.nanoTime in the name gives each call its own project name.
		JSONObject project = ProjectsTest.createProject("Reviewed " + System.nanoTime());
		// The snapshot is posted under the new project's branch path, and its reply carries the
		// snapshotId used in the query.
		JSONObject snapshot = send("POST", ProjectsTest.branchPath(project) + "/snapshot",
				json("{\"snapshot\":{\"name\":\"For review\",\"desc\":\"d\"}}")).json();
		// The result looks like "branchId=B&snapshotId=S". invalidRequestsGetTheCodesOwnReplies
		// depends on branchId coming first, because it cuts the string at the first '&'.
		return "branchId=" + project.get("branchId") + "&snapshotId=" + snapshot.get("snapshotId");
	}

	/** Creates a review with the given reviewers and documents (JSON arrays); returns its id. */
	static String createReview(String query, String name, String reviewers, String documents) throws Exception {
		// reviewers and documents are spliced in unquoted, so callers must pass JSON arrays such
		// as "[]". name is quoted but not escaped, so it must not contain a double quote.
		JSONObject reply = send("POST", "/rest/v3/review?" + query, json("{\"review\":{\"name\":\"" + name
				+ "\",\"desc\":\"first pass\",\"reviewers\":" + reviewers + ",\"reviewDocuments\":" + documents + "}}")).json();
		// The failure message is the whole reply, so a status other than 201 shows the server's
		// error text.
		assertEquals(reply.toString(), 201L, reply.get("Status Code"));
		return (String) reply.get("reviewId");
	}

	private static JSONObject getReview(String reviewId, String query) throws Exception {
		// Unwraps the "review" member of the reply. If the reply has no such member, this returns
		// null.
		return (JSONObject) get("/rest/v3/review/" + reviewId + "?" + query).json().get("review");
	}

	/** The values of one key in a list of objects, sorted and joined with commas. */
	private static String list(JSONArray items, String key) {
		// A TreeSet sorts and drops duplicates: reviewerDNs bob, admin, bob give "admin,bob". An
		// item missing the key adds null, which a naturally ordered TreeSet rejects with a
		// NullPointerException.
		java.util.TreeSet<String> values = new java.util.TreeSet<String>();
		for (Object item : items) {
			values.add((String) ((JSONObject) item).get(key));
		}
		return String.join(",", values);
	}

	@Test
	public void reviewIsCreatedListedUpdatedAndDeleted() throws Exception {
		String query = branchAndSnapshot();
		String reviewId = createReview(query, "Design review",
				"[{\"reviewerDN\":\"admin\",\"reviewerCN\":\"Admin\",\"isApprover\":true}]",
				"[{\"docId\":\"doc-a\",\"docName\":\"Order process\",\"docType\":\"process\"}]");

		// The snapshot is new, so the listing for this branch and snapshot must hold exactly the
		// one review just created.
		JSONObject list = get("/rest/v3/reviews?" + query).json();
		assertEquals(list.toString(), 200L, list.get("Status Code"));
		JSONArray reviews = (JSONArray) list.get("reviews");
		assertEquals(1, reviews.size());
		assertEquals(reviewId, ((JSONObject) reviews.get(0)).get("id"));
		assertEquals("Design review", ((JSONObject) reviews.get(0)).get("name"));

		JSONObject review = getReview(reviewId, query);
		assertEquals("admin", list((JSONArray) review.get("reviewers"), "reviewerDN"));
		// The approver flag set at creation comes back as a Boolean and not as a string.
		assertEquals(Boolean.TRUE, ((JSONObject) ((JSONArray) review.get("reviewers")).get(0)).get("isApprover"));
		assertEquals("doc-a", list((JSONArray) review.get("reviewDocuments"), "docId"));

		// The update body carries only name and desc, and the next reads check that both changed.
		JSONObject update = send("PUT", "/rest/v3/review/" + reviewId + "?" + query,
				json("{\"review\":{\"name\":\"Final review\",\"desc\":\"second pass\"}}")).json();
		assertEquals(update.toString(), 200L, update.get("Status Code"));
		review = getReview(reviewId, query);
		assertEquals("Final review", review.get("name"));
		assertEquals("second pass", review.get("desc"));

		JSONObject delete = send("DELETE", "/rest/v3/review/" + reviewId + "?" + query, (JSONObject) null).json();
		assertEquals(delete.toString(), 200L, delete.get("Status Code"));
		// After the delete, the listing is empty and a direct read answers 404 with the id quoted
		// in the message.
		assertEquals(0, ((JSONArray) get("/rest/v3/reviews?" + query).json().get("reviews")).size());
		JSONObject gone = get("/rest/v3/review/" + reviewId + "?" + query).json();
		assertEquals(404L, gone.get("Status Code"));
		assertEquals("The review (\"" + reviewId + "\") does not exist.", gone.get("Error"));
	}

	@Test
	public void participantsAndDocumentReferencesAreAddedAndRemoved() throws Exception {
		String query = branchAndSnapshot();
		// Both arrays are empty, so the reviewers and documents asserted later come only from the
		// action calls.
		String reviewId = createReview(query, "Review", "[]", "[]");
		String path = "/rest/v3/review/" + reviewId;

		// The actionType query parameter picks the operation on the participant sub-resource.
		// Adding admin and bob is why list later reads "admin,bob".
		JSONObject added = send("PUT", path + "/participant?actionType=addParticipant&" + query,
				json("{\"reviewers\":[{\"reviewerDN\":\"admin\",\"reviewerCN\":\"Admin\"},{\"reviewerDN\":\"bob\",\"reviewerCN\":\"Bob\"}]}")).json();
		assertEquals(added.toString(), 200L, added.get("Status Code"));
		JSONObject addedDoc = send("PUT", path + "/documentRef?actionType=addReviewDoc&" + query,
				json("{\"reviewDocuments\":[{\"docId\":\"doc-b\",\"docName\":\"B\",\"docType\":\"process\"}]}")).json();
		assertEquals(addedDoc.toString(), 200L, addedDoc.get("Status Code"));
		JSONObject review = getReview(reviewId, query);
		assertEquals("admin,bob", list((JSONArray) review.get("reviewers"), "reviewerDN"));
		assertEquals("doc-b", list((JSONArray) review.get("reviewDocuments"), "docId"));

		// Records a decision on doc-b through the approved parameter. The body is an empty JSON
		// object because the decision travels in the URI.
		JSONObject status = send("PUT", path + "/participant?actionType=updateParticipantStatus&docId=doc-b&approved=yes&" + query,
				json("{}")).json();
		assertEquals(status.toString(), 200L, status.get("Status Code"));

		// deleteParticipant takes plain DN strings, whereas addParticipant takes reviewer objects.
		JSONObject removed = send("PUT", path + "/participant?actionType=deleteParticipant&" + query,
				json("{\"reviewers\":[\"bob\"]}")).json();
		assertEquals(removed.toString(), 200L, removed.get("Status Code"));
		// only the creator of the review removes its documents
		byte[] refused = HeaderRequest.send(port, "PUT", path + "/documentRef?actionType=deleteReviewDoc&" + query,
				new String[] {"Cookie", "com.ibm.bspace.UserName=bob"}, "application/json",
				"{\"reviewDocuments\":[\"doc-b\"]}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		// HeaderRequest returns raw bytes, so the reply is decoded as UTF-8 and parsed. The cookie
		// above makes bob the caller rather than the review's creator.
		JSONObject refusal = JSONObject.parse(new String(refused, java.nio.charset.StandardCharsets.UTF_8));
		assertEquals(403L, refusal.get("Status Code"));
		assertEquals("Only the creator of the review can update the review.", refusal.get("Error"));
		// The refused delete must leave doc-b in the review.
		assertEquals("doc-b", list((JSONArray) getReview(reviewId, query).get("reviewDocuments"), "docId"));
		JSONObject removedDoc = send("PUT", path + "/documentRef?actionType=deleteReviewDoc&" + query,
				json("{\"reviewDocuments\":[\"doc-b\"]}")).json();
		assertEquals(removedDoc.toString(), 200L, removedDoc.get("Status Code"));
		review = getReview(reviewId, query);
		// Only bob was removed, so admin is the sole reviewer left.
		assertEquals("admin", list((JSONArray) review.get("reviewers"), "reviewerDN"));
		assertEquals(0, ((JSONArray) review.get("reviewDocuments")).size());
	}

	@Test
	public void invalidRequestsGetTheCodesOwnReplies() throws Exception {
		String query = branchAndSnapshot();
		// Keeps "branchId=..." and drops snapshotId, so the POST below triggers the
		// missing-parameter error.
		String branchOnly = query.substring(0, query.indexOf('&'));

		JSONObject noSnapshot = send("POST", "/rest/v3/review?" + branchOnly,
				json("{\"review\":{\"name\":\"R\"}}")).json();
		assertEquals(400L, noSnapshot.get("Status Code"));
		assertEquals("The parameter snapshotId is missing from the request URL.", noSnapshot.get("Error"));

		// No review created in this test has the id REVIEW-none, so both the update and the delete
		// must answer 404.
		JSONObject update = send("PUT", "/rest/v3/review/REVIEW-none?" + query, json("{\"review\":{\"name\":\"R\"}}")).json();
		assertEquals(404L, update.get("Status Code"));
		assertEquals("The review (\"REVIEW-none\") does not exist.", update.get("Error"));
		JSONObject delete = send("DELETE", "/rest/v3/review/REVIEW-none?" + query, (JSONObject) null).json();
		assertEquals(404L, delete.get("Status Code"));

		String reviewId = createReview(query, "R", "[]", "[]");
		// The reviewers value is a string rather than an array, which the server answers with 400.
		JSONObject notArray = send("PUT", "/rest/v3/review/" + reviewId + "/participant?actionType=deleteParticipant&" + query,
				json("{\"reviewers\":\"bob\"}")).json();
		assertEquals(400L, notArray.get("Status Code"));
		assertEquals("The value of reviewers property should be array.", notArray.get("Error"));
		// The request names a docId but has neither an approved nor a reviewed parameter, which
		// yields 400.
		JSONObject noDecision = send("PUT", "/rest/v3/review/" + reviewId + "/participant?actionType=updateParticipantStatus&docId=d&" + query,
				json("{}")).json();
		assertEquals(400L, noDecision.get("Status Code"));
		assertEquals("Invalid URI, should have either approved or reviewed parameter.", noDecision.get("Error"));
	}
}
