/*
 * Answers GET by running KeepOnLiveAction and returning its JSON result. POST, DELETE and PUT do
 * no work; each passes an empty result object to ResponseStatusHelper as method not allowed and
 * returns it. Each of those calls also passes the rejected verb's name and the request locale, and
 * the object is returned unchanged apart from that call.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.KeepOnLiveAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class KeepOnLiveRestHandler extends RestHandler
{

  private static final String CLASSNAME = KeepOnLiveRestHandler.class.getName();

  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  /**
   * The verb string here is "POST" because this method serves POST, and delete and update pass
   * "DELETE" and "PUT" the same way. A new mapping must keep the name matched to the method it
   * rejects.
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
    ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "POST", getLocale());

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME);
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

    JSONObject jsonResult = new JSONObject();
    ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "DELETE", getLocale());

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME);
    }

    return jsonResult;
  }

  /**
   * GET is the only verb with an effect. The empty object is discarded in favour of the action's
   * result, and the inputs are passed through unchanged.
   */
  @Override
  protected JSONObject retrieve(JSONObject inputs)
      throws DataAccessException, SQLException
  {
    final String METHODNAME = "retrieve";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }

    JSONObject jsonResult = new JSONObject();

    KeepOnLiveAction action = new KeepOnLiveAction(this);
    jsonResult = action.execute(inputs);

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME);
    }

    return jsonResult;
  }

  @Override
  protected JSONObject update(JSONObject inputs)
      throws DataAccessException, SQLException
  {
    final String METHODNAME = "update";
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(CLASSNAME, METHODNAME);
    }

    JSONObject jsonResult = new JSONObject();
    ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "PUT", getLocale());

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(CLASSNAME, METHODNAME);
    }

    return jsonResult;
  }
}
