/*
 * Looks up message text by key in the message resource bundle and substitutes {n} placeholders
 * through MessageFormat. The key-only overloads use a bundle loaded once at class load for the
 * default locale. The Locale overloads go through a per-locale cache that getMessageReourceBundle
 * fills on first use. The String and long overloads wrap their values in an Object[] and delegate,
 * so all formatting happens in two methods.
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
  public static final String copyright = "Licensed Material - Property of IBM  5724-M22, 5724-M23 (C) Copyright IBM Corporation 2008, 2010. All Rights Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.".intern();

  private static final String CLASSNAME = Messages.class.getName();
  private static final Logger logger = Logger.getLogger(Messages.class.getName());
  
  public static final String RESOURCE_BUNDLE = "com.ibm.bscape.resource.message";

	private static ResourceBundle bundle ;
	/**
	 * This is a synchronized HashMap, so it accepts a null locale key, though getBundle then
	 * throws NullPointerException for that locale.
	 */
	private static Map resourceBundlesMap = Collections.synchronizedMap(new HashMap());
	
  static {
    try {
      bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
    } catch (MissingResourceException e) {
      // On failure, bundle stays null and getMessage(String) returns every key unchanged.
      e.printStackTrace();
    }
  }

  
  public Messages() {
  }

  
  public static ResourceBundle getMessageReourceBundle(Locale locale){
      ResourceBundle bundle = (ResourceBundle)resourceBundlesMap.get(locale);
      if(bundle == null) {
          // The recheck runs under the same lock the synchronized map uses, which keeps two
          // threads from both loading and storing a bundle for one locale.
          synchronized(resourceBundlesMap){
              bundle = (ResourceBundle)resourceBundlesMap.get(locale);
              if(bundle == null) {
                  bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, locale);
                  resourceBundlesMap.put(locale, bundle);
              }
          }
      }
      return bundle;
  }
    
  /**
   * 
   * @param key
   *          the message key
   * @return the String for this key
   */
  public static String getMessage(String key){
    String result = key;
		if (key!=null){
			if (null != bundle){			  
				try {
					result=bundle.getString(key);  
				}catch(MissingResourceException mre){
					// The miss is only logged. result still holds the key, so a non-null key never
					// yields null here.
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME, "getMessage(String key)",
								"MissingResourceException:" + mre.getMessage());
					}
				}
				 
			}
			
		} 
		return result ;
  }
  
  /**
   * replace place holders in the message with parameter values
   * @param key
   * @param a_properties
   * @return
   */
  public static String getMessage(String key,Object[] a_properties){
    String output=getMessage(key);
    String retVal=null;
    if (null!=output){
      if (null!=a_properties){
        // For example, pattern "Space {0} created" with {"s1"} gives "Space s1 created". Arguments
        // beyond the placeholders are ignored, and single quotes act as escapes.
        retVal =MessageFormat.format(output,a_properties);
      }else{  
         retVal = output;
      }
    }
    return  retVal;
  
  }
  
  /**
   * replace place holder in message with the parameter value
   * @param key
   * @param param1
   * @return
   */
  public static String getMessage(String key,String param1){
    return getMessage(key,new Object[]{param1});
  }
  
  /**
   * replace place holders with the parameter values in the message
   * @param key
   * @param param1
   * @param param2
   * @return
   */
  public static String getMessage(String key,String param1, String param2) {
    return getMessage(key, new Object[] { param1, param2 });
  }
  
  public static String getMessage(String key,String param1, String param2, String param3) {
     return getMessage(key, new Object[] { param1, param2, param3 });
   }
  
  public static String getMessage(String key,long param1){
    // The value is boxed so MessageFormat renders it as a number with grouping, for example 1234
    // as "1,234" in an English default locale.
    return getMessage(key,new Object[]{new Long(param1)});
  }
  
  /**
   * 
   * @param key
   *          the message key
   * @return the String for this key
   */
  public static String getMessage(String key,Locale locale){
    String result = null;
    
    if (key!=null){
      ResourceBundle bundle_ = getMessageReourceBundle(locale) ;
    
      if (bundle_!=null){
        try {
          result=bundle_.getString(key);  
        }catch(MissingResourceException mre){
          // Falls back to the key without logging, unlike the default-bundle lookup.
          result=key;
        }
      }
    }
    return result ;
  }
  
  /**
   * 
   * @param key
   *          the message key
   * @return the String for this key
   */
  public static String getMessage(String key,Object[] a_properties,Locale locale){
    String output=getMessage(key,locale);
    String retVal=null;
    if (null!=output){
      if (null!=a_properties){
        // The pattern comes from the given locale, but numbers and dates in the arguments follow
        // the default locale used by the static MessageFormat.format.
        retVal =MessageFormat.format(output,a_properties);
      }else{  
         retVal = output;
      }
    }
    return  retVal;
  }
}
