/*
 * Exercises the member endpoints over HTTP: reading a profile, and uploading, reading, checking
 * and deleting the current user's photo. Requests run as a chosen user by putting the user name in
 * a cookie. They go through as for JSON replies or bytesAs for raw bytes, such as the stored
 * image. Uploads are built by hand as a one-part multipart body with a fixed boundary, and the
 * images are blank PNGs generated in memory at a requested size. The tests check both the reply
 * messages and the image that comes back, including its scaled width and height.
 */
package com.ibm.bscape.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONObject;

/**
 * Member profile and photo: profile answers, photo upload, read back and delete.
 */
public class MemberTest extends RestTestBase {

	/**
	 * The same boundary string must appear in the Content-Type header that upload sends and in the
	 * delimiters that multipart writes. If they differ, the body cannot be split into its part.
	 */
	private static final String BOUNDARY = "----member-test";

	/** A request as the given user, with a JSON reply. */
	static JSONObject as(String user, String method, String path, String contentType, byte[] body) throws Exception {
		// Decodes the raw reply as UTF-8 and parses it as JSON. Image replies cannot be read this
		// way, so photo reads use bytesAs instead.
		return JSONObject.parse(new String(bytesAs(user, method, path, contentType, body), StandardCharsets.UTF_8));
	}

	static byte[] bytesAs(String user, String method, String path, String contentType, byte[] body) throws Exception {
		// Headers are passed as name-value pairs in one array. GET and DELETE callers pass null
		// for both the content type and the body.
		return HeaderRequest.send(port, method, path, new String[] { "Cookie", "com.ibm.bspace.UserName=" + user },
				contentType, body);
	}

	/** A multipart body with one part: a file when fileName is set, otherwise a form field. */
	static byte[] multipart(String fileName, byte[] content) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With a file name, the part header gains a filename and, on its own line, an octet-stream
		// content type. Without one, the part is a plain form field named note, which is how the
		// no-file upload case is produced.
		String disposition = fileName == null ? "form-data; name=\"note\""
				: "form-data; name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream";
		// Writes the opening delimiter and the part headers, ending with the blank line that
		// separates headers from content.
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: " + disposition + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(content);
		// Writes a CRLF and then the final delimiter, whose trailing -- ends the multipart body.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	static JSONObject upload(String user, String fileName, byte[] content) throws Exception {
		return as(user, "POST", "/rest/v1/member/currentuser/photo", "multipart/form-data; boundary=" + BOUNDARY,
				multipart(fileName, content));
	}

	static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new TYPE_INT_RGB image is all black, so the encoded bytes depend only on the width and
		// height. The tests need a valid PNG of known size, not any particular picture.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void profiles() throws Exception {
		// The nanoTime suffix gives each test a user with no photo yet, which is why hasImage
		// starts false.
		String user = "Pat" + System.nanoTime();
		JSONObject current = as(user, "GET", "/rest/v1/member/currentuser", null, null);
		assertEquals(user, current.get("dn"));
		assertEquals(user, current.get("cn"));
		assertEquals(user, current.get("principalName"));
		assertEquals(Boolean.FALSE, current.get("hasImage"));

		// Another member is read by the name in the path. The profile echoes that name as both dn
		// and cn.
		JSONObject other = get("/rest/v1/member/bob").json();
		assertEquals("bob", other.get("dn"));
		assertEquals("bob", other.get("cn"));

		JSONObject put = send("PUT", "/rest/v1/member/bob", json("{}")).json();
		assertEquals(405L, put.get("Status Code"));
		assertEquals("The HTTP method PUT is not allowed for this resource.", put.get("Error"));
	}

	@Test
	public void uploadGetAndDeletePhoto() throws Exception {
		String user = "Pat" + System.nanoTime();
		byte[] photo = png(40, 30);
		JSONObject uploaded = upload(user, "me.png", photo);
		assertEquals(uploaded.toString(), "The file was uploaded.", uploaded.get("Success"));
		// A 40 by 30 image is wider than it is tall, so isWider is true. The 200 by 400 upload in
		// the next test gives false.
		assertEquals(Boolean.TRUE, uploaded.get("isWider"));

		// The photo read back equals the upload byte for byte, so an image this small is stored
		// unchanged.
		assertArrayEquals(photo, bytesAs(user, "GET", "/rest/v1/member/currentuser/photo", null, null));
		// others read it under the lower-cased user name
		assertArrayEquals(photo, get("/rest/v1/member/" + user.toLowerCase() + "/photo").body);
		// With resultType=check, the reply is a JSON existence flag instead of the image bytes.
		JSONObject check = get("/rest/v1/member/" + user.toLowerCase() + "/photo?resultType=check").json();
		assertEquals(Boolean.TRUE, check.get("isExist"));
		assertEquals(Boolean.TRUE, as(user, "GET", "/rest/v1/member/currentuser", null, null).get("hasImage"));

		JSONObject deleted = as(user, "DELETE", "/rest/v1/member/currentuser/photo", null, null);
		assertEquals("The photo was deleted.", deleted.get("Success"));
		// After the delete, the photo GET answers with a 404 JSON error instead of image bytes.
		JSONObject gone = as(user, "GET", "/rest/v1/member/currentuser/photo", null, null);
		assertEquals(404L, gone.get("Status Code"));
		assertEquals("The photo was not found.", gone.get("Error"));
	}

	@Test
	public void largePhotoIsScaledDown() throws Exception {
		String user = "Pat" + System.nanoTime();
		// A 200 by 400 upload comes back as 75 by 150. The longer side ends at 150 and the shorter
		// one keeps the proportion: 200 * 150 / 400 = 75.
		JSONObject uploaded = upload(user, "tall.png", png(200, 400));
		assertEquals(Boolean.FALSE, uploaded.get("isWider"));
		BufferedImage stored = ImageIO.read(new ByteArrayInputStream(
				bytesAs(user, "GET", "/rest/v1/member/currentuser/photo", null, null)));
		assertEquals(75, stored.getWidth());
		assertEquals(150, stored.getHeight());
		// a thin banner keeps at least one pixel on its short side
		JSONObject banner = upload(user, "banner.png", png(400, 2));
		assertEquals(banner.toString(), "The file was uploaded.", banner.get("Success"));
		// Scaling 400 by 2 down to 150 wide would give a height of 2 * 150 / 400 = 0.75 pixel. The
		// upload still succeeds, and the stored width is 150.
		assertEquals(150, ImageIO.read(new ByteArrayInputStream(bytesAs(user, "GET", "/rest/v1/member/currentuser/photo", null, null))).getWidth());
	}

	@Test
	public void badUploads() throws Exception {
		String user = "Pat" + System.nanoTime();
		// Bytes that are not an image are refused with 400 even though the file name ends in .png,
		// so the name alone does not decide the format.
		JSONObject notImage = upload(user, "me.png", "not an image".getBytes(StandardCharsets.UTF_8));
		assertEquals(400L, notImage.get("Status Code"));
		assertEquals("The image format is not supported.", notImage.get("Error"));

		// A null file name makes multipart send only a form field, so the request has no file
		// part.
		JSONObject noFile = upload(user, null, "text".getBytes(StandardCharsets.UTF_8));
		assertEquals(400L, noFile.get("Status Code"));
		assertEquals("The request contains no file to upload.", noFile.get("Error"));

		// Photos are uploaded only through currentuser. Posting to another member's photo path is
		// treated as an unsupported URI and answered with 404.
		JSONObject otherUser = as(user, "POST", "/rest/v1/member/bob/photo", "multipart/form-data; boundary=" + BOUNDARY,
				multipart("me.png", png(10, 10)));
		assertEquals(404L, otherUser.get("Status Code"));
		assertEquals("The requested URI is not supported.", otherUser.get("Error"));
		// None of the failed uploads above left a photo behind for this user.
		assertEquals(404L, as(user, "GET", "/rest/v1/member/currentuser/photo", null, null).get("Status Code"));
	}
}
