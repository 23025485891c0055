package com.ibm.bscape.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONObject;

public class VisioImportTest extends RestTestBase {

	@Test
	public void probe() throws Exception {
		String space = newSpace();
		Reply check = upload("/rest/v2/documents?actionType=importCheck&spaceId=" + space, "order.vdx", resource("order.vdx"));
		System.out.println("CHECK " + check);
		JSONObject payload = check.json();
		String zip = (String) payload.get("zipUUID");
		JSONObject sel = new JSONObject();
		sel.put("visioPagesData", payload.get("visioPagesData"));
		sel.put("visioShapesData", payload.get("visioShapesData"));
		for (Object o : (java.util.List) sel.get("visioShapesData")) {
			JSONObject shape = (JSONObject) o;
			if ("Task".equals(shape.get("sourceType"))) { shape.put("targetType", "CompassType_SubProcess"); shape.put("sourceType", "task"); }
		}
		System.out.println("RECHECK " + send("POST", "/rest/v2/documents?actionType=importCheck&actionCategory=visioMappingUpdate&spaceId=" + space + "&zipUUID=" + zip, sel));
		Reply imp = send("POST", "/rest/v2/documents/domainContent?actionType=visioImport&spaceId=" + space + "&zipUUID=" + zip, sel);
		System.out.println("IMPORT " + imp);
		String doc = (String) ((JSONObject) ((com.ibm.json.java.JSONArray) imp.json().get("documents")).get(0)).get("id");
		System.out.println("DOCV1 " + get("/rest/v1/document/" + doc + "/content?spaceId=" + space));
		System.out.println("DOCS " + get("/rest/v1/documents?spaceId=" + space));
		Object icon = ((JSONObject) ((com.ibm.json.java.JSONArray) payload.get("visioShapesData")).get(0)).get("visioShapeIcon");
		Reply ic = get("/rest/v1/visioIcon/" + icon);
		System.out.println("ICON " + ic.contentType + " " + java.util.Arrays.toString(ic.body));
		System.out.println("ICON404 " + get("/rest/v1/visioIcon/nothing"));
		JSONObject content = (JSONObject) get("/rest/v1/document/" + doc + "/content?spaceId=" + space).json().get(doc);
		String att = (String) ((JSONObject) content.get("attachments")).keySet().iterator().next();
		Reply mp = get("/rest/v1/space/" + space + "/visiomapping/" + att);
		System.out.println("MAP " + mp.contentType + " " + mp.text().length());
		System.out.println("BAD " + upload("/rest/v2/documents?actionType=importCheck&spaceId=" + space, "bad.vdx", "not xml".getBytes()));
		System.out.println("BADIMP " + send("POST", "/rest/v2/documents/domainContent?actionType=visioImport&spaceId=" + space + "&zipUUID=nothing", sel));
		System.out.println("MAP404 " + get("/rest/v1/space/" + space + "/visiomapping/nothing"));
	}

	private static String newSpace() throws IOException {
		String space = "sp-" + System.nanoTime();
		send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + space + "\",\"name\":\"" + space + "\"}}"));
		return space;
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = VisioImportTest.class.getResourceAsStream("/visio/" + name)) {
			return in.readAllBytes();
		}
	}

	/** Posts one file as a multipart form upload. */
	private static Reply upload(String path, String fileName, byte[] content) throws IOException {
		String boundary = "----visio" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return send("POST", path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}
}
