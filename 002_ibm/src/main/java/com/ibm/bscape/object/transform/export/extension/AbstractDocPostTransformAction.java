/*
 * Provides shared support for post-transform export actions: starting from one document id, it
 * collects the vocabulary documents that document references, directly and recursively, as input
 * streams keyed by export XML file name, and then locates or merges the pi zip files that hold
 * their XSD and WSDL schemas. getReferencedVocabularyXML caches its map in vocabXMLMaps, and
 * getXSDSchema() builds on that map. Referenced documents not yet in the export are exported to
 * temp files by exportVocabDocument, which also records them in the export action's file name map
 * and pi zip map. setExportAction and setDocId must be called before the lookup methods, and
 * deleteZipTempFile removes every temp file created and detaches the export action.
 */
package com.ibm.bscape.object.transform.export.extension;

import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TImport;
import com.ibm.bscape.bpmn20.objects.TItemDefinition;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.auto.IDomainDocumentExportAction;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.util.DocumentDependencyResolver;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

public abstract class AbstractDocPostTransformAction implements
		IDocumentPostTransformAction, BScapeDBConstants {
	/**
	 * 
	 * FCN: getReferencedVocabularyXML
	 * 
	 * Get all the referenced Vocabularies from the given export XML document.
	 */

	public Map<String, InputStream> getReferencedVocabularyXML()
			throws TransformException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getReferencedVocabularyXML");
		// The map is built once and reused on later calls; if building fails it is reset to null,
		// so the next call tries again.
		if (this.vocabXMLMaps != null) {
			return vocabXMLMaps;
		}
		this.vocabXMLMaps = new HashMap<String, InputStream>();
		try {

			// The resolver takes a raw Vector of document ids, and the search starts from the
			// single document being exported.
			Vector inExports = new Vector();
			inExports.add(this.strDocId);
			DocumentDependencyResolver documentDependencyResolver = new DocumentDependencyResolver(
					inExports, "glossaryBusinessDocType",
					this.exportAction.getUserDN(),
					this.exportAction.getSpaceId(),
					this.exportAction.getDocSetUUID(),
					this.exportAction.getDocSetVersion(),
					this.exportAction.isSiteAdmin(),
					this.exportAction.getLocale(), false);
			// The first, non-recursive pass finds the documents of the given type that this
			// document references directly.
			documentDependencyResolver.execute();

			Vector vocabularyIds = documentDependencyResolver
					.getReferencedDocIdsWithMatchType();

			// The second pass reruns the resolver recursively from those direct references, so
			// vocabularies referenced by other vocabularies are found too.
			documentDependencyResolver.setDocIdsFromRequest(vocabularyIds);
			documentDependencyResolver.setRecursive(true);
			documentDependencyResolver.execute();

			Vector vocabularyIds2 = documentDependencyResolver
					.getReferencedDocIdsWithMatchType();

			// Merges the recursive results into the direct list without duplicates, so each id is
			// handled once; for example, direct [A] and recursive [A, B] give [A, B].
			for (int i = 0; i < vocabularyIds2.size(); i++) {
				String vocabularyId = (String) vocabularyIds2.get(i);
				if (!vocabularyIds.contains(vocabularyIds2.get(i)))
					vocabularyIds.add(vocabularyId);
			}
			
			ZipFile zipFile = this.exportAction.getExportZipFile();

			for (int i = 0; i < vocabularyIds.size(); i++) {
				String schemaId = (String) vocabularyIds.get(i);
				// xmlFileNameMap maps a document id to the path of its exported XML, which can be
				// an entry in the export zip or a file on disk.
				String bpmnXML = (String) this.exportAction.getXmlFileNameMap()
						.get(schemaId);
				if (bpmnXML != null) {
					// getInputStream returns null when the zip has no entry of that name; the path
					// is then opened as a plain file, such as a temp file written by
					// exportVocabDocument.
					InputStream stream = zipFile.getInputStream(new ZipEntry(
							bpmnXML));
					if (stream == null) {
						FileInputStream fs = new FileInputStream(bpmnXML);
						this.vocabXMLMaps.put(bpmnXML,fs);
						
					}else {
						this.vocabXMLMaps.put(bpmnXML, stream);
					}
					
				} else {
					// Ids with no exported XML yet are exported now, and the new stream is keyed
					// by its temp file path.
					this.exportVocabDocument(schemaId, vocabXMLMaps);// after
																		// this
																		// op,
																		// the
																		// new
																		// bpmn
																		// is
																		// added
																		// to
																		// both
																		// vocabXMLMaps
																		// and
																		// xmlFileNameMap
				}
			}
			
		} catch (Exception e) {
			// Dropping the half-built map keeps a failed attempt from being returned as a partial
			// result on the next call.
			this.vocabXMLMaps = null;
			throw new TransformException(e);
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "getReferencedVocabularyXML");
		return vocabXMLMaps;

	}

	/**
	 * 
	 * FCN: getXSDSchema
	 * 
	 * Get related pi zip file for the given export XML key
	 * (getReferencedVocabularyXML, getXSDSchema())
	 */
	public ZipInputStream getXSDSchema(String xmlFileName) throws TransformException {
		// bpmnToPIZIPMap maps an export XML file name to its pi zip path; with no mapping, a null
		// path reaches new ZipEntry, which throws NullPointerException, and that surfaces as a
		// TransformException.
		return getXSDSchemaZip(this.exportAction.getBpmnToPIZIPMap().getProperty(xmlFileName));
	}
	/**
	 * 
	 * FCN: getXSDSchemaZip
	 * 
	 * Get related pi zip file for the given pi zip file path. 
	 */
	public ZipInputStream getXSDSchemaZip(String piFilePath) throws TransformException {
		try {
			File piZipFile = null;
			// Uses the same two-place lookup as for the XML files: an entry of the export zip
			// first, otherwise a path on disk.
			InputStream stream = this.exportAction.getExportZipFile().getInputStream(new ZipEntry(piFilePath));
			ZipInputStream zipInputStream = null;
			if(stream != null) {
				zipInputStream = new ZipInputStream(stream);				
			}else {
				piZipFile = new File(piFilePath);				
				zipInputStream = new ZipInputStream(new FileInputStream(piZipFile));
			}
			return zipInputStream;
		} catch (Exception e) {
			throw new TransformException(e);
		}
		
	}
	/*
	 * Merges the XSD and WSDL entries of the pi zip files of all referenced
	 * vocabularies into one zip stream.
	 */
	public ZipInputStream getXSDSchema() throws TransformException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getXSDSchema");
		try { 
			Map<String, InputStream> map = this.getReferencedVocabularyXML();
			/* given the vocabulary export xml file name, get the related pi zip file, and make sure there is no duplicate*/
			List<String> zipFilePathes = new ArrayList<String>();			
			for (Map.Entry<String, InputStream> entry : map.entrySet()) {
				String exportedXmlFileName = entry.getKey();
				String zipFilePath = this.exportAction.getBpmnToPIZIPMap().getProperty(
						exportedXmlFileName);
				// Several vocabularies can share one pi zip, so each zip path is kept once.
				if (zipFilePath != null && !zipFilePathes.contains(zipFilePath)) {
					zipFilePathes.add(zipFilePath);
				}
			}
			// No referenced vocabulary has a pi zip, so callers must handle a null result.
			if (zipFilePathes.size() == 0)
				return null;
			
			// A single zip is returned as is, without copying it into a merged file.
			if (zipFilePathes.size() == 1) {
				return getXSDSchemaZip(zipFilePathes.get(0));
			}
			
			// The merged temp file is recorded so that deleteZipTempFile can remove it later.
			File tempFile = File.createTempFile("mergedZipFile", ".tmp");
			tempZipFilePathList.add(tempFile.getAbsolutePath());
			List<String> names = new ArrayList<String>();
			ZipOutputStream mergedZipFile = new ZipOutputStream(
					new FileOutputStream(tempFile));
			mergedZipFile.setMethod(ZipOutputStream.DEFLATED);			

			// copy entries from strPIZIPFile to mergedZipFile
			for (String strPIZipFilePath : zipFilePathes) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "getXSDSchema", "strPIZipFilePath="+strPIZipFilePath);
				// ZipFile needs a real file, so a path inside the export zip is resolved to the
				// extracted file on disk.
				File zipFile = getTempFileForPIZip(strPIZipFilePath);
				ZipFile ZipFile = new ZipFile(zipFile);
				Enumeration<?> e = ZipFile.entries();
				while (e.hasMoreElements()) {
					ZipEntry zipEntry = (ZipEntry) e.nextElement();
					String entryName = zipEntry.getName();
					String entryNameLowerCase = entryName.toLowerCase();
					// Only schema files are merged, and the check ignores case, so "Types.XSD" is
					// copied too.
					if (entryNameLowerCase.endsWith(".xsd") || entryNameLowerCase.endsWith(".wsdl")) {
						// The first entry with a given name wins; later entries with the same name
						// are logged and skipped, because ZipOutputStream throws ZipException on a
						// duplicate entry name.
						if (names.contains(entryName)) {
							// log it
							if (logger.isLoggable(Level.SEVERE))
								logger.logp(Level.SEVERE, CLASSNAME, "getXSDSchema",
										"The entry \""+entryName+"\" in "+ strPIZipFilePath +" has duplicated one (with same name) in another zip file");
						} else {
							names.add(entryName);

							InputStream is = ZipFile.getInputStream(zipEntry);
							mergedZipFile.putNextEntry(new ZipEntry(entryName));
							mergedZipFile.setMethod(ZipOutputStream.DEFLATED);
							BScapeHelper.writeToZipFile(is, mergedZipFile);
							mergedZipFile.closeEntry();
						}
					}
				}
				ZipFile.close();				
			}
			// Closing writes the zip's central directory, which must happen before the file is
			// reopened for reading.
			mergedZipFile.close();
			names.clear();
			
			// The caller owns this stream and must close it; the file behind it is deleted by
			// deleteZipTempFile.
			ZipInputStream mergedStream = new ZipInputStream(new FileInputStream(tempFile));
			if (logger.isLoggable(Level.FINER))
				logger.exiting(CLASSNAME, "getXSDSchema");
			return mergedStream;
		} catch (IOException e) { 
			throw new TransformException(e);
		}

	}
    private File getTempFileForPIZip(String piFilePath) throws IOException {
    	File entryFile=null;
		// For a path inside the export zip, the extracted file comes from PI_ZIP_FILE_MAP, keyed
		// by the second path segment; for example, "pi/a.zip" gives key "a.zip", so the path needs
		// at least one '/'.
		if(this.getExportZipFile().getEntry(piFilePath)!=null){
			Map<String, File> piZipFileMap = (Map<String, File>) this.exportAction.getContextMap().get("PI_ZIP_FILE_MAP");
			String tmp[] = piFilePath.split("/");
			File tmpFile = piZipFileMap.get(tmp[1]);
			entryFile=tmpFile;
		}else{
			entryFile=new File(piFilePath);
		}
		return entryFile;
	}

	/**
	 * Reads a BPMN definitions document and returns the structureRef of the item definition whose
	 * id equals the local part of elementName; it returns null when the target namespace differs
	 * or no id matches, and it consumes the stream.
	 */
	protected QName getXSDTypeFromVocabulary(InputStream vocabStream, QName elementName) throws JAXBException {
		Unmarshaller um = JAXBHelper.getInstance().getUnmarshaller(
				JAXBHelper.BPMN20_XML_PACKAGE);
		JAXBElement<?> jaxElement= (JAXBElement<?>)um.unmarshal(vocabStream);
		Object objroot = jaxElement.getValue();
				
		if(objroot instanceof TDefinitions) {
			TDefinitions defs = (TDefinitions)objroot;
			if(!elementName.getNamespaceURI().equals(defs.getTargetNamespace())) {
				return null;
			}
			
			List<JAXBElement<? extends TRootElement>> list = defs.getRootElement();
			for(JAXBElement<?> e: list) {
				if(e.getValue() instanceof TItemDefinition) {
					TItemDefinition def = (TItemDefinition)e.getValue();
					
					if(def.getId().equals(elementName.getLocalPart())) {
						return def.getStructureRef();
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Unmarshals the stream and delegates to the TDefinitions overload, returning null when the
	 * root is not a definitions element.
	 */
	protected List<String> getXSDFileNameByXSDType(InputStream vocabStream, QName typeName) throws JAXBException {

		Unmarshaller um = JAXBHelper.getInstance().getUnmarshaller(
				JAXBHelper.BPMN20_XML_PACKAGE);
		
		JAXBElement<?> element = (JAXBElement<?>)um.unmarshal(vocabStream);
		if(element.getValue() instanceof TDefinitions) {
			return getXSDFileNameByXSDType((TDefinitions)element.getValue(), typeName);
		}
		
		return null;
	}
	/**
	 * Only the namespace of typeName is compared, so the location of every import for that
	 * namespace is listed; the list is empty when none matches.
	 */
	protected List<String> getXSDFileNameByXSDType(TDefinitions defs, QName typeName) throws JAXBException {
					
		List<TImport> list = defs.getImport();		
		List<String> filesString = new ArrayList<String>();
		for(TImport fileImport: list){
		    if(fileImport.getNamespace().equals(typeName.getNamespaceURI())){
		    	filesString.add(fileImport.getLocation());
		    }		    
		}
		
		return filesString;
	}
	
	public IDomainDocumentExportAction getExportAction() {
		return exportAction;
	}

	public void setExportAction(IDomainDocumentExportAction exportAction) {
		this.exportAction = exportAction;
	}

	public void setDocId(String docId) {
		this.strDocId = docId;
	}
	
	public String getDocId() {		
		return this.strDocId;
	}
	
	public ZipFile getExportZipFile() {
		return this.exportAction.getExportZipFile();
	}
	
	/**
	 * Has an empty body; subclasses can override it.
	 */
	public void cleanup() {
		
	}
 
	/**
	 * Deletes the temp files from getXSDSchema and exportVocabDocument; after this, methods that
	 * use exportAction fail until setExportAction is called again.
	 */
	public void deleteZipTempFile() {
		for(String tempPath : tempZipFilePathList) {
			File f = new File(tempPath);
			f.delete();
		}
		this.tempZipFilePathList.clear();
		this.exportAction = null;
	}

	/**
	 * Loads the document, resolves the version the user may see, exports it to a temp file through
	 * the generic handler, and registers the file in maps, xmlFileNameMap and, for read-only
	 * documents, bpmnToPIZIPMap.
	 */
	public void exportVocabDocument(String schemaId, Map<String, InputStream> maps)
			throws TransformException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "exportVocabDocument");
		try {
			DocumentActivityAccessBean docDAO;
			docDAO = new DocumentActivityAccessBean();
			com.ibm.bscape.objects.Document doc = docDAO.getDocumentInfo(schemaId,
					true);
			if (doc == null) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "exportVocabDocument", "can't find document: "+schemaId);
				throw new DocumentNotExistException(Messages.getMessage("BCSP2007E",
						new Object[] { schemaId }, this.exportAction.getLocale()));
			}
			DocumentVersion ver = DocumentSecurityHelper.getDocVersionByACL(0,
					schemaId, this.exportAction.getSpaceId(), this.exportAction.getUserDN(),
					this.exportAction.getLocale(), doc, this.exportAction.isSiteAdmin());

			// When exporting from a document set, the baseline's version of this document replaces
			// the ACL version; a return of 0 means none is recorded, and the ACL version is kept.
			if (this.exportAction.getDocSetUUID() != null) {
				long baselineVersion = DocumentUtil.getDocVersionFromBaseline(
						this.exportAction.getDocSetUUID(), this.exportAction.getDocSetVersion(), schemaId);
				if (baselineVersion != 0) {
					ver.setVersion(baselineVersion);
				}
			}
			// Read-only vocabularies are completed from their stored attachments and attributes at
			// the resolved version; other documents are fetched in full.
			if (DocumentUtil.isVocabularyDocument(doc) && doc.isReadOnly()) {
				AttachmentAccessBean attachmentDAO = new AttachmentAccessBean();
				doc.setAttachments(attachmentDAO
						.getAttachmentsByParentAndTypeAndVersion(doc.getUUID(), 4,
								ver.getVersion()));
				AttributeAccessBean attrDAO = new AttributeAccessBean();
				doc.setAttributes(attrDAO.getAttributesByParentId(ver.getUUID(),
						ver.getVersion()));
			} else {
				doc = DocumentUtil.getDocument(ver, this.exportAction.getLocale(), true);
			}
			String path = TransformerHelper.getDocumentFilePath(doc);
			
			// The temp file is recorded for deleteZipTempFile before the export runs, so it is
			// cleaned up even if the export fails.
			File tempFile = File.createTempFile("blDoc", ".tmp");
			FileOutputStream out = new FileOutputStream(tempFile);
			tempZipFilePathList.add(tempFile.getAbsolutePath());
			try {
				DocumentProviderFactory.getInstance().getGenericDocHandler("generic",
								ver.getDocType()).export(out, this.exportAction.getContextMap(),
								doc, path, this.exportAction.getSpaceId(), this.exportAction.getUserDN(),
								this.exportAction.getLocale(), this.exportAction.isSiteAdmin(),
								this.exportAction.isIgnoreBrokenLinks());
			}finally {
				// The finally block releases the file handle even when the handler's export
				// throws.
				out.close();
			}

			this.exportAction.getXmlFileNameMap().put(schemaId, tempFile.getAbsolutePath());

			FileInputStream fs = new FileInputStream(tempFile);
			// The stream is keyed by the same temp path stored in xmlFileNameMap, which lets
			// getXSDSchema find its pi zip through bpmnToPIZIPMap.
			maps.put(tempFile.getAbsolutePath(), fs);

			this.exportAction.getXmlFileNameMap().put(schemaId, tempFile.getAbsolutePath());
			
			// The first attachment with a non-empty ref object id selects the pi zip file from
			// PI_ZIP_FILE_MAP.
			if (doc.isReadOnly()) {
				Map<String, File> piZipFileMap = (Map<String, File>) this.exportAction.getContextMap()
						.get("PI_ZIP_FILE_MAP");
				
				File zipFile = null;
				
				Iterator<Attachment> iterator = doc.getAttachments().iterator();
				while(iterator.hasNext()){
					Attachment attachment = (Attachment)iterator.next();
					if(attachment.getRefObjectId()!=null && attachment.getRefObjectId().length()>0){
						File tmp = piZipFileMap.get(attachment.getRefObjectId());
						zipFile = tmp;
						break;
					}
				}
				
				// only mapped when an attachment refers to a pi zip file
				if (zipFile != null) {
					this.exportAction.getBpmnToPIZIPMap().put(tempFile.getAbsolutePath(),
							zipFile.getAbsolutePath());
				}
			}

		} catch (DocumentAccessException e) {
			// With ignoreBrokenLinks set, a missing or inaccessible document is skipped and leaves
			// no entry in any map.
			if (!this.exportAction.isIgnoreBrokenLinks()){
				throw new TransformException(Messages.getMessage("BCSP2007E", new Object[]{schemaId},this.exportAction.getLocale()));
			}
		} catch (DocumentNotExistException e) {
			if(!this.exportAction.isIgnoreBrokenLinks()){
				throw new TransformException(e.getMessage());
			}
		} catch (Exception e) {
			throw new TransformException(e);
		}

	}
	
	/**
	 * Every lookup and export method reads user, space, locale and maps from this export action.
	 */
	private IDomainDocumentExportAction exportAction = null;
	private String strDocId = null;
	/**
	 * Paths of temp files created by this instance, removed by deleteZipTempFile.
	 */
	private List<String> tempZipFilePathList = new ArrayList<String>();

	
	
	/**
	 * A null value means the map is not built yet or the last attempt failed.
	 */
	private Map<String, InputStream> vocabXMLMaps = null;
	
	private static final String CLASSNAME = AbstractDocPostTransformAction.class
			.getName();
	
	/**
	 * Subclasses declare their own logger field with the same name, which hides this one in their
	 * code.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
}
