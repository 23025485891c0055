package com.ibm.btools.blm.businesstools.rest;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The plug-in activator. Under the platform it logs to the plug-in's log; outside it, as when
 * ServerLauncher runs on its own, it logs to the console.
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.btools.blm.businesstools.rest"; //$NON-NLS-1$

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance, which exists only while the platform runs this plug-in.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	public static void log(String message, Throwable t) {
		log(IStatus.ERROR, message, t);
	}

	public static void log(int severity, String message, Throwable t) {
		if (plugin != null && Platform.isRunning()) {
			plugin.getLog().log(new Status(severity, PLUGIN_ID, IStatus.OK, message == null ? "" : message, t)); //$NON-NLS-1$
			return;
		}
		if (message != null) {
			System.err.println(message);
		}
		if (t != null) {
			t.printStackTrace();
		}
	}
}
