package com.ibm.bscape.rest.util;

import com.ibm.bscape.exception.InvalidUploadFileSizeException;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;

public class FileUploadUtil {

	public static final String copyright = "Licensed Material - Property of Examplesoft "
			+ " 5724-M22, 5724-M23 (C) Copyright Examplesoft 2008. "
			+ "All Rights Reserved. U.S. Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP"
			+ " Schedule Contract with Examplesoft.".intern();

	private final static String CLASSNAME = FileUploadUtil.class.getName();

	private final static Logger logger = Logger.getLogger(CLASSNAME);

	public static void processFileUploadRequest(
			HttpServletRequest request, Map mapParameters)
			throws Exception
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger
			.logp(Level.FINER,
					CLASSNAME,
					"processFileUploadRequest(HttpServletRequest request = " + request 
					+ ", Map mapParameters = " + mapParameters + ")",
					"Method Started");
		}
		
		// Check that we have a file upload request
		// multipart = file upload
	    if (ServletFileUpload.isMultipartContent(request)) {
			
	    	// The Map Parameters passed to this method
	    	// could already contain parameters

			// create an Attachment Map, stored in the map parameters
			// under "MapFileAttachements"
			Map mapAttachments = new HashMap();
			
	    	// Create a factory for disk-based file items
	        FileItemFactory factory = new DiskFileItemFactory();

	        // Create a new file upload handler
	        ServletFileUpload upload = new ServletFileUpload(factory);

			try
			{
				// enable to read non latin char
				upload.setHeaderEncoding("UTF-8");
				
				List  /* FileItem */ items = upload.parseRequest(request);
	
				// Process the uploaded items

				FileItem item;
				long fileSize;

				for (Iterator iter = items.iterator(); iter.hasNext();)
				{
					item = (FileItem) iter.next();
					
					// Check if the current file exceeds the Maximum upload size specified by the admin
					fileSize = item.getSize();
					// The size limit is checked before the form-field test, so plain fields are
					// limited too. One oversized item aborts the whole request.
					if (fileSize > BScapeServerApp.getMaxUploadSize() )
					{
						throw (new InvalidUploadFileSizeException());
					}

					if (!item.isFormField())
					{
						// Attachment, process it, and save it
						Attachment attachement = processUploadedFile(item);
						
						if ( attachement != null )
						{
							// Attachments are keyed by their temp file path, which is distinct for
							// each file created.
							mapAttachments.put(attachement.getServerFullPathName(), attachement);
						}
					} else
					{
						String strName = item.getFieldName();
						// Fields with a blank name are ignored.
						if (strName != null && strName.trim().length() > 0)
						{
							//get the value in the correct format
							// assume UTF-8 Header Encoding
							String strValue = item.getString("UTF-8");

							// A repeated field name turns the value into an array. Example: a=x,
							// a=y, a=z goes from "x" to {"x","y"} and then to {"x","y","z"}.
							if (mapParameters.containsKey(strName))
							{
								// create new array of string containing the new value
								Object values = mapParameters.get(strName);
								String[] newValue = (String[]) null;
								
								if ( values instanceof String )
								{
									// add 2: 1 for the litteral String exisitng in the mapParameters,
									// and other for the new String value added here
									newValue = new String[2];
									newValue[0] = (String) values;
								}
								else
								{
									// add only one
									newValue = new String[((String[])values).length + 1];
									// copy fromt the existing values, everething except last cell ot be updated
									System.arraycopy((String[]) values, 0, newValue, 0, newValue.length -1);
								}
								
								// finally add the real new added value
								newValue[newValue.length - 1] = strValue;
								
								mapParameters.put(strName, newValue);
							} else
							{
								mapParameters.put(strName, strValue);
							}
							
						}
					}
				}
			} catch (Exception e)
			{
				// remove the temp files already written for this request
				for (Iterator it = mapAttachments.values().iterator(); it.hasNext();)
				{
					new File(((Attachment) it.next()).getServerFullPathName()).delete();
				}
				
				if (logger.isLoggable(Level.SEVERE))
				{
					logger.logp(Level.SEVERE, CLASSNAME,
							"processFileUploadRequest(HttpServletRequest request = " + request + ", Map mapParameters = " + mapParameters + ")",
							"Exception Happened: " + e.toString());						
				}
				
				throw e;
			}
			
			// add the attachment to the mapParameters map of parameters
			if ( !mapAttachments.isEmpty())
			{
				// The "MapFileAttachements" key is added only when at least one file was uploaded.
				// A request that is not multipart leaves the map unchanged.
				mapParameters.put("MapFileAttachements", mapAttachments);
			}
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.logp(Level.FINER, CLASSNAME,
					"processFileUploadRequest(HttpServletRequest request = " + request + ", Map mapParameters = " + mapParameters + ")",
					"Method Ended");
		}
		
		return;
	}
	
	/**
	 * Convenience form that parses into a fresh map and returns it.
	 */
	public static Map processFileUploadRequest(
			HttpServletRequest request)
			throws Exception
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger
			.logp(Level.FINER,
					CLASSNAME,
					"processFileUploadRequest(HttpServletRequest request = " + request + ")",
					"Method Started");
		}
		
		Map map = new HashMap();
		
		processFileUploadRequest(request, map);
		
		if (logger.isLoggable(Level.FINER))
		{
			logger.logp(Level.FINER, CLASSNAME,
					"processFileUploadRequest(HttpServletRequest request = " + request + ")",
					"Method Ended - return value = " + map);
		}
		
		return map;
	}
	
	private static Attachment
			processUploadedFile(FileItem item) throws Exception
	{
		if (logger.isLoggable(Level.FINER))
		{			
			logger.logp(Level.FINER, CLASSNAME,
					"Attachment(FileItem item = " + item + ")",
					"Method Started");
		}
				
		Attachment attachment = null;
		
		String fileName = item.getName();
		// The whole item is read as a string for every file, but it is kept only for names ending
		// in ".icd" (case-sensitive).
		String fileContent = item.getString();

		if (fileName != null && fileName.trim().length() > 0)
		{
	        // The upload goes to a system temp file. It is deleted only if the request later fails;
	        // otherwise it stays reachable through the attachment's server path.
	        File tempUploadFile = File.createTempFile("upload", ".tmp");
			String strServerFullPathName = tempUploadFile.getAbsolutePath();
			
			// Write the file				
			item.write(tempUploadFile);

				attachment = new Attachment();
				
				// Get only the File Name, without the client Path
				String name = FilenameUtils.getName(item.getName());
				attachment.setFileName(name);
								
				attachment.setSize(new Integer((int) item.getSize()));
				attachment.setLocalFullPathName(item.getName());
				attachment.setServerFullPathName(strServerFullPathName);
				attachment.setUploadTime(new Timestamp(System
						.currentTimeMillis()));
				
			if(fileName.endsWith(".icd")){
				attachment.setUploadedFileContent(fileContent);
			}
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.logp(Level.FINER, CLASSNAME,
					"Attachment(FileItem item = " + item + ")",
					"Method Ended - return value = " + attachment);
		}
		
		return attachment;
	}

}
