package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONObject;

/**
 * Builds what the document tests work on, through HTTP: a space of its own, folders in it, and a
 * process document with two searchable nodes, a link from the first node to the second inside an
 * association, and a relationship between them.
 */
public abstract class DocumentTestBase extends RestTestBase {

	/** A new space with a unique id. */
	protected static String createSpace() throws IOException {
		String space = "sp-" + System.nanoTime();
		JSONObject reply = send("POST", "/rest/v1/space",
				json("{\"space\":{\"id\":\"" + space + "\",\"name\":\"Space " + space + "\",\"desc\":\"d\",\"owner\":\"admin\"}}")).json();
		assertEquals(reply.toString(), 201L, reply.get("Status Code"));
		return space;
	}

	protected static void createFolder(String space, String folder) throws IOException {
		JSONObject reply = send("POST", "/rest/v1/space/" + space + "/folder",
				json("{\"folders\":[{\"id\":\"" + folder + "\",\"name\":\"Folder " + folder + "\"}]}")).json();
		assertEquals(reply.toString(), 201L, reply.get("Status Code"));
	}

	/** The description of the process document: text with the characters JSON escapes. */
	protected static final String DESCRIPTION = "first \"q\" a\\b\n\t\u00e9";

	/**
	 * Creates the process document doc in the space (or in the folder, when not null): nodes
	 * doc-n1 "Check order" and doc-n2 "Ship order", association doc-a1 on doc-n1 with link doc-l1
	 * to doc-n2, and relationship doc-r1 from doc-n1 to doc-n2.
	 */
	protected static String createProcessDocument(String space, String folder) throws IOException {
		String doc = "doc-" + System.nanoTime();
		String body = "{\"" + doc + "\":{\"name\":\"Order process\",\"type\":\"processDocType\",\"desc\":\"first \\\"q\\\" a\\\\b\\n\\t\u00e9\","
				+ "\"nodes\":{"
				+ "\"" + doc + "-n1\":{\"name\":\"Check order\",\"type\":\"ACTIVITY\",\"visibility\":\"0\","
				+ "\"associations\":{\"" + doc + "-a1\":{\"type\":\"flow\",\"links\":{\"" + doc + "-l1\":"
				+ "{\"target_docId\":\"" + doc + "\",\"target_id\":\"" + doc + "-n2\",\"type\":\"flowLink\"}}}}},"
				+ "\"" + doc + "-n2\":{\"name\":\"Ship order\",\"type\":\"ACTIVITY\",\"visibility\":\"0\"}},"
				+ "\"relationships\":{\"" + doc + "-r1\":{\"type\":\"BRANCH\",\"source\":\"" + doc + "-n1\",\"target\":\""
				+ doc + "-n2\",\"sourceType\":\"node\",\"targetType\":\"node\"}}}}";
		String path = "/rest/v1/document?spaceId=" + space + (folder == null ? "" : "&folderId=" + folder);
		JSONObject reply = send("POST", path, json(body)).json();
		assertEquals(reply.toString(), "The document was created.", reply.get("Success"));
		return doc;
	}

	/** The path of a document with the space as query: /rest/v1/document/doc[/view]?spaceId=space */
	protected static String docPath(String space, String doc, String view) {
		return "/rest/v1/document/" + doc + (view == null ? "" : "/" + view) + "?spaceId=" + space;
	}

	protected static JSONObject put(String path, String body) throws IOException {
		return send("PUT", path, json(body)).json();
	}

	/** A GET that carries a JSON body: a POST with the method override header, as the code reads it. */
	protected static JSONObject getWithBody(String path, String body) throws IOException {
		byte[] reply = HeaderRequest.send(port, "POST", path, new String[] {"X-HTTP-Method-Override", "GET"},
				"application/json", body.getBytes(StandardCharsets.UTF_8));
		return JSONObject.parse(new String(reply, StandardCharsets.UTF_8));
	}

	/** Asserts an error reply: its status code and message text. */
	protected static void assertError(JSONObject reply, long status, String message) {
		assertEquals(reply.toString(), status, reply.get("Status Code"));
		assertEquals(message, reply.get("Error"));
	}
}
