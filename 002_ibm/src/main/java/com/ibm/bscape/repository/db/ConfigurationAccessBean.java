/*
 * Reads every row of the BL_CONFIG table into a map that the caller supplies, keyed by CONFIG_KEY.
 * The caller opens and closes the connection; only the statement and result set are closed here.
 */
package com.ibm.bscape.repository.db;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Logger;

public class ConfigurationAccessBean {

	private static final String CLASSNAME = ConfigurationAccessBean.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public void loadConfiguration(Connection con, HashMap<String, String> configMap) throws SQLException, IOException {

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = con.prepareStatement("SELECT * FROM BL_CONFIG"); //$NON-NLS-1$
			rs = ps.executeQuery();

			while (rs.next()) {
				String configKey = rs.getString("CONFIG_KEY");
				String configValue = rs.getString("CONFIG_VALUE");

				// Existing map entries are overwritten, not cleared first; if two rows share a
				// key, the value from whichever row is read last wins.
				configMap.put(configKey, configValue);
			}

		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
		}
	}

}
