/*
 * Stand-in for the maker's JSON library (com.ibm.json.java), which no registry serves for this
 * project: the common type of JSONObject and JSONArray, with the members the program calls.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public interface JSONArtifact {

	String serialize() throws IOException;

	void serialize(OutputStream os) throws IOException;

	void serialize(Writer writer) throws IOException;
}
