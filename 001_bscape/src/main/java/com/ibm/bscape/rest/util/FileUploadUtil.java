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
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;

	/**
	 * Splits a multipart request into form-field values and uploaded files, each file written to
	 * its own temporary file.
	 */
	public class FileUploadUtil {
		public static final String copyright = "Licensed Material - Property of Examplesoft " +
		  " 5724-M22, 5724-M23 " +
		  "(C) Copyright Examplesoft 2008, 2011. " +
		  "All Rights Reserved. U.S. Government Users Restricted Rights - " +
		  "Use, duplication or disclosure " +
		  "restricted by GSA ADP Schedule Contract with Examplesoft.".intern();
		
		private final static String CLASSNAME = FileUploadUtil.class.getName();
		private final static Logger logger = Logger.getLogger(CLASSNAME);
		
		/*
		 * Method which process the multi part request in order to create the 
		 * Attachement objects corresponding to each entry found in the request
		 */
		public static void processFileUploadRequest(HttpServletRequest request, Map mapParameters) throws Exception{
			
			if (logger.isLoggable(Level.FINER)) {
		        logger.logp(Level.FINER, CLASSNAME, 
		            "processFileUploadRequest(HttpServletRequest request = " + request + ", Map mapParameters = " + mapParameters + ")", 
		            "Method Started");
		    }
			
		    // Check that we have a file upload request
			boolean isMultipart = ServletFileUpload.isMultipartContent(request);
			
			//If this is a multiple part request or it contains multiple attached file
			//process it and fills the attachement, parent object map.
			if(isMultipart){
				// Keyed by the server temp path, which is unique per file, so two uploads with the
				// same client name do not collide.
				Map mapAttachements = new HashMap();
				// Create a factory for disk-based file items
				DiskFileItemFactory factory = new DiskFileItemFactory();

				// Create a new file upload handler
				ServletFileUpload upload = new ServletFileUpload(factory);

				try
				{
					// Decodes non-ASCII field names and file names in part headers.
					upload.setHeaderEncoding("UTF-8"); 
					
					// Parse the request
					List /* FileItem */items = upload.parseRequest(request);
					
					// Process the uploaded items
					Iterator iter = items.iterator();
					while (iter.hasNext()) {
						FileItem item = (FileItem) iter.next();
						// Any part over the limit, form fields included, aborts the whole request.
						if(item.getSize() > BScapeServerApp.getMaxUploadSize()){
							throw new InvalidUploadFileSizeException();
						}
						else
						{
							if (item.isFormField()) 
							{
								String strFieldName = item.getFieldName();
								if((strFieldName != null)&&(strFieldName.trim().length() > 0)){
									String strFieldValue = item.getString("UTF-8");
									//If this is not the first time we see this parameter add it to an array
									if(mapParameters.containsKey(strFieldName)){
										Object objValue = mapParameters.get(strFieldName); 
										String[] lstValueStr = null;
										if(objValue instanceof String){
											lstValueStr = new String[2];
											lstValueStr[0] = (String)objValue;
										}
										else{
											lstValueStr = new String[((String[])objValue).length+1];
											System.arraycopy((String[])objValue,0,lstValueStr,0,lstValueStr.length-1);
										}
										lstValueStr[lstValueStr.length-1] = strFieldValue; 
										mapParameters.put(strFieldName, lstValueStr);
									}
									else{
										mapParameters.put(strFieldName, strFieldValue);
									}
								}
							} 
							else 
							{				
								Attachment attachement = processUploadedFile(item);
								if(attachement != null){
									mapAttachements.put(attachement.getServerFullPathName(), attachement);
								}
							}
						}
					}
				} 
				catch (Exception e) {
					if (logger.isLoggable(Level.SEVERE)) {
				        logger.logp(Level.SEVERE, CLASSNAME,"processFileUploadRequest(HttpServletRequest request = " + request + ", Map mapParameters = " + mapParameters + ")", 
			    				"Exception Happened: " + e.toString());
				    }
					Iterator iterTmp = mapAttachements.keySet().iterator();
					while (iterTmp.hasNext()) {
						new File((String) iterTmp.next()).delete();
					}
					throw e;
				}
				//Add attachements Map to the parent Map 
				if(!mapAttachements.isEmpty()){
					// Added only when at least one file arrived, and it overrides any form field
					// with this name.
					mapParameters.put("MapFileAttachements", mapAttachements);
				}
			}
			
			if (logger.isLoggable(Level.FINER)) {
		        logger.logp(Level.FINER, CLASSNAME, 
		            "processFileUploadRequest(HttpServletRequest request = " + request + ", Map mapParameters = " + mapParameters + ")", 
		            "Method Ended");
		    }
		}
		
		/*
		 * Method which process the multi part request in order to create the 
		 * Attachement objects corresponding to each entry found in the request
		 */
		public static Map processFileUploadRequest(HttpServletRequest request) throws Exception{
			
			if (logger.isLoggable(Level.FINER)) {
		        logger.logp(Level.FINER, CLASSNAME, 
		            "processFileUploadRequest(HttpServletRequest request = " + request + ")", 
		            "Method Started");
		    }
			
			// Empty for a non-multipart request.
			Map retMap = new HashMap();
			processFileUploadRequest(request, retMap);
			
			if (logger.isLoggable(Level.FINER)) {
		        logger.logp(Level.FINER, CLASSNAME, 
		            "processFileUploadRequest(HttpServletRequest request = " + request + ")", 
		            "Method Ended - return value = " + retMap);
		    }
			
			return retMap;
		}
		
		/**
		 * Returns null for a file input with no name, which is how an empty file field arrives.
		 * The temp file is not deleted here; whoever takes the attachment owns it.
		 */
		private static Attachment processUploadedFile(FileItem item) throws Exception{
			
			if (logger.isLoggable(Level.FINER)) {
		        logger.logp(Level.FINER, CLASSNAME, 
		            "Attachment(FileItem item = " + item + ")", 
		            "Method Started");
		    }
			
			Attachment attachement = null;
			//Get the name of the uploaded file
			String fileName = item.getName();
			// Read before the name check, using the part's charset or the library default, but
			// kept only for ".icd" files. The suffix test is case-sensitive.
			String strUploadedFileContent = item.getString();
			if((fileName != null)&&(fileName.trim().length() > 0)){
				//Create a temporary file
				File uploadFile = File.createTempFile("upload", ".tmp");
				//Get the full file name
				String strFullFilePathInServer = uploadFile.getAbsolutePath();
				//Write the uploaded content into the previous file
				item.write(uploadFile);
				//Create the attachment object
				attachement = new Attachment();
				//Set the name of the file 
				attachement.setFileName(FilenameUtils.getName(item.getName()));
				//Set the size of the file
				attachement.setSize(new Integer((int)item.getSize()));
				//Set the path as seen in the desktop
				attachement.setLocalFullPathName(item.getName());
				//Set the path as seen by the server
				attachement.setServerFullPathName(strFullFilePathInServer);
				//Set the uploading time				
				attachement.setUploadTime(new Timestamp(System.currentTimeMillis()));
				//Check if it is an icd file to set the file content
				if(fileName.endsWith(".icd")){
					attachement.setUploadedFileContent(strUploadedFileContent);
				}
			}
			
			if (logger.isLoggable(Level.FINER)) {
		        logger.logp(Level.FINER, CLASSNAME, 
		            "Attachment(FileItem item = " + item + ")", 
		            "Method Ended - return value = " + attachement);
		    }
			
			return attachement;
		}
	}
