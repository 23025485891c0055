/*
 * Runs permission requests end to end over HTTP with two users, an owner and a requester, and
 * checks both the JSON replies and the mails the server sends. The owner creates a space and a
 * document, and the requester creates a space of their own. From that space the requester asks for
 * edit access to the document. The owner then approves or rejects with a PUT, or the requester
 * deletes the request. Mails are read back per recipient through EmailTest.received, and each
 * request's stored state is read from the paged request list. Users and spaces get nanoTime-based
 * names and documents get random UUIDs, so each test finds only its own requests and mails.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Permission requests: a user asks, for a space of theirs, for access to a document of another
 * user; the document's owners get a mail, and the requester gets one when an owner approves or
 * rejects. The addresses come from the user registry, which without the application server gives
 * each user their own user name as address, so the tests name their users with addresses (the
 * user name cookie the code reads while the security check is off).
 */
public class PermissionRequestTest extends RestTestBase {

	/** Sends a request as the given user and gives back the JSON reply. */
	private static JSONObject as(String user, String method, String path, String body) throws Exception {
		// Every call sends a JSON content type, even when there is no body. The user is chosen
		// only by the user-name cookie.
		byte[] reply = HeaderRequest.send(port, method, path, new String[] { "Cookie", "com.ibm.bspace.UserName=" + user },
				"application/json", body == null ? null : body.getBytes(StandardCharsets.UTF_8));
		return JSONObject.parse(new String(reply, StandardCharsets.UTF_8));
	}

	private static String createSpace(String user) throws Exception {
		// The nanoTime id keeps each space apart. The space name embeds the user, and the request
		// mail quotes it as the space.
		String spaceId = "sp-" + System.nanoTime();
		JSONObject reply = as(user, "POST", "/rest/v1/space",
				"{\"space\":{\"id\":\"" + spaceId + "\",\"name\":\"Space of " + user + "\"}}");
		// The reply text is the assertion message, so a failed create shows the server's error.
		assertEquals(reply.toString(), 201L, reply.get("Status Code"));
		return spaceId;
	}

	private static String createDocument(String user, String spaceId, String name) throws Exception {
		// A random UUID as the document id means any request or list entry for it belongs only to
		// this test.
		String docId = UUID.randomUUID().toString();
		JSONObject reply = as(user, "POST", "/rest/v1/document?spaceId=" + spaceId,
				"{\"" + docId + "\":{\"name\":\"" + name + "\",\"type\":\"processDocType\"}}");
		assertEquals(reply.toString(), 201L, reply.get("Status Code"));
		return docId;
	}

	private static JSONObject request(String user, String spaceId, String docId, String reason) throws Exception {
		// resourceType and requestType go in the query, while the reason goes in the properties
		// body. Leaving resourceType out gives the 400 checked in the last test.
		return as(user, "POST", "/rest/v1/permissionRequest?spaceId=" + spaceId + "&resourceId=" + docId
				+ "&resourceType=document&requestType=edit", "{\"properties\":{\"reason\":\"" + reason + "\"}}");
	}

	private static JSONObject answer(String owner, String action, String spaceId, String docId, String requester)
			throws Exception {
		// The body repeats resourceId, resource type and request type, and names in userdn the
		// requester being answered. Its reason becomes the responseReason shown in the list.
		return as(owner, "PUT", "/rest/v1/permissionRequest/" + docId + "?spaceId=" + spaceId,
				"{\"properties\":{\"action\":\"" + action + "\",\"resourceId\":\"" + docId + "\",\"userdn\":\""
						+ requester + "\",\"resourceType\":\"document\",\"requestType\":\"edit\",\"reason\":\"Done\"}}");
	}

	/**
	 * The request for the document, as listed for the requester (with the security check off every
	 * user is a site administrator and sees all requests).
	 */
	private static JSONObject listedRequest(String requester, String docId) throws Exception {
		// Asks for one large page so the document's request is found without paging.
		JSONObject list = as(requester, "GET", "/rest/v1/permissionRequests?firstRow=1&lastRow=100000", null);
		for (Object request : (JSONArray) list.get("requests")) {
			if (docId.equals(((JSONObject) request).get("resourceId"))) {
				// The listing must credit the entry to the requester, not to the owner who answers
				// it.
				assertEquals(requester, ((JSONObject) request).get("userDn"));
				return (JSONObject) request;
			}
		}
		// If no entry matches the document, the test fails with the whole list as the message.
		throw new AssertionError(list.toString());
	}

	private static String user(String role) {
		// The nanoTime part gives each call a new address, so each user's mailbox holds only this
		// test's mails.
		return role + "-" + System.nanoTime() + "@example.org";
	}

	@Test
	public void requestMailsTheOwnerAndApprovalMailsTheRequester() throws Exception {
		String owner = user("owner");
		String requester = user("requester");
		String docId = createDocument(owner, createSpace(owner), "Hiring");
		// The requester's own space is the one the request is made from and the one the owner's
		// answer names.
		String spaceId = createSpace(requester);

		JSONObject created = request(requester, spaceId, docId, "For the review");
		assertEquals(created.toString(), 201L, created.get("Status Code"));
		assertEquals("The access request was created.", created.get("Success"));
		// EmailTest.received is called with the owner's address and a count of 1, and exactly one
		// mail must have come.
		List<MimeMessage> toOwner = EmailTest.received(owner, 1);
		assertEquals(1, toOwner.size());
		MimeMessage asked = toOwner.get(0);
		assertEquals("Request for access to the document Hiring", asked.getSubject());
		assertEquals(new InternetAddress(requester), asked.getFrom()[0]);
		// The body lists the space name, the document name, the requester and the reason,
		// separated by CRLF blank lines. trim removes any leading or trailing whitespace around
		// it.
		assertEquals("Space: Space of " + requester + "\r\n\r\nDocument: Hiring\r\n\r\nRequested by: " + requester
				+ "\r\n\r\nReason: For the review", String.valueOf(asked.getContent()).trim());
		JSONObject pending = listedRequest(requester, docId);
		assertEquals("pending", pending.get("requestState"));
		assertEquals("For the review", pending.get("reason"));

		// The approving PUT names the requester's space, not the owner's.
		JSONObject approved = answer(owner, "approve", spaceId, docId, requester);
		assertEquals(approved.toString(), 200L, approved.get("Status Code"));
		assertEquals("The access request was updated.", approved.get("Success"));
		List<MimeMessage> toRequester = EmailTest.received(requester, 1);
		assertEquals(1, toRequester.size());
		MimeMessage answered = toRequester.get(0);
		assertEquals("Access to the document Hiring was approved", answered.getSubject());
		assertEquals(new InternetAddress(owner), answered.getFrom()[0]);
		assertTrue(String.valueOf(answered.getContent()).contains("Approved by: " + owner));
		JSONObject done = listedRequest(requester, docId);
		// After approval, the list shows the action word approve as the state and the owner's
		// reason Done as responseReason.
		assertEquals("approve", done.get("requestState"));
		assertEquals("Done", done.get("responseReason"));
	}

	@Test
	public void rejectionMailsTheRequester() throws Exception {
		String owner = user("owner");
		String requester = user("requester");
		String docId = createDocument(owner, createSpace(owner), "Budget");
		String spaceId = createSpace(requester);
		request(requester, spaceId, docId, "Please");

		// Rejection follows the same path as approval. Only the subject, the Rejected by line and
		// the stored state differ.
		JSONObject rejected = answer(owner, "reject", spaceId, docId, requester);
		assertEquals(rejected.toString(), 200L, rejected.get("Status Code"));
		List<MimeMessage> toRequester = EmailTest.received(requester, 1);
		assertEquals(1, toRequester.size());
		assertEquals("Access to the document Budget was rejected", toRequester.get(0).getSubject());
		assertTrue(String.valueOf(toRequester.get(0).getContent()).contains("Rejected by: " + owner));
		assertEquals("reject", listedRequest(requester, docId).get("requestState"));
	}

	@Test
	public void requesterDeletesTheRequest() throws Exception {
		String owner = user("owner");
		String requester = user("requester");
		String docId = createDocument(owner, createSpace(owner), "Forecast");
		String spaceId = createSpace(requester);
		request(requester, spaceId, docId, "Please");
		listedRequest(requester, docId);

		// The delete is by document id in the requester's space. A second delete of the same
		// request finds nothing and answers 404.
		JSONObject deleted = as(requester, "DELETE", "/rest/v1/permissionRequest/" + docId + "?spaceId=" + spaceId, null);
		assertEquals(deleted.toString(), 200L, deleted.get("Status Code"));
		JSONObject list = as(requester, "GET", "/rest/v1/permissionRequests?firstRow=1&lastRow=100000", null);
		// Searching the whole list text for the UUID shows that no entry for the document is left,
		// in any state.
		assertFalse(list.toString().contains(docId));
		JSONObject again = as(requester, "DELETE", "/rest/v1/permissionRequest/" + docId + "?spaceId=" + spaceId, null);
		assertEquals(404L, again.get("Status Code"));
		assertEquals("The access request does not exist.", again.get("Error"));
	}

	@Test
	public void ownerRepeatedAndIncompleteRequestsSendNoMail() throws Exception {
		String owner = user("owner");
		String requester = user("requester");
		String docId = createDocument(owner, createSpace(owner), "Plan");

		// the owner gets the access at once
		JSONObject own = request(owner, createSpace(owner), docId, "Mine");
		assertEquals(own.toString(), 201L, own.get("Status Code"));
		// Called with a count of 0, received returns no mail for the owner, so the owner's own
		// request sent none.
		assertTrue(EmailTest.received(owner, 0).isEmpty());

		String spaceId = createSpace(requester);
		request(requester, spaceId, docId, "First");
		// A second request for the same document from the same space is refused with 400. The
		// owner still has only the one mail from the first request.
		JSONObject again = request(requester, spaceId, docId, "Second");
		assertEquals(again.toString(), 400L, again.get("Status Code"));
		assertEquals("Access to this document has already been requested.", again.get("Error"));
		assertEquals(1, EmailTest.received(owner, 1).size());

		// resourceType is dropped from the query while requestType stays, so the missing-parameter
		// check names resourceType.
		JSONObject noType = as(requester, "POST", "/rest/v1/permissionRequest?spaceId=" + spaceId + "&resourceId="
				+ docId + "&requestType=edit", "{}");
		assertEquals(noType.toString(), 400L, noType.get("Status Code"));
		assertEquals("resourceType is missing in the URL query.", noType.get("Error"));

		// A PUT body without an action is refused with 400, and no answer mail reaches the
		// requester.
		JSONObject noAction = as(owner, "PUT", "/rest/v1/permissionRequest/" + docId + "?spaceId=" + spaceId,
				"{\"properties\":{\"reason\":\"r\"}}");
		assertEquals(noAction.toString(), 400L, noAction.get("Status Code"));
		assertEquals("action is missing in the URL query.", noAction.get("Error"));
		assertTrue(EmailTest.received(requester, 0).isEmpty());
	}
}
