/*
 * Helpers for calling a REST server. One builds an HTTP Basic Authorization header value from a
 * user name and password. The other drains a response stream into a string and passes it through
 * htmlDecode, which turns a handful of HTML entity forms back into their characters.
 */
package com.ibm.bscape.wle.integration;

import com.ibm.misc.BASE64Encoder;

import java.io.IOException;
import java.io.InputStream;

public class RestHelper {
	
	/*
	 *  Method to create an Authorization header from user name and password
	 */
	public static String createAuthorizationHeader(String user, String password) {
        // Joins user and password with a colon and Base64-encodes the bytes in the platform
        // default charset, so user "a" and password "b" give "Basic YTpi".
        BASE64Encoder encoder = new BASE64Encoder();
        String encoded = encoder.encode((user + ":" + password).getBytes());
        return "Basic " + encoded;
    }
	
	/*
	 * Method to read response body and extract data
	 */
	public static String readResponseBody(InputStream is) throws IOException
	{
		StringBuffer sb = new StringBuffer();
		byte[] buffer = new byte[512];
		boolean endOfStream = false;

		while (!endOfStream)
		{
			// read returns how many bytes landed in the buffer (at most 512) or -1 at end of
			// stream; only the first bs bytes are kept, since the rest of the buffer may still
			// hold bytes from an earlier read.
			int bs = is.read(buffer);
			if (bs == -1)
			{
				endOfStream = true;
			} else
			{
				String chars = new String(buffer).substring(0,bs);
				sb.append(chars);
			}
		}
		
		// Decoding runs once over the whole body, so an entity split across two 512-byte reads is
		// still matched.
		String response = htmlDecode(sb.toString());
		
		return response;
	}
	
	/*
	 * Handle HTML encoding 
	 */
	public static String htmlDecode(String htmlEncodedString) {
		// Null or blank input is returned unchanged.
		if(htmlEncodedString!=null){
			if(htmlEncodedString.trim().length() > 0){
				// "&amp;" is replaced first, so "&amp;lt;" ends up as "<" after the later steps.
				htmlEncodedString = htmlEncodedString.replaceAll("&amp;", "&");
				htmlEncodedString = htmlEncodedString.replaceAll("&gt;", ">");
				htmlEncodedString = htmlEncodedString.replaceAll("&lt;", "<");
				htmlEncodedString = htmlEncodedString.replaceAll("&quot;", "\"");
				htmlEncodedString = htmlEncodedString.replaceAll("&#39;", "'");
				// The bare "#39;" and "#125;" forms are also replaced, after the full forms, so
				// the full forms are matched first.
				htmlEncodedString = htmlEncodedString.replaceAll("#39;", "'");
				htmlEncodedString = htmlEncodedString.replaceAll("&#125;","}");
				htmlEncodedString = htmlEncodedString.replaceAll("#125;","}");
				
				return htmlEncodedString;
			}
			else{
				return htmlEncodedString;
			}
		}
		else{
			return htmlEncodedString;
		}
	}
	

}
