package com.ibm.bscape.rest.util;

/**
 * String replacement on plain text: the strings searched for are not regular expressions.
 */
public class StringUtil {

	/**
	 * Returns str with every occurrence of target replaced by replacement.
	 */
	public static String replaceAll(String str, String target, String replacement) {
		return str.replace(target, replacement);
	}

	/**
	 * Returns str with the first occurrence of target replaced by replacement.
	 */
	public static String replaceFirst(String str, String target, String replacement) {
		int index = str.indexOf(target);
		if (index < 0) {
			return str;
		}
		return str.substring(0, index) + replacement + str.substring(index + target.length());
	}
}
