/*
 * Stand-in for the maker's JSON library (com.ibm.json.java): a JSON array that behaves as an
 * ArrayList, parsed and written by JSON.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "serial" })
public class JSONArray extends ArrayList implements JSONArtifact {

	public static JSONArray parse(String str) throws IOException {
		return parse(new StringReader(str));
	}

	public static JSONArray parse(Reader reader) throws IOException {
		return cast(JSON.parse(reader));
	}

	public static JSONArray parse(InputStream is) throws IOException {
		return cast(JSON.parse(is));
	}

	private static JSONArray cast(Object value) throws IOException {
		if (!(value instanceof JSONArray)) {
			throw new IOException("JSON text is not an array");
		}
		return (JSONArray) value;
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
