package com.ibm.bscape.rest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;

public class T2ScratchTest extends RestTestBase {

	static void p(String what, Object r) {
		String t = r.toString();
		System.out.println("=== " + what + ": " + (t.length() > 700 ? t.substring(0, 700) : t));
	}

	static Object override(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/BusinessLeader" + path).openConnection();
		c.setRequestMethod("POST");
		c.setRequestProperty("X-HTTP-Method-Override", method);
		c.setRequestProperty("Content-Type", "application/json");
		c.setDoOutput(true);
		OutputStream o = c.getOutputStream();
		o.write(body.getBytes(StandardCharsets.UTF_8));
		o.close();
		return read(c);
	}

	static Object read(HttpURLConnection c) throws Exception {
		int st = c.getResponseCode();
		InputStream in = st < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if (in != null) in.transferTo(b);
		final byte[] bytes = b.toByteArray();
		System.out.println("    content-type " + c.getContentType() + " disp " + c.getHeaderField("Content-Disposition"));
		return st + " " + new String(bytes, StandardCharsets.UTF_8);
	}

	static Object upload(String path, String key, String fileName, byte[] data) throws Exception {
		String boundary = "----b" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/BusinessLeader" + path).openConnection();
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		c.setDoOutput(true);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachmentKey\"\r\n\r\n" + key + "\r\n").getBytes(StandardCharsets.UTF_8));
		b.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		b.write(data);
		b.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		OutputStream o = c.getOutputStream();
		o.write(b.toByteArray());
		o.close();
		return read(c);
	}

	@Test
	public void explore() throws Exception {
		String sp = "sp-" + System.nanoTime();
		String sp2 = sp + "-b";
		p("space", send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + sp + "\",\"name\":\"S " + sp + "\",\"desc\":\"d\",\"owner\":\"admin\"}}")));
		p("space2", send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + sp2 + "\",\"name\":\"S " + sp2 + "\",\"desc\":\"d\",\"owner\":\"admin\"}}")));
		String f = "f-" + sp;
		p("folder", send("POST", "/rest/v1/space/" + sp + "/folder", json("{\"folders\":[{\"id\":\"f-" + sp + "\",\"name\":\"F1\"},{\"id\":\"g-" + sp + "\",\"name\":\"F2\"}]}")));
		String doc = "d-" + sp;
		String body = "{\"" + doc + "\":{\"name\":\"Order process\",\"type\":\"processDocType\",\"desc\":\"first\","
				+ "\"nodes\":{\"n1-" + sp + "\":{\"name\":\"Check order\",\"type\":\"ACTIVITY\",\"associations\":{\"a1-" + sp + "\":{\"type\":\"flow\",\"links\":{\"l1-" + sp + "\":{\"target_docId\":\"" + doc + "\",\"target_id\":\"n2-" + sp + "\",\"type\":\"flowLink\"}}}}},"
				+ "\"n2-" + sp + "\":{\"name\":\"Ship order\",\"type\":\"ACTIVITY\"}},"
				+ "\"relationships\":{\"r1-" + sp + "\":{\"type\":\"BRANCH\",\"source\":\"n1-" + sp + "\",\"target\":\"n2-" + sp + "\",\"sourceType\":\"node\",\"targetType\":\"node\"}}}}";
		p("create doc", send("POST", "/rest/v1/document?spaceId=" + sp + "&folderId=" + f, json(body)));
		String q = "?spaceId=" + sp;
		p("search public none", get("/rest/v1/documents?spaceId=" + sp + "&actionType=search&searchType=public&firstRow=1&lastRow=10"));
		p("publish", send("PUT", "/rest/v1/document/" + doc + q + "&actionType=markAsPublic", json("{\"properties\":{\"docIds\":[\"" + doc + "\"]}}")));
		p("search public", get("/rest/v1/documents?spaceId=" + sp + "&actionType=search&searchType=public&firstRow=1&lastRow=10"));
		p("lock", send("PUT", "/rest/v1/document/" + doc + q + "&actionType=lock", json("{}")));
		p("batch", send("PUT", "/rest/v1/document/" + doc + q + "&actionType=batch", json("{\"actions\":[{\"actionType\":\"updateNode\",\"node\":{\"id\":\"n2-" + sp + "\",\"name\":\"Ship goods\"}}]}")));
		p("content", get("/rest/v1/document/" + doc + "/content" + q));
		p("histories", get("/rest/v1/document/" + doc + "/histories" + q + "&firstRow=1&lastRow=10"));
		p("checkpoint", send("POST", "/rest/v1/document/" + doc + "/checkpoint" + q, json("{\"checkpoint\":{\"name\":\"cp1\"}}")));
		p("histories", get("/rest/v1/document/" + doc + "/histories" + q + "&firstRow=1&lastRow=10"));
		p("revert", send("PUT", "/rest/v1/document/" + doc + q + "&actionType=revert&history=100000", json("{\"checkpoint\":{\"name\":\"back\"}}")));
		p("histories", get("/rest/v1/document/" + doc + "/histories" + q + "&firstRow=1&lastRow=10"));
		p("content", get("/rest/v1/document/" + doc + "/content" + q));
		p("unlock", send("PUT", "/rest/v1/document/" + doc + q + "&actionType=unlock", json("{}")));
		p("histories", get("/rest/v1/document/" + doc + "/histories" + q + "&firstRow=1&lastRow=10"));
		p("content", get("/rest/v1/document/" + doc + "/content" + q));
		p("nodes", override("GET", "/rest/v1/document/" + doc + "/nodes" + q + "&firstRow=1&lastRow=10", "{\"properties\":{\"name\":\"ship\"}}"));
		p("nodes all", override("GET", "/rest/v1/document/" + doc + "/nodes" + q + "&firstRow=1&lastRow=10", "{\"properties\":{}}"));
		p("nodes get", get("/rest/v1/document/" + doc + "/nodes" + q + "&firstRow=1&lastRow=10"));
		p("links referTo", get("/rest/v1/document/" + doc + "/links" + q + "&actionType=referTo"));
		p("node links referTo", get("/rest/v1/document/" + doc + "/node/n1-" + sp + "/links" + q + "&actionType=referTo"));
		p("node none", get("/rest/v1/document/" + doc + "/node/nx/details" + q));
		p("node", get("/rest/v1/document/" + doc + "/node/n1-" + sp + q));
	}
}
