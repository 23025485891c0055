package com.ibm.btools.blm.businesstools.rest;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Class loader that loads classes and resources through a plug-in bundle, so that a web
 * application hosted under the platform sees the classes of that plug-in.
 */
public class PluginClassLoaderWrapper extends ClassLoader {

	private final Bundle fBundle;

	public PluginClassLoaderWrapper(String bundleId) {
		super(null);
		fBundle = Platform.getBundle(bundleId);
	}

	protected Class<?> findClass(String name) throws ClassNotFoundException {
		return fBundle.loadClass(name);
	}

	protected URL findResource(String name) {
		return fBundle.getResource(name);
	}

	protected Enumeration<URL> findResources(String name) throws IOException {
		return fBundle.getResources(name);
	}
}
