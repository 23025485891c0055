package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Version Access Bean class
 * 
 */
public class VersionAccessBean extends DocumentAccessBean {

   /**
    * Default Logger
    */
   protected static Logger logger;

   private static final String CLASSNAME = VersionAccessBean.class.getName();

   static {
      // The logger is named after this class and has no resource bundle, so messages are logged as
      // given.
      logger = Logger.getLogger(CLASSNAME, null);
   }

   // constructor
   public VersionAccessBean() {
      super();
   }

   /**
    * Creates a new version in the BL_DOC_VERSION table.
    * 
    * @param version the version number
    * @param history the history number
    * @param strName
    * @param strDocId
    * @param type
    * @param strUserDN
    * @param strUserName
    * @param strCreatedFrom
    * @param readonly
    * @param strCreationDate
    * @param strSpaceUUID
    * @param isLatest
    * @throws SQLException
    */
   public void create(long version, long history, String strName, String strDocId,
               int type, String strUserDN, String strUserName, String strCreatedFrom,
               boolean readonly, String strCreationDate, String strSpaceUUID,
               boolean isLatest) throws SQLException {
      // The guard avoids building the long argument string when FINER logging is off.
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(CLASSNAME, "create", 
               "long version=" + version + ", long history=" + history + ", String strName=" + strName +
               ", String strDocId=" + strDocId + ", int type=" + type + ", String strUserDN=" + strUserDN +
               ", String strUserName=" + strUserName + ", String strCreatedFrom=" + strCreatedFrom +
               ", boolean readonly=" + readonly + ", String strCreationDate=" + strCreationDate +
               ", String strSpaceUUID=" + strSpaceUUID + ", boolean isLatest=" + isLatest);
      }
      Connection connection = null;
      try {
         // This overload owns the connection and always returns it to the factory, even when the
         // insert throws. Use the connection overload to take part in a caller's transaction.
         connection = DBConnectionFactory.getInstance().getConnection();
         // The connection overload neither commits nor closes, so the caller's connection settings
         // decide when the row becomes visible.
         create(version, history, strName, strDocId, type, strUserDN, strUserName,
                  strCreatedFrom, readonly, strCreationDate, strSpaceUUID, isLatest,
                  connection);
      } finally {
         if (connection != null) {
            DBConnectionFactory.getInstance().closeConnection(connection);
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(CLASSNAME, "create");
      }
   }

   /**
    * Creates a new version in the BL_DOC_VERSION table.
    * 
    * @param version
    * @param history
    * @param strName
    * @param strDocId
    * @param type
    * @param strUserDN
    * @param strUserName
    * @param strCreatedFrom
    * @param readonly
    * @param strCreationDate
    * @param strSpaceUUID
    * @param isLatest
    * @param connection
    * @throws SQLException
    */
   public void create(long version, long history, String strName, String strDocId,
                      int type, String strUserDN, String strUserName, String strCreatedFrom,
                      boolean readonly, String strCreationDate, String strSpaceUUID,
                      boolean isLatest, Connection connection) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(CLASSNAME, "create", 
               "long version=" + version + ", long history=" + history + ", String strName=" + strName +
               ", String strDocId=" + strDocId + ", int type=" + type + ", String strUserDN=" + strUserDN +
               ", String strUserName=" + strUserName + ", String strCreatedFrom=" + strCreatedFrom +
               ", boolean readonly=" + readonly + ", String strCreationDate=" + strCreationDate +
               ", String strSpaceUUID=" + strSpaceUUID + ", boolean isLatest=" + isLatest +
               ", Connection connection=" + connection);
      }
      // The connection is borrowed, so only the statement is closed here.
      PreparedStatement stmt = null;

      try {
         // prepare required fields and create version object
         stmt = connection.prepareStatement(
                  "INSERT INTO BL_DOC_VERSION (VERSION, HISTORY, NAME, TYPE, CREATEDFROM, READONLY, CREATION_DATE, DOC_ID, USER_DN, USER_NAME, SPACE_UUID, IS_LATEST) " + 
                     "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
                  );

         // The setter order must follow the INSERT column list, not the method's parameter order.
         // For example, DOC_ID is the 8th placeholder even though strDocId is the 4th argument.
         int colIndex = 1;
         stmt.setLong(colIndex++, version);
         stmt.setLong(colIndex++, history);
         stmt.setString(colIndex++, strName);
         stmt.setInt(colIndex++, type);
         stmt.setString(colIndex++, strCreatedFrom);
         // Booleans are stored as 1 or 0. The IS_LATEST=1 filter in getDocumentLatestVersion
         // depends on the same encoding.
         stmt.setInt(colIndex++, readonly ? 1 : 0);
         stmt.setString(colIndex++, strCreationDate);
         stmt.setString(colIndex++, strDocId);
         stmt.setString(colIndex++, strUserDN);
         stmt.setString(colIndex++, strUserName);
         stmt.setString(colIndex++, strSpaceUUID);
         stmt.setInt(colIndex++, isLatest ? 1 : 0);

         stmt.execute();
      } finally {
         if (stmt != null) {
            stmt.close();
         }
      }

      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(CLASSNAME, "create");
      }
   }

   /**
    * Returns the version history for a particular version from the BL_DOC_VERSION table.
    * 
    * @param strDocId
    * @param lVersion
    * @return A long containing the history
    * @throws SQLException
    */
   public long getHistoryByVersion(String strDocId, long lVersion) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(CLASSNAME, "getHistoryByVersion", "String strDocId=" + strDocId + ", long lVersion=" + lVersion);
      }
      Connection connection = null;
      long lHistory = 0;
      try {
         // The connection is opened here and returned in finally, so any lock taken by the query
         // ends with this call.
         connection = DBConnectionFactory.getInstance().getConnection();
         lHistory = getHistoryByVersion(strDocId, lVersion, connection);
      } finally {
         if (connection != null) {
            DBConnectionFactory.getInstance().closeConnection(connection);
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(CLASSNAME, "getHistoryByVersion");
      }
      return lHistory;
   }

   /**
    * Returns the version history for a particular version in the BL_DOC_VERSION table.
    * 
    * @param strDocId
    * @param lVersion
    * @return A long containing the history
    * @throws SQLException
    */
   public long getHistoryByVersion(String strDocId, long lVersion, Connection connection) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(CLASSNAME, "getHistoryByVersion", 
               "String strDocId=" + strDocId + ", long lVersion=" + lVersion + ", Connection connection=" + connection);
      }
      PreparedStatement stmtVersion = null;
      ResultSet rs = null;
      long history = 0;
      try {
         stmtVersion = connection.prepareStatement("SELECT HISTORY FROM BL_DOC_VERSION WHERE DOC_ID=? AND VERSION=?");
         stmtVersion.setString(1, strDocId);
         stmtVersion.setLong(2, lVersion);

         rs = stmtVersion.executeQuery();
         // Returns 0 when no row matches the docId and version. Only the first matching row is
         // read.
         if (rs.next()) {
            history = rs.getLong("HISTORY");
         }
         // These explicit closes run only on success. The finally block still releases both
         // objects when the query or getLong throws.
         rs.close();
         stmtVersion.close();
      } finally {
         if (rs != null) {
            rs.close();
         }
         if (stmtVersion != null) {
            stmtVersion.close();
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(CLASSNAME, "getHistoryByVersion");
      }
      return history;
   }

   /**
    * Returns the document's latest version number from BL_DOC_VERSION table.
    * 
    * @param strDocId
    * @return A long containing the document's latest version
    * @throws SQLException
    */
   public long getDocumentLatestVersion(String strDocId) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(CLASSNAME, "getDocumentLatestVersion", "String strDocId=" + strDocId);
      }
      Connection connection = null;
      long lVersion = 0;
      try {
         // The FOR UPDATE lock taken inside the call is held only until this connection is
         // returned. It cannot guard a later update made on a different connection.
         connection = DBConnectionFactory.getInstance().getConnection();
         lVersion = getDocumentLatestVersion(strDocId, connection);
      } finally {
         if (connection != null) {
            DBConnectionFactory.getInstance().closeConnection(connection);
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(CLASSNAME, "getDocumentLatestVersion");
      }
      return lVersion;
   }

   /**
    * Returns the document's latest version number from BL_DOC_VERSION table.
    * 
    * @param strDocId
    * @return A long containing the document's latest version
    * @throws SQLException
    */
   public long getDocumentLatestVersion(String strDocId, Connection connection) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(CLASSNAME, "getDocumentLatestVersion", "String strDocId=" + strDocId + ", Connection connection=" + connection);
      }
      PreparedStatement stmtVersion = null;
      ResultSet rs = null;
      long lVersion = 0;
      try {
         StringBuffer query = new StringBuffer();
         // FOR UPDATE locks the row marked latest, so two writers cannot both read the same latest
         // version and then add the next one. The lock only lasts while this connection's
         // transaction stays open, so a read-then-create sequence should pass one connection to
         // all the overloads.
         query.append("SELECT VERSION FROM BL_DOC_VERSION WHERE DOC_ID=? AND IS_LATEST=1 FOR UPDATE");

         // On DB2, WITH RS runs the locking read under read stability, so the locked row stays
         // locked until the transaction ends.
         if (BScapeServerApp.isDB2()) {
            query.append(" WITH RS");
         }

         stmtVersion = connection.prepareStatement(query.toString());
         stmtVersion.setString(1, strDocId);
         rs = stmtVersion.executeQuery();
         // Returns 0 when the document has no row with IS_LATEST=1. A caller cannot tell this
         // apart from a stored version 0. If several rows are flagged, only the first one returned
         // is used, and no order is set.
         if (rs.next()) {
            lVersion = rs.getLong("VERSION");
         }
         rs.close();
         stmtVersion.close();
      } finally {
         if (rs != null) {
            rs.close();
         }
         if (stmtVersion != null) {
            stmtVersion.close();
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(CLASSNAME, "getDocumentLatestVersion");
      }
      return lVersion;
   }

   /**
    * Returns the version of document with lHistory in BL_DOC_VERSION table.
    * 
    * @param strDocId
    * @param lHistory
    * @return A long containing the document version number for that history
    * 
    * @throws SQLException
    */
   public long getDocumentVersionByHistory(String strDocId, long lHistory) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(CLASSNAME, "getDocumentVersionByHistory", "String strDocId=" + strDocId + ", long lHistory=" + lHistory);
      }
      Connection connection = null;
      // Unlike the other lookups, this has no connection overload. It always runs on its own
      // connection and sees only committed data, not the caller's open transaction.
      PreparedStatement stmt = null;
      ResultSet rs = null;
      long lVersion = 0;
      try {
         connection = DBConnectionFactory.getInstance().getConnection();
         stmt = connection.prepareStatement("SELECT VERSION FROM BL_DOC_VERSION WHERE DOC_ID=? AND HISTORY=?");
         stmt.setString(1, strDocId);
         stmt.setLong(2, lHistory);

         rs = stmt.executeQuery();
         // Returns 0 when no row has this history. Only the first matching row is read.
         if (rs.next()) {
            lVersion = rs.getLong("VERSION");
         }
         rs.close();
         stmt.close();
      } finally {
         if (rs != null) {
            rs.close();
         }
         if (stmt != null) {
            stmt.close();
         }
         if (connection != null) {
            DBConnectionFactory.getInstance().closeConnection(connection);
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(CLASSNAME, "getDocumentVersionByHistory");
      }
      return lVersion;
   }

   /**
    * Updates the IS_LATEST field of a document with a specified version number in the BL_DOC_VERSION table.
    * 
    * @param strDocId
    * @param lVersion
    * @param isLatest
    * @throws SQLException
    */
   public void updateLatest(String strDocId, long lVersion, boolean isLatest) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(CLASSNAME, "updateLatest", "String strDocId=" + strDocId + ", long lVersion=" + lVersion + ", boolean isLatest=" + isLatest);
      }
      Connection connection = null;
      try {
         // This runs on its own connection. Clearing the old latest flag and setting the new one
         // through two such calls gives two separate units of work.
         connection = DBConnectionFactory.getInstance().getConnection();
         updateLatest(strDocId, lVersion, isLatest, connection);
      } finally {
         if (connection != null) {
            DBConnectionFactory.getInstance().closeConnection(connection);
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(CLASSNAME, "updateLatest");
      }
   }

   /**
    * Updates the IS_LATEST field of a document with a specified version number in the BL_DOC_VERSION table.
    * 
    * @param strDocId
    * @param lVersion
    * @param isLatest
    * @throws SQLException
    */
   public void updateLatest(String strDocId, long lVersion, boolean isLatest, Connection connection) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(CLASSNAME, "updateLatest", "String strDocId=" + strDocId + ", long lVersion=" + lVersion + ", boolean isLatest=" + isLatest + ", Connection connection=" + connection);
      }
      PreparedStatement stmt = null;
      try {
         stmt = connection.prepareStatement("UPDATE BL_DOC_VERSION SET IS_LATEST=? WHERE DOC_ID=? AND VERSION=?");

         int colIndex = 1;
         stmt.setInt(colIndex++, (isLatest) ? 1 : 0);
         stmt.setString(colIndex++, strDocId);
         stmt.setLong(colIndex++, lVersion);

         // The affected-row count is not checked, so a docId/version pair with no row changes
         // nothing and raises no error.
         stmt.execute();
      } finally {
         if (stmt != null) {
            stmt.close();
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(CLASSNAME, "updateLatest");
      }
   }

}
