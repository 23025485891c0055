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

/**
 * <p> The TransactionManager class allows a client to declare
 * their transaction boundary.</p>
 * <pre>
 *
 *  try {
 *	    TransactionHandle t = TransactionManager::begin();
 *
 *	    // ...Modify Objects in WTC...
 *
 *	    TransactionManager::commit(t);
 *
 *	   } catch( RollbackException e ) {
 *
 *	    // ...Transaction Rollback...
 *
 *	   }
 * </pre>
 * @bscape.api.level private
 */
public class TransactionManager {
	public static final String copyright = "Licensed Material - Property of Acme Software " +
			" 5724-M22, 5724-M23 (C) Copyright Acme Software 2008. All Rights Reserved. U.S. "
				+ "Government Users Restricted Rights - Use, duplication or disclosure "
				+ "restricted by GSA ADP Schedule Contract with Acme Software.".intern();

	//================================================
	//  Data Members
	//================================================

	// For logging
	// -----------
	private final static String CLASSNAME = TransactionManager.class.getName();

	/**
	 * Cached after the first JNDI lookup in getTransaction() and then shared by every caller.
	 * myTransactionLock serializes that first lookup.
	 */
	private static volatile UserTransaction myTransaction = null;
	private static Integer myTransactionLock = new Integer(1);

	private static final Logger logger = Logger.getLogger(TransactionManager.class.getName());

	//================================================
	//  Public Methods
	//================================================

	/**
	 * <p>Declare the beginning of a transaction boundary.</p>
	 *
	 * @return  Returns a TransactionHandle object for the transaction.
	 * @exception com.ibm.bscape.exception.BScapeSystemException
	 */
	public static TransactionHandle begin() throws BScapeSystemException {
		// -1 is not positive, so the current transaction timeout is left unchanged.
		return begin(-1);
	}

	/**
	 * <p>Tells whether the current transaction is active.</p>
	 *
	 * @return  Returns true if the transaction status is active.
	 * @exception com.ibm.bscape.exception.BScapeSystemException
	 */
	public static boolean isTransactionActive() throws BScapeSystemException {
		final String METHODNAME = "isTransactionActive";

		// Outside the server there is no transaction, so this reports inactive without a lookup.
		if(!BScapeServerApp.isRunInWAS())
			return false;

		try {

			UserTransaction ut = TransactionManager.getTransaction();

			// Only STATUS_ACTIVE counts. A transaction marked for rollback also returns false.
			if ( ut.getStatus() != Status.STATUS_ACTIVE ) {
				return false;
			} else {
				return true;
			}

		} catch ( Exception e ) {

			if ( logger.isLoggable( Level.SEVERE ) ) {
				logger.logp( Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage() );
			}

			throw new BScapeSystemException( e );	
		}
	}
	/**
	 * <p>Declare the beginning of a transaction boundary.</p>
	 * <p>Declare a transaction timeout in seconds when it is positive.</p>
	 *
	 * @return  Returns a TransactionHandle object for the transaction.
	 * @exception com.ibm.bscape.exception.BScapeSystemException
	 */
	public static TransactionHandle begin(int timeout) throws BScapeSystemException {
		final String METHODNAME = "TransactionHandle";

		if ( logger.isLoggable( Level.FINER ) ) {
			logger.entering( CLASSNAME, METHODNAME );
		}

		TransactionHandle handle = new TransactionHandle();

		// Outside the server the handle is returned with owner false, so commit(handle) and
		// rollback(handle) do nothing with it.
		if(!BScapeServerApp.isRunInWAS()) {
			return handle;
		}

		try {

			UserTransaction ut = TransactionManager.getTransaction();

			// A nested begin() joins the outer transaction. Only the handle that started it will
			// commit or roll it back.
			if ( ut.getStatus() == Status.STATUS_ACTIVE ) {
				// An active transaction already exists, so this handle does not own it
				if ( logger.isLoggable( Level.FINE ) ) {
					logger.logp( Level.FINE, CLASSNAME, METHODNAME, " has an outstanding active transaction" );
				}

				handle.setTransactionOwner( false );

			} else if ( ut.getStatus() == Status.STATUS_NO_TRANSACTION ) {
				// Begin a transaction boundary
				if ( logger.isLoggable( Level.FINE ) ) {
					logger.logp( Level.FINE, CLASSNAME, METHODNAME, " begin a new transaction" );
				}

				// The timeout applies to transactions started afterwards, so set it before begin
				if (timeout > 0)
				{
					ut.setTransactionTimeout(timeout);
				}

				ut.begin();

				// Ownership is set only after ut.begin() returns. If begin throws, the exception
				// is wrapped and no handle is returned.
				handle.setTransactionOwner( true );

			} else {
				// Any other status, for example STATUS_MARKED_ROLLBACK, gives a non-owning handle
				// and starts nothing.
				if ( logger.isLoggable( Level.FINE ) ) {
					logger.logp( Level.FINE, CLASSNAME, METHODNAME, " unexpected transaction status = " + ut.getStatus() );
				}
			}

		} catch ( Exception e ) {

			if ( logger.isLoggable( Level.SEVERE ) ) {
				logger.logp( Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage() );
			}

			throw new BScapeSystemException( e );	
		} finally {
			if ( logger.isLoggable( Level.FINER ) ) {
				logger.exiting( CLASSNAME, METHODNAME );
			}
		}

		return handle;
	}

	/**
	 * <p>Declare the end of a transaction boundary.</p>
	 *
	 * @exception com.ibm.bscape.exception.BScapeSystemException
	 */
	public static void commit() throws BScapeSystemException, RollbackException {
		final String METHODNAME = "commit";


		if ( logger.isLoggable( Level.FINER ) ) {
			logger.entering( CLASSNAME, METHODNAME );
		}

		if(!BScapeServerApp.isRunInWAS())
			return;

		try {

			UserTransaction ut = TransactionManager.getTransaction();
			// This ignores handle ownership. Any status other than active or marked-rollback
			// returns without doing anything.
			int status = ut.getStatus();

			if ( status == Status.STATUS_ACTIVE ) {

				if ( logger.isLoggable( Level.FINE ) ) {
					logger.logp( Level.FINE, CLASSNAME, METHODNAME, "commit active transaction" );
				}

				ut.commit();

			} else if ( status == Status.STATUS_MARKED_ROLLBACK ) {

				if ( logger.isLoggable( Level.FINE ) ) {
					logger.logp( Level.FINE, CLASSNAME, METHODNAME, "rollback transaction" );
				}

				// The rollback runs before the RollbackException is thrown, so the transaction has
				// already ended when the caller sees it.
				ut.rollback();

				throw new RollbackException();
			}

		}  catch ( RollbackException e) {

			if ( logger.isLoggable( Level.SEVERE ) ) {

				logger.logp( Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage() );

			}

			// Rethrown unwrapped, including the one thrown above, so callers can catch
			// RollbackException apart from BScapeSystemException.
			throw e;

		} catch ( Exception e ) {

			if ( logger.isLoggable( Level.SEVERE ) ) {

				logger.logp( Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage() );

			}

			throw new BScapeSystemException( e );

		} finally {

			if ( logger.isLoggable( Level.FINER ) ) {
				logger.exiting( CLASSNAME, METHODNAME );
			}
		}
	}

	/**
	 * <p>Declare the end of a transaction boundary.</p>
	 *
	 * @exception com.ibm.bscape.exception.BScapeSystemException
	 */
	public static void commit( TransactionHandle handle ) throws BScapeSystemException, RollbackException {
		// A non-owning handle returns without touching the transaction, leaving its owner to
		// commit.
		if ( handle.isTransactionOwner() ){
			TransactionManager.commit();
		}
	}

	//================================================
	//  Internal Methods
	//================================================

	// Get the user specific transaction from JEE
	//
	public static UserTransaction getTransaction() throws NamingException {

		// Once cached, the instance is returned without taking the lock.
		if(myTransaction != null) return myTransaction;

		// Every caller here checks isRunInWAS() before using the result, so this null is not
		// dereferenced by them.
		if(!BScapeServerApp.isRunInWAS()) return null;


		InitialContext ctx = new InitialContext();

		// The null check is repeated under the lock so that concurrent first calls perform one
		// lookup.
		synchronized ( myTransactionLock ) {

			if (myTransaction == null) {
				// java:comp/UserTransaction is the standard JNDI name for the UserTransaction
				// object.
				myTransaction = ( UserTransaction ) ctx.lookup( "java:comp/UserTransaction" );
			}
		}

		return myTransaction;
	}

	//UserTransaction.setRollbackOnly
	public static void markForRollback() {
		if(!BScapeServerApp.isRunInWAS()) return;
		try {

			UserTransaction ut = TransactionManager.getTransaction();
			// Any exception, such as having no current transaction, is discarded, so this never
			// throws. A later commit() then sees STATUS_MARKED_ROLLBACK and rolls back.
			ut.setRollbackOnly();

		} catch ( Exception e ) {
		}
	}

	// Rolls back the current transaction if it is active or marked for rollback
	public static void rollback() {
		final String METHODNAME = "rollback";

		if ( logger.isLoggable( Level.FINER ) ) {
			logger.entering( CLASSNAME, METHODNAME );
		}

		if(!BScapeServerApp.isRunInWAS()) {
			return;
		}

		try {

			UserTransaction ut = TransactionManager.getTransaction();

			int status = ut.getStatus();
			// Other statuses are left alone. Failures are only logged, so this never throws.
			if(status == Status.STATUS_ACTIVE ||
					status == Status.STATUS_MARKED_ROLLBACK)
				ut.rollback();

		} catch ( Exception e ) {
			if ( logger.isLoggable( Level.SEVERE ) ) {
				logger.logp( Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage() );
			}
		}   finally {
			if ( logger.isLoggable( Level.FINER ) ) {
				logger.exiting( CLASSNAME, METHODNAME );
			}
		}

	}
	// Rolls back only when the handle owns the transaction
	public static void rollback( TransactionHandle handle ) {
		// A null handle is accepted and does nothing.
		if ( handle != null && handle.isTransactionOwner() ){
			TransactionManager.rollback();
		}
	}

	/**
	 * Returns true for STATUS_ROLLEDBACK and STATUS_NO_TRANSACTION. A marked transaction is rolled
	 * back here and also gives true. Outside the server, or when an exception occurs, it returns
	 * false.
	 */
	public static boolean transactionHasRolledback() {

		final String METHODNAME = "transactionHasRolledback";

		if ( logger.isLoggable( Level.FINER ) ) {
			logger.entering( CLASSNAME, METHODNAME );
		}
		
		if(!BScapeServerApp.isRunInWAS()) return false;

		boolean rollback = false;

		try {

			UserTransaction ut = TransactionManager.getTransaction();

			int status = ut.getStatus();
			if(status == Status.STATUS_MARKED_ROLLBACK) {
				ut.rollback();
				rollback = true;
			}
			else if(status == Status.STATUS_ROLLEDBACK ||
					status == Status.STATUS_NO_TRANSACTION) {
				rollback = true;
			}	

		} catch ( Exception e ) {

			if ( logger.isLoggable( Level.SEVERE ) ) {
				logger.logp( Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage() );
			}       
		}

		if ( logger.isLoggable( Level.FINER ) ) {
			logger.exiting( CLASSNAME, METHODNAME );
		}

		return rollback;

	}

	public static boolean transactionHasRolledback( TransactionHandle handle) {
		// A non-owner always gets false, even when the shared transaction is marked for rollback.
		if ( handle.isTransactionOwner() ) {
			return transactionHasRolledback();
		}

		return false;
	}
}
