package com.ibm.bscape.repository.db;

/**
 * Names of the database tables that the access beans build into their SQL.
 */
public class DBTableNames {

	public static final String TABLE_BL_BASELINE_REF = "BL_BASELINE_REF";
	public static final String TABLE_BL_BS_DETAIL = "BL_BS_DETAIL";
}
