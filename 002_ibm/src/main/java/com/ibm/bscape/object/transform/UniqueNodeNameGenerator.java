/*
 * Builds names that are unique within one generator instance: spaces become underscores, and each
 * repeat of the same raw name gets a "_N" suffix counting from 1. A null or empty name falls back
 * to the UUID.
 */
package com.ibm.bscape.object.transform;

import java.util.HashMap;

public class UniqueNodeNameGenerator {
	private HashMap<String, Integer> existingNodeNames = new HashMap<String, Integer>();
	public String getUniqueName(String nodeName, String nodeUUID) {	
		if( nodeName == null || nodeName.length() == 0 )
			return nodeUUID;
		String strUniqueName = nodeName.replaceAll(" ", "_");
		if (existingNodeNames.containsKey(nodeName)) {
			// For example, the third call with "Order Item" returns "Order_Item_2", after
			// "Order_Item" and "Order_Item_1".
			final int COUNTER = existingNodeNames.get(nodeName);
			strUniqueName = new StringBuilder(strUniqueName).append("_")
					.append(COUNTER).toString();
			existingNodeNames.put(nodeName, COUNTER + 1);
		} else {
			final int COUNTER = 1;
			existingNodeNames.put(nodeName, COUNTER);
		}
		return strUniqueName;
	}
	
	public static String getHRID(String nodeName, String nodeUUID) {		
		return nodeUUID;
	}
}
