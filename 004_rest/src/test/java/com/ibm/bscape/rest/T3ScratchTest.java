package com.ibm.bscape.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONObject;

public class T3ScratchTest extends RestTestBase {

	@Test
	public void probe() throws Exception {
		String space = newSpace();
		byte[] zip = zip("order.bpmn", resource("order.bpmn"));
		Reply check = upload("/rest/v2/documents/BPMN20?actionType=check&spaceId=" + space, "order.zip", zip);
		System.out.println("CHECK " + check);
		JSONObject pay = check.json();
		String nid = (String) ((JSONObject) ((com.ibm.json.java.JSONArray) pay.get("newDocuments")).get(0)).get("id");
		Reply two = send("POST", "/rest/v2/documents/BPMN20?spaceId=" + space + "&zipUUID=" + pay.get("zipUUID"), json("{\"properties\":{\"docIds\":[\"" + nid + "\"]}}"));
		System.out.println("TWOSTEP " + two);
		System.out.println("TWODOCS " + get("/rest/v1/documents?spaceId=" + space + "&firstRow=1&lastRow=50"));
		space = newSpace();
		Reply imp = upload("/rest/v2/documents/BPMN20?spaceId=" + space, "order.zip", zip);
		System.out.println("IMPORT " + imp);
		System.out.println("DOCS " + get("/rest/v1/documents?spaceId=" + space + "&firstRow=1&lastRow=50"));
		String doc = (String) ((JSONObject) ((com.ibm.json.java.JSONArray) imp.json().get("documents")).get(0)).get("id");
		System.out.println("CONTENT " + get("/rest/v1/document/" + doc + "/content?spaceId=" + space));
		Reply ex1 = get("/rest/v2/document/" + doc + "/BPMN20?spaceId=" + space);
		System.out.println("EXPORT1 " + ex1.contentType + unzip(ex1.body));
		System.out.println("EXPORT2 " + get("/rest/v2/documents/BPMN20?spaceId=" + space + "&isForm=true&docIds=" + doc));
		System.out.println("XML " + send("GET", "/rest/v2/document/" + doc + "/content?spaceId=" + space, "text/xml", null));
		System.out.println("XML2 " + get("/rest/v2/document/" + doc + "/content?spaceId=" + space + "&contentType=xml"));
		Reply dx = get("/rest/v2/document/" + doc + "/domainContent?spaceId=" + space);
		System.out.println("DOMEXP1 " + dx.contentType + unzip(dx.body));
		Reply fx = get("/rest/v2/document/" + doc + "/domainContent?bpmnVersion=bpmnFinal&spaceId=" + space);
		System.out.println("FINEXP " + fx.contentType + unzip(fx.body));
		System.out.println("FINIMP " + upload("/rest/v2/documents/domainContent?cloneDocuments=true&spaceId=" + newSpace(), "fin.zip", fx.body));
		Reply reimp = upload("/rest/v2/documents/domainContent?cloneDocuments=true&spaceId=" + space, "dom.zip", dx.body);
		System.out.println("DOMIMP " + reimp);
		Reply reimpB = upload("/rest/v2/documents/BPMN20?cloneDocuments=true&spaceId=" + newSpace(), "b.zip", ex1.body);
		System.out.println("BPMNREIMP " + reimpB);
		System.out.println("BAD1 " + upload("/rest/v2/documents/BPMN20?actionType=check&spaceId=" + space, "x.bpmn", "<definitions".getBytes()));
		System.out.println("BAD2 " + upload("/rest/v2/documents/BPMN20?actionType=check&spaceId=" + space, "x.zip", zip("x.bpmn", "<definitions".getBytes())));
		System.out.println("BAD3 " + upload("/rest/v2/documents/BPMN20?spaceId=" + space, "x.zip", zip("x.bpmn", "<definitions".getBytes())));
		System.out.println("BAD4 " + upload("/rest/v2/documents/domainContent?actionType=check&spaceId=" + space, "x.zip", zip("x.bpmn", "<definitions".getBytes())));
		System.out.println("DOMEXP2 " + get("/rest/v2/documents/domainContent?spaceId=" + space + "&isForm=true&docIds=" + doc));
	}

	@Test
	public void xml() throws Exception {
		String space = newSpace();
		String u = "DOC-x" + System.nanoTime();
		String xml = "<Document xmlns=\"http://www.ibm.com/bscape/xml/objects\"><UUID>" + u + "</UUID><Type>processDocType</Type><Name>Hiring</Name>"
				+ "<Node><UUID>" + u + "-a</UUID><Type>activity</Type><Name>Interview</Name><AsSource>" + u + "-r1</AsSource></Node>"
				+ "<Node><UUID>" + u + "-b</UUID><Type>activity</Type><Name>Offer</Name><AsSource>" + u + "-r2</AsSource><AsTarget>" + u + "-r1</AsTarget></Node>"
				+ "<Node><UUID>" + u + "-c</UUID><Type>activity</Type><Name>Onboard</Name><AsTarget>" + u + "-r2</AsTarget></Node>"
				+ "<Relationship><UUID>" + u + "-r1</UUID><Type>CHILD</Type><Source>" + u + "-a</Source><SourceType>node</SourceType><Target>" + u + "-b</Target><TargetType>node</TargetType></Relationship>"
				+ "<Relationship><UUID>" + u + "-r2</UUID><Type>CHILD</Type><Source>" + u + "-b</Source><SourceType>node</SourceType><Target>" + u + "-c</Target><TargetType>node</TargetType></Relationship>"
				+ "</Document>";
		Reply imp = send("POST", "/rest/v2/documents?contentType=xml&spaceId=" + space, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
		System.out.println("XIMP " + imp + " " + imp.contentType);
		System.out.println("XDOCS " + get("/rest/v1/documents?spaceId=" + space + "&firstRow=1&lastRow=50"));
		System.out.println("XGET " + get("/rest/v2/document/" + u + "/content?contentType=xml&spaceId=" + space));
		System.out.println("XBAD " + send("POST", "/rest/v2/documents?contentType=xml&spaceId=" + space, "text/xml", "<Document".getBytes()));
		System.out.println("XGET404 " + get("/rest/v2/document/nothing/content?contentType=xml&spaceId=" + space));
		System.out.println("XNOSPACE " + get("/rest/v2/document/" + u + "/content?contentType=xml"));
	}

	@Test
	public void errs() throws Exception {
		String space = newSpace();
		System.out.println("E1 " + get("/rest/v2/document/DOC-nothing/BPMN20?spaceId=" + space));
		System.out.println("E2 " + upload("/rest/v2/documents/BPMN20/x?spaceId=" + space, "x.zip", zip("x.bpmn", resource("order.bpmn"))));
		System.out.println("E3 " + get("/rest/v2/document/DOC-nothing/domainContent?spaceId=" + space));
		System.out.println("E4 " + upload("/rest/v2/documents?actionType=importCheck&spaceId=" + space, "order.zip", zip("order.bpmn", resource("order.bpmn"))));
		System.out.println("E5 " + upload("/rest/v2/documents?actionType=importCheck&spaceId=" + space, "order.bpmn", resource("order.bpmn")));
		System.out.println("E6 " + upload("/rest/v2/documents/BPMN20?actionType=check", "order.zip", zip("order.bpmn", resource("order.bpmn"))));
		System.out.println("E7 " + upload("/rest/v2/documents/domainContent?actionType=check&spaceId=" + space, "order.zip", zip("order.bpmn", resource("order.bpmn"))));
		System.out.println("E8 " + get("/rest/v2/documents/BPMN20?spaceId=" + space));
	}

	static String newSpace() throws IOException {
		String space = "sp-" + System.nanoTime();
		send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + space + "\",\"name\":\"" + space + "\",\"desc\":\"d\",\"owner\":\"admin\"}}"));
		return space;
	}

	static byte[] resource(String name) throws IOException {
		try (InputStream in = T3ScratchTest.class.getResourceAsStream("/bpmn/" + name)) {
			return in.readAllBytes();
		}
	}

	static byte[] zip(String name, byte[] content) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			out.putNextEntry(new ZipEntry(name));
			out.write(content);
			out.closeEntry();
		}
		return bytes.toByteArray();
	}

	static String unzip(byte[] b) throws IOException {
		StringBuilder sb = new StringBuilder();
		try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(b))) {
			ZipEntry e;
			while ((e = in.getNextEntry()) != null) {
				sb.append("\n--- ").append(e.getName()).append("\n").append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return sb.toString();
	}

	static Reply upload(String path, String fileName, byte[] content) throws IOException {
		String boundary = "----t3" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return send("POST", path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}
}
