package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.document.CheckImportNativeDocumentsAction;
import com.ibm.bscape.rest.handler.action.document.ExportNativeDocumentsAction;
import com.ibm.bscape.rest.handler.action.document.ImportNativeDocumentsAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handler to dispatch the create/retrieve/update/delete methods on document v2 uri.
 * 
 * <pre>
 *        
 *        1.
 *        ImportNativeDocuments:
 *           Import native format documents, or only check them with actionType=check.
 *           POST .../ICD
 *           
 *        2.
 *        ExportNativeDocuments
 *           Export documents as native format.
 *           GET .../ICD
 *           GET .../{docID}/ICD            
 *        
 * </pre>
 * 
 */

public class ICDRestHandler extends RestHandler
{

  private static final String CLASSNAME = ICDRestHandler.class.getName();

  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  /**
   * POST on a five-segment URI ending in "ICD", e.g. "a/b/c/d/ICD", or a seven-segment one ending
   * in "documents/ICD". actionType=check only
   * validates; any other value, or none, performs the import. Other shapes set a 404 and return an
   * empty object.
   */
  @Override
  protected JSONObject create(JSONObject inputs)
  {
    String METHODNAME = "create";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }

    JSONObject result = new JSONObject();

    String uri = getURIString(inputs);
    String[] paths = uri.split("/");

    // ".../documents/ICD" may also sit below a space or project: ".../space/{id}/documents/ICD".
    if (paths.length == 5 || (paths.length == 7 && "documents".equals(paths[5])))
    {
      String contentType = paths[paths.length - 1];
      // The match is case-sensitive, so a final segment of "icd" gives a 404.
      if ("ICD".equals(contentType))
      {
        // Import native format documents, or only check them with actionType=check
        String actionType = (String) getQueryStringMap().get("actionType");
        if ("check".equals(actionType))
        {
          CheckImportNativeDocumentsAction action = new CheckImportNativeDocumentsAction(this);
          result = action.execute(inputs);
        }
        else
        {
          ImportNativeDocumentsAction action = new ImportNativeDocumentsAction(this);
          result = action.execute(inputs);
        }
      }
      else
      {
        if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASSNAME, "create", "URI not supported!");
        ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", getLocale()), 404, response);
      }
    }
    else
    {
      if (logger.isLoggable(Level.FINEST))
        logger.logp(Level.FINEST, CLASSNAME, "create", "URI not supported!");
      ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", getLocale()), 404, response);
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
    }

    return result;
  }

  /**
   * Serves no route: returns an empty object and sets no response status.
   */
  @Override
  protected JSONObject delete(JSONObject inputs)
  {
    String METHODNAME = "delete";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }

    JSONObject result = new JSONObject();

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
    }

    return result;
  }

  /**
   * Like delete, this serves no route and returns an empty object without setting a status.
   */
  @Override
  protected JSONObject update(JSONObject inputs)
      throws DataAccessException, SQLException
  {
    String METHODNAME = "update";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }

    JSONObject result = new JSONObject();

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
    }

    return result;
  }

  /**
   * GET. Five segments, or seven ending in "documents/ICD", export with no document id set. Six
   * segments first store paths[4] on the
   * handler as the id. The same action class serves both forms, differing only in that stored id.
   */
  @Override
  protected JSONObject retrieve(JSONObject inputs)
      throws DataAccessException, SQLException
  {
    String METHODNAME = "retrieve";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }

    JSONObject result = new JSONObject();

    String uri = getURIString(inputs);
    String[] paths = uri.split("/");

    if (paths.length == 5 || (paths.length == 7 && "documents".equals(paths[5])))
    {
      String contentType = paths[paths.length - 1];
      if ("ICD".equals(contentType))
      {
        // ExportNativeDocuments
        // GET .../ICD
        ExportNativeDocumentsAction action = new ExportNativeDocumentsAction(this);
        result = action.execute(inputs);
      }
      else
      {
        if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
        ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", getLocale()), 404, response);
      }

    }
    else if (paths.length == 6)
    {
      String strDocId = paths[4];
      // The id is set before the action is built, because the action receives this handler.
      setDocId(strDocId);
      String contentType = paths[5];
      if ("ICD".equals(contentType))
      {
        // ExportNativeDocuments:
        // Export one document as native format.
        // GET .../{docID}/ICD
        ExportNativeDocumentsAction action = new ExportNativeDocumentsAction(this);
        result = action.execute(inputs);
      }
      else
      {
        if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
        ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", getLocale()), 404, response);
      }
    }
    else
    {
      if (logger.isLoggable(Level.FINEST))
        logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
      ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", getLocale()), 404, response);
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME);
    }

    return result;
  }

  /**
   * Expects "requestUri" in inputs; a missing key makes startsWith throw NullPointerException.
   * Only one leading slash is removed.
   */
  private String getURIString(HashMap<String, Object> inputs)
  {

    String strURI = (String) inputs.get("requestUri");
    if (strURI.startsWith("/"))
    {
      strURI = strURI.substring(1);
    }
    return strURI;
  }

}
