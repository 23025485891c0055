/*
 * Looks up user-facing message text in a resource bundle and can fill its placeholders with
 * MessageFormat. The bundle is either the one loaded once when the class initialises or a
 * per-locale bundle cached on first use. Every parameterised overload funnels into an Object[]
 * variant, which fetches a pattern with a plain lookup and then formats it. A missing key comes
 * back as the key itself rather than raising an error.
 */
package com.ibm.bscape.resource;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Messages {

	public final static String copyright = new StringBuilder(
			"Licensed Material - Property of Acme  5724-M22, 5724-M23 (C) Copyright Acme Corporation 2008, 2011. All Rights Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure ")
			.append("restricted by GSA ADP Schedule Contract with Acme Corp.".intern())
			.toString();


	private static final String CLASSNAME = Messages.class.getName();
	private static final Logger logger = Logger.getLogger(CLASSNAME);

	public static final String RESOURCE_BUNDLE = "com.ibm.bscape.resource.message";
	private static ResourceBundle bundle;
	/**
	 * Bundles keyed by Locale; the synchronized wrapper lets the unlocked first lookup in
	 * getMessageReourceBundle run while other threads put under the lock.
	 */
	private static Map resourceBundlesMap = Collections.synchronizedMap(new HashMap());

	static {
		try {
			// If this bundle cannot be found, the trace is printed and bundle stays null, so
			// getMessage(key) then returns every key unchanged.
			bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
	}

	
	public static ResourceBundle getMessageReourceBundle(Locale locale) {

		ResourceBundle rb = (ResourceBundle) resourceBundlesMap.get(locale);
		

		if (rb == null) {
			synchronized (resourceBundlesMap) {

				// The second lookup under the lock stops two threads that both missed from each
				// loading and storing the same locale; a bundle that getBundle cannot find throws
				// MissingResourceException out of this method.
				rb = (ResourceBundle) resourceBundlesMap.get(locale);
				if (rb == null) {
					rb = ResourceBundle
							.getBundle(RESOURCE_BUNDLE,locale);
					resourceBundlesMap.put(locale, rb);
				}
			}
		}
		return rb;

	}

	/**
	 * Looks up the message in the default resource bundle; returns the key
	 * itself if no message is found.
	 */
	public static String getMessage(String key) {
		// The key is the default result, so a null key returns null, and a missing key or an
		// unloaded bundle returns the key; only a missing key is logged.
		String message = key;
		if (key != null&&bundle != null) {
			
			try {
				message = bundle.getString(key);
			} catch (MissingResourceException e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "getMessage(String key)",
							"MissingResourceException:" + e.getMessage());
				}
			}
		
		}
		return message;
	}

	/**
	 * Looks up the message in the default resource bundle and formats it
	 * with the given parameters.
	 */
	public static String getMessage(String key, Object parms[]) {
		
		String e = null;
		String pattern = getMessage(key);
		// pattern is null only when key is null; for example, a pattern "{0} of {1}" with
		// {"3","5"} formats to "3 of 5".
		if (pattern != null) {
			if (parms != null)
				e = MessageFormat.format(pattern, parms);
			else
				e = pattern;
		}
		return e;
	}

	public static String getMessage(String key, String parm) {
		return getMessage(key, new Object[] { parm });
	}

	public static String getMessage(String key, String parm1, String parm2) {
		return getMessage(key, new Object[] { parm1, parm2 });
	}

	public static String getMessage(String key, String parm1, String parm2,
			String parm3) {
		return getMessage(key, new Object[] { parm1, parm2, parm3 });
	}

	public static String getMessage(String key, long parm) {
		return getMessage(key, new Object[] { new Long(parm) });
	}

	/**
	 * Provides a version of {@link #getMessage(String key)} bound to a specific
	 * {@link Locale}.
	 */
	public static String getMessage(String key, Locale locale) {
		String message = null;
		if (key != null) {
			ResourceBundle I18n = getMessageReourceBundle(locale);
			if (I18n != null) {
				try {
					message = I18n.getString(key);
				} catch (MissingResourceException e) {
					// Unlike the default-bundle lookup, a missing key here falls back to the key
					// without logging.
					message = key;
				}
			}
		}
		return message;
	}

	
	/**
	 * Provides a version of {@link #getMessage(String key,Object []parm)} bound to a specific
	 * {@link Locale}.
	 */
	public static String getMessage(String key,Object []parm,Locale locale) {
		String e = null;
		String pattern = getMessage(key,locale);
		if (pattern != null) {
			if (parm != null)
				e = MessageFormat.format(pattern, parm);
			else
				e = pattern;
		}
		return e;
	}
}
