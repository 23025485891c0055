/*
 * Sends one HTTP request over HttpURLConnection to the web application on the local port, with any
 * extra headers the caller supplies, and returns the reply body bytes whatever the status.
 */
package com.ibm.bscape.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request with extra headers (a user cookie, a method override) and gives back the body.
 */
final class HeaderRequest {

	/**
	 * Only the static send is meant to be used, so no instances are made.
	 */
	private HeaderRequest() {
	}

	/** headers holds name, value pairs. */
	static byte[] send(int port, String method, String path, String[] headers, String contentType, byte[] body)
			throws IOException {
		URL url = new URL("http://127.0.0.1:" + port + "/BusinessLeader" + path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(method);
		// headers is read in name, value pairs, so an odd length fails on the last name.
		for (int i = 0; i < headers.length; i += 2) {
			connection.setRequestProperty(headers[i], headers[i + 1]);
		}
		// Without a body, no output stream is opened and no Content-Type is set.
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		int status = connection.getResponseCode();
		// For a status of 400 or more the body comes from the error stream, which may be null; the
		// result is then an empty array.
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(bytes);
			in.close();
		}
		return bytes.toByteArray();
	}
}
