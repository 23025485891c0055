/*
 * Hands out namespace prefixes of the forms nsN, tns and tnsN, and records each new pair in the
 * map passed to the constructor, which is the caller's own map. The constructor scans the existing
 * prefixes once to find the highest numeric suffix already used in each family. For a namespace
 * not yet in the map, the two getters then assign the next prefix; for one already in it, they
 * return the stored prefix.
 */
package com.ibm.bscape.object.transform;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Util class used to generate namespace prefixes such as tns, tns1, ns1, ns2
 * based on the prefixes already present in the given map.
 */
public class NameSpacePrefixGenerator {
	private int nameSpacePrefixMaxIndex = 0;
	private int tnsPrefixMaxIndex = 0;
	private static final String DEFAULT_NS_PREFIX = "ns";
	private static final String DEFAULT_TNS_PREFIX = "tns";
	private HashMap<String, String> preNSPrefixMap = null;

	public NameSpacePrefixGenerator(HashMap<String, String> preNSPrefixMap) {
		this.preNSPrefixMap = preNSPrefixMap;
		init();
	}

	/**
	 * Load existing map
	 */
	private void init() {
		Iterator<String> nsIt = preNSPrefixMap.keySet().iterator();
		while (nsIt.hasNext()) {
			String nameSpace = nsIt.next();
			String prefix = preNSPrefixMap.get(nameSpace);
			if (prefix.startsWith(DEFAULT_NS_PREFIX)) {
				if (DEFAULT_NS_PREFIX.equals(prefix)) {
					tnsPrefixMaxIndex = 0;
					continue;
				}
				// A prefix such as nsA has a non-numeric suffix, so parsing fails and the entry is
				// skipped; only numeric suffixes can raise the counter.
				try {
					int index = Integer.parseInt(prefix
							.substring(DEFAULT_NS_PREFIX.length()));
					if (index > nameSpacePrefixMaxIndex) {
						nameSpacePrefixMaxIndex = index;
					}
				} catch (NumberFormatException ex) {
					continue;
				}
			} else if (prefix.startsWith(DEFAULT_TNS_PREFIX)) {
				if (DEFAULT_TNS_PREFIX.equals(prefix)) {
					tnsPrefixMaxIndex = 0;
					continue;
				}
				try {
					int index = Integer.parseInt(prefix
							.substring(DEFAULT_TNS_PREFIX.length()));
					if (index > tnsPrefixMaxIndex) {
						tnsPrefixMaxIndex = index;
					}
				} catch (NumberFormatException ex) {
				}
			}
		}
	}

	/**
	 * Increments before use: with ns1 and ns4 already in the map the counter starts at 4, so the
	 * first unseen namespace gets ns5 and the next gets ns6.
	 */
	public String getPrefix(String nameSpace) {
		if (!preNSPrefixMap.containsKey(nameSpace)) {
			// this namespace has newly been added
			nameSpacePrefixMaxIndex++;
			String prefix = DEFAULT_NS_PREFIX + nameSpacePrefixMaxIndex;
			preNSPrefixMap.put(nameSpace, prefix);
		}
		return preNSPrefixMap.get(nameSpace);
	}

	/**
	 * Unlike getPrefix, this reads the counter before incrementing it: with no tnsN in the map,
	 * the first new namespace gets plain tns and the next gets tns1.
	 */
	public String getTNSPrefix(String nameSpace) {
		if (!preNSPrefixMap.containsKey(nameSpace)) {
			String prefix = DEFAULT_TNS_PREFIX;
			if (tnsPrefixMaxIndex > 0) {
				prefix = DEFAULT_TNS_PREFIX + tnsPrefixMaxIndex;
			}
			preNSPrefixMap.put(nameSpace, prefix);
			tnsPrefixMaxIndex++;
		}
		return preNSPrefixMap.get(nameSpace);
	}

}
