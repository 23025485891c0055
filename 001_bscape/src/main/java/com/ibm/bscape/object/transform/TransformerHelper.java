/*
 * Static helpers used while transforming documents for import and export. One group derives file
 * names from a document: the stored FILE_PATH attribute (or the ID plus an extension chosen by
 * document type), its parent folder, and relative or combined import paths. A second group
 * inspects zip archives to find project interchange zips, the nested zip holding a given document,
 * and any attached zip, which is copied to a temporary file. The rest classify document types, fix
 * up links and BPMN nodes, and feed the XSD or WSDL imports of read-only documents to a
 * transformer.
 */
package com.ibm.bscape.object.transform;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TDomainMetaInfo;
import com.ibm.bscape.object.transform.wsdl.WSDLImport;
import com.ibm.bscape.object.transform.xsd.Import;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.bind.JAXBElement;

/**
 * 
 * Helper util class for transformers
 *
 */
public class TransformerHelper {
	
	/**
	 * Passed as the source class name in the entering, exiting and logp calls below.
	 */
	static private final String CLASSNAME = TransformerHelper.class.getName();
	
	/**
	 * One logger shared by all static methods of this class and visible to subclasses.
	 */
	static protected Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * Gets document's root path
	 * 
	 * @param bdoc
	 * @return document root path
	 */
	public static String getDocumentRootPath(Document bdoc) {

		// Stays empty when the path has no separator or its only separator is the first character.
		String root = "";
		String filepath = getDocumentFilePath(bdoc);
		
		// A backslash is only looked for when there is no forward slash, so for
		// "dir/sub/file.bpmn" the result is "dir/sub".
		int pos = filepath.lastIndexOf("/");
		if(pos == -1) {
			pos = filepath.lastIndexOf("\\");
		}
		if(pos > 0) {
			root = filepath.substring(0, pos);
		}
		return root;
	}
	
	/**
	 * Gets document's root path
	 * 
	 * @param filepath String
	 * @return document root path
	 */
	public static String getDocumentRootPath(String filepath) {

		// Same rule as the Document overload, applied to a path the caller already has.
		String root = "";
		
		int pos = filepath.lastIndexOf("/");
		if(pos == -1) {
			pos = filepath.lastIndexOf("\\");
		}
		if(pos > 0) {
			root = filepath.substring(0, pos);
		}
		return root;
	}
	
	/**
	 * Gets the relative path based on document root path
	 * 
	 * @param aimport can be either directory name or file name 
	 * @param docRootPath document root path
	 */
	public static String getImportRelativeFilePath(String aimport, String docRootPath) {
		StringBuffer path = new StringBuffer();
		
		// With no root path the import is already relative to the document and is returned
		// unchanged.
		if(docRootPath.length() == 0) {
			return aimport;
		}
		
		// An import under the root loses only the root prefix, so root "a/b" and import
		// "a/b/x.xsd" give "x.xsd".
		if(aimport.startsWith(docRootPath + "/")) {
			return aimport.substring(docRootPath.length() + 1);
		}
		
		String[] roots = docRootPath.split("/");
		String[] imports = aimport.split("/");
		
		int startLevel = 0;
		int rootFolderIndex = roots.length;  // the index of roots array where import and doc root path starting from differed
		StringBuffer sb = new StringBuffer();
		
		// Finds the first root segment the import does not share; each root segment left from
		// there adds one "../". Example: root "a/b/c" and import "a/x/y.xsd" differ at index 1, so
		// startLevel is 2 and the loop below yields "../../x/y.xsd".
		for(int i=0; i<roots.length; i++) {
			if(i > 0) {
				sb.append("/");
			}
			if(!aimport.startsWith(sb.toString() + roots[i] + "/")) {
				startLevel = roots.length - i;
				rootFolderIndex = i;
				break;
			}
			sb.append(roots[i]);
		}
		for(int i=0; i<startLevel;i++) {
				path.append("../");
		}
		
		boolean bFirst = true;
		// Import segments are appended from the first differing index, using the same index as in
		// the root because both paths start with the same shared prefix.
		for(int i=rootFolderIndex; i<imports.length;i++) {
			if( !bFirst) {
				path.append("/");
			}
			path.append(imports[i]);
			bFirst = false;
		}
		return path.toString();
	}	
	
	/**
	 * Gets the document's file path
	 * 
	 * @param bdoc
	 * @return file path attribute value if exists, otherwise document id with export extension
	 */
	public static String getDocumentFilePath(Document bdoc) {
		// Defaults to the document ID plus the type's export extension; the first attribute of
		// type filePathAttrType named FILE_PATH overrides it.
		String filePath = bdoc.getID() + getDocumentExportFileExt(bdoc);
		
		Collection<Attribute> coll = bdoc.getAttributes();
		Iterator<Attribute> iter = coll.iterator();
		while(iter.hasNext()) {
			Attribute att = iter.next();
			if(att.getElementType().equals("filePathAttrType") &&
					"FILE_PATH".equals(att.getName())) {
				filePath = att.getValue();
				break;	
			}
		}		
		return filePath;
	}
	
	/**
	 * Same lookup as the Document overload, but the attributes of the given version are read from
	 * the repository by UUID and version, so it can throw SQLException.
	 */
	public static String getDocumentFilePath(DocumentVersion dv) throws SQLException {
		String filePath = dv.getID() + getDocumentExportFileExt(dv.getDocType());
		
		AttributeAccessBean aAB = new AttributeAccessBean();
		Collection<IAttribute> coll = aAB.getAttributesByParentId(dv.getUUID(), dv.getVersion());
		Iterator<IAttribute> iter = coll.iterator();
		while(iter.hasNext()) {
			IAttribute att = iter.next();
			if(att.getElementType().equals("filePathAttrType") &&
					"FILE_PATH".equals(att.getName())) {
				filePath = att.getValue();
				break;	
			}
		}		
		return filePath;
	}
	
	/**
	 * Gets export file extension
	 * 
	 * @param type document type
	 */
	public static String getDocumentExportFileExt(String type) {
		// Fixed types map to ".bpmn" or ".policy"; other types use the mapping metadata's domain
		// name, and ".xml" is the fallback when none is registered.
		if(type.equals("processDocType") ||
				type.equals("serviceDocType") ||
				type.equals("collaborationProcessDocType") ||
				type.equals("glossaryBusinessDocType")) {
			return ".bpmn";
		}
		else if(type.equals("bpmnPolicyDocType")) {
			return ".policy";
		}
		
		TDomainMetaInfo metaInfo = MappingMetaDataFactory.getInstance().getDomainMetaInfoByDocType(type);
		if(metaInfo != null) {
			return "." + metaInfo.getName();
		}		
		return ".xml";
	}
	
	/**
	 * Gets exported file extension
	 * 
	 * @param bdoc Document
	 */
	public static String getDocumentExportFileExt(Document bdoc) {
		return getDocumentExportFileExt(bdoc.getElementType());
	}
	
	/**
	 * Returns a bare type name with no dot; collaborationProcessDocType is not in this list, so it
	 * gets "xml" here while getDocumentExportFileExt gives it ".bpmn".
	 */
	public static String getDomainDocType(Document bdoc) {
		String docType = bdoc.getElementType();
		if(docType.equals("processDocType") ||
				docType.equals("serviceDocType") ||
				docType.equals("glossaryBusinessDocType")) {
			return "bpmn";
		}
		if(docType.equals("bpmnPolicyDocType")) {
			return "policy";
		}
		return "xml";
	}
	
	/**
	 * Gets the full import file path based on existing import path and new import path
	 * 
	 * @param existImportPath
	 * @param newImportPath
	 */
	public static String getImportFullFilePath(String existImportPath, String newImportPath) {
		StringBuffer path = new StringBuffer();
		
		// existImportPath is taken as a folder: each leading ".." in the new path drops one
		// trailing segment of it. Example: "a/b/c" with "../d.xsd" gives "a/b/d.xsd"; a new path
		// with no ".." is appended to the whole existing path.
		String[] paths = existImportPath.split("/");
		String[] imports = newImportPath.split("/");		
		
		int pos = 0;
		int first = 0;
		while(first < imports.length) {
			if(!imports[first].equals("..")) {
				break;
			}
			++first;
		}
		pos = first;
		int count = 0;
		// If there are more ".." segments than existing segments, nothing of the existing path is
		// kept.
		while(count < (paths.length - pos)) {
			if(count > 0) {
				path.append("/");
			}
			path.append(paths[count]);
			++count;
		}
		count = pos;
		while(count < imports.length) {
			// The separator is only added after a non-empty prefix, so no leading "/" appears when
			// every existing segment was dropped.
			if(path.length() > 0) {
				path.append("/");
			}
			path.append(imports[count]);
			++count;
		}
		return path.toString();
	}
	
	/**
	 * Returns true at the first nested ".../.project" entry, but only when zipfname ends with
	 * ".zip" in any case; otherwise that entry throws. A ".project" entry at the archive root
	 * always throws, and an archive with neither gives false.
	 */
	public static boolean isPIZIP(ZipFile zipfile, String zipfname) throws InvalidDataFormatException {
		
		boolean isProjZip = false;
		
		Enumeration<? extends ZipEntry> entryenum = zipfile.entries();
		while (entryenum.hasMoreElements()) {

			final ZipEntry ze = (ZipEntry) entryenum .nextElement();

			// Get just the filename
			final String fName = ze.getName();
			
			if (ze.isDirectory()) {
				continue;
			}

			// Entry names starting with ".project" are refused here, while the stream overload
			// below accepts them.
			if (fName.startsWith(".project")) {
				throw new InvalidDataFormatException("Invalid project interchange zip file.");
			}
			
			if (fName.endsWith("/.project")) {	
				if(!zipfname.toLowerCase().endsWith(".zip")) {
					throw new InvalidDataFormatException("Invalid project interchange zip file.");
				}			
				else {
					isProjZip = true;
					break;
				}				
			}	
		}	
		return isProjZip;
	}
	
	/**
	 * Reads the stream forward and stops right after the matching entry, so the caller cannot
	 * rescan it from the start. Names are compared in lower case, and both root and nested
	 * ".project" entries count.
	 */
	public static boolean isPIZIP(ZipInputStream zis) throws IOException {
		
		boolean isProjZip = false;
		
		// Runs while the stream still reports data; null entries are skipped instead of ending the
		// loop.
		while( zis.available() > 0) {
			ZipEntry ze = zis.getNextEntry();
			if(ze == null) {
				continue;
			}
			String fName = ze.getName().toLowerCase();
			if(ze.isDirectory()) {
				continue;
			}
			if(fName.startsWith(".project") ||
					fName.endsWith("/.project")) {
				isProjZip = true;
				break;
			}
		}
		return isProjZip;
	}
	/**
	 * Gets nested project interchange zip file name based on document name (eg. processes/Composite_Server/Composite_Server.processdocument)
	 * 
	 * @param zipfile
	 * @param documentName
	 * @throws IOException
	 */
	public static String getNestedPIZipNameByDocument(ZipFile zipfile, String documentName) throws IOException {
		
		// Stays null when no nested zip is a project interchange zip holding the document.
		String piZipName = null;
		
		Enumeration<? extends ZipEntry> entryenum = zipfile.entries();
		while (entryenum.hasMoreElements()) {
			final ZipEntry ze = (ZipEntry) entryenum .nextElement();
			// Get just the filename
			final String fName = ze.getName();
			
			// Only entries ending in ".zip" in any case are opened as nested archives.
			if(!fName.toLowerCase().endsWith(".zip")) {
				continue;
			}	
			ZipInputStream zis = new ZipInputStream(zipfile.getInputStream(ze));
			try {
				if(!TransformerHelper.isPIZIP(zis)) {
					continue;
				}
				// isPIZIP has already read entries from this stream up to the ".project" entry, so
				// the stream is reopened and isInZip searches all entries.
				zis.close();
				zis = new ZipInputStream(zipfile.getInputStream(ze));
				if(TransformerHelper.isInZip(zis, documentName)) {
					piZipName = fName;
					break;
				}
			} finally {
				// Runs on every path, including the continue above, so each opened nested stream
				// is closed.
				zis.close();
			}
		}
		return piZipName;
	}
	
	/**
	 * Matches the name as a case-insensitive suffix of each file entry, so "a.xsd" also matches
	 * "dir/xa.xsd"; like isPIZIP it consumes the stream up to the match.
	 */
	public static boolean isInZip(ZipInputStream zis, String filename) throws IOException {
		boolean isInZip = false;

		while(zis.available() > 0) {
			ZipEntry ze = zis.getNextEntry();
			if(ze == null) {
				continue;
			}
			String fName = ze.getName().toLowerCase();
			if(ze.isDirectory()) {
				continue;
			}
			if(fName.endsWith(filename.toLowerCase())) {
				isInZip = true;
				break;
			}			
		}
		return isInZip;		
	}
	
	
	/**
	 * Accepts four types; isValidBPMNDocType_2 accepts the same set plus
	 * collaborationProcessDocType.
	 */
	public static boolean isValidBPMNDocType(String docType) {
		if(docType.equals("glossaryBusinessDocType") ||
				docType.equals("processDocType") ||
				docType.equals("serviceDocType") ||
				docType.equals("bpmnPolicyDocType")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static boolean isValidBPMNDocType_2(String docType) {
		if(docType.equals("glossaryBusinessDocType") ||
				docType.equals("processDocType") ||
				docType.equals("collaborationProcessDocType") ||
				docType.equals("serviceDocType") ||
				docType.equals("bpmnPolicyDocType")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Every element must be a JAXBElement; the value of the first whose local name equals
	 * compareStr, ignoring case, is returned.
	 */
	public static String getElementFromAnyList(List<Object> objlist, String compareStr) {
		for(int i=0; i<objlist.size(); i++) {
			@SuppressWarnings("unchecked")
			JAXBElement<String> qName = (JAXBElement<String>)objlist.get(i);
			if(compareStr.equalsIgnoreCase(qName.getName().getLocalPart())) {
				return qName.getValue();
			}
		}		
		// When nothing matches, including for an empty list, a new UID with the "NOD" prefix is
		// returned.
		return UIDGenerator.getUID("NOD");
	}	
	
	// To resolve the unknown link type for performer
	public static void resolveUnknonLinkType(Link link, Document bdoc, Node sourceNode) {
		
		// Only unknown performer links change: glossary documents give a role link and org chart
		// documents an org unit link, and other document types keep the unknown type.
		if(link.getElementType().equals("LINK_TYPE_UNKNOWN_PERFORMER")) {
			if(bdoc.getElementType().equals("glossaryBusinessDocType")) {
				link.setElementType("LINK_PERFORMER_ROLE");
			}
			else if(bdoc.getElementType().equals("orgChartDocType")) {
				link.setElementType("LINK_PERFORMER_ORG_UNIT");
			}
		}		
	}
	
	public static void addFilePathAsDocumentAttribute(Document bdoc, String filePath) {
		//add file path as document attribute
		Attribute att = new Attribute();
		// Name and element type are the ones getDocumentFilePath looks for, so the stored path is
		// what later lookups return.
		att.setUUID(UIDGenerator.getUID("ATT"));
		att.setName("FILE_PATH");
		att.setElementType("filePathAttrType");
		att.setDataType("DATA_TYPE_STRING");
		att.setValue(filePath);
		// set docId as parent Id
		att.setParentId(bdoc.getUUID());
		att.setParentType("document");
		bdoc.addAttributes(att);
	}
	
	/**
	 * Compares fully qualified names along the superclass chain, so interfaces are never matched
	 * and a null object gives false.
	 */
	public static boolean isInstanceOf(Object obj, String className) {
		
		boolean matched = false;
		
		if(obj == null) {
			return false;
		}
			
        Class<?> locClz = obj.getClass();
        
        while (locClz != null) {
        	matched = locClz.getName().equals(className);
        	if(matched) {
        		break;
        	}
        	else {
            	locClz = locClz.getSuperclass();
        	}	
        }
        return matched;
	}
	
	public static void removeBPMNDefinitionsNode(Document document) {
		//Remove BPMN Definitions node
		List<Relationship> dlist = new ArrayList<Relationship>();	
		// Matching relationships are collected first and removed afterwards, so the collection is
		// not changed while it is being iterated.
		Collection<Relationship> coll = document.getRelationships(); 
		Iterator<Relationship> iter = coll.iterator();
		while (iter.hasNext()) {
			Relationship rel = iter.next();
			if("CON_DEFINITIONS_ROOT_ELEMENTS".equals(rel.getElementType())) {
				dlist.add(rel);
			}
		}
		for(int i=0; i<dlist.size(); i++) {
			Relationship rel = dlist.get(i);
			document.removeRelationships(rel);
		}
		dlist.clear();
		
		// Requires at least one BPMN_DEFINITIONS node in the document; only the first one returned
		// is removed.
		INode node = (INode)document.getNodeByType("BPMN_DEFINITIONS").get(0);
		document.removeNodes(node);	
	}
	
	public static File getPIZipFile(Document bdoc) throws IOException, SQLException {
		
		File piZipFile = null;
		
		// Uses the first attachment with a non-empty reference object ID; returns null when there
		// is none.
		AttachmentAccessBean aAB = new AttachmentAccessBean();
		// get PI Zip file attachment
		Iterator<IAttachment> attiter = bdoc.getAttachments().iterator();				
		while(attiter.hasNext()) {
			IAttachment att = attiter.next();
			if(att.getRefObjectId() != null && att.getRefObjectId().length() > 0) {
				// The caller owns the returned temporary file; if copying the attachment fails,
				// the file is deleted and the exception propagates.
				piZipFile = File.createTempFile("blDoc", ".tmp");
				FileOutputStream fos = new FileOutputStream(piZipFile);
				boolean written = false;
				try {
					aAB.getAttachment(att.getUUID(), att.getVersionId(), fos);
					written = true;
				} finally {
					fos.close();
					if(!written) {
						piZipFile.delete();
					}
				}
				break;
			}
		}
		return piZipFile;
	}
	
	@SuppressWarnings("unchecked")
	public static void getImportsForReadOnlyDocument(Document bdoc, DocumentVersion dv, WBCToDomainDocTransformer transformer, boolean isVocabDoc) throws SQLException {
		
		if(TransformerHelper.logger.isLoggable(Level.FINER)) {
			TransformerHelper.logger.entering(
					CLASSNAME,
					"getImportsForReadOnlyDocument", //$NON-NLS-1$
					"Document uuid: " + bdoc.getUUID() +  //$NON-NLS-1$
					" document name: " + bdoc.getName() + //$NON-NLS-1$
					" document type: " + bdoc.getElementType() + //$NON-NLS-1$
					" document history: " + dv.getVersion() + //$NON-NLS-1$
					" isVocabDoc: " + isVocabDoc); //$NON-NLS-1$
		}		
		
		AttributeAccessBean aAB = new AttributeAccessBean();
		
		// Only read-only vocabulary or service documents get imports; for all others the method
		// only logs.
		if(bdoc.isReadOnly() && (DocumentUtil.isVocabularyDocument(bdoc) || DocumentUtil.isServiceDocument(bdoc))) {
			// Resolves the file path the same way as getDocumentFilePath(DocumentVersion), reusing
			// the loaded attributes for the second pass below.
			String filePath = dv.getID() + getDocumentExportFileExt(dv.getDocType());
			Collection<IAttribute> coll = aAB.getAttributesByParentId(dv.getUUID(), dv.getVersion()); 
			Iterator<IAttribute> pathIter = coll.iterator();
			while(pathIter.hasNext()) {
				IAttribute att = pathIter.next();
				if(att.getElementType().equals("filePathAttrType") &&
						"FILE_PATH".equals(att.getName())) {
					filePath = att.getValue();
					break;
				}
			}
			String docRootPath = getDocumentRootPath(filePath);
			Iterator<IAttribute> iter = coll.iterator();
			while(iter.hasNext()) {
				IAttribute att = iter.next();
				if("docImportAttrType".equals(att.getElementType())) {
					// Import names are resolved against the document's folder; an empty root gives
					// "/" plus the name.
					String file = docRootPath + "/" + att.getName();
					String lcfile = file.toLowerCase();
					String ns = att.getNameSpace();
					if(TransformerHelper.logger.isLoggable(Level.FINEST)) {
						TransformerHelper.logger.logp(Level.FINEST,CLASSNAME,"getImportsForReadOnlyDocument","Adding imports: "+file);
					}	
					// Only .xsd and .wsdl names, in any case, are added: vocabulary documents get
					// XSD imports and all others WSDL imports, both keeping the attribute's
					// namespace.
					if(lcfile.endsWith(".xsd") || lcfile.endsWith(".wsdl")){
						if(isVocabDoc) {
							Import imp = new Import();
							imp.setNamespace(ns);
							imp.setSchemaLocation(file);
							transformer.addXsdImport(imp);	
						}
						else {
							WSDLImport imp = new WSDLImport();
							imp.setNamespace(ns);
							imp.setSchemaLocation(file);
							transformer.addWsdlImport(imp);
						}													
					}
				}
			}
		}						
		
		if(TransformerHelper.logger.isLoggable(Level.FINER)) {
			TransformerHelper.logger.exiting(CLASSNAME, "getImportsForReadOnlyDocument"); //$NON-NLS-1$
		}		
	}
	
}
