/*
 * Exercises the VDX drawing import through the REST endpoints. Each test creates a fresh space and
 * uploads a drawing from the /visio test resources to the import check. It then sends the check's
 * pages and shapes back as the selection for the import or for a repeated check. The zipUUID in
 * the check reply ties those later calls to the stored upload, so an import must follow a check in
 * the same space. Imported documents are read back through the V1 content GET and searched with
 * node, which fails unless exactly one node matches the type and name.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Visio import: the check step (V2 documents?actionType=importCheck with a .vdx upload, and its
 * visioMappingUpdate repeat), the import (V2 documents/domainContent?actionType=visioImport), and
 * the V1 visioIcon and visiomapping GETs over the rows the check and the import store.
 */
public class VisioImportTest extends RestTestBase {

	/** A page with a start event, a task and an end event joined by two connectors. */
	private static final String DRAWING = "order.vdx";

	@Test
	public void checkListsPagesAndShapesWithTheirIcons() throws Exception {
		String space = newSpace();
		JSONObject check = check(space, DRAWING, resource(DRAWING));

		assertEquals("visioImport", check.get("type"));
		assertEquals(DRAWING, check.get("filename"));
		assertNotNull(check.get("zipUUID"));
		// Only the first entry of visioPagesData is examined.
		JSONObject page = (JSONObject) ((JSONArray) check.get("visioPagesData")).get(0);
		assertEquals("Orders", page.get("docName"));
		assertEquals("processMap", page.get("docType"));
		// Keyed by sourceType, so shapes that share a source type collapse into one entry; the
		// size check of three needs the start, task and end shapes to be of distinct source types.
		Map<Object, JSONObject> shapes = bySourceType(check);
		assertEquals(3, shapes.size());
		assertEquals("CompassType_StartEvent", shapes.get("Start Event").get("targetType"));
		assertEquals("CompassType_Task", shapes.get("Task").get("targetType"));
		// nodeName is compared as a list, here holding the name of the single task shape.
		assertEquals(java.util.Arrays.asList("Check order"), shapes.get("Task").get("nodeName"));
		assertEquals("CompassType_EndEvent", shapes.get("End Event").get("targetType"));

		// the icon of the Task master (base64 BgcICQ==) is stored and served by its id
		Reply icon = get("/rest/v1/visioIcon/" + shapes.get("Task").get("visioShapeIcon"));
		// The icon id from the check reply is the path key, and the reply body is compared byte
		// for byte rather than parsed as JSON.
		assertArrayEquals(new byte[] { 6, 7, 8, 9 }, icon.body);
	}

	@Test
	public void importBuildsProcessDocumentFromShapesAndConnectors() throws Exception {
		String space = newSpace();
		JSONObject check = check(space, DRAWING, resource(DRAWING));
		// The selection echoes the check unchanged, so every shape is imported as the target type
		// the check proposed.
		JSONObject imported = importVisio(space, (String) check.get("zipUUID"), selection(check));

		assertEquals("The documents were imported.", imported.get("Success"));
		JSONObject docInfo = (JSONObject) ((JSONArray) imported.get("documents")).get(0);
		assertEquals("processDocType", docInfo.get("type"));
		assertEquals("Orders", docInfo.get("name"));
		String docId = (String) docInfo.get("id");
		// The content GET answers an object keyed by document id, hence the get(docId) on the
		// reply.
		JSONObject doc = (JSONObject) get("/rest/v1/document/" + docId + "/content?spaceId=" + space).json().get(docId);
		assertEquals("processDocType", doc.get("type"));
		JSONObject nodes = (JSONObject) doc.get("nodes");
		String start = node(nodes, "BPMN_START_EVENT", "Order in");
		String task = node(nodes, "BPMN_TASK", "Check order");
		String end = node(nodes, "BPMN_END_EVENT", "Done");
		// The process node carries the page name and is looked up apart from the shapes.
		node(nodes, "BPMN_PROCESS", "Orders");

		// each connector is a sequence flow from the shape its begin is glued to, to its end's shape
		Map<String, String> flows = new HashMap<String, String>();
		JSONObject relationships = (JSONObject) doc.get("relationships");
		Map<String, String[]> ends = new HashMap<String, String[]>();
		for (Object o : relationships.values()) {
			JSONObject rel = (JSONObject) o;
			// Side 0 collects the shape a flow starts from and side 1 the shape it ends at; any
			// other relationship type gives -1 and is skipped.
			int side = "SEQUENCE_FLOW_SOURCE_REF".equals(rel.get("type")) ? 0 : "SEQUENCE_FLOW_TARGET_REF".equals(rel.get("type")) ? 1 : -1;
			if (side >= 0) {
				// Pairs are keyed by the relationship's source, the sequence flow node: a flow F
				// with SOURCE_REF to start S and TARGET_REF to task T yields ends[F] = {S, T}.
				String[] pair = ends.computeIfAbsent((String) rel.get("source"), k -> new String[2]);
				pair[side] = (String) rel.get("target");
			}
		}
		for (Map.Entry<String, String[]> flow : ends.entrySet()) {
			// Every key gathered must really be a sequence flow node before its pair is recorded.
			assertEquals("BPMN_SEQUENCE_FLOW", ((JSONObject) nodes.get(flow.getKey())).get("type"));
			// flows maps source shape to target shape, so two flows leaving one shape would leave
			// a single entry and fail the size check of two.
			flows.put(flow.getValue()[0], flow.getValue()[1]);
		}
		assertEquals(2, flows.size());
		assertEquals(task, flows.get(start));
		assertEquals(end, flows.get(task));

		// the drawing is kept with the document as its Visio mapping attachment
		JSONObject attachments = (JSONObject) doc.get("attachments");
		// Takes the first attachment key and expects the mapping attachment to be found there.
		String mappingKey = (String) attachments.keySet().iterator().next();
		assertEquals("VDX", ((JSONObject) attachments.get(mappingKey)).get("refObjectType"));
		Reply mapping = get("/rest/v1/space/" + space + "/visiomapping/" + mappingKey);
		// The stored mapping must be the uploaded drawing byte for byte.
		assertArrayEquals(resource(DRAWING), mapping.body);
	}

	@Test
	public void swimlanesImportAsLanesWhoseRolesFormAVocabulary() throws Exception {
		// two functional bands, Clerk holding "Review claim" and Manager holding "Approve claim"
		String space = newSpace();
		JSONObject check = check(space, "claims.vdx", resource("claims.vdx"));
		JSONObject imported = importVisio(space, (String) check.get("zipUUID"), selection(check));

		// Documents are keyed by type, so the size check of two needs the process and the
		// vocabulary to differ in type.
		Map<Object, JSONObject> docs = new HashMap<Object, JSONObject>();
		for (Object o : (JSONArray) imported.get("documents")) {
			docs.put(((JSONObject) o).get("type"), (JSONObject) o);
		}
		assertEquals(2, docs.size());
		assertEquals("Claims", docs.get("processDocType").get("name"));
		// the roles of the lanes go to a vocabulary named after the drawing
		String vocabId = (String) docs.get("glossaryBusinessDocType").get("id");
		assertEquals("Vocabulary_claims", docs.get("glossaryBusinessDocType").get("name"));
		JSONObject vocab = (JSONObject) get("/rest/v1/document/" + vocabId + "/content?spaceId=" + space).json().get(vocabId);
		JSONObject roles = (JSONObject) vocab.get("nodes");
		// Exactly two role nodes, one for each band.
		assertEquals(2, roles.size());
		String clerk = node(roles, "glossaryNodeUserRole", "Clerk");
		String manager = node(roles, "glossaryNodeUserRole", "Manager");

		// each lane refers to its role, and each task in it gets a performer of that role
		String docId = (String) docs.get("processDocType").get("id");
		JSONObject doc = (JSONObject) get("/rest/v1/document/" + docId + "/content?spaceId=" + space).json().get(docId);
		JSONObject nodes = (JSONObject) doc.get("nodes");
		// assertLink checks that the lane's link points into the vocabulary document at the role
		// node of the same name.
		assertLink(vocabId, clerk, "LANE_PARTITION_ELEMENT_REF", (JSONObject) nodes.get(node(nodes, "BPMN_LANE", "Clerk")));
		assertLink(vocabId, manager, "LANE_PARTITION_ELEMENT_REF", (JSONObject) nodes.get(node(nodes, "BPMN_LANE", "Manager")));
		// performers maps each task to its performer node, taken from the
		// CON_ACTIVITY_ACTIVITY_RESOURCES relationships that run from task to performer.
		Map<String, String> performers = new HashMap<String, String>();
		for (Object o : ((JSONObject) doc.get("relationships")).values()) {
			JSONObject rel = (JSONObject) o;
			if ("CON_ACTIVITY_ACTIVITY_RESOURCES".equals(rel.get("type"))) {
				performers.put((String) rel.get("source"), (String) rel.get("target"));
			}
		}
		assertEquals(2, performers.size());
		// The performer is looked up in the process document's own nodes, and it is that node
		// which links on to the role in the vocabulary.
		JSONObject reviewer = (JSONObject) nodes.get(performers.get(node(nodes, "BPMN_TASK", "Review claim")));
		assertEquals("BPMN_PERFORMER", reviewer.get("type"));
		assertLink(vocabId, clerk, "LINK_PERFORMER_ROLE", reviewer);
		assertLink(vocabId, manager, "LINK_PERFORMER_ROLE", (JSONObject) nodes.get(performers.get(node(nodes, "BPMN_TASK", "Approve claim"))));
	}

	/** The node's one association has one link, of the type, to the node in the document. */
	private static void assertLink(String targetDoc, String target, String type, JSONObject node) {
		// Reads the first entry of each map; an empty associations or links map makes next() throw
		// NoSuchElementException.
		JSONObject association = (JSONObject) ((JSONObject) node.get("associations")).values().iterator().next();
		JSONObject link = (JSONObject) ((JSONObject) association.get("links")).values().iterator().next();
		assertEquals(type, link.get("type"));
		assertEquals(targetDoc, link.get("target_docId"));
		assertEquals(target, link.get("target_id"));
	}

	/**
	 * visio/records.vdx joins a data object to a task and the task to a data store. The data store
	 * becomes a node of the process document that its reference links to, so the document exports
	 * as BPMN and as domain content, and each export imports again with the same content.
	 */
	@Test
	public void dataStoreAndDataAssociationsSurviveExportAndReimport() throws Exception {
		String space = newSpace();
		JSONObject check = check(space, "records.vdx", resource("records.vdx"));
		JSONObject imported = importVisio(space, (String) check.get("zipUUID"), selection(check));
		String docId = (String) ((JSONObject) ((JSONArray) imported.get("documents")).get(0)).get("id");
		// This summary of the imported content is the reference that each export's reimport must
		// match.
		List<String> content = BpmnImportExportTest.contentSummary(space, docId);
		// The whole list is the failure message, so a miss shows everything that was there.
		assertTrue(content.toString(), content.contains("DATA_INPUT_ASSOCIATION_SOURCE_REFS null->Claim form"));
		assertTrue(content.contains("DATA_OUTPUT_ASSOCIATION_TARGET_REF null->Claims DB"));
		assertTrue(content.contains("BPMN_TEXT_ANNOTATION null"));
		JSONObject nodes = (JSONObject) ((JSONObject) get("/rest/v1/document/" + docId + "/content?spaceId=" + space).json().get(docId)).get("nodes");
		// Scans for the data store node. With several, the last key iterated wins; with none,
		// store stays null and assertLink fails on the target id.
		String store = null;
		for (Object key : nodes.keySet()) {
			if ("BPMN_DATA_STORE".equals(((JSONObject) nodes.get(key)).get("type"))) {
				store = (String) key;
			}
		}
		assertLink(docId, store, "DATA_STORE_REFERENCE_DATA_STORE_REF", (JSONObject) nodes.get(node(nodes, "BPMN_DATA_STORE_REFERENCE", "Claims DB")));

		// the final spec export writes a data object reference between the data input association and the data object
		for (String query : new String[] { "BPMN20?", "domainContent?", "domainContent?bpmnVersion=bpmnFinal&" }) {
			// format is the path segment before '?', e.g. "domainContent?bpmnVersion=bpmnFinal&"
			// gives "domainContent". Each query ends in '?' or '&', so spaceId can be appended
			// directly.
			String format = query.substring(0, query.indexOf('?'));
			byte[] export = get("/rest/v2/document/" + docId + "/" + query + "spaceId=" + space).body;
			// Each reimport goes into a new space, uploaded with cloneDocuments=true.
			String copySpace = newSpace();
			JSONObject copied = upload("/rest/v2/documents/" + format + "?cloneDocuments=true&spaceId=" + copySpace, "records.zip", export).json();
			String copyId = (String) ((JSONObject) ((JSONArray) copied.get("documents")).get(0)).get("id");
			// The query labels the failure so it names the export that differed.
			assertEquals(query, content, BpmnImportExportTest.contentSummary(copySpace, copyId));
		}
	}

	@Test
	public void chosenShapeTypeIsUsedByTheRepeatedCheckAndTheImport() throws Exception {
		String space = newSpace();
		JSONObject check = check(space, DRAWING, resource(DRAWING));
		String zip = (String) check.get("zipUUID");
		JSONObject selection = selection(check);
		// Edits the selection's shapes in place, which are the same array objects the check reply
		// holds.
		for (Object o : (JSONArray) selection.get("visioShapesData")) {
			JSONObject shape = (JSONObject) o;
			if ("Task".equals(shape.get("sourceType"))) {
				// the mapper looks a chosen shape up by its lower-cased name
				shape.put("sourceType", "task");
				shape.put("targetType", "CompassType_SubProcess");
			}
		}

		// Sends a clone of the selection so the import below gets an object of its own.
		JSONObject again = send("POST", "/rest/v2/documents?actionType=importCheck&actionCategory=visioMappingUpdate&spaceId="
				+ space + "&zipUUID=" + zip, (JSONObject) selection.clone()).json();
		// The reply still keys the shape by its original source type Task while carrying the
		// chosen target type.
		assertEquals("CompassType_SubProcess", bySourceType(again).get("Task").get("targetType"));

		JSONObject imported = importVisio(space, zip, selection);
		String docId = (String) ((JSONObject) ((JSONArray) imported.get("documents")).get(0)).get("id");
		JSONObject doc = (JSONObject) get("/rest/v1/document/" + docId + "/content?spaceId=" + space).json().get(docId);
		// node fails unless the task shape became exactly one BPMN_SUB_PROCESS named after it.
		node((JSONObject) doc.get("nodes"), "BPMN_SUB_PROCESS", "Check order");
	}

	@Test
	public void notVisioFilesAndUnknownIdsGetErrorReplies() throws Exception {
		String space = newSpace();
		// Neither a non-XML body nor XML with a different root element is taken as a drawing, and
		// both get the same 400 message.
		JSONObject notXml = check(space, "bad.vdx", "not xml".getBytes(StandardCharsets.UTF_8));
		assertError(400, "The file bad.vdx is not a valid VDX drawing.", notXml);
		JSONObject otherXml = check(space, "other.vdx", "<other/>".getBytes(StandardCharsets.UTF_8));
		assertError(400, "The file other.vdx is not a valid VDX drawing.", otherXml);

		// An empty selection is enough here, because the unknown zipUUID "nothing" alone must
		// produce the expired reply.
		JSONObject selection = json("{\"visioPagesData\":[],\"visioShapesData\":[]}");
		String expired = "The uploaded file has expired. Upload the file again.";
		// Cloned because the same selection is posted again in the next call.
		assertError(400, expired, importVisio(space, "nothing", (JSONObject) selection.clone()));
		assertError(400, expired, send("POST", "/rest/v2/documents?actionType=importCheck&actionCategory=visioMappingUpdate&spaceId="
				+ space + "&zipUUID=nothing", selection).json());

		// Both GETs for an unknown id answer 404 with a JSON error body.
		assertError(404, "The attachment does not exist.", get("/rest/v1/visioIcon/nothing").json());
		assertError(404, "The attachment does not exist.", get("/rest/v1/space/" + space + "/visiomapping/nothing").json());
	}

	private static void assertError(int status, String message, JSONObject reply) {
		// The whole reply is the failure message. Status Code is read as any Number, so an Integer
		// and a Long both pass.
		assertEquals(reply.toString(), status, ((Number) reply.get("Status Code")).intValue());
		assertEquals(message, reply.get("Error"));
	}

	/** The id of the one node of the type with the name. */
	private static String node(JSONObject nodes, String type, String name) {
		String found = null;
		for (Iterator<?> it = nodes.entrySet().iterator(); it.hasNext();) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
			JSONObject node = (JSONObject) entry.getValue();
			if (type.equals(node.get("type")) && name.equals(node.get("name"))) {
				// A second match fails here, so the id returned is unique for that type and name.
				assertEquals(null, found);
				found = (String) entry.getKey();
			}
		}
		// The message includes the whole nodes map to show what was present.
		assertNotNull(type + " " + name + " in " + nodes, found);
		return found;
	}

	private static Map<Object, JSONObject> bySourceType(JSONObject check) {
		// A later shape with the same sourceType replaces an earlier one.
		Map<Object, JSONObject> shapes = new HashMap<Object, JSONObject>();
		for (Object o : (JSONArray) check.get("visioShapesData")) {
			shapes.put(((JSONObject) o).get("sourceType"), (JSONObject) o);
		}
		return shapes;
	}

	/** The pages and shapes the check offered, sent back unchanged as the user's choice. */
	private static JSONObject selection(JSONObject check) {
		JSONObject selection = new JSONObject();
		// Puts the check's own arrays rather than copies, so editing a shape in the selection also
		// changes the check reply.
		selection.put("visioPagesData", check.get("visioPagesData"));
		selection.put("visioShapesData", check.get("visioShapesData"));
		return selection;
	}

	private static JSONObject check(String space, String fileName, byte[] content) throws IOException {
		// The file name sent in the form part is the one the check echoes back as filename.
		return upload("/rest/v2/documents?actionType=importCheck&spaceId=" + space, fileName, content).json();
	}

	private static JSONObject importVisio(String space, String zip, JSONObject selection) throws IOException {
		// zipUUID names the upload that the check stored.
		return send("POST", "/rest/v2/documents/domainContent?actionType=visioImport&spaceId=" + space + "&zipUUID=" + zip, selection).json();
	}

	private static String newSpace() throws IOException {
		// The nanoTime suffix gives successive calls separate spaces, so tests do not see each
		// other's documents.
		String space = "sp-" + System.nanoTime();
		send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + space + "\",\"name\":\"" + space + "\"}}"));
		return space;
	}

	private static byte[] resource(String name) throws IOException {
		// getResourceAsStream returns null for a missing resource, so a missing file fails with a
		// NullPointerException at readAllBytes.
		try (InputStream in = VisioImportTest.class.getResourceAsStream("/visio/" + name)) {
			return in.readAllBytes();
		}
	}

	/** Posts one file as a multipart form upload. */
	private static Reply upload(String path, String fileName, byte[] content) throws IOException {
		// The boundary must not occur inside content; the nanoTime suffix makes each upload's
		// boundary distinct.
		String boundary = "----visio" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		// The closing delimiter is the boundary followed by two dashes, as multipart form syntax
		// requires.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		// The boundary in the content type must match the one written into the body.
		return send("POST", path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}
}
