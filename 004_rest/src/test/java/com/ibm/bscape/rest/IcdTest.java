/*
 * Checks the native ICD export and import endpoints by building documents through ExportsTest
 * helpers, exporting them, and feeding the bytes back through a two-step import. The check step
 * uploads the file as multipart form data and returns a zipUUID naming the stored upload. A POST
 * with that zipUUID and the chosen docIds then imports those documents. Results are compared as
 * sorted lists of document names and node types, so the assertions do not depend on reply order.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * The native (ICD) export of documents and its import, with the check step, into another space;
 * the migration of documents of the model before BPMN on import; the upload of one exported
 * document as a new one.
 */
public class IcdTest extends RestTestBase {

	@Test
	public void exportOfSpaceDocumentsImportsIntoAnotherSpace() throws Exception {
		String space = ExportsTest.createSpace();
		String process = ExportsTest.createProcess(space);
		String strategy = ExportsTest.createStrategy(space);
		// docIds is repeated once per document; the reply is a zip holding one .icd entry per
		// document plus a version file.
		Reply export = get("/rest/v2/documents/ICD?spaceId=" + space + "&isForm=true&docIds=" + process + "&docIds=" + strategy);
		assertEquals("application/download; Charset=UTF-8", export.contentType);
		Map<String, byte[]> entries = ExportsTest.unzip(export.body);
		// The entry names are compared as a set, so the order of the map from ExportsTest.unzip
		// does not matter.
		assertEquals(new TreeSet<String>(List.of("BusinessCompassVersion.xml", process + ".icd", strategy + ".icd")), entries.keySet());
		// Each .icd entry is JSON keyed by the document id, holding the name and a nodes map whose
		// keys carry the document id as prefix.
		JSONObject icd = (JSONObject) JSONObject.parse(new String(entries.get(process + ".icd"), StandardCharsets.UTF_8)).get(process);
		assertEquals("Order process", icd.get("name"));
		assertEquals("Check order", ((JSONObject) ((JSONObject) icd.get("nodes")).get(process + "-check")).get("name"));

		String other = ExportsTest.createSpace();
		Reply check = upload("/rest/v2/documents/ICD?spaceId=" + other + "&actionType=check", "export.zip", export.body);
		// Checking the upload reports the ICD type and lists both documents among those the user
		// may edit.
		assertEquals(check.toString(), "ICD", check.json().get("type"));
		assertEquals(check.toString(), 2, ((JSONArray) check.json().get("documentsWithEditACL")).size());
		Reply imported = send("POST", "/rest/v2/documents/ICD?spaceId=" + other + "&zipUUID=" + check.json().get("zipUUID"),
				json("{\"properties\":{\"docIds\":[\"" + process + "\",\"" + strategy + "\"]}}"));
		assertEquals(imported.toString(), "The documents were imported.", imported.json().get("Success"));
		// The other space now holds exactly the two imported documents, compared by sorted name.
		assertEquals(List.of("Growth plan", "Order process"), names(get("/rest/v1/documents?spaceId=" + other + "&firstRow=1&lastRow=20")));
		// the stored upload is used up by the import
		Reply again = send("POST", "/rest/v2/documents/ICD?spaceId=" + other + "&zipUUID=" + check.json().get("zipUUID"),
				json("{\"properties\":{\"docIds\":[\"" + process + "\"]}}"));
		ExportsTest.assertError(again, 400, "The uploaded file has expired. Upload the file again.");
	}

	@Test
	public void checkThenImportWithCloneAddsACopyOfTheChosenDocumentOnly() throws Exception {
		String space = ExportsTest.createSpace();
		String process = ExportsTest.createProcess(space);
		String strategy = ExportsTest.createStrategy(space);
		byte[] export = get("/rest/v2/documents/ICD?spaceId=" + space + "&isForm=true&docIds=" + process + "&docIds=" + strategy).body;
		Reply check = upload("/rest/v2/documents/ICD?spaceId=" + space + "&actionType=check", "export.zip", export);
		// With cloneDocuments=true, importing into the same space makes a new document, and only
		// the process listed in docIds is copied, though the zip holds both documents.
		Reply imported = send("POST", "/rest/v2/documents/ICD?spaceId=" + space + "&cloneDocuments=true&zipUUID=" + check.json().get("zipUUID"),
				json("{\"properties\":{\"docIds\":[\"" + process + "\"]}}"));
		JSONArray documents = (JSONArray) imported.json().get("documents");
		assertEquals(imported.toString(), 1, documents.size());
		String copy = (String) ((JSONObject) documents.get(0)).get("id");
		assertTrue(copy, !process.equals(copy));
		// The copy keeps the same node types as its source.
		assertEquals(nodeTypes(space, process), nodeTypes(space, copy));
		// The space now lists the original two documents plus the copy.
		assertEquals(List.of("Growth plan", "Order process", "Order process"), names(get("/rest/v1/documents?spaceId=" + space + "&firstRow=1&lastRow=20")));
	}

	@Test
	public void importMigratesASingleDocumentOfTheModelBeforeBpmn() throws Exception {
		String space = ExportsTest.createSpace();
		String doc = ExportsTest.createActivities(space);
		// The v2 single-document export is also a zip with a version file, named doc.zip for the
		// import below.
		byte[] zip = get("/rest/v2/document/" + doc + "/ICD?spaceId=" + space).body;
		String other = ExportsTest.createSpace();
		// an archive with a version file is taken as it is
		importInto(other, doc, doc + ".zip", zip);
		assertEquals(List.of("ACTIVITY", "ACTIVITY", "ACTIVITY"), nodeTypes(other, doc));
		// a single .icd file is migrated: its activities become tasks of a process, linked by sequence flows
		importInto(other, doc, doc + ".icd", ExportsTest.unzip(zip).get(doc + ".icd"));
		// Sorted, the types show three tasks, two sequence flows, one process and one definitions
		// node in place of the three activities.
		assertEquals(List.of("BPMN_DEFINITIONS", "BPMN_PROCESS", "BPMN_SEQUENCE_FLOW", "BPMN_SEQUENCE_FLOW", "BPMN_TASK", "BPMN_TASK",
				"BPMN_TASK"), nodeTypes(other, doc));
	}

	@Test
	public void documentExportedThroughV1UploadsAsANewDocument() throws Exception {
		String space = ExportsTest.createSpace();
		String doc = ExportsTest.createProcess(space);
		// The v1 export returns the document JSON itself, keyed by document id, not a zip.
		Reply export = get("/rest/v1/document/" + doc + "?spaceId=" + space + "&actionType=exportToICD");
		assertEquals("application/download; Charset=UTF-8", export.contentType);
		assertEquals("Order process", ((JSONObject) export.json().get(doc)).get("name"));
		String other = ExportsTest.createSpace();
		// The v1 upload creates the document under a new id in the target space.
		Reply upload = upload("/rest/v1/document?spaceId=" + other + "&actionType=uploadICD", "Order.icd", export.body);
		assertEquals(upload.toString(), 201L, upload.json().get("Status Code"));
		String copy = (String) upload.json().get("id");
		assertTrue(copy, !doc.equals(copy));
		JSONObject content = (JSONObject) get("/rest/v1/document/" + copy + "/content?spaceId=" + other).json().get(copy);
		assertEquals("Order process", content.get("name"));
		// The copy keeps all seven nodes of the created process.
		assertEquals(7, ((JSONObject) content.get("nodes")).size());
	}

	@Test
	public void unknownDocumentsAndMissingUploadsGetTheErrorReply() throws Exception {
		String space = ExportsTest.createSpace();
		String missing = "nodoc-" + System.nanoTime();
		// An unknown document gets 404 from the v2 export but 500 from the v1 export.
		ExportsTest.assertError(get("/rest/v2/document/" + missing + "/ICD?spaceId=" + space), 404, "The document " + missing + " does not exist.");
		ExportsTest.assertError(get("/rest/v1/document/" + missing + "?spaceId=" + space + "&actionType=exportToICD"), 500, "Unable to generate ICD!");
		// A v2 export without docIds gets the same 400 message as an import POST whose payload
		// lacks properties.
		ExportsTest.assertError(get("/rest/v2/documents/ICD?spaceId=" + space), 400, "The property properties is missing from the request payload.");
		ExportsTest.assertError(send("POST", "/rest/v2/documents/ICD?spaceId=" + space + "&zipUUID=nozip", json("{}")), 400,
				"The property properties is missing from the request payload.");
	}

	/** Checks the file for import into the space, then imports the document from it. */
	private static void importInto(String space, String doc, String fileName, byte[] file) throws Exception {
		// The zipUUID from the check reply ties the import to the uploaded file.
		Reply check = upload("/rest/v2/documents/ICD?spaceId=" + space + "&actionType=check", fileName, file);
		Reply imported = send("POST", "/rest/v2/documents/ICD?spaceId=" + space + "&zipUUID=" + check.json().get("zipUUID"),
				json("{\"properties\":{\"docIds\":[\"" + doc + "\"]}}"));
		assertEquals(imported.toString(), 201L, imported.json().get("Status Code"));
	}

	/** The sorted element types of the nodes of the document's content. */
	private static List<String> nodeTypes(String space, String doc) throws Exception {
		JSONObject nodes = (JSONObject) ((JSONObject) get("/rest/v1/document/" + doc + "/content?spaceId=" + space).json().get(doc)).get("nodes");
		List<String> types = new ArrayList<String>();
		for (Object node : nodes.values()) {
			types.add((String) ((JSONObject) node).get("type"));
		}
		// Sorting with a null comparator uses natural String order.
		types.sort(null);
		return types;
	}

	/** The sorted names of the documents in a document list reply. */
	private static List<String> names(Reply list) throws Exception {
		List<String> names = new ArrayList<String>();
		for (Object doc : (JSONArray) list.json().get("documents")) {
			names.add((String) ((JSONObject) doc).get("name"));
		}
		names.sort(null);
		return names;
	}

	/** Sends the file as a multipart form upload. */
	private static Reply upload(String path, String fileName, byte[] file) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The boundary written here must match the one declared in the content type below; the
		// file bytes go in raw between the part headers and the closing delimiter.
		body.write(("--part\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(file);
		body.write("\r\n--part--\r\n".getBytes(StandardCharsets.UTF_8));
		// Returns the full Reply, so callers can read status, content type or JSON.
		return send("POST", path, "multipart/form-data; boundary=part", body.toByteArray());
	}
}
