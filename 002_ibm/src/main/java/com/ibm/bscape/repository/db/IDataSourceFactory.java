/*
 * Declares a source of the JDBC DataSource used for database access.
 */
package com.ibm.bscape.repository.db;

import javax.sql.DataSource;

public interface IDataSourceFactory {

	public DataSource getDataSource();
}
