/*
 * Checks the node endpoints of a process document over HTTP, using the space and document helpers
 * of DocumentTestBase. Each test creates a fresh space and process document. It then addresses
 * nodes, relationships, associations and links by ids built from the document id with the suffixes
 * -n1, -n2, -r1, -a1 and -l1. The assertions expect node n1, Check order, to link to node n2, Ship
 * order, so n1 appears as a source and n2 as a target. Invalid queries and missing ids are checked
 * through assertError against their status code and message.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * The nodes of a process document: node details, the links of a node and of the document (both
 * the links a node or document refers to and those that refer to it), and the node search.
 */
public class NodesTest extends DocumentTestBase {

	@Test
	public void nodeDetailsHoldItsRelationshipsAndRelatedNodes() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		JSONObject reply = get("/rest/v1/document/" + doc + "/node/" + doc + "-n1/details?spaceId=" + space).json();
		assertEquals(doc + "-n1", reply.get("id"));
		JSONObject details = (JSONObject) reply.get("details");
		// relationships is an array of one-key objects, each keyed by a relationship id. The first
		// entry holds r1, whose target is n2.
		JSONObject relationship = (JSONObject) ((JSONObject) ((JSONArray) details.get("relationships")).get(0)).get(doc + "-r1");
		assertEquals(doc + "-n2", relationship.get("target"));
		JSONArray nodes = (JSONArray) details.get("nodes");
		JSONObject node = (JSONObject) ((JSONObject) nodes.get(0)).get(doc + "-n1");
		assertEquals("Check order", node.get("name"));
		// serialize gives compact JSON text, so the list of relationships that n1 is the source of
		// must be exactly [r1].
		assertEquals("[\"" + doc + "-r1\"]", ((JSONArray) node.get("asSource")).serialize());
		JSONObject target = (JSONObject) ((JSONObject) nodes.get(1)).get(doc + "-n2");
		assertEquals("[\"" + doc + "-r1\"]", ((JSONArray) target.get("asTarget")).serialize());
		// isReadonly is compared as the string "false", not as a boolean.
		assertEquals("false", ((JSONObject) ((JSONObject) details.get("acls")).get("node_level")).get("isReadonly"));
	}

	@Test
	public void linksOfANodeAndOfTheDocumentInBothDirections() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		String node = "/rest/v1/document/" + doc + "/node/" + doc;
		// With actionType=referTo, the links of n1 point at n2. Without it, the reply lists the
		// nodes that refer to the node: for n2 that is n1, and for n1 it is nothing.
		JSONObject refersTo = link(get(node + "-n1/links?spaceId=" + space + "&actionType=referTo").json(), doc);
		assertEquals(doc + "-n2", refersTo.get("nodeId"));
		assertEquals("Ship order", refersTo.get("nodeName"));
		assertEquals("flowLink", refersTo.get("link_type"));
		assertEquals(doc + "-n1", link(get(node + "-n2/links?spaceId=" + space).json(), doc).get("nodeId"));
		assertTrue(get(node + "-n1/links?spaceId=" + space).json().isEmpty());

		// The document-level reply also carries source_id, which names n1 as the node the link
		// starts from.
		JSONObject docRefersTo = link(get(docPath(space, doc, "links") + "&actionType=referTo").json(), doc);
		assertEquals(doc + "-n2", docRefersTo.get("nodeId"));
		assertEquals(doc + "-n1", docRefersTo.get("source_id"));
		assertEquals(doc + "-n1", link(get(docPath(space, doc, "links")).json(), doc).get("nodeId"));
	}

	@Test
	public void nodeSearchInADocument() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		// firstRow and lastRow page the result. The last search below leaves them out and is
		// refused.
		String nodes = docPath(space, doc, "nodes") + "&firstRow=1&lastRow=10";
		// getWithBody sends the search properties as a body. The type filter ACTIVITY matches 2
		// rows.
		JSONObject all = getWithBody(nodes, "{\"properties\":{\"types\":[\"ACTIVITY\"]}}");
		assertEquals(2L, all.get("totalRows"));
		// The name filter SHIP matches exactly one node, Ship order, so name matching ignores
		// case.
		JSONObject ship = getWithBody(nodes, "{\"properties\":{\"name\":\"SHIP\"}}");
		assertEquals(1L, ship.get("totalRows"));
		assertEquals(doc + "-n2", ((JSONObject) ((JSONArray) ship.get("nodes")).get(0)).get("id"));

		assertError(get(nodes).json(), 400L, "The property properties is missing from the request payload.");
		assertError(getWithBody(docPath(space, doc, "nodes"), "{\"properties\":{}}"), 400L, "The value of firstRow or lastRow is not valid.");
	}

	@Test
	public void aNodeOrDocumentThatDoesNotExistGetsItsMessage() throws Exception {
		String space = createSpace();
		String doc = createProcessDocument(space, null);
		assertError(get("/rest/v1/document/" + doc + "/node/no-such-node/details?spaceId=" + space).json(), 404L,
				"The node no-such-node does not exist.");
		assertError(get("/rest/v1/document/no-such-doc/node/n1/details?spaceId=" + space).json(), 404L,
				"The document no-such-doc does not exist.");
		// The links endpoint reports a missing document with 500 rather than the 404 that details
		// gives, although the message is the same.
		assertError(get("/rest/v1/document/no-such-doc/node/n1/links?spaceId=" + space).json(), 500L,
				"The document no-such-doc does not exist.");
	}

	/** The one link of association doc-a1 in a links reply. */
	private static JSONObject link(JSONObject links, String doc) {
		// Links are grouped by association id a1 and then keyed by link id l1. A reply without a1
		// throws NullPointerException here.
		return (JSONObject) ((JSONObject) links.get(doc + "-a1")).get(doc + "-l1");
	}
}
