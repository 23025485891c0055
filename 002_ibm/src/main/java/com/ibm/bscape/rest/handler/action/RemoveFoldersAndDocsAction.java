package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentLocationAccessBean;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * The RemoveFoldersAndDocsAction action is used to remove(delete) folders and documents from the space (parentId).
 */
public class RemoveFoldersAndDocsAction extends AbstractAction
{
	/**
	 * the classname
	 */
	private final static String CLASSNAME = RemoveFoldersAndDocsAction.class.getName();

	/**
	 * The logger.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, (String)null);

	/** Constructor
	 * 
	 * @param abstractHandler The associated resource handler.
	 */
	public RemoveFoldersAndDocsAction(RestHandler abstractHandler)
	{
		super(abstractHandler);
	}

	/** This method gets the data from the input then does some basic operation and finally return the result
	 * 
	 * {@inheritDoc}
	 */
	public JSONObject execute(JSONObject inputs)
	{
		final String METHODNAME = "execute";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		JSONObject result = new JSONObject();
		
		// Retrieve header information
	    String strUserDN = (String) inputs.get("userdn");
	    String strOrgDN = (String) inputs.get("org_dn");
		
		//body
		JSONObject jsobjProps = null;
		try 
		{	
			jsobjProps = validateRequest(inputs);
			
			result = removeObjectsFromSpace(jsobjProps, strUserDN, strOrgDN);
		} 
		catch (InvalidDataFormatException ex) 
		{
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		return result;
	}	

	/** This method remove the given objects i.e. folders, docs from the given space and return the result as a JSONObject
	 * 
	 * @param jsobjProps a JSONObgject containing the list of objects to be removed.
	 * @param strUserDN the userDN
	 * @param orgDN the org DName
	 * @return a JSONObject containing the result of the operation.
	 */
	private JSONObject removeObjectsFromSpace(JSONObject jsobjProps, String strUserDN, String orgDN)
	{
		final String METHODNAME = "removeObjectsFromSpace";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, "jsobjProps="+jsobjProps.toString());

		JSONObject jsonResult = new JSONObject();
		
		TransactionHandle handle = null;
		try 
		{
			handle = TransactionManager.begin();
								
			boolean hasDocToDelete = true;
			boolean hasFolderToDelete = true;
			
			JSONArray documents = (JSONArray)jsobjProps.get("documents");
			if(documents == null || documents.size() == 0)
			{
				hasDocToDelete = false;
			}
			//1. if any doc is locked, pop up error message 
			if(hasDocToDelete)
			{
				boolean isAnyDocLocked = (new DocumentAccessBean()).existsLockedDoc(documents, getSpaceId());
				if(isAnyDocLocked)
				{
					throw new DocumentAccessException(Messages.getMessage("BCSP2084W", getLocale()));
				}
			}
			
			JSONArray folders = (JSONArray)jsobjProps.get("folders");
			if(folders == null || folders.size() == 0)
			{
				hasFolderToDelete = false;
			}
			List<String> allFolders = null;
			if(hasFolderToDelete)
			{
				Vector<String> foldersVector = new Vector<String>();
				for(int i=0; i<folders.size(); i++)
				{
					JSONObject folder = (JSONObject)folders.get(i);
					String folderId = (String)folder.get("id");
					foldersVector.add(folderId);
				}
				//get all the folders related to the current folder including the subfolders.
				allFolders = (new FolderAccessBean()).getAllFolders(foldersVector);
				//2. if any folders related to the current space contain any locked doc, pop up warning message
				boolean isAnyDocLockedInFolder = (new FolderAccessBean()).existsLockedDoc(allFolders, getSpaceId());
				if(isAnyDocLockedInFolder)
				{
					throw new DocumentAccessException(Messages.getMessage("BCSP2084W", getLocale()));
				}
			}            
	      	
			//2.1 delete from the DocumentACL if doc is being removed 
			if(hasDocToDelete)
			{
				removeDocsACLFromSpace(documents);
			}	
			//2.2 delete from DocumentACL if the folders are being removed
			if(hasFolderToDelete)
			{ 
				removeDocACLByFolders(allFolders);
			}
			//3. remove the doc from DocumentLocation table
			if(hasDocToDelete)
			{
				removeDocsFromSpace(documents);
			}
			//4. remove the folders from table Folder and FolderLocation
			if(hasFolderToDelete)
			{ 
				removeFoldersFromSpace(allFolders);
			}
			//commit the transaction
			TransactionManager.commit(handle);
			handle = null;
					
			ResponseStatusHelper.setOkResultStatus(jsonResult, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2064S", getLocale()));
		}
		catch (DocumentAccessException ex) 
		{			
			ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
		}
		catch (Exception ex) 
		{
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);

			ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
		}
		finally
		{
			if (handle != null)
				TransactionManager.rollback(handle);
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, " return: " + jsonResult.toString());		
		return jsonResult;
	}

	/**
	 * remove the folders from the folder table and folder location table
	 * @param folders the folder IDs
	 * @throws SQLException
	 */
	private void removeFoldersFromSpace(List<String> folders) throws SQLException
	{
		final String METHODNAME = "removeFoldersFromSpace";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, "folders="+folders.toString());
		
		//1.remove the folders related to the current folder
		FolderAccessBean fab = new FolderAccessBean();
		fab.deleteFolders(folders, getSpaceId());
		
		//2.remove from folder location table
		DocumentLocationAccessBean dlab =new DocumentLocationAccessBean();
		dlab.deleteByParentIdsAndSpaceId(folders, getSpaceId());
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * remove the doc ACL related to the folder is removed
	 * @param folders the folder IDs
	 * @throws SQLException
	 */
	private void removeDocACLByFolders(List<String> folders) throws SQLException
	{
		final String METHODNAME = "removeDocACLByFolders";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, "folders="+folders.toString());
		
		DocumentACLAccessBean daa = new DocumentACLAccessBean();
		daa.deleteACLsByFoldersAndSpaceId(folders, getSpaceId());
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}
	
	/**
	 * remove the docs from the doc location table
	 * @param docs the list of documents which need to be removed.
	 * @throws SQLException
	 * @throws DocumentAccessException
	 */
	private void removeDocsFromSpace(JSONArray docs) throws SQLException, DocumentAccessException
	{
		final String METHODNAME = "removeDocsFromSpace";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, "docs="+docs.toString());
		
		for(int i=0; i<docs.size(); i++)
		{
			JSONObject doc = (JSONObject)docs.get(i);
			String docId = (String)doc.get("id");
			String locationId = (String)doc.get("locationId");
			DocumentLocationAccessBean dlab =new DocumentLocationAccessBean();
			dlab.deleteByDocIdAndParentId(docId, locationId);
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}
	
	/**
	 * remove the related document ACL including all users, collections
	 * @param docs the list of documents which need to be removed.
	 * @throws SQLException
	 * @throws DocumentAccessException
	 */
	private void removeDocsACLFromSpace(JSONArray docs) throws SQLException, DocumentAccessException
	{
		final String METHODNAME = "removeDocsACLFromSpace";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, "docs="+docs.toString());
		
		for(int i=0; i<docs.size(); i++)
		{
			JSONObject doc = (JSONObject)docs.get(i);
			String docId = (String)doc.get("id");
			(new DocumentACLAccessBean()).delete(docId, getSpaceId());
		}	
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}

	/** This method validates the request
	 * @param inputs the request inputs
	 * @return the properties of the request payload
	 * @throws InvalidDataFormatException
	 */
	private JSONObject validateRequest(JSONObject inputs) throws InvalidDataFormatException
	{
		final String METHODNAME = "validateRequest";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);
		
		//body
		JSONObject jsobjProps = null;
		JSONObject jsobjPayload = (JSONObject)inputs.get("payload");
		if (jsobjPayload == null)
			throw new InvalidDataFormatException(Messages.getMessage("BCSP2010E", getLocale()));
		
		jsobjProps = (JSONObject)jsobjPayload.get("properties");
		if (jsobjProps == null)
			throw new InvalidDataFormatException(Messages.getMessage("BCSP2019E", new Object[]{"properties"}, getLocale()));
		
		Object obj = JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "documents");
		if(!(obj instanceof JSONArray))
		{
			throw new InvalidDataFormatException(Messages.getMessage("BCSP2012E", getLocale()));
		}
		JSONArray documents = (JSONArray)obj;
		for(int i=0; i<documents.size(); i++)
		{
			if(!(documents.get(i) instanceof JSONObject))
			{
				throw new InvalidDataFormatException(Messages.getMessage("BCSP2012E", getLocale()));
			}
			JSONObject object = (JSONObject)documents.get(i);
			JSON2JavaBeanHelper.getMandatoryProperty(object, "id");
			JSON2JavaBeanHelper.getMandatoryProperty(object, "locationId");
		}
		
		obj = JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "folders");
		if(!(obj instanceof JSONArray))
		{
			throw new InvalidDataFormatException(Messages.getMessage("BCSP2012E", getLocale()));
		}
		JSONArray folders = (JSONArray)obj;
		for(int i=0; i<folders.size(); i++)
		{
			if(!(folders.get(i) instanceof JSONObject))
			{
				throw new InvalidDataFormatException(Messages.getMessage("BCSP2012E", getLocale()));
			}
			JSONObject object = (JSONObject)folders.get(i);
			JSON2JavaBeanHelper.getMandatoryProperty(object, "id");
		}		

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);

		return jsobjProps;
	}
}
