package com.ibm.bscape.rest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.poi.hslf.usermodel.SlideShow;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONObject;

public class T5ProbeTest extends RestTestBase {

	static String png() throws Exception {
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	static String rel(String id, String type, String s, String t, boolean c) {
		return "\"" + id + "\":{\"type\":\"" + type + "\",\"source\":\"" + s + "\",\"target\":\"" + t + "\",\"sourceType\":\"node\",\"targetType\":\"node\"" + (c ? ",\"isContainment\":\"1\"" : "") + "}";
	}

	static void dumpPpt(byte[] b) throws Exception {
		SlideShow show = new SlideShow(new ByteArrayInputStream(b));
		for (org.apache.poi.hslf.model.Slide s : show.getSlides()) {
			StringBuilder sb = new StringBuilder();
			for (org.apache.poi.hslf.model.TextRun r : s.getTextRuns()) sb.append(r.getText().replace('\r', '/')).append(" | ");
			System.out.println("SLIDE " + s.getSlideNumber() + " :: " + sb);
		}
	}

	static byte[] multipart(String boundary, String name, byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	@Test
	public void probe() throws Exception {
		String space = "sp-" + System.nanoTime();
		System.out.println("SPACE " + send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + space + "\",\"name\":\"" + space + "\",\"desc\":\"d\",\"owner\":\"admin\"}}")));
		String doc = "doc" + System.nanoTime();
		String body = "{\"" + doc + "\":{\"name\":\"Order process\",\"type\":\"processDocType\",\"desc\":\"Handles orders\",\"nodes\":{"
			+ "\"p1\":{\"name\":\"Order process\",\"type\":\"BPMN_PROCESS\"},"
			+ "\"s1\":{\"name\":\"Order received\",\"type\":\"BPMN_START_EVENT\"},"
			+ "\"t1\":{\"name\":\"Check order\",\"type\":\"BPMN_TASK\",\"desc\":\"Check stock\"},"
			+ "\"t2\":{\"name\":\"Ship order\",\"type\":\"BPMN_TASK\"},"
			+ "\"e1\":{\"name\":\"Order done\",\"type\":\"BPMN_END_EVENT\"},"
			+ "\"f1\":{\"type\":\"BPMN_SEQUENCE_FLOW\"}"
			+ "},\"relationships\":{"
			+ rel("r1", "CON_PROCESS_FLOW_ELEMENTS", "p1", "s1", true) + ","
			+ rel("r2", "CON_PROCESS_FLOW_ELEMENTS", "p1", "t1", true) + ","
			+ rel("r3", "CON_PROCESS_FLOW_ELEMENTS", "p1", "t2", true) + ","
			+ rel("r4", "CON_PROCESS_FLOW_ELEMENTS", "p1", "e1", true) + ","
			+ rel("r5", "CON_PROCESS_FLOW_ELEMENTS", "p1", "f1", true) + ","
			+ rel("r6", "SEQUENCE_FLOW_SOURCE_REF", "f1", "t1", false) + ","
			+ rel("r7", "SEQUENCE_FLOW_TARGET_REF", "f1", "t2", false)
			+ "}}}";
		System.out.println("DOC " + send("POST", "/rest/v1/document?spaceId=" + space, json(body)));
		String strat = "str" + System.nanoTime();
		body = "{\"" + strat + "\":{\"name\":\"Growth plan\",\"type\":\"strategyDocType\",\"desc\":\"Plan to grow\",\"nodes\":{"
			+ "\"g1\":{\"name\":\"Grow revenue\",\"type\":\"strategyNodeGoal\",\"desc\":\"More sales\"},"
			+ "\"m1\":{\"name\":\"Revenue up ten percent\",\"type\":\"strategyNodeMeasure\"},"
			+ "\"a1\":{\"name\":\"Open web shop\",\"type\":\"strategyNodeAction\",\"desc\":\"Sell online\"}"
			+ "},\"relationships\":{"
			+ rel("c1", "CHILD", "g1", "m1", true) + "," + rel("c2", "CHILD", "g1", "a1", true)
			+ "}}}";
		System.out.println("STRAT " + send("POST", "/rest/v1/document?spaceId=" + space, json(body)));
		String act = "act" + System.nanoTime();
		body = "{\"" + act + "\":{\"name\":\"Billing\",\"type\":\"processDocType\",\"nodes\":{"
			+ "\"x1\":{\"name\":\"Write invoice\",\"type\":\"ACTIVITY\"},"
			+ "\"x2\":{\"name\":\"Send invoice\",\"type\":\"ACTIVITY\"},"
			+ "\"x3\":{\"name\":\"Book payment\",\"type\":\"ACTIVITY\"}"
			+ "},\"relationships\":{"
			+ rel("k1", "CONTROL_FLOW", "x1", "x2", false) + "," + rel("k2", "CONTROL_FLOW", "x2", "x3", false)
			+ "}}}";
		System.out.println("ACT " + send("POST", "/rest/v1/document?spaceId=" + space, json(body)));

		String img = URLEncoder.encode(png(), "UTF-8");
		Reply ppt = get("/rest/v1/document/" + doc + "?spaceId=" + space + "&actionType=exportToPPT&diagramGroup_count=1&diagramGroup_0_parentId=p1&diagramGroup_0_rowCount=1&diagramGroup_0_columnCount=1&diagramGroup_0_imageCount=1&diagramGroup_0_image_0_data=" + img + "&diagramGroup_0_image_0_overviewData=" + img + "&diagramGroup_0_image_0_width=40&diagramGroup_0_image_0_height=30");
		System.out.println("PPT " + ppt.status + " " + ppt.contentType + " " + ppt.body.length);
		dumpPpt(ppt.body);
		Reply sppt = get("/rest/v1/document/" + strat + "?spaceId=" + space + "&actionType=exportToPPT&diagramInfo_counter=2&diagramInfo_0_imageData=" + img + "&diagramInfo_0_parentNodeId=g1&diagramInfo_1_imageData=" + img + "&diagramInfo_1_parentNodeId=g1&diagramInfo_0_width=40&diagramInfo_0_height=30&diagramInfo_1_width=40&diagramInfo_1_height=30");
		System.out.println("SPPT " + sppt.status + " " + sppt.contentType + " " + sppt.body.length);
		dumpPpt(sppt.body);
		Reply xml = get("/rest/v1/document/" + act + "?spaceId=" + space + "&actionType=export");
		System.out.println("XML " + xml.text());

		String p = png();
		String info = "\"imageInfo\":{\"diagramGroup_count\":1,\"diagramGroup_0_parentId\":\"p1\",\"diagramGroup_0_rowCount\":1,\"diagramGroup_0_columnCount\":1,\"diagramGroup_0_imageCount\":1,\"diagramGroup_0_parentExpanded\":false,"
			+ "\"diagramGroup_0_image_0_rowIndex\":0,\"diagramGroup_0_image_0_columnIndex\":0,\"diagramGroup_0_image_0_width\":40,\"diagramGroup_0_image_0_height\":30,\"diagramGroup_0_image_0_data\":\"" + p + "\",\"diagramGroup_0_image_0_overviewData\":\"" + p + "\",\"diagramGroup_0_image_0_overviewWidth\":40,\"diagramGroup_0_image_0_overviewHeight\":30,"
			+ "\"diagramGroup_0_image_0_isEmpty\":false,\"diagramGroup_0_image_0_connectorCount\":0,"
			+ "\"diagramInfo_pageWidth\":297,\"diagramInfo_pageHeight\":210}";
		Reply pptx = send("POST", "/rest/v2/documents/PowerPoint?spaceId=" + space, json("{\"actionType\":\"generate\",\"docId\":\"" + doc + "\",\"style\":\"report\",\"downloadFileName\":\"Order.pptx\"," + info + "}"));
		System.out.println("PPTX " + pptx);
		String pptxId = null;
		if (pptx.text().contains("zipUUID")) {
			pptxId = (String) pptx.json().get("zipUUID");
			Reply z = get("/rest/v1/exportedzip/" + pptxId + "?spaceId=" + space);
			System.out.println("ZIP " + z.status + " " + z.contentType + " " + z.body.length);
			XMLSlideShow x = new XMLSlideShow(new ByteArrayInputStream(z.body));
			for (XSLFSlide s : x.getSlides()) {
				StringBuilder sb = new StringBuilder();
				for (org.apache.poi.xslf.usermodel.XSLFShape sh : s.getShapes()) if (sh instanceof org.apache.poi.xslf.usermodel.XSLFTextShape) sb.append(((org.apache.poi.xslf.usermodel.XSLFTextShape) sh).getText().replace('\n', '/')).append(" | ");
				System.out.println("XSLIDE " + s.getTitle() + " :: " + sb);
			}
			Reply z2 = get("/rest/v1/exportedzip/" + pptxId + "?spaceId=" + space);
			System.out.println("ZIP2 " + z2.status + " " + z2.contentType + " " + z2.body.length + " " + z2.text());
		}
		Reply pdfr = send("POST", "/rest/v2/documents/PDF?spaceId=" + space, json("{\"actionType\":\"generate\",\"downloadFileName\":\"Order.zip\"," + info + "}"));
		System.out.println("PDF " + pdfr);
		String pdfId = (String) pdfr.json().get("zipUUID");
		Reply pptx2 = send("POST", "/rest/v2/documents/PowerPoint?spaceId=" + space, json("{\"actionType\":\"generate\",\"docId\":\"" + doc + "\",\"style\":\"report\",\"downloadFileName\":\"Order.pptx\"," + info + "}"));
		String pptxId2 = (String) pptx2.json().get("zipUUID");
		Reply zz = send("POST", "/rest/v2/documents/PDF?spaceId=" + space, json("{\"actionType\":\"zip\",\"downloadFileName\":\"All.zip\",\"zipFileInfos\":[{\"zipUUID\":\"" + pdfId + "\",\"downloadFileName\":\"Order.pdf\"},{\"zipUUID\":\"" + pptxId2 + "\",\"downloadFileName\":\"Order.pptx\"}]}"));
		System.out.println("ZIPALL " + zz);
		Reply all = get("/rest/v1/exportedzip/" + zz.json().get("zipUUID") + "?spaceId=" + space);
		ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(all.body));
		for (ZipEntry e; (e = zin.getNextEntry()) != null;) {
			byte[] b = zin.readAllBytes();
			System.out.println("ENTRY " + e.getName() + " " + b.length + " " + new String(b, 0, 8, StandardCharsets.ISO_8859_1));
			if (e.getName().endsWith(".pdf")) System.out.println("PDFTEXT " + new String(b, StandardCharsets.ISO_8859_1).contains("Order"));
		}

		Reply icd = get("/rest/v2/documents/ICD?spaceId=" + space + "&isForm=true&docIds=" + doc + "&docIds=" + strat + "&docIds=" + act);
		System.out.println("ICD " + icd.status + " " + icd.contentType + " " + icd.body.length + " " + (icd.body.length < 1000 ? icd.text() : ""));
		String space2 = "sp2-" + System.nanoTime();
		System.out.println("SPACE2 " + send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + space2 + "\",\"name\":\"" + space2 + "\",\"desc\":\"d\",\"owner\":\"admin\"}}")));
		Reply check = send("POST", "/rest/v2/documents/ICD?spaceId=" + space2 + "&actionType=check", "multipart/form-data; boundary=XyZ", multipart("XyZ", "export.zip", icd.body));
		System.out.println("CHECK " + check);
		Object zipId = check.json().get("zipUUID");
		if (zipId == null && check.json().get("payload") != null) zipId = ((JSONObject) check.json().get("payload")).get("zipUUID");
		Reply imp = send("POST", "/rest/v2/documents/ICD?spaceId=" + space2 + "&zipUUID=" + zipId, json("{\"properties\":{\"docIds\":[\"" + doc + "\",\"" + strat + "\",\"" + act + "\"]}}"));
		System.out.println("IMPORT " + imp);
		System.out.println("LIST2 " + get("/rest/v1/documents?spaceId=" + space2));
		System.out.println("LIST1 " + get("/rest/v1/documents?spaceId=" + space));

		// single icd of the old-model process -> Migrate62
		ZipInputStream zi = new ZipInputStream(new ByteArrayInputStream(icd.body));
		byte[] actIcd = null;
		for (ZipEntry e; (e = zi.getNextEntry()) != null;) {
			System.out.println("ICDENTRY " + e.getName());
			if (e.getName().equals(act + ".icd")) actIcd = zi.readAllBytes();
		}
		String space3 = "sp3-" + System.nanoTime();
		send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + space3 + "\",\"name\":\"" + space3 + "\",\"desc\":\"d\",\"owner\":\"admin\"}}"));
		Reply check3 = send("POST", "/rest/v2/documents/ICD?spaceId=" + space3 + "&actionType=check", "multipart/form-data; boundary=XyZ", multipart("XyZ", act + ".icd", actIcd));
		System.out.println("CHECK3 " + check3);
		Object zip3 = ((JSONObject) check3.json()).get("zipUUID");
		Reply imp3 = send("POST", "/rest/v2/documents/ICD?spaceId=" + space3 + "&zipUUID=" + zip3, json("{\"properties\":{\"docIds\":[\"" + act + "\"]}}"));
		System.out.println("IMPORT3 " + imp3);
		System.out.println("LIST3 " + get("/rest/v1/documents?spaceId=" + space3));
		System.out.println("CONTENT3 " + get("/rest/v1/document/" + act + "/content?spaceId=" + space3));
	}
}
