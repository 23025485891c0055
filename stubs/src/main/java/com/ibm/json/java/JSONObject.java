/*
 * Stand-in for the maker's JSON library (com.ibm.json.java): a JSON object that behaves as a
 * HashMap, parsed and written by JSON.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.HashMap;

@SuppressWarnings({ "rawtypes", "serial" })
public class JSONObject extends HashMap implements JSONArtifact {

	public static JSONObject parse(String str) throws IOException {
		return parse(new StringReader(str));
	}

	public static JSONObject parse(Reader reader) throws IOException {
		return cast(JSON.parse(reader));
	}

	public static JSONObject parse(InputStream is) throws IOException {
		return cast(JSON.parse(is));
	}

	private static JSONObject cast(Object value) throws IOException {
		if (!(value instanceof JSONObject)) {
			throw new IOException("JSON text is not an object");
		}
		return (JSONObject) value;
	}

	public String serialize() throws IOException {
		return JSON.serialize(this);
	}

	public void serialize(OutputStream os) throws IOException {
		JSON.serialize(this, os);
	}

	public void serialize(Writer writer) throws IOException {
		JSON.write(writer, this);
		writer.flush();
	}

	public String toString() {
		return JSON.serialize(this);
	}
}
