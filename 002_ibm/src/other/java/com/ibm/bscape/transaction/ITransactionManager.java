/*
 * Declares the transaction operations the application uses. These are begin, with an optional
 * timeout, returning a TransactionHandle; commit; rollback; and a check for rolled-back work, most
 * in a plain form and a handle form. It also exposes the underlying UserTransaction and a way to
 * mark the transaction rollback-only.
 */
package com.ibm.bscape.transaction;

import com.ibm.bscape.exception.BScapeSystemException;

import javax.naming.NamingException;
import javax.transaction.RollbackException;
import javax.transaction.UserTransaction;

/**
 * <p>
 * <strong>ITransactionManager</strong> is an interface defines for methods
 * begin(), isTransactionActive(), commit(), getTransaction(), rollback(),
 * markForRollback(), transactonHasRollback().
 * </p>
 */
public interface ITransactionManager {
	String copyright = "Licensed Material - Property of IBM "
			+ " 5724-M22, 5724-M23 (C) Copyright "
			+ "IBM Corporation 2008, 2010. All Rights Reserved. "
			+ "U.S. Government Users Restricted Rights - Use, "
			+ "duplication or disclosure ".intern()
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.".intern();

	public TransactionHandle begin() throws BScapeSystemException;

	public boolean isTransactionActive() throws BScapeSystemException;

	public TransactionHandle begin(int timeout) throws BScapeSystemException;

	public void commit() throws BScapeSystemException, RollbackException;

	/**
	 * In TransactionManagerDefaultImpl, the handle forms act only when the handle marks the caller
	 * as the owner of the transaction.
	 */
	public void commit(TransactionHandle TransactionHandle)
			throws BScapeSystemException, RollbackException;

	public UserTransaction getTransaction() throws NamingException;

	public void markForRollback();

	public void rollback();

	public void rollback(TransactionHandle TransactionHandle);

	public boolean transactionHasRolledback();

	public boolean transactionHasRolledback(TransactionHandle TransactionHandle);
}
