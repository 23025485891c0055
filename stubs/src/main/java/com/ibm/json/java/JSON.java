/*
 * Stand-in for the maker's JSON library (com.ibm.json.java): reads JSON text through the served
 * jackson-core parser into JSONObject, JSONArray, String, Long, Double, Boolean and null, and
 * writes those values back as JSON text.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

final class JSON {

	private static final JsonFactory FACTORY = new JsonFactory();

	private JSON() {
	}

	static Object parse(Reader reader) throws IOException {
		try (JsonParser parser = FACTORY.createParser(reader)) {
			JsonToken token = parser.nextToken();
			if (token == null) {
				throw new IOException("Empty JSON text");
			}
			return read(parser, token);
		} catch (IOException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	static Object parse(InputStream is) throws IOException {
		return parse(new java.io.InputStreamReader(is, StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private static Object read(JsonParser parser, JsonToken token) throws IOException {
		switch (token) {
		case START_OBJECT:
			JSONObject object = new JSONObject();
			while ((token = parser.nextToken()) != JsonToken.END_OBJECT) {
				String name = parser.getCurrentName();
				object.put(name, read(parser, parser.nextToken()));
			}
			return object;
		case START_ARRAY:
			JSONArray array = new JSONArray();
			while ((token = parser.nextToken()) != JsonToken.END_ARRAY) {
				array.add(read(parser, token));
			}
			return array;
		case VALUE_STRING:
			return parser.getText();
		case VALUE_NUMBER_INT:
			return Long.valueOf(parser.getLongValue());
		case VALUE_NUMBER_FLOAT:
			return Double.valueOf(parser.getDoubleValue());
		case VALUE_TRUE:
			return Boolean.TRUE;
		case VALUE_FALSE:
			return Boolean.FALSE;
		case VALUE_NULL:
			return null;
		default:
			throw new IOException("Unexpected JSON token " + token);
		}
	}

	static String serialize(Object value) {
		StringWriter writer = new StringWriter();
		try {
			write(writer, value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return writer.toString();
	}

	static void serialize(Object value, OutputStream os) throws IOException {
		Writer writer = new OutputStreamWriter(os, StandardCharsets.UTF_8);
		write(writer, value);
		writer.flush();
	}

	static void write(Writer out, Object value) throws IOException {
		if (value == null) {
			out.write("null");
		} else if (value instanceof Map) {
			out.write('{');
			Iterator<?> entries = ((Map<?, ?>) value).entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entries.next();
				writeString(out, String.valueOf(entry.getKey()));
				out.write(':');
				write(out, entry.getValue());
				if (entries.hasNext()) {
					out.write(',');
				}
			}
			out.write('}');
		} else if (value instanceof Iterable) {
			out.write('[');
			Iterator<?> items = ((Iterable<?>) value).iterator();
			while (items.hasNext()) {
				write(out, items.next());
				if (items.hasNext()) {
					out.write(',');
				}
			}
			out.write(']');
		} else if (value instanceof Number || value instanceof Boolean) {
			out.write(value.toString());
		} else {
			writeString(out, value.toString());
		}
	}

	private static void writeString(Writer out, String s) throws IOException {
		out.write('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				out.write("\\\"");
				break;
			case '\\':
				out.write("\\\\");
				break;
			case '\n':
				out.write("\\n");
				break;
			case '\r':
				out.write("\\r");
				break;
			case '\t':
				out.write("\\t");
				break;
			case '\b':
				out.write("\\b");
				break;
			case '\f':
				out.write("\\f");
				break;
			default:
				if (c < 0x20) {
					out.write(String.format("\\u%04x", (int) c));
				} else {
					out.write(c);
				}
			}
		}
		out.write('"');
	}
}
