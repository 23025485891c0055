/*
 * Loads the domain package registry from BL_DOMAIN_PACKAGE_REG into a map keyed by domain name,
 * each entry carrying its package and namespace. If the query fails after a connection is obtained
 * but before any result set exists, the table is taken to be absent. In that case a single default
 * "bpmn20" entry, built from DomainDependencyHandler, is returned instead. The connection,
 * statement and result set are closed in finally on every path.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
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

    private static final String CLASSNAME = DomainPackageAccessBean.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME,
                                                      null);

    /**
     * Returns an empty map when the table exists but holds no rows; the bpmn20 default is added
     * only on the failure path.
     */
    public Map<String, DomainPackageRegEntry> retrieve() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,
                            "retrieve");
        }
        
        Connection c = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Map<String, DomainPackageRegEntry> domains = new HashMap<String,DomainPackageRegEntry>();
        
        try {
            c = DBConnectionFactory.getInstance().getConnection();

            ps = c.prepareStatement("SELECT * FROM BL_DOMAIN_PACKAGE_REG");

            rs = ps.executeQuery();
           
            while (rs.next()) {
                DomainPackageRegEntry entry = new DomainPackageRegEntry();
                entry.setDomainName(rs.getString("DOMAIN"));
                entry.setDomainPackage(rs.getString("PACKAGE"));
                entry.setDomainNameSpace(rs.getString("NAMESPACE"));
                // A repeated DOMAIN value overwrites the earlier entry, so the last row read for
                // that domain wins.
                domains.put(entry.getDomainName(), entry);
            }
        } catch (SQLException ex) {
            // A failed getConnection (c still null) or a failure while reading rows (rs already
            // set) is rethrown; only a failure in prepareStatement or executeQuery falls through
            // to the default entry.
            if (c == null || rs != null) {
                throw ex;
            }
            if ( logger.isLoggable(Level.INFO)) {
                logger.logp(Level.INFO,
                             CLASSNAME,
                             "retrieve", "The BL_DOMAIN_PACKAGE_REG table does not exist.");
            }
            // On this path rs is null, so no rows were added and the map ends with exactly the one
            // bpmn20 entry.
            DomainPackageRegEntry entry = new DomainPackageRegEntry();
            entry.setDomainName("bpmn20");
            entry.setDomainPackage(DomainDependencyHandler.getInstance().getDomainPackage());
            entry.setDomainNameSpace(DomainDependencyHandler.getInstance().getDomainNameSpace());
            domains.put(entry.getDomainName(), entry);
        }  finally {

            if (rs != null) {
                rs.close();
            }

            if (ps != null) {
                ps.close();
            }

            if (c != null) {
                DBConnectionFactory.getInstance().closeConnection(c);
            }

        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME,
                            "retrieve");
        }
        return domains;
       
    }

}
