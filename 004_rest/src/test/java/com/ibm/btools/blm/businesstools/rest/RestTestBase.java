package com.ibm.btools.blm.businesstools.rest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;

import com.ibm.bscape.repository.db.derby.LocalDerby;
import com.ibm.bscape.stubs.forms.FormsServer;
import com.ibm.json.java.JSONObject;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Starts the program's EmbeddedServer once for all tests, on a free loopback port over a fresh
 * database folder with email enabled, beside the forms server stand-in and an SMTP test server,
 * and sends HTTP requests to it.
 */
public abstract class RestTestBase {

	protected static int port;
	protected static FormsServer forms;
	protected static GreenMail mail;

	@BeforeClass
	public static synchronized void startServer() throws IOException {
		if (port > 0) {
			return;
		}
		File home = Files.createTempDirectory("bl-db").toFile();
		System.setProperty(LocalDerby.HOME_PROPERTY, home.getPath());
		forms = FormsServer.start(0);
		System.setProperty("com.ibm.bscape.forms.server.url", forms.getURL());
		System.setProperty("com.ibm.bscape.forms.translator.url", forms.getURL());
		int smtpPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			smtpPort = socket.getLocalPort();
		}
		mail = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(smtpPort));
		try (Connection connection = new LocalDerby().getDataSource().getConnection();
				PreparedStatement enable = connection.prepareStatement(
						"UPDATE BL_CONFIG SET CONFIG_VALUE='true' WHERE CONFIG_KEY='email.enable'")) {
			enable.executeUpdate();
		} catch (java.sql.SQLException e) {
			throw new IOException(e);
		}
		final EmbeddedServer server = EmbeddedServer.getServer();
		server.start();
		if (!server.isReady()) {
			throw new IllegalStateException("EmbeddedServer did not start");
		}
		port = server.getPort();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.stop();
			}
		});
	}

	/** An HTTP reply: its status and body. */
	protected static class Reply {
		public final int status;
		public final byte[] body;
		public final String contentType;

		Reply(int status, byte[] body, String contentType) {
			this.status = status;
			this.body = body;
			this.contentType = contentType;
		}

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		public JSONObject json() throws IOException {
			return JSONObject.parse(text());
		}

		public String toString() {
			return status + " " + text();
		}
	}

	/** Sends a request to /BusinessLeader + path with an optional body. */
	protected static Reply send(String method, String path, String contentType, byte[] body) throws IOException {
		URL url = new URL("http://127.0.0.1:" + port + "/BusinessLeader" + path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(method);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(bytes);
			in.close();
		}
		return new Reply(status, bytes.toByteArray(), connection.getContentType());
	}

	protected static Reply send(String method, String path, JSONObject body) throws IOException {
		return send(method, path, "application/json; charset=UTF-8", body == null ? null : body.serialize().getBytes(StandardCharsets.UTF_8));
	}

	protected static Reply get(String path) throws IOException {
		return send("GET", path, null);
	}

	/** A JSON object from JSON text, for request bodies. */
	protected static JSONObject json(String text) throws IOException {
		return JSONObject.parse(text);
	}
}
