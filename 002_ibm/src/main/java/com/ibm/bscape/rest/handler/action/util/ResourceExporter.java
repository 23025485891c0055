package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.DocOwnerships;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.DBConnectionInformation;
import com.ibm.bscape.rest.handler.action.GetDocumentContentAction;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * The Class ResourceExporter.
 * 
 */
public class ResourceExporter {
	private static final String CLASSNAME = ResourceExporter.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	private static final String ICD_FILE_NAME = "icdMain.icd";
	private static final String ATTACHMENTS_PATH = "attachments/";
	private static final int NEW_ATTACHMENT_VERSION = 1;
	private static final String ATTACHMENT_UID_PREFIX = "ATT";
	
	/** The bda filename extension. */
	public static final String BDA_FILENAME_EXTENSION = ".bda";

	/** Directory used to unpack packaged files.*/
	private File tempDir = null;
	
	/**
	 * Export the requested document into a byte array.
	 * 
	 * @param documentId
	 *            The identifier of the document to be exported.
	 * @param userId
	 *            the user id
	 * @param spaceId
	 *            the space id
	 * @param requestedVersion
	 *            the version id
	 * @param locale
	 *            the locale
	 * @param timezoneOffset
	 *            the timezone offset
	 * @param useConnection
	 *            not used
	 * 
	 * @return The contents of the packaged document.
	 * 
	 * @throws SQLException
	 *             the SQL exception
	 * @throws BScapeException
	 *             if the document cannot be retrieved or packaged
	 */
	public byte[] exportToByteArray(String documentId, String userId,
			String spaceId, String requestedVersion, 
			Locale locale, int timezoneOffset, Connection useConnection)
			throws SQLException, BScapeException {
		// to read the main document, access repop
		IDocument doc = new GetDocumentContentAction().getDocument(documentId,
				spaceId, calculateVersion(documentId, requestedVersion), locale, userId);
		// A missing document is reported as an exception instead of exporting an empty package.
		if (doc == null) {
			throw new BScapeException(
					"Unable to get Document " + documentId);
		}

		return exportToByteArray(doc, locale, timezoneOffset);
	}

	/**
	 * On failure the error is logged and thrown as a BScapeException carrying its message.
	 */
	public byte[] exportToByteArray(IDocument doc, Locale locale,
			int timezoneOffset) throws BScapeException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		List<File> filesToDelete = new LinkedList<File>();

		try {
			Map<String, String> pathByUUID = new HashMap<String, String>();
			Map<String, Map<String, File>> attFilesByParent = collectAttachmentFiles(doc, filesToDelete, pathByUUID);
			
			String icdContent = JavaBean2JSONHelper.getJSONObject(doc, locale, timezoneOffset).toString();
			packFilesIntoBytes(attFilesByParent, icdContent, bytes, filesToDelete);

			attFilesByParent.clear();
		} catch (Exception e) {
			logger.severe("Problem during attachment export: " + e);
			e.printStackTrace();
			throw new BScapeException(e.getMessage());
		} finally {
			// delete all temp files that were created locally.
			try {
				IOUtil.deleteFiles(filesToDelete);
			} catch (IOException e) {
				logger.warning("Could not delete temporary files: " + e);
			}
			filesToDelete.clear();
		}
		
		return bytes.toByteArray();
	}

	/**
	 * A null, non-numeric or "0" version means the latest version from history; for example "3"
	 * gives 3 and "abc" gives the latest.
	 */
	private long calculateVersion(String docId, String requestedVersion) throws SQLException {
		long version = 0; 
		if (requestedVersion != null) {
			try {
				version = Integer.parseInt(requestedVersion);
			} catch (NumberFormatException e) {}
		}
		if (version == 0) {
			version = new DocumentHistoryAccessBean().getLastestVersionNumber(docId, false);
		}
		return version;
	}

	private Map<String, Map<String, File>> collectAttachmentFiles(IDocument doc, List<File> filesToDelete, Map<String, String> pathByUUID) throws SQLException, IOException {
		Map<String, Map<String, File>> attFilesByParent = new HashMap<String, Map<String,File>>();
		// The document always gets a folder, even with no attachments; a node gets one only when
		// it has attachments.
		attFilesByParent.put(
				doc.getUUID(), 
				createAndCollectAttachmentFilesByName(
						doc.getAttachments(), 
						filesToDelete,
						doc.getUUID(),
						pathByUUID));
		// Only INode entries are exported with attachments; other node objects are skipped.
		for (Object o : doc.getNodes()) {
			if (o instanceof INode) {
				INode node = (INode) o;
				Map<String, File> filesByUUID = createAndCollectAttachmentFilesByName(
						node.getAttachments(),
						filesToDelete,
						node.getUUID(),
						pathByUUID);
				if (!filesByUUID.isEmpty()) {
					attFilesByParent.put(node.getUUID(), filesByUUID);
				}
			}
		}
		return attFilesByParent;
	}

	private void packFilesIntoBytes(Map<String, Map<String, File>> attFilesByParent, String icdContent, ByteArrayOutputStream bytes, List<File> filesToDelete) throws IOException {
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new BufferedOutputStream(bytes));			
			out.setMethod(ZipOutputStream.DEFLATED);
			// Directory entries come first: "attachments/", then "attachments/<parentUUID>/" for
			// each parent, then that parent's files inside it.
			out.putNextEntry(new ZipEntry(ATTACHMENTS_PATH));
			for( Map.Entry<String, Map<String, File>> e : attFilesByParent.entrySet()) {
				String parentUUID = e.getKey();
				Map<String, File> filesByUUID = e.getValue();
				String attParentPath = ATTACHMENTS_PATH + parentUUID +"/";
				out.putNextEntry(new ZipEntry(attParentPath));
				for (Map.Entry<String, File> e1 : filesByUUID.entrySet()) {
					File attFile = e1.getValue();
					String attName = e1.getKey();
					IOUtil.addZipEntry(out, attFile, attName, attParentPath);
				}
			}
			
			// The ICD text goes through a temp file because addZipEntry reads from a File; it is
			// written last, at the archive root.
			File icdFile = File.createTempFile("BLeader_attachments_",
					".icd");
			filesToDelete.add(icdFile);
			IOUtil.createTextFile(icdContent, icdFile);
			IOUtil.addZipEntry(out, icdFile, ICD_FILE_NAME, "");
		} finally {
			if (out != null) {
				// Closing the zip stream writes the central directory and flushes the
				// BufferedOutputStream into bytes; toByteArray in the caller must come after this,
				// or the archive is truncated.
				out.close();
			}
		}
	}

	private Map<String, File> createAndCollectAttachmentFilesByName(Collection<IAttachment> attachments,
			List<File> filesToDelete, String parentUUID, Map<String, String> pathByUUID) throws SQLException, IOException {
		Map<String, File> attFilesByName = new HashMap<String, File>();
		for (IAttachment iatt : attachments) 
		{
			Pair<String, File> attFile = saveAttachmentToFile(iatt);			
			// Keyed by file name, so two attachments of one parent with the same name keep only
			// the later file in the archive; both temp files are still listed for deletion.
			attFilesByName.put(attFile.getLeft(), attFile.getRight());
			pathByUUID.put(iatt.getUUID(), 
					parentUUID + "/" + attFile.getLeft());
			filesToDelete.add(attFile.getRight());
		}
		return attFilesByName;
	}

	private Pair<String, File> saveAttachmentToFile(IAttachment iatt) throws SQLException, IOException {
		String tempFilePrefix = "BLeader_attachment_";
		File attFile = File.createTempFile(tempFilePrefix, null);
		FileOutputStream fos = new FileOutputStream(attFile);
		boolean saved = false;
		try {
			new AttachmentAccessBean().getAttachment(iatt.getUUID(), 1000000L, fos);
			fos.close();
			saved = true;
		} finally {
			if (!saved) {
				IOUtil.close(fos);
				attFile.delete();
			}
		}
		return Pair.create(iatt.getFileName(), attFile);
	}

	/**
	 * Creates the documents and all of their content from a packaged resource.
	 * Such resource may contain one or more documents which are imported into
	 * the specified space.
	 * 
	 * @param packagedResource
	 *            The packaged resource (e.g. a BDA file).
	 * @param spaceId
	 *            The ID of the space into which the packaged document is
	 *            imported.
	 * @param parentId
	 *            the parent id
	 * @param parentType
	 *            the parent type
	 * @param strUserDN
	 *            the str user dn
	 * @param strUserName
	 *            the str user name
	 * @param strOrgDN
	 *            the str org dn
	 * @param timezoneOffset
	 *            the timezone offset
	 * 
	 * @return The documents that were imported.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public Document[] importFromFilesystem(File packagedResource, String spaceId, String parentId, String parentType, String strUserDN, String strUserName,
			String strOrgDN, int timezoneOffset) throws Exception {
		final String METHODNAME="importFromFilesystem";
		logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Starts to create a document");
		
		TransactionHandle txHandle = null;
		Document[] documents = null;
		try {
			// All documents share one transaction: a failure on any of them rolls back every one,
			// then the exception is rethrown.
			txHandle = TransactionManager.begin();
			documents = importFromFilesystem(packagedResource, spaceId);

			for (int i = 0; i < documents.length; i++) {
				Document document = documents[i];
				document.setOrgDN(strOrgDN);
				// activity
				if (document.getActivity().getLockedByDN() != null && document.getActivity().getLockedByDN().equals("true")) {
					document.getActivity().setLockedByDN(strUserDN);
					document.getActivity().setLockedByName(strUserName);
				} else {
					document.getActivity().setLockedByDN(null);
					document.getActivity().setLockedByName(null);
				}

				new DBObjectCreator(timezoneOffset).createDocument(spaceId,
						document, strUserDN, strUserName, parentId, parentType, strOrgDN);
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Finished creating a document: " + document.getUUID());
			}
			
			TransactionManager.commit(txHandle);
			// Cleared after a successful commit so that the catch block only rolls back an
			// uncommitted transaction.
			txHandle =null;
			
		 } catch (Exception e){
			logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e);
			if (txHandle != null)
				TransactionManager.rollback(txHandle);
			throw e;
		} finally {
			// cleanUp runs after every createDocument call has read the unpacked attachment files,
			// and also runs on failure.
			cleanUp();
		}
		
		return documents;
	}

	/**
	 * Import the documents from a packaged file.
	 * 
	 * @param packageFile
	 *            The packaged resource (e.g. a BDA file).
	 * 
	 * @param spaceId
	 *            The ID of the space into which the packaged document is
	 *            imported.
	 * 
	 * @return The imported documents, the main document first.
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws InvalidDataFormatException the invalid data format exception
	 * @throws SQLException the SQL exception
	 */
	public synchronized Document[] importFromFilesystem(File packageFile, String spaceId)
			throws IOException, InvalidDataFormatException, SQLException 
	{
		// The unpacked files must outlive this method, because the created attachments point at
		// them by path. tempDir stays set until cleanUp, and a second import before cleanUp
		// replaces the field, so only the latest directory is removed.
		List<Document> documents = new ArrayList<Document>();
		Map keyMap = null;
		tempDir = IOUtil.createTempDirectory();
		IOUtil.unzipFile(packageFile, tempDir);
		
		// Only top-level files ending in ".icd" are read as documents; the attachments directory
		// is skipped by that suffix test. listFiles gives no order, which is why the main document
		// is moved to the front afterwards.
		File[] docFiles = tempDir.listFiles();
		List<Link> links = new ArrayList<Link>();
		Map<String, String> keys = new HashMap<String, String>();
		Document mainDocument = null;
		for (int i = 0; i < docFiles.length; i++) {
			File icdFile = docFiles[i];
			
			// if not ICD continue the loop
			if (!icdFile.getName().endsWith(".icd")) {
				continue;
			}

			String icdContents = IOUtil.readTextFile(icdFile);
			JSONObject icdJSON = JSONObject.parse(icdContents);
			JSONObject inputs = new JSONObject();
			inputs.put("payload", icdJSON);
			Document document = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(inputs);
			// The root entry named icdMain.icd marks the main document; export writes the ICD
			// under exactly this name.
			if (ICD_FILE_NAME.equals(icdFile.getName())) {
				mainDocument = document;
			}
			
			File attachmentsDir = new File(tempDir, ATTACHMENTS_PATH);
			//process attachments
			Set icdKeys = icdJSON.keySet();
			Iterator icdKeysIt = icdKeys.iterator();
			// Only the first key of the ICD object is read; the document body, with its
			// "attachments" and "nodes", sits under that key.
			if (icdKeysIt.hasNext()) {
				String icdDocKey = (String)icdKeysIt.next();
				JSONObject icdDocJSON = (JSONObject) icdJSON.get(icdDocKey);
				processBaseNodeAttachments(document, icdDocJSON, document, attachmentsDir, spaceId);
				JSONObject nodesJson = (JSONObject) icdDocJSON.get("nodes");
				if (nodesJson != null) {
					for (INode node: (Collection<INode>) document.getNodes()) {
						// Nodes are matched to their JSON by UUID; a node with no entry there
						// keeps the attachments it was parsed with.
						JSONObject nodeJson = (JSONObject) nodesJson.get(node.getUUID());
						if (nodeJson != null) {
							processBaseNodeAttachments(document, nodeJson, node, attachmentsDir, spaceId);
						}
					}
				}
			}//process attachments - end
		
			// docFiles counts every top-level entry, including the attachments directory, so one
			// ICD file plus attachments already gives a length of 2.
			if (docFiles.length > 1) {
				// get all links
				Iterator associations = document.getAssociations().iterator();
				while (associations.hasNext()) {
					IAssociation association = (IAssociation) associations.next();
					links.addAll(association.getLinks());
				}
				Iterator nodes = document.getNodes().iterator();
				while (nodes.hasNext()) {
					INode node = (INode) nodes.next();
					Iterator nodeAssociations = node.getAssociations()
							.iterator();
					while (nodeAssociations.hasNext()) {
						IAssociation association = (IAssociation) nodeAssociations
								.next();
						links.addAll(association.getLinks());
					}
				}

				if (keyMap != null) {
					keys.putAll(keyMap);
				}
			}
			documents.add(document);
		}

		// put the main document at the zero position in the list			
		if (docFiles.length > 1 && mainDocument != null) {
			documents.remove(mainDocument);
			documents.add(0, mainDocument);
		}

		// replace the link source and/or target if needed
		for (int i = 0; i < links.size(); i++) {
			Link link = links.get(i);
			String sourceDocId = link.getSource_docId();
			String sourceNodeId = link.getSource_Id();
			String targetDocId = link.getTarget_docId();
			String targetNodeId = link.getTarget_Id();

			if (sourceDocId != null && keys.containsKey(sourceDocId)) {
				link.setSource_docId(keys.get(sourceDocId));
			}

			if (sourceNodeId != null && keys.containsKey(sourceNodeId)) {
				link.setSource_Id(keys.get(sourceNodeId));
			}

			if (targetDocId != null && keys.containsKey(targetDocId)) {
				link.setTarget_docId(keys.get(targetDocId));
			}

			if (targetNodeId != null && keys.containsKey(targetNodeId)) {
				link.setTarget_Id(keys.get(targetNodeId));
			}
		}

		
		return documents.toArray(new Document[0]);
	}

	/**
	 * Clean up.
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public synchronized void cleanUp() throws IOException {
		if (tempDir != null) {
			FileUtils.deleteDirectory(tempDir);
			tempDir = null;
		}
	}
	
	/**
	 *  Process the attachments for a base node.
	 *  (Base node can be the document or one of the nodes in a document.)
	 *  
	 *  @param document the document
	 *  
	 *  @param docBodyJSON the docs icd as JSON
	 *  
	 *  @param attachmentParent the parent to attach newly created attachments to
	 *  
	 *  @param attachmentsDir the directory where the attachments are stored
	 * 
	 *  @throws IOException Signals that an I/O exception has occurred.
	 * 
	 *  @throws SQLException the SQL exception
	 */
	private void processBaseNodeAttachments(Document document, JSONObject docBodyJSON, IBaseNode attachmentParent, File attachmentsDir, String spaceId) throws IOException, SQLException {
		// Any attachments set while parsing the JSON are replaced by ones built from the unpacked
		// files; a parent without an "attachments" key ends with an empty list.
		attachmentParent.setAttachments(new ArrayList<IAttachment>());
		JSONObject attsJson = (JSONObject) docBodyJSON.get("attachments");
		if (attsJson == null) {
			return;
		}
		Map<String, IAttachment> attsByJsonKey = new HashMap<String, IAttachment>();
		// The trailing separator makes the prefix test match only paths inside attachmentsDir; a
		// sibling directory whose name starts with "attachments" does not pass.
		String attachmentsPath = attachmentsDir.getCanonicalPath() + File.separator;
		//create attachments
		for (Object attachmentIcdId : attsJson.keySet()) {
			JSONObject attJson = (JSONObject) attsJson.get(attachmentIcdId);
			// Resolved against attachmentsDir; a missing packagedFileName makes the File
			// constructor throw NullPointerException.
			String packagedFilename = (String) attJson.get("packagedFileName");
			//create attachment, store temp file path in the attachment
			File attachmentFile = new File(attachmentsDir, packagedFilename);
			// only files unpacked into the attachments directory can be attached
			if (!attachmentFile.getCanonicalPath().startsWith(attachmentsPath)) {
				throw new IOException("Attachment file is outside of the attachments directory: "
						+ packagedFilename);
			}
			Attachment attachment = createAttachmentFromFile(attachmentFile);	
			attachmentParent.addAttachments(attachment);
		}
	}

	private static Attachment createAttachmentFromFile(File attFile) throws IOException 
	{
		Attachment attachment = new Attachment();
		
		// Each imported attachment gets a new UID rather than the one in the package.
		attachment.setUUID(UIDGenerator.getUID(ATTACHMENT_UID_PREFIX));
		attachment.setFileName(attFile.getName());
		attachment.setLocalFullPathName(attFile.getCanonicalPath());
		// Both paths name the unpacked file, which is deleted by cleanUp.
		attachment.setServerFullPathName(attFile.getCanonicalPath());
		// Sizes of 2^31 bytes or more wrap when cast to int.
		attachment.setSize((int)attFile.length());
		attachment.setUploadTime(new Timestamp(System.currentTimeMillis()));
		
		return attachment;
	}

	public static void main(String[] args) {
		
		File packageFile1 = new File(
				"C:/Documents and Settings/user1/Desktop/BPMBlueWork/exports/export_test_1.zip");
		File packageFile2 = new File(
				"C:/Documents and Settings/user1/Desktop/BPMBlueWork/exports/export_test_2.zip");
		File toAttachFile = new File("C:/Documents and Settings/user1/Desktop/BPMBlueWork/exports/text.txt");
		
		// TEST IMPORT EXPORT ROUND TRIP
		DBConnectionFactory.setStandaloneAppConnectionData(new DBConnectionInformation("admin", "<db-password>", 
				"jdbc:derby:D:/home/eclipse/ws-blueworks/Common/derby/VIRTUOSO"));
		
		// to check attachments handling
		try {
			// invent doc
			String spaceId = UIDGenerator.getUID("SPA");
			Document doc = inventDocument(spaceId, toAttachFile, null);

			// exp doc bytes 1
			byte[] expBytes = new ResourceExporter().exportToByteArray(doc,
					Locale.US, 0);

			// write doc bytes 1
			IOUtil.createBinaryFile(expBytes, packageFile1);

			// import doc bytes 1 to repop
			// re-export doc bytes 2
			new ResourceExporter().importFromFilesystem(packageFile1, spaceId);
			byte[] expBytes2 = new ResourceExporter().exportToByteArray(doc,
					Locale.US, 0);
			
			// write doc bytes 2
			IOUtil.createBinaryFile(expBytes2, packageFile2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Document inventDocument(String spaceId, File toAttachFile, Connection useConnection)
			throws SQLException, DuplicateKeyException, IOException {
		
		if (!toAttachFile.exists()) {
			throw new IllegalStateException("File does not exist: " + toAttachFile);
		}
		
		Document doc = new Document();
		doc.setUUID(UIDGenerator.getUID("DOC"));
		doc.setElementType("strategyDocType");
		String creationDate = DateUtil.getCurrentISODate();
		doc.setName("Doc-" + creationDate);
		doc.setVersionId(1L);
		doc.setOrgDN("someOrgDN");
		doc.setSpaceUUID(spaceId);

		// set owners
		DocOwnerships owner;
		owner = new DocOwnerships();
		owner.setOwnerDN("someOwnerDN");
		owner.setOwnerName("someOwnerName");
		doc.addOwners(owner);

		// set activity
		DocumentActivity activity = new DocumentActivity();
		activity.setCreationDate(creationDate);
		activity.setLastUpdate(creationDate);
		doc.setActivity(activity);

		// create doc
		new DocumentAccessBean().create(spaceId, doc);

		// set attachments
		Attachment att = createAttachmentFromFile(toAttachFile);
		
		// to simulate client code -------------------------------
		doc.addAttachments(att); // for json export
		
		new AttachmentAccessBean().create(spaceId, 1L, doc.getUUID(), doc.getUUID(), att); // for repop persistence
		doc.setAttachments(new AttachmentAccessBean().getAllAttachmentsInDoc(doc, 1L));
		
		return doc;
	}
	
	/**
	 * Internal I/O utilities.
	 * 
	 */
	public abstract static class IOUtil {
		private static final String CLASSNAME = IOUtil.class.getName();
		protected static Logger logger = Logger.getLogger(CLASSNAME, null);
		/**
		 * Creates a temporary directory in the system default temporary-file
		 * directory.
		 * 
		 * @return <tt>File</tt> object that represents the temp directory.
		 * 
		 * @throws IOException
		 *             the IO Exception.
		 */
		public static File createTempDirectory() throws IOException {
			File temp;

			// create temp file - won't actually use it, but we can be sure
			// it's new,
		    // and just delete definitively when we return.
			temp = File.createTempFile("temp_bl_",
					Long.toString(System.nanoTime()));

			// delete temp file - think we don't really need to do this, but
			// just to be safe
			if (!(temp.delete())) {
				throw new IOException("Could not delete temp file: "
						+ temp.getCanonicalPath());
			}

			// create directory with same name, which guarantees
			    // its definitely new
			
			if (!(temp.mkdir())) {
				throw new IOException("Could not create temp directory: "
						+ temp.getCanonicalPath());
			}

			return (temp);
		}
		
		/**
		 * Unzip file.
		 * 
		 * @param zipFile
		 *            the zip file
		 * @param unpackDir
		 *            the unpack dir
		 * 
		 * @throws IOException
		 *             Signals that an I/O exception has occurred.
		 */
		public static void unzipFile(File zipFile, File unpackDir)
				throws IOException {
			ZipInputStream zipIs = null;
			final int BUFFER_SIZE = 2048;
			try {
				zipIs = new ZipInputStream(new BufferedInputStream(
						new FileInputStream(zipFile)));
				ZipEntry entry;
				byte[] buffer = new byte[BUFFER_SIZE];
				String unpackPath = unpackDir.getCanonicalPath() + File.separator;
				while ((entry = zipIs.getNextEntry()) != null) {
					File entryFile = new File(unpackDir, entry.getName());
					// reject entries that would be written outside the unpack directory
					if (!entryFile.getCanonicalPath().startsWith(unpackPath)) {
						throw new IOException("Zip entry is outside of the target directory: "
								+ entry.getName());
					}
					if (entry.isDirectory()) {
						entryFile.mkdirs();
					} else {
						FileOutputStream foStream = null;
						try {
							foStream = new FileOutputStream(entryFile);
							int len = 0;
							// read returns -1 at the end of the current entry, which ends the copy
							// for that file.
							while ((len = zipIs.read(buffer)) > 0) {
								foStream.write(buffer, 0, len);
							}
						} finally {
							close(foStream);
						}
						// Only file entries are closed here; getNextEntry closes a directory entry
						// itself.
						zipIs.closeEntry();
					}
				}
			} finally {
				close(zipIs);
			}
		}
		
		public static void addZipEntry(ZipOutputStream out, File file,
				String fileEntryName, String fileEntryFolder) throws IOException {
			FileInputStream fiStream = null;
			final int BUFFER_SIZE = 2048;
			BufferedInputStream origin = null;
			try {
				fiStream = new FileInputStream(file);
				origin = new BufferedInputStream(fiStream, BUFFER_SIZE);
				// fileEntryFolder must be "" or end with "/" because the entry name is a plain
				// concatenation, e.g. "attachments/DOC1/" + "a.txt".
				String zipEntryName = fileEntryFolder + fileEntryName;
				ZipEntry entry = new ZipEntry(zipEntryName);
				out.putNextEntry(entry);
				int count;
				byte data[] = new byte[BUFFER_SIZE];
				while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
					out.write(data, 0, count);
				}
			} finally {
				close(origin);
				close(fiStream);
				// The entry is closed even if reading the file fails, so the next putNextEntry
				// does not add to a half-written entry.
				out.closeEntry();
			}
		}
		
		
		/**
		 * Read text file.
		 * 
		 * @param aFile
		 *            the a file
		 * 
		 * @return the string
		 * 
		 * @throws IOException
		 *             Signals that an I/O exception has occurred.
		 */
		public static String readTextFile(File aFile) throws IOException {
			String newline = System.getProperty("line.separator");
			StringBuilder contents = new StringBuilder();

			// declared here only to make visible to finally clause
			BufferedReader input = null;
			try {
				// use buffering, reading one line at a time
				// FileReader always assumes default encoding is OK!
				input = new BufferedReader(new FileReader(aFile));
				String line = null; // not declared within while loop
				/*
				 * readLine is a bit quirky : it returns the content of a line
				 * MINUS the newline. it returns null only for the END of the
				 * stream. it returns an empty String if two newlines appear in
				 * a row.
				 */
				while ((line = input.readLine()) != null) {
					contents.append(line);
					// Every line, including the last, gets the platform separator, so "a\nb" reads
					// as "a" + separator + "b" + separator, whatever line endings the file had.
					contents.append(newline);
				}
			} finally {
				close(input);
			}
			return contents.toString();
		}

		/**
		 * Create text file.
		 * 
		 * @param content
		 *            the content
		 * @param file
		 *            the file
		 * 
		 * @throws IOException
		 *             Signals that an I/O exception has occurred.
		 */
		public static void createTextFile(String content, File file)
				throws IOException {
			// declared here only to make visible to finally clause
			Writer writer = null;
			try {
				// use buffering
				// FileWriter always assumes default encoding is OK!
				writer = new BufferedWriter(new FileWriter(file));
				writer.write(content);
				writer.flush();
			} finally {
				close(writer);
			}
		}

		/**
		 * Create binary file.
		 * 
		 * @param content
		 *            the content
		 * @param file
		 *            the file
		 * 
		 * @throws IOException
		 *             Signals that an I/O exception has occurred.
		 */
		public static void createBinaryFile(byte[] content, File file)
				throws IOException {
			// declared here only to make visible to finally clause
			OutputStream os = null;
			try {
				// use buffering
				os = new BufferedOutputStream(new FileOutputStream(file));
				os.write(content);
				os.flush();
			} finally {
				close(os);
			}
		}
		
		/**
		 * Create binary file.
		 * 
		 * @param content
		 *            the content
		 * @param file
		 *            the file
		 * 
		 * @throws IOException
		 *             Signals that an I/O exception has occurred.
		 */
		public static void createBinaryFile(InputStream content, File file)
				throws IOException {
			final int BUFFER_SIZE = 4096;
			
			// declared here only to make visible to finally clause
			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			try {
				in = new BufferedInputStream(content);
				out = new BufferedOutputStream(new FileOutputStream(file));
				   byte[] buf = new byte[BUFFER_SIZE];
				   int bytesRead;
				   while ((bytesRead = in.read(buf)) != -1)
				     out.write(buf, 0, bytesRead);
			} finally {				
				close(in);
				// Closing in also closes the caller's stream; closing out flushes its buffer to
				// the file.
				close(out);
			}
		}

		/**
		 * Delete files.
		 * 
		 * @param files
		 *            the files
		 * 
		 * @throws IOException
		 *             Signals that an I/O exception has occurred.
		 */
		public static void deleteFiles(List<File> files) throws IOException {
			for (File file : files) {
				// A file that cannot be deleted is only logged; the loop continues with the rest.
				boolean deleted = file.delete();
				if (!deleted) {
					logger.warning("Could not delete temporary file "
							+ file.getCanonicalPath());
				}
			}
		}

		/**
		 * Close.
		 * 
		 * @param closeable
		 *            the closeable
		 */
		public static void close(Closeable closeable) {
			// Null is accepted so finally blocks can pass streams that were never opened; a
			// failing close is logged, not rethrown.
			if (closeable == null) {
				return;
			}

			try {
				closeable.close();
			} catch (IOException e) {
				logger.logp(Level.WARNING,CLASSNAME, "close", "Could not close resource.");

				e.printStackTrace();
			}
		}
	}
}
