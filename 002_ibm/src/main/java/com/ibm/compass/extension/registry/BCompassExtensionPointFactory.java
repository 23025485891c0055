/*
 * Loads every extension registry XML file visible to the thread's context class loader into a map
 * keyed by extension point, then answers lookups from that map. A shared instance is built when
 * the class is first loaded, and its constructor runs init, which unmarshals each file's plugin
 * and stores its extensions. getExtRegistriesByExtensionPoint builds on getExtensionPoint: it digs
 * the first provider out of the extension's free-form children and returns that provider's
 * registry entries.
 */
package com.ibm.compass.extension.registry;

import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.compass.extension.registry.objects.TCompassServerExtRegistry;
import com.ibm.compass.extension.registry.objects.TExtension;
import com.ibm.compass.extension.registry.objects.TPlugin;
import com.ibm.compass.extension.registry.objects.TProvider;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

/**
 * This class is used to managed the delivered extension points
 * 
 */
public class BCompassExtensionPointFactory {

    private static final String CLASSNAME = BCompassExtensionPointFactory.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    private static String REGISTRY_OBJECTS_PACKAGE = "com.ibm.compass.extension.registry.objects";

    private static String BCOMPASS_EXTENSION_XML = "BCompassExtension.xml";

    /**
     * Keyed by the point attribute; a later file or extension with the same point replaces the
     * earlier one, since put overwrites, and a second call to init adds to the map without
     * clearing it.
     */
    private Map<String, TExtension> extensionPointsMap = new HashMap<String, TExtension>();

    /**
     * Must stay below the logger and the two name strings, because static fields initialize in
     * text order and this constructor runs init, which reads them; moved higher, it would find
     * them null.
     */
    private static BCompassExtensionPointFactory instance = new BCompassExtensionPointFactory();

    /**
     * Creates the factory and loads the extension points
     */
    public BCompassExtensionPointFactory() {
        init();
    }

    /**
     * Get instance of the object
     * 
     * @return instance of the object
     */
    public static BCompassExtensionPointFactory getInstance() {
        return instance;
    }

    /**
     * Initialize the object.
     */
    public void init() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "init");
        }
        // One try wraps the whole loop, so an exception in any file (I/O, unmarshalling, or a root
        // that is not a JAXBElement) is logged and stops the remaining files, while entries
        // already stored stay in the map.
        try {
            // getResources returns every match on the class path, for example one per jar that
            // ships the file, so two such jars give two passes of the loop.
            Enumeration<URL> urls = Thread.currentThread().getContextClassLoader()
                    .getResources(BCOMPASS_EXTENSION_XML);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                InputStream stream = url.openStream();
                if (null != stream) {
                    try {
                    Unmarshaller um = JAXBHelper.getInstance().getUnmarshaller(REGISTRY_OBJECTS_PACKAGE);
                    @SuppressWarnings("unchecked")
                    JAXBElement<TPlugin> plugin1 = (JAXBElement<TPlugin>) um.unmarshal(stream);
                    if (plugin1.getValue() instanceof TPlugin) {
                        List<TExtension> exts = ((TPlugin) plugin1.getValue()).getExtension();
                        for (TExtension ext : exts) {
                            extensionPointsMap.put(ext.getPoint(), ext);
                        }
                    }
                    } finally {
                        // Closes the stream even when unmarshalling fails, before the outer catch
                        // logs the failure.
                        stream.close();
                    }
                }
            }
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "init", e.getMessage(), e);
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "init");
        }
    }

    /**
     * Return instance of the TExtension for the given extension point
     * 
     * @param extensionPoint
     *            an extension point
     * @return a TExtension
     */
    public TExtension getExtensionPoint(String extensionPoint) {
        return extensionPointsMap.get(extensionPoint);
    }

    /**
     * Return List<TCompassServerExtRegistry> for the given extension point
     * 
     * @param extensionPoint
     *            an extension point
     * @return a list of TCompassServerExtRegistry, or null if none is found
     */
    @SuppressWarnings("unchecked")
    public List<TCompassServerExtRegistry> getExtRegistriesByExtensionPoint(String extensionPoint) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getExtRegistriesByExtensionPoint");
        }

        List<TCompassServerExtRegistry> result = null;
        TExtension extension = this.getExtensionPoint(extensionPoint);
        if (extension != null) {
            List<Object> objArray = extension.getAny();
            for (Object obj : objArray) {
                if (obj instanceof JAXBElement) {
                    JAXBElement<Object> element = (JAXBElement<Object>) obj;
                    if (element.getValue() instanceof TProvider) {
                        // Only the first provider found counts; its own registry list is returned,
                        // empty if the provider lists no entries, while an unknown point or no
                        // provider leaves null.
                        result = ((TProvider) element.getValue()).getRegistry();
                        break;
                    }
                }
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getExtRegistriesByExtensionPoint", "result=" + result);
        }
        return result;
    }
}
