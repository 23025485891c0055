/*
 * Loads the version.xml file from the web application's WEB-INF directory and keeps its major and
 * minor version strings along with the file's raw bytes. The file is read twice: once through a
 * DOM parser to get the two values, and once as a plain byte stream to get the content. A
 * singleton is built when the class loads, so BScapeServerApp's servlet context must be reachable
 * by then.
 */
package com.ibm.bscape.rest.util;

import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetVersion {

	/**
	 * Created during class initialization, so the file is first read when GetVersion is first
	 * used. getInstance hands back this same object, while each explicit new GetVersion() reads
	 * the file again.
	 */
	private static GetVersion instance = new GetVersion();

	/**
	 * Raw bytes of version.xml, or an empty array after any read failure, so callers of
	 * getVersionFile never receive null.
	 */
	private byte[] version;
	private String majorVersion;
	private String minorVersion;

	public GetVersion() {
		readVersionFile();
	}

	/**
	 * Reads the major and minor version from version.xml and stores the
	 * file content in a byte array.
	 */
	private void readVersionFile() {

		InputStream in = null;
		ByteArrayOutputStream output = null;

		try {
			URL versionFileURL = null;

			// get file version.xml
			versionFileURL = BScapeServerApp.getServletContext().getResource("/WEB-INF/version.xml");
			in = versionFileURL.openStream();					
			// External general and parameter entities are switched off and entity references are
			// left unexpanded, so parsing reads nothing beyond the file itself.
			DocumentBuilderFactory bldrFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			bldrFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			bldrFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			bldrFactory.setExpandEntityReferences(false);
			DocumentBuilder docBldr = bldrFactory.newDocumentBuilder();
			Document document = docBldr.parse(in);			
			// These are the children of the Document node, so the root element itself must be
			// named version. Major and minor are found only as its direct children, and a repeated
			// element overwrites the earlier value.
			NodeList list1 = document.getChildNodes();
			Node node1, node2;
			NodeList list2;

			for (int i = 0; i < list1.getLength(); i++) {
				node1 = list1.item(i);
				if (node1.getNodeName().equals("version")) {
					list2 = node1.getChildNodes();
					for (int j = 0; j < list2.getLength(); j++) {
						node2 = list2.item(j);
						if (node2.getNodeName().equals("major")) {
							majorVersion = node2.getTextContent();
						} else if (node2.getNodeName().equals("minor")) {
							minorVersion = node2.getTextContent();
						}
					}
				}
			}
			// The parser has consumed this stream, so it is closed and the URL is opened again
			// below to copy the bytes.
			in.close();					
			
			// convert into a byte array the document
			final byte buffer[] = new byte[4096];
			int bytes;

			output = new ByteArrayOutputStream(buffer.length);
			int sumBytes = 0;
		
			in = versionFileURL.openStream();
			while (true) {
				bytes = in.read(buffer);
				// read returns -1 at end of stream, which ends the copy. For example, a 5000-byte
				// file arrives as 4096 bytes and then 904 bytes.
				if (bytes <= 0) {
					break;
				}
				sumBytes += bytes;
				// write content of buffer to the output
				output.write(buffer, 0, bytes);
			}
			version = output.toByteArray();

		}

		catch (Exception ex) {

			// Any failure is only printed, such as a missing resource making getResource return
			// null. Version strings parsed before the failure keep their values, and the others
			// stay null.
			ex.printStackTrace();

		}

		finally {

			try {
				if (output != null) output.close();
			} catch (Exception e) {
			}

			try {
				if (in != null)	in.close();
			} catch (Exception e) {
			}

			if (version == null) {
				// can simply avoid a NullPointerException
				version = new byte[0];
			}

		}

	}

	public static GetVersion getInstance() {
		return instance;
	}

	public byte[] getVersionFile() {
		return version;
	}

	public String getMajorVersion() {
		return majorVersion;
	}

	public String getMinorVersion() {
		return minorVersion;
	}
}
