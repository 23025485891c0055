package com.ibm.bscape.rest.util;

import java.util.UUID;

/**
 * Creates unique ids: a type prefix ("DOC", "NOD", "REL", ...), a dash and 32 hex digits.
 */
public class UIDGenerator {

	/**
	 * Returns a new unique id that starts with the given prefix, e.g. "NOD-" + 32 hex digits.
	 */
	public static String getUID(String prefix) {
		return prefix + "-" + getUIDWithoutPrefix();
	}

	/**
	 * Returns a new unique id of 32 hex digits.
	 */
	public static String getUIDWithoutPrefix() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
