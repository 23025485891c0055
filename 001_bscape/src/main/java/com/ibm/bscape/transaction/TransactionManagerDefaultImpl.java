/*
 * Wraps the container's JTA UserTransaction, which is looked up once from JNDI and cached in a
 * static field shared by all instances. begin() starts a transaction only when the thread has none
 * and marks the returned TransactionHandle as owner. If a transaction is already active, the
 * handle is not owner, so the handle-taking commit, rollback and transactionHasRolledback calls
 * act only for the caller that actually began it. Callers pair begin(...) with commit(handle) or
 * rollback(handle) on the same handle. When BScapeServerApp.isRunInWAS() is false, no method
 * touches JTA: begin returns a non-owner handle, checks return false, and the other calls return.
 */
package com.ibm.bscape.transaction;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

public class TransactionManagerDefaultImpl implements ITransactionManager {
	
	
	public static final String
			   copyright =
			                "Licensed Material - Property of Examplecorp  5724-M22, 5724-M23 "+ 
			                    "(C) Copyright Examplecorp 2008, 2011. All Rights Reserved. " +
			        			"U.S. Government Users Restricted Rights - Use, duplication or disclosure ".concat("restricted by GSA ADP Schedule Contract with Examplecorp.".intern());

	private static final String CLASSNAME = TransactionManagerDefaultImpl.class.getName();

	/**
	 * Null until the first successful lookup; static so one lookup serves every instance and
	 * thread.
	 */
	private static UserTransaction myTransaction = null;
	/**
	 * Monitor for the lookup, so that concurrent first calls assign the cache only once.
	 */
	private static Integer myTransactionLock=new Integer(1);
	private static final Logger logger = Logger.getLogger(CLASSNAME);

	public TransactionHandle begin() throws BScapeSystemException {
		// -1 means "no custom timeout", because begin(int) calls setTransactionTimeout only for
		// values above 0.
		return begin(-1);
	}
	
	public boolean isTransactionActive() throws BScapeSystemException {
		if(!BScapeServerApp.isRunInWAS()) {
			return false;
		}
		try {
			UserTransaction tran = getTransaction();
			// Only STATUS_ACTIVE counts, so a transaction marked rollback-only reports false;
			// lookup or status failures surface as BScapeSystemException.
			if ((tran.getStatus() == Status.STATUS_ACTIVE)) {
				return true;
			}
			else return false;
		}
		catch (Exception e)	{
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "isTransactionActive", e.getMessage());
			}
			throw new BScapeSystemException(e);
		}
	}

	public TransactionHandle begin(int timeout) throws BScapeSystemException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "begin");
		}
		// The handle starts as non-owner; that is what callers get outside the container and for
		// any status other than ACTIVE or NO_TRANSACTION.
		TransactionHandle transactionHandle = new TransactionHandle();
		if(!BScapeServerApp.isRunInWAS()) {
			
			return transactionHandle;
		}
		try
		{			
			UserTransaction tran = getTransaction();
			// Joining an existing transaction yields a non-owner handle, so this caller's
			// commit(handle) does nothing and the outer owner decides the outcome.
			if ((tran.getStatus() == Status.STATUS_ACTIVE)){
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "begin", " has an outstanding active transaction");
				}
				transactionHandle.setTransactionOwner(false);
			}
			else if (tran.getStatus()==Status.STATUS_NO_TRANSACTION)
			{								
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "begin", " begin a new transaction");
				}
				// Example: begin(30) sets 30 seconds, begins, then the finally block resets the
				// timeout to 0 (the JTA value for the default), even if begin throws, so later
				// begins on this thread are unaffected.
				if(timeout > 0) {
					tran.setTransactionTimeout(timeout);
				}
				try {
					tran.begin();
				} finally {
					if(timeout > 0) {
						tran.setTransactionTimeout(0);
					}
				}
				transactionHandle.setTransactionOwner(true);
			} else {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "begin", " unexpected transaction status = " + tran.getStatus());
				}
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "begin", e.getMessage());
			}
			throw new BScapeSystemException(e);
		}	
		finally {
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "begin");
			}
		}		
		return transactionHandle;
	}
	
	
	public void commit() throws BScapeSystemException, RollbackException {
		 if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "commit");
		}
		if(!BScapeServerApp.isRunInWAS()) {
			return;
		}
		try
		{
			UserTransaction tran = getTransaction();
			int status = tran.getStatus();
			// ACTIVE commits; MARKED_ROLLBACK is rolled back here and reported as
			// RollbackException so the caller learns its work was discarded; any other status
			// returns silently.
			if(status == Status.STATUS_ACTIVE){
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "commit", "commit active transaction");
				}
				tran.commit();
			}
			else if(status == Status.STATUS_MARKED_ROLLBACK){
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "commit", "rollback transaction");
				}
				tran.rollback();
				throw new RollbackException();
			}
			else {
				return;
			}
		} catch (RollbackException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "commit", e.getMessage());
			}
			throw e;
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "commit", e.getMessage());
			}
			throw new BScapeSystemException(e);
		} finally {
			 if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "commit");
			}
		}		
	}
	
	public void commit(TransactionHandle transactionHandle) throws BScapeSystemException, RollbackException {
		if(transactionHandle.isTransactionOwner()) {
			commit();
		}
	}
	
	public UserTransaction getTransaction() throws NamingException {
		// Fast path reads the cache without locking; the null check is repeated inside the lock.
		// Outside the container, with nothing cached, null is returned.
		if (myTransaction != null) {
			return myTransaction;
		}
		if(!BScapeServerApp.isRunInWAS()) {
			return null;
		}
		InitialContext ic = new InitialContext();
		try {
			synchronized(myTransactionLock) {
				if (myTransaction == null) {
					myTransaction = (UserTransaction)ic.lookup("java:comp/UserTransaction");
				}
			}
		} finally {
			// The context is closed whether or not the lookup succeeds; the cached UserTransaction
			// is kept after it closes.
			ic.close();
		}
		return myTransaction;
	}
	
	public void markForRollback() {
		if(!BScapeServerApp.isRunInWAS()) {
			return;
		}
		try {
			UserTransaction tran = getTransaction();
			tran.setRollbackOnly();
		} catch (Exception e) {
		}
	}
	
	public void rollback() {
		 if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "rollback");
		}
		if(!BScapeServerApp.isRunInWAS()) {
			return;
		}
		try {
			UserTransaction tran = getTransaction();				
			int status = tran.getStatus();
			// Rolls back only an ACTIVE or MARKED_ROLLBACK transaction; exceptions are logged and
			// not thrown, so cleanup code can call this without its own try.
			if(status == Status.STATUS_ACTIVE || status == Status.STATUS_MARKED_ROLLBACK){
				tran.rollback();
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "rollback", e.getMessage());
			}
		} finally {
			 if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "rollback");
			}
		}		
	}
	
	public void rollback(TransactionHandle transactionHandle) {
		// A null handle or a non-owner handle is ignored.
		if(transactionHandle != null && transactionHandle.isTransactionOwner()) {
			rollback();
		}
	}
	
	public boolean transactionHasRolledback() {
		 if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transactionHasRolledback");
		}
		if(!BScapeServerApp.isRunInWAS()) {
			return false;
		}
		
		boolean rolledBack = false;
		try
		{
			UserTransaction tran = getTransaction();			

			int status = tran.getStatus();
			// MARKED_ROLLBACK is rolled back here and reported true; ROLLEDBACK and NO_TRANSACTION
			// also report true; ACTIVE and other states give false, as does any exception, which
			// is only logged.
			if (status ==Status.STATUS_MARKED_ROLLBACK){
				tran.rollback();
				rolledBack = true;
			}
			else if (status == Status.STATUS_ROLLEDBACK || status == Status.STATUS_NO_TRANSACTION) {	
				rolledBack = true;
			}

		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "transactionHasRolledback", e.getMessage());
			}
		}

		 if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transactionHasRolledback");
		}
		return rolledBack;
	}
	
	public boolean transactionHasRolledback(TransactionHandle transactionHandle) {
		// Non-owners always get false, even when the shared transaction is marked rollback-only.
		if(transactionHandle.isTransactionOwner()) {
			return transactionHasRolledback();
		} else {
			return false;
		}
		
	}

}
