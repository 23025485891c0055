/*
 * Serves measures read-only. GET runs ListMeasuresAction with the request inputs and returns its
 * JSON. POST, DELETE and PUT each build an empty result and hand it to ResponseStatusHelper as
 * method not allowed, naming the rejected verb and using the request locale. No URI segments or
 * query parameters are inspected here, so any path routed to this handler lists measures on GET.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.document.ListMeasuresAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handler to dispatch the create/retrieve/update/delete methods on measure uri.
 *
 */

public class MeasureRestHandler extends RestHandler
{

  private static final String CLASSNAME = MeasureRestHandler.class.getName();

  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  /**
   * Each rejecting method passes its own verb name, here "POST", so the verb given to the helper
   * matches the method that was rejected.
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
   * The placeholder object is replaced by the action's return value. The data access and SQL
   * exceptions declared here are left for the caller to handle.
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

    ListMeasuresAction action = new ListMeasuresAction(this);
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
