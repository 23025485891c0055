package com.ibm.bscape.transaction;

import com.ibm.bscape.exception.BScapeSystemException;

import javax.naming.NamingException;
import javax.transaction.RollbackException;
import javax.transaction.UserTransaction;

/**
 * Handle-based methods let nested callers share one transaction. In the default implementation
 * only the handle that actually began the transaction commits it or rolls it back.
 */
public interface ITransactionManager {
	
	
	public static final String
			   copyright =
			                "Licensed Material - Property of Examplecorp  5724-M22, 5724-M23 "+ 
			                    "(C) Copyright Examplecorp 2008, 2011. All Rights Reserved. " +
			        			"U.S. Government Users Restricted Rights - Use, duplication or disclosure ".concat("restricted by GSA ADP Schedule Contract with Examplecorp.".intern());


	/**
	 * Begins a new transaction with default transaction timeout
	 * @return TransactionHandle
	 * @throws BScapeSystemException
	 */
	public TransactionHandle begin() throws BScapeSystemException;
	
	/**
	 * @return true if there is an active transaction context in place
	 * @throws BScapeSystemException
	 */
	public boolean isTransactionActive() throws BScapeSystemException;
	
	/**
	 * Begins a new transaction with specified timeout in seconds.
	 * Timeout <= 0 implies transaction default
	 * @param timeout timeout in seconds
	 * @return TransactionHandle
	 * @throws BScapeSystemException
	 */
	public TransactionHandle begin(int timeout) throws BScapeSystemException;

	/**
	 * Commit the outstanding transaction
	 * @throws BScapeSystemException
	 * @throws RollbackException
	 */
	public void commit() throws BScapeSystemException, RollbackException;
	
	/**
	 * Commit a transaction
	 * @param transactionHandle
	 * @throws BScapeSystemException
	 * @throws RollbackException
	 */
	public void commit(TransactionHandle transactionHandle) throws BScapeSystemException, RollbackException;
	
	/**
	 * Returns the container's UserTransaction. A lookup failure surfaces as NamingException, not
	 * BScapeSystemException.
	 */
	public UserTransaction getTransaction() throws NamingException;
	
	/**
	 * Flags the current transaction so it can only end in rollback. Unlike rollback, it does not
	 * end the transaction.
	 */
	public void markForRollback();
	
	public void rollback();
	
	public void rollback(TransactionHandle transactionHandle);

	public boolean transactionHasRolledback();
	
	/**
	 * In the default implementation a non-owning handle always gets false, even if the shared
	 * transaction was rolled back.
	 */
	public boolean transactionHasRolledback(TransactionHandle transactionHandle);

}
