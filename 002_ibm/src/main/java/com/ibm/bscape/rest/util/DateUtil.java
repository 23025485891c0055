package com.ibm.bscape.rest.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil {
	public static final String copyright = "Licensed Material - Property of Acme Systems  5724-M22, 5724-M23 (C) Copyright Acme Systems 2008. All Rights Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.".intern(); //$NON-NLS-1$

	/**
	 * Groups: 1-6 date and time fields, 8 the first nine fraction digits, 9 the whole zone, 10 a
	 * numeric offset, 11 its sign, 12-13 its hours and minutes.
	 */
	private static final Pattern PATTERN_XML_DATE_TIME = Pattern.compile(
			// Year Month   Day  T    Hour Minute Second Nanosecond    Z or +/- xx:xx
			"(\\d{4,})-(\\d\\d)-(\\d\\d)T(\\d\\d):(\\d\\d):(\\d\\d)(\\.(\\d{1,9})\\d*)?(Z|(([\\+\\-])(\\d\\d):(\\d\\d)))?"
	);
	private static final TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT");
	private static final String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	private static final SimpleDateFormat ISO_FORMATTER = new SimpleDateFormat(ISO_DATE_FORMAT);

	/**
	 * Gets the current UTC time in ISO8601 format: yyyy-MM-dd'T'HH:mm:ss
	 * 
	 * @return
	 */
	public static String getCurrentISODate() {
		TimeZone timeZone = TimeZone.getDefault();
		Calendar cal = Calendar.getInstance(timeZone);  
		// Subtracting the zone and DST offsets makes the default-zone formatter print UTC wall
		// time; e.g. in UTC+2 without DST, 12:00 local prints 10:00.
		Date aDate = new Date(cal.getTimeInMillis() - cal.get(Calendar.ZONE_OFFSET)  
		                     - cal.get(Calendar.DST_OFFSET));
		synchronized (ISO_FORMATTER) {
			return ISO_FORMATTER.format(aDate);
		}
	}
	
	/**
	 * Gets the current time in GMT in ISO8601 format with the zone: yyyy-MM-dd'T'HH:mm:ss'Z'
	 * 
	 * @return
	 */
	public static String getCurrentISOGMTDate() {
		SimpleDateFormat formatter = new SimpleDateFormat(ISO_DATE_FORMAT + "'Z'");
		formatter.setTimeZone(TIME_ZONE_GMT);
		return formatter.format(new Date());
	}
	
	/**
	 * Gets the current UTC time.
	 * 
	 * @return
	 */
	public static long getCurrentGMTTime() {
		TimeZone timeZone = TimeZone.getDefault();
		Calendar cal = Calendar.getInstance(timeZone);  
		// The result is the epoch time minus the local offset, so in UTC+2 it is two hours below
		// System.currentTimeMillis().
		return cal.getTimeInMillis() - cal.get(Calendar.ZONE_OFFSET)  
		                     - cal.get(Calendar.DST_OFFSET);
	}

	/**
	 * Gets the time in ISO8601 format: yyyy-MM-dd'T'HH:mm:ss
	 * 
	 * @param timestamp_
	 * @return
	 */
	public static String getFormattedISODate(Timestamp timestamp_) {
		// Formatted in the default time zone with no offset suffix, and fractional seconds are
		// dropped.
		synchronized (ISO_FORMATTER) {
			return ISO_FORMATTER.format(timestamp_);
		}
	}
	
	// ISO8601 vs the Internal Representation:
	// -> ISO8601 months start at 1 and for Java (GregorianCalendar) start at 0

	/**
	 * Gets the formatted date and time string for the specified date/time
	 * string using the supplied locale.
	 *
	 * @param source 			The date/time string to format
	 * @param locale 			The locale to use when formatting
	 * @return The formatted string.
	 */
	public static String getLocalizedDateTime(String source, Locale locale) {
		if (source == null)
			return "";

		Timestamp timestamp = convertStringToTimestamp(source);
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);	
		return timestamp == null ? "" : df.format(timestamp);
	}
	
	/**
	 * Gets the formatted date and time string for the specified timestamp using the DateFormat
	 * type and the supplied locale
	 *
	 * @param source 	The date/time string to format
	 * @param format 	The DateFormat style to use
	 * @param locale 	The locale to use when formatting
	 * @return The localized string.
	 */
	public static String getLocalizedDateTime(String source, int format, Locale locale) {
		// source must not be null; the parser calls it directly.
		Timestamp timestamp = convertStringToTimestamp(source);
		DateFormat df = DateFormat.getDateTimeInstance(format, format, locale);
		return timestamp == null ? "" : df.format(timestamp);
	}
	
	/**
	 * Gets the formatted date and time string for the specified timestamp
	 * adjusted to correct for a different time zone.  The default time zone
	 * is used when the date is formatted.
	 *
	 * @param source 			The date/time string to format
	 * @param locale 			The locale to use when formatting
	 * @param timezoneOffset 	The time zone offset in hours
	 * @return The formatted string.
	 */
	public static String getLocalizedDateTime(String source, Locale locale, int timezoneOffset) {
		Timestamp timestamp = convertStringToTimestamp(source);
		if (timestamp == null)
			return "";
		// Shifts by whole hours against the offset; e.g. an offset of 5 moves the time five hours
		// earlier. An unparseable source gives an empty string.
		long newTime = timestamp.getTime() + (timezoneOffset * -1 * 60 * 60 * 1000);
		Timestamp newTimestamp = new Timestamp(newTime);
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
		
		return newTimestamp == null ? "" : df.format(newTimestamp);
	}
	
	/**
	 * Gets the formatted short date string for the specified date using the
	 * supplied locale.
	 *
	 * @param source The date
	 * @param locale The locale to use
	 * @return Date string
	 */
	public static String getLocalizedDate(String source, Locale locale) {
		
		Timestamp timestamp = convertStringToTimestamp(source);
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		
		return timestamp == null ? "" : df.format(timestamp);
	}
	
	/**
	 * Gets the formatted date string using the specified locale and format type
	 *
	 * @param source The date
	 * @param formatType The DateFormat to use
	 * @param locale The locale to use
	 * @return Date string
	 */
	public static String getLocalizedDate(String source, int formatType, Locale locale) {
		Timestamp timestamp = convertStringToTimestamp(source);
		DateFormat df = DateFormat.getDateInstance(formatType, locale);
		
		return timestamp == null ? "" : df.format(timestamp);
	}
	
	/**
	 * Gets the formatted date string for the specified date, adjusted to
	 * correct for a different time zone
	 *
	 * @param source The date
	 * @param locale The locale to use
	 * @param timezoneOffset The time zone offset in hours to format for
	 * @return Date string
	 */
	public static String getLocalizedDate(String source, Locale locale, int timezoneOffset) {
		Timestamp timestamp = convertStringToTimestamp(source);
		if (timestamp == null)
			return "";
		
		Calendar c = Calendar.getInstance();  
		// Integer division truncates half-hour zones; e.g. +5:30 counts as 5, and DST adds one
		// hour.
		int origOffset = c.get(Calendar.ZONE_OFFSET ) / 60 / 60 / 1000; 
		Date d = new Date(timestamp.getTime());
		if (c.getTimeZone().inDaylightTime(d)) {
			origOffset = origOffset + 1;
		}		
		// E.g. a default zone of UTC+1 without DST and timezoneOffset -5 gives 5 - 1 = 4 hours
		// added.
		int dltOffset = ((timezoneOffset * -1) - origOffset);
		
		long newTime = timestamp.getTime() + (dltOffset * 60 * 60 * 1000);
		Timestamp newTimestamp = new Timestamp(newTime);
		
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		return newTimestamp == null ? "" : df.format(newTimestamp);
	}
	
	/**
	 * Converts the string value in XML format to a timestamp.
	 * 
	 * @param source	date and time data in XML format (xsd:dateTime)
	 * @return			the timestamp, or null if the source could not be parsed
	 */
	public static Timestamp convertStringToTimestamp(String source) {

		CharSequence s = source.subSequence(0, source.length());
		Matcher matcher = PATTERN_XML_DATE_TIME.matcher(s);
		// lookingAt needs only a prefix match, so trailing text after the date is ignored.
		if (!matcher.lookingAt()) {
			return null;
		}		
		
		int nYear        = Integer.parseInt(matcher.group(1));
		// ISO months run 1-12, Calendar months 0-11.
		int nMonth       = Integer.parseInt(matcher.group(2)) - 1;
		int nDay         = Integer.parseInt(matcher.group(3));
		int nHour        = Integer.parseInt(matcher.group(4));
		int nMinute      = Integer.parseInt(matcher.group(5));
		int nSecond      = Integer.parseInt(matcher.group(6));
		// The offset is undone to get UTC fields; e.g. 10:30+02:00 becomes 08:30. Fields may leave
		// their range, and the lenient calendar rolls them over.
		if (matcher.group(10) != null) {
			if (matcher.group(11).equals("+")) {
				nHour    -= Integer.parseInt(matcher.group(12));
				nMinute  -= Integer.parseInt(matcher.group(13));
			} else {
				nHour    += Integer.parseInt(matcher.group(12));
				nMinute  += Integer.parseInt(matcher.group(13));
			}
		}
		Calendar calendar = new GregorianCalendar();
		// Group 9 is set for "Z" and for any offset, so those fields are UTC. Without a zone, the
		// default zone applies.
		if (matcher.group(9) != null) {
			calendar.setTimeZone(TIME_ZONE_GMT);
		}
		calendar.set(nYear, nMonth, nDay, nHour, nMinute, nSecond);
		calendar.set(Calendar.MILLISECOND, 0);
		Timestamp timestamp = new Timestamp(calendar.getTimeInMillis());
		
		String strNanosecond = matcher.group(8);
		if (strNanosecond != null) {
			int nNanosecond  = Integer.parseInt(strNanosecond);
			// Scales the digits to nanoseconds; e.g. ".5" gives 5 * 10^8 = 500000000.
			nNanosecond *= (int)Math.pow(10, (9 - strNanosecond.length()));
			timestamp.setNanos(nNanosecond);
		}
		return timestamp;
	}

	public static long getTime(String source) {
		if (source == null) 
			return 0;
		
		// A null or unparseable source gives 0.
		Timestamp timestamp = convertStringToTimestamp(source);
		return timestamp == null ? 0 : timestamp.getTime();  
	}

}
