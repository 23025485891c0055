package com.ibm.bscape.transaction;

public class TransactionHandle {
	
	
	public static final String
			   copyright =
			                "Licensed Material - Property of Examplecorp  5724-M22, 5724-M23 "+ 
			                    "(C) Copyright Examplecorp 2008, 2011. All Rights Reserved. " +
			        			"U.S. Government Users Restricted Rights - Use, duplication or disclosure ".concat("restricted by GSA ADP Schedule Contract with Examplecorp.".intern());


	/**
	 * Defaults to false. A handle from a begin that joined an existing transaction, or ran outside
	 * WAS, therefore never commits or rolls back anything through the handle-based methods.
	 */
	private boolean transactionOwner = false;
	
	
	/**
	 * Returns true if the transaction handle is an owner of the transaction
	 * @return true if owner of the transaction
	 */
	public boolean isTransactionOwner() {
		return transactionOwner;
	}
	
	/**
	 * Sets the transaction ownership
	 * @param transactionOwner true if owner of the transaction
	 */
	public void setTransactionOwner(boolean transactionOwner) {
		this.transactionOwner = transactionOwner;
	}	
}
