/*
 * Drives the configuration, ping and form document endpoints through RestTestBase helpers and the
 * forms server handle forms, whose per-accessId forms the tests read and set directly. Private
 * helpers create a uniquely named space and a form document in it, and can switch that document to
 * the turboForm sub-type, whose form starts as the blank form file. Edit tests follow the order
 * the server needs: lock the document, open its content in edit mode to get an accessId, change
 * the form on the forms server, then checkpoint, unlock or revert and read the stored XFDL back.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.ibm.bscape.stubs.forms.FormsServer;
import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Forms server jobs: the client configuration, the forms server ping, and form documents of the
 * turboForm sub-type (form XFDL, form image, and the form's edit session through lock, checkpoint,
 * unlock and revert), against the forms server stand-in.
 */
public class FormsTest extends RestTestBase {

	/**
	 * A one-page form that differs from the blank form, so byte and text comparisons tell which of
	 * the two is stored.
	 */
	private static final String EDITED = "<XFDL version=\"4.0.1\"><page sid=\"EDITED\"/></XFDL>";

	@Test
	public void configurationReturnsClientSettingsAndFormsServerURLs() throws Exception {
		JSONObject config = get("/rest/v1/configuration").json();
		// Client settings come back as strings, not numbers.
		assertEquals("10", config.get("autosave"));
		assertEquals("300", config.get("keeponlive"));
		assertEquals(forms.getURL(), config.get("formServerEndpoint"));
		assertEquals(forms.getURL(), config.get("webFormEndpoint"));
		assertEquals("admin", config.get("userDN"));

		JSONObject post = send("POST", "/rest/v1/configuration", json("{}")).json();
		// Only GET is allowed on the configuration; a POST gets 405 with the method named in the
		// message.
		assertEquals(405L, post.get("Status Code"));
		assertEquals("The HTTP method POST is not allowed for this resource.", post.get("Error"));
		JSONObject longer = get("/rest/v1/configuration/more").json();
		// A path that extends the resource is not matched and gets 404.
		assertEquals(404L, longer.get("Status Code"));
	}

	@Test
	public void pingTurboAnswersFromTheFormsServer() throws Exception {
		JSONObject ping = get("/rest/v1/pingTurbo").json();
		// With the forms server reachable, turboServerStatus is 200 and both endpoints are the
		// server's URL.
		assertEquals(200L, ping.get("turboServerStatus"));
		assertEquals(forms.getURL(), ping.get("formServerEndpoint"));
		assertEquals(forms.getURL(), ping.get("webFormEndpoint"));
	}

	@Test
	public void pingTurboWithTheFormsServerStoppedGetsNotFound() throws Exception {
		// The port is kept so the server can be restarted on the same port, leaving the URLs in
		// the configuration valid.
		int port = forms.getPort();
		forms.stop();
		try {
			JSONObject ping = get("/rest/v1/pingTurbo").json();
			// With nothing listening, the status becomes 404, while the endpoint URL is still
			// reported.
			assertEquals(404L, ping.get("turboServerStatus"));
			assertEquals(forms.getURL(), ping.get("formServerEndpoint"));
		} finally {
			// Restarting in finally means a failed assertion does not leave later tests without a
			// forms server; the new instance replaces forms.
			forms = FormsServer.start(port);
		}
	}

	@Test
	public void turboFormSubTypeOpensTheBlankFormAndMakesItsImage() throws Exception {
		String space = createSpace();
		String doc = createFormDocument(space);
		// The sub-type change is made while the document is locked.
		assertEquals(200L, lock(space, doc, "lock", "").get("Status Code"));
		JSONObject reply = send("PUT", docPath(space, doc) + "&actionType=updateSubType&docSubType=turboForm", json("{}")).json();
		assertEquals("The document was updated.", reply.get("Success"));
		// The sub-type change opens a forms server session seeded with the blank form, and the
		// reply's accessId names that session.
		assertArrayEquals(blankForm(), forms.getForm((String) reply.get("accessId")));
		assertNotNull(reply.get("attachmentKey"));

		// After the change the form image exists and is served as PNG bytes, which ImageIO must be
		// able to decode.
		Reply image = get("/rest/v1/document/" + doc + "/formImage?spaceId=" + space);
		assertTrue(image.contentType, image.contentType.startsWith("image/png"));
		assertNotNull(ImageIO.read(new ByteArrayInputStream(image.body)));
	}

	@Test
	public void subTypeAndFormImageRules() throws Exception {
		String space = createSpace();
		String doc = createFormDocument(space);
		// A form document without the turboForm sub-type has no image yet, which gets a message
		// distinct from the one for an unknown document.
		JSONObject noImage = get("/rest/v1/document/" + doc + "/formImage?spaceId=" + space).json();
		assertEquals(404L, noImage.get("Status Code"));
		assertEquals("The form image does not exist.", noImage.get("Error"));
		String unknown = UUID.randomUUID().toString();
		JSONObject noDoc = get("/rest/v1/document/" + unknown + "/formImage?spaceId=" + space).json();
		assertEquals(404L, noDoc.get("Status Code"));
		assertEquals("The document " + unknown + " does not exist.", noDoc.get("Error"));

		lock(space, doc, "lock", "");
		// Only turboForm is accepted as docSubType; any other value gets 400.
		JSONObject badSubType = send("PUT", docPath(space, doc) + "&actionType=updateSubType&docSubType=other", json("{}")).json();
		assertEquals(400L, badSubType.get("Status Code"));
		assertEquals("The value of docSubType is not valid.", badSubType.get("Error"));
	}

	@Test
	public void formXFDLIsReadUpdatedAndReadAgain() throws Exception {
		String space = createSpace();
		String doc = createTurboForm(space);
		// The v2 formXFDL path with contentType=xml returns the stored form as raw XML bytes
		// rather than JSON.
		Reply xfdl = get(xfdlPath(space, doc));
		assertTrue(xfdl.contentType, xfdl.contentType.startsWith("text/xml"));
		assertArrayEquals(blankForm(), xfdl.body);

		// Posting XML to the same path while the document is unlocked replaces the stored form.
		Reply update = send("POST", xfdlPath(space, doc), "text/xml", EDITED.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, update.status);
		assertTrue(update.text(), update.text().contains("The form was updated."));
		assertEquals(EDITED, get(xfdlPath(space, doc)).text());
		// an update from outside leaves a read-only version unless allowEdit=true is asked for
		assertEquals(Boolean.TRUE, latestHistory(space, doc).get("readOnlyLock"));
		Reply image = get("/rest/v1/document/" + doc + "/formImage?spaceId=" + space);
		assertTrue(image.contentType, image.contentType.startsWith("image/png"));
	}

	@Test
	public void formXFDLRules() throws Exception {
		String space = createSpace();
		String doc = createTurboForm(space);
		lock(space, doc, "lock", "");
		// While the caller holds the lock, posting XFDL is refused with 409, and the stored form
		// stays blank.
		Reply locked = send("POST", xfdlPath(space, doc), "text/xml", EDITED.getBytes(StandardCharsets.UTF_8));
		assertEquals(409, locked.status);
		assertTrue(locked.text(), locked.text().contains("The document is already locked by you."));
		assertArrayEquals(blankForm(), get(xfdlPath(space, doc)).body);

		String unknown = UUID.randomUUID().toString();
		Reply missing = get(xfdlPath(space, unknown));
		assertEquals(404, missing.status);
		assertTrue(missing.text(), missing.text().contains("The document " + unknown + " does not exist."));
	}

	@Test
	public void checkpointKeepsTheEditedForm() throws Exception {
		String space = createSpace();
		String doc = createTurboForm(space);
		lock(space, doc, "lock", "");
		JSONObject content = editContent(space, doc);
		String accessId = (String) content.get("accessId");
		assertArrayEquals(blankForm(), forms.getForm(accessId));
		// xfdlLocation is URL-encoded; decoded, it is the absolute URL of this document's v2
		// formXFDL path on the test port.
		assertEquals("http://127.0.0.1:" + port + "/BusinessLeader" + xfdlPath(space, doc),
				URLDecoder.decode((String) content.get("xfdlLocation"), StandardCharsets.UTF_8));

		// Replacing the session's form directly stands for a user's edit in the forms session.
		forms.setForm(accessId, EDITED.getBytes(StandardCharsets.UTF_8));
		// With formDirty=true the checkpoint copies the session's form into the document; it
		// answers 201 and its name becomes the newest history entry.
		JSONObject checkpoint = send("POST", "/rest/v1/document/" + doc + "/checkpoint?spaceId=" + space + "&accessId="
				+ accessId + "&formDirty=true", json("{\"checkpoint\":{\"name\":\"c1\"}}")).json();
		assertEquals(201L, checkpoint.get("Status Code"));
		assertEquals(EDITED, get(xfdlPath(space, doc)).text());
		assertEquals("c1", latestHistory(space, doc).get("name"));
	}

	@Test
	public void unlockSavesTheFormOnlyWhenDirty() throws Exception {
		String space = createSpace();
		String doc = createTurboForm(space);
		lock(space, doc, "lock", "");
		String accessId = (String) editContent(space, doc).get("accessId");
		forms.setForm(accessId, EDITED.getBytes(StandardCharsets.UTF_8));
		// With formDirty=false the edited session form is dropped: the session is closed, so
		// getForm gives null, and the stored form stays blank.
		assertEquals("The document was unlocked.", lock(space, doc, "unlock", "&accessId=" + accessId + "&formDirty=false").get("Success"));
		assertNull(forms.getForm(accessId));
		assertArrayEquals(blankForm(), get(xfdlPath(space, doc)).body);

		// The second round repeats the same edit, but formDirty=true saves it on unlock.
		lock(space, doc, "lock", "");
		accessId = (String) editContent(space, doc).get("accessId");
		forms.setForm(accessId, EDITED.getBytes(StandardCharsets.UTF_8));
		lock(space, doc, "unlock", "&accessId=" + accessId + "&formDirty=true");
		assertNull(forms.getForm(accessId));
		assertEquals(EDITED, get(xfdlPath(space, doc)).text());
	}

	@Test
	public void revertRestoresTheOlderFormAndReopensItsSession() throws Exception {
		String space = createSpace();
		String doc = createTurboForm(space);
		// The history version of the blank form, taken before any edit, is the target of the
		// revert below.
		long blankVersion = (Long) latestHistory(space, doc).get("version");
		lock(space, doc, "lock", "");
		String accessId = (String) editContent(space, doc).get("accessId");
		forms.setForm(accessId, EDITED.getBytes(StandardCharsets.UTF_8));
		send("POST", "/rest/v1/document/" + doc + "/checkpoint?spaceId=" + space + "&accessId=" + accessId
				+ "&formDirty=true", json("{\"checkpoint\":{\"name\":\"c1\"}}"));
		assertEquals(EDITED, get(xfdlPath(space, doc)).text());
		long editedVersion = (Long) latestHistory(space, doc).get("version");

		// Reverting to the current latest version is rejected with 400; only an older version is
		// accepted.
		JSONObject notOlder = send("PUT", docPath(space, doc) + "&actionType=revert&history=" + editedVersion, json("{}")).json();
		assertEquals(400L, notOlder.get("Status Code"));
		assertEquals("The version number is not valid.", notOlder.get("Error"));

		// Reverting with the old accessId closes that session and opens a new one on the restored
		// blank form, named by the reply's accessId; the checkpoint name labels the new history
		// entry.
		JSONObject revert = send("PUT", docPath(space, doc) + "&actionType=revert&history=" + blankVersion + "&accessId="
				+ accessId, json("{\"checkpoint\":{\"name\":\"r1\"}}")).json();
		assertEquals(201L, revert.get("Status Code"));
		assertNull(forms.getForm(accessId));
		assertArrayEquals(blankForm(), forms.getForm((String) revert.get("accessId")));
		assertArrayEquals(blankForm(), get(xfdlPath(space, doc)).body);
		assertEquals("r1", latestHistory(space, doc).get("name"));
	}

	private static byte[] blankForm() throws IOException {
		// A relative path, so the tests must run from the folder that contains webapps.
		return Files.readAllBytes(Paths.get("webapps/BusinessLeaderWeb.war/form/blank.xfdl"));
	}

	private static String createSpace() throws IOException {
		String space = "sp-" + System.nanoTime();
		// The space takes its id as its name; any status other than 201 fails the calling test.
		JSONObject reply = send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + space + "\",\"name\":\"" + space + "\"}}")).json();
		assertEquals(201L, reply.get("Status Code"));
		return space;
	}

	private static String createFormDocument(String space) throws IOException {
		String doc = UUID.randomUUID().toString();
		JSONObject reply = send("POST", "/rest/v1/document?spaceId=" + space,
				json("{\"" + doc + "\":{\"name\":\"Form\",\"type\":\"formDocType\"}}")).json();
		assertEquals(201L, reply.get("Status Code"));
		return doc;
	}

	/** A form document of the turboForm sub-type, unlocked, whose form is the blank form. */
	private static String createTurboForm(String space) throws IOException {
		String doc = createFormDocument(space);
		lock(space, doc, "lock", "");
		// Lock, then switch the sub-type, which opens a session, then unlock with formDirty=false,
		// which closes the session without saving; the document ends up unlocked with the blank
		// form.
		JSONObject reply = send("PUT", docPath(space, doc) + "&actionType=updateSubType&docSubType=turboForm", json("{}")).json();
		lock(space, doc, "unlock", "&accessId=" + reply.get("accessId") + "&formDirty=false");
		return doc;
	}

	private static JSONObject lock(String space, String doc, String actionType, String more) throws IOException {
		// Lock, unlock and the other document actions are all PUTs on the document path with an
		// actionType; more must start with & when it adds query parameters.
		return send("PUT", docPath(space, doc) + "&actionType=" + actionType + more, json("{}")).json();
	}

	/** The content of a locked document opened for edit: for a form, its session access id. */
	private static JSONObject editContent(String space, String doc) throws IOException {
		// The content reply is keyed by the document id.
		return (JSONObject) get("/rest/v1/document/" + doc + "/content?spaceId=" + space + "&mode=edit").json().get(doc);
	}

	private static JSONObject latestHistory(String space, String doc) throws IOException {
		JSONObject reply = get("/rest/v1/document/" + doc + "/histories?spaceId=" + space + "&firstRow=1&lastRow=50").json();
		// The first row of the history list is taken as the newest entry, which the tests rely on
		// for newest-first order.
		return (JSONObject) ((JSONArray) reply.get("histories")).get(0);
	}

	private static String docPath(String space, String doc) {
		return "/rest/v1/document/" + doc + "?spaceId=" + space;
	}

	private static String xfdlPath(String space, String doc) {
		return "/rest/v2/document/" + doc + "/formXFDL?spaceId=" + space + "&contentType=xml";
	}
}
