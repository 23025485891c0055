/*
 * Drives BPMN 2.0 import and export through the server's V2 URIs and checks that processes survive
 * the round trip. Import either runs in two steps (a check that returns a zipUUID and the
 * documents found, then an import of chosen docIds from that zip) or in one step from an uploaded
 * zip. Stored content is compared with contentSummary, which turns nodes and relationships into
 * sorted id-free strings, so copies with new ids compare equal. Exported files are compared with
 * processSummary, a set of strings built from the process element's children. The static helpers
 * build zips, multipart uploads and fresh spaces, and assert error replies by their status code
 * and message.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.sun.net.httpserver.HttpServer;

/**
 * BPMN 2.0 import (check, then import) and export through the V2 documents/BPMN20 URIs, with the
 * process of bpmn/order.bpmn: a start event, three tasks, an exclusive gateway whose default flow
 * comes after it, an end event and six sequence flows.
 */
public class BpmnImportExportTest extends RestTestBase {

	/**
	 * Namespace of the bpmnx:uuid element that the first test inserts into the process element.
	 */
	static final String VOCABULARY_NS = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary";

	@Test
	public void checkThenImportCreatesTheProcessDocument() throws Exception {
		String space = newSpace();
		// the process carries its uuid, as exported files do, so the check names it by that uuid
		String processUUID = "NOD-" + System.nanoTime();
		// The replace only works if the resource's process opening tag matches this text exactly;
		// otherwise no uuid is inserted and the id assertion fails.
		String file = new String(resource("order.bpmn"), StandardCharsets.UTF_8).replace("<process id=\"orderProcess\" name=\"Order\">",
				"<process id=\"orderProcess\" name=\"Order\"><bpmnx:uuid xmlns:bpmnx=\"" + VOCABULARY_NS + "\">" + processUUID + "</bpmnx:uuid>");

		// The check step only inspects the zip; its zipUUID lets the import below name that same
		// upload instead of sending the file again.
		JSONObject check = upload("/rest/v2/documents/BPMN20?actionType=check&spaceId=" + space, "order.zip",
				zip("order.bpmn", file.getBytes(StandardCharsets.UTF_8))).json();
		assertEquals("BPMN20", check.get("type"));
		JSONObject found = (JSONObject) ((JSONArray) check.get("newDocuments")).get(0);
		assertEquals("Order", found.get("name"));
		assertEquals("processDocType", found.get("type"));
		assertEquals("order.bpmn", found.get("filename"));
		// The found document's id is the uuid inserted above, which is what the import's docIds
		// list must name.
		assertEquals(processUUID, found.get("id"));
		// A fresh space holds no documents, so no found document has an edit ACL to report.
		assertEquals(0, ((JSONArray) check.get("documentsWithEditACL")).size());

		JSONObject imported = send("POST", "/rest/v2/documents/BPMN20?spaceId=" + space + "&zipUUID=" + check.get("zipUUID"),
				json("{\"properties\":{\"docIds\":[\"" + processUUID + "\"]}}")).json();
		// Status Code is read through Number so the check does not depend on the numeric type the
		// parser chose.
		assertEquals(201L, ((Number) imported.get("Status Code")).longValue());
		String docId = (String) ((JSONObject) ((JSONArray) imported.get("documents")).get(0)).get("id");

		// The space was created for this test, so the first listed document is the imported one.
		JSONObject listed = (JSONObject) ((JSONArray) get("/rest/v1/documents?spaceId=" + space + "&firstRow=1&lastRow=50").json()
				.get("documents")).get(0);
		assertEquals(docId, listed.get("id"));
		assertEquals("Order", listed.get("name"));
		List<String> content = contentSummary(space, docId);
		assertTrue(content.contains("BPMN_PROCESS Order"));
		assertTrue(content.contains("BPMN_TASK Ship order"));
		assertTrue(content.contains("BPMN_SEQUENCE_FLOW (Approved?->Reject order)"));
		// 13 nodes, 12 flow elements in the process, 6 flows with 2 ends each, 1 default flow
		assertEquals(13 + 12 + 12 + 1, content.size());
	}

	@Test
	public void importedProcessExportsAsTheSameBpmn() throws Exception {
		String space = newSpace();
		byte[] file = resource("order.bpmn");
		String docId = importFile(space, file);
		// the gateway's default flow is read after the gateway, and still becomes its target
		assertTrue(contentSummary(space, docId).contains("EXCLUSIVE_GATEWAY_DEFAULT Approved?->(Approved?->Reject order)"));

		Reply export = get("/rest/v2/document/" + docId + "/BPMN20?spaceId=" + space);
		Map<String, byte[]> entries = unzip(export.body);
		assertTrue(entries.containsKey("BusinessCompassVersion.xml"));
		// Both files are reduced to sets, so child order and whitespace do not matter, but the
		// process namespace, ids, names, refs and default flows must all match.
		assertEquals(processSummary(file), processSummary(entries.get("order.bpmn")));
	}

	@Test
	public void dataObjectDocumentationSurvivesExport() throws Exception {
		String space = newSpace();
		String file = new String(resource("order.bpmn"), StandardCharsets.UTF_8).replace("<startEvent id=\"start\" name=\"Start\"/>",
				"<startEvent id=\"start\" name=\"Start\"/><dataObject id=\"form\" name=\"Order form\"><documentation>Filled in by the customer"
						+ "</documentation></dataObject>");
		String docId = importFile(space, file.getBytes(StandardCharsets.UTF_8));
		// The export keeps the file name order.bpmn as the zip entry name.
		byte[] export = unzip(get("/rest/v2/document/" + docId + "/BPMN20?spaceId=" + space).body).get("order.bpmn");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// The wildcard namespace finds the dataObject whatever prefix or namespace the export
		// uses.
		Element dataObject = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(export))
				.getElementsByTagNameNS("*", "dataObject").item(0);
		assertEquals("Filled in by the customer", dataObject.getElementsByTagNameNS("*", "documentation").item(0).getTextContent());
	}

	@Test
	public void exportedBpmnImportsAgainAsACopy() throws Exception {
		String space = newSpace();
		String docId = importFile(space, resource("order.bpmn"));
		byte[] export = get("/rest/v2/document/" + docId + "/BPMN20?spaceId=" + space).body;

		// the export keeps the node uuids, so only a copy can go next to the document
		String copySpace = newSpace();
		// cloneDocuments=true makes the import give new ids, which is why a second space and the
		// id-free summary are used for the comparison.
		JSONObject copied = upload("/rest/v2/documents/BPMN20?cloneDocuments=true&spaceId=" + copySpace, "order.zip", export).json();
		assertEquals(201L, ((Number) copied.get("Status Code")).longValue());
		String copyId = (String) ((JSONObject) ((JSONArray) copied.get("documents")).get(0)).get("id");
		assertEquals(contentSummary(space, docId), contentSummary(copySpace, copyId));
	}

	/**
	 * bpmn/lanes.bpmn holds a lane set whose lanes name their tasks by flowElementRef. The export
	 * writes those references unqualified under a root that declares the BPMN namespace as default,
	 * and drops the empty namespace declarations, so they read back as BPMN references.
	 */
	@Test
	public void laneMembershipSurvivesExportAndReimport() throws Exception {
		String space = newSpace();
		String docId = importFile(space, resource("lanes.bpmn"));
		List<String> content = contentSummary(space, docId);
		assertTrue(content.toString(), content.contains("LANE_FLOW_ELEMENT_REFS Sales->Receive order"));
		assertTrue(content.contains("LANE_FLOW_ELEMENT_REFS Shipping->Pack order"));
		assertTrue(content.contains("LANE_FLOW_ELEMENT_REFS Shipping->Ship order"));

		// the lanes of the export name their tasks by id, in the BPMN namespace
		byte[] export = get("/rest/v2/document/" + docId + "/BPMN20?spaceId=" + space).body;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Only references in the BPMN namespace are found, so references written in any other
		// namespace would leave this set empty.
		NodeList refs = factory.newDocumentBuilder().parse(new ByteArrayInputStream(unzip(export).get("order.bpmn")))
				.getElementsByTagNameNS("http://schema.omg.org/spec/BPMN/2.0", "flowElementRef");
		Set<String> members = new TreeSet<String>();
		for (int i = 0; i < refs.getLength(); i++) {
			// Each entry is the parent lane's name plus the referenced id; the TreeSet sorts them
			// so the string comparison below is stable.
			members.add(((Element) refs.item(i).getParentNode()).getAttribute("name") + " " + refs.item(i).getTextContent());
		}
		assertEquals("[Sales receive, Shipping pack, Shipping ship]", members.toString());

		String copySpace = newSpace();
		JSONObject copied = upload("/rest/v2/documents/BPMN20?cloneDocuments=true&spaceId=" + copySpace, "order.zip", export).json();
		String copyId = (String) ((JSONObject) ((JSONArray) copied.get("documents")).get(0)).get("id");
		assertEquals(content, contentSummary(copySpace, copyId));
	}

	@Test
	public void badRequestsGetTheirErrorReplies() throws Exception {
		String space = newSpace();
		// The truncated text "<definitions" cannot be parsed, so both the check and the one-step
		// import fail with the same message.
		byte[] broken = zip("broken.bpmn", "<definitions".getBytes(StandardCharsets.UTF_8));
		assertError(upload("/rest/v2/documents/BPMN20?actionType=check&spaceId=" + space, "broken.zip", broken), 400,
				"The file broken.bpmn does not contain valid XML.");
		assertError(upload("/rest/v2/documents/BPMN20?spaceId=" + space, "broken.zip", broken), 400,
				"The file broken.bpmn does not contain valid XML.");
		// Without spaceId the request is refused before the zip is read.
		assertError(upload("/rest/v2/documents/BPMN20?actionType=check", "order.zip", zip("order.bpmn", resource("order.bpmn"))), 400,
				"The parameter spaceId is missing from the request URL.");
		// Neither failed import left a document behind in the space.
		assertEquals(0, ((JSONArray) get("/rest/v1/documents?spaceId=" + space + "&firstRow=1&lastRow=50").json().get("documents")).size());

		// A GET on the import URI carries no payload, so the missing properties object is what is
		// reported.
		assertError(get("/rest/v2/documents/BPMN20?spaceId=" + space), 400, "The property properties is missing from the request payload.");
		assertError(get("/rest/v2/document/DOC-nothing/BPMN20?spaceId=" + space), 404, "The document DOC-nothing does not exist.");
		// a zip URL whose server fails with no body
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		try {
			assertError(send("POST", "/rest/v2/documents/BPMN20?spaceId=" + space + "&zipFileURL="
					+ URLEncoder.encode("http://127.0.0.1:" + failing.getAddress().getPort() + "/order.zip", "UTF-8"), json("{}")), 400,
					"The upload failed because of a system error.");
		} finally {
			// Stopping in finally releases the port even when the assertion fails.
			failing.stop(0);
		}
		// An unknown subpath answers 404, and its message is checked in the raw text.
		Reply other = upload("/rest/v2/documents/BPMN20/other?spaceId=" + space, "order.zip", zip("order.bpmn", resource("order.bpmn")));
		assertEquals(404, other.status);
		assertTrue(other.text(), other.text().contains("The requested URI is not supported."));
	}

	// ---- helpers, also used by XmlAndDomainContentTest

	static String newSpace() throws IOException {
		// The nanoTime id keeps spaces of different tests and runs apart; the same value serves as
		// name and description.
		String space = "sp-" + System.nanoTime();
		send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + space + "\",\"name\":\"" + space + "\",\"desc\":\"" + space
				+ "\",\"owner\":\"admin\"}}"));
		return space;
	}

	/** Imports one BPMN file in one step and returns the id of the new document. */
	static String importFile(String space, byte[] file) throws IOException {
		// The file always goes into the zip as order.bpmn, whatever resource it came from.
		JSONObject imported = upload("/rest/v2/documents/BPMN20?spaceId=" + space, "order.zip", zip("order.bpmn", file)).json();
		return (String) ((JSONObject) ((JSONArray) imported.get("documents")).get(0)).get("id");
	}

	static void assertError(Reply reply, int code, String message) throws IOException {
		JSONObject body = reply.json();
		// The reply text is the assertion message, so a failure shows the whole body.
		assertEquals(reply.text(), (long) code, ((Number) body.get("Status Code")).longValue());
		assertEquals(message, body.get("Error"));
	}

	static byte[] resource(String name) throws IOException {
		// Resources are read from the /bpmn folder on the test classpath.
		try (InputStream in = BpmnImportExportTest.class.getResourceAsStream("/bpmn/" + name)) {
			return in.readAllBytes();
		}
	}

	/**
	 * Closing the ZipOutputStream in try-with-resources writes the zip's central directory, which
	 * must happen before toByteArray.
	 */
	static byte[] zip(String name, byte[] content) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			out.putNextEntry(new ZipEntry(name));
			out.write(content);
			out.closeEntry();
		}
		return bytes.toByteArray();
	}

	static Map<String, byte[]> unzip(byte[] zip) throws IOException {
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			// readAllBytes on a ZipInputStream stops at the end of the current entry; an entry
			// name that repeats keeps its last content.
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				entries.put(entry.getName(), in.readAllBytes());
			}
		}
		return entries;
	}

	/** Posts one file as a multipart form upload. */
	static Reply upload(String path, String fileName, byte[] content) throws IOException {
		// The nanoTime suffix keeps the boundary out of the file bytes.
		String boundary = "----bpmn" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		// The caller's path decides between check, import and clone; this helper only builds the
		// form.
		return send("POST", path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	/**
	 * The stored document, without its definitions node: "TYPE label" per node and
	 * "TYPE sourceLabel->targetLabel" per relationship, sorted. A node's label is its name; a
	 * sequence flow's label is "(source->target)". Copies get new ids, so ids are left out.
	 */
	static List<String> contentSummary(String space, String docId) throws IOException {
		// The content endpoint answers an object keyed by document id, holding the nodes and
		// relationships maps.
		JSONObject doc = (JSONObject) get("/rest/v1/document/" + docId + "/content?spaceId=" + space).json().get(docId);
		JSONObject nodes = (JSONObject) doc.get("nodes");
		Collection<?> relationships = ((JSONObject) doc.get("relationships")).values();
		Map<Object, String> labels = new HashMap<Object, String>();
		for (Object uuid : nodes.keySet()) {
			// String.valueOf turns a missing name into "null", so unnamed nodes still get a label.
			labels.put(uuid, String.valueOf(((JSONObject) nodes.get(uuid)).get("name")));
		}
		Map<Object, String> flowEnds = new HashMap<Object, String>();
		for (Object relationship : relationships) {
			JSONObject r = (JSONObject) relationship;
			if ("SEQUENCE_FLOW_SOURCE_REF".equals(r.get("type"))) {
				// For a source ref the relationship's source is the flow and its target the flow's
				// source node, so that label goes in front; a flow from Approved? to Reject order
				// becomes "Approved?->Reject order" in either order of the two refs.
				flowEnds.put(r.get("source"), labels.get(r.get("target")) + "->" + flowEnds.getOrDefault(r.get("source"), ""));
			} else if ("SEQUENCE_FLOW_TARGET_REF".equals(r.get("type"))) {
				flowEnds.put(r.get("source"), flowEnds.getOrDefault(r.get("source"), "") + labels.get(r.get("target")));
			}
		}
		for (Map.Entry<Object, String> flow : flowEnds.entrySet()) {
			// Flow nodes are relabelled "(source->target)" so relationships that point to a flow
			// name both its ends.
			labels.put(flow.getKey(), "(" + flow.getValue().replace("->->", "->") + ")");
		}
		List<String> summary = new ArrayList<String>();
		for (Object uuid : nodes.keySet()) {
			Object type = ((JSONObject) nodes.get(uuid)).get("type");
			// The definitions node is left out, both as a node and as the source of relationships
			// below.
			if (!"BPMN_DEFINITIONS".equals(type)) {
				summary.add(type + " " + labels.get(uuid));
			}
		}
		for (Object relationship : relationships) {
			JSONObject r = (JSONObject) relationship;
			if (!"BPMN_DEFINITIONS".equals(((JSONObject) nodes.get(r.get("source"))).get("type"))) {
				summary.add(r.get("type") + " " + labels.get(r.get("source")) + "->" + labels.get(r.get("target")));
			}
		}
		// Sorting makes the result independent of map order, so two documents compare with equals.
		Collections.sort(summary);
		return summary;
	}

	/** The process of a BPMN file as "element id name", plus the references of flows and gateways. */
	static Set<String> processSummary(byte[] bpmn) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element process = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(bpmn))
				.getElementsByTagNameNS("*", "process").item(0);
		Set<String> summary = new TreeSet<String>();
		// The process entry carries its namespace URI, so an export in another namespace would not
		// match.
		summary.add(process.getNamespaceURI() + " process " + process.getAttribute("id") + " " + process.getAttribute("name"));
		for (Node child = process.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Only direct children with an id are counted; getAttribute gives an empty string for
			// a missing attribute, so every entry has six fields.
			if (child instanceof Element && ((Element) child).hasAttribute("id")) {
				Element e = (Element) child;
				summary.add(e.getLocalName() + " " + e.getAttribute("id") + " " + e.getAttribute("name") + " " + e.getAttribute("sourceRef")
						+ " " + e.getAttribute("targetRef") + " " + e.getAttribute("default"));
			}
		}
		return summary;
	}
}
