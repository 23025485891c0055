/*
 * Creates one or more folders from the "folders" array in the request payload, all under the
 * spaceId from the context map. Each entry is turned into a Folder bean and checked for a uuid and
 * a name. A missing branch id or PO version id is filled in, and the folder is stored with its
 * parent folder uuid and the current date. All folders share one transaction, so one bad entry
 * rolls back every folder in the request.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidPayloadException;
import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.objects.Folder;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class CreateFolderAction extends AbstractAction {

  private static final String CLASSNAME = CreateFolderAction.class.getName();
  protected static Logger logger = Logger.getLogger(CLASSNAME, null);
  
  public CreateFolderAction(RestHandler handler) {
    super(handler);
  }
  
  public JSONObject execute(Map contextData) {
    
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, "execute");
    }

    JSONObject result = new JSONObject();
    
    TransactionHandle tx = null;
    try {
        
      // The space comes from the context map, not the application context. A missing value gives a
      // 400.
      String spaceId = (String) contextData.get("spaceId");
      if (spaceId == null) {
          throw new MissingParameterException(Messages.getMessage("BCSP4018E", 
              new Object[] { "spaceId" }, getLocale()));
      }
      
      Folder folder = null;
      JSONArray foldersArr = null;
      JSONObject payload = (JSONObject) contextData.get("payload");
      if (payload != null) {
        foldersArr = (JSONArray)payload.get("folders");
      }
      
      if (foldersArr == null) {
          throw new InvalidPayloadException("folders is missing in the request payload.");
      }
      // Read only after the null check on foldersArr, which also guarantees payload is not null
      // here.
      String actionType = (String)payload.get("actionType");      
      tx = TransactionManager.begin();
      
      // An empty array creates nothing but still commits and returns 201.
      for (int i=0; i < foldersArr.size(); i++){
      	JSONObject folderJSON = (JSONObject) foldersArr.get(i);
      	folder = JSON2JavaBeanHelper.getFolder(folderJSON);
      	

    	  // The uuid is checked before the name, so an entry missing both reports the missing
    	  // uuid. Either failure aborts the whole request with a 400.
    	  if (folder.getUUID() == null|| folder.getUUID().length() == 0) 
  		  {
  			throw new InvalidPayloadException ("Folder uuid is missing");
  		  }
    	  else if (folder.getName() == null|| folder.getName().length() == 0) 
  		  {
  			throw new InvalidPayloadException ("Folder name is missing");
  		  }
    	  
    	  // A missing branch id is taken from the application context. Each folder without a PO
    	  // version id gets its own new "PO" UID.
    	  if (folder.getBranchId()== null) {
    		  folder.setBranchId(ApplicationContextFactory.getInstance().getAppContext().getBranchId());
    	  }
    	  if (folder.getPOVersionId()== null) {
    		  folder.setPOVersionId(UIDGenerator.getUID("PO"));
    	  }
    	  // Computed inside the loop, so folders in one request can get different creation dates.
    	  String creationDate = DateUtil.getCurrentISODate();
    	  // Read from the raw JSON, not the bean. A null value is passed on to createFolder as is.
    	  String parentFolderUUID = (String)folderJSON.get("parentFolderUUID");
    	  FolderAccessBean accessBean = new FolderAccessBean();
      	  accessBean.createFolder(parentFolderUUID, folder, creationDate, spaceId);
      	  
     }
    
      TransactionManager.commit(tx);
      // Cleared after the commit so the finally block does not roll back the created folders.
      tx = null;
      ResponseStatusHelper.setOkResultStatus(result, HttpServletResponse.SC_CREATED, 
              Messages.getMessage("BCSP2023S", getLocale()));
      
    } catch (InvalidDataFormatException e) {
      if (logger.isLoggable(Level.SEVERE))
    	  logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
          ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
    } catch (InvalidPayloadException e) {
      if (logger.isLoggable(Level.SEVERE))
    	  logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
          ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
    } catch (MissingParameterException e) {
      if (logger.isLoggable(Level.SEVERE))
          logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
      ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
    } catch (DuplicateKeyException e) {
      if (logger.isLoggable(Level.SEVERE))
          logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
      // The duplicate key message is split on ": " into message arguments, as in document
      // creation, and reported with a 500.
      ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2038E", e.getMessage().split(": "), getLocale()), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    } catch (Exception e) {
        if (logger.isLoggable(Level.SEVERE))
            logger.logp(Level.SEVERE, CLASSNAME, "execute", null, e);
         
        ResponseStatusHelper.setGeneralThrowableStatus(result, e);
    } finally {
        if (tx != null) {
            TransactionManager.rollback(tx);
        }
    }
    
    if (logger.isLoggable(Level.FINER)) {
        logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
    }
          
    return result;
        
    }
}
