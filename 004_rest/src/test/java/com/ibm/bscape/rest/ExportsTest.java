/*
 * Checks the document exports through HTTP: PowerPoint in .ppt and .pptx, PDF, a zip of earlier
 * exports, and the Modeler XML. Each test builds its input with document(), which turns arrays of
 * node and relationship fields into the indexed JSON the create endpoint takes, and create() posts
 * it into a new space. Exports requested through the v2 endpoints return a zipUUID, which is then
 * fetched from the exportedzip endpoint, and each fetch empties that stored entry. The replies are
 * taken apart for the assertions: .ppt with POI's SlideShow, .pptx part by part through
 * OPCPackage, and zips with ZipInputStream, with slide texts joined by "|".
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextRun;
import org.apache.poi.hslf.usermodel.SlideShow;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * The exports of documents made through the REST API: PowerPoint (.ppt and .pptx), PDF, the
 * Modeler XML, and the download of exports stored in the file repository.
 */
public class ExportsTest extends RestTestBase {

	@Test
	public void pptExportOfProcessHasTitleDescriptionAndElementSlides() throws Exception {
		// Every document gets an id built from System.nanoTime, in its own new space.
		String space = createSpace();
		String doc = createProcess(space);
		// The form-encoded PPT export describes one diagram group, whose parent is the process
		// node, with one diagram image and one overview image.
		Map<String, String> form = new HashMap<String, String>();
		form.put("diagramGroup_count", "1");
		form.put("diagramGroup_0_parentId", doc + "-process");
		form.put("diagramGroup_0_image_0_data", png());
		form.put("diagramGroup_0_image_0_overviewData", png());
		// isForm=true is sent together with a URL-encoded form body rather than JSON.
		Reply reply = send("POST", "/rest/v1/document/" + doc + "?spaceId=" + space + "&actionType=exportToPPT&isForm=true",
				"application/x-www-form-urlencoded", formBody(form));
		assertEquals("application/download; Charset=UTF-8", reply.contentType);
		String[] slides = pptSlides(reply.body);
		// Five slides are expected. Slide 0 starts with the name and owner, slide 2 holds the
		// description, and slide 4 holds the element names and the task description "Check stock".
		assertEquals(String.join("\n", slides), 5, slides.length);
		assertTrue(slides[0], slides[0].startsWith("Order process|admin|"));
		assertTrue(slides[2], slides[2].contains("Handles orders"));
		assertTrue(slides[4], slides[4].contains("Check order") && slides[4].contains("Check stock") && slides[4].contains("Ship order"));
	}

	@Test
	public void pptExportOfStrategyHasOverviewAndNodeTable() throws Exception {
		String space = createSpace();
		String doc = createStrategy(space);
		// Base64 text can contain '+', '/' and '=', which would change meaning in a query string,
		// so the image is URL-encoded before it goes into the GET parameters.
		String image = URLEncoder.encode(png(), "UTF-8");
		// The strategy export takes its images as diagramInfo query parameters; both entries point
		// at the goal node.
		Reply reply = get("/rest/v1/document/" + doc + "?spaceId=" + space + "&actionType=exportToPPT&isForm=true"
				+ "&diagramInfo_counter=2&diagramInfo_0_imageData=" + image + "&diagramInfo_0_parentNodeId=" + doc + "-goal"
				+ "&diagramInfo_1_imageData=" + image + "&diagramInfo_1_parentNodeId=" + doc + "-goal");
		String[] slides = pptSlides(reply.body);
		assertEquals(String.join("\n", slides), 5, slides.length);
		assertTrue(slides[0], slides[0].startsWith("Growth plan|admin|"));
		assertTrue(slides[2], slides[2].contains("Plan to grow"));
		assertTrue(slides[4], slides[4].contains("Grow revenue") && slides[4].contains("Revenue up ten percent")
				&& slides[4].contains("Open web shop") && slides[4].contains("Sell online"));
	}

	@Test
	public void pptExportOfStrategyKeepsChildrenWithoutOrder() throws Exception {
		String space = createSpace();
		String d = "actions-" + System.nanoTime();
		// Both actions are CHILD of the goal, with no PRECEDES between them, so they have no
		// order. The export must still show both.
		create(space, document(d, "Two actions", "strategyDocType", null, new String[][] {
				{ d + "-goal", "Grow revenue", "strategyNodeGoal", null }, { d + "-a1", "Open web shop", "strategyNodeAction", null },
				{ d + "-a2", "Hire sellers", "strategyNodeAction", null } }, new String[][] {
				{ d + "-r1", "CHILD", d + "-goal", d + "-a1", "1" }, { d + "-r2", "CHILD", d + "-goal", d + "-a2", "1" } }));
		String image = URLEncoder.encode(png(), "UTF-8");
		String text = String.join("\n", pptSlides(get("/rest/v1/document/" + d + "?spaceId=" + space + "&actionType=exportToPPT&isForm=true"
				+ "&diagramInfo_counter=2&diagramInfo_0_imageData=" + image + "&diagramInfo_0_parentNodeId=" + d + "-goal"
				+ "&diagramInfo_1_imageData=" + image + "&diagramInfo_1_parentNodeId=" + d + "-goal").body));
		assertTrue(text, text.contains("Open web shop") && text.contains("Hire sellers"));
	}

	@Test
	public void pptxExportIsStoredAndDownloadedOnce() throws Exception {
		String space = createSpace();
		String doc = createProcess(space);
		// The v2 generate action does not return the file itself. It returns its downloadFileName
		// and a zipUUID to fetch it by.
		Reply reply = send("POST", "/rest/v2/documents/PowerPoint?spaceId=" + space, json("{\"actionType\":\"generate\",\"docId\":\""
				+ doc + "\",\"style\":\"report\",\"downloadFileName\":\"Order.pptx\"," + imageInfo(doc + "-process") + "}"));
		assertEquals(reply.toString(), "Order.pptx", reply.json().get("downloadFileName"));
		String zipUUID = (String) reply.json().get("zipUUID");
		Reply download = get("/rest/v1/exportedzip/" + zipUUID + "?spaceId=" + space + "&downloadFileName=Order.pptx");
		assertEquals("application/download; Charset=UTF-8", download.contentType);
		// pptxSlides is used here because the .pptx is read part by part, and each slide's a:t
		// texts are compared joined by "|".
		String[] slides = pptxSlides(download.body);
		assertEquals(String.join("\n", slides), 5, slides.length);
		assertEquals("Order process|admin", slides[0]);
		assertEquals("Description|Handles orders", slides[1]);
		assertEquals("Process", slides[3]);
		// Slide 4 is a table: a Details header row, then the process elements with their
		// descriptions, such as "Check order" next to "Check stock".
		assertTrue(slides[4], slides[4].startsWith("Details|Name|Description|") && slides[4].contains("|Check order|Check stock|")
				&& slides[4].contains("|Ship order|") && slides[4].contains("|Order received|"));
		// the stored export is removed once it is downloaded
		assertEquals(0, get("/rest/v1/exportedzip/" + zipUUID + "?spaceId=" + space).body.length);
	}

	@Test
	public void exportsTakeShortDownloadNames() throws Exception {
		String space = createSpace();
		String doc = createProcess(space);
		Reply pptx = send("POST", "/rest/v2/documents/PowerPoint?spaceId=" + space, json("{\"actionType\":\"generate\",\"docId\":\""
				+ doc + "\",\"style\":\"report\",\"downloadFileName\":\"Q1.pptx\"," + imageInfo(doc + "-process") + "}"));
		// A name that already ends in .pptx is kept as given, while the PDF export turns "Q1" into
		// "Q1.pdf".
		assertEquals(pptx.toString(), "Q1.pptx", pptx.json().get("downloadFileName"));
		Reply pdf = send("POST", "/rest/v2/documents/PDF?spaceId=" + space, json("{\"actionType\":\"generate\",\"downloadFileName\":\"Q1\","
				+ imageInfo(doc + "-process") + "}"));
		assertEquals(pdf.toString(), "Q1.pdf", pdf.json().get("downloadFileName"));
	}

	@Test
	public void pdfExportAndZipOfExportsAreDownloaded() throws Exception {
		String space = createSpace();
		String doc = createProcess(space);
		// downloadFileName "Order.zip" comes back as "Order.pdf", so the PDF export sets the
		// extension itself.
		Reply pdf = send("POST", "/rest/v2/documents/PDF?spaceId=" + space, json("{\"actionType\":\"generate\",\"downloadFileName\":\"Order.zip\","
				+ imageInfo(doc + "-process") + "}"));
		assertEquals(pdf.toString(), "Order.pdf", pdf.json().get("downloadFileName"));
		// The poster style takes a diagramInfo grid of rows and columns instead of diagram groups.
		Reply ppt = send("POST", "/rest/v2/documents/PowerPoint?spaceId=" + space, json("{\"actionType\":\"generate\",\"docId\":\""
				+ doc + "\",\"style\":\"poster\",\"downloadFileName\":\"Poster.ppt\",\"imageInfo\":{\"diagramInfo_counter\":1,"
				+ "\"diagramInfo_rowCount\":1,\"diagramInfo_columnCount\":1,\"diagramInfo_0_rowIndex\":0,\"diagramInfo_0_columnIndex\":0,"
				+ "\"diagramInfo_0_imageData\":\"" + png() + "\",\"diagramInfo_0_width\":40,\"diagramInfo_0_height\":30}}"));
		assertEquals(ppt.toString(), "Poster.ppt", ppt.json().get("downloadFileName"));
		// The zip action bundles earlier exports by their zipUUIDs. Each entry is named by the
		// downloadFileName given next to its uuid.
		Reply zip = send("POST", "/rest/v2/documents/PDF?spaceId=" + space, json("{\"actionType\":\"zip\",\"downloadFileName\":\"All.zip\","
				+ "\"zipFileInfos\":[{\"zipUUID\":\"" + pdf.json().get("zipUUID") + "\",\"downloadFileName\":\"Order.pdf\"},"
				+ "{\"zipUUID\":\"" + ppt.json().get("zipUUID") + "\",\"downloadFileName\":\"Poster.ppt\"}]}"));
		assertEquals(zip.toString(), "All.zip", zip.json().get("downloadFileName"));
		Map<String, byte[]> entries = unzip(get("/rest/v1/exportedzip/" + zip.json().get("zipUUID") + "?spaceId=" + space).body);
		assertEquals(entries.keySet().toString(), 2, entries.size());
		// ISO_8859_1 maps each byte to exactly one char, so binary PDF content turns into text
		// without replacement characters, and markers such as "%PDF-" can be searched.
		String pdfText = new String(entries.get("Order.pdf"), StandardCharsets.ISO_8859_1);
		assertTrue(pdfText.startsWith("%PDF-") && pdfText.contains("/Subtype /Image"));
		assertTrue(pptSlides(entries.get("Poster.ppt"))[0].startsWith("Order process|admin|"));
		// the zipped exports were taken out of the repository
		assertEquals(0, get("/rest/v1/exportedzip/" + pdf.json().get("zipUUID") + "?spaceId=" + space).body.length);
	}

	@Test
	public void modelerXmlNamesTheProcessAndItsActivities() throws Exception {
		String space = createSpace();
		String doc = createActivities(space);
		Reply reply = get("/rest/v1/document/" + doc + "?spaceId=" + space + "&actionType=export");
		String xml = reply.text();
		// The process name and the activity names are checked as they appear in the exported XML
		// text, without parsing it.
		assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<wbim:process name=\"LeaderPR##Billing\">"));
		assertTrue(xml, xml.contains("<wbim:description>Bills customers</wbim:description>"));
		assertTrue(xml, xml.contains("\"Write invoice\"") && xml.contains("\"Send invoice\"") && xml.contains("\"Book payment\""));
	}

	@Test
	public void unknownDocumentsAndWrongRequestsGetTheErrorReply() throws Exception {
		String space = createSpace();
		String missing = "nodoc-" + System.nanoTime();
		String notExist = "The document " + missing + " does not exist.";
		// Unlike the V1 document views, the exports answer an unknown document with status 500.
		assertError(get("/rest/v1/document/" + missing + "?spaceId=" + space + "&actionType=exportToPPT"), 500, notExist);
		assertError(get("/rest/v1/document/" + missing + "?spaceId=" + space + "&actionType=export"), 500, notExist);
		assertError(send("POST", "/rest/v2/documents/PowerPoint?spaceId=" + space, json("{\"actionType\":\"generate\",\"docId\":\""
				+ missing + "\",\"style\":\"report\",\"downloadFileName\":\"x.pptx\",\"imageInfo\":{}}")), 500, notExist);
		// The PDF endpoint accepts only known action types, and the PowerPoint endpoint needs
		// actionType in its body; both failures give 500.
		assertError(send("POST", "/rest/v2/documents/PDF?spaceId=" + space, json("{\"actionType\":\"print\"}")), 500,
				"Invalid action type for PDF export!!");
		assertError(send("POST", "/rest/v2/documents/PowerPoint?spaceId=" + space, json("{\"docId\":\"x\"}")), 500,
				"JSONObject Missing actionType");
		String form = "form-" + System.nanoTime();
		// A form document has no nodes or relationships and exists only to show that exportToPPT
		// rejects its type with 400.
		create(space, document(form, "Form", "formDocType", null, new String[0][], new String[0][]));
		assertError(get("/rest/v1/document/" + form + "?spaceId=" + space + "&actionType=exportToPPT"), 400,
				"Unsupported Document Type: formDocType");
	}

	// ------------------------------------------------------------------------------ helpers

	/** Creates a space with a unique id and returns the id. */
	static String createSpace() throws Exception {
		// The id starts with "sp-" and ends with System.nanoTime, so spaces made by tests in one
		// run do not collide.
		String space = "sp-" + System.nanoTime();
		Reply reply = send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + space + "\",\"name\":\"" + space
				+ "\",\"desc\":\"exports\",\"owner\":\"admin\"}}"));
		assertEquals(reply.toString(), 201L, reply.json().get("Status Code"));
		return space;
	}

	/** Creates a document from its indexed JSON. */
	static void create(String space, String document) throws Exception {
		// A created document is expected to give 201; any other reply fails with the reply text as
		// the message.
		Reply reply = send("POST", "/rest/v1/document?spaceId=" + space, json(document));
		assertEquals(reply.toString(), 201L, reply.json().get("Status Code"));
	}

	/**
	 * The indexed JSON of a document, as the editor sends it: nodes are {id, name, type,
	 * description}, relationships {id, type, source node, target node, "1" for containment}, and
	 * each node lists the relationships it is the source and the target of.
	 */
	static String document(String id, String name, String type, String desc, String[][] nodes, String[][] relationships) {
		// n[0] is the node id, n[1] its name, n[2] its type and n[3] its description; a null name
		// or description leaves that key out.
		JSONObject nodesJSON = new JSONObject();
		for (String[] n : nodes) {
			JSONObject node = new JSONObject();
			put(node, "name", n[1]);
			node.put("type", n[2]);
			put(node, "desc", n[3]);
			// asSource and asTarget start empty and are filled by the relationship loop below.
			node.put("asSource", new JSONArray());
			node.put("asTarget", new JSONArray());
			nodesJSON.put(n[0], node);
		}
		JSONObject relationshipsJSON = new JSONObject();
		// r[0] is the id, r[1] the type, r[2] the source node id, r[3] the target node id and r[4]
		// the containment flag or null.
		for (String[] r : relationships) {
			JSONObject relationship = new JSONObject();
			relationship.put("type", r[1]);
			relationship.put("source", r[2]);
			relationship.put("target", r[3]);
			relationship.put("sourceType", "node");
			relationship.put("targetType", "node");
			// isContainment is only sent when given; relationships that are not containment, such
			// as the sequence flow references, carry no such key.
			put(relationship, "isContainment", r[4]);
			// Each relationship's source and target must be among the nodes, because their
			// asSource and asTarget arrays are looked up without a null check.
			relationshipsJSON.put(r[0], relationship);
			((JSONArray) ((JSONObject) nodesJSON.get(r[2])).get("asSource")).add(r[0]);
			((JSONArray) ((JSONObject) nodesJSON.get(r[3])).get("asTarget")).add(r[0]);
		}
		JSONObject doc = new JSONObject();
		doc.put("name", name);
		doc.put("type", type);
		put(doc, "desc", desc);
		doc.put("nodes", nodesJSON);
		doc.put("relationships", relationshipsJSON);
		JSONObject payload = new JSONObject();
		// The document is keyed by its own id, the same shape that DocumentTestBase builds by
		// hand.
		payload.put(id, doc);
		return payload.toString();
	}

	/**
	 * Leaves the key out entirely instead of storing a null value.
	 */
	private static void put(JSONObject json, String key, String value) {
		if (value != null) {
			json.put(key, value);
		}
	}

	/**
	 * Creates the process "Order process": definitions, the process, a start event, two tasks
	 * linked by a sequence flow and an end event. Node ids start with the document id.
	 */
	static String createProcess(String space) throws Exception {
		// Containment runs from the definitions to the process and from the process to each flow
		// element. The two sequence flow references are not containment, and they wire the flow
		// from "Check order" to "Ship order".
		String d = "order-" + System.nanoTime();
		String p = d + "-process";
		create(space, document(d, "Order process", "processDocType", "Handles orders", new String[][] {
				{ d + "-defs", null, "BPMN_DEFINITIONS", null }, { p, "Order process", "BPMN_PROCESS", null },
				{ d + "-start", "Order received", "BPMN_START_EVENT", null }, { d + "-check", "Check order", "BPMN_TASK", "Check stock" },
				{ d + "-ship", "Ship order", "BPMN_TASK", null }, { d + "-end", "Order done", "BPMN_END_EVENT", null },
				{ d + "-flow", null, "BPMN_SEQUENCE_FLOW", null } }, new String[][] {
				{ d + "-r0", "CON_DEFINITIONS_ROOT_ELEMENTS", d + "-defs", p, "1" },
				{ d + "-r1", "CON_PROCESS_FLOW_ELEMENTS", p, d + "-start", "1" },
				{ d + "-r2", "CON_PROCESS_FLOW_ELEMENTS", p, d + "-check", "1" },
				{ d + "-r3", "CON_PROCESS_FLOW_ELEMENTS", p, d + "-ship", "1" },
				{ d + "-r4", "CON_PROCESS_FLOW_ELEMENTS", p, d + "-end", "1" },
				{ d + "-r5", "CON_PROCESS_FLOW_ELEMENTS", p, d + "-flow", "1" },
				{ d + "-r6", "SEQUENCE_FLOW_SOURCE_REF", d + "-flow", d + "-check", null },
				{ d + "-r7", "SEQUENCE_FLOW_TARGET_REF", d + "-flow", d + "-ship", null } }));
		return d;
	}

	/** Creates the strategy "Growth plan": a goal with a measure followed by an action below it. */
	static String createStrategy(String space) throws Exception {
		String d = "growth-" + System.nanoTime();
		// The goal contains both the measure and the action; PRECEDES puts the measure before the
		// action.
		create(space, document(d, "Growth plan", "strategyDocType", "Plan to grow", new String[][] {
				{ d + "-goal", "Grow revenue", "strategyNodeGoal", "More sales" },
				{ d + "-measure", "Revenue up ten percent", "strategyNodeMeasure", null },
				{ d + "-action", "Open web shop", "strategyNodeAction", "Sell online" } }, new String[][] {
				{ d + "-r1", "CHILD", d + "-goal", d + "-measure", "1" }, { d + "-r2", "CHILD", d + "-goal", d + "-action", "1" },
				{ d + "-r3", "PRECEDES", d + "-measure", d + "-action", null } }));
		return d;
	}

	/** Creates the process "Billing" of the model before BPMN: activities linked by control flows. */
	static String createActivities(String space) throws Exception {
		String d = "bill-" + System.nanoTime();
		// Plain ACTIVITY nodes linked by CONTROL_FLOW, in the order write, send, book; no
		// containment relationships.
		create(space, document(d, "Billing", "processDocType", "Bills customers", new String[][] {
				{ d + "-write", "Write invoice", "ACTIVITY", null }, { d + "-send", "Send invoice", "ACTIVITY", null },
				{ d + "-book", "Book payment", "ACTIVITY", null } }, new String[][] {
				{ d + "-r1", "CONTROL_FLOW", d + "-write", d + "-send", null }, { d + "-r2", "CONTROL_FLOW", d + "-send", d + "-book", null } }));
		return d;
	}

	/** The image information of one diagram group of one image, as the client sends it. */
	static String imageInfo(String parentId) throws Exception {
		// g and i are the key prefixes of group 0 and of its image 0. The image is 40 by 30, the
		// same size as png() draws, and it is used for both the diagram and the overview.
		String g = "\"diagramGroup_0_", i = "\"diagramGroup_0_image_0_";
		return "\"imageInfo\":{\"diagramGroup_count\":1," + g + "parentId\":\"" + parentId + "\"," + g + "rowCount\":1," + g
				+ "columnCount\":1," + g + "imageCount\":1," + g + "parentExpanded\":false," + i + "rowIndex\":0," + i + "columnIndex\":0,"
				+ i + "width\":40," + i + "height\":30," + i + "data\":\"" + png() + "\"," + i + "overviewData\":\"" + png() + "\"," + i
				+ "overviewWidth\":40," + i + "overviewHeight\":30," + i + "isEmpty\":false," + i + "connectorCount\":0,"
				+ "\"diagramInfo_pageWidth\":297,\"diagramInfo_pageHeight\":210}";
	}

	/** A small PNG image, base64 encoded. */
	static String png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new TYPE_INT_RGB image is all zero pixels, so the PNG bytes are the same for every
		// call.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	static byte[] formBody(Map<String, String> fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			// Only the values are URL-encoded; the keys are written as they are, so they must
			// already be safe in a form body.
			body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		return body.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The text of each slide of a .ppt file, its text runs joined by "|". */
	static String[] pptSlides(byte[] ppt) throws Exception {
		// HSLF reads the old binary .ppt format only; .pptx bytes go through pptxSlides instead.
		Slide[] slides = new SlideShow(new ByteArrayInputStream(ppt)).getSlides();
		String[] texts = new String[slides.length];
		for (int s = 0; s < slides.length; s++) {
			StringBuilder text = new StringBuilder();
			for (TextRun run : slides[s].getTextRuns()) {
				// Runs of whitespace, including line breaks inside a run, collapse to one space,
				// so a slide can be checked with startsWith and contains on a single line.
				text.append(text.length() == 0 ? "" : "|").append(run.getText().replaceAll("\\s+", " "));
			}
			texts[s] = text.toString();
		}
		return texts;
	}

	/**
	 * The text of each slide of a .pptx file in slide order, its a:t elements joined by "|". The
	 * package is read part by part: XMLSlideShow of this POI version skips a slide that another
	 * slide links to.
	 */
	static String[] pptxSlides(byte[] pptx) throws Exception {
		OPCPackage pkg = OPCPackage.open(new ByteArrayInputStream(pptx));
		List<String> texts = new ArrayList<String>();
		// Slides are read as slide1.xml, slide2.xml and so on until a number is missing, so the
		// numbering must run without gaps from 1.
		for (int n = 1;; n++) {
			List<PackagePart> parts = pkg.getPartsByName(Pattern.compile("/ppt/slides/slide" + n + "\\.xml"));
			if (parts.isEmpty()) {
				break;
			}
			String xml = new String(parts.get(0).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			StringBuilder text = new StringBuilder();
			// The text of each a:t element is taken as it stands in the XML, so entity escapes are
			// not turned back into characters.
			Matcher m = Pattern.compile("<a:t>([^<]*)</a:t>").matcher(xml);
			while (m.find()) {
				text.append(text.length() == 0 ? "" : "|").append(m.group(1));
			}
			texts.add(text.toString());
		}
		return texts.toArray(new String[0]);
	}

	static Map<String, byte[]> unzip(byte[] zip) throws Exception {
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		// readAllBytes stops at the end of the current entry; if two entries share a name, the
		// later one replaces the earlier in the map.
		for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
			entries.put(entry.getName(), in.readAllBytes());
		}
		return entries;
	}

	static void assertError(Reply reply, long status, String message) throws Exception {
		// The reply text is attached to both assertions, so a failure shows the whole reply rather
		// than only the mismatched field.
		assertEquals(reply.toString(), status, reply.json().get("Status Code"));
		assertEquals(reply.toString(), message, reply.json().get("Error"));
	}
}
