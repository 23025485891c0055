/*
 * Static facade that forwards every transaction call to one ITransactionManager held in a static
 * field. The field starts as a TransactionManagerDefaultImpl, so calls work even before init()
 * runs. init() may replace it with a class named by the "transaction_manager" configuration entry,
 * loaded through the thread context class loader and built by its no-argument constructor. The
 * remaining methods are one-line delegations, so ownership handles, rollback handling and what
 * happens outside the container all come from whichever implementation is installed.
 */
package com.ibm.bscape.transaction;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.transaction.RollbackException;
import javax.transaction.UserTransaction;

public class TransactionManager {
	
	public static final String
	   copyright =
	                "Licensed Material - Property of Examplecorp  5724-M22, 5724-M23 "+ 
	                    "(C) Copyright Examplecorp 2008, 2011. All Rights Reserved. " +
	        			"U.S. Government Users Restricted Rights - Use, duplication or disclosure ".concat("restricted by GSA ADP Schedule Contract with Examplecorp.".intern());
	
	  private static final String CLASSNAME = TransactionManager.class.getName();
	  private static final Logger logger = Logger.getLogger(CLASSNAME);     

	public static final String TRANSACTION_MANAGER_IMPL = "transaction_manager";

	/**
	 * Shared by all callers and threads and replaced only by init(); the eager default means
	 * delegation never sees null unless init() installs it.
	 */
	private static ITransactionManager transactionManagerImpl = new TransactionManagerDefaultImpl();

	public static void init() {

		// Check transaction manager implementation settings
		String transactionManagerImpl = BScapeServerApp.getConfiguration(TRANSACTION_MANAGER_IMPL);

		// With no configuration entry the field is reset to a fresh default instance, discarding
		// any implementation installed by an earlier init() call.
		if(transactionManagerImpl == null) {
			TransactionManager.transactionManagerImpl = new TransactionManagerDefaultImpl();
		} else {
			// Any failure here (class not found, no usable no-argument constructor, or a
			// ClassCastException when the class is not an ITransactionManager) is printed and
			// logged, and the field keeps the implementation it already held.
			try {

				Class<?> clazz = Thread.currentThread().getContextClassLoader().loadClass(transactionManagerImpl);
				Object instance = clazz.newInstance();

				TransactionManager.transactionManagerImpl = (ITransactionManager) instance;

			} catch (Exception e) {			
				e.printStackTrace();
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "init", e.getMessage());
				}						
			}
		}
	}

	/**
	 * Each delegating method reads the field at call time, so an init() that installs a new
	 * implementation affects every later call.
	 */
	public static TransactionHandle begin() throws BScapeSystemException {
		return transactionManagerImpl.begin();
	}

	public static boolean isTransactionActive() throws BScapeSystemException {
		return transactionManagerImpl.isTransactionActive();
	}
	
	public static TransactionHandle begin(int timeout) throws BScapeSystemException {
		return transactionManagerImpl.begin(timeout);
	}

	public static void commit() throws BScapeSystemException, RollbackException {
		transactionManagerImpl.commit();
	}
	
	public static void commit(TransactionHandle transactionHandle) throws BScapeSystemException, RollbackException {
		transactionManagerImpl.commit(transactionHandle);
	}
	
	public static UserTransaction getTransaction() throws NamingException {
		return transactionManagerImpl.getTransaction();
	}
	
	public static void markForRollback() {
		transactionManagerImpl.markForRollback();
	}
	
	public static void rollback() {
		transactionManagerImpl.rollback();
	}
	
	public static void rollback(TransactionHandle transactionHandle) {
		transactionManagerImpl.rollback(transactionHandle);
	}

	public static boolean transactionHasRolledback() {
		return transactionManagerImpl.transactionHasRolledback();
	}
	
	public static boolean transactionHasRolledback(TransactionHandle transactionHandle) {
		return transactionManagerImpl.transactionHasRolledback(transactionHandle);
	}

}
