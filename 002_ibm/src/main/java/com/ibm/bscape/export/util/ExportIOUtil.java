/*
 * Static helpers for export: they copy a file into an in-memory byte stream, write Base64 text,
 * raw bytes or characters to a file, delete temporary files, and stream a download to an HTTP
 * response. base64DecodeAndCreateFile decodes its text and then hands the bytes to
 * createFileFromBytes. setDownloadHeader should be called before setDownloadContent, because a
 * servlet response ignores header changes once body bytes have been committed.
 */
package com.ibm.bscape.export.util;

import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.misc.BASE64Decoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public abstract class ExportIOUtil {

	/**
	 * Loads a file content into byte array
	 * 
	 * @param imageFile
	 *            the file
	 * @return the content in a byte array
	 * @throws IOException
	 */
	public static ByteArrayOutputStream loadFileContent(File imageFile) throws IOException {
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(imageFile));
			out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int bytesRead;
			// read returns -1 at end of stream, and only bytesRead bytes are copied, since the
			// last chunk may be partial: a 5000-byte file is copied as 4096 bytes and then 904
			// bytes.
			while ((bytesRead = in.read(buf)) != -1) {
				out.write(buf, 0, bytesRead);
			}
			return out;
		} finally {
			if (in != null) {
				in.close();
			}
			// Closing a ByteArrayOutputStream has no effect, so the returned stream still holds
			// the content and its toByteArray still works.
			if (out != null) {
				out.close();
			}
		}
	}

	static public void base64DecodeAndCreateFile(String image64String, File imageFile) throws IOException {
		BASE64Decoder base64decoder = new BASE64Decoder();
		byte[] image64Bytes = base64decoder.decodeBuffer(image64String);
		createFileFromBytes(image64Bytes, imageFile);
	}

	static public void createFileFromBytes(byte[] image64Bytes, File imageFile) throws IOException {
		BufferedOutputStream out = null;
		try {
			// FileOutputStream creates the file, or truncates an existing file to zero length
			// before writing.
			out = new BufferedOutputStream(new FileOutputStream(imageFile));
			out.write(image64Bytes);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	static public void createFileFromString(String imageChars, File imageFile) throws IOException {
		Writer writer = null;
		try {
			// FileWriter encodes the characters with the platform default charset.
			writer = new BufferedWriter(new FileWriter(imageFile));
			writer.write(imageChars);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
	
	static public void deleteFile(File file) {
		try {
			// File.delete returns false instead of throwing. A failure is only reported on stderr,
			// and an IOException from getCanonicalPath is caught and printed below.
			boolean deletedOk = file.delete();
			if (!deletedOk) {
				System.err.println("Could not delete temp file: " + file.getCanonicalPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces all white spaces with underscores
	 * @param docName
	 * @return docName with spaces replaced
	 */
	public static String getFileName(String docName) {
		// replaceAll treats its first argument as a regex, but a single space matches only the
		// space character, so tabs and other whitespace stay. For example, "My Doc 1" becomes
		// "My_Doc_1".
		return docName.replaceAll(" ", "_");
	}
	
	public static void setDownloadHeader(Map inputs, HttpServletResponse response, String fileFullName)
			throws UnsupportedEncodingException {
		// Precondition: inputs must map "User-Agent" to a String, because it is dereferenced with
		// indexOf without a null check.
		String userAgent = (String) inputs.get("User-Agent");
		response.setContentType("application/download; Charset=UTF-8");
		// User agents containing "MSIE" get a quoted filename, encoded by encodeDBCSOnly, and
		// headers that stop caching.
		if (userAgent.indexOf("MSIE") > -1) {
			fileFullName = BScapeHelper.encodeDBCSOnly(fileFullName);
			response.setHeader("Content-Disposition", "attachment; filename=\"" + fileFullName + "\";");
			response.setHeader("Cache-Control", "no-store");
			response.setHeader("expires", "0");
		} else {
			// URLEncoder turns spaces into '+', so "a b.zip" is sent as "a+b.zip" in the RFC 5987
			// filename* form.
			fileFullName = URLEncoder.encode(fileFullName, "UTF-8");
			response.setHeader("Content-Disposition","attachment; filename*=UTF-8'en'" + fileFullName);
		}
		
	}
	
	public static void setDownloadContent(HttpServletResponse response, byte[] contents) throws IOException {
		OutputStream out = null;
		ByteArrayInputStream in = null;
		try{
			out = response.getOutputStream();
			in = new ByteArrayInputStream(contents);
			// The buffer holds 32 * 1024 = 32768 bytes.
			byte[] buffer = new byte[32 * 1024]; // read in chunks of 32kb
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			// The response stream is only flushed, not closed.
			if(out != null){
				out.flush();
			}
			if(in != null){
				in.close();
			}
		}
	}
}
