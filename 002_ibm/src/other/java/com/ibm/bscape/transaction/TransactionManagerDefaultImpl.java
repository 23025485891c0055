/*
 * Implements ITransactionManager over the container's UserTransaction, fetched once by JNDI lookup
 * and cached in a static field shared by all instances. Every operation first checks
 * BScapeServerApp.isRunInWAS and does nothing, returns false or returns an unused handle outside
 * that server. begin either joins an already active transaction or starts a new one, and records
 * in the returned TransactionHandle whether the caller owns it. The handle overloads of commit,
 * rollback and transactionHasRolledback act only for the owner, so nested begin/commit pairs leave
 * the outer transaction to whoever started it.
 */
package com.ibm.bscape.transaction;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * <p>
 * <strong>TransactionManagerDefaultImpl</strong> is a default class
 * implementations for java transaction interface, this class is mimic as
 * {@link TransactionManager} defines for methods begin(), isTransactionActive(),
 * commit(), getTransaction(), rollback(), markForRollback(), transactonHasRollback().
 * </p>
 */
public class TransactionManagerDefaultImpl implements
		ITransactionManager {
	public final static String copyright = "Licensed Material - Property of IBM "
			+ " 5724-M22, 5724-M23 (C) Copyright "
			+ "IBM Corporation 2008, 2010. All Rights Reserved. "
			+ "U.S. Government Users Restricted Rights - Use, "
			+ "duplication or disclosure ".intern()
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.".intern();
	private static final String CLASSNAME = TransactionManagerDefaultImpl.class.getName();

	private static UserTransaction myTransaction = null;
	/**
	 * Lock object guarding the lazy lookup of myTransaction.
	 */
	private static Integer myTransactionLock = new Integer(1);
	private static final Logger logger = Logger.getLogger(TransactionManagerDefaultImpl.class.getName());

	public TransactionHandle begin() throws BScapeSystemException {
		// A timeout of -1 is not positive, so the transaction keeps the container's default
		// timeout.
		return begin(-1);
	}

	public boolean isTransactionActive() throws BScapeSystemException {

		// Outside the server there is no UserTransaction to ask, so no transaction is ever
		// reported active.
		if ( !BScapeServerApp.isRunInWAS() ) {
			return false;
		}

		try {
			if (getTransaction().getStatus() == Status.STATUS_ACTIVE)
				return true;
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "isTransactionActive", e.getMessage()); //$NON-NLS-1$
			}
			throw new BScapeSystemException(e);
		}
		return false;
	}

	public TransactionHandle begin(int timeout) throws BScapeSystemException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "TransactionHandle"); //$NON-NLS-1$
		}

		// Returned unchanged outside the server; this method sets its owner flag only on the
		// active and no-transaction paths below.
		TransactionHandle TransactionHandle = new TransactionHandle();

		if ( !BScapeServerApp.isRunInWAS() ) {
			return TransactionHandle;
		}

		try {
			UserTransaction transaction = getTransaction();
			// Status ACTIVE means an enclosing caller began the transaction, so this caller joins
			// it without owning it, and its handle-based commit or rollback does nothing.
			if (transaction.getStatus() == Status.STATUS_ACTIVE) {
				// we already have an outstanding transaction running
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME,"TransactionHandle", " has an outstanding active transaction"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				TransactionHandle.setTransactionOwner(false);
			} else if (transaction.getStatus() == Status.STATUS_NO_TRANSACTION) {
				// lets start a new one
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME, "TransactionHandle", " begin a new transaction"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// Example: begin(30) sets a 30-second timeout for this begin only; the finally
				// resets it to 0, which under JTA restores the default for later begins on the
				// shared UserTransaction.
				if (timeout > 0) {
					transaction.setTransactionTimeout(timeout);
				}
				try {
					transaction.begin();
				} finally {
					if (timeout > 0) {
						// restore the default timeout for later transactions
						transaction.setTransactionTimeout(0);
					}
				}
				TransactionHandle.setTransactionOwner(true);
			} else {	
				if (logger.isLoggable(Level.FINE)) {	
					logger.logp(Level.FINE, CLASSNAME, "TransactionHandle", " unexpected transaction status = " + transaction.getStatus()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "TransactionHandle", e.getMessage()); //$NON-NLS-1$
			}
			throw new BScapeSystemException(e);
		} finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "TransactionHandle"); //$NON-NLS-1$
			}
		}
		return TransactionHandle;
	}

	public void commit() throws BScapeSystemException, RollbackException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "commit"); //$NON-NLS-1$
		}

		if ( !BScapeServerApp.isRunInWAS() ) {
			return;
		}

		try {
			UserTransaction Transaction = getTransaction();
			// A rollback-only transaction cannot commit, so it is rolled back and
			// RollbackException is thrown to report the lost work; statuses other than the two
			// cases are left alone.
			switch (Transaction.getStatus()) {
			case Status.STATUS_MARKED_ROLLBACK:
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME, "commit", "rollback transaction"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				Transaction.rollback();
				throw new RollbackException();

			case Status.STATUS_ACTIVE:
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME,"commit", "commit active transaction"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				Transaction.commit();
			}
		} catch (RollbackException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "commit", e.getMessage()); //$NON-NLS-1$
			}
			throw e;
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "commit", e.getMessage()); //$NON-NLS-1$
			}
			throw new BScapeSystemException(e);
		} finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "commit"); //$NON-NLS-1$
			}
		}
	}

	public void commit(TransactionHandle TransactionHandle) throws BScapeSystemException, RollbackException {
		// Non-owners return without committing, leaving the transaction open for the caller that
		// began it.
		if (TransactionHandle.isTransactionOwner()) {
			commit();
		}
	}

	/**
	 * Lazy lookup: the unsynchronized read returns the cached instance, and the re-check under the
	 * lock keeps a single lookup result. Returns null outside the server, which is why the other
	 * methods test isRunInWAS first.
	 */
	public UserTransaction getTransaction() throws NamingException {
		if (myTransaction != null) {
			return myTransaction;
		}

		if ( !BScapeServerApp.isRunInWAS() ) {
			return null;
		}

		Context ctx = new InitialContext();
		synchronized (myTransactionLock) {
			if (myTransaction == null) {				
				myTransaction = (UserTransaction) ctx.lookup("java:comp/UserTransaction"); //$NON-NLS-1$
			}
		}
		return myTransaction;
	}

	public void markForRollback() {
		if ( !BScapeServerApp.isRunInWAS() ) {
			return;
		}

		// Flags the current transaction rollback-only; a later commit then rolls it back and
		// throws RollbackException.
		try {
			UserTransaction Transaction = getTransaction();
			Transaction.setRollbackOnly();
		} catch (Exception e) {
		}
	}

	public void rollback() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "rollback"); //$NON-NLS-1$
		}

		if ( !BScapeServerApp.isRunInWAS() ) {
			return;
		}

		try {
			UserTransaction Transaction = getTransaction();
			int status = Transaction.getStatus();
			// Only active or rollback-marked transactions are rolled back; other statuses are left
			// unchanged, and errors are logged rather than thrown.
			if ((status == Status.STATUS_ACTIVE)
					|| (status == Status.STATUS_MARKED_ROLLBACK)) {
				Transaction.rollback();
			}

		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "rollback", e.getMessage()); //$NON-NLS-1$
			}
		} finally {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "rollback"); //$NON-NLS-1$
			}
		}
	}

	public void rollback(TransactionHandle TransactionHandle) {
		// A null handle is ignored, as if the caller did not own the transaction.
		if (TransactionHandle != null) {
			if (TransactionHandle.isTransactionOwner()) {
				rollback();
			}
		}
	}

	public boolean transactionHasRolledback() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transactionHasRolledback"); //$NON-NLS-1$
		}

		if ( !BScapeServerApp.isRunInWAS() ) {
			return false;
		}

		// True means the work is already lost: a rollback-marked transaction is rolled back here
		// first, and a rolled-back status or no transaction at all also count. Errors are logged
		// and leave the result false.
		boolean result = false;
		try {
			UserTransaction Transaction = getTransaction();
			int status = Transaction.getStatus();
			if (status == Status.STATUS_MARKED_ROLLBACK) {
				Transaction.rollback();
				result = true;
			} else if ((status == Status.STATUS_ROLLEDBACK)
					|| (status == Status.STATUS_NO_TRANSACTION)) {
				result = true;
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "transactionHasRolledback", e.getMessage()); //$NON-NLS-1$
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transactionHasRolledback"); //$NON-NLS-1$
		}
		return result;
	}

	public boolean transactionHasRolledback(TransactionHandle TransactionHandle) {
		// A non-owner always gets false, even when the shared transaction is marked rollback-only.
		if (TransactionHandle.isTransactionOwner()) {
			return transactionHasRolledback();
		} else {
			return false;
		}
	}
}
