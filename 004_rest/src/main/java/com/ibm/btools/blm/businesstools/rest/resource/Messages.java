/*
 * Holds localized interface strings for the REST resource code. A static initializer has Eclipse
 * NLS fill each non-final public static String field from the bundle named below, matching keys to
 * field names.
 */
package com.ibm.btools.blm.businesstools.rest.resource;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized string access class.
 */
public final class Messages extends NLS {
	public static final String copyright = "Licensed Material - Property of Example Vendor "
		+ " 5724-I66 (C) Copyright Example Vendor 2005, 2009 - All Rights Reserved. Note to U.S. Government Users "
		+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."
		.intern(); //$NON-NLS-1$

	//NL enabled message bundle name
	private static final String BUNDLE_NAME = "com.ibm.btools.blm.businesstools.rest.resource.gui"; //$NON-NLS-1$

	/**
	 * NLS loads this value from the bundle key with the same name, so renaming the field requires
	 * renaming the key.
	 */
	public static String Initialize_Business_Designer;
	public static String Loading_Business_Designer;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
