package com.ibm.btools.blm.businesstools.rest.actions;

import com.ibm.btools.blm.businesstools.rest.EmbeddedServer;
import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * REST client for one space of the running embedded server: reads it, or creates it.
 */
public class SpaceRestAction {

	private static final String SPACE_URI = "/BusinessLeader/rest/v1/space"; //$NON-NLS-1$

	private String fId = "-1"; //$NON-NLS-1$
	private String fName;
	private String fDescription;
	private String fOwner;

	public void setId(String id) {
		fId = id;
	}

	public void setName(String name) {
		fName = name;
	}

	public void setDescription(String description) {
		fDescription = description;
	}

	public void setOwner(String owner) {
		fOwner = owner;
	}

	/**
	 * GETs the space; a space that does not exist answers an object without "id".
	 */
	public JSONArtifact retrieve() {
		return send("GET", SPACE_URI + "/" + fId, null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * POSTs a new space with this action's id, name, description and owner.
	 */
	@SuppressWarnings("unchecked")
	public JSONArtifact create() {
		JSONObject space = new JSONObject();
		space.put("id", fId); //$NON-NLS-1$
		space.put("name", fName); //$NON-NLS-1$
		space.put("desc", fDescription); //$NON-NLS-1$
		space.put("owner", fOwner); //$NON-NLS-1$
		JSONObject body = new JSONObject();
		body.put("space", space); //$NON-NLS-1$
		return send("POST", SPACE_URI, body); //$NON-NLS-1$
	}

	private JSONArtifact send(String method, String path, JSONObject body) {
		try {
			URL url = new URL("http", "127.0.0.1", EmbeddedServer.getServer().getPort(), path); //$NON-NLS-1$ //$NON-NLS-2$
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body.serialize().getBytes(StandardCharsets.UTF_8));
				} finally {
					out.close();
				}
			}
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				return new JSONObject();
			}
			try {
				return JSONObject.parse(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return new JSONObject();
		}
	}
}
