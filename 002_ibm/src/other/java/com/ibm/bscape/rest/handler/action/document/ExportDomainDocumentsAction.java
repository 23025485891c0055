/*
 * Builds a ZIP archive of the requested documents and streams it as the HTTP response. execute
 * validates the request, optionally adds dependent documents, and writes each document's
 * transformed XML into a temporary ZIP under a unique entry name, followed by its attachments, a
 * version file and an optional properties file linking BPMN files to shared attachment paths.
 * postTransformation then reopens that ZIP, lets a per-type post-transform action rewrite entries,
 * and copies everything into a second temporary ZIP only when some entry changed. Post-transform
 * actions receive this object and read shared state through its getters, and exportZipFile is open
 * only while postTransformation runs. Temporary files are deleted in finally blocks whether or not
 * the export succeeds.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.auto.IDomainDocumentExportAction;
import com.ibm.bscape.object.transform.export.extension.DocumentPostTransformActoinFactory;
import com.ibm.bscape.object.transform.export.extension.IDocumentPostTransformAction;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.StringUtil;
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
import java.util.Calendar;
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

/**
 * The maps below are filled during execute and are not cleared by it, so one instance carries the
 * state of a single export.
 */
public class ExportDomainDocumentsAction extends AbstractExportAction implements
        IDomainDocumentExportAction {

  private static final String CLASSNAME = ExportDomainDocumentsAction.class
                                                .getName();

  protected static Logger logger = Logger.getLogger(CLASSNAME, null);

  private String strDocSetUUID = null;

  private long docSetVersion = 0;

  /**
   * Keyed by a document's computed XML path, before any renaming for uniqueness. The value is
   * "sharedAttachments/" plus the reference id and file name of the first type-4 attachment with a
   * non-empty reference id. It is written to the archive only when non-empty.
   */
  private Properties bpmnToPIZIPMap = new Properties();
  
  /**
   * Non-null only inside postTransformation, so post-transform actions can read other entries of
   * the first archive.
   */
  private ZipFile exportZipFile = null;
  
  /**
   * Maps each exported document id to the ZIP entry name actually used; postTransformation finds
   * entries by it, and execute's finally deletes any local file with such a name.
   */
  Map<String, String> xmlFileNameMap = new HashMap<String, String>();
  
  /**
   * The request map from the latest execute call, which also carries PI_ZIP_FILE_MAP and the
   * servlet request and response; null before execute.
   */
  private Map contextMap = null;
  
  /**
   * Handed to the document handlers through the request map; every File value collected here is
   * deleted at the end of execute.
   */
  private Map<String, File> PIZipFilesMap = new HashMap<String, File>();
  
  public ExportDomainDocumentsAction() {

  }

  public ExportDomainDocumentsAction(RestHandler restHandler) {
    super(restHandler);
  }

  /**
   * These getters serve the post-transform actions, which get this object through setExportAction.
   */
  public Properties getBpmnToPIZIPMap() {
    return bpmnToPIZIPMap;
  }
  
  public Map<String, DocumentVersion> getDocVersionMap()
  {
    return docVersionMap;
  }
  
  public Map<String, String> getXmlFileNameMap()
  {
    return xmlFileNameMap;
  }
  
  public ZipFile getExportZipFile()
  {
    return exportZipFile;
  }
  
  public String getUserDN(){
    return strUserDN;    
  }
  
  public String getDocSetUUID() {
    return strDocSetUUID;
  }

  public long getDocSetVersion() {
    return docSetVersion;
  }

  /**
   * Returns an empty JSON object on success, because the archive has already been written to the
   * response and "directlyDump" is set in the map. On failure it returns an error code: 400 for
   * transform or invalid-request errors, 404 for a missing document, 401 for denied access and 500
   * for anything else.
   */
  public JSONObject execute(Map map) {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, "execute", "get document content: "
              + getDocId() + " space: " + getSpaceId());
    }
    
    contextMap = map;

    JSONObject jsonObj = new JSONObject();

    TransactionHandle handle = null;

    strUserDN = (String) map.get("userdn");
    String userAgent = (String) map.get("User-Agent");

    /*
     * Allow user export broken documents that have unresolvable internal
     * references
     */
    if ("true".equalsIgnoreCase((String) getQueryStringMap().get(
            "ignoreBrokenLinks"))) {
      ignoreBrokenLinks = true;
    }
    /*
     * Skip the dependency documents of the selected documents if requested
     */
    if ("false".equalsIgnoreCase((String) getQueryStringMap().get(
            "includeDependency"))) {
      includeDependency = false;
    }

    if (logger.isLoggable(Level.FINEST)) {
      logger.logp(Level.FINEST, CLASSNAME, "execute", "ignoreBrokenLinks="
              + ignoreBrokenLinks + "  " + "includeDependency=" + includeDependency);
    }
    /*
     * To support the export version-level document set.
     */
    String reqDocSetUUID = (String) getQueryStringMap().get("docSetUUID");
    String strDocSetVersion = (String) getQueryStringMap().get("docSetVersion");
    long reqDocSetVersion = 0;
    // An unparsable docSetVersion only prints a stack trace; the version stays 0 and is still used
    // for the baseline lookup.
    if (strDocSetVersion != null) {
      try {
        reqDocSetVersion = new Long(strDocSetVersion);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Starts true and is cleared only after the response has been written, so every exception path
    // gets the fromDojo marker below.
    boolean hasError = true;
    File zipFile = null;
    ZipOutputStream out = null;
    try {

      allDocIds = validateRequest(map);

      /* get all docs that has parent-child or dependency relationship */
      if (includeDependency)
        getDocumentDependencies(allDocIds);

      // The archive is built in a temp file rather than in the response so that postTransformation
      // can reopen it as a ZipFile and rewrite entries.
      zipFile = File.createTempFile("docExport", ".tmp");

      out = new ZipOutputStream(new FileOutputStream(zipFile));
      out.setMethod(ZipOutputStream.DEFLATED);

      Vector attachmentPathVec = new Vector();
      // Holds the XML paths already used as entry names; getZipEntryName relies on it to keep
      // names unique.
      Vector usedZipEntryPaths = new Vector();
      Vector attachmentIdVec = new Vector(); // The vector is used to record
                                             // which attachments are exported
                                             // to the zip file.

      /*
       * Pass the PIZipFilesMap to the doc handler, so the converted process
       * implementation files can be collected in it; they are deleted at the
       * end of the export.
       */
      map.put("PI_ZIP_FILE_MAP", PIZipFilesMap);
      // The document handlers receive the servlet request and response through the same map.
      map.put("HTTP_REQUEST", request);
      map.put("HTTP_RESPONSE", response);

      for (int i = 0; i < allDocIds.size(); i++) {

        String currentDocId = allDocIds.get(i);

        if (!needToExport(currentDocId)) {
          continue;
        }
        
        long versionNum = 0;
        DocumentVersion docVersion;

        DocumentActivityAccessBean acsBean = new DocumentActivityAccessBean();

        Document doc = acsBean.getDocumentInfo(currentDocId, true);

        // docVersion is the same object stored in docVersionMap, so a baseline version set below
        // also changes the entry that postTransformation reads later. A baseline result of 0 keeps
        // the recorded version.
        DocumentVersion currentDocVersion = this.docVersionMap.get(currentDocId);
        versionNum = currentDocVersion.getVersion();
        docVersion = currentDocVersion;

        if (reqDocSetUUID != null) {
          long version = DocumentUtil.getDocVersionFromBaseline(reqDocSetUUID, reqDocSetVersion, currentDocId);
          if (version != 0) {
            versionNum = version;
            docVersion.setVersion(version);
          }
        }
        
       // The path comes from the document version; the entry name may differ from it when an
       // earlier document already used that path.
       String singleXMLFilePath = TransformerHelper.getDocumentFilePath(docVersion);
       String zipEntryName = this.getZipEntryName(singleXMLFilePath, usedZipEntryPaths, doc);
       this.xmlFileNameMap.put(currentDocId, zipEntryName); 

       // Read-only vocabulary and service documents are written straight into the ZIP stream with
       // their type-4 attachments. Only the first attachment with a reference id is recorded,
       // because the loop breaks after it. For example, reference id "r1" and file "p.zip" give
       // "sharedAttachments/r1/p.zip".
       if ((DocumentUtil.isVocabularyDocument(doc) || DocumentUtil
                .isServiceDocument(doc)) && doc.isReadOnly()) {
          Collection attachments = new AttachmentAccessBean()
                  .getAttachmentsByParentAndTypeAndVersion(currentDocId,
                          4, versionNum);
          Iterator it = attachments.iterator();
          while (it.hasNext()) {
            Attachment att = (Attachment) it.next();
            if (att.getRefObjectId() != null
                    && att.getRefObjectId().length() > 0) {
              String zipFilePath = "sharedAttachments/"
                + att.getRefObjectId() + "/" + att.getFileName();
              
              this.bpmnToPIZIPMap.put(singleXMLFilePath, zipFilePath);
              break;
            }
          }
          doc.setAttachments(attachments);
          out.putNextEntry(new ZipEntry(zipEntryName));
          out.setMethod(ZipOutputStream.DEFLATED);
          
          DocumentProviderFactory.getInstance()
          .getGenericDocHandler("generic", docVersion.getDocType())
          .export(out, map, doc, singleXMLFilePath, getSpaceId(),
                  strUserDN, getLocale(), isSiteAdmin(), ignoreBrokenLinks);          
          
          out.closeEntry();
        } else {

          // Other documents are reloaded with the mark-as-deleted flag from ignoreMarkAsDeleteFlag
          // and exported to a temp file first, so writeToZipFile can clean up the XML line by line
          // while copying it.
          doc = DocumentUtil.getDocument(docVersion, getLocale(), ignoreMarkAsDeleteFlag());
          
          out.putNextEntry(new ZipEntry(zipEntryName));
          out.setMethod(ZipOutputStream.DEFLATED);
          
          /*
           * Write out document xml file into root of zip file. The transformed
           * XML is first stored in a temp file and then copied into the zip.
           */
          File tempFile = File.createTempFile("blDoc", ".tmp");
          FileOutputStream fos = new FileOutputStream(tempFile);
          try {          
            DocumentProviderFactory.getInstance()
            .getGenericDocHandler("generic", docVersion.getDocType())
            .export(fos, map, doc, singleXMLFilePath, getSpaceId(),
                  strUserDN, getLocale(), isSiteAdmin(), ignoreBrokenLinks);
  
            writeToZipFile(tempFile,out);
            out.closeEntry();
          }finally{
            fos.close();
            tempFile.delete();
          }  
        }  
        
        // attachmentIdVec and attachmentPathVec persist across documents, so exportAttachment can
        // see what earlier documents already added.
        exportAttachment(out, doc, currentDocId, attachmentIdVec,
                attachmentPathVec);

      }

      // The version and relation entries follow all documents. The stream is then closed, which
      // writes the ZIP directory that ZipFile needs to reopen the archive, and set to null so the
      // finally block does not close it twice.
      writeVersionFile(out);
      
      createBPMNToPIZIPRelationFile(out);
      
      out.close();
      out = null; 
     
      // A null result means no entry changed, so the original archive is sent as it is.
      File postTransTempFile = postTransformation(zipFile);
      if(null != postTransTempFile){
        try{
          writeResponse(postTransTempFile, userAgent);
        }finally{
          postTransTempFile.delete();
        }
      }else{
        writeResponse(zipFile, userAgent);
      }
      
      zipFile.delete();
      zipFile = null;
     
      /** set directlyDump to tell handle that zipFile is dumped into http response */
      map.put("directlyDump", "true");
      // Reached only after the response has been written.
      hasError = false;
      
    } catch (TransformException te) {
      ResponseStatusHelper.setErrorCode(jsonObj, te.getMessage(), 400);      
    } catch (InvalidRequestException ire) {
      ResponseStatusHelper.setErrorCode(jsonObj, ire.getMessage(), 400);      
    } catch (DocumentNotExistException dne) {
      ResponseStatusHelper.setErrorCode(jsonObj, dne.getMessage(), 404);      
    } catch (DocumentAccessException dae) {
      ResponseStatusHelper.setErrorCode(jsonObj, dae.getMessage(), 
                401);      
    } catch (SQLException e) {

      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
      }
      
      ResponseStatusHelper.setErrorCode(jsonObj, e.getMessage(),
                500);
      
    } catch (Exception e) {

      if (logger.isLoggable(Level.SEVERE)) {
        logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
      }
      
      ResponseStatusHelper.setErrorCode(jsonObj, e.getMessage(),
                500);
    } finally {

      if (handle != null) {
        TransactionManager.rollback(handle);
      }
      
      if(out != null)
      {
        try{out.close();}catch(IOException e){}
      }
      
      // Removes every process-implementation file the handlers collected, on success and on
      // failure alike.
      Iterator iter = this.PIZipFilesMap.entrySet().iterator();
      while(iter.hasNext())
      {
        Map.Entry entry = (Map.Entry)iter.next();
        File fileName = (File)entry.getValue();
        fileName.delete();
      }
      
      // Also deletes any local file whose name equals one of the ZIP entry names.
      iter = this.xmlFileNameMap.entrySet().iterator();
      while(iter.hasNext())
      {
        Map.Entry entry = (Map.Entry)iter.next();
        File file = new File((String)entry.getValue());
        if(file.exists())
        {
          file.delete();
        }
      }
      if (zipFile != null) {
        zipFile.delete();
      }
    }

    // Requests from Dojo get a "fromDojo" flag in the error JSON.
    if (hasError) {
      /*
       * Mark the error response for requests coming from Dojo.
       */
      String fromDojo = (String) getQueryStringMap().get("fromDojo");

      if (fromDojo != null && fromDojo.equals("true"))
        jsonObj.put("fromDojo", "true");

    }
    
    if(logger.isLoggable(Level.FINER)){
      logger.exiting(CLASSNAME, "execute");
    }

    return jsonObj;
  }
  
  /**
   * The first use of a path keeps it and records it. A repeat is named by the document UUID plus
   * the export extension for its element type, and that name is not recorded. For example, two
   * documents that both map to one path get that path and then "<uuid><ext>".
   */
  private String getZipEntryName(String pathFileName, Vector<String>usedZipEntryPaths, Document doc)
  {
    String fileName = pathFileName;
    if(usedZipEntryPaths.contains(pathFileName))
    {
      /* Need to check the duplicate documents.
       * We must make sure the document entry name is unique, so the document
       * uuid plus the export file extension is used as the entry name for this case.
       */
      StringBuffer buf = new StringBuffer();
      buf.append(doc.getUUID());      
      buf.append(TransformerHelper.getDocumentExportFileExt(doc.getElementType()));
      fileName = buf.toString();      
    }
    else
    {
      usedZipEntryPaths.add(pathFileName);
    }
    
    return fileName;
  }

  @Override
  protected void writeToZipFile(File zipFile,OutputStream out) throws IOException {
    FileInputStream  fis = new FileInputStream(zipFile);
    BufferedReader   br  = new BufferedReader(new InputStreamReader(fis,"UTF-8"));
    String line;
    
    // first line
    line = br.readLine();
    line = removeStandaloneAttribute(line);
    out.write((line+"\r\n").getBytes("UTF-8"));
    
    // second line
    line = br.readLine();
    line = removeDuplicatedNamespace(line);
    out.write((line+"\r\n").getBytes("UTF-8"));
    
    while((line = br.readLine())!= null){
      if(line.indexOf(EMPTY_XMLNS)>-1){
        line = StringUtil.replaceFirst(line, EMPTY_XMLNS, "");
      }
      out.write((line+"\r\n").getBytes("UTF-8"));
    }
    fis.close();    
  }

  /**
   * Cuts from the character before the attribute, normally its leading space, to the end of the
   * attribute. For example, <?xml version="1.0" standalone="yes"?> becomes <?xml version="1.0"?>.
   */
  private String removeStandaloneAttribute(String line) {
    StringBuffer sb = new StringBuffer();
    int index = line.indexOf("standalone=\"yes\"");
    if(index > -1){
      sb.append(line.substring(0,index-1));
      sb.append(line.substring(index+"standalone=\"yes\"".length()));
      return sb.toString();
    }
    
    return line;
  } 

  /**
   * Splits on single spaces and keeps only the first of identical xmlns: tokens, so prefix and URI
   * text must match exactly. Every kept token is followed by a space, which leaves a trailing
   * space. For example, <a xmlns:x="u" xmlns:x="u" id="1"> becomes <a xmlns:x="u" id="1"> followed
   * by a space. A token such as xmlns:x="u"> still differs from xmlns:x="u" because of its ">".
   */
  private String removeDuplicatedNamespace(String line) {
    Vector namespaces = new Vector();
    StringBuffer sb = new StringBuffer();
    String tokens[] = line.split(" ");
    for(int i=0;i<tokens.length;i++){
      String token = tokens[i];
      if(!token.startsWith("xmlns:")){
        sb.append(token);
        sb.append(" ");
      }else if(!namespaces.contains(token)){
        namespaces.add(token);
        sb.append(token);
        sb.append(" ");
      }
    }
    return sb.toString();
  }

  /**
   * Supports the built-in document types and any type that has mapping metadata.
   * @see com.ibm.bscape.rest.handler.action.document.AbstractExportAction#isValidDocType(java.lang.String)
   */
  @Override
  protected boolean isValidDocType(String docType) {
    /*
     * Besides the built-in types, the valid document type check
     * is based on MappingMetaDataFactory.
     */
    if ("processDocType".equals(docType)
            || "serviceDocType".equals(docType)
            || "collaborationProcessDocType".equals(docType)
            || "orgChartDocType".equals(docType)
            || "glossaryBusinessDocType".equals(docType))

      return true;

    if (MappingMetaDataFactory.getInstance().getDocumentMetaInfo(
            docType) != null)
      return true;

    return false;
  }

  /**
   * Calendar months are zero-based, hence the +1. The current milliseconds keep names distinct
   * within the same day.
   */
  @Override
  protected String getResponseZipFileName() {
    GregorianCalendar cal = new GregorianCalendar();

    StringBuffer sb = new StringBuffer();
    sb.append("Compass_BPMN_export_");

    format( cal.get(Calendar.YEAR), 4, sb);
    sb.append("-");
    format( cal.get(Calendar.MONTH)+1, 2, sb);
    sb.append("-");
    format( cal.get(Calendar.DAY_OF_MONTH), 2, sb);
    sb.append(".");
    sb.append(System.currentTimeMillis());
    sb.append(".zip");

    return sb.toString();
  } 
  
  /**
   * Skipped when no document recorded a shared attachment, so the archive then has no
   * BPMN_PIZIP_Map.xml entry.
   */
  private void createBPMNToPIZIPRelationFile(ZipOutputStream out) throws IOException
  {
    if(this.bpmnToPIZIPMap.size() > 0)
    {
      out.putNextEntry(new ZipEntry("BPMN_PIZIP_Map.xml"));
      this.bpmnToPIZIPMap.storeToXML(out, null);
      out.closeEntry();    
    } 
  }
  
  /**
   * This method is used to do the customized transformation to the documentes
   * extracted. 
   * 
   * @param zipFile
   * @return processed File instance, or null if nothing was transformed
   */
  private File postTransformation(File zipFile) throws IOException, ZipException, TransformException, SQLException{
    
    if(logger.isLoggable(Level.FINER)){
      logger.entering(CLASSNAME, "postTransformation");
    }
    
    //Maps for storing the stream objects and IDocumentPostTransformAction intances used
    Map oldNewEntriesMap = new HashMap();
    Map postActionsMap = new HashMap();
    
    File newZipFile = null;
    
    try{
      
      //Open the zip file to get document files to be postTransformed
      exportZipFile = new ZipFile(zipFile);
      
      // Each exported document whose type has a post-transform action gets its id and this export
      // action, then transforms its entry, which is located through xmlFileNameMap.
      for(int i=0; i<allDocIds.size(); i++){
      
        String currentDocId = allDocIds.get(i);
  
        if (!needToExport(currentDocId)) {
          continue;
        }
          
        DocumentVersion currentDocVersion = this.docVersionMap.get(currentDocId);
        
        //Get the corresponding IDocumentPostTransformAction instance from factory
        IDocumentPostTransformAction docPostTransAction = DocumentPostTransformActoinFactory.getInstance().getDocPostTransformAction(currentDocVersion.getDocType());
        
        if(docPostTransAction != null){
          docPostTransAction.setDocId(currentDocId);
          docPostTransAction.setExportAction(this);
          
          String singleXMLFilePath = (String)this.getXmlFileNameMap().get(currentDocId);
          ZipEntry entry = exportZipFile.getEntry(singleXMLFilePath);
          InputStream oldIS = exportZipFile.getInputStream(entry);
          
          try{
            InputStream newIS = docPostTransAction.execute(oldIS);
            //The returned InputStream is same as in the original one, ignore it.
            if(oldIS.equals(newIS)){
              if(logger.isLoggable(Level.FINEST)){
                logger.logp(Level.FINEST, CLASSNAME, "postTransformation", "The returned InputStream is same as in the original one, ignore it.");
              }
              continue;
            }
            if(null != newIS){
              oldNewEntriesMap.put(singleXMLFilePath, newIS);
            }
            postActionsMap.put(singleXMLFilePath, docPostTransAction);
          }finally{
            oldIS.close();            
          }
        }
      }
    
      //If the Map which stores processed files is empty, just return null,
      //indicating nothing to post transform
      if(oldNewEntriesMap.size() == 0){
        
        if(logger.isLoggable(Level.FINER)){
          logger.exiting(CLASSNAME, "postTransformation", "no updates");
        }
        
        return null;
      }
      
      //Something need to be postTransformed, create a new temp file
      newZipFile = File.createTempFile("docExport", ".tmp");
      // The second archive is written only when some entry has replacement content.
      ZipOutputStream out = new ZipOutputStream(new FileOutputStream(newZipFile));
      out.setMethod(ZipOutputStream.DEFLATED);
      
      // Copies every entry in the original order and substitutes the replacement stream where the
      // name has one. Names are unique because getZipEntryName made them so.
      for (Enumeration e = exportZipFile.entries(); e.hasMoreElements();) {
         ZipEntry oldEntry = (ZipEntry) e.nextElement();
         String entryName = oldEntry.getName();                 
         InputStream contentIS = null;
         if(oldNewEntriesMap.containsKey(entryName)){            
           contentIS = (InputStream)oldNewEntriesMap.get(entryName);
         }else{
           contentIS = exportZipFile.getInputStream(oldEntry);
         }
         out.putNextEntry(new ZipEntry(entryName));
         out.setMethod(ZipOutputStream.DEFLATED);
         BScapeHelper.writeToZipFile(contentIS, out);
         out.closeEntry(); 
      }
      
      out.close();
    }finally{
      //close the InputStream instances
      Iterator it = oldNewEntriesMap.entrySet().iterator();
      while(it.hasNext()){
        Map.Entry entry = (Map.Entry)it.next();
        InputStream tempIS = (InputStream)entry.getValue();
        tempIS.close();
      }
      oldNewEntriesMap.clear();
      
      //cleanup the IDocumentPostTransformAction instance 
      it = postActionsMap.entrySet().iterator();
      while(it.hasNext()){
        Map.Entry entry = (Map.Entry)it.next();
        ((IDocumentPostTransformAction)entry.getValue()).cleanup();
        ((IDocumentPostTransformAction)entry.getValue()).deleteZipTempFile();
      }
      postActionsMap.clear();
           
      exportZipFile.close();
      exportZipFile = null;      
    }
    
    if(logger.isLoggable(Level.FINER)){
      logger.exiting(CLASSNAME, "postTransformation");
    }
    
    return newZipFile;
  }
  
  @Override
  protected boolean ignoreMarkAsDeleteFlag() {
    return true;
  }

  public Map getContextMap() {
    return contextMap;
  }

}
