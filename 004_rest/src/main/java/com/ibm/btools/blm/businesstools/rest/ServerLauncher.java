/*
 * Runs the embedded server as a console program: launch gets the shared EmbeddedServer, turns on
 * join so that start blocks until the server stops, and queues three threads that print the port,
 * read console commands and open the browser. A monitor thread polls the port and starts the
 * queued threads once it is no longer -1. Typing exit, or ending input, stops the server, which
 * lets the blocked start call return.
 */
package com.ibm.btools.blm.businesstools.rest;

import com.ibm.btools.blm.businesstools.rest.actions.SpaceRestAction;
import com.ibm.btools.blm.businesstools.rest.resource.Messages;
import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.IStatus;

/**
 * stand alone server
 *
 */
public class ServerLauncher {

	/**
	 * Filled lazily by addPostStartupThread and started together, once, by startPostStartupThreads
	 * when the server has a port.
	 */
	private List<Thread> fPostStartupThreads;
	private EmbeddedServer fServer;

	private static final String HTML_FILE	= "/designer.html";
	
	/**
	 * Main entry
	 * 
	 * @param argv command line arguments
	 */
	public static void main(String[] argv) {
		new ServerLauncher().launch();
	}

	private ServerLauncher() {}
	
	/**
	 * With join on, start does not return while the server runs, so the monitor must be started
	 * before start in order to see the port being set. The branch after start runs the same steps
	 * inline when join is off.
	 */
	private EmbeddedServer launch() {
		fServer = EmbeddedServer.getServer();
		fServer.setJoin(true);
		if(fServer.isJoin()) {
			startPostStartupMonitor(fServer);
			addPostStartupThread(getPortRetreiver(fServer));
			addPostStartupThread(getCommandEntryListener());
			addPostStartupThread(getStandaloneLauncher());
		}		
		System.out.println("EmbeddedServer is starting...");
		fServer.start();
		if (!fServer.isJoin()) {
			displayServerStarted(fServer);
			commandEntryListener();
			launchStandalone();
		}
		return fServer;
	}
	
	private void startPostStartupMonitor(final EmbeddedServer server) {
		Thread monitor = new Thread() {
			@Override
			public void run() {
				super.run();
				// getPort stays -1 until EmbeddedServer.start has bound the listener and recorded
				// its port. This loop checks it once a second.
				while (server.getPort() == -1) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {}
				}
				startPostStartupThreads();
			}
		};
		monitor.setName("Post Startup Monitor");
		monitor.start();
	}
		
	private void addPostStartupThread(Thread thread) {
		if (fPostStartupThreads == null) {
			fPostStartupThreads = new ArrayList<Thread>();
		}
		fPostStartupThreads.add(thread);
	}
	
	private void startPostStartupThreads() {
		if (fPostStartupThreads != null) {
			for (Thread thread : fPostStartupThreads) {
				thread.start();
			}
		}
	}

	private Thread getPortRetreiver(final EmbeddedServer server) {
		Thread portRetreiver = new Thread() {
			@Override
			public void run() {
				super.run();
				// Waits for the same port as the monitor, so the port printed is the one actually
				// bound.
				while (server.getPort() == -1) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {}
				}
				displayServerStarted(server);
			}
		};
		portRetreiver.setName("Port retreiver");
		return portRetreiver;
	}

	private void displayServerStarted(final EmbeddedServer server) {
		System.out.println("PORT: " + server.getPort());
		System.out.println("EmbeddedServer is ready.");
	}
	
	private Thread getCommandEntryListener() {
		Thread entryListener = new Thread() {
			@Override
			public void run() {
				super.run();
				commandEntryListener();
			}
		};
		entryListener.setName("Command entry listener");
		return entryListener;
	}

	private void commandEntryListener() {
		InputStreamReader inputStreamReader = new InputStreamReader(System.in);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		System.out.println("Enter a command, exit to quit or ? for help:");
		String string = null;
		// The loop ends on "exit" in any letter case, or when readLine returns null at end of
		// input. After an IOException the previous line is kept, so the loop goes on.
		do {
			System.out.print("cmd> ");
			try {
				string = bufferedReader.readLine();
			} catch (IOException e) {
				Activator.log(null, e);
			}
			if("?".equals(string)) {
				System.out.println("Commands are:");
				System.out.println("\t?\t- prints this information");
				System.out.println("\texit\t- stops the server and exits");
			}
		} while(string != null && "exit".equals(string.toLowerCase()) == false); 
		// Stops Jetty and shuts down the Derby database. With join on, this is what unblocks the
		// main thread inside start.
		fServer.stop();
		System.out.println("EmbeddedServer is stopped.");		
	}

	private Thread getStandaloneLauncher() {
		Thread standalone = new Thread() {
			@Override
			public void run() {
				super.run();
				launchStandalone();
			}
		};
		standalone.setName("Standalone Launcher");
		return standalone;
	}
	
	private void launchStandalone() {
		initDefaultSpace();
		openBrowser();
	}
	
	private void initDefaultSpace() {
		SpaceRestAction createAction = new SpaceRestAction();
		JSONArtifact space = createAction.retrieve();
		System.out.println(space);
		// The value from retrieve is cast to JSONObject. A space with id "-1" is created only when
		// the retrieved id differs, because the page opened later asks for spaceId=-1.
		if(!"-1".equals(((JSONObject)space).get("id"))) {
			createAction.setId("-1");
			createAction.setName("Test Space");
			createAction.setDescription("Space to test embedded BLW");
			createAction.setOwner("admin");
			space = createAction.create();
			System.out.println(space);
		} else {
			System.out.println("space found");
		}
	}
	
	private void openBrowser() {
		try {
			// Hands the URL to the Windows rundll32 URL handler, which opens the default browser.
			// Any failure is only logged.
			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + getHTMLURL());
		} catch (Exception e) {
			Activator.log(null, e);
		}
	}
	
	private String getHTMLURL() {
		String query = "spaceId=-1";
		String nl = getNL();
		if(nl != null) {
			query += "&nl=" + nl;
		}
		// The multi-argument URI constructor quotes illegal characters in the query, such as
		// spaces in the message, and toASCIIString escapes non-ASCII text. The fallback string
		// instead uses a fixed "Loading..." message and is left unquoted.
		String fullQuery = query + "&msg=" + Messages.Loading_Business_Designer;
		try {
			URI uri = new URI("http", null, "127.0.0.1", EmbeddedServer.getServer().getPort(), HTML_FILE, fullQuery, null);
			return uri.toASCIIString();
		} catch (URISyntaxException e) {
			Activator.log(IStatus.ERROR, "Error creating URI", e);
			query += "&msg=Loading...";
			return "http://127.0.0.1:" + EmbeddedServer.getServer().getPort() + HTML_FILE + "?" + query;
		}
	}

	private String getNL() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry();
		// Examples: French in Canada gives "fr-ca", "de" with no country gives "de", and an empty
		// language keeps "en-us".
		String nl = "en-us";
		if(language != null && language.trim().length() > 0) {
			nl = language.toLowerCase();
			if(country != null && country.trim().length() > 0) {
				nl += "-" + country.toLowerCase();
			}
		}
		return nl;
	}
	
}
