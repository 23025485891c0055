/*
 * Exercises the attachment endpoints of one process document against the running server, all with
 * fresh spaces and documents from the base class. The first test locks the document, uploads a
 * file to node doc-n1 as a multipart form, downloads it, finds it listed under that node in the
 * document content, shows that a delete naming another document gets 404, and then deletes it. The
 * second test checks the error replies for an unlocked document, missing parameters and an unknown
 * document. The upload helper builds the multipart body by hand and posts it with a plain
 * HttpURLConnection.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Attachments of a document: upload (a multipart form with the attachment key and the file),
 * download, and delete.
 */
public class AttachmentsTest extends DocumentTestBase {

	/**
	 * These bytes are uploaded, compared byte for byte on download, and their length (27 bytes,
	 * all ASCII) is the size expected in the content listing.
	 */
	private static final byte[] FILE = "Notes on the order process\n".getBytes(StandardCharsets.UTF_8);

	@Test
	public void uploadDownloadAndDelete() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		// The nanoTime suffix gives each run its own key, so the 404 checks cannot be met by an
		// attachment left by another run.
		String key = "att-" + System.nanoTime();
		// The upload needs a lock held by the user; the second test shows that an unlocked
		// document answers 401.
		put(docPath(space, doc, null) + "&actionType=lock", "{}");
		// parentId names node doc + "-n1", which is the node whose attachments map is read back
		// from the content below.
		JSONObject uploaded = upload("?spaceId=" + space + "&parentId=" + doc + "-n1&docId=" + doc, key);
		assertEquals(uploaded.toString(), "The file was uploaded.", uploaded.get("Success"));
		JSONObject attachment = (JSONObject) ((JSONArray) uploaded.get("attachments")).get(0);
		assertEquals(key, attachment.get("attachmentKey"));
		assertEquals("notes.txt", attachment.get("filename"));

		// A raw connection is used here because the body is the file itself, not JSON, and the
		// Content-Disposition header must be checked.
		HttpURLConnection download = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/BusinessLeader/rest/v1/attachment/" + key + "?spaceId=" + space + "&docId=" + doc).openConnection();
		assertEquals(200, download.getResponseCode());
		assertTrue(download.getHeaderField("Content-Disposition"), download.getHeaderField("Content-Disposition").contains("notes.txt"));
		try (InputStream in = download.getInputStream()) {
			assertArrayEquals(FILE, in.readAllBytes());
		}
		JSONObject content = (JSONObject) get(docPath(space, doc, "content")).json().get(doc);
		assertEquals(200000L, content.get("version"));
		JSONObject node = (JSONObject) ((JSONObject) content.get("nodes")).get(doc + "-n1");
		JSONObject listed = (JSONObject) ((JSONObject) node.get("attachments")).get(key);
		assertEquals("notes.txt", listed.get("name"));
		// JSON numbers parse as Long, so the byte count is widened to long for assertEquals to
		// match.
		assertEquals((long) FILE.length, listed.get("size"));

		// another document's delete does not reach this attachment
		String other = createProcessDocument(space, null);
		// The other document is locked as well, so the two delete requests differ only in docId.
		put(docPath(space, other, null) + "&actionType=lock", "{}");
		assertError(send("DELETE", "/rest/v1/attachments?spaceId=" + space + "&docId=" + other,
				json("{\"properties\":{\"attachmentIds\":[\"" + key + "\"]}}")).json(), 404L, "The attachment does not exist.");

		JSONObject deleted = send("DELETE", "/rest/v1/attachments?spaceId=" + space + "&docId=" + doc,
				json("{\"properties\":{\"attachmentIds\":[\"" + key + "\"]}}")).json();
		assertEquals(deleted.toString(), "The attachments were deleted.", deleted.get("Success"));
		// Once deleted, a download by the same key and document reports 404.
		assertError(get("/rest/v1/attachment/" + key + "?spaceId=" + space + "&docId=" + doc).json(), 404L, "The attachment does not exist.");
	}

	@Test
	public void uploadAndDownloadRejectWrongRequests() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		// With both parameters present but no lock, the lock check is what answers.
		assertError(upload("?spaceId=" + space + "&parentId=" + doc + "-n1&docId=" + doc, "k1"), 401L,
				"The user admin cannot update the document because the document is not locked by this user.");
		assertError(upload("?spaceId=" + space + "&parentId=" + doc + "-n1", "k1"), 400L, "The parameter docId is missing from the request URL.");
		assertError(upload("?spaceId=" + space + "&docId=" + doc, "k1"), 400L, "The parameter parentId is missing from the request URL.");
		// An unknown docId gives 404 even though parentId n1 does not name a node of it.
		assertError(upload("?spaceId=" + space + "&parentId=n1&docId=no-such-doc", "k1"), 404L, "The document no-such-doc does not exist.");
		assertError(get("/rest/v1/attachment/k1?spaceId=" + space).json(), 400L, "The parameter docId is missing from the request URL.");
		assertError(get("/rest/v1/attachment/k1?spaceId=" + space + "&docId=no-such-doc").json(), 404L, "The document no-such-doc does not exist.");
	}

	/** POSTs the multipart form of an upload: the attachmentKey field and the file notes.txt. */
	private static JSONObject upload(String query, String key) throws IOException {
		// The nanoTime suffix keeps the boundary from appearing in the field value or file bytes.
		String boundary = "----part" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Two parts: the attachmentKey field, then the file part with its filename and content
		// type, each opened by "--" plus the boundary.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachmentKey\"\r\n\r\n" + key + "\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"notes.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(FILE);
		// The CRLF before the closing "--boundary--" belongs to the delimiter, so the server
		// stores exactly FILE.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ "/BusinessLeader/rest/v1/attachments" + query).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toByteArray());
		}
		try (InputStream in = connection.getInputStream()) {
			// The reply is decoded as UTF-8 and parsed into one JSONObject.
			return JSONObject.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
