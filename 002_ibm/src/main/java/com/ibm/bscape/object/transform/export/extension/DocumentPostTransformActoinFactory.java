package com.ibm.bscape.object.transform.export.extension;

import com.ibm.compass.extension.registry.BCompassExtensionPointFactory;
import com.ibm.compass.extension.registry.objects.TCompassServerExtRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates the post transformation action registered for a document type on
 * the document export transformation extension point.
 */
public class DocumentPostTransformActoinFactory {

	private final static String CLASSNAME = DocumentPostTransformActoinFactory.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	// use singleton on the factory
	private static DocumentPostTransformActoinFactory instance = new DocumentPostTransformActoinFactory();

	// docType to implClass Name Map
	private Map<String, String> implClassMap = new HashMap<String, String>();

	/**
	 * Each new instance reads the extension registry again in init(). The shared instance reads it
	 * once, when the class is loaded, so getInstance never sees extensions registered after that.
	 */
	public DocumentPostTransformActoinFactory() {
		super();
		init();
	}

	public static DocumentPostTransformActoinFactory getInstance() {
		return instance;
	}

	/**
	 * create instance of IDocumentPostTransformAction, by doctype
	 * 
	 * @param strDocType
	 *            - as key to get the specified instance
	 * @return IDocumentPostTransformAction, or null if none is registered or
	 *         it cannot be created
	 */
	public IDocumentPostTransformAction getDocPostTransformAction(
			String strDocType) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getDocPostTransformAction",
					"strDocType=" + strDocType);

		IDocumentPostTransformAction object = null;

		try {
			// A null or unregistered doc type finds no class name here, so the method returns null
			// without logging an error.
			String strImplClassName = (String) this.implClassMap
					.get(strDocType);

			if (strImplClassName != null) {
				
				// A new action is created on every call, through the calling thread's context
				// class loader, so the class needs an accessible no-argument constructor. A
				// missing class, a failed constructor or a class that does not implement the
				// interface is caught below and returns null.
				object = (IDocumentPostTransformAction) Thread.currentThread().getContextClassLoader()
	    		                    .loadClass(strImplClassName).newInstance();
				
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME,
						"getDocPostTransformAction", e.getMessage(), e);
		}

		if (logger.isLoggable(Level.FINER)) {
			if (object != null)
				logger.exiting(CLASSNAME, "getDocPostTransformAction",
						"return: " + object.getClass().getName());
			else
				logger.exiting(CLASSNAME, "getDocPostTransformAction",
						"return: null");
		}

		return object;
	}

	/*
	 * Registers the implementation class of every extension on the export
	 * transformation extension point that implements
	 * IDocumentPostTransformAction and has both an objectType and a class,
	 * keyed by its objectType.
	 * 
	 * <extension objectType="collaborationProcessDocType"
	 * extensionId="com.ibm.bcompass.document.export.transformation"> <interface
	 * interfaceName
	 * ="com.ibm.bscape.object.transform.export.extension.IDocumentPostTransformAction"
	 * /> <class className=
	 * "com.ibm.bscape.object.transform.export.extension.CollaborationDocPostTransformAction"
	 * /> </extension>
	 */
	private void init() {

		List listExtRegistries = BCompassExtensionPointFactory.getInstance()
				.getExtRegistriesByExtensionPoint(
						"com.ibm.bcompass.document.export.transformation");

		// With no registries the map stays empty and every lookup returns null.
		if (listExtRegistries == null)
			return;
		else {
			for (Iterator iterator = listExtRegistries.iterator(); iterator
					.hasNext();) {
				TCompassServerExtRegistry registry = (TCompassServerExtRegistry) iterator
						.next();

				// Registrations for other interfaces are ignored. A later registration with the
				// same objectType replaces the earlier one in the map.
				if (IDocumentPostTransformAction.class.getName().equals(
						registry.getInterface())
						&& registry.getObjectType() != null
						&& registry.getClazz() != null)
					this.implClassMap.put(registry.getObjectType(),
							registry.getClazz());
 
			}
		}
	}

}
