/*
 * Tests the two-way bridge in RestHandler and AbstractAction between the JSONObject protocol and
 * the Map protocol. Stub handlers and actions override only one protocol and record the inputs
 * they receive. The tests call them through the other protocol's entry points and check that
 * replies come back in the caller's form, that a JSONObject input reaches the stub as the same
 * object, and that query strings are decoded before a handler runs.
 */
package com.ibm.bscape.rest.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.json.java.JSONObject;

/**
 * The bridge between the JSONObject protocol (old handlers and actions) and the Map protocol (the
 * servlets, new handlers and actions) in RestHandler and AbstractAction.
 */
public class RestBridgeTest {

	/** An old handler: answers through the JSONObject methods. */
	static class OldHandler extends RestHandler {
		/**
		 * The last inputs received, so tests can check their identity or contents.
		 */
		JSONObject seen;

		protected JSONObject retrieve(JSONObject inputs) {
			seen = inputs;
			JSONObject reply = new JSONObject();
			// q comes from the decoded query string, e.g. q=a%20b gives "a b".
			reply.put("verb", "GET " + getQueryStringMap().get("q"));
			return reply;
		}

		protected JSONObject create(JSONObject inputs) {
			seen = inputs;
			JSONObject reply = new JSONObject();
			reply.put("verb", "POST");
			return reply;
		}

		protected JSONObject update(JSONObject inputs) {
			JSONObject reply = new JSONObject();
			reply.put("verb", "PUT");
			return reply;
		}

		protected JSONObject delete(JSONObject inputs) {
			JSONObject reply = new JSONObject();
			reply.put("verb", "DELETE");
			return reply;
		}
	}

	/** A new handler: answers through the Map methods, the reply under "responseJSON". */
	static class NewHandler extends RestHandler {
		Map seen;

		protected Map retrieve(Map inputs) {
			seen = inputs;
			return answer("GET " + getQueryStringMap().get("q"));
		}

		protected Map create(Map inputs) {
			seen = inputs;
			// Writes into the inputs so a test can see whether the caller's own object was passed
			// through.
			inputs.put("touched", "yes");
			return answer("POST");
		}

		protected Map update(Map inputs) {
			// A reply map without responseJSON, which the JSONObject entry turns into null.
			return new HashMap();
		}

		protected Map delete(Map inputs) {
			return answer("DELETE");
		}

		private Map answer(String verb) {
			JSONObject reply = new JSONObject();
			reply.put("verb", verb);
			Map map = new HashMap();
			map.put("responseJSON", reply);
			return map;
		}
	}

	/** An old action: runs on a JSONObject. */
	static class OldAction extends AbstractAction {
		OldAction(RestHandler handler) {
			super(handler);
		}

		public JSONObject execute(JSONObject inputs) {
			JSONObject reply = new JSONObject();
			// Joins the input x, the context's space id and the handler's q parameter, e.g. "1 sp1
			// v".
			reply.put("old", inputs.get("x") + " " + getSpaceId() + " " + getQueryStringMap().get("q"));
			return reply;
		}
	}

	/** A new action: runs on a Map. */
	static class NewAction extends AbstractAction {
		Map seen;

		public JSONObject execute(Map inputs) {
			seen = inputs;
			JSONObject reply = new JSONObject();
			reply.put("new", inputs.get("x"));
			return reply;
		}
	}

	static Map request(String queryString) {
		Map inputs = new HashMap();
		// Query parameters are read from the queryString entry; null leaves the request without
		// parameters.
		inputs.put("queryString", queryString);
		inputs.put("x", "1");
		return inputs;
	}

	static Object verb(Map reply) {
		return ((JSONObject) reply.get("responseJSON")).get("verb");
	}

	@Test
	public void oldHandlerThroughTheMapEntry() throws Exception {
		OldHandler handler = new OldHandler();
		Map inputs = request("q=a%20b");
		// The GET decodes %20 into a space before retrieve runs.
		assertEquals("GET a b", verb(handler.handleGET(inputs)));
		assertEquals("1", handler.seen.get("x"));
		assertEquals("POST", verb(handler.handlePOST(inputs)));
		assertEquals("PUT", verb(handler.handlePUT(inputs)));
		assertEquals("DELETE", verb(handler.handleDELETE(inputs)));

		// a request map that is a JSONObject reaches the handler itself
		JSONObject json = new JSONObject();
		// A JSONObject holding the same entries, to show that it is passed on as is rather than
		// copied.
		json.putAll(request(null));
		handler.handlePOST(json);
		assertSame(json, handler.seen);

		// a query string that cannot be decoded answers a status and never reaches the handler
		handler.seen = null;
		// %zz is not a valid percent escape; the failure comes back as status 500 under
		// responseJSON.
		JSONObject failed = (JSONObject) handler.handleGET(request("q=%zz")).get("responseJSON");
		assertEquals(500, failed.get("status"));
		assertNull(handler.seen);
	}

	@Test
	public void newHandlerThroughTheJSONObjectEntry() throws Exception {
		NewHandler handler = new NewHandler();
		// The JSONObject entries return the reply object itself, not a map holding it.
		JSONObject inputs = RestHandler.toJSONObject(request("q=x"));
		assertEquals("GET x", handler.handleGET(inputs).get("verb"));
		assertSame(inputs, handler.seen);
		assertEquals("POST", handler.handlePOST(inputs).get("verb"));
		// The Map method wrote into the very object the caller passed.
		assertEquals("yes", inputs.get("touched"));
		assertEquals("DELETE", handler.handleDELETE(inputs).get("verb"));
		// a reply map without "responseJSON" gives no reply
		assertNull(handler.handlePUT(inputs));

		// through the servlets' Map entry too
		assertEquals("GET y", verb(handler.handleGET(request("q=y"))));
	}

	@Test
	public void toJSONObject() {
		JSONObject json = new JSONObject();
		// Returns the same object for a JSONObject, an equal but separate copy for any other Map,
		// and null for null.
		assertSame(json, RestHandler.toJSONObject(json));
		Map map = request("q=1");
		JSONObject copy = RestHandler.toJSONObject(map);
		assertEquals(map, copy);
		copy.put("y", "2");
		assertFalse(map.containsKey("y"));
		assertNull(RestHandler.toJSONObject(null));
	}

	@Test
	public void oldAndNewActions() throws Exception {
		// Reset first so a space id set elsewhere cannot leak into this test.
		ApplicationContextFactory.getInstance().reset();
		ApplicationContextFactory.getInstance().getAppContext().setSpaceId("sp1");
		OldHandler handler = new OldHandler();
		// The GET leaves the query map for q=v on the handler, which the old action then reads.
		handler.handleGET(request("q=v"));

		OldAction old = new OldAction(handler);
		assertSame(handler, old.getHandler());
		assertEquals("1 sp1 v", old.execute(request(null)).get("old"));
		// A plain Map and a JSONObject both reach the JSONObject execute with the same result.
		assertEquals("1 sp1 v", old.execute(RestHandler.toJSONObject(request(null))).get("old"));

		// Built without a handler, so getHandler is null and its query map is empty.
		NewAction newAction = new NewAction();
		JSONObject inputs = RestHandler.toJSONObject(request(null));
		assertEquals("1", newAction.execute(inputs).get("new"));
		assertSame(inputs, newAction.seen);
		assertTrue(newAction.getQueryStringMap().isEmpty());
		assertNull(newAction.getHandler());
	}
}
