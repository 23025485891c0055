/*
 * Tests the generic XML document import and its XML read-back, the generic import check, and
 * domain content export, check and reimport through the V2 documents URIs, reusing helpers from
 * BpmnImportExportTest. XML documents are assembled by concatenating node and relationship
 * fragments and posted as text/xml. Read-backs are compared as sets of process element summaries.
 * Domain content exports are reimported into a fresh space with cloneDocuments=true and must give
 * the same content summary as the source document.
 */
package com.ibm.bscape.rest;

import static com.ibm.bscape.rest.BpmnImportExportTest.assertError;
import static com.ibm.bscape.rest.BpmnImportExportTest.contentSummary;
import static com.ibm.bscape.rest.BpmnImportExportTest.importFile;
import static com.ibm.bscape.rest.BpmnImportExportTest.newSpace;
import static com.ibm.bscape.rest.BpmnImportExportTest.processSummary;
import static com.ibm.bscape.rest.BpmnImportExportTest.resource;
import static com.ibm.bscape.rest.BpmnImportExportTest.unzip;
import static com.ibm.bscape.rest.BpmnImportExportTest.upload;
import static com.ibm.bscape.rest.BpmnImportExportTest.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.ibm.bscape.repository.db.derby.LocalDerby;
import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Generic XML import with content read back as XML, the generic import check, and domain content
 * export, check and import, through the V2 documents URIs.
 */
public class XmlAndDomainContentTest extends RestTestBase {

	@Test
	public void xmlImportedDocumentReadsBackAsBpmnXml() throws Exception {
		String space = newSpace();
		// The nanoTime suffix keeps the document ids of separate calls apart, since the UUID is
		// taken from the XML.
		String doc = "DOC-" + System.nanoTime();
		Reply imported = importXml(space, doc, "processDocType");
		assertEquals(201, imported.status);
		// XML replies carry their message inside a Value element.
		assertTrue(imported.text(), imported.text().contains("<Value>The documents were imported.</Value>"));
		// Only the first listed document is checked, since the space is new and holds just this
		// one.
		JSONObject listed = (JSONObject) ((JSONArray) get("/rest/v1/documents?spaceId=" + space + "&firstRow=1&lastRow=50").json()
				.get("documents")).get(0);
		assertEquals(doc, listed.get("id"));
		assertEquals("Hiring", listed.get("name"));

		Reply content = get("/rest/v2/document/" + doc + "/content?contentType=xml&spaceId=" + space);
		assertTrue(content.contentType, content.contentType.startsWith("text/xml"));
		Set<String> process = processSummary(content.body);
		// the start and end events and their flows get new ids on every read, so only the rest is compared
		Set<String> kept = new TreeSet<String>();
		for (String element : process) {
			// Drops anything mentioning EVT- ids or the start and end events, which are generated
			// on read.
			if (!element.contains("EVT-") && !element.contains("StartEvent") && !element.contains("EndEvent")) {
				kept.add(element);
			}
		}
		Set<String> expected = new TreeSet<String>();
		expected.add("http://www.omg.org/spec/BPMN/20100524/MODEL process " + doc + " Hiring");
		expected.add("task " + doc + "-a Interview   ");
		expected.add("task " + doc + "-b Offer   ");
		expected.add("task " + doc + "-c Onboard   ");
		expected.add("sequenceFlow " + doc + "-r1  " + doc + "-a " + doc + "-b ");
		expected.add("sequenceFlow " + doc + "-r2  " + doc + "-b " + doc + "-c ");
		assertEquals(expected, kept);
		// The +4 counts the two events and their two flows that were dropped, so no other extra
		// element may appear.
		assertEquals(expected.size() + 4, process.size());
	}

	@Test
	public void aProcessOfOneTaskOrOfNoneReadsBackAsBpmnXml() throws Exception {
		String space = newSpace();
		String doc = "DOC-" + System.nanoTime();
		// A single node carrying one attribute and no relationships.
		String xml = "<Document xmlns=\"http://www.ibm.com/bscape/xml/objects\"><UUID>" + doc
				+ "</UUID><Type>processDocType</Type><Name>Hiring</Name>" + node(doc + "-a", "Interview", "<Attribute><UUID>" + doc
				+ "-cost</UUID><Type>costAttrType</Type><Name>cost</Name><DataType>DATA_TYPE_STRING</DataType></Attribute>") + "</Document>";
		assertEquals(201, send("POST", "/rest/v2/documents?contentType=xml&spaceId=" + space, "text/xml", xml.getBytes(StandardCharsets.UTF_8)).status);
		// the node's attribute is stored as the node's
		try (Connection connection = new LocalDerby().getDataSource().getConnection();
				PreparedStatement select = connection.prepareStatement("SELECT PARENTTYPE FROM BL_ATTRIBUTE WHERE UUID=?")) {
			select.setString(1, doc + "-cost");
			ResultSet row = select.executeQuery();
			assertTrue(row.next());
			assertEquals("node", row.getString(1));
		}
		Reply content = get("/rest/v2/document/" + doc + "/content?contentType=xml&spaceId=" + space);
		assertTrue(content.text(), content.contentType.startsWith("text/xml"));
		assertTrue(processSummary(content.body).contains("task " + doc + "-a Interview   "));

		// A process with no nodes at all must still read back with 200.
		String empty = "DOC-" + System.nanoTime();
		xml = "<Document xmlns=\"http://www.ibm.com/bscape/xml/objects\"><UUID>" + empty
				+ "</UUID><Type>processDocType</Type><Name>Empty</Name></Document>";
		assertEquals(201, send("POST", "/rest/v2/documents?contentType=xml&spaceId=" + space, "text/xml", xml.getBytes(StandardCharsets.UTF_8)).status);
		content = get("/rest/v2/document/" + empty + "/content?contentType=xml&spaceId=" + space);
		assertEquals(content.text(), 200, content.status);
	}

	@Test
	public void xmlRequestsGetTheirErrorReplies() throws Exception {
		String space = newSpace();
		// A truncated body is refused with 400, and the empty listing shows nothing was stored.
		Reply bad = send("POST", "/rest/v2/documents?contentType=xml&spaceId=" + space, "text/xml",
				"<Document".getBytes(StandardCharsets.UTF_8));
		assertEquals(400, bad.status);
		assertTrue(bad.text(), bad.text().contains("<Value>The request data is not valid.</Value>"));
		assertEquals(0, ((JSONArray) get("/rest/v1/documents?spaceId=" + space + "&firstRow=1&lastRow=50").json().get("documents")).size());

		Reply unknown = get("/rest/v2/document/DOC-nothing/content?contentType=xml&spaceId=" + space);
		assertEquals(404, unknown.status);
		assertTrue(unknown.text(), unknown.text().contains("<Value>The document DOC-nothing does not exist.</Value>"));

		String doc = "DOC-" + System.nanoTime();
		// The same three-node document under another type; its XML read-back is refused because it
		// is not a process map.
		importXml(space, doc, "strategyDocType");
		Reply notProcess = get("/rest/v2/document/" + doc + "/content?contentType=xml&spaceId=" + space);
		assertEquals(400, notProcess.status);
		assertTrue(notProcess.text(), notProcess.text().contains("<Value>This map is not a process map</Value>"));
	}

	@Test
	public void importCheckTellsDomainFilesFromOthers() throws Exception {
		String space = newSpace();
		// A zip holding a .bpmn file is recognised as domain content, while the same .bpmn
		// uploaded bare is refused.
		JSONObject check = upload("/rest/v2/documents?actionType=importCheck&spaceId=" + space, "order.zip",
				zip("order.bpmn", resource("order.bpmn"))).json();
		assertEquals("domainContent", check.get("type"));
		assertEquals("Order", ((JSONObject) ((JSONArray) check.get("newDocuments")).get(0)).get("name"));
		assertError(upload("/rest/v2/documents?actionType=importCheck&spaceId=" + space, "order.bpmn", resource("order.bpmn")), 400,
				"The file order.bpmn cannot be imported.");
	}

	@Test
	public void domainContentExportChecksAndImportsAgain() throws Exception {
		String space = newSpace();
		String docId = importFile(space, resource("order.bpmn"));
		Reply export = get("/rest/v2/document/" + docId + "/domainContent?spaceId=" + space);
		Map<String, byte[]> entries = unzip(export.body);
		// The exported zip's order.bpmn must describe the same process elements as the original
		// resource.
		assertEquals(processSummary(resource("order.bpmn")), processSummary(entries.get("order.bpmn")));

		String copySpace = newSpace();
		// The check step lists the zip's document as new in the empty copy space.
		JSONObject check = upload("/rest/v2/documents/domainContent?actionType=check&spaceId=" + copySpace, "order.zip", export.body).json();
		assertEquals("domainContent", check.get("type"));
		assertEquals("Order", ((JSONObject) ((JSONArray) check.get("newDocuments")).get(0)).get("name"));

		// the export keeps the node uuids, so only a copy can go next to the document
		String copyId = importCopy(copySpace, export.body);
		assertEquals(contentSummary(space, docId), contentSummary(copySpace, copyId));
		// The domain content GET for an unknown document answers 404.
		assertError(get("/rest/v2/document/DOC-nothing/domainContent?spaceId=" + space), 404, "The document DOC-nothing does not exist.");
	}

	@Test
	public void finalSpecDomainContentImportsAgain() throws Exception {
		String space = newSpace();
		String docId = importFile(space, resource("order.bpmn"));
		byte[] export = get("/rest/v2/document/" + docId + "/domainContent?bpmnVersion=bpmnFinal&spaceId=" + space).body;
		// The bpmnFinal export names the process orderProcess in the BPMN 2.0 model namespace.
		assertTrue(processSummary(unzip(export).get("order.bpmn")).contains(
				"http://www.omg.org/spec/BPMN/20100524/MODEL process orderProcess Order"));

		String copySpace = newSpace();
		String copyId = importCopy(copySpace, export);
		assertEquals(contentSummary(space, docId), contentSummary(copySpace, copyId));
	}

	/** Imports a document of the given type with three nodes a, b and c joined a to b to c. */
	private static Reply importXml(String space, String doc, String type) throws IOException {
		// Each node names the relationships it starts and ends, matching the Source and Target of
		// r1 and r2.
		String xml = "<Document xmlns=\"http://www.ibm.com/bscape/xml/objects\"><UUID>" + doc + "</UUID><Type>" + type
				+ "</Type><Name>Hiring</Name>"
				+ node(doc + "-a", "Interview", "<AsSource>" + doc + "-r1</AsSource>")
				+ node(doc + "-b", "Offer", "<AsSource>" + doc + "-r2</AsSource><AsTarget>" + doc + "-r1</AsTarget>")
				+ node(doc + "-c", "Onboard", "<AsTarget>" + doc + "-r2</AsTarget>")
				+ relationship(doc + "-r1", doc + "-a", doc + "-b") + relationship(doc + "-r2", doc + "-b", doc + "-c") + "</Document>";
		return send("POST", "/rest/v2/documents?contentType=xml&spaceId=" + space, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String node(String uuid, String name, String ends) {
		// ends is inserted verbatim after Name, whether it holds AsSource and AsTarget elements or
		// an Attribute.
		return "<Node><UUID>" + uuid + "</UUID><Type>activity</Type><Name>" + name + "</Name>" + ends + "</Node>";
	}

	private static String relationship(String uuid, String source, String target) {
		// Relationships join node to node with type CHILD.
		return "<Relationship><UUID>" + uuid + "</UUID><Type>CHILD</Type><Source>" + source + "</Source><SourceType>node</SourceType><Target>"
				+ target + "</Target><TargetType>node</TargetType></Relationship>";
	}

	private static String importCopy(String space, byte[] zip) throws IOException {
		JSONObject imported = upload("/rest/v2/documents/domainContent?cloneDocuments=true&spaceId=" + space, "order.zip", zip).json();
		// Status Code is compared as a long, so both Integer and Long replies match.
		assertEquals(imported.toString(), 201L, ((Number) imported.get("Status Code")).longValue());
		return (String) ((JSONObject) ((JSONArray) imported.get("documents")).get(0)).get("id");
	}
}
