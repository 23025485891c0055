package com.ibm.bscape.repository.db;

import com.ibm.bscape.objects.DocumentHandlerRegKey;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> This Data Access Bean class accesses the Document Handler Reg 
 * DB table.
 */
public class DocumentHandlerRegAccessBean {
	
	/**
	 * <p> This method accesses the Document Handler Reg from the DB
	 * in order to retrieve the registry information. 
	 * @return Returns the Map of Document Types and the matching 
	 * Implementation matching them; This map is subsequently constructed from 
	 * the Document Handler Reg DB table retrieval.
	 * @throws SQLException
	 */
	public Map<DocumentHandlerRegKey, String> retrieve() throws SQLException {
	
	    Connection con = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;

	    // An empty table yields an empty map, never null.
	    Map<DocumentHandlerRegKey, String> registry = new HashMap<DocumentHandlerRegKey, String>();
	    
	    try {
	      con = DBConnectionFactory.getInstance().getConnection();
	      ps = con.prepareStatement("SELECT * FROM BL_DOC_HANLDER_REG");
	      rs = ps.executeQuery();
	      while (rs.next()) {
	        DocumentHandlerRegKey regKey = new DocumentHandlerRegKey();
	        regKey.setDomain(rs.getString("DOMAIN"));
	        regKey.setDocType(rs.getString("DOCTYPE"));
	        // Entries are keyed by domain and document type. If two rows give equal keys, the row
	        // read last replaces the earlier one.
	        registry.put(regKey, rs.getString("IMPL_CLASS"));
	      }
	    }
	    finally {
	      if (rs != null) {
	        rs.close();
	      }
	      if (ps != null) {
	        ps.close();
	      }
	      if (con != null) {
	        DBConnectionFactory.getInstance().closeConnection(con);
	      }
	    }

	    return registry;

	  } // retrieve()
	
} // DocumentHandlerRegAccessBean (class)
