/*
 * Exposes folders through the four REST verbs, each delegating to one folder action built from
 * this handler and returning that action's JSON result. No URI parsing happens here. Only retrieve
 * inspects the request, reading the resultType query parameter to choose between a flat listing
 * and the default listing.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.CreateFolderAction;
import com.ibm.bscape.rest.handler.action.DeleteFolderAction;
import com.ibm.bscape.rest.handler.action.GetFlatFoldersAction;
import com.ibm.bscape.rest.handler.action.GetFolderAction;
import com.ibm.bscape.rest.handler.action.UpdateFolderAction;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FolderRestHandler extends RestHandler
{
  private static final String CLASSNAME = FolderRestHandler.class.getName();
  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  /**
   * POST creates a folder. The empty object below is replaced by whatever the action returns, and
   * that result is logged through toString on exit.
   */
  @Override
  protected JSONObject create(JSONObject inputs)
  {
    final String METHODNAME = "create";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }

    JSONObject jsonResult = new JSONObject();

    CreateFolderAction action = new CreateFolderAction(this);
    jsonResult = action.execute(inputs);

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
    }

    return jsonResult;

  }

  @Override
  protected JSONObject delete(JSONObject inputs)
  {
    final String METHODNAME = "delete";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }

    JSONObject result = new JSONObject();

    DeleteFolderAction action = new DeleteFolderAction(this);
    result = action.execute(inputs);

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
    }

    return result;

  }

  @Override
  protected JSONObject retrieve(JSONObject inputs) throws DataAccessException, SQLException
  {
    final String METHODNAME = "retrieve";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }

    JSONObject result = new JSONObject();

    // Only the exact value "flat" selects the flat listing. A missing parameter gives null, which
    // fails the equals test, so an absent or any other value falls to GetFolderAction.
    String resultType = (String) getQueryStringMap().get(
        "resultType");
    if ("flat".equals(resultType))
    {
      // GetFlatFoldersAction:
      // List folders as a flat list.
      inputs.put("directlyDump", true);
      // The directlyDump flag was written into the caller's inputs object just above, so the
      // action sees it in the same map it executes on, and the caller's map still holds it
      // afterwards.
      GetFlatFoldersAction action = new GetFlatFoldersAction(this);
      result = action.execute(inputs);
    }
    else
    {
      // GetFolderAction:
      // List folders.
      GetFolderAction action = new GetFolderAction(this);
      result = action.execute(inputs);
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
    }

    return result;

  }

  /**
   * PUT delegates unchanged to UpdateFolderAction, and the throws clause lets DataAccessException
   * and SQLException pass out to the caller.
   */
  @Override
  protected JSONObject update(JSONObject inputs) throws DataAccessException, SQLException
  {
    final String METHODNAME = "update";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }

    JSONObject result = new JSONObject();

    UpdateFolderAction action = new UpdateFolderAction(this);
    result = action.execute(inputs);

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
    }

    return result;

  }

}
