/*
 * Drives the keep-alive and measures endpoints over HTTP and checks their JSON replies. For
 * keep-alive it also checks the database rows the endpoint leaves behind. Pings are sent with the
 * user-name cookie and then read straight from the local Derby table through pings, so a test can
 * see whether a second ping adds a row or updates one. Measure lists are requested through
 * measures, which wraps the given properties JSON in a body and sends the read as a POST. Each
 * test builds its user or space name from System.nanoTime, so rows and documents from other tests
 * do not enter its counts.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import com.ibm.bscape.repository.db.derby.LocalDerby;
import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Keep-alive pings and the measures of strategy documents.
 */
public class KeepAliveAndMeasuresTest extends RestTestBase {

	/** The keep-alive rows of a user: operation and last visit. */
	static JSONArray pings(String user) throws Exception {
		// Each row becomes one string: the operation number, a space, then the last-visit text. A
		// test can then check the operation with a prefix such as "3 ".
		JSONArray rows = new JSONArray();
		// Opens its own connection from the local Derby data source. Try-with-resources closes the
		// statement and the connection even when the query throws.
		try (Connection connection = new LocalDerby().getDataSource().getConnection();
				PreparedStatement select = connection.prepareStatement(
						"SELECT OPERATION, LASTVISIT FROM BL_PZDATA WHERE USER_DN=? AND DOC_ID='DUMMY_DOCID' AND SPACE_UUID='DUMMY_SPACEID'")) {
			// Only the user is a parameter. The document and space ids are fixed literals in the
			// SQL, so only rows stored under those placeholder ids are counted.
			select.setString(1, user);
			try (ResultSet rs = select.executeQuery()) {
				while (rs.next()) {
					rows.add(rs.getInt(1) + " " + rs.getString(2));
				}
			}
		}
		return rows;
	}

	static JSONObject ping(String user) throws Exception {
		// The user is chosen only by the user-name cookie. Null content type and body are passed,
		// and the reply bytes are decoded as UTF-8 before they are parsed as JSON.
		byte[] reply = HeaderRequest.send(port, "GET", "/rest/v1/keeponlive/now",
				new String[] { "Cookie", "com.ibm.bspace.UserName=" + user }, null, null);
		return JSONObject.parse(new String(reply, StandardCharsets.UTF_8));
	}

	/** Lists measures: a GET with a body, sent as a POST that names GET. */
	static JSONObject measures(String sp, String properties) throws Exception {
		// The properties text is spliced in unescaped, so callers must pass well-formed JSON. For
		// example, properties {"docIds":["a"]} gives the body {"properties":{"docIds":["a"]}}.
		byte[] reply = HeaderRequest.send(port, "POST", "/rest/v2/measures/list?spaceId=" + sp,
				new String[] { "X-HTTP-Method-Override", "GET" }, "application/json",
				("{\"properties\":" + properties + "}").getBytes(StandardCharsets.UTF_8));
		return JSONObject.parse(new String(reply, StandardCharsets.UTF_8));
	}

	@Test
	public void keepAlivePingIsRecorded() throws Exception {
		// The nanoTime suffix gives each run a new user, so the row count below sees only this
		// test's pings.
		String user = "ka" + System.nanoTime();
		JSONObject first = ping(user);
		assertEquals(200L, first.get("Status Code"));
		assertEquals("Ping OK", first.get("Success"));
		JSONArray rows = pings(user);
		assertEquals(1, rows.size());
		// The row string is the assertion message, so a failure shows the operation and visit time
		// that were found. The prefix "3 " requires operation code 3.
		assertTrue((String) rows.get(0), ((String) rows.get(0)).startsWith("3 "));

		// a second ping updates the same record
		assertEquals("Ping OK", ping(user).get("Success"));
		assertEquals(1, pings(user).size());

		// A POST to the same path must be refused with 405, and the error must name the method.
		JSONObject post = send("POST", "/rest/v1/keeponlive/now", json("{}")).json();
		assertEquals(405L, post.get("Status Code"));
		assertEquals("The HTTP method POST is not allowed for this resource.", post.get("Error"));
	}

	@Test
	public void measuresOfAStrategyDocument() throws Exception {
		String sp = "sp-" + System.nanoTime();
		// The space is created as a Strategy space before the document, because the document POST
		// names that space by id.
		SpacesTest.createSpace(sp, "Strategy", "d");
		String doc = "strategy-" + sp;
		// The document has two measure nodes and one goal node. The goal lets the test check that
		// only nodes of type strategyNodeMeasure are listed.
		String body = "{\"" + doc + "\":{\"name\":\"Growth\",\"type\":\"strategyDocType\",\"desc\":\"d\",\"nodes\":{"
				+ "\"m1-" + sp + "\":{\"name\":\"Revenue\",\"type\":\"strategyNodeMeasure\"},"
				+ "\"g1-" + sp + "\":{\"name\":\"Grow\",\"type\":\"strategyNodeGoal\"},"
				+ "\"m2-" + sp + "\":{\"name\":\"Margin\",\"type\":\"strategyNodeMeasure\"}}}}";
		JSONObject created = send("POST", "/rest/v1/document?spaceId=" + sp, json(body)).json();
		assertEquals(created.toString(), "The document was created.", created.get("Success"));

		// Asks for the real document and for one id that was never created. The reply carries a
		// measures entry under the first id and an error entry under the second.
		JSONObject reply = measures(sp, "{\"docIds\":[\"" + doc + "\",\"none-" + sp + "\"]}");
		JSONArray measures = (JSONArray) ((JSONObject) reply.get(doc)).get("measures");
		assertEquals(2, measures.size());
		// Collects id-to-name pairs, so the checks do not depend on the order in which the
		// measures come back.
		JSONObject names = new JSONObject();
		for (Object each : measures) {
			names.put(((JSONObject) each).get("id"), ((JSONObject) each).get("name"));
		}
		assertEquals("Revenue", names.get("m1-" + sp));
		assertEquals("Margin", names.get("m2-" + sp));
		assertFalse(names.containsKey("g1-" + sp));

		JSONObject missing = (JSONObject) reply.get("none-" + sp);
		// The missing document yields an error object keyed by its id, with a lowercase status of
		// 404. The whole request does not fail, since the same reply also holds the other
		// document's measures.
		assertEquals(404L, missing.get("status"));
		assertEquals("The document none-" + sp + " does not exist.", missing.get("Error"));
	}

	@Test
	public void badMeasureRequestsGetTheCodesOwnErrors() throws Exception {
		String sp = "sp-" + System.nanoTime();
		SpacesTest.createSpace(sp, "Strategy", "d");
		// If docIds is a string instead of an array, the request is rejected with 400 as invalid
		// data. An object with no docIds at all gets a different message.
		JSONObject notArray = measures(sp, "{\"docIds\":\"one\"}");
		assertEquals(400L, notArray.get("Status Code"));
		assertEquals("The request data is not valid.", notArray.get("Error"));
		assertEquals("JSONObject Missing docIds", measures(sp, "{}").get("Error"));
		// A plain GET carries no body, so the properties key is absent and the reply is 400.
		JSONObject noProperties = get("/rest/v2/measures/list?spaceId=" + sp).json();
		assertEquals(400L, noProperties.get("Status Code"));
		assertEquals("The property properties is missing from the request payload.", noProperties.get("Error"));
		// Without the method-override header, the same POST is answered with 405.
		JSONObject post = send("POST", "/rest/v2/measures/list?spaceId=" + sp, json("{}")).json();
		assertEquals(405L, post.get("Status Code"));
	}
}
