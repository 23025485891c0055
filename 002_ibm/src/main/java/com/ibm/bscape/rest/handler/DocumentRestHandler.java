/*
 * Routes REST requests on documents to action objects, chosen by the segment count of the request
 * URI, by its last segments, and by the actionType and searchType query parameters. create and
 * retrieve first test for an export, meaning a five-segment URI with an export actionType, and
 * send those requests to export. Otherwise each verb picks one action, stores the document id
 * parsed from the URI on the handler before building that action, and returns the action's JSON
 * result. Preconditions such as a spaceId in the inputs or a payload are checked before any action
 * runs. A failure becomes a status in the result: a 400 error for request problems, and a
 * URI-not-supported status for unknown paths, wrong URI lengths or unknown actions.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.InvalidURIPathException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.BatchUpdateDocumentAction;
import com.ibm.bscape.rest.handler.action.CopyDocumentAction;
import com.ibm.bscape.rest.handler.action.CreateDocumentAction;
import com.ibm.bscape.rest.handler.action.DeleteDocumentAction;
import com.ibm.bscape.rest.handler.action.ExportDocumentToICDAction;
import com.ibm.bscape.rest.handler.action.ExportDocumentToModelerXMLAction;
import com.ibm.bscape.rest.handler.action.ExportDocumentToPowerpointAction;
import com.ibm.bscape.rest.handler.action.GetDocumentContentAction;
import com.ibm.bscape.rest.handler.action.GetDocumentLinksAction;
import com.ibm.bscape.rest.handler.action.GetDocumentLockDetailsAction;
import com.ibm.bscape.rest.handler.action.GetDocumentSummaryAction;
import com.ibm.bscape.rest.handler.action.GetDocumentsLatestVersionAction;
import com.ibm.bscape.rest.handler.action.GetLinkDetailsAction;
import com.ibm.bscape.rest.handler.action.GetNameDocumentAction;
import com.ibm.bscape.rest.handler.action.ListDocumentsAction;
import com.ibm.bscape.rest.handler.action.LockDocumentAction;
import com.ibm.bscape.rest.handler.action.MoveDocumentAction;
import com.ibm.bscape.rest.handler.action.PublishDocumentAction;
import com.ibm.bscape.rest.handler.action.RevertDocumentAction;
import com.ibm.bscape.rest.handler.action.SearchDocumentNodesAction;
import com.ibm.bscape.rest.handler.action.SearchDocumentsAction;
import com.ibm.bscape.rest.handler.action.SearchOwnedByMeDocumentsAction;
import com.ibm.bscape.rest.handler.action.SearchPublicDocumentsAction;
import com.ibm.bscape.rest.handler.action.SearchVocabulariesAction;
import com.ibm.bscape.rest.handler.action.UnLockDocumentByOwnerAction;
import com.ibm.bscape.rest.handler.action.UpdateDocumentNameAndDescAction;
import com.ibm.bscape.rest.handler.action.UpdateDocumentSubTypeAction;
import com.ibm.bscape.rest.handler.action.UploadICDAction;
import com.ibm.bscape.rest.handler.action.document.GetDocumentDependenciesAction;
import com.ibm.bscape.rest.handler.action.document.form.GetFormImageAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The handler class for requests on documents. It receives HTTP request
 * parses it and calls corresponding action to perform the operations
 *
 */
public class DocumentRestHandler extends RestHandler {

    private static final String CLASSNAME = DocumentRestHandler.class
            .getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * POST handler. The export test runs before the FINER entry record, so export requests are
     * logged under export and never under create.
     */
    @Override
    protected JSONObject create(JSONObject inputs) {
        
        String uri = getURIString(inputs);
        
        //if export action, call export()
        if(isExportAction(uri))
        {
            return export(inputs);
        }
        
        final String METHODNAME = "create";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject result = new JSONObject();
        // Any actionType other than copy or uploadICD, including none at all, falls through to
        // creating a new document. No document id or spaceId is checked on any POST path here.
        String action = (String) getQueryStringMap().get("actionType");
        if("copy".equals(action)) { // Copy Document
            CopyDocumentAction docAction = new CopyDocumentAction(this);
            result = docAction.execute(inputs);
        }
        else if("uploadICD".equals(action)) { // Upload ICD
            UploadICDAction uploadICDAction = new UploadICDAction(this);
            result = uploadICDAction.execute(inputs);
        }
        else { // Create Document
            CreateDocumentAction documentCreateAction = new CreateDocumentAction(this);
            result = documentCreateAction.execute(inputs);
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }

        return result;
    }

    @Override
    protected JSONObject delete(JSONObject inputs) {
        // The URI must have exactly five segments once the leading slash is removed, and the last
        // segment is the document id. Deletion does not require a spaceId.
        final String METHODNAME = "delete";
       
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject result = new JSONObject();
        try {
            //get the document id
            setDocId(getDocId(getURIString(inputs), 0));
            
            //delete document
            DeleteDocumentAction docAction = new DeleteDocumentAction(this);
            result = docAction.execute(inputs);

        }  catch(InvalidURIPathException ex) {
            // A URI of the wrong length is logged at SEVERE and answered with the
            // URI-not-supported status, not with a 400 code.
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
        }                 
        catch (InvalidRequestException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                // Request errors keep their own message and are reported as a 400 error.
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }

    @Override
    protected JSONObject retrieve(JSONObject inputs) throws DataAccessException, SQLException {
        
        // The trimmed URI does two jobs: it decides whether this is an export, and, once split on
        // '/', its segment count selects the branch below.
        String uri = getURIString(inputs);
        
        //if export action, call export()
        if(isExportAction(uri))
        {
            return export(inputs);
        }
        
        final String METHOD = "retrieve";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHOD, inputs.toString());
        }

        JSONObject result = new JSONObject();

        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "URI = " + uri);
        }

        // Branches below: 4 segments ending in 'documents' means search or list, and 4 ending in
        // 'document' means name lookup. 5 segments means latestVersion or a spaceId-checked
        // fallback, and 6 means a per-document view chosen by the last segment. For example,
        // 'p/q/r/documents' has 4 segments with paths[3] equal to 'documents'.
        String[] paths = uri.split("/");
        try {
            //search document
            if (paths.length == 4  && paths[3].equals("documents"))
            {
                String actionType = (String) getQueryStringMap().get("actionType");
                if ("search".equals(actionType)) {
                    String searchType = (String) getQueryStringMap().get("searchType");
                    SearchDocumentsAction action = null;
                    if("public".equals(searchType))
                        action = new SearchPublicDocumentsAction(this);
                    
                    else if("ownedByMe".equals(searchType))
                        action = new SearchOwnedByMeDocumentsAction(this);
                    
                    else if("searchVoc".equals(searchType))
                        action = new SearchVocabulariesAction(this);
                    // unknown or missing search type
                    if (action == null) {
                        // A searchType outside public, ownedByMe and searchVoc, or a missing one,
                        // leaves action null and yields the unsupported status instead of a
                        // search.
                        ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
                    } else {
                        result = action.execute(inputs);
                    }
                    logger.exiting(CLASSNAME, METHOD, result);
                    return result;
                }
            }

            //List Document
            if (paths.length == 4  && paths[3].equals("documents")) {
                // Listing needs spaceId in the inputs. Without it, checkSpaceId throws and the
                // catch at the end turns its message into a 400 error.
                checkSpaceId(inputs);
                ListDocumentsAction docAction = new ListDocumentsAction(this);
                result = docAction.execute(inputs);
            } 
            //Get Document Name
            else if (paths.length == 4  && paths[3].equals("document"))
            {
                String actionType = (String) getQueryStringMap().get("actionType");
                
                //get document name
                GetNameDocumentAction nameAction = new GetNameDocumentAction(this);
                result = nameAction.execute(inputs);
            }
            else if (paths.length == 5 && paths[4].equals("latestVersion"))
            {
                GetDocumentsLatestVersionAction action = new GetDocumentsLatestVersionAction(this);
                result = action.execute(inputs);
            }
            
            //Export Document as Modeler XML
            else if (paths.length == 5 ) {
                // Other five-segment URIs must carry a spaceId, and a missing one is reported as a
                // 400 error before actionType is examined. When actionType is not export, the
                // result is the unsupported status.
                checkSpaceId(inputs);
                String actionType = (String) getQueryStringMap().get("actionType");
                if (actionType != null && actionType.equals("export")) {
                    ExportDocumentToModelerXMLAction action = new ExportDocumentToModelerXMLAction(this);
                    result = action.execute(inputs);
                }
                else {
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, METHOD, "URI not supported!");
                    }

                    ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
                }
            } 
            else if (paths.length == 6) {

                //parse document id
                setDocId(paths[4]);
                    
                String responseType = paths[5] ;
                if (responseType.equals("summary"))// get document summary
                {                      
                    GetDocumentSummaryAction action = new GetDocumentSummaryAction(this);
                    result = action.execute(inputs);
                } 
                else if (responseType.equals("content")) // get content for display
                {
                    GetDocumentContentAction action = new GetDocumentContentAction(this);
                    result = action.execute(inputs);
                }
                else if(responseType.equals("linkDetails")) //Get link information
                {
                    GetLinkDetailsAction action = new GetLinkDetailsAction(this);
                    result = action.execute(inputs);     
                }
                else if(responseType.equals("lockDetails")) //Get lock information
                {
                    GetDocumentLockDetailsAction action = new GetDocumentLockDetailsAction(this);
                    result = action.execute(inputs);     
                }
                else if (responseType.equals("nodes")) { // get all nodes from document
                    SearchDocumentNodesAction action = new SearchDocumentNodesAction(this);
                    result = action.execute(inputs);
                } 
                else if(responseType.equals("links")) {
                    GetDocumentLinksAction action = new GetDocumentLinksAction(this);
                    result = action.execute(inputs);
                }
                else if (responseType.equals("dependencies")) {  // get dependencies from document
                    GetDocumentDependenciesAction action = new GetDocumentDependenciesAction(this);
                    result = action.execute(inputs);
                } else if (responseType.equals("formImage")) { // get form image
                    GetFormImageAction action = new GetFormImageAction(this);
                    result = action.execute(inputs);
                }
                else {
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, METHOD, "URI not supported!");
                    }

                    // An unknown sixth segment leaves the document id already stored on the
                    // handler, but no action runs.
                    ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
                }
                
            }
            else {
                // Any other segment count, such as 3 or 7, and a 4-segment URI that ends in
                // neither 'documents' nor 'document', lands here.
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "URI not supported!");
                }

                ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
            }
        } catch (InvalidRequestException ex) {
            // A missing spaceId reported by checkSpaceId arrives here and becomes a 400 error with
            // its localized message.
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
        }

        logger.exiting(CLASSNAME, METHOD, result);
        return result;
    }

      @Override
      protected JSONObject update(JSONObject inputs)  throws DataAccessException, SQLException {
          final String METHODNAME = "update";
          if (logger.isLoggable(Level.FINER)) {
              logger.entering(CLASSNAME, METHODNAME, inputs.toString());
          }

          JSONObject result = new JSONObject();
          try {
              // get the json payload
              JSONObject payloadJSON = (JSONObject)inputs.get("payload");
              if(payloadJSON == null) {
                  ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2010E", getLocale()), 400);
                  return result;
              }  
              HashMap<String,String> parameters = getQueryStringMap();
              //dispatch on actionType
              if (parameters.containsKey("actionType")) {
                  if (parameters.get("actionType").equals("batch")) {
                      // For batch, update, move, lock/unlock and revert, spaceId is checked before
                      // the document id is parsed. A request missing both therefore reports the
                      // spaceId problem as a 400 error rather than the URI problem.
                      checkSpaceId(inputs);
                      //get the document id
                      setDocId(getDocId(getURIString(inputs), 0));
                      
                      BatchUpdateDocumentAction action = new BatchUpdateDocumentAction(this);
                      result = action.execute(inputs);
                  } else if (parameters.get("actionType").equals("update")) {
                      checkSpaceId(inputs);
                    //get the document id
                      setDocId(getDocId(getURIString(inputs), 0));
                      
                      UpdateDocumentNameAndDescAction action = new UpdateDocumentNameAndDescAction(this);
                      result = action.execute(inputs);
                  } else if (parameters.get("actionType").equals("move")) {
                    checkSpaceId(inputs);
                    //get the document id
                      setDocId(getDocId(getURIString(inputs), 0));
                      
                    MoveDocumentAction action = new MoveDocumentAction(this);
                    result = action.execute(inputs);
                  } else if (parameters.get("actionType").equals("lock") || 
                          parameters.get("actionType").equals("unlock")) {
                      checkSpaceId(inputs);
                      //get the document id
                      setDocId(getDocId(getURIString(inputs), 0));
                      
                      LockDocumentAction action = new LockDocumentAction(this);
                      result = action.execute(inputs);
                  } else if (parameters.get("actionType").equals("revert")) {
                      checkSpaceId(inputs);
                      //get the document id
                      setDocId(getDocId(getURIString(inputs), 0));
                      
                      RevertDocumentAction action = new RevertDocumentAction(this);
                      result = action.execute(inputs);
                  } else if (parameters.get("actionType").equals("markAsPublic")) {
                      // markAsPublic checks spaceId but parses no document id, so the length of
                      // its URI is not tested here.
                      checkSpaceId(inputs);
                      PublishDocumentAction action = new PublishDocumentAction(this);
                      result = action.execute(inputs);
                  } else if (parameters.get("actionType").equals("unlockByOwner")) {
                      // unlockByOwner and updateSubType parse the document id but skip the spaceId
                      // check.
                      setDocId(getDocId(getURIString(inputs), 0));
                      
                      UnLockDocumentByOwnerAction action = new UnLockDocumentByOwnerAction(this);
                      result = action.execute(inputs);
                  } else if (parameters.get("actionType").equals("updateSubType")) {
                      setDocId(getDocId(getURIString(inputs), 0));
                      
                      UpdateDocumentSubTypeAction action = new UpdateDocumentSubTypeAction(this);
                      result = action.execute(inputs);
                  } else {
                      // An actionType present but not one of the values above gets the unsupported
                      // status, with no action run.
                      ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
                  }
              } else {
                  ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
              }
          } catch(InvalidURIPathException ex) {
              // A URI that is not exactly five segments long is logged at SEVERE and answered with
              // the unsupported status, as in delete.
              if (logger.isLoggable(Level.SEVERE)) {
                  logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
              }
              ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
          }    
          catch(InvalidRequestException ex) {
              if (logger.isLoggable(Level.SEVERE)) {
                  logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
              }
              // A missing spaceId becomes a 400 error carrying its localized message.
              ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
          }

          if (logger.isLoggable(Level.FINER)) {
              logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
          }
          return result;
      }
    
      @Override
      protected JSONObject export(JSONObject inputs) {
          final String METHOD = "export";

          if (logger.isLoggable(Level.FINER)) {
              logger.entering(CLASSNAME, METHOD, inputs.toString());
          }

          JSONObject result = new JSONObject();
          // When entered from create or retrieve, isExportAction has already matched one of the
          // three actionType values handled here. The unsupported fallback covers any other caller
          // or value. No FINER exit record is written on this path.
          String action = (String) getQueryStringMap().get("actionType");
          if("export".equals(action)) { // Export Document as Modeler XML
              ExportDocumentToModelerXMLAction exportAction = new ExportDocumentToModelerXMLAction(this);
              result = exportAction.execute(inputs);
          }
          else if("exportToICD".equals(action)) { // Export ICD
              ExportDocumentToICDAction exportToICDAction = new ExportDocumentToICDAction(this);
              result = exportToICDAction.execute(inputs);
          }
          else if("exportToPPT".equals(action)) { // Export PPT
              ExportDocumentToPowerpointAction exportToPPTAction = new ExportDocumentToPowerpointAction(this);
              result = exportToPPTAction.execute(inputs);
          }
          else {
              if (logger.isLoggable(Level.FINEST)) {
                  logger.logp(Level.FINEST, CLASSNAME, METHOD, "URI not supported!");
              }
              ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
          }

          return result;
      }

      /*** Helper methods */

      private String getURIString(JSONObject inputs) {
          // requestUri must be present, since startsWith is called on it. Only one leading slash
          // is removed, so '/p/q' becomes 'p/q', while '//p' becomes '/p' and then splits into an
          // empty first segment.
          String strURI = (String)inputs.get("requestUri");

          // remove the leading slash
          if(strURI.startsWith("/")) {
              strURI = strURI.substring(1);
          }
          return strURI;
      }
    
      /**
       * Accepts exactly five segments and returns the last one. For example, 'p/q/r/s/D7' gives
       * D7, and 'p/q/r/s/D7/' also works because split drops the trailing empty string.
       * 'p/q/r/s/D7/summary' throws BCSP2027E naming the URI.
       */
      private String getDocId(String strURI, long version) throws InvalidRequestException, InvalidURIPathException {
          String[] paths = strURI.split("/");
          if(paths.length != 5) {
                  throw new InvalidURIPathException(Messages.getMessage("BCSP2027E", new Object[]{strURI}, getLocale()));
          }

          String strDocId = paths[4];

          return strDocId;
      }
      
      private boolean isExportAction(String strURI)
      {
          // Returns true only for five segments with actionType export, exportToPPT or
          // exportToICD. Any other length or value, including a missing actionType, gives false,
          // so those requests follow the normal create or retrieve routing.
          String[] paths = strURI.split("/");
          
          if(paths.length == 5)
          {
              String actionType = (String) getQueryStringMap().get("actionType");
              if(actionType != null)
              {
                  if("export".equals(actionType)
                       || "exportToPPT".equals(actionType)
                          || "exportToICD".equals(actionType))
                      return true;
              }
              else
                  return false;
          }
          return false;
      }
      
      private void checkSpaceId(JSONObject inputs) throws InvalidRequestException
      {
          // Only presence is tested: a null or absent spaceId throws InvalidRequestException with
          // BCSP2011E naming the field, and any non-null string passes.
          String strSpaceId = (String)inputs.get("spaceId");
            if(strSpaceId == null) {
                throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[]{"spaceId"}, getLocale()));
            }
      }
}
