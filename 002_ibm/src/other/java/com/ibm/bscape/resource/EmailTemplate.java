/*
 * Resolves email text by key from the emailTemplate resource bundle and fills its {n} placeholders
 * with MessageFormat. The key-only overloads read one bundle, loaded at class load for the default
 * locale. The Locale overloads use per-locale bundles cached in a map shared by all threads. The
 * String and long overloads wrap their values in an Object[] and delegate, so formatting happens
 * in just two methods.
 */
package com.ibm.bscape.resource;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EmailTemplate {
    public static final String copyright = "Licensed Material - Property of IBM  5724-M22, 5724-M23 (C) Copyright IBM Corporation 2008, 2010. All Rights Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.".intern();

    private static final String CLASSNAME = EmailTemplate.class.getName();
    private static final Logger logger = Logger.getLogger(EmailTemplate.class.getName());

    public static final String RESOURCE_BUNDLE = "com.ibm.bscape.resource.emailTemplate";

    private static ResourceBundle bundle ;
    /**
     * ConcurrentHashMap rejects a null key, so a null locale throws NullPointerException on the
     * first get.
     */
    private static Map<Locale, ResourceBundle> resourceBundlesMap = new ConcurrentHashMap<Locale, ResourceBundle>();

    static {
      try {
        bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE);
      } catch (MissingResourceException e) {
        e.printStackTrace();
      }
    }

    public EmailTemplate(){
    }
    
    /**
     * The cache is read once without locking, then read again under the map's monitor, so two
     * threads missing the same locale load and store its bundle only once. A
     * MissingResourceException from getBundle propagates, and nothing is cached for that locale.
     */
    public static ResourceBundle getMessageReourceBundle(Locale locale){
        ResourceBundle bundle = resourceBundlesMap.get(locale);
        if(bundle == null) {
            synchronized(resourceBundlesMap){
                bundle = resourceBundlesMap.get(locale);
                if(bundle == null) {
                    bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, locale);
                    resourceBundlesMap.put(locale, bundle);
                }
            }
        }
        return bundle;
    }
    
    public static String getMessage(String key){
      String result = key;
      if (key!=null)
      {
        if (null != bundle)
        {                     
          try
          {
            // A missing key is only logged at SEVERE. result still holds the key, so a non-null
            // key never yields null here.
            result=bundle.getString(key);  
          }catch(MissingResourceException mre){
            if (logger.isLoggable(Level.SEVERE)) {
              logger.logp(Level.SEVERE, CLASSNAME, "getMessage(String key)",
                          "MissingResourceException:" + mre.getMessage());
            }
          }
           
        }
        
      }
      return result ;
    }
    
    public static String getMessage(String key,Object[] a_properties)
    {
      String output=getMessage(key);
      String retVal=null;
      if (null!=output)
      {
        if (null!=a_properties){
           // Placeholders are filled by position: for example, pattern "Sent to {0}" with
           // {"team1"} gives "Sent to team1". MessageFormat treats single quotes as escapes.
           retVal = java.text.MessageFormat.format(output,a_properties);
        }else{  
           retVal = output;
        }
      }
      return  retVal;
    
    }
    
    public static String getMessage(String key,String param1){
      return getMessage(key,new Object[]{param1});
    }
    
    public static String getMessage(String key,String param1, String param2) {
      return getMessage(key, new Object[] { param1, param2 });
    }
    
    public static String getMessage(String key,String param1, String param2, String param3) {
       return getMessage(key, new Object[] { param1, param2, param3 });
     }
    
    public static String getMessage(String key,long param1){
      // The value is boxed so MessageFormat renders it as a number with grouping, for example 1234
      // as "1,234" under an English default locale.
      return getMessage(key,new Object[]{new Long(param1)});
    }
    
    public static String getMessage(String key,Locale locale){
      String result = null;
      
      if (key!=null){
        ResourceBundle bundle_ = getMessageReourceBundle(locale) ;
      
        if (bundle_!=null){
          try {
            // Unlike the default-locale lookup, a missing key here falls back to the key without
            // logging. result stays null only for a null key or a null bundle.
            result=bundle_.getString(key);  
          }catch(MissingResourceException mre){
            result=key;
          }
        }
      }
      return result ;
    }

    public static String getMessage(String key,Object[] a_properties,Locale locale)
    {
      String output=getMessage(key,locale);
      String retVal=null;
      if (null!=output)
      {
        if (null!=a_properties){
           retVal = java.text.MessageFormat.format(output,a_properties);
        }else{  
           retVal = output;
        }
      }
      return  retVal;
    }
}
