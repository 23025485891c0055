/*
 * Static helpers for the REST layer: percent-style decoding, UTF-8 byte-length measuring,
 * truncation and chunking, JSON string escaping, name sanitizing, and downloading a URL into a
 * temporary file while forwarding the caller's cookies. The methods are independent except for a
 * few internal call chains. getFileByURL uses generateCookieString, readDataFromInputStream and
 * getFileFromInputStream. split falls through to splitUTFString, which relies on
 * getSubStringforUTF8String. getUniqueName relies on escape. The only shared state is the logger,
 * and it is used only for tracing.
 */
package com.ibm.bscape.rest.util;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.InvalidImageException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.util.PaginationRequest;
import com.ibm.json.java.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Declared abstract and holding only static members, so it is used through the class name and
 * never instantiated directly.
 */
public abstract class BScapeHelper
{
    public static final String copyright = "Licensed Material - Property of IBM  " + "5724-M22, 5724-M23 " + "(C) Copyright IBM Corporation 2008, 2011. All Rights "
            + "Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with IBM Corp.".intern();

    private static final String CLASSNAME = BScapeHelper.class.getName();

    /**
     * Obtained with a null resource bundle, so messages are logged as literal text; getFileByURL
     * and parsePaginationInfo guard each call with isLoggable to avoid building strings when
     * tracing is off.
     */
    public static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Walks the digits from the rightmost one, weighting each by 16 to the power of its distance
     * from the end; for example, "4A" gives 10 + 4*16 = 74. Digits outside 0-9 are treated as
     * starting from 'A' = 10.
     */
    static int hexaToDecimal(String hex)
    {
        int decimal = 0;
        for (int i = 0; i < hex.length(); i++)
        {
            char c = hex.charAt(hex.length() - i - 1);
            if ((c >= '0') && (c <= '9'))
            {
                decimal += (c - '0') * Math.pow(16, i);
            } else
            {
                decimal += (c - 'A' + 10) * Math.pow(16, i);
            }
        }
        return decimal;
    }

    /**
     * Handles two forms: "%uXXXX" takes exactly four hex digits as one UTF-16 unit, and "%XX"
     * takes two; for example, "%41%u0042" decodes to "AB". A truncated escape near the end makes
     * substring throw, and then the whole input is returned unchanged rather than a partial
     * result.
     */
    public static String applyDecode(String str)
    {
        try
        {
            String output = "";
            char c;
            for (int i = 0; i < str.length(); i++)
            {
                if ((str.charAt(i) == '%') && (i + 1 < str.length()) && (str.charAt(i + 1) == 'u'))
                {
                    c = (char) hexaToDecimal(str.substring(i + 2, i + 6));
                    // Skips 'u' plus the four digits; the loop's own i++ then steps past the '%'.
                    i += 5;
                } else if (str.charAt(i) == '%')
                {
                    c = (char) hexaToDecimal(str.substring(i + 1, i + 3));
                    i += 2;
                } else
                {
                    c = (char) str.charAt(i);
                }
                output = output + c;
            }
            return output;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns null for a null throwable instead of throwing.
     */
    public static String convertStackTraceToString(Throwable throwable)
    {
        if (throwable != null)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintWriter pw = null;
            try
            {
                pw = new PrintWriter(baos);
                throwable.printStackTrace(pw);
            } finally
            {
                if (pw != null)
                {
                    // Closing the writer flushes its buffer into baos; without this the byte array
                    // below could be empty or cut short.
                    pw.close();
                }
            }
            // Decodes with the platform default charset, the same one PrintWriter used to encode.
            return new String(baos.toByteArray());
        } else
        {
            return null;
        }
    }

    /**
     * Keeps a character only while the UTF-8 size of the whole prefix up to it fits in the given
     * byte count. Because that size only grows, the result is the longest prefix that fits, never
     * a string with gaps; for example, "aéb" with 2 bytes gives "a", since "aé" needs 3 bytes.
     */
    public static String getSubStringforUTF8String(String str, int bytes)
    {
        if (str == null)
            return null;

        StringBuffer buff = new StringBuffer();
        StringBuffer buff1 = new StringBuffer();

        try
        {
            for (int i = 0; i < str.length(); i++)
            {
                char c = str.charAt(i);
                buff.append(c);
                int ori_bytes = buff.toString().getBytes("UTF-8").length;
                if (ori_bytes <= bytes)
                {
                    buff1.append(c);
                }
            }
        } catch (Exception e1)
        {

        }
        return buff1.toString();

    }

    /**
     * A null string counts as zero bytes; the char count is returned only if UTF-8 encoding
     * throws.
     */
    public static int getUTF8Length(String str)
    {
        if (str == null)
        {
            return 0;
        }
        try
        {
            return str.getBytes("UTF-8").length;
        } catch (Exception e)
        {

        }
        return str.length();
    }

    /**
     * Leaves ASCII characters (up to 127) as they are and URL-encodes each other character
     * separately as UTF-8; for example, "aé" becomes "a%C3%A9". If encoding a character fails, the
     * raw character is kept.
     */
    public static String encodeDBCSOnly(String str)
    {
        if (str == null)
        {
            return null;
        }

        int maxMultiByte = 127;
        int maxMultiByte1 = 0x7FF;

        StringBuffer result = new StringBuffer();
        for (int i = 0; i < str.length(); i++)
        {
            StringBuffer temp = new StringBuffer();
            char c = str.charAt(i);
            boolean encode = false;
            if (c > maxMultiByte)
                encode = true;
            if (c > maxMultiByte1)
                encode = true;

            if (encode)
            {
                temp.append(c);
                try
                {
                    String tempString = URLEncoder.encode(temp.toString(), "UTF-8");
                    result.append(tempString);
                } catch (Exception e)
                {
                    result.append(temp.toString());
                }
            } else
            {
                result.append(c);
            }
        }
        return result.toString();

    }

    /**
     * Input that does not parse as a double is returned untouched. Otherwise the value is
     * reformatted with the locale's separators and that format's default fraction rules; for
     * example, "1234.5" with Locale.GERMANY gives "1.234,5".
     */
    public static String formatDecimalWithLocale(String str, Locale locale)
    {
        double dValue;
        try
        {
            dValue = Double.parseDouble(str);
        } catch (NumberFormatException e)
        {
            return str;
        }
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(locale);
        return df.format(dValue);
    }

    /**
     * Encodes an instance of JSON data stored in a String-based variable.
     */
    public static String JSONEncode(String str)
    {
        // Null and whitespace-only input is returned as is. Backslashes are escaped first, so the
        // backslashes added by the later quote and control-character steps are not doubled again.
        if (str == null || str.trim().length() <= 0)
            return str;
        str = StringUtil.replaceAll(str, "\\", "\\\\");
        str = StringUtil.replaceAll(str, "\"", "\\\"");
        str = StringUtil.replaceAll(str, "\n", "\\n");
        str = StringUtil.replaceAll(str, "\r", "\\r");
        str = StringUtil.replaceAll(str, "\t", "\\t");
        return str;
    }

    /**
     * Builds a fragment of the form "name":value followed by a trailing comma. Only the value is
     * escaped, not the name. A null value is appended as the text null, inside quotes when
     * isQuoted is set.
     */
    public static String generateJSON(String name, String value, boolean isQuoted)
    {
        StringBuffer result = new StringBuffer();
        result.append("\"");
        result.append(name);
        result.append("\"");
        result.append(":");
        if (isQuoted)
            result.append("\"");
        result.append(JSONEncode(value));
        if (isQuoted)
            result.append("\"");
        result.append(",");
        return result.toString();
    }

    /**
     * Replaces only the first occurrence; for example, ("a.b.c", ".", "-") gives "a-b.c". An empty
     * or null find, or a null replace or str, returns str unchanged.
     */
    public static String replace(String str, String find, String replace)
    {
        if (find == null || find.length() == 0 || replace == null || str == null)
        {
            return str;
        }

        int firstPosition = str.indexOf(find);
        if (firstPosition < 0)
        {
            return str;
        }
        return str.substring(0, firstPosition) + replace + str.substring(firstPosition + find.length());
    }

    /**
     * Null-safe equality: two nulls are equal, and one null against a non-null is not.
     */
    public static boolean stringEquals(String a, String b)
    {
        if (a == null && b != null || a != null && b == null)
            return false;

        if (a != null && b != null && !a.equals(b))
            return false;

        return true;
    }

    /**
     * Loads the stored file as an image and treats any failure as invalid, including unreadable
     * files and formats ImageIO does not support.
     */
    public static void validateImage(Attachment attachment) throws InvalidImageException
    {
        boolean check = false;
        File f = new File(attachment.getServerFullPathName());
        try
        {
            BufferedImage bi = ImageIO.read(f);
            // ImageIO.read returns null for unsupported content, which makes these calls fail
            bi.getHeight();
            bi.getWidth();
        } catch (Exception e)
        {
            check = true;
        }

        if (check)
        {
            throw new InvalidImageException();
        }
    }

    /**
     * Reads to end of stream in 2048-byte blocks. An empty stream yields null rather than an empty
     * array. The input stream is left open for the caller to close.
     */
    public static byte[] readDataFromInputStream(InputStream in) throws IOException
    {
        byte[] result = (byte[]) null;
        ByteArrayOutputStream bais = new ByteArrayOutputStream();

        byte[] temp = new byte[2048];

        int bytesRead;
        while ((bytesRead = in.read(temp)) != -1)
        {
            bais.write(temp, 0, bytesRead);
        }

        if (bais.size() > 0)
        {
            result = bais.toByteArray();
        }

        bais.close();
        return result;
    }

    /**
     * Copies the input stream into the given output stream and closes the input stream.
     */
    public static void writeToZipFile(InputStream in, OutputStream zip) throws IOException
    {
        // Only the input stream is closed; the output is flushed but stays open, so the caller can
        // keep writing further entries to it.
        byte data[] = new byte[2048];

        int nRead;
        while ((nRead = in.read(data)) != -1)
        {
            zip.write(data, 0, nRead);
        }

        zip.flush();
        in.close();
    }

    /**
     * Trims the name, turns spaces and underscores into '_', keeps ASCII letters and digits, drops
     * every other ASCII character, and keeps all non-ASCII characters; for example, " a-b c "
     * becomes "ab_c". Null or blank input is returned as is.
     */
    public static String escape(String name)
    {
        if (name == null || name.trim().length() == 0)
            return name;
        name = name.trim();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (c <= 127 && c >= 0)
            {
                if (c == ' ' || c == '_')
                    sb.append('_');
                else if (c >= '0' && c <= '9')
                    sb.append(c);
                else if (c >= 'A' && c <= 'Z')
                    sb.append(c);
                else if (c >= 'a' && c <= 'z')
                    sb.append(c);
            } else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Copies the stream into a new file in the system temp directory named with the "blDoc" prefix
     * and ".tmp" suffix, then closes both streams. Removing the file is left to the caller.
     */
    public static File getFileFromInputStream(InputStream in) throws IOException
    {
        File file = File.createTempFile("blDoc", ".tmp");
        FileOutputStream os = new FileOutputStream(file);

        byte[] temp = new byte[2048];

        int bytesRead;
        while ((bytesRead = in.read(temp)) != -1)
        {
            os.write(temp, 0, bytesRead);
        }

        os.close();
        in.close();

        return file;
    }

    /**
     * Downloads the file at the given URL into a temporary file, forwarding the cookies of the request.
     * 
     * @throws InvalidRequestException
     */
    public static File getFileByURL(String strURL, HttpServletRequest request) throws InvalidRequestException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, "getFileByURL", "strURL: " + strURL);
        }

        // Declared outside the try so the value built inside it can be logged and returned after
        // the finally block has released the connection.
        File result = null;
        InputStream is = null;
        byte[] errorBody = (byte[]) null;

        GetMethod method = null;

        try
        {
            HttpClient client = new HttpClient();

            method = new GetMethod(strURL);

            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getFileByURL", "Get cookie from request");

            // getCookie(request) returns an empty string rather than null, so the Cookie header is
            // added here even when the request carries no cookies.
            String strCookie = generateCookieString(request);
            if (strCookie != null)
                method.addRequestHeader("Cookie", strCookie);

            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getFileByURL", "strCookie present = " + (strCookie != null && strCookie.length() > 0));

            int status = client.executeMethod(method);

            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getFileByURL", "status = " + status);

            is = method.getResponseBodyAsStream();
            // Any status of 400 or above is a failure: the error body is read as UTF-8 text,
            // logged, and carried as the message of the thrown exception. An empty body becomes an
            // empty message.
            if (status >= 400)
            {
                errorBody = BScapeHelper.readDataFromInputStream(method.getResponseBodyAsStream());
                if (errorBody == null)
                {
                    errorBody = new byte[0];
                }
                if (logger.isLoggable(Level.SEVERE))
                {
                    logger.logp(Level.SEVERE, CLASSNAME, "getFileByURL", "Failed to call: " + strURL + " " + "---HTTP status: " + status);
                    logger.logp(Level.SEVERE, CLASSNAME, "getFileByURL", "Error: " + new String(errorBody, "UTF-8"));
                }

                throw new InvalidRequestException(new String(errorBody, "UTF-8"));

            } else
            {
                // The body must be copied before the finally block calls releaseConnection,
                // because after that the response stream can no longer be read.
                result = BScapeHelper.getFileFromInputStream(is);
            }

        } catch (ConnectException e)
        {
            if (logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASSNAME, "getFileByURL", "HttpException " + e.getMessage());
            }

            throw new InvalidRequestException(e.getMessage());
        } catch (HttpException e)
        {
            if (logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASSNAME, "getFileByURL", "HttpException " + e.getMessage());
            }

            throw new InvalidRequestException(e.getMessage());
        } catch (IOException e)
        {
            if (logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASSNAME, "getFileByURL", "IOException " + e.getMessage());
            }

            throw new InvalidRequestException(e.getMessage());
        } finally
        {
            // Runs on success and on every failure path, returning the connection to the client.
            if (method != null)
            {
                method.releaseConnection();
            }
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "getFileByURL", "result: " + result);
        }

        return result;
    }

    /**
     * Returns "name=value" for the first cookie whose name matches, or null when none matches or
     * the request has no cookies.
     */
    public static String getCookie(String cookieName, HttpServletRequest request)
    {

        String cookieString = null;
        Cookie[] cookies = request.getCookies();

        if (cookies != null)
        {
            for (int i = 0; i < cookies.length; i++)
            {
                String name = cookies[i].getName();
                if (cookieName.equals(name))
                    return (name + "=" + cookies[i].getValue());
            }

        }
        return cookieString;
    }

    /**
     * Joins every cookie as name=value separated by "; ", the layout of a Cookie request header;
     * for example, two cookies give "a=1; b=2". With no cookies the result is "", not null.
     */
    public static String getCookie(HttpServletRequest request)
    {
        String cookieString = "";
        Cookie[] cookies = request.getCookies();
        if (cookies != null)
        {
            for (int i = 0; i < cookies.length; i++)
                cookieString += (((i > 0) ? "; " : "") + cookies[i].getName() + "=" + cookies[i].getValue());
        }

        return cookieString;
    }

    /**
     * This code generates a string of all cookies present at the HttpServletRequest.
     */
    public static String generateCookieString(HttpServletRequest request)
    {
        String cookieString = null;

        cookieString = getCookie(request);

        return cookieString;
    }

    /**
     * Each id gets one name, cached in the transformer's uuid map, so repeat calls for the same id
     * return the first answer. Escaped names are counted per suffix: the first use of "My_Task"
     * keeps the name, and the second id with that name gets "My_Task_1". A blank name falls back
     * to the id itself.
     */
    public static String getUniqueName(String name, String id, WBCToDomainDocTransformer transformer, String suffix)
    {
        if (name == null || name.trim().length() == 0)
        {
            return id;
        }
        String result = (String) transformer.getUuidNewNameMap().get(id);

        if (result == null)
        {
            name = escape(name);
            Integer counter = new Integer(0);
            if (transformer.getNameCounterMap(suffix).containsKey(name))
            {
                counter = (Integer) transformer.getNameCounterMap(suffix).get(name);
            }
            Integer value = counter + 1;
            transformer.getNameCounterMap(suffix).put(name, value);

            if (value == 1)
            {
                result = name;
            } else
            {
                result = name + "_" + (value - 1);
            }

            transformer.getUuidNewNameMap().put(id, result);
        }
        return result;
    }

    /**
     * A new namespace gets "wbcNS" plus one more than the number of existing prefixes that start
     * with "wbcNS" and are longer than it. For example, if the map holds "wbcNS" and "wbcNS1", the
     * next namespace gets "wbcNS2". An already registered namespace keeps its prefix.
     */
    public static String registerNSPrefix(Map<String, String> nsPrefixMap, String namespace)
    {
        if (!nsPrefixMap.containsKey(namespace))
        {
            int count = 1;
            for (Map.Entry<String, String> entry : nsPrefixMap.entrySet())
            {
                if (entry.getValue().startsWith("wbcNS") && !entry.getValue().equals("wbcNS"))
                    count += 1;
            }

            nsPrefixMap.put(namespace, "wbcNS" + count);
        }

        return nsPrefixMap.get(namespace);
    }

    /**
     * Serializes the JSON object and chunks the text; returns null if serialization throws.
     */
    public static List<String> split(JSONObject obj, int maxLen)
    {
        try
        {
            return split(obj.serialize(), maxLen);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * When the UTF-8 byte count exceeds the char count, the text holds multibyte characters and is
     * passed to splitUTFString. Otherwise each char is one byte and plain substrings are used; for
     * example, "abcdefghij" with maxLen 4 gives "abcd", "efgh", "ij". An empty string gives an
     * empty list.
     */
    public static List<String> split(String toSplit, int maxLen)
    {
        List<String> result = null;

        try
        {
            result = new ArrayList<String>();

            int numBytes = toSplit.getBytes("UTF-8").length;

            if (numBytes > toSplit.length())
                return splitUTFString(toSplit, maxLen);

            String part = null;
            while (numBytes > maxLen)
            {
                part = toSplit.substring(0, maxLen);
                result.add(part);
                toSplit = toSplit.substring(maxLen);
                // Kept in step with the string's length so the loop test stays a byte count.
                numBytes -= maxLen;
            }

            if (toSplit.length() > 0)
                result.add(toSplit);
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Each chunk is the longest prefix that fits in maxLen UTF-8 bytes, so no character is split
     * across chunks; for example, "ééé" (2 bytes each) with maxLen 4 gives "éé" and "é".
     */
    public static List<String> splitUTFString(String toSplit, int maxLen)
    {
        List<String> result = null;

        try
        {
            result = new ArrayList<String>();

            String part = null;
            while (toSplit.getBytes("UTF-8").length > maxLen)
            {
                part = getSubStringforUTF8String(toSplit, maxLen);
                result.add(part);
                // Cuts by the chunk's char length, not its byte length, because substring works in
                // chars.
                toSplit = toSplit.substring(part.length());
            }

            if (toSplit.length() > 0)
                result.add(toSplit);
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * This method parses pagination information passed in as strings
     * 
     * @param strFirstRow
     *            a string representing the first row to return. A row number of 1 stands for the very first row.
     * @param strLastRow
     *            a string representing the last row to return; it must not be smaller than the first row.
     * @return PaginationRequest
     * @throws BScapeException
     */
    public static PaginationRequest parsePaginationInfo(String strFirstRow, String strLastRow) throws BScapeException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, "parsePaginationInfo", "strFirstRow: " + strFirstRow + " strLastRow:" + strLastRow);
        }

        // Both strings must be present and parse as integers. Rows are numbered from 1, and
        // lastRow must be at least firstRow, so equal values request exactly one row; for example,
        // "1" and "0" are rejected. Each failure throws InvalidRequestException with its own
        // message.
        PaginationRequest result = new PaginationRequest();

        if (strFirstRow == null)
        {
            throw new InvalidRequestException("Missing parameter firstRow.");
        }
        if (strLastRow == null)
        {
            throw new InvalidRequestException("Missing parameter lastRow.");
        }

        int firstRow = 0;
        int lastRow = 0;
        try
        {
            firstRow = Integer.parseInt(strFirstRow);
        } catch (Exception e)
        {
            throw new InvalidRequestException("Invalid parameter firstRow.");
        }
        try
        {
            lastRow = Integer.parseInt(strLastRow);
        } catch (Exception e)
        {
            throw new InvalidRequestException("Invalid parameter lastRow.");
        }
        if (firstRow < 1 || lastRow < firstRow)
        {
            throw new InvalidRequestException("The firstRow or lastRow is invalid");
        }
        result.setFirstRow(firstRow);
        result.setLastRow(lastRow);

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "parsePaginationInfo", "firstRow: " + result.getFirstRow() + " lastRow: " + result.getLastRow());
        }

        return result;
    }
}
