package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONObject;

/**
 * Email: POST email?spaceId= sends the mail right away (the start's configuration has
 * EmailByScheduler off) through the JNDI mail session, here to the SMTP test server.
 */
public class EmailTest extends RestTestBase {

	/**
	 * The messages received so far whose subject or To header contains the text, waiting up to
	 * 5 s for at least the expected number.
	 */
	static List<MimeMessage> received(String text, int expected) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			List<MimeMessage> found = new ArrayList<MimeMessage>();
			for (MimeMessage message : mail.getReceivedMessages()) {
				if (String.valueOf(message.getSubject()).contains(text)
						|| String.valueOf(message.getHeader("To", ",")).contains(text)) {
					found.add(message);
				}
			}
			if (found.size() >= expected || System.currentTimeMillis() > end) {
				return found;
			}
			Thread.sleep(100);
		}
	}

	private static String createSpace() throws Exception {
		String spaceId = "sp-" + System.nanoTime();
		JSONObject reply = send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + spaceId + "\",\"name\":\"Mail\"}}")).json();
		assertEquals(reply.toString(), 201L, reply.get("Status Code"));
		return spaceId;
	}

	private static JSONObject sendEmail(String query, String properties) throws Exception {
		return send("POST", "/rest/v1/email" + query, json("{\"properties\":" + properties + "}")).json();
	}

	@Test
	public void postedMailIsDelivered() throws Exception {
		String subject = "Report " + System.nanoTime();
		JSONObject reply = sendEmail("?spaceId=" + createSpace(), "{\"sender\":\"lead@example.org\","
				+ "\"recipients\":\"ann@example.org,bob@example.org\",\"subject\":\"" + subject
				+ "\",\"body\":\"The report is ready.\"}");
		assertEquals(reply.toString(), 201L, reply.get("Status Code"));
		assertEquals("The email was sent.", reply.get("Success"));

		// one copy per recipient
		List<MimeMessage> messages = received(subject, 2);
		assertEquals(2, messages.size());
		MimeMessage message = messages.get(0);
		assertEquals(Arrays.asList(new InternetAddress("ann@example.org"), new InternetAddress("bob@example.org")),
				Arrays.asList(message.getRecipients(Message.RecipientType.TO)));
		assertEquals(new InternetAddress("lead@example.org"), message.getFrom()[0]);
		assertEquals("The report is ready.", String.valueOf(message.getContent()).trim());
	}

	@Test
	public void requestWithoutSpaceIdPropertiesOrRecipientGetsTheCodesReply() throws Exception {
		String mailProperties = "{\"sender\":\"lead@example.org\",\"recipients\":\"ann@example.org\",\"subject\":\"s\"}";
		// an unknown space is taken as none
		JSONObject noSpace = sendEmail("?spaceId=sp-unknown", mailProperties);
		assertEquals(noSpace.toString(), 400L, noSpace.get("Status Code"));
		assertEquals("The parameter spaceId is missing from the request URL.", noSpace.get("Error"));
		assertEquals(noSpace, sendEmail("", mailProperties));

		String spaceId = createSpace();
		JSONObject noProperties = send("POST", "/rest/v1/email?spaceId=" + spaceId, json("{}")).json();
		assertEquals(noProperties.toString(), 500L, noProperties.get("Status Code"));
		assertEquals("properties is missing from the request body.", noProperties.get("Error"));

		// EmailHelper logs a failed send and goes on, so the action reports success; nothing is
		// delivered.
		String subject = "Nobody " + System.nanoTime();
		JSONObject noRecipient = sendEmail("?spaceId=" + spaceId,
				"{\"sender\":\"lead@example.org\",\"subject\":\"" + subject + "\",\"body\":\"b\"}");
		assertEquals(noRecipient.toString(), 201L, noRecipient.get("Status Code"));
		assertTrue(received(subject, 0).isEmpty());
	}
}
