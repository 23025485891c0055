/*
 * Stand-in for the application server's naming service, which the embedded start does not have.
 * jndi.properties names this factory; its context answers the resources the program looks up:
 * the work managers java:comp/env/wm/PubServerScheduler and java:comp/env/wm/PubServerSchedulerWorkers
 * (ThreadWorkManager) and the mail session java:comp/env/mail/CompassMailSession, whose SMTP
 * settings are the mail.* system properties (mail.smtp.host, mail.smtp.port, ...). Every other
 * name is not bound, and the context supports nothing but lookup and close.
 */
package com.ibm.bscape.stubs.naming;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.mail.Session;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class LocalInitialContextFactory implements InitialContextFactory {

	private static final Map<String, Object> BINDINGS = new HashMap<String, Object>();

	public Context getInitialContext(Hashtable<?, ?> environment) {
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
						if ("lookup".equals(method.getName())) {
							return lookup(String.valueOf(args[0]));
						}
						if ("close".equals(method.getName())) {
							return null;
						}
						throw new OperationNotSupportedException(method.getName());
					}
				});
	}

	private static synchronized Object lookup(String name) throws NameNotFoundException {
		Object bound = BINDINGS.get(name);
		if (bound == null) {
			if (name.startsWith("java:comp/env/wm/")) {
				bound = new ThreadWorkManager(name);
			} else if (name.equals("java:comp/env/mail/CompassMailSession")) {
				Properties mail = new Properties();
				for (String key : System.getProperties().stringPropertyNames()) {
					if (key.startsWith("mail.")) {
						mail.setProperty(key, System.getProperty(key));
					}
				}
				bound = Session.getInstance(mail);
			} else {
				throw new NameNotFoundException(name);
			}
			BINDINGS.put(name, bound);
		}
		return bound;
	}
}
