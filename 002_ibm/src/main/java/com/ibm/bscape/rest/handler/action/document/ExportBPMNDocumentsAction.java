/*
 * Exports a set of stored business documents as one downloadable zip archive of BPMN 2.0 files,
 * adding XSD schemas for editable vocabulary documents and WSDL files for editable service
 * documents. execute validates the requested IDs, gathers dependencies, reads the documents into
 * documentMap, turns each exportable one into a domain document wrapper and gives it namespace
 * prefixes. Links the transformers could not resolve are then resolved against documentMap, which
 * registers further prefixes and cross-document imports, before schemas and WSDLs are generated
 * and their imports wired up. createZipFile then writes every wrapper, the attachments, a version
 * file and a BPMN-to-attachment map into a temporary archive, which is handed to writeResponse and
 * deleted. The instance holds per-export state (maps, prefix counters, pending links), so these
 * steps must run in this order within one export.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TImport;
import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.object.transform.IDocumentTransformer;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.LinkAndDomainObjectPair;
import com.ibm.bscape.object.transform.NameSpacePrefixGenerator;
import com.ibm.bscape.object.transform.TransformerFactory;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.UniqueNodeNameGenerator;
import com.ibm.bscape.object.transform.wsdl.WSDLImport;
import com.ibm.bscape.object.transform.wsdl.WSDLMarshaller;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.object.transform.wsdl.WSDLTransformer;
import com.ibm.bscape.object.transform.wsdl.Wsdl;
import com.ibm.bscape.object.transform.xsd.Import;
import com.ibm.bscape.object.transform.xsd.Marshaller;
import com.ibm.bscape.object.transform.xsd.Schema;
import com.ibm.bscape.object.transform.xsd.XSDSchemaTransformer;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.transaction.RollbackException;
import javax.xml.bind.JAXBException;

/**
 * Implements IExportAction, so a transformer handed this instance during execute can look up
 * loaded documents, the URL endpoint and the list of pending links.
 */
public class ExportBPMNDocumentsAction extends AbstractExportAction implements IExportAction
{
   private static final String CLASSNAME = ExportBPMNDocumentsAction.class.getName();
   protected static Logger logger = Logger.getLogger(CLASSNAME, null);

   // this field is only used for export action
   private HashMap<String, DomainDocumentWrapper> exportedDocsMap = new HashMap<String, DomainDocumentWrapper>();

   /**
    * Links whose targets could not be resolved during transformation; getUnknownTargets hands out
    * this same vector, and resolveLinkTarget walks it once all documents are transformed.
    */
   private Vector<LinkAndDomainObjectPair> unKnownTargetLinks = new Vector<LinkAndDomainObjectPair>();
   /**
    * Per source document UUID, a map from namespace URI to the prefix used when that document is
    * marshalled; filled by setDocPrefix and registerPrefix, read by the marshallers in
    * createZipFile.
    */
   private HashMap<String, HashMap<String, String>> nsPrefixMap = new HashMap<String, HashMap<String, String>>();
   /**
    * Counters for generated prefixes such as vocab1 and vocab2; they belong to the instance, so
    * numbering runs across all source documents of one export instead of restarting per document.
    */
   private int vocabPrefixCnt = 1;
   private int processPrefixCnt = 1;
   private int servicePrefixCnt = 1;
   private int policyPrefixCnt = 1;
   /*
    * returns BaseURL
    */
   private String urlEndpoint = null;

   @Override
   public String getURLEndpoint()
   {
      // Stays null until execute builds it from the request.
      return urlEndpoint;
   }

   @Override
   public Document getDocumentByDocId(String docId)
   {
      // Only documents already loaded into documentMap by this export are found; an unknown ID
      // yields null.
      Document doc = documentMap.get(docId);
      return doc;
   }
   
   public ExportBPMNDocumentsAction()
   {
   }

   public ExportBPMNDocumentsAction(RestHandler restHandler)
   {
      super(restHandler);
   }
   /**
    * Creates the inner map on first use, so callers never get null and whatever they put into the
    * returned map is kept for later steps.
    */
   private HashMap<String, String> getNSPrefixMap(String docId)
   {
      if (!nsPrefixMap.containsKey(docId))
      {
         nsPrefixMap.put(docId, new HashMap<String, String>());
      }
      return nsPrefixMap.get(docId);

   }

   @Override
   @SuppressWarnings("unchecked")
   public JSONObject execute(JSONObject inputs)
   {
      String METHODNAME = "execute";
      if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, METHODNAME, "get document content: " + getDocId() + " space: " + getSpaceId());

      JSONObject result = new JSONObject();
      TransactionHandle handle = null;

      strUserDN = (String) inputs.get("userdn");
      urlEndpoint = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();
      String strUserAgent = (String) inputs.get("User-Agent");
      // Only the value true, in any letter case, turns the flag on; any other or absent value
      // leaves the inherited default.
      String strIgnoreBrokenLinks = (String)getQueryStringMap().get("ignoreBrokenLinks");
      if("true".equalsIgnoreCase(strIgnoreBrokenLinks))
         ignoreBrokenLinks = true;
      // Likewise only the value false turns dependencies off; anything else keeps the inherited
      // default.
      String strIncludeDependency = (String)getQueryStringMap().get("includeDependency");
      if("false".equalsIgnoreCase(strIncludeDependency))
         includeDependency = false;
      if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "ignoreBrokenLinks="+ignoreBrokenLinks+"  includeDependency="+includeDependency);
      
      // The transformers write the BPMN 2.0 beta model, so its extension namespace is used.
      ApplicationContextFactory.getInstance().getAppContext().setDomainVersion("bpmnBeta");

      // Cleared only after the response has been written, so every exception path leaves it set
      // for the fromDojo handling below.
      boolean isError = true;
      try
      {
         //---validate request
         allDocIds = validateRequest(inputs);
         //---get document dependencies
         getDocumentDependencies(allDocIds);
         //---Read all documents from database
         readAllDocumentsForExport(allDocIds);

         // Transformation of all documents comes before link resolution, because resolveLinkTarget
         // needs every exported wrapper in exportedDocsMap to add cross-document imports.
         for (int j = 0; j < allDocIds.size(); j++)
         {
            String strDocId = allDocIds.get(j);
            if (needToExport(strDocId))
            {
               Document document = documentMap.get(strDocId);
               // A document with no matching transformer, or whose transformer returns no wrapper,
               // is left out of the archive without an error.
               IDocumentTransformer docTransformer = TransformerFactory.getInstance().getDocTransformer(document);
               if (docTransformer != null)
               {
                  DomainDocumentWrapper docWrapper = docTransformer.getDomainDocument(document, this);
                  if (docWrapper != null)
                  {
                     // Keyed by document UUID, the key every later step uses when walking
                     // exportedDocsMap and looking up documentMap.
                     exportedDocsMap.put(document.getUUID(), docWrapper);
                     //---set namespace prefix for each document
                     setDocPrefix(document);
                  }
               }
            }
         }

         resolveLinkTarget();
         
         //---- generate xsd for vocabulary
         generateXSD();
         // Must follow generateXSD, because imports are only added to schemas that generation
         // attached to a wrapper.
         resolveImportForXSD();
         
         //---- generate WSDL for service
         generateWSDL();
         // Relies on generateWSDL having attached a WSDL to every editable service document, since
         // this step uses it without a null check.
         resolveImportForWSDL();

         //---create Zip File
         File file = createZipFile();
         // The inner finally removes the temporary archive whether or not writing the response
         // fails; such a failure still reaches the catch blocks below.
         try
         {
            //---set response header
            writeResponse(file, strUserAgent);

            inputs.put("directlyDump", "true");
            // "directlyDump" is set only on the success path, after the response has been written. On
            // failure the JSON result carries the error status instead.
            //---indicate no error happens
            isError = false;
         }
         finally
         {
            //---delete temp file
            file.delete();
         }
      }
      catch (TransformException ex)
      {
         // Status codes follow HTTP: request and transformation problems give 400, a missing
         // document 404, an access problem 401, and database or any other errors, logged as
         // severe, 500.
         ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
      }
      catch (InvalidRequestException ex)
      {
         ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
      }
      catch (DocumentNotExistException ex)
      {
         ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 404);
      }
      catch (DocumentAccessException ex)
      {
         ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
      }
      catch (SQLException ex)
      {
         if (logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
         ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 500);
      }
      catch (Exception ex)
      {
         if (logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
         ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 500);
      }
      finally
      {
         if (handle != null)
         {
            //---roll back to release write lock
            TransactionManager.rollback(handle);
         }
      }
      if (isError)
      {
         //---when fromDojo is true, we should ignore the exception on dojo side
         String fromDojo = (String) getQueryStringMap().get("fromDojo");
         // Only the exact value true of the fromDojo query parameter adds the marker to an error
         // result.
         if ((fromDojo != null) && fromDojo.equals("true"))
            result.put("fromDojo", "true");
      }

      if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, METHODNAME);

      return result;
   }

   /**
    * Builds the archive in a temporary file and returns it; the caller owns the file and must
    * delete it. Each exported document yields one BPMN entry, then optional XSD and WSDL entries
    * and its attachments, and the archive ends with a version file and the BPMN-to-attachment map.
    * Read-only vocabulary and service documents are copied from their stored archive attachment
    * instead of being marshalled.
    */
   private File createZipFile() throws IOException, JAXBException, SQLException, TransformException
   {
      String METHODNAME = "createZipFile";
      if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, METHODNAME);

      File tempFile = File.createTempFile("docExport", ".tmp");
      System.out.println("tempFile: " + tempFile.getAbsolutePath());
      // The finally below closes this stream on success and failure alike, which also writes the
      // zip directory.
      ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tempFile));
      //for download Zipping
      out.setMethod(ZipOutputStream.DEFLATED);
      try
      {

      // A HashMap has no fixed iteration order, so the order of entries in the archive can differ
      // between runs.
      Set<String> docIdsSet = exportedDocsMap.keySet();
      // Both vectors are passed to exportAttachment for every document, so state left by earlier
      // documents is visible to later calls.
      Vector<String> attachmentPathVec = new Vector<>();
      // zip entry names already used, to avoid duplicated entries
      Vector<String> zipEntryPathVec = new Vector<>();
      Vector<String> attachmentIdVec = new Vector<>();
      Iterator<String> docIdsIt = docIdsSet.iterator();
      while (docIdsIt.hasNext())
      {
         String docId = docIdsIt.next();
         Document document = documentMap.get(docId);
         DomainDocumentWrapper docWrapper = exportedDocsMap.get(docId);
         String filePath = TransformerHelper.getDocumentFilePath(document);
         // Read-only vocabulary and service documents are copied from the archive stored as their
         // attachment, taking the entry at the path this document's file would have.
         if ((DocumentUtil.isVocabularyDocument(document) || DocumentUtil.isServiceDocument(document)) && document.isReadOnly())
         {
            File PIZIPFile = getPIZipFile(document);
            // No attachment with a reference object ID means no source archive, so the document
            // gets no BPMN entry.
            if (PIZIPFile == null)
               continue;
            ZipFile PI_zf = new ZipFile(PIZIPFile);
            ZipEntry PI_bpmn_zipEntry = PI_zf.getEntry(filePath);
            // A missing entry is logged and the document skipped, after closing and deleting the
            // downloaded archive.
            if (PI_bpmn_zipEntry == null)
            {
               if(logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "file: "+filePath+" can't be found in PI zip file");
               //log an error and continue.
               PI_zf.close();
               PIZIPFile.delete();
               continue;
            }
            //---Write file to ZIP
            out.putNextEntry(new ZipEntry(getZipEntryName(filePath, zipEntryPathVec, docId)));
            out.setMethod(ZipOutputStream.DEFLATED);
            InputStream PI_bpmn_in = PI_zf.getInputStream(PI_bpmn_zipEntry);
            BScapeHelper.writeToZipFile(PI_bpmn_in, out);
            out.closeEntry();

            PI_zf.close();
            PIZIPFile.delete();     // no need to keep this relation anymore
         }
         else
         {
            //---Write file to ZIP
            out.putNextEntry(new ZipEntry(getZipEntryName(filePath, zipEntryPathVec, docId)));
            out.setMethod(ZipOutputStream.DEFLATED);

            // Marshalled first into its own temporary file, because writeToZipFile rewrites the
            // first two lines while copying into the archive.
            File tempFile1 = File.createTempFile("blDoc", ".tmp");
            FileOutputStream outTmp = new FileOutputStream(tempFile1);

            // On a marshalling failure the temporary stream is closed and the file deleted before
            // the exception is rethrown.
            try
            {
               // Uses the prefix map that setDocPrefix and registerPrefix built for this document.
               TransformerFactory.getInstance().Marshal(outTmp, docWrapper, getNSPrefixMap(document.getUUID()), document);
            }
            catch (Exception e)
            {
               outTmp.close();
               tempFile1.delete();
               throw e;
            }
            outTmp.close();
            // Copying strips standalone from the XML declaration and repeated xmlns tokens from
            // the root element line.
            writeToZipFile(tempFile1, out);
            out.closeEntry();
            // export vocabulary in xsd format
            if(docWrapper.getXsdSchema() != null)
            {
               // The file name was set by generateXSD as the document ID plus .xsd; the document's
               // prefix map is reused so schema prefixes match the BPMN file.
               out.putNextEntry(new ZipEntry(docWrapper.getXsdFileName()));
               out.setMethod(ZipOutputStream.DEFLATED);
               Marshaller xsdMarshaller = new Marshaller(getNSPrefixMap(docId));
               xsdMarshaller.marshal(out, docWrapper.getXsdSchema());
               out.closeEntry();
            }            
            // export service in wsdl format
            if(docWrapper.getWsdl() != null)
            {
               // The file name was set by generateWSDL as the document ID plus .wsdl, again with
               // the document's own prefix map.
               out.putNextEntry(new ZipEntry(docWrapper.getWsdlFileName()));
               out.setMethod(ZipOutputStream.DEFLATED);
               WSDLMarshaller wsdlMarshaller = new WSDLMarshaller(getNSPrefixMap(docId));
               wsdlMarshaller.marshal(out, docWrapper.getWsdl());
               out.closeEntry();
            }
            tempFile1.delete();
         }
         
         // Reached only when no continue above fired, so a read-only document whose source archive
         // or entry is missing gets no attachments exported either.
         exportAttachment(out, document, docId, attachmentIdVec, attachmentPathVec);
      }

      //---export current version information into zip file
      writeVersionFile(out);
      
      // Written after the loop, so the map covers every exported document.
      createBPMNToPIZIPRelationFile(out);
      }
      finally
      {
         //---close the zip file
         out.close();
      }

      if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, METHODNAME);

      return tempFile;
   }
   /**
    * Returns fileName the first time it is seen and records it; a later document with the same
    * path gets its docId plus .bpmn instead. Example: two documents both at a/p.bpmn give
    * a/p.bpmn, then d2.bpmn for the second when its docId is d2. The fallback name itself is not
    * recorded in zipEntryPathVec.
    */
   private String getZipEntryName(String fileName, Vector<String> zipEntryPathVec, String docId)
   {
      String result = fileName;
      if( zipEntryPathVec.contains(fileName))  // duplication
      {
         result = docId+".bpmn";
      }
      else  // first occurrence. Just save and use the original name
      {
         zipEntryPathVec.add(fileName);        
      }
      return result;
   }
   /*
    * Remove duplicated namespace definition
    */
   @Override
   protected void writeToZipFile(File sourceFile, OutputStream out) throws IOException
   {
      // Copies the marshalled file line by line in UTF-8, ending every line with CRLF whatever the
      // source used. Only the first line, the XML declaration, and the second, the root start tag,
      // are rewritten, so the marshaller must put the whole root start tag on line two.
      FileInputStream is = new FileInputStream(sourceFile);
      BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
      //first line - <?xml version="1.0" encoding="UTF-8" standalone="yes"?> 
      String line = br.readLine(); 
      String header1 = removeStandaloneAttribute(line) + "\r\n";       
      out.write(header1.getBytes("UTF-8"));
      //second line - <Definitions ....>
      line = br.readLine(); 
      String header2 = removeDuplicatedNamespace(line) + "\r\n";       
      out.write(header2.getBytes("UTF-8"));
      while ((line = br.readLine()) != null)
      {
         out.write((line+ "\r\n").getBytes("UTF-8"));
      }
      // Only the input stream is closed; the zip stream stays open for further entries.
      is.close();       
   }
   
   /*
    * return unresolved targets at exporting.
    */
   @Override
   public  Vector<LinkAndDomainObjectPair> getUnknownTargets()
   {
      // Returns the live vector, not a copy, so entries added through it are seen by
      // resolveLinkTarget.
      return unKnownTargetLinks;
   }

   /*
    * resolve target for unknown links, which are collected during transformation. 
    */
   private void resolveLinkTarget() throws RollbackException, SQLException, BScapeSystemException, TransformException,  
         IOException, DocumentAccessException, DocumentNotExistException
   {
      // Each pending link is resolved or reported in turn; the first unresolvable link aborts the
      // export unless broken links are ignored.
      for (int i = 0; i < unKnownTargetLinks.size(); i++)
      {
         LinkAndDomainObjectPair pair = unKnownTargetLinks.get(i);
         Link link = pair.getLink();
         String targetDocId = link.getTarget_docId();

         // if include dependency, target bl document should already be in the
         // document map
         Document targetDocument = documentMap.get(targetDocId);
         // With dependencies excluded, a target outside the export is fetched from the database
         // and cached in documentMap, so setLinkTarget, resolveCrossDocImport and
         // getLinkBrokenMessage can find it; with dependencies included it should already be
         // loaded, and a missing one becomes a broken link.
         if (targetDocument == null && !includeDependency){
            targetDocument = getDocumentFromDB(targetDocId, strUserDN, null, true);
            if(targetDocument != null)
               documentMap.put(targetDocId, targetDocument);
         }

         setLinkTarget(targetDocument, pair);
      }
   }

   /**
    * @param targetDocument,
    *           can be null
    * @param pair
    * @throws TransformException 
    */
   private void setLinkTarget(Document targetDocument, LinkAndDomainObjectPair pair) throws TransformException
   {
      // Resolves one link to an element ID and namespace and hands them to TransformerFactory to
      // patch the domain object, or else reports the link as broken.
      String METHODNAME = "setLinkTarget";
      if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, METHODNAME, " Domain object: " + pair.getDomainObj().getClass().getSimpleName()
            + " link: " + pair.getLink().toString());

      Link key = pair.getLink();

      Document sourceDocument = documentMap.get(key.getSource_docId());
      if (targetDocument != null)
      {
         boolean resolved = false;
         String strID = null;
         // A target ID that differs from the document UUID points at a node inside the target
         // document, searched by UUID among its nodes.
         if (!key.getTarget_Id().equals(targetDocument.getUUID()))
         {
            ArrayList<Node> nodes = (ArrayList<Node>) targetDocument.getNodes();
            for(int i=0; i<nodes.size();i++)
            {
               Node node = nodes.get(i);
               if (key.getTarget_Id().equals(node.getUUID()))
               {
                  // For a message event's operation reference, the subtype decides whether the
                  // operation's own ID or the ID of its interface is written.
                  if( key.getElementType().equals("MESSAGE_EVENT_DEFINITION_OPERATION_REF"))
                  {
                     if( "MESSAGE_EVENT_DEFINITION_INTERFACE_REF".equals(pair.getSubType()))
                     {
                        INode interfaceNode = getInterfaceNodeByOperation(targetDocument,node);
                        strID = interfaceNode.getID();
                     }
                     else
                     {
                        strID = node.getID();
                     }
                  }
                  else
                  {
                     strID = node.getID();
                  }
                  resolved = true;
                  break;
               }
            }
         }
         else
         {
            // A target ID equal to the document UUID points at the document itself, whose ID is
            // used; for a call activity the first BPMN_PROCESS node's ID replaces it, and with no
            // such node the document ID stays.
            resolved = true;
            strID = targetDocument.getID();
            if (pair.getLink().getElementType().equals("CALL_ACTIVITY_CALLED_ELEMENT"))
            {
               //---need to get process id
               ArrayList<INode> result = targetDocument.getNodeByType("BPMN_PROCESS");
               if (result.size() > 0)
               {
                  strID = result.get(0).getID();
               }
            }
         }

         // The prefix for the target namespace is registered before the link details are set and
         // the cross-document import is added.
         if (resolved)
         {
            // add prefix
            registerPrefix(key, targetDocument);
            //---the target is resolved
             TransformerFactory.getInstance().setTargetLinkDetails(sourceDocument, pair.getDomainObj(), pair.getSubType(), strID, targetDocument.getNameSpace());
            // add export of cross document import
            resolveCrossDocImport(key.getSource_docId(), key.getTarget_docId());
            if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, METHODNAME);
            return;
         }
      }
      // A null target document or an unmatched node ends here. With broken links ignored, the
      // namespace comes from the link, else from the target document, else the fixed broken-links
      // namespace, and the local part comes from the link, else the raw target ID; otherwise a
      // localized TransformException stops the export.
      if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, METHODNAME, getLinkBrokenMessage(key));
      if(ignoreBrokenLinks)
      {
         String strLocalPart = key.getTargetLocalpart();
         String strNameSpace = "http://www.ibm.com/xmlns/bpmnx/brokenLinks";
         if(key.getTargetNamespace() != null)
            strNameSpace = key.getTargetNamespace();
         else if(targetDocument != null)
            strNameSpace = targetDocument.getNameSpace();
         if(strLocalPart == null)
            strLocalPart = key.getTarget_Id();
         TransformerFactory.getInstance().setTargetLinkDetails(sourceDocument, pair.getDomainObj(), pair.getSubType(), strLocalPart, strNameSpace);
         if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, METHODNAME);
         return;
      }
      else
         throw new TransformException(getLinkBrokenMessage(key));
   }
   
   /**
    * Finds the interface owning an operation by following the operation's incoming relationships
    * to the first of type SVC_OPERATION_REL and taking its source node. A node that is not an
    * operation, or an operation with no such relationship, is logged and returned unchanged, so
    * the caller then writes the operation's own ID.
    */
   private INode getInterfaceNodeByOperation(Document document, INode operationNode)
   {
      String METHODNAME = "getInterfaceNodeByOperation";
      if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, METHODNAME);
      INode interfaceNode = operationNode;
      if(! operationNode.getElementType().equals("SVC_OPERATION") )
      {
         if(logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "It suppose to be an operation node, but it is not. Node type: "+operationNode.getElementType()+"  node UUID: "+operationNode.getUUID());
        return  operationNode;
      }
      //go through incoming relationships to find the interace node
      Vector<String> asTargets = operationNode.getAsTarget();
      boolean found = false;
      for(String relId: asTargets)
      {
         IRelationship rel = document.getRelationshipByUUID(relId);
         if(rel.getElementType().equals("SVC_OPERATION_REL"))
         {
            interfaceNode = document.getNodeByUUID(rel.getSource().getUUID());
            found = true;
            break;
         }
      }
      if(!found)
         if(logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "Can not find the interface node for operation node. UUID: "+operationNode.getUUID());
      return interfaceNode;
   }

   /**
    * Fills this document's prefix map from its NSPrefixAttrType attributes, namespace to prefix,
    * then makes sure the document's own namespace has a prefix, generating one when no attribute
    * named it. A later attribute for the same namespace overwrites an earlier one.
    */
   private void setDocPrefix(Document document)
   {

      String METHODNAME = "setDocPrefix";
      if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, METHODNAME, "docId: " + document.getUUID() + " docName: " + document.getName());

      ArrayList<Attribute> attributeList = (ArrayList<Attribute>) document.getAttributes();
      for (int i = 0; i < attributeList.size(); i++)
      {
         Attribute attr = attributeList.get(i);
         // An empty prefix (a reference made without one, as the Visio import makes them) would
         // declare a second default namespace on the root; such a namespace gets a generated prefix.
         if (attr.getElementType().equals("NSPrefixAttrType") && !"".equals(attr.getName()))
         {
            if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "docId: " + document.getUUID() + " nameSpace:" + attr.getNameSpace() + " prefix: " + attr.getName());
            getNSPrefixMap(document.getUUID()).put(attr.getNameSpace(), attr.getName());
         }
      }

      // Same effect as a containsKey check for the document's namespace.
      boolean bFoundCurrentDocNS = false;
      HashMap<String, String> nsPrefixForDocument = getNSPrefixMap(document.getUUID());
      Iterator<String> nsIt = nsPrefixForDocument.keySet().iterator();
      while (nsIt.hasNext())
      {
         String strNS = nsIt.next();
         if (strNS.equals(document.getNameSpace()))
         {
            bFoundCurrentDocNS = true;
            break;
         }
      }
      // if correct prefix is not found from document attribute.
      // generate prefix for current document namespace.
      if (!bFoundCurrentDocNS)
      {
         // create new NameSpacePrefixGenerator to avoid conflict
         NameSpacePrefixGenerator prefixGenerator = new NameSpacePrefixGenerator(nsPrefixForDocument);
         // The generator is seeded with the prefixes already in use for this document, so the
         // generated prefix does not collide with them.
         String strCurrentDocPrefix = prefixGenerator.getTNSPrefix(document.getNameSpace());
         nsPrefixForDocument.put(document.getNameSpace(), strCurrentDocPrefix);
      }

      if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, METHODNAME);
   }

   /*
    * 
    * Add export of cross document import
    */
   private void resolveCrossDocImport(String sourceDocId, String targetDocId) throws TransformException
   {
      // no cross import within a document
      if (sourceDocId.equals(targetDocId))
         return;

      // The source wrapper comes from exportedDocsMap; the target may be absent when it was only
      // fetched to resolve a link.
      DomainDocumentWrapper sourceDocWrapper = exportedDocsMap.get(sourceDocId);
      DomainDocumentWrapper targetDocWrapper = exportedDocsMap.get(targetDocId);

      // the target document is not in exported doc map. 
      if (targetDocWrapper == null)
      {
         // Builds a wrapper from the target document's namespace, ID, domain type and file path,
         // so the import can point at a file that is not part of this export.
         Document targetDocument = documentMap.get(targetDocId);
         String domainDocType = TransformerHelper.getDomainDocType(targetDocument);
         String filePath = TransformerHelper.getDocumentFilePath(targetDocument);
         targetDocWrapper = new DomainDocumentWrapper(targetDocId, targetDocument.getNameSpace(), targetDocument.getID(), JAXBHelper.BPMN20_XML_PACKAGE, domainDocType, null, filePath);
      }

      Document sourceBLDocument = documentMap.get(sourceDocId);
      // resolve cross document import
      TransformerFactory.getInstance().resolveCrossDocImport(sourceDocWrapper, targetDocWrapper, sourceBLDocument);
   }

   /**
    * Cuts standalone="yes" together with the character before it, the separating space. Example:
    * <?xml version="1.0" encoding="UTF-8" standalone="yes"?> becomes <?xml version="1.0"
    * encoding="UTF-8"?>. A line without the attribute is returned unchanged.
    */
   private String removeStandaloneAttribute(String input)
   {
      String standalone = "standalone=\"yes\"";
      StringBuffer result = new StringBuffer();
      int pos = input.indexOf(standalone);
      if(pos > -1)
      {
         result.append(input.substring(0,pos-1));
         result.append(input.substring(pos+standalone.length()));
         return result.toString();
      }
      else
         return input;
   }
   
   /**
    * Splits the root start tag on single spaces and keeps only the first of each identical xmlns:
    * token, passing all other tokens through in order. Example: <Definitions xmlns:a="u"
    * xmlns:a="u" id="d"> keeps one xmlns:a="u". The rebuilt line ends with one extra space.
    */
   private String removeDuplicatedNamespace(String input)
   {
      String nsIndicator = "xmlns:";
      Vector<String> nsVector = new Vector<String>();       
      StringBuffer result = new StringBuffer();   
      String tokens[] = input.split(" ");
      for(int i=0; i< tokens.length; i++)
      {
         String token = tokens[i];
         if(token.startsWith(nsIndicator))
         {
            if(!nsVector.contains(token))  // new ns
            {
               nsVector.add(token);
               result.append(token);
               result.append(" ");
            }
         }
         else
         {
            result.append(token);
            result.append(" ");
         }
      }

      return result.toString();       
   }

   @Override
   protected boolean isValidDocType(String docType)
   {
      // Accepts only the document types the BPMN helper recognises.
      return TransformerHelper.isValidBPMNDocType(docType);
   }
   
   @Override
   protected  String getResponseZipFileName()
   {
      // The name is a fixed prefix, then year, month and day joined by hyphens, then the current
      // milliseconds and the .bca extension.
      GregorianCalendar calendar = new GregorianCalendar();      
      StringBuffer sb = new StringBuffer();
      sb.append("Compass_BPMN_export_");
      format(calendar.get(Calendar.YEAR), 4, sb);
      sb.append("-");
      // Calendar months start at zero, hence the +1; widths 4, 2 and 2 are passed to the inherited
      // format helper.
      format(calendar.get(Calendar.MONTH)+1, 2, sb);
      sb.append("-");
      format(calendar.get(Calendar.DAY_OF_MONTH), 2, sb);
      sb.append(".");
      // The millisecond count keeps names created on the same day apart.
      sb.append(System.currentTimeMillis());
      sb.append(".bca");
      return sb.toString();
   }
   
   /**
    * Gives the target namespace a prefix in the source document's map the first time that source
    * links to it; later links to the same namespace keep the first prefix. Numbers are per
    * document type across the whole export, so a second source linking to another vocabulary gets
    * vocab2, not vocab1. A link within one document is named currentDoc, though the type counter
    * still advances.
    */
   protected void registerPrefix(Link link, Document targetDocument)
   { 
      if (!getNSPrefixMap(link.getSource_docId()).containsKey(targetDocument.getNameSpace()))
      {
         String prefix = null;
         if (targetDocument.getElementType().equals("glossaryBusinessDocType"))
         {
            prefix = "vocab" + vocabPrefixCnt;
            vocabPrefixCnt++;
         }
         else if (targetDocument.getElementType().equals("processDocType"))
         {
            prefix = "proc" + processPrefixCnt;
            processPrefixCnt++;
   
         }
         else if (targetDocument.getElementType().equals("serviceDocType"))
         {
            prefix = "svc" + servicePrefixCnt;
            servicePrefixCnt++;
         }
         else if (targetDocument.getElementType().equals("bpmnPolicyDocType"))
         {
            prefix = "policy"+policyPrefixCnt;
            policyPrefixCnt++;
         }
         // special case, need to make the prefix meaningful 
         if( link.getSource_docId().equals(link.getTarget_docId()))
            prefix = "currentDoc";
         
         getNSPrefixMap(link.getSource_docId()).put(targetDocument.getNameSpace(), prefix);
      }
   }
      
   /*
    * Schema generation for editable vocabulary documents
    */
    protected  void generateXSD()
    {
       // Read-only vocabulary documents are skipped here; getXSDImportFromBPMN references them
       // through their docImportAttrType attributes instead.
       ObjectFactory objFactory = new ObjectFactory();
       Iterator<String >it = exportedDocsMap.keySet().iterator();
       while(it.hasNext())   // for each document 
       {
          String docId = it.next();
          Document document = documentMap.get(docId);
          if(DocumentUtil.isVocabularyDocument(document) && ! document.isReadOnly())            
          { 
             DomainDocumentWrapper docWrapper = exportedDocsMap.get(docId);
             // get exported definitions for current document
             TDefinitions definitions = (TDefinitions)docWrapper.getDomainDocument();
             // generate schema for vocabulary
             XSDSchemaTransformer transformer = new XSDSchemaTransformer();
             Schema xsdSchema = transformer.getXSDSchema(definitions);
             if(xsdSchema.getRootElements().size() > 0)  // at least one ItemDef exists
             {
                // set schema and file name in documentWrapper
                docWrapper.setXsdSchema(xsdSchema);
                // The file name is the document ID plus .xsd, the same location
                // getXSDImportFromBPMN and getWSDLImportFromBPMN write for editable vocabulary
                // documents.
                docWrapper.setXsdFileName(document.getID() + ".xsd");
                // add bpmn import into definitions
                 TImport bpmnImport = objFactory.createTImport();
                 // The BPMN definitions import the schema under the document's own namespace, with
                 // the XML Schema namespace as import type; addImport drops it if that namespace
                 // and location are already imported.
                 bpmnImport.setImportType("http://www.w3.org/2001/XMLSchema");
                 bpmnImport.setNamespace(document.getNameSpace());
                 bpmnImport.setLocation(docWrapper.getXsdFileName());
                addImport(definitions, bpmnImport);
             }
          }
       }      
    }
    /*
     * WSDL generation for editable service documents
     */
    protected  void generateWSDL() throws TransformException, SQLException, DocumentNotExistException, DocumentAccessException
    {
       ObjectFactory objFactory = new ObjectFactory();
       Iterator<String >it = exportedDocsMap.keySet().iterator();
       while(it.hasNext())
       {
          String docId = it.next();
          Document document = documentMap.get(docId);
          if(DocumentUtil.isServiceDocument(document) && ! document.isReadOnly())
          { 
             DomainDocumentWrapper docWrapper = exportedDocsMap.get(docId);
             // get exported definitions for current document
             TDefinitions definitions = (TDefinitions)docWrapper.getDomainDocument();
             // generate wdl for service
             WSDLTransformer transformer = new WSDLTransformer();
             // Unlike the XSD step, a WSDL is always attached to an editable service document,
             // whatever it contains.
             // The transformer resolves message elements against the versions of the exported documents.
             Map<String, Object> contextMap = new HashMap<String, Object>();
             contextMap.put("docVersionMap", docVersionMap);
             // The domain transformer is built from this export's user, space, document set, admin
             // flag, broken-link setting and locale.
             Wsdl wsdl = transformer.getWSDL(definitions, new WBCToDomainDocTransformer(strUserDN, getSpaceId(), getDocSetUUID(),
                   getDocSetVersion(), isSiteAdmin(), isIgnoreBrokenLinks(), getLocale(), contextMap));
             // set wsdl and file name in documentWrapper
             docWrapper.setWsdl(wsdl);
             docWrapper.setWsdlFileName(document.getID() + ".wsdl");
             // add bpmn import into definitions
             TImport bpmnImport = objFactory.createTImport();
             // Here the import type is the WSDL namespace and the location the document ID plus
             // .wsdl.
             bpmnImport.setImportType("http://schemas.xmlsoap.org/wsdl");
             bpmnImport.setNamespace(document.getNameSpace());
             bpmnImport.setLocation(docWrapper.getWsdlFileName());
             addImport(definitions, bpmnImport);
          }
       }      
    }   
    
    /**
     * For each editable vocabulary schema, every BPMN import whose location ends in .bpmn,
     * ignoring case, pulls in the schema imports of all exported vocabulary documents,
     * deduplicated by namespace.
     */
    protected  void resolveImportForXSD()
    {
       Iterator<String >it = exportedDocsMap.keySet().iterator();
       while(it.hasNext())   // for each document 
       {
          String docId = it.next();
          Document document = documentMap.get(docId);
          if(DocumentUtil.isVocabularyDocument(document) && ! document.isReadOnly())            
          { 
             DomainDocumentWrapper docWrapper = exportedDocsMap.get(docId);
             // get exported definitions for current document
             TDefinitions definitions = (TDefinitions)docWrapper.getDomainDocument();
             Schema xsdSchema = docWrapper.getXsdSchema();
             // A vocabulary without root elements got no schema in generateXSD and is skipped.
             if (xsdSchema == null)
                continue;
             List<TImport> bpmnImports = definitions.getImport();
             for(TImport bpmnImport: bpmnImports)
             {
               String location = bpmnImport.getLocation().toLowerCase();
               if(location.endsWith(".bpmn"))
               {
                  List<Import> xsdImports = getXSDImportFromBPMN(bpmnImport);
                  // An import of the document's own namespace is removed so a schema never imports
                  // itself.
                  for (Iterator<Import> importIt = xsdImports.iterator(); importIt.hasNext();)
                     if (document.getNameSpace().equals(importIt.next().getNamespace()))
                        importIt.remove();
                  addImportsToXSDSchema(xsdSchema, xsdImports);
               }
             }
          }
       }
    }
    
    /**
     * Same pattern for editable service documents: each .bpmn import adds the exported vocabulary
     * schemas to the WSDL, deduplicated by namespace, with no namespace filtered out.
     */
    protected  void resolveImportForWSDL()
    {
       Iterator<String >it = exportedDocsMap.keySet().iterator();
       while(it.hasNext())   // for each document 
       {
          String docId = it.next();
          Document document = documentMap.get(docId);
          if(DocumentUtil.isServiceDocument(document) && ! document.isReadOnly())            
          { 
             DomainDocumentWrapper docWrapper = exportedDocsMap.get(docId);
             // get exported definitions for current document
             TDefinitions definitions = (TDefinitions)docWrapper.getDomainDocument();
             // Non-null here because generateWSDL sets a WSDL on every editable service document,
             // and both walk the same exportedDocsMap.
             Wsdl wsdl = docWrapper.getWsdl();
             List<TImport> bpmnImports = definitions.getImport();
             for(TImport bpmnImport: bpmnImports)
             {
               String location = bpmnImport.getLocation().toLowerCase();
               if(location.endsWith(".bpmn"))
               {
                  List<WSDLImport> wsdlImports = getWSDLImportFromBPMN(bpmnImport);
                  addImportsToWSDL(wsdl, wsdlImports);
               }
             }
          }
       } 
    }
    /*
     * collect the xsd imports of all exported vocabulary documents
     */
    
    protected List<Import> getXSDImportFromBPMN(TImport bpmnImport)
    {
      // Collects one entry per schema reference across all exported vocabulary documents; other
      // document types add nothing.
      List<Import> imports = new ArrayList<Import>();
      Iterator<String >it = exportedDocsMap.keySet().iterator();
      while(it.hasNext())   // for each document 
      {
         String docId = it.next();
         Document document = documentMap.get(docId);
         if(DocumentUtil.isVocabularyDocument(document))
         {
            // A read-only vocabulary adds each docImportAttrType attribute whose name ends in .xsd
            // or .wsdl, ignoring case: the value becomes the namespace and the name the location.
            if(document.isReadOnly())
            {
               Collection<Attribute> attributes = document.getAttributes();
               for(Attribute attr: attributes)
               {
                  String attrName = attr.getName().toLowerCase();
                  if(attr.getElementType().equals("docImportAttrType") &&
                        ( attrName.endsWith(".xsd") || attrName.endsWith(".wsdl") ))
                  {
                     Import xsdImport = new Import();
                     xsdImport.setNamespace(attr.getValue());
                     xsdImport.setSchemaLocation(attr.getName());
                     imports.add(xsdImport);
                  }
               }
            }
            else
            {
               // An editable vocabulary adds the file generateXSD names, the document ID plus
               // .xsd, in the document's namespace.
               String filePath = document.getID() +".xsd";
               Import xsdImport = new Import();
               xsdImport.setNamespace(document.getNameSpace());
               xsdImport.setSchemaLocation(filePath);
               imports.add(xsdImport);
            }
         }
      }      
      return imports;
    }
    /**
     * Builds the same entries as getXSDImportFromBPMN, but as WSDLImport objects for a WSDL.
     */
    protected List<WSDLImport> getWSDLImportFromBPMN(TImport bpmnImport)
    {
      List<WSDLImport> imports = new ArrayList<WSDLImport>();
      Iterator<String >it = exportedDocsMap.keySet().iterator();
      while(it.hasNext())   // for each document 
      {
         String docId = it.next();
         Document document = documentMap.get(docId);
         if(DocumentUtil.isVocabularyDocument(document))
         {
            if(document.isReadOnly())
            {
               Collection<Attribute> attributes = document.getAttributes();
               for(Attribute attr: attributes)
               {
                  String attrName = attr.getName().toLowerCase();
                  if(attr.getElementType().equals("docImportAttrType")&&
                        ( attrName.endsWith(".xsd") || attrName.endsWith(".wsdl")))
                  {
                     WSDLImport wsdlImport = new WSDLImport();
                     wsdlImport.setNamespace(attr.getValue());
                     wsdlImport.setSchemaLocation(attr.getName());                    
                     imports.add(wsdlImport);
                  }
               }
            }
            else
            {
               String filePath = document.getID() +".xsd";
               WSDLImport wsdlImport = new WSDLImport();
               wsdlImport.setNamespace(document.getNameSpace());
               wsdlImport.setSchemaLocation(filePath);
               imports.add(wsdlImport);
            }
         }
      }      
      return imports;
    }
    /**
     * Adds each import whose namespace the schema does not yet import. An import with a null
     * namespace never matches and is always added. Example: an existing import of n1 with incoming
     * n1 and n2 leaves n1 once and adds n2.
     */
    protected void addImportsToXSDSchema(Schema schema, List<Import>xsdImports )
    {
       for(Import xsdImport: xsdImports)
       {
          // skip imports whose namespace is already imported
          boolean exists = false;
          for(Import existing: schema.getImports())
          {
             if(xsdImport.getNamespace() != null && xsdImport.getNamespace().equals(existing.getNamespace()))
             {
                exists = true;
                break;
             }
          }
          if( ! exists)
             schema.getImports().add(xsdImport);
       }
    }
    /**
     * Adds each import whose namespace the WSDL does not yet import, by the same rule as
     * addImportsToXSDSchema.
     */
    protected void addImportsToWSDL(Wsdl wsdl, List<WSDLImport>wsdlImports )
    {
       for(WSDLImport wsdlImport: wsdlImports)
       {
          // skip imports whose namespace is already imported
          boolean exists = false;
          for(WSDLImport existing: wsdl.getImports())
          {
             if(wsdlImport.getNamespace() != null && wsdlImport.getNamespace().equals(existing.getNamespace()))
             {
                exists = true;
                break;
             }
          }
          if( ! exists)
             wsdl.getImports().add(wsdlImport);   
       }
   }

   /*
    * format BPMNL_PIZIP relation map in xml format and store it as BPMN_PIZIP_Map.xml
    */
   private void createBPMNToPIZIPRelationFile(ZipOutputStream  out) throws IOException
   {
      Properties bpmnToPIZIPMap = new Properties();
      Iterator<String >docIdsIt = exportedDocsMap.keySet().iterator();
      while(docIdsIt.hasNext())
      {
         String docId = docIdsIt.next();
         Document document = documentMap.get(docId);
         String filePath = TransformerHelper.getDocumentFilePath(document);
            //check attachment list to see if current BPMN has a corresponding PIZIP file
            Collection<IAttachment> attachments = document.getAttachments();
            for(IAttachment attachment: attachments)
            {
               if( attachment.getRefObjectId() != null && attachment.getRefObjectId().length() > 0)
               {  //find  PIZIP file. get bpmn file id and refObjID from it
                  String zipEntryName = "sharedAttachments/"+attachment.getRefObjectId()+"/"+attachment.getFileName();
                  bpmnToPIZIPMap.put(filePath, zipEntryName);
                  break; // only the first PIZIP attachment is used
               }       
            }
      }
      // The entry is written only when at least one mapping exists, in the Properties XML format.
      if(bpmnToPIZIPMap.size() > 0)
      {
         //---Write Properties to ZIP
         out.putNextEntry(new ZipEntry("BPMN_PIZIP_Map.xml"));
         bpmnToPIZIPMap.storeToXML(out, null);
         out.closeEntry();         
      }
   }
   
   /*
    * regenerate unique IDs for item definitions and aliases of an editable vocabulary document
    */
   private void resetItemDefinitionIDs(Document document)
   {
      if (document.isReadOnly() || !DocumentUtil.isVocabularyDocument(document))
         return;
           
      UniqueNodeNameGenerator nameGenerator = new UniqueNodeNameGenerator();
      Collection<Node> nodes = document.getNodes();
      for(Node node: nodes)
      {
         if(node.getElementType().equals("glossaryNodeAlias") || node.getElementType().equals("glossaryNodeItemDefinition"))
         node.setID(nameGenerator.getUniqueName(node.getName(),node.getUUID()));
      }      
   }
   
   /*
    * Add a TImport object into definition object
    */
   private void addImport(TDefinitions definitions, TImport bpmnImport)
   {
      // Duplicates are judged by namespace and location together, so the same namespace at a
      // different location is still added.
      List<TImport> imports = definitions.getImport();
      for(TImport myImport: imports)
      {
         if(bpmnImport.getNamespace().equals(myImport.getNamespace()) &&
               bpmnImport.getLocation().equals(myImport.getLocation()))
            return;  // duplicattion
      }
      definitions.getImport().add(bpmnImport);
   }

   /**
    * @param document
    * @throws IOException
    * @throws SQLException
    */
   private File getPIZipFile(Document document) throws IOException, SQLException
   {
      // Downloads the first attachment with a non-empty reference object ID into a new temporary
      // file and returns it, or null when there is none; the caller deletes the file.
      File file = null;
      AttachmentAccessBean attachmentAB = new AttachmentAccessBean();
      Collection<IAttachment> attachments = document.getAttachments();
      for(IAttachment attachment: attachments)
      {
         if( attachment.getRefObjectId() != null && attachment.getRefObjectId().length() > 0)
         {
            file = File.createTempFile("blDoc", ".tmp");
            FileOutputStream outTmp = new FileOutputStream(file);
            // Streams the stored content of that attachment version straight into the temporary
            // file.
            attachmentAB.getAttachment(attachment.getUUID(), attachment.getVersionId(), outTmp);
            outTmp.close();
            break;
         }
      }
      return file;
   }
   /*
    * Generate error message when a link can not resolved
    */
   private String  getLinkBrokenMessage(Link link)
   {
      // Builds the localized message for a link that could not be resolved, naming either the
      // document or the node, its element type and the document.
      Document sourceDocument = documentMap.get(link.getSource_docId());
      String strErrorMsg = null;
      // An unnamed document is named by its UUID.
      String docName = sourceDocument.getName();
      if( docName == null)  // document may not have name
         docName = sourceDocument.getUUID();
      // A source ID equal to the document ID means the link hangs on the document itself, reported
      // with message key BCSP4007E.
      if(link.getSource_docId().equals(link.getSource_Id()))
      {
         strErrorMsg = Messages.getMessage("BCSP4007E", new Object[]{docName}, getLocale());               
      }
      else
      {
         INode node = sourceDocument.getNodeByUUID(link.getSource_Id());
         String nodeName = node.getName();
         if(nodeName == null)  
         { // may be an attribute link of something, need its container's name
            // An unnamed node takes the name of the first parent reached through an incoming
            // containment relationship, else its own UUID.
            Vector<String> asTargets = node.getAsTarget();
            for(String relId : asTargets)
            {
               IRelationship rel = sourceDocument.getRelationshipByUUID(relId);
               if(rel != null && rel.isContainment())
               {
                  INode parentNode = sourceDocument.getNodeByUUID(rel.getSource().getUUID());
                  if(parentNode != null)
                  {
                     nodeName = parentNode.getName();
                     break;
                  }
               }
            }
            if(nodeName == null)   // still null? use UUID
               nodeName = node.getUUID();
         }
         // Message key BCSP4017E takes the node name, element type and document name in that
         // order.
         strErrorMsg = Messages.getMessage("BCSP4017E", new Object[]{nodeName, node.getElementType(), docName}, getLocale());               
      }
      return strErrorMsg;
   }
}
