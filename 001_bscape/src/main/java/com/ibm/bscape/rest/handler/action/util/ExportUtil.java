package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.rest.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Utility class for exporting documents
 */

public class ExportUtil {

	private static String EMPTY_XMLNS = " xmlns=\"\"";

	/**
	 * Input must have at least two lines: the first is taken as the XML declaration, the second as
	 * the root element. Every line is written as UTF-8 ending in CRLF.
	 */
	public static void cleanupNameSpace(BufferedReader br, OutputStream os) throws IOException {
		String line = null;
		line = br.readLine();// Get the first line in xml
		// remove the "standalone" attribute
		line = removeStandaloneAttribute(line);
		os.write((line + "\r\n").getBytes("UTF-8"));
		line = br.readLine();// Get the second line in xml
		//Remove duplicated namespace declarations.
		line = removeDuplicatedNamespace(line);
		os.write((line + "\r\n").getBytes("UTF-8"));
		while ((line = br.readLine()) != null) {

			//Remove empty name space here : xmlns=""
			if (line.indexOf(EMPTY_XMLNS) > -1) {
				line = StringUtil.replaceFirst(line, EMPTY_XMLNS, "");
			}
			os.write((line + "\r\n").getBytes("UTF-8"));
		}
	}

	//Remove the "standalone" attribute together with the character before it
	public static String removeStandaloneAttribute(String line) {
		StringBuffer buf = new StringBuffer();
		String standalone = "standalone=\"yes\"";
		int pos = line.indexOf(standalone);
		if (pos > -1) {
			buf.append(line.substring(0, pos - 1));
			buf.append(line.substring(pos + standalone.length()));
			return buf.toString();
		} else {
			return line;
		}
	}

	/**
	 * Splits on single spaces and drops only tokens repeated exactly. xmlns:a="u"> and xmlns:a="u"
	 * differ, so both stay. The result always ends with a space.
	 */
	public static String removeDuplicatedNamespace(String line) {
		Vector<String> nsVector = new Vector<String>();
		StringBuffer buf = new StringBuffer();
		String[] vals = line.split(" ");
		for (int i = 0; i < vals.length; i++) {
			String ns = vals[i];
			if (ns.startsWith("xmlns:")) {
				if (nsVector.contains(ns)) {
					continue;
				} else {
					nsVector.add(ns);
					buf.append(ns).append(" ");
				}
			} else {
				buf.append(ns).append(" ");
			}
		}
		return buf.toString();
	}

}
