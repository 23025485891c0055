package com.ibm.bscape.transaction;

/**
 * <p> The TransactionHandle class is used by clients to manage the
 * scope of their transaction.</p>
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
public class TransactionHandle {

	public static final String copyright = "Licensed Material - Property of Acme Software " +
	" 5724-M22, 5724-M23 (C) Copyright Acme Software 2008. All Rights Reserved. U.S. "
		+ "Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Acme Software.".intern();

	//================================================
	//  Data Members
	//================================================

	private boolean transactionOwner = false;

	//================================================
	//  TransactionHandle Public Methods
	//================================================

	public boolean isTransactionOwner() {
		// True only when begin() started the transaction itself. commit(handle), rollback(handle)
		// and transactionHasRolledback(handle) act only for the owner, so a nested begin() leaves
		// the outer transaction to its starter.
		return this.transactionOwner;
	}

	/**
	 * Stays false unless begin() sets it after a successful begin.
	 */
	public void setTransactionOwner( boolean owner ) {
		this.transactionOwner = owner;
	}


}
