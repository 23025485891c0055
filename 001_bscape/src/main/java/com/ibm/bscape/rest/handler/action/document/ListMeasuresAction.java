/*
 * Answers a request listing document ids with each document's measures, keyed by id under
 * "payload". execute checks that the body has "properties" holding a "docIds" array, then opens
 * one transaction for the whole loop. getMeasuresByDocId checks the caller's access to each
 * document separately, so a missing or forbidden document marks only its own entry with 404 or 401
 * while the others still get their measures. Version 0 is passed for every document.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * List measures action. This action returns a JSON object that maps
 * each requested document id to the measures of that document.
 * 
 * Body:
 * 
 * {"properties":{"docIds":["defaultDoc"]}}
 *
 */
public class ListMeasuresAction extends AbstractAction {

  private final static String CLASSNAME = ListMeasuresAction.class.getName();
  protected static Logger logger = Logger.getLogger(CLASSNAME, null);
  
  public ListMeasuresAction() {
    super();
  } 
  
  public ListMeasuresAction(RestHandler handler) {
    super(handler);
  }
  
  public JSONObject execute(Map ctxtMap) {
    final String METHODNAME="execute";
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, METHODNAME);
    }
    JSONObject result = new JSONObject();
    TransactionHandle th =null;
    String userdn = (String)ctxtMap.get("userdn");
    long version = 0;
    
    try {
      JSONObject reqPayload = null; 
      JSONObject payload = (JSONObject)ctxtMap.get("payload");
      if ( payload != null){
        reqPayload = (JSONObject)payload.get("properties");
      }
      // A missing body or one without "properties" is rejected with 400 before any transaction is
      // opened.
      if (reqPayload == null) {
        throw new InvalidRequestException(Messages.getMessage(
            "BCSP2019E", new Object[] {"properties"},
            getLocale()));
      }
      Object oDocIds = JSON2JavaBeanHelper.getMandatoryProperty(reqPayload,
          "docIds");
      // A "docIds" value that is not a JSON array is rejected with 400; the
      // InvalidDataFormatException catch below also reports 400.
      if (oDocIds instanceof JSONArray == false) {
        throw new InvalidRequestException(Messages.getMessage(
            "BCSP2012E", getLocale()));
      }

      
      th = TransactionManager.begin();
      JSONArray docIds = (JSONArray)oDocIds;
    
      JSONObject all=new JSONObject();
      for (int i=0; i<docIds.size();i++){
          // Each element is cast to String, so a non-string id throws ClassCastException, which
          // fails the whole request through the general catch. A repeated id overwrites its
          // earlier entry with the same content.
          String docId=(String)docIds.get(i);
          JSONObject measures=getMeasuresByDocId(docId, getSpaceId(), version, getLocale(),userdn);
          all.put(docId, measures);
        }
      // "payload" is set only after the loop finishes, so a failure partway through returns just
      // the error status with no partial results.
      result.put("payload", all);
      

      TransactionManager.commit(th);
      // Clearing the handle after commit stops the finally block from rolling back; any exception
      // leaves it set so the transaction is rolled back.
      th = null;
    } catch (InvalidDataFormatException e1) {
      ResponseStatusHelper.setErrorCode(result, e1.getMessage(), 400);
    } catch (InvalidRequestException e1) {
      ResponseStatusHelper.setErrorCode(result, e1.getMessage(), 400);
    }  catch (SQLException e) {
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
      }
      ResponseStatusHelper.setSQLExceptionStatus(result, e);
      
    } catch (Exception e) {
      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
      }
      ResponseStatusHelper.setGeneralThrowableStatus(result, e);
    } finally {
      if (th != null) {
        TransactionManager.rollback(th);
      }
    }
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(CLASSNAME, METHODNAME, "return: "+ result.toString());
    }
    return result;
  }
  
  /**
   * The returned object holds either "measures" or an error status, never both. Access failures
   * are caught here and leave docVersion null, which skips the lookup. SQLException is not caught
   * and propagates to execute, failing the whole request.
   */
  public JSONObject getMeasuresByDocId(String docId, String spaceId, long version, Locale locale,String userDN)
      throws SQLException {
    
    JSONObject result=new JSONObject();
    DocumentVersion docVersion = null;
   
    try {
       docVersion =                                                                    
      DocumentSecurityHelper.getDocVersionByACL(version, docId, spaceId, userDN, locale, isSiteAdmin());
    }
    catch(DocumentNotExistException e){
      ResponseStatusHelper.setErrorCode(result, e.getMessage(), 404);
    }
    catch(DocumentAccessException e){
      ResponseStatusHelper.setErrorCode(result, e.getMessage(), 401);
    }
    
    if ( docVersion != null ) {
    
        // The measures come from the version chosen by the ACL check, not the version argument
        // directly.
        Object measures = new NodeAccessBean().getMeasuresByDoc(docId, docVersion.getVersion());
        result.put("measures", measures);
    }
    return result;
  }
  
  
}
