/*
 * Builds a ZIP package of the documents a request names, either streamed back to the client or
 * stored for a later download. execute reads flags from the query string, validates the request to
 * get the root document ids, and can widen that set with their dependencies. It then writes one
 * entry per document through the generic document handler for its type, plus any generated XSD and
 * WSDL, attachments, a version file and an optional BPMN-to-shared-attachment map.
 * postTransformation reopens that ZIP, runs per-type post-transform actions, and rebuilds a second
 * ZIP only when some action returned new content. Post-transform actions receive this object
 * through setExportAction and read xmlFileNameMap, exportZipFile and the context map through the
 * getters.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.auto.IDomainDocumentExportAction;
import com.ibm.bscape.object.transform.export.extension.DocumentPostTransformActoinFactory;
import com.ibm.bscape.object.transform.export.extension.IDocumentPostTransformAction;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.wsdl.WSDLMarshaller;
import com.ibm.bscape.object.transform.xsd.Marshaller;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.handler.action.util.ExportUtil;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * Exports the selected documents (and optionally their dependencies) to a ZIP package.
 * The package is either written directly to the response or saved in the database
 * for later download.
 */
public class ExportDomainDocumentsAction extends AbstractExportAction 
	implements IDomainDocumentExportAction{
	/**
	 * Used as the source class name in every entering, exiting and logp call below.
	 */
	private static final String CLASSNAME = ExportDomainDocumentsAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	//Map of bpmn document path to PIZIP path
	private Properties bpmnToPIZIPMap = new Properties();
	
	/**
	 * Open only while postTransformation runs, and null outside it, so post-transform actions may
	 * read it only from within their execute call.
	 */
	private ZipFile exportZipFile = null;
	
	/**
	 * Maps a document id to the entry name its content was written under. postTransformation uses
	 * it to find each entry, and the finally block of execute also treats each name as a path
	 * relative to the working directory and deletes any such file.
	 */
	Map<String, String>xmlFileNameMap=new HashMap<String, String>();
	
	/**
	 * Holds the map given to the last execute call so that getContextMap can return it; null until
	 * execute runs.
	 */
	private Map contextMap = null;
	//map that stores the PI ID vs the zip files that were exported from each PI
	//this map is used by to allow shared attachment between process documents
	private Map<String, File>PIZipFilesMap = new HashMap<String, File>();
	

	//Map used during export of document for referenced documents in order to be able to do finer grain rename of 
	//any documents with name conflicts resulting from import. Map stores all the counter values for a particular
	//key (fileExt)
	private Map<String, Map<String, Integer>> nameCounterMap = new HashMap<String, Map<String, Integer>>();
	
	// Map that stores mapping of uuids to new name
	private Map<String, String>uuidNewNameMap = new HashMap<String, String>();
	
	
	/**
	 * Leaves the handler unset; the other constructor passes its handler to AbstractExportAction.
	 */
	public ExportDomainDocumentsAction(){};
	
	public ExportDomainDocumentsAction(RestHandler handler) {
		super(handler);
	}
	
	
	
	/**
	 * Filled in execute for read-only vocabulary and service documents and written to the package
	 * by createBPMNToPIZIPRelationFile.
	 */
	public Properties getBpmnToPIZIPMap() {
		return bpmnToPIZIPMap;
	}


	
	/**
	 * execute and postTransformation look up each id that passes needToExport here and use the
	 * result without a null check, so every such id needs an entry.
	 */
	public Map<String, DocumentVersion> getDocVersionMap() {
		return docVersionMap;
	}

	public Map<String, String> getXmlFileNameMap() {
		return xmlFileNameMap;
	}

	
	public ZipFile getExportZipFile() {
		return exportZipFile;
	}
	
	/**
	 * Set from the "userdn" context entry at the start of execute; until then it is whatever the
	 * inherited field holds.
	 */
	public String getUserDN() {
		return strUserDN;
	}
	
	public JSONObject execute(Map contextMap) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute", "get document content: " 
					+ getDocId() + " space: " + getSpaceId());	
		}
		
		// Kept before any work so that post-transform actions called later in this run can reach
		// the same map.
		this.contextMap = contextMap;
		JSONObject retVal = new JSONObject();
		TransactionHandle tranHandle = null;
		strUserDN = (String) contextMap.get("userdn");
		String userAgent = (String) contextMap.get("User-Agent");

		// Each flag is only switched away from its inherited value; any other value, or a missing
		// parameter, leaves the default in place.
		if("true".equalsIgnoreCase((String)getQueryStringMap().get("ignoreBrokenLinks")))
		{
			this.ignoreBrokenLinks = true;
		}
		
		if("false".equalsIgnoreCase((String)getQueryStringMap().get("includeDependency")))
		{
			this.includeDependency = false;
		}
		
		
		if("false".equalsIgnoreCase((String)getQueryStringMap().get("directDownload")))
		{
			this.directDownload = false;
		}
		if (logger.isLoggable(Level.FINEST)) {			
			logger.logp(Level.FINEST,CLASSNAME,"execute","ignoreBrokenLinks=" + this.ignoreBrokenLinks + "  includeDependency=" + this.includeDependency);	
		}
		
		strDocSetUUID = (String)getQueryStringMap().get("docSetUUID");
		String docSetVersionText = (String)getQueryStringMap().get("docSetVersion");
		// A value that is not a number only prints its stack trace; docSetVersion keeps its
		// earlier value and the export goes on.
		if(docSetVersionText != null)
		{
			try
			{
				docSetVersion = new Long(docSetVersionText);
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		String bpmnVersion = (String)getQueryStringMap().get("bpmnVersion");
		// The domain version is set on the shared application context; any value other than
		// "bpmnFinal", including none, selects "bpmnBeta".
		if("bpmnFinal".equals(bpmnVersion))
		{
			ApplicationContextFactory.getInstance().getAppContext().setDomainVersion("bpmnFinal");
		}
		else
		{
			ApplicationContextFactory.getInstance().getAppContext().setDomainVersion("bpmnBeta");
		}

		// Stays true unless the whole try block finishes, so the fromDojo marker is added after
		// the finally block only for failed runs.
		boolean isError  = true;
		File zipFile = null;
		File tZipFile = null;
		ZipOutputStream os = null;
		try 
		{ 
			//validate request and get the initial root document id for export; 
			allDocIds = validateRequest(contextMap);
						
			if (includeDependency ){
				//compute complete set of documents to export by analyzing all the links in documents.
				getDocumentDependencies(allDocIds);
			}
			
			//Compute the export zip file 	
	    	zipFile = File.createTempFile("docExport", ".tmp");
			os = new ZipOutputStream(new FileOutputStream(zipFile));
			// The same method is set again before each entry is opened.
			os.setMethod(ZipOutputStream.DEFLATED);
			// This list and attFileNameUsed are shared by every document in the loop, so
			// exportAttachment sees what earlier documents already wrote.
			Vector<String> exportedAttMap = new Vector<String>();
			
			//Map to uniquify file names
			Vector<String> usedDocPaths = new Vector<String>();
			
			Vector<String> attFileNameUsed = new Vector<String>();
			
			// Document handlers and post-transform actions read these entries during the export;
			// the finally block removes the request, the response and the map entries other than
			// docVersionMap.
			contextMap.put("PI_ZIP_FILE_MAP", PIZipFilesMap);
			contextMap.put("HTTP_REQUEST", request);
			contextMap.put("HTTP_RESPONSE", response);
			contextMap.put("nameCounterMap", nameCounterMap);
			contextMap.put("uuidNewNameMap", uuidNewNameMap);
			contextMap.put("docVersionMap", docVersionMap);
			
			for(int docCnt = 0; docCnt < allDocIds.size(); docCnt++)
			{
				String id = (String)allDocIds.get(docCnt);
				if (!needToExport(id)){
					continue;					
				}
				
				// Metadata only; the non-read-only branch replaces it with the full document from
				// DocumentUtil.getDocument.
				Document docInfo = new DocumentActivityAccessBean().getDocumentInfo(id, true);
				DocumentVersion desdd = (DocumentVersion)docVersionMap.get(id);

				// Selects which version's attachments are read in the read-only branch.
				long version = desdd.getVersion();
				String fileName = TransformerHelper.getDocumentFilePath(desdd);
				
				//make zip entry name unique if needed
				String zipEntryName = getZipEntryName(fileName, usedDocPaths, docInfo);
				// Recorded before the entry is written so that postTransformation can later find
				// the content under the possibly renamed entry.
				xmlFileNameMap.put(id,zipEntryName);					
				// Read-only vocabulary and service documents are written straight into the zip
				// entry; all other documents go through a temporary file and namespace cleanup.
				if ((DocumentUtil.isVocabularyDocument(docInfo) ||  DocumentUtil.isServiceDocument(docInfo)) && docInfo.isReadOnly()) {
					
					//for read-only vocabulary and service documents, look up the external attachments
					AttachmentAccessBean accessBean = new AttachmentAccessBean();
					// Reads the attachments of type code 4 for this exact document version.
					Collection attlist = accessBean.getAttachmentsByParentAndTypeAndVersion(id, 
								4, version);
					
					//now use the first external attachment's file name as file path
					String bpmnDocPath = null;
					for (Iterator iterator = attlist.iterator(); iterator.hasNext();)
					{
						Attachment element = (Attachment) iterator.next();
						// Only the first attachment with a non-empty reference id counts. For
						// example, reference id "abc" and file "types.xsd" map fileName to
						// "sharedAttachments/abc/types.xsd"; the key is the unrenamed fileName,
						// not zipEntryName.
						if (element.getRefObjectId() != null &&  element.getRefObjectId().length() > 0)
						{
							bpmnDocPath = "sharedAttachments/" + element.getRefObjectId() + "/" + element.getFileName();
							bpmnToPIZIPMap.put(fileName, bpmnDocPath);
							break;
						}						
					}
					// The attachment list is set on the document before the handler exports it.
					docInfo.setAttachments(attlist);					
					os.putNextEntry(new ZipEntry(zipEntryName));
					os.setMethod(ZipOutputStream.DEFLATED);
					DocumentProviderFactory.getInstance().getGenericDocHandler("generic", 
							desdd.getDocType()).export(os, contextMap, docInfo,
							fileName, getSpaceId(), strUserDN, getLocale(),
							isSiteAdmin(), this.ignoreBrokenLinks);
					os.closeEntry();					
				
				} else {
					DomainDocumentWrapper docWrapper = null;

					//document path in package(zip)
					os.putNextEntry(new ZipEntry(zipEntryName));
					os.setMethod(ZipOutputStream.DEFLATED);
					
					docInfo = (Document)DocumentUtil.getDocument(desdd, getLocale(), ignoreMarkAsDeleteFlag());
					
					DocumentContentAccessBean accessBean = new DocumentContentAccessBean();
					byte[] docContent = (byte[])null;					
					if (docContent != null){
						//write to zip
						os.write(docContent);
						os.closeEntry();						
					}
					else{				
						
						// The handler writes to a temporary file first, and writeToZipFile then
						// copies it into the open entry through ExportUtil.cleanupNameSpace. The
						// finally block closes and deletes the file even when the export fails.
						File tempFile = File.createTempFile("blDoc", ".tmp");
						FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
						
						try
						{
							docWrapper = DocumentProviderFactory.getInstance().getGenericDocHandler("generic", 
									desdd.getDocType()).export(fileOutputStream, contextMap, docInfo,
									fileName, getSpaceId(), strUserDN, getLocale(),
									isSiteAdmin(), this.ignoreBrokenLinks);
							writeToZipFile(tempFile, os);
							os.closeEntry();
						}
						finally
						{
							fileOutputStream.close();
							tempFile.delete();
						}
					}					
					
					// A wrapper exists only when the handler in the temporary-file path returns
					// one; its schema and WSDL each become extra entries under the file names the
					// wrapper gives.
					if (docWrapper != null){
						if (docWrapper.getXsdSchema() != null){
							File xsdTempFile = File.createTempFile("blXSD", ".tmp");
							FileOutputStream fileOutputStream = new FileOutputStream(xsdTempFile) ;
							FileInputStream fis = null;
							try
							{
							    (new Marshaller(docWrapper.getXsdSchema())).marshal(fileOutputStream);
								// Closed before the file is read back so that all marshalled bytes
								// are on disk; the finally block closes it again.
								fileOutputStream.close();
								
								//write content
								fis = new FileInputStream(xsdTempFile);									
								os.putNextEntry(new ZipEntry(docWrapper.getXsdFileName()));
								os.setMethod(ZipOutputStream.DEFLATED);

								BScapeHelper.writeToZipFile(fis,os);
								os.closeEntry();

							}catch (Exception e) {
								if (logger.isLoggable(Level.SEVERE)) 
								{
									logger.logp(Level.SEVERE,CLASSNAME,"execute",e.getMessage(), e);
								}
								// Rethrown after logging, so the generic catch in execute turns it
								// into a 500 response.
								throw e;
							}finally{
								fileOutputStream.close();
								if (fis != null){
									fis.close();
								}
								xsdTempFile.delete();
							} 
							
						}
						
						if (docWrapper.getWsdl() != null){
							File wsdlTempFile = File.createTempFile("blWSDL", ".tmp");
							FileOutputStream fileOutputStream = new FileOutputStream(wsdlTempFile) ;
							FileInputStream fis = null;
							try
							{
								(new WSDLMarshaller(docWrapper.getWsdl())).marshal(fileOutputStream);
								// Closed before reading back for the same reason as the XSD file
								// above.
								fileOutputStream.close();
								
								//write content
								fis = new FileInputStream(wsdlTempFile);									
								os.putNextEntry(new ZipEntry(docWrapper.getWsdlFileName()));
								os.setMethod(ZipOutputStream.DEFLATED);

								BScapeHelper.writeToZipFile(fis,os);
								os.closeEntry();

							}catch (Exception e) {
								if (logger.isLoggable(Level.SEVERE)) 
								{
									logger.logp(Level.SEVERE,CLASSNAME,"execute",e.getMessage(), e);
								}
								throw e;
							}finally{
								fileOutputStream.close();
								if (fis != null){
									fis.close();
								}
								
								wsdlTempFile.delete();
							} 
							
						}						
					}
					//attachment
					Collection<INode> docNodes = (Collection<INode>) docInfo.getNodes();
					// Attachments are exported for each node; the exportAttachment call after this
					// branch handles the document itself.
					for (INode tempNode : docNodes)
					{
						exportAttachment(os, tempNode, id, attFileNameUsed, exportedAttMap);
					}
				}				
				//end process document
				
				//check attachment
				exportAttachment(os, docInfo, id, attFileNameUsed, exportedAttMap);
			}
	     
			//write document version
			writeVersionFile(os);
			
			//write the bpmn path to PI path map to file
			createBPMNToPIZIPRelationFile(os);				
			
			// The stream must be closed before postTransformation opens the file as a ZipFile.
			// Setting it to null keeps the finally block from closing it again.
			os.close();
			os = null;
			
			//do post transformation for specific document types
			tZipFile = postTransformation(zipFile);
			File zipToSend = zipFile;
			if (tZipFile != null){
				zipToSend = tZipFile;
			}
	
			if (directDownload){
				//write the zip file to the response
				writeResponse(zipToSend, userAgent);
				// Tells the caller that the response body has already been written, so the
				// returned JSON is not the payload.
				contextMap.put("directlyDump", "true");
			}
			else{
				//Save the content so it can be retrieved later
				tranHandle = TransactionManager.begin();	
				
				retVal = saveZipForLaterDownload(zipToSend);
	
				TransactionManager.commit(tranHandle);
				tranHandle = null;	
				String fromDojo = (String)getQueryStringMap().get("fromDojo");
				if(fromDojo !=null && fromDojo.equals("true"))
				{
					retVal.put("fromDojo", "true");
				}
				
			}
			
			// Only the first ZIP is deleted here; a transformed ZIP is deleted in the finally
			// block.
			zipFile.delete();
			zipFile = null;
			
			isError = false;
		}
		catch (TransformException e)
		{			
			// Each known exception type is mapped to its own HTTP status in the returned JSON, and
			// execute returns normally instead of throwing.
			ResponseStatusHelper.setErrorCode(retVal, e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		catch(InvalidRequestException e)
		{				
			ResponseStatusHelper.setErrorCode(retVal, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		}
		catch(DocumentNotExistException e)
		{				
			ResponseStatusHelper.setErrorCode(retVal, e.getMessage(), HttpServletResponse.SC_NOT_FOUND);
		}
		catch (DocumentAccessException e) {
			ResponseStatusHelper.setErrorCode(retVal, e.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
		} 
		catch(SQLException e)
		{
			if (logger.isLoggable(Level.SEVERE)) 
			{
				logger.logp(Level.SEVERE,CLASSNAME,"execute",e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCode(retVal, e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		catch(Exception e)
		{
			if (logger.isLoggable(Level.SEVERE)) 
			{
				logger.logp(Level.SEVERE,CLASSNAME,"execute",e.getMessage(), e);
			}
			ResponseStatusHelper.setErrorCode(retVal, e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		finally
		{
			// Runs on success and failure alike: it rolls back an open transaction, closes a
			// still-open stream and deletes temporary files.
			if(tranHandle !=null)
			{				
				TransactionManager.rollback(tranHandle);
			}
			if (os != null){
				try {
					os.close();
				} catch (IOException e) {
					//ignore
				}
			}
						
			//clean up all temp files			
			for (Map.Entry<String, File> entry : PIZipFilesMap.entrySet()) {
				// Deletes every ZIP file that was registered in the map during the export.
				entry.getValue().delete();
			}
			
			for (Map.Entry<String, String> entry : xmlFileNameMap.entrySet()) {
				File tempFile = new File(entry.getValue());
				if (tempFile.exists()){
					tempFile.delete();
				}
			}
			if (zipFile != null){
				zipFile.delete();					
			}
			if (tZipFile != null){
				tZipFile.delete();
			}
			// Removing these keys keeps request-scoped objects out of a context map the caller may
			// reuse.
			contextMap.remove("PI_ZIP_FILE_MAP");
			contextMap.remove("HTTP_REQUEST");
			contextMap.remove("HTTP_RESPONSE");
			contextMap.remove("nameCounterMap");
			contextMap.remove("uuidNewNameMap");
		}
  
		if(isError)
		{
			String fromDojo = (String)getQueryStringMap().get("fromDojo");
			if(fromDojo !=null && fromDojo.equals("true"))
			{
				retVal.put("fromDojo", "true");
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute");
		}
		return retVal;
	}
	
	
	/**
	 * The first document with a given path keeps it. Later documents with the same path get their
	 * UUID plus the type's export extension, and that name is not added to usedDocPaths. For
	 * example, two documents at "Orders/Order.bpmn" give the second one an entry named by its own
	 * UUID.
	 */
	private String getZipEntryName(String fileName, Vector<String> usedDocPaths, Document docInfo) {
		String retVal = fileName;		
		if(usedDocPaths.contains(fileName))
		{			
			retVal = docInfo.getUUID() + TransformerHelper.getDocumentExportFileExt(docInfo.getElementType());
		}
		else
		{			
			usedDocPaths.add(fileName);
		}		
		return retVal;
	}	
	
	
	/**
	 * copy export temp zip file to output zip file.
	 * Clean name space for BPMN document.
	 * @param destFile
	 * @param zos
	 * @throws IOException
	 */
	protected void writeToZipFile(File destFile, OutputStream zos)
			throws IOException {
		// Reads the temporary file as UTF-8 and lets ExportUtil.cleanupNameSpace write the result
		// to zos. Only the input stream is closed; the caller still owns the zip entry.
		FileInputStream fis = new FileInputStream(destFile);
		try {
			BufferedReader bfr = new BufferedReader(new InputStreamReader(fis,"UTF-8"));
			
			ExportUtil.cleanupNameSpace(bfr, zos);
		} finally {
			fis.close();
		}
	}
	
	
	
	protected boolean isValidDocType(String type) 
	{	

		// Accepts the five fixed type names, and any type for which mapping metadata exists.
		return ("processDocType".equals(type) ||
				"serviceDocType".equals(type) ||
				"collaborationProcessDocType".equals(type) ||
				"orgChartDocType".equals(type) ||
				"glossaryBusinessDocType".equals(type) ||
				MappingMetaDataFactory.getInstance().getDocumentMetaInfo(type) != null);
	}
	

	/**
	 * return the export zip file name
	 */
	protected String getResponseZipFileName()
	{
		// Gives "<prefix>_YYYY-MM-DD.<millis>.zip". MONTH is zero-based, so 1 is added, so March
		// gives 3. format receives width 4 for the year and 2 for month and day, and the
		// millisecond suffix makes names from the same day differ.
		GregorianCalendar cal = new GregorianCalendar();
		StringBuffer buf = new StringBuffer();		
		buf.append("Compass_BPMN_export_");
		format(cal.get(GregorianCalendar.YEAR), 4, buf);
		buf.append("-");
		format(cal.get(GregorianCalendar.MONTH)+1, 2, buf);
		buf.append("-");
		format(cal.get(GregorianCalendar.DATE), 2, buf);
		buf.append(".");
		long now = System.currentTimeMillis();
		buf.append(now);
		buf.append(".zip");
		return buf.toString();
	}	
	

	private void createBPMNToPIZIPRelationFile(ZipOutputStream zos) throws IOException
	{
		// The map entry is written only when at least one read-only document had a
		// shared-attachment path.
		if (bpmnToPIZIPMap.size() > 0){
			zos.putNextEntry(new ZipEntry("BPMN_PIZIP_Map.xml"));
			bpmnToPIZIPMap.storeToXML(zos, null);
			zos.closeEntry();		
		}
	}	
	
	
	/**
	 * This runs in two passes. The first pass runs each type's post-transform action on its entry;
	 * the second copies every entry into a new ZIP, replacing those that have transformed content.
	 * Returns null when nothing changed, and otherwise the new temporary file.
	 */
	private File postTransformation(File zipFile) throws IOException, ZipException, TransformException, SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "postTransformation");
		}
		Map<String, InputStream> transformedDocStreamMap = new HashMap<String, InputStream>();
		Map<String, IDocumentPostTransformAction> usedTransformActionsMap = new HashMap<String, IDocumentPostTransformAction>();
		IDocumentPostTransformAction postTransformAction = null;
		InputStream result = null;
		InputStream xmlFileStream = null;
		ZipEntry insmZipEntry = null;
		String fileName = null;
		  
		File retZipFile = null;
		
		try{
			this.exportZipFile = new ZipFile(zipFile);
			for(int docCnt = 0; docCnt <allDocIds.size(); docCnt++)
			{
				String id = (String)allDocIds.get(docCnt);
				if (!needToExport(id)){
					continue;					
				}				
				DocumentVersion desdd = (DocumentVersion)docVersionMap.get(id);
				
				// Document types without a registered action are left unchanged.
				postTransformAction = DocumentPostTransformActoinFactory.getInstance().getDocPostTransformAction(desdd.getDocType());
				//check to see whether to perform post transformation action on this document type.
				if (postTransformAction != null){
	 				postTransformAction.setDocId(id);
	 				// Gives the action access to getXmlFileNameMap, getExportZipFile and
	 				// getContextMap while it runs.
	 				postTransformAction.setExportAction(this);
					
					//get fileName of the document inside zip file first
					fileName = this.getXmlFileNameMap().get(id);

					//get stream for the file
					insmZipEntry = this.exportZipFile.getEntry(fileName);
					xmlFileStream = this.exportZipFile.getInputStream(insmZipEntry);
					
					try {
						result = postTransformAction.execute(xmlFileStream);
						// Returning the same stream means no change; the action is skipped before
						// it is recorded, so it is not part of the later cleanup.
						if (xmlFileStream.equals(result)){
							//the returned inputStream is same as in the orignal one,
							//ignore it
							if (logger.isLoggable(Level.FINEST)) {
								logger.logp(Level.FINEST,CLASSNAME,"postTransformation","The returned InputStream is same as in the original one, ignore it.");
							}
							continue;
						}
						//put the result to somewhere for later write
						if (result != null){
							transformedDocStreamMap.put(fileName, result);
						}
						usedTransformActionsMap.put(fileName, postTransformAction);
					} finally {
						xmlFileStream.close();
					}						
				}  //postTransformAction != null
			}
			
			if (transformedDocStreamMap.size() == 0){
				//nothing to update
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(CLASSNAME, "postTransformation", "no updates");
				}
				return null;
			}
			
			//construct the final zip files
			retZipFile = File.createTempFile("docExport", ".tmp");
			ZipOutputStream os = new ZipOutputStream(new FileOutputStream(retZipFile));
			os.setMethod(ZipOutputStream.DEFLATED);
			
			// If copying fails, the partly written file is deleted so the caller never receives
			// it.
			boolean copied = false;
			try {
			Enumeration<? extends ZipEntry> zipEntries = exportZipFile.entries();	
		    while (zipEntries.hasMoreElements()) {
		        ZipEntry zipEntry = zipEntries.nextElement();
		        String entryName = zipEntry.getName();
		        InputStream zipEntryInputStream = null;
		        // Entries keep their original order; only names with transformed content read from
		        // the action's stream instead of the original entry.
		        if(transformedDocStreamMap.containsKey(entryName)){
		        	zipEntryInputStream = transformedDocStreamMap.get(entryName);
		        } else {
		        	zipEntryInputStream = exportZipFile.getInputStream(zipEntry);
		        }
		        os.putNextEntry(new ZipEntry(entryName));
		        os.setMethod(ZipOutputStream.DEFLATED);
		        BScapeHelper.writeToZipFile(zipEntryInputStream,os);
		        os.closeEntry();			        
		    }
		    
		    copied = true;
		    } finally {
		    	os.close();
		    	if (!copied) {
		    		retZipFile.delete();
		    	}
		    }
		} finally {
			//do the cleanup
			
			for (Map.Entry<String, InputStream> entry : transformedDocStreamMap.entrySet()) {
				entry.getValue().close();
			}
			transformedDocStreamMap.clear();		
		
			for(Map.Entry<String, IDocumentPostTransformAction> entry : usedTransformActionsMap.entrySet()){
				entry.getValue().cleanup();
				entry.getValue().deleteZipTempFile();
			}
			usedTransformActionsMap.clear();
			
			this.exportZipFile.close();
			this.exportZipFile = null;			
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "postTransformation");
		}		
		return retZipFile;

	}
	
	/**
	 * Passed to DocumentUtil.getDocument in execute; subclasses can return a different value.
	 */
	protected boolean ignoreMarkAsDeleteFlag(){
		return true;
	}

	/**
	 * Returns the map from the latest execute call, or null before the first one.
	 */
	public Map getContextMap() {
		return contextMap;
	}
}
