/*
 * Returns the name, id, description and type of each document id in the comma separated docId
 * query parameter. One database connection is opened before the loop, shared by every lookup, and
 * closed in the finally block whatever the outcome. Each id first goes through the document ACL
 * check for the current user and space, then its name record is read. Results are appended in the
 * order the ids were given.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Get the name, id, description and type of each document listed in the
 * comma separated docId query parameter.
 */
public class GetNameDocumentAction extends AbstractAction {

// Constant strings for logging
   private static final String CLASSNAME = GetNameDocumentAction.class.getName();

   /** Logger for this class */
   protected static Logger logger = Logger.getLogger(CLASSNAME, null);

   public GetNameDocumentAction(RestHandler handler) {
      super(handler);
   }

   @Override
   public JSONObject execute(JSONObject inputs) {
      final String METHODNAME = "execute";

      if (logger.isLoggable(Level.FINER))
         logger.entering(CLASSNAME, METHODNAME, "list documents for space: " + getSpaceId());

      JSONObject result = new JSONObject();
      Connection connection = null;

      try {
         //docId is a param in URL query
     	  	String unseperatedDocId = (String)getQueryStringMap().get("docId");
         // Only absence is checked. An empty value passes, and "".split(",") yields a single empty
         // id.
         if (unseperatedDocId == null) throw new MissingParameterException("docId is missing in the URL query."); 
         
         //separate unseperatedDocId by comma, docId[] contains them all
         String docId[] = unseperatedDocId.split(",");
         
         JSONArray payload = new JSONArray();
         JSONObject newJSONObject;
         // The connection is taken only after the parameter is parsed, so a missing docId returns
         // without touching the database.
         connection = DBConnectionFactory.getInstance().getConnection();
         // String.split drops trailing empty pieces but keeps inner ones, so "a,,b," gives three
         // ids: "a", "" and "b".
         for(int i = 0; i < docId.length; i++){
        	 if (docId[i] == null) throw new MissingParameterException("docId is missing in the URL query.");
        	 // The ACL check runs before the name lookup, so a document the caller may not read
        	 // throws before its data is fetched. That ends the whole loop.
        	 DocumentSecurityHelper.checkDocumentACL(0, docId[i], getSpaceId(), (String) inputs.get("userdn"), getLocale(), isSiteAdmin());
        	 IDocument newDocument = new DocumentAccessBean().getDocumentName(docId[i], connection);
             newJSONObject = new JSONObject();
             newJSONObject.put("name", newDocument.getName());
             newJSONObject.put("docId", newDocument.getUUID());
             newJSONObject.put("desc", newDocument.getDescription());
             newJSONObject.put("type", newDocument.getElementType());
             payload.add(newJSONObject);
         }
          
         // The payload is set only after every id succeeds. Any exception leaves the result with
         // no payload, only the error status, even if earlier ids were read.
         result.put("payload", payload);
      }

      catch (SQLException e) {
         if (logger.isLoggable(Level.SEVERE))
            logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);

         ResponseStatusHelper.setSQLExceptionStatus(result, e);
      }

      catch (Exception e) {
         if (logger.isLoggable(Level.SEVERE))
            logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);

         ResponseStatusHelper.setGeneralThrowableStatus(result, e);
      }
      
      finally
      {
         // The close runs on success and on every caught failure, so the connection shared by the
         // loop is released exactly once.
         if (connection != null)
            DBConnectionFactory.getInstance().closeConnection(connection);
      }
      
      return result;
      
   }
}
