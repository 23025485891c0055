/*
 * Looks up text in the emailTemplate resource bundle and fills in arguments with MessageFormat.
 * The key-only overloads use one bundle for the default locale, loaded once in the static block,
 * and return the key itself when it is missing. The Locale overloads get their bundles from a
 * synchronized per-locale cache. The overloads taking one to three strings or a long wrap their
 * arguments in an array and pass it to getMessage(String, Object[]).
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

public class EmailTemplate {
	public final static String copyright = new StringBuilder(
			"Licensed Material - Property of Acme Ltd  5724-M22, 5724-M23 (C) Copyright Acme Ltd 2008, 2011. All Rights Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure ").append("restricted by GSA ADP Schedule Contract with Acme Ltd.".intern()).toString();
	private final static String CLASSNAME = EmailTemplate.class.getName();
	private static final Logger logger = Logger.getLogger(EmailTemplate.class
			.getName());
	public static final String RESOURCE_BUNDLE = 
			"com.ibm.bscape"+
			".resource.emailTemplate";
	/**
	 * Stays null if the static block cannot load the default bundle; every default-locale lookup
	 * then returns its key unchanged.
	 */
	private static ResourceBundle bundle;
	static {
		try {
			bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
		} catch (MissingResourceException ex) {
			logger.logp(Level.SEVERE, CLASSNAME, "<clinit>",
					new StringBuilder("MissingResourceException:").append(ex.getMessage()).toString());
		}
	}
	private static Map<Locale, ResourceBundle> resourceBundlesMap = Collections.synchronizedMap(new HashMap<Locale, ResourceBundle>());
	
	
    /**
     * Checks the cache without locking, then checks again while holding the map's lock, so two
     * threads that miss on the same locale load and store it only once; a MissingResourceException
     * from getBundle is not caught here and reaches the caller.
     */
    public static ResourceBundle getMessageReourceBundle(Locale locale) {
        ResourceBundle messageReourceBundle = resourceBundlesMap.get(locale);
        if (messageReourceBundle == null) {
            synchronized (resourceBundlesMap) {
                messageReourceBundle = resourceBundlesMap.get(locale);
                if (messageReourceBundle == null) {
                    messageReourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, locale);
                    resourceBundlesMap.put(locale, messageReourceBundle);
                }
            }
        }
        return messageReourceBundle;
    }

	public static String getMessage(String key) {
		// Starting from the key means a missing bundle or a missing entry both yield the key, and
		// a null key yields null.
		String msg = key;
		if (key != null && bundle != null) {
			try {
				msg = bundle.getString(key);
			} catch (MissingResourceException ex) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(
							Level.SEVERE,
							CLASSNAME,
							"getMessage(String key)",
							new StringBuilder(
									"MissingResourceException:").append(ex.getMessage()).toString());
				}
			}
		}
		return msg;
	}

	public static String getMessage(String key, Object[] args) {
		String msg = getMessage(key);
		String formatMsg = null;
		if (msg != null) {
			if (args != null) {
				// MessageFormat treats single quotes as escapes and groups digits by locale, so
				// the pattern {0} items with Long 1234 gives 1,234 items under an English default
				// locale.
				formatMsg = MessageFormat.format(msg, args);
			} else {
				formatMsg = msg;
			}
		}
		return formatMsg;
	}

	public static String getMessage(String key, String arg1) {
		return getMessage(key, new Object[] { arg1 });
	}

	public static String getMessage(String key, String arg1, String arg2) {
		return getMessage(key, new Object[] { arg1, arg2 });
	}
	public static String getMessage(String key, String arg1, String arg2, String arg3) {
		return getMessage(key, new Object[] { arg1, arg2, arg3 });
	}

	public static String getMessage(String key, long arg1) {
		return getMessage(key, new Object[] { Long.valueOf(arg1) });
	}

    public static String getMessage(String key, Locale locale) {
        String msg = null;
        if (key != null) {
            ResourceBundle messageReourceBundle = getMessageReourceBundle(locale);
            if (messageReourceBundle != null) {
                try {
                    msg = messageReourceBundle.getString(key);
                } catch (MissingResourceException ex) {
                    // Unlike the default-locale path, a missing key here returns the key without
                    // logging anything.
                    msg = key;
                }
            }
        }
        return msg;
    }

    public static String getMessage(String key, Object[] args, Locale locale) {
        String msg = getMessage(key, locale);
        String formatMsg = null;
        if (msg != null) {
            if (args != null) {
                // The static MessageFormat.format formats numbers and dates with the default
                // format locale, not with the locale argument.
                formatMsg = MessageFormat.format(msg, args);
            } 
            else {
                formatMsg = msg;
            } 
        } 
        return formatMsg;
    }

}
