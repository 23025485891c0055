package com.ibm.bscape.export.util;

public abstract class ExportModelerXMLUtil extends ExportCommonUtil {
	
	public static String addPrefix(String prefix, String elementName) {
		return prefix + ":" + elementName; //$NON-NLS-1$
	}

	public static String addCatalogId(String catalogId, String name) {
		return catalogId + "##" + name; //$NON-NLS-1$
	}

	/**
	 * Surrounding blanks are trimmed. A null, empty or blank-only name returns null, not "".
	 */
	public static String formatName(String s) {
		if (s == null) {
			return null;
		}
		String tmp = s.trim();
		if (tmp.length() == 0) {
			return null;
		}
		return ExportModelerXMLUtil.encode(tmp);
	}

	public static String encode(String s) {
		String tmp = s;
		// '&' must be escaped first, or the '&' in "&lt;" and "&quot;" would be escaped again as
		// "&amp;lt;". '>' and '\'' are left unchanged.
		tmp = tmp.replaceAll("&", "&amp;"); //$NON-NLS-1$//$NON-NLS-2$
		tmp = tmp.replaceAll("<", "&lt;"); //$NON-NLS-1$ //$NON-NLS-2$
		tmp = tmp.replaceAll("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$
		return tmp;
	}
}
