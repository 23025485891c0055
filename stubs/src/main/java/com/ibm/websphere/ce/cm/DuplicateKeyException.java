/*
 * Stand-in for the application server's DuplicateKeyException (com.ibm.websphere.ce.cm), which
 * its data sources raise for a duplicate key. Outside that server the driver's own SQLException
 * (SQLState 23505) comes instead.
 */
package com.ibm.websphere.ce.cm;

import java.sql.SQLException;

public class DuplicateKeyException extends SQLException {

	private static final long serialVersionUID = 1L;

	public DuplicateKeyException(String reason) {
		super(reason, "23505");
	}
}
