package com.ibm.btools.blm.businesstools.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start: EmbeddedServer serves the web app, whose servlets answer their URIs.
 */
public class EmbeddedServerTest extends RestTestBase {

	@Test
	public void webAppAnswersOnItsPort() throws Exception {
		assertTrue(EmbeddedServer.getServer().isReady());
		Reply reply = get("/rest/v1/spaces");
		assertEquals(reply.toString(), 200, reply.status);
		assertTrue(reply.text().startsWith("["));
		Reply unknown = get("/rest/v1/nothing");
		assertEquals(404L, unknown.json().get("Status Code"));
		assertEquals("The URI /nothing is not supported.", unknown.json().get("Error"));
	}
}
