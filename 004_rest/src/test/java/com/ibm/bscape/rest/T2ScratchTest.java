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
				+ "\"nodes\":{\"n1-" + sp + "\":{\"name\":\"Check order\",\"type\":\"ACTIVITY\",\"visibility\":\"0\",\"associations\":{\"a1-" + sp + "\":{\"type\":\"flow\",\"links\":{\"l1-" + sp + "\":{\"target_docId\":\"" + doc + "\",\"target_id\":\"n2-" + sp + "\",\"type\":\"flowLink\"}}}}},"
				+ "\"n2-" + sp + "\":{\"name\":\"Ship order\",\"type\":\"ACTIVITY\",\"visibility\":\"0\"}},"
				+ "\"relationships\":{\"r1-" + sp + "\":{\"type\":\"BRANCH\",\"source\":\"n1-" + sp + "\",\"target\":\"n2-" + sp + "\",\"sourceType\":\"node\",\"targetType\":\"node\"}}}}";
		p("create doc", send("POST", "/rest/v1/document?spaceId=" + sp + "&folderId=" + f, json(body)));
		String q = "?spaceId=" + sp;
		p("upload unlocked", upload("/rest/v1/attachments?spaceId=" + sp + "&parentId=n1-" + sp + "&docId=" + doc, "k-" + sp, "notes.txt", "hello".getBytes()));
		p("upload nodoc", upload("/rest/v1/attachments?spaceId=" + sp + "&parentId=n1-" + sp, "k-" + sp, "notes.txt", "hello".getBytes()));
		p("upload missing doc", upload("/rest/v1/attachments?spaceId=" + sp + "&parentId=n1-" + sp + "&docId=nodoc", "k-" + sp, "notes.txt", "hello".getBytes()));
		p("download nodoc", get("/rest/v1/attachment/k-" + sp + q));
		p("update missing", send("PUT", "/rest/v1/document/nodoc" + q + "&actionType=update", json("{\"document\":{\"name\":\"x\"}}")));
		p("summary missing", get("/rest/v1/document/nodoc/summary" + q));
		p("delete missing", send("DELETE", "/rest/v1/document/nodoc" + q, null));
		p("lock missing", send("PUT", "/rest/v1/document/nodoc" + q + "&actionType=lock", json("{}")));
		p("copy missing", send("POST", "/rest/v1/document" + q + "&actionType=copy", json("{\"properties\":{\"id\":\"nodoc\",\"name\":\"x\"}}")));
		p("move bad", send("PUT", "/rest/v1/document/" + doc + q + "&actionType=move&originalLocationId=f-" + sp + "&newLocationId=nowhere", json("{}")));
		p("checkpoint noname", send("POST", "/rest/v1/document/" + doc + "/checkpoint" + q, json("{}")));
		p("checkpoint unlocked", send("POST", "/rest/v1/document/" + doc + "/checkpoint" + q, json("{\"checkpoint\":{\"name\":\"x\"}}")));
		p("revert latest", send("PUT", "/rest/v1/document/" + doc + q + "&actionType=revert&history=100000", json("{}")));
		p("revert nohist", send("PUT", "/rest/v1/document/" + doc + q + "&actionType=revert", json("{}")));
		p("create noname", send("POST", "/rest/v1/document" + q, json("{\"dx\":{\"type\":\"processDocType\"}}")));
		p("create nospace", send("POST", "/rest/v1/document", json("{\"dx\":{\"name\":\"n\",\"type\":\"processDocType\"}}")));
		p("owners add noprops", send("PUT", "/rest/v1/document/" + doc + "/owners" + q + "&actionType=addOwners", json("{}")));
		p("owners bad action", send("PUT", "/rest/v1/document/" + doc + "/owners" + q + "&actionType=x", json("{}")));
		p("owners post", send("POST", "/rest/v1/document/" + doc + "/owners" + q, json("{}")));
		p("owners missing doc", get("/rest/v1/document/nodoc/owners" + q));
		p("acl no level", get("/rest/v1/document/" + doc + "/access" + q + "&actionType=listSpaces&firstRow=1&lastRow=10"));
		p("acl edit", get("/rest/v1/document/" + doc + "/access" + q + "&actionType=listSpaces&aclLevel=edit&firstRow=1&lastRow=10"));
		p("acl assign noprops", send("PUT", "/rest/v1/document/" + doc + "/access" + q + "&actionType=assignACLs", json("{\"properties\":{\"acls\":[{\"acl_level\":\"read\"}]}}")));
		p("acl missing doc", get("/rest/v1/document/nodoc/access" + q + "&actionType=listSpaces&aclLevel=read&firstRow=1&lastRow=10"));
		p("histories missing", get("/rest/v1/document/nodoc/histories" + q + "&firstRow=1&lastRow=10"));
		p("links missing", get("/rest/v1/document/nodoc/links" + q));
		p("node details missing doc", get("/rest/v1/document/nodoc/node/n1/details" + q));
		p("node links missing doc", get("/rest/v1/document/nodoc/node/n1/links" + q));
		p("nodes missing doc", override("GET", "/rest/v1/document/nodoc/nodes" + q + "&firstRow=1&lastRow=10", "{\"properties\":{}}"));
		p("lockDetails missing", get("/rest/v1/document/nodoc/lockDetails" + q));
		p("names missing", get("/rest/v1/document?docId=nodoc" + q));
	}
}
