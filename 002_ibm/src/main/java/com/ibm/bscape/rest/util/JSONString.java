package com.ibm.bscape.rest.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class used to form JSON strings.
 */
public class JSONString {

	public static final String copyright = "Licensed Material - Property of Examplesoft "
			+ " 5724-M22, 5724-M23 (C) Copyright Examplesoft 2008. "
			+ "All Rights Reserved. U.S. Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP"
			+ " Schedule Contract with Examplesoft.".intern();

	private StringBuffer buffer;
	private int numFields;

	/**
	 * Constructor
	 */
	public JSONString() {
		reset();
	}

	/**
	 * Reset the buffer
	 */
	public void reset() {
		buffer = new StringBuffer();
		buffer.append("{");
		numFields = 0;
	}

	/**
	 * Add a name/value pair to the JSON string
	 * 
	 * @param fieldName
	 * @param fieldValue
	 */
	public void addField(String fieldName, Object fieldValue) {
		addField(fieldName, fieldValue, true);
	}

	/**
	 * Add a name/value pair to the JSON string. <code>shouldQuoteValue</code>
	 * is used to decide whether the string value should be quoted in quotation
	 * marks, or not
	 * 
	 * @param fieldName
	 * @param fieldValue
	 * @param shouldQuoteValue
	 */
	public void addField(String fieldName, Object fieldValue,
			boolean shouldQuoteValue) {
		// The count decides the comma separator and backs isEmpty.
		numFields++;
		if (numFields > 1) {
			buffer.append(",");
		}
		// The field name is written as given, without quotes or escaping.
		buffer.append(fieldName);
		buffer.append(":");
		String value;
		// A null value, including a null map or list, is written as bare null.
		if (fieldValue == null) {
			value = "null";
		} else {
			value = shouldQuoteValue ? inQuotes(fieldValue.toString())
					: fieldValue.toString();
		}
		buffer.append(value);
	}

	public void addField(String fieldName, long fieldValue) {
		// The number is passed as a string, so it comes out quoted, e.g. 5 gives "5".
		addField(fieldName, Long.toString(fieldValue));
	}

	public void addMapField(String fieldName, Map map) {
		addField(fieldName, getJSONMap(map), false);
	}

	public void addListField(String fieldName, List list) {
		addField(fieldName, getJSONList(list), false);
	}

	/**
	 * @param fieldName
	 * @param list
	 * @param shouldQuoteValues
	 */
	public void addListField(String fieldName, List list,
			boolean shouldQuoteValues) {
		addField(fieldName, getJSONList(list, shouldQuoteValues), false);
	}

	/**
	 * constructs a JSON array of id/count objects from a java Map
	 * 
	 * Example: [{id:"owner1",count:"5"},{id:"owner2",count:"2"}]
	 * 
	 * @param map
	 * @return the JSON array, or null if the map is null
	 */
	private static String getJSONMap(Map map) {
		String retValue = null;
		if (map != null) {
			StringBuffer sb = new StringBuffer("[");
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				sb.append("{id:");
				sb.append(inQuotes(entry.getKey().toString()));
				sb.append(",count:");
				sb.append(inQuotes(entry.getValue().toString()));
				sb.append('}');
				if (it.hasNext()) {
					sb.append(',');
				}
			}
			sb.append(']');
			retValue = sb.toString();
		}
		return retValue;
	}

	/**
	 * constructs a JSON List of values from a java Collection.
	 * 
	 * Example: ["value","value"]
	 * 
	 * @param list
	 * @return the JSON list, or null if the collection is null
	 */
	private static String getJSONList(Collection list) {
		return getJSONList(list, true);
	}

	private static String getJSONList(Collection list, boolean shouldQuoteValue) {
		String retValue = null;
		if (list != null) {
			StringBuffer sb = new StringBuffer("[");
			Iterator it = list.iterator();
			while (it.hasNext()) {
				String value = it.next().toString();
				sb.append(shouldQuoteValue ? inQuotes(value) : value);
				if (it.hasNext()) {
					sb.append(',');
				}
			}
			sb.append(']');
			retValue = sb.toString();
		}
		return retValue;
	}

	/**
	 * wraps a string in quotation marks so that it can appear within a
	 * JSON string; quotation marks, backslashes, control characters and
	 * markup characters in the content are escaped
	 * 
	 * Example: "aString"
	 * 
	 * @param s
	 * @return the quoted string
	 */
	private static String inQuotes(String s) {
		StringBuffer sb = new StringBuffer("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20 || c == '<' || c == '>' || c == '&'
						|| c == '\'' || c == '\u2028' || c == '\u2029') {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					for (int j = hex.length(); j < 4; j++) {
						sb.append('0');
					}
					sb.append(hex);
				} else {
					sb.append(c);
				}
			}
		}
		sb.append("\"");
		return sb.toString();
	}

	/**
	 * Gets the result as a JSON String
	 */
	@Override
	public String toString() {
		String body = buffer.toString();
		// The closing brace is added only to the returned copy. This lets fields still be added
		// afterwards and toString be called any number of times.
		return body + "}";
	}

	/**
	 * Has the JSON string been completely cleansed of fields.
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		// True only right after construction or reset().
		if (numFields == 0) {
			return true;
		} else {
			return false;
		}
	}

}
