package com.ibm.btools.blm.businesstools.rest;

import com.ibm.bscape.repository.db.derby.LocalDerby;
import com.ibm.btools.blm.businesstools.rest.resource.Messages;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;
import org.mortbay.http.HttpContext;
import org.mortbay.http.SocketListener;
import org.mortbay.http.handler.ResourceHandler;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.ServletHttpContext;
import org.mortbay.jetty.servlet.WebApplicationContext;
import org.mortbay.util.Resource;

/**
 * Singleton that hosts the web content in an embedded Jetty server listening only on the loopback
 * address.
 */
public class EmbeddedServer {

	private int fPort = -1;
	private boolean fJoin = false;
	private Server fRealServer;
	private boolean fReady = false;
	private static EmbeddedServer fServer;
	
	/**
	 * The first call creates the instance. Only when the platform is running does it also start
	 * the server, on the UI thread through syncExec. Otherwise the caller must call start()
	 * itself, as ServerLauncher does.
	 */
	public static EmbeddedServer getServer(final ProgressMonitorDialog progressMonitorDialog) {
		if(fServer == null) {
			fServer = new EmbeddedServer();
			if(Platform.isRunning()) {
				class ServerStarter implements IRunnableWithProgress, Runnable {

					public void run() {
						try {
							run(new NullProgressMonitor());
						} catch(Exception e) {
							Activator.log(null, e);
						}
					}

					public void run(IProgressMonitor monitor)
							throws InvocationTargetException, InterruptedException {
						try {
							monitor.beginTask(Messages.Initialize_Business_Designer, IProgressMonitor.UNKNOWN);
							fServer.start();
						} finally {
							monitor.done();
						}
					}
					
				}
				ServerStarter op = new ServerStarter();
				// While the workbench is still starting, no dialog is shown and the start runs
				// directly on the UI thread with a NullProgressMonitor.
				if (((Workbench) PlatformUI.getWorkbench()).isStarting()) {
					PlatformUI.getWorkbench().getDisplay().syncExec(op);
				} else {
					Runnable runnable = new Runnable() {

						public void run() {
							try {
								ProgressMonitorDialog dialog = progressMonitorDialog;
								if(dialog == null) {
									dialog = new ProgressMonitorDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell());
								}
								// fork is true, so the start runs outside the UI thread, and
								// cancelable is false, so the user cannot abort it.
								dialog.run(true, false, op);
							} catch (Exception e) {
								Activator.log(null, e);
							}
						}
						
					};
					PlatformUI.getWorkbench().getDisplay().syncExec(runnable);
				}
			}
		}
		return fServer;
	}
	
	public static EmbeddedServer getServer() {
		return getServer(null);
	}
	
	private EmbeddedServer() {}

	/**
	 * Starts the embedded server.
	 */
	void start() {
		try {
			Logger logger = Logger.getLogger("org.mortbay");
			logger.setLevel(Level.WARNING);
			// Runs at most once per instance. stop() keeps fRealServer, so a later call also
			// returns here.
			if(fRealServer != null) {
				// already started
				return;
			}
			// InnerServer makes every context a StaticWARContext, which addWarAsStaticContent
			// relies on for its cast.
			fRealServer = new InnerServer();
			fRealServer.setStopAtShutdown(true);
			SocketListener listener = new SocketListener();
			listener.setHost("127.0.0.1");
			setConfiguredPort(listener);
			fRealServer.addListener(listener);
			addWAR("BusinessLeader", "webapps/BusinessLeaderWeb.war");
			// The alias table applies only to the /mum context.
			setResourceAliases(addWarAsStaticContent("/mum", "webapps/Mashups.war"));
			addWarAsStaticContent("/BusinessSpace", "webapps/BSpace.war");
			addWarAsStaticContent("/BusinessLeaderWidgets", "webapps/BusinessLeaderWidgetsWeb.war");
			if(Platform.isRunning() && Activator.getDefault().isDebugging()) {
				addStaticContent("/tests/*", "WebContent/tests");
			}
			addStaticContent("/", "WebContent/designer");
			fRealServer.start();
			// The listener's port is read only after start, so a port the server picked itself is
			// reported. Until this line getPort() returns -1, which ServerLauncher polls for.
			setPort(listener.getPort());
			setReady(true);
			// With join set, this call blocks until the server stops.
			if(isJoin()) {
				fRealServer.join();
			}
		} catch (Exception e) {
			Activator.log(null, e);
		}
	}
	
	/**
	 * Stops the embedded server.
	 */
	void stop() {
		if (fRealServer != null && fRealServer.isStarted()) {
			try {
				fRealServer.stop();
			} catch (InterruptedException e) {
				Activator.log(null, e);
			}
		}
		try {
			// Runs even when the server was never started.
			LocalDerby.shutdownDatabase();
		} catch (Exception e) {
			Activator.log(null, e);
		}
		setReady(false);
	}
	
	/**
	 * Returns the port number that this server has bound to.
	 * 
	 * @return the port number that this server has bound to.
	 */
	public int getPort() {
		return fPort;
	}

	/**
	 * Updates the port number of the instance
	 * 
	 * @param port	port number to use
	 */
	private void setPort(int port) {
		fPort = port;
	}
	
	/**
	 * Returns whether this server is ready to take client requests.
	 * 
	 * @return	a <code>boolean</code> indicating whether this server is ready to take client requests.
	 */
	public boolean isReady() {
		// True only if start completed and the Jetty server still reports itself started.
		if (fReady && fRealServer != null && fRealServer.isStarted()) {
			return true;
		}
		return false;
	}

	/**
	 * Sets whether this server is ready to take client requests.
	 * 
	 * @param ready	a <code>boolean</code> indicating whether this server is ready to take client requests.
	 */
	private void setReady(boolean ready) {
		fReady = ready;
	}

	/**
	 * Returns whether the main thread will wait until the server has stopped before continuing.
	 * 
	 * @return	a <code>boolean</code> indicating whether the main thread will wait until the server has stopped before continuing.
	 */
	boolean isJoin() {
		return fJoin;
	}

	/**
	 * Sets whether the main thread will wait until the server has stopped before continuing.
	 * 
	 * @param join	a <code>boolean</code> indicating whether the main thread will wait until the server has stopped before continuing.
	 */
	void setJoin(boolean join) {
		fJoin = join;
	}
	
	/**
	 * Updates the port number of the specified <code>SocketListener</code> from
	 * the VM arguments.
	 * 
	 * @param listener	<code>SocketListener</code> to receive the port number
	 */
	private void setConfiguredPort(SocketListener listener) {
		// A positive value is used as given. A non-number logs the parse error and then the
		// "ignored" message. A negative number such as "-5" logs only the "ignored" message. A
		// value of 0 logs nothing and leaves the listener unchanged.
		String property = System.getProperty("com.ibm.btools.blm.businesstools.rest.port");
		if(property != null) {
			int port = -1;
			try {
				port = Integer.parseInt(property.trim());
			} catch (NumberFormatException e) {
				Activator.log("Server port specified in VM arguments is invalid (" + property + ")", e);
			}
			if(port > 0) {
				listener.setPort(port);
			} else if(port < 0) {
				Activator.log("Server port specified in VM arguments has been ignored due to the above error. The server will be assigned any free port", null);
			}
		}
	}
	
	/**
	 * Adds WAR at named path to embedded server instance.
	 * 
	 * @param ctx	context path to serve the WAR under
	 * @param path	path to WAR file within the plug-in bundle
	 * @return	<code>WebApplicationContext</code> for the WAR
	 * 
	 * @throws IOException
	 */
	private WebApplicationContext addWAR(String ctx, String path) throws IOException  {
		// Under the platform the bundle entry is resolved to a URL. Otherwise the path is relative
		// to the working directory.
		WebApplicationContext webAppContext = null;
		URL url = null;
		if(Platform.isRunning()) {
			url = FileLocator.resolve(Activator.getDefault().getBundle().getEntry(path));
			webAppContext = fRealServer.addWebApplication(ctx, url.toExternalForm());
			// Classes for this web application load through the wrapper built for this plug-in's
			// id.
			webAppContext.setClassLoader(new PluginClassLoaderWrapper("com.ibm.btools.blm.businesstools.rest"));
		} else {
			webAppContext = fRealServer.addWebApplication(ctx, "./" + path);
		}
		return webAppContext;
	}
	
	/**
	 * Adds WAR at named path to embedded server instance as static file resources.
	 * 
	 * @param ctx	context path to serve the WAR under
	 * @param path	path to WAR file within the plug-in bundle
	 * @return	<code>StaticWARContext</code> for the WAR
	 * 
	 * @throws IOException
	 */
	private StaticWARContext addWarAsStaticContent(String ctx, String path) throws IOException  {
		StaticWARContext webAppContext = null;
		HttpContext httpCtx = fRealServer.addContext(ctx);
		String base = null;
		if(Platform.isRunning()) {
			URL url = FileLocator.resolve(Activator.getDefault().getBundle().getEntry(path));
			base = url.toExternalForm();
		} else {
			base = "./" + path;
		}
		Resource resource = Resource.newResource(base);
		// serve the contents of an archive file through a jar: URL
		if(resource.exists() && !resource.isDirectory() && !resource.toString().startsWith("jar:")) {
			Resource jar = Resource.newResource("jar:" + resource + "!/");
			if(jar.exists() && jar.isDirectory()) {
				resource = jar;
				base = resource.toString();
			}
		}
		httpCtx.setBaseResource(resource);
		httpCtx.setResourceBase(base);
		httpCtx.addHandler(new ResourceHandler());
		// The cast holds only because InnerServer.newHttpContext creates StaticWARContext
		// instances.
		webAppContext = (StaticWARContext) httpCtx;
		return webAppContext;
	}

	/**
	 * Adds static content located at a specified path to the embedded server instance.
	 * 
	 * @param ctx	context to serve the static content.
	 * @param path	path of the directory to add as static content.
	 * 
	 * @throws IOException
	 */
	private void addStaticContent(String ctx, String path) throws IOException {
		HttpContext context;
		if(Platform.isRunning()) {
			context = fRealServer.addContext(ctx);
			URL url = FileLocator.resolve(Activator.getDefault().getBundle().getEntry(path));
			String base = url.toExternalForm();
			context.setResourceBase(base);
			context.addHandler(new ResourceHandler());
		} else {
			context = fRealServer.addContext(ctx);
			String base = "./" + path;
			context.setResourceBase(base);
			context.addHandler(new ResourceHandler());
		}
	}

	/**
	 * Maps top-level request paths onto folders inside the archive. With the longest-prefix rule,
	 * /js/a.js resolves under the builder folder, but /js/com/a.js resolves under the enabler
	 * folder.
	 */
	private void setResourceAliases(StaticWARContext webAppContext) {
		String variant = "/com.ibm.mm.builder_2.0.0";
		webAppContext.setResourceAlias("/conf", variant + "/resources/conf");
		webAppContext.setResourceAlias("/css", variant + "/resources/css");
		webAppContext.setResourceAlias("/dbcs.css", variant + "/resources/dbcs.css");
		webAppContext.setResourceAlias("/images", variant + "/resources/images");
		webAppContext.setResourceAlias("/js", variant + "/resources/js");
		webAppContext.setResourceAlias("/registry", variant + "/resources/registry");
		webAppContext.setResourceAlias("/widget-catalog", variant + "/resources/widget-catalog");
		webAppContext.setResourceAlias("/_combined.css", variant + "/resources/_combined.css");
		webAppContext.setResourceAlias("/dijit-library", variant + "/resources/dijit-library");
		
		variant = "/com.ibm.mm.enabler_2.0.0";
		webAppContext.setResourceAlias("/js/bluedojo", variant + "/resources/js/bluedojo");
		webAppContext.setResourceAlias("/js/com", variant + "/resources/js/com");
		webAppContext.setResourceAlias("/js/openajaxhub", variant + "/resources/js/openajaxhub");
	}
	
	/**
	 * Context that falls back to a prefix alias table when a path does not exist under the base
	 * resource.
	 */
	class StaticWARContext extends ServletHttpContext {
	
		private transient Map<String, String> _resourceAliases;
		
		/**
		 * The map is created lazily. Registering an existing alias again replaces its target.
		 */
		public void setResourceAlias(String alias, String uriInContext) {
		    if (_resourceAliases == null)
		       _resourceAliases = new HashMap<String, String>(5);
		    _resourceAliases.put(alias, uriInContext);
		}

		/**
		 * Returns null when no alias was ever set, otherwise a read-only view.
		 */
		public Map<String, String> getResourceAliases() {
			if (_resourceAliases == null) {
				return null;
			} else {
				return Collections.unmodifiableMap(_resourceAliases);
			}
		}
		
		/**
		 * Matching is a plain string prefix, not a path segment, so "/jsx" also matches "/js".
		 * With no matching alias, the input is returned unchanged.
		 */
		public String getResourceAlias(String uriInContext) {
		    final Map<String, String> aliases = getResourceAliases();
		    if (aliases != null) {
		       // the longest matching alias prefix wins
		       String longest = null;
		       String name;
		       Iterator<String> it = aliases.keySet().iterator();
		       while (it.hasNext()) {
		           name = it.next();
		           if (uriInContext.startsWith(name)) {
		              if (longest == null)
		            	  longest = name;
		              else if (longest.length() < name.length())
		            	  longest = name;
		           }
		       }
		       if (longest != null)
		          return uriInContext.replaceFirst(longest, aliases.get(longest));
		    }
		    return uriInContext;
		}

		public String removeResourceAlias(String alias) {
		    if (_resourceAliases == null)
		       return null;
		    return _resourceAliases.remove(alias);
		}

		/**
		 * The real path wins. The alias is tried only when that path is missing or its lookup
		 * threw.
		 */
		public Resource getResource(String pathInContext) throws IOException {
			Resource result = null;
			IOException ioe = null;
			try {
				result = super.getResource(pathInContext);
				if(result != null && result.exists()) {
					return result;
				}
			} catch (IOException e) {
				ioe = e;
			}
			// Never null for a non-null path, so with no matching alias the same path is looked up
			// a second time.
			String alias = getResourceAlias(pathInContext);
			if(alias != null) {
				return super.getResource(alias);
			}
			if(ioe != null) {
				throw ioe;
			}
			return result;
		}

	}
	
	/**
	 * Server whose contexts are all StaticWARContext.
	 */
	class InnerServer extends Server {

		private static final long serialVersionUID = 1L;

		public InnerServer() {
			super();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected HttpContext newHttpContext() {
			return new StaticWARContext();
		}
		
	}
	
}
