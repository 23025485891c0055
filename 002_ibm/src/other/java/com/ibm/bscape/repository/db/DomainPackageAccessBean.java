/*
 * Builds the registry that maps a domain name to its Java package and namespace from
 * BL_DOMAIN_PACKAGE_REG, keyed by domain name. If any SQLException occurs while connecting or
 * reading, the method falls back to a built-in bpmn20 entry instead of failing.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.objects.DomainPackageRegEntry;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DomainPackageAccessBean {
	private static final String CLASSNAME = DomainPackageAccessBean.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public Map<String, DomainPackageRegEntry> retrieve() throws SQLException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "retrieve");
		Connection connection = null;
		PreparedStatement psQueryStatement = null;
		ResultSet rs = null;
		// A later row with the same DOMAIN value replaces an earlier one in this map.
		Map<String, DomainPackageRegEntry> domainPackageRegistry = new HashMap<String, DomainPackageRegEntry>();

		try {

			connection = DBConnectionFactory.getInstance().getConnection();
			psQueryStatement = connection
					.prepareStatement("SELECT * FROM BL_DOMAIN_PACKAGE_REG");
			rs = psQueryStatement.executeQuery();
			while (rs.next()) {
				DomainPackageRegEntry dmPkgRegEntry = new DomainPackageRegEntry();
				dmPkgRegEntry.setDomainName(rs.getString("DOMAIN"));
				dmPkgRegEntry.setDomainPackage(rs.getString("PACKAGE"));
				dmPkgRegEntry.setDomainNameSpace(rs.getString("NAMESPACE"));

				domainPackageRegistry.put(dmPkgRegEntry.getDomainName(),
						dmPkgRegEntry);

			}
		} catch (SQLException e) {
			// This handler catches every SQLException, not only a missing table. Rows already read
			// before the failure stay in the map, and the bpmn20 entry is added, or replaces one
			// of the same name.
			if (logger.isLoggable(Level.INFO))
				logger.logp(Level.INFO, CLASSNAME, "retrieve",
						"The BL_DOMAIN_PACKAGE_REG table does not exist.");
			DomainPackageRegEntry dmPkgRegEntry = new DomainPackageRegEntry();
			dmPkgRegEntry.setDomainName("bpmn20");
			dmPkgRegEntry.setDomainPackage("com.ibm.bscape.bpmn20.objects");
			dmPkgRegEntry.setDomainNameSpace("http://schema.omg.org/spec/BPMN/2.0");

			domainPackageRegistry.put(dmPkgRegEntry.getDomainName(),
					dmPkgRegEntry);

		} finally {
			// A SQLException thrown while closing these resources is not caught, so it does
			// propagate to the caller.
			if (rs != null) {
				rs.close();
			}
			if (psQueryStatement != null) {
				psQueryStatement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "retrieve");
		return domainPackageRegistry;
	}
}
