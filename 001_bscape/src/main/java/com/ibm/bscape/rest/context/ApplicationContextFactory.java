/*
 * Keeps one ApplicationContext per thread in a static ThreadLocal, reached through a single
 * instance built at class load; reset installs a fresh context for the calling thread.
 */
package com.ibm.bscape.rest.context;

/**
 * 
 * ApplicationContextFactory holds the ApplicationContext of the
 * current thread.
 * 
 */
public class ApplicationContextFactory { 
	


	private final static ThreadLocal<ApplicationContext>appContext = new ThreadLocal<ApplicationContext>();

	
	
	
	private static ApplicationContextFactory	instance = null;

	static {
		instance = new ApplicationContextFactory();
		
	}

	

	public static ApplicationContextFactory getInstance() {
		
		return instance;
	}
	
	public ApplicationContext getAppContext() {
		return appContext.get();
	}

	
	public void setAppContext(ApplicationContext ctx){
		appContext.set(ctx);
	}
	
	public void reset(){
		ApplicationContext ctx = new ApplicationContext();
		appContext.set(ctx);
	}

	/**
	 * 
	 * @return whether the request is V3 rest call
	 */
	public boolean isV3() {
		// Throws NullPointerException when this thread has never called reset or setAppContext.
		return "v3".equals(getAppContext().getRestVersion());
	}




	
}
