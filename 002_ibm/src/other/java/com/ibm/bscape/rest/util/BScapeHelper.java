package com.ibm.bscape.rest.util;

import com.ibm.bscape.exception.InvalidImageException;
import com.ibm.bscape.objects.Attachment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * 
 * The class gives common methods used by the Rest API CRUD implementation.
 * 
 */
public abstract class BScapeHelper {
	/** The versioning info field to show the copyright compliance. */
    public static final String copyright = "Licensed Material - Property of Acme Systems  5724-M22, 5724-M23 (C) Copyright Acme Systems 2008. All Rights Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.".intern(); //$NON-NLS-1$
    
    /**
     * Hexa to decimal conversion (upper case hex digits only)
     * @param h the hexadecimal digits
     * @return the decimal value
     */

static int hexaToDecimal(String h){
	// Digits are read from the right, each weighted by 16^i; e.g. "1F" gives 15*1 + 1*16 = 31.
	// Only 0-9 and upper-case A-F map to 0-15.
	int result = 0;
	for(int i=0;i<h.length();i++){
		char q = h.charAt(h.length() - i - 1);
		int num_q = 0;
		if(q>='0' && q<='9')
		{
			num_q = q - '0';
		}
		else
		{
			num_q = q - 'A' +10;
		}
		// Math.pow yields a double, and the compound assignment narrows the sum back to int.
		result += num_q*Math.pow(16, i);
	}	
	return result;
}
	
	/**
	 * Decodes a string containing %XX and %uXXXX escape sequences.
	 * The URLDecoder.decode fails for strings having %uXXXX sequences,
	 * hence this function is needed. On any error the input is returned unchanged.
	 * 
	 * @param in the encoded string
	 * @return the decoded string
	 */

	public static String applyDecode(String in) {
    	// A truncated escape near the end, such as "%4" or "%u12", makes substring throw, and the
    	// catch then returns the whole input undecoded.
    	try {
		String out = "";

		for (int count = 0; count < in.length(); count++) {
			char toConvert;
			if (in.charAt(count) == '%'
					&& count + 1 < in.length()
					&& in.charAt(count + 1) == 'u') {
				// unicodes here
				String hexaUnicode = in.substring(count + 2, count + 6);
				toConvert = (char) hexaToDecimal(hexaUnicode);
				// Together with the loop increment this skips all six characters of "%uXXXX".
				count += 5;
			} else {
				if (in.charAt(count) == '%') {
					String h = in.substring(count + 1, count + 3);
					toConvert = (char) hexaToDecimal(h);
					// Each %XX becomes one char with that code point, and bytes are not combined
					// as UTF-8; e.g. "%C3%A9" gives U+00C3 then U+00A9.
					count += 2;
				} else {
					toConvert = in.charAt(count);
				}
			}
			out += toConvert;
		}
		return out;
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    		return in;
    	}

	}
	
	public static String convertStackTraceToString(Throwable t_) {
		String result = null;
		
		// A null throwable gives null rather than an empty string.
		if (t_ != null) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			PrintWriter out = null;
			try {
				out = new PrintWriter(buf);
				t_.printStackTrace(out);
			} finally {
				if (out != null) {
					out.close();
				}
			}
			// The bytes are read only after close, which flushes the writer into buf.
			// PrintWriter(OutputStream) and new String(byte[]) both use the platform default
			// charset.
			result = new String(buf.toByteArray());
		}
			
		return result;
	}
	
	/**
	 * substring for utf8 like string.
	 * @param UTF8String  e.g. "事項種類(1BYTE,2BYTE)"
	 * @param len e.g. 11
	 * @return
	 */	
	public static String getSubStringforUTF8String(String UTF8String, int len) {
		if(UTF8String==null) return (String)null;
		
		StringBuffer resultStr = new StringBuffer();
		StringBuffer str_t = new StringBuffer();
		try {
			for(int i=0;i<UTF8String.length();i++) {
				char tmpChar = UTF8String.charAt(i);
				str_t.append(tmpChar);
				// A char is kept only while the whole prefix still fits in len UTF-8 bytes. Since
				// the prefix only grows, nothing is added after the first overflow. E.g. "事項ab"
				// with len 7: 3, 6, then 7 bytes keeps "事項a".
				if(str_t.toString().getBytes("UTF-8").length<=len)
					resultStr.append(tmpChar);
			}
		} catch(Exception ex) {
			return resultStr.toString();
		}
		
		return resultStr.toString();
	}
	
	/**
	 * Method to URL encode (as UTF-8) every non-ASCII char of a string.
	 * e.g. URL encode is performed for "事"(e4 ba 8b), "項"(e9 a0 85).
	 * @return
	 */
	
	public static String encodeDBCSOnly(String UTF8String) {
		if(UTF8String==null) return (String)null;
		final char CHAR_SIZE_1BYTE_MAX = 0x7F;
		final char CHAR_SIZE_2BYTE_MAX = 0x7FF;
		
		StringBuffer resultStr = new StringBuffer();
		
		for(int i=0;i<UTF8String.length();i++) {
			StringBuffer str_t = new StringBuffer();
			char tmpChar = UTF8String.charAt(i);
			
			boolean isMultiByte = false;
			if(tmpChar > CHAR_SIZE_1BYTE_MAX) isMultiByte = true;
			if(tmpChar > CHAR_SIZE_2BYTE_MAX) isMultiByte = true;
			
			// Every char above 0x7F is encoded on its own; e.g. 事 becomes %E4%BA%8B. ASCII chars,
			// including space and '%', pass through unchanged.
			if(isMultiByte) {
				str_t.append(tmpChar);
				try {
					String encodeStr = URLEncoder.encode(str_t.toString(),"UTF-8");
					resultStr.append(encodeStr);
				} catch(Exception ex) {
					resultStr.append(str_t.toString());
				}
			} else {
				resultStr.append(tmpChar);
			}
		}
		return resultStr.toString();
	}

    /**
     * Formats a input string of decimal character sequence according to the specified locale
     * 
     * @param input The input string to format
     * @param locale The locale to use 
     * @return The formatted string (which is unchanged when {@code input} is
     *         not a parsable {@link Double}).
     */
    public static String formatDecimalWithLocale(String input, Locale locale) {
    	// Attempt to parse the provided input string
    	double tmp;
        try {
        	// A null input throws NullPointerException, which this catch does not handle.
        	tmp = Double.parseDouble(input);
        } catch(NumberFormatException ex)
        {
           // If not valid then return input
            return input;
        }
            
        // Create a DecimalFormat using the specified locale
        DecimalFormat f =  (DecimalFormat) DecimalFormat.getInstance(locale);
        // The default pattern keeps at most three fraction digits; e.g. "1234.5678" with Locale.US
        // gives "1,234.568".
        return f.format(tmp);
    }
    
	public static String JSONEncode(String str_)
	{
		// Backslashes, double quotes, newlines, returns and tabs are escaped. Null and blank strings
		// come back unchanged.
		if (str_ != null && str_.trim().length() > 0)
		{
			String result = str_;
			result = StringUtil.replaceAll(result, "\\", "\\\\");
			result = StringUtil.replaceAll(result, "\"", "\\\"");
			result = StringUtil.replaceAll(result, "\n", "\\n");
			result = StringUtil.replaceAll(result, "\r", "\\r");
			result = StringUtil.replaceAll(result, "\t", "\\t");
			return result;
		}
		else
		{
			return str_;
		}
	}
	
	/**
	 * Builds one "key":value pair with a trailing comma; e.g. ("a", "b", true) gives "a":"b", and
	 * the caller must drop the comma after the last pair. The key is not escaped.
	 */
	public static String generateJSON(String str1_, String str2_,boolean needQuoteForValue)
	{
		StringBuffer result = new StringBuffer("\"");
		
		result.append(str1_);
		result.append("\"");
		result.append(":");
		if(needQuoteForValue)
			result.append("\"");
		result.append(JSONEncode(str2_));
		if(needQuoteForValue)
			result.append("\"");
		result.append(",");
		
		return result.toString();
	}

	public static String replace(String inStr, String variable, String substitute) {
		if (variable == null || variable.length() == 0 || substitute == null || inStr == null) {
			return inStr;
		}
		else {
			// Only the first occurrence is replaced. variable must occur in inStr, otherwise
			// indexOf returns -1 and substring throws.
			int pos = inStr.indexOf(variable);
			return inStr.substring(0, pos) + substitute + inStr.substring(pos + variable.length());
		}
	}
	/**
	 * Two nulls count as equal.
	 */
	public static boolean stringEquals(String source, String target) {
		if ((source == null && target != null) || (source != null && target == null)) {
			return false;
		} else {
			if (source != null && target != null) {
				if (!source.equals(target)) {
					return false;
				}
			}
		}
		return true;
	}

	public static void validateImage(Attachment attachment) throws InvalidImageException {
		/* Checking for Image ? */
		boolean invalidImage = false;

		File imgFile = new File(attachment.getServerFullPathName());
		int heightImage = 0;
		int widthImage = 0;

		try {
			// ImageIO.read returns null for an unrecognised format, so getHeight then throws and
			// the attachment is reported invalid, the same as for an unreadable file.
			BufferedImage image = ImageIO.read(imgFile);
			heightImage = image.getHeight();
			widthImage = image.getWidth();
		} catch (Exception ex) {
			invalidImage = true;
		}

		if (invalidImage) {
			throw new InvalidImageException();
		}
		
	}
	
	public static byte[] getResponseBody(InputStream is_) throws IOException {
		byte[] result = (byte[])null;
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int res;
		while ((res = is_.read(buffer)) != -1) {
			out.write(buffer, 0, res);
		}
		// An empty stream yields null, not an empty array.
		if(out.size()>0) {
			result = out.toByteArray();
		}
		
		return result;
	}
	
	public static void writeToZipFile(InputStream is_, OutputStream out_) throws IOException {
		byte[] buffer = new byte[2048];
		int res;
		while ((res = is_.read(buffer)) != -1) {
			out_.write(buffer, 0, res);
		}
		out_.flush();
		// Only the input is closed; out_ stays open for the caller, which may keep writing further
		// entries.
		is_.close();
	}
	
	/**
	 * Gets the escaped string for the filename restriction
	 *
	 * @param input 			The string to escape.
	 * @return The escaped string.
	 */
	public static String escape(String input)
	{
		String result = input;
		// Null and blank names come back unchanged. Each listed character becomes '_'; e.g. "a
		// b/c:d" gives "a_b_c_d".
		if(result != null && result.trim().length() > 0)
		{
			if(result.indexOf(" ") >= 0)
				result = StringUtil.replaceAll(result, " ", "_");
			if(result.indexOf("\\") >= 0)
				result = StringUtil.replaceAll(result, "\\", "_");
			if(result.indexOf("/") >= 0)
				result = StringUtil.replaceAll(result, "/", "_");
			if(result.indexOf(":") >= 0)
				result = StringUtil.replaceAll(result, ":", "_");
			if(result.indexOf("*") >= 0)
				result = StringUtil.replaceAll(result, "*", "_");
			if(result.indexOf("?") >= 0)
				result = StringUtil.replaceAll(result, "?", "_");
			if(result.indexOf("\"") >= 0)
				result = StringUtil.replaceAll(result, "\"", "_");
			if(result.indexOf("|") >= 0)
				result = StringUtil.replaceAll(result, "|", "_");
			if(result.indexOf("&") >= 0)
				result = StringUtil.replaceAll(result, "&", "_");
			if(result.indexOf(">") >= 0)
				result = StringUtil.replaceAll(result, ">", "_");
			if(result.indexOf("<") >= 0)
				result = StringUtil.replaceAll(result, "<", "_");
			if(result.indexOf("'") >= 0)
				result = StringUtil.replaceAll(result, "'", "_");
		}
		return result;
	}
}
