/*
 * Routes document requests by the shape of the request URI and by query parameters, then hands
 * each supported case to an action object built from this handler. Each entry point strips one
 * leading slash from the "requestUri" input, splits the rest on "/", and branches on the segment
 * count. Four segments address the collection. Six address one document, with the document id at
 * index 4 and the sub-resource name at index 5, and the id is stored on the handler with setDocId
 * before the action runs. Any shape or name that is not matched sets a 404 with message BCSP2001E
 * on the response and returns an empty result.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.document.CheckImportDocumentsAction;
import com.ibm.bscape.rest.handler.action.document.GetDocumentContentXMLAction;
import com.ibm.bscape.rest.handler.action.document.ImportXMLDocumentAction;
import com.ibm.bscape.rest.handler.action.document.form.GetFormXFDLContentAction;
import com.ibm.bscape.rest.handler.action.document.form.UpdateFormXFDLAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handler to dispatch the create/retrieve/update/delete methods on document
 * v2 uri.
 * 
 * <pre>
 *        1.
 *        CheckImportDocumentsAction
 *           Checks whether import documents cause any conflicts with existing documents in the repository.
 *           POST .../document?actionType=importCheck json payload
 *           
 *        2.
 *        ImportXMLDocumentAction:
 *           Import one document.
 *           POST .../document?contentType=xml and stream payload.
 *           
 *        3.
 *        GetDocumentContentXMLAction
 *           Export one Document content XML
 *           GET .../document/{docID}/content
 *                              
 *        4.
 *        GetFormXFDLContentAction
 *           Export Document as FormXFDL.
 *           GET .../document/{docID}/formXFDL
 *           
 *        5.
 *        UpdateFormXFDLAction
 *           Merge data into document XFDL content
 *           POST .../document/{docID}/formXFDL
 *        
 * </pre>
 * 
 */

public class DocumentV2RestHandler extends XMLRestHandler
{

  private static final String CLASSNAME = DocumentV2RestHandler.class.getName();

  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  /**
   * Handles the JSON form of POST, where only the importCheck action is reachable, and only on a
   * four-segment URI. On every other path the returned object stays the empty one created below,
   * and the 404 goes to the response.
   */
  @Override
  protected JSONObject create(JSONObject inputs)
  {
    String METHODNAME = "create(JSONObject inputs)";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }

    JSONObject result = new JSONObject();

    String uri = getURIString(inputs);
    String[] paths = uri.split("/");

    // Example: "/a/b/c/document" becomes "a/b/c/document", which splits into four segments. A
    // trailing slash adds no segment, because String.split drops trailing empty strings.
    if (paths.length == 4)
    {

      // Here the query parameter, not the URI, picks the action. A missing actionType yields null,
      // which fails the equals test and falls to the 404 branch.
      String actionType = (String) getQueryStringMap().get("actionType");
      if ("importCheck".equals(actionType))
      {
        // CheckImportDocumentsAction:
        // Checks whether import documents cause any conflicts with existing
        // documents in the repository.
        // POST .../document?actionType=importCheck json payload
        CheckImportDocumentsAction action = new CheckImportDocumentsAction(this);
        result = action.execute(inputs);
      }
      else
      {
        if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASSNAME, "create(JSONObject inputs)", "URI not supported!");
        ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", getLocale()), 404, response);
      }
    }
    else
    {
      if (logger.isLoggable(Level.FINEST))
        logger.logp(Level.FINEST, CLASSNAME, "create(JSONObject inputs)", "URI not supported!");
      ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", getLocale()), 404, response);
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
    }

    return result;
  }

  /**
   * Handles the streamed POST form and returns the action's string result, or null when no action
   * matched. Six segments ending in formXFDL merge data into that document, and four segments with
   * contentType=xml import a document.
   */
  @Override
  protected String create(HashMap<String, Object> inputs)
      throws SQLException
  {
    String METHODNAME = "create";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }
    String result = null;

    String uri = getURIString(inputs);
    String[] paths = uri.split("/");

    if (paths.length == 6)
    {
      // The id is stored before the sub-resource name is checked, so it is set even when the
      // request then ends in a 404.
      setDocId(paths[4]);

      String contentType = paths[5];
      if ("formXFDL".equals(contentType))
      {
        // UpdateFormXFDLAction:
        // Merge data into document XFDL content
        // POST .../document/{docID}/formXFDL
        UpdateFormXFDLAction action = new UpdateFormXFDLAction(this);
        result = action.handle(inputs);
      }
      else
      {
        if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASSNAME, "create", "URI not supported!");
        ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", getLocale()), 404, response);
      }

    }
    else if (paths.length == 4)
    {
      // Unlike the six-segment case, this choice rests on the contentType query parameter, and a
      // missing value leads to the 404 branch.
      String contentType = (String) getQueryStringMap().get("contentType");
      if ("xml".equals(contentType))
      {
        // ImportXMLDocumentAction:
        // Import one document.
        // POST .../document?contentType=xml and stream payload.
        ImportXMLDocumentAction action = new ImportXMLDocumentAction(this);
        result = action.handle(inputs);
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

  @Override
  protected String delete(HashMap<String, Object> inputs)
      throws SQLException
  {
    String METHODNAME = "delete";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }
    String result = null;
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
    }

    return result;
  }

  @Override
  protected String update(HashMap<String, Object> inputs)
      throws SQLException
  {
    String METHODNAME = "update";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }
    String result = null;
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
    }

    return result;
  }

  /**
   * Handles GET on a single document only, using six segments. formXFDL selects the XFDL export
   * and content selects the content XML export; in "x/y/z/document/42/content", paths[4] is "42".
   * Four-segment and other shapes get the 404 and a null result.
   */
  @Override
  protected String retrieve(HashMap<String, Object> inputs)
      throws SQLException
  {
    String METHODNAME = "retrieve";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }
    String result = null;

    String uri = getURIString(inputs);
    String[] paths = uri.split("/");

    if (paths.length == 6)
    {
      // Set first so the id is in place when the action, which is built from this handler, runs.
      setDocId(paths[4]);

      String responseType = paths[5];
      if (responseType.equals("formXFDL"))
      {
        // GetFormXFDLContentAction:
        // Export Document as FormXFDL.
        // GET .../document/{docID}/formXFDL
        GetFormXFDLContentAction action = new GetFormXFDLContentAction(this);
        result = action.handle(inputs);
      }
      else if (responseType.equals("content"))
      {
        GetDocumentContentXMLAction action = new GetDocumentContentXMLAction(this);
        result = action.handle(inputs);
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
   * Turns the "requestUri" input into the string the callers split. The key must be present and
   * hold a String: a missing value makes startsWith throw NullPointerException, and another type
   * fails the cast. Only one leading slash is removed, so "//a/b" keeps a leading slash and splits
   * with an empty first segment, which shifts every index by one.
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
