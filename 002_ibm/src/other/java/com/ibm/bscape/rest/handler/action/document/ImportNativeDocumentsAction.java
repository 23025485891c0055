/*
 * Imports documents in the native JSON format, either from one bare .icd file or from a zip
 * archive that holds .icd entries and their attachment files. parseZipFile turns each .icd into a
 * Document, runs it through Migrate62, records the zip entry name for its UUID, and groups it by
 * namespace through getDocumentsByNS. uploadAttachments then walks those groups and copies the
 * attachment files of each selected document and node from the archive into the repository, giving
 * each attachment a new id and version. uploadAttachments reads the isICDOnly and isCloud62BDAFile
 * flags that parseZipFile sets, so it must run after parseZipFile on the same instance.
 * sharedAttachmentsMap makes a shared attachment that several documents reference be stored once.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.migration.Migrate62;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXBException;

public class ImportNativeDocumentsAction extends AbstractImportAction {
	private static final String CLASSNAME = ImportNativeDocumentsAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	// maps the original shared attachment id to the newly created file id
	protected HashMap<String, String> sharedAttachmentsMap = new HashMap<String, String>();

	/**
	 * This flag is set when the archive has no BusinessCompassVersion.xml. getAttachmentPathInZip
	 * then looks for files without the attachment-id folder.
	 */
	private boolean isCloud62BDAFile = false;
	/**
	 * This flag is set when the import is a single .icd file; uploadAttachments then opens no zip
	 * and imports no attachment files.
	 */
	private boolean isICDOnly = false;

	public ImportNativeDocumentsAction() {
		super();
	}

	public ImportNativeDocumentsAction(RestHandler handler) {
		super(handler);

	}

	@Override
	protected void parseZipFile(File file) throws InvalidRequestException,
			IOException, JAXBException, TransformException, SQLException,
			InvalidDataFormatException {
		final String METHODNAME = "parseZipFile";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		// The suffix check ignores case, so "Model.ICD" is also read as one JSON document and not
		// as a zip.
		if (importFileName != null
				&& importFileName.toLowerCase().endsWith(".icd")) {
			InputStream in = new FileInputStream(file);
			try {
			Document document = getBLDocument(in, importFileName);
			if (document != null) {
				// A lone .icd has no archive to carry attachment files, so all document and node
				// attachment references are dropped to avoid records that point at missing files.
				cleanupAttachmentForSingleICDImport(document);
				document = Migrate62.migrateDocument(document, getSpaceId(),
						strUserDN, getLocale(), isSiteAdmin());
				docUUIDAndZipEntryNameMap.put(document.getUUID(),
						importFileName);
				Collection<Document> documents = getDocumentsByNS(document
						.getNameSpace());
				documents.add(document);
			}
			} finally {
				in.close();
			}
			// The flag is set even when no document was parsed, so uploadAttachments still skips
			// opening the file as a zip.
			isICDOnly = true;
			return;
		}

		ZipFile zf = new ZipFile(file);
		try {

		ZipEntry versionFile = zf.getEntry("BusinessCompassVersion.xml");
		if (versionFile == null) {
			isCloud62BDAFile = true;
		}

		Enumeration<? extends ZipEntry> entries = zf.entries();

		while (entries.hasMoreElements()) {
			ZipEntry ze = entries.nextElement();

			String fileName = ze.getName();

			// Only non-directory entries ending in ".icd" are parsed here, and this check is
			// case-sensitive, unlike the single-file check above. Attachment entries are read
			// later by uploadAttachments.
			if ((!ze.isDirectory()) && fileName.endsWith(".icd")) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Read "
							+ ze.getName());
					// At FINEST the entry text is echoed to standard output. The parse below opens
					// a fresh stream on the entry, so this read does not consume the data it
					// parses.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(zf.getInputStream(ze), "UTF-8"));
					String line;
					while ((line = reader.readLine()) != null) {
						System.out.println(line);
					}
				}
				Document document = getBLDocument(zf.getInputStream(ze),
						fileName);
				if (document != null) {
					document = Migrate62.migrateDocument(document,
							getSpaceId(), strUserDN, getLocale(), isSiteAdmin());
					docUUIDAndZipEntryNameMap.put(document.getUUID(), fileName);
					Collection<Document> documents = getDocumentsByNS(document
							.getNameSpace());
					documents.add(document);
				}
			}
		}

		} finally {
			zf.close();
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
	} // end of parseZipFile()

	protected Document getBLDocument(InputStream in, String fileName)
			throws InvalidDataFormatException, IOException {
		final String METHODNAME = "getBLDocument";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "fileName: " + fileName);
		}
		Document document = null;
		// The whole stream is parsed as one JSON object and wrapped under "payload", the input
		// shape that getDocumentFromIndexedJSON reads.
		JSONObject docJSON = JSONObject.parse(in);
		JSONObject inputs = new JSONObject();
		inputs.put("payload", docJSON);
		document = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(inputs);
		// fill the createDate and lastUpdate date if they are missing
		String creationDate = DateUtil.getCurrentISODate();
		if (document.getActivity().getCreationDate() == null)
			document.getActivity().setCreationDate(creationDate);
		if (document.getActivity().getLastUpdate() == null)
			document.getActivity().setLastUpdate(creationDate);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return document;

	}

	@Override
	protected void uploadAttachments(File importZipFile,
			HashMap<String, Long> latestVersionMap) throws IOException,
			SQLException {
		ZipFile zf = null;
		AttachmentAccessBean attachmentAB = new AttachmentAccessBean();
		// The zip is opened only for archive imports; for a bare .icd, zf stays null and the
		// finally block skips closing it.
		if (!isICDOnly)
			zf = new ZipFile(importZipFile);
		try {

		Set<String> docSet = docNameSpaceMap.keySet();
		Iterator<String> docIt = docSet.iterator();
		while (docIt.hasNext()) {
			String strDocNS = (String) docIt.next();
			List<Document> documentList = getDocumentsByNS(strDocNS);
			for (Document document : documentList) {
				String docId = document.getUUID();
				// Documents that needToImport rejects get no attachments uploaded.
				if (!needToImport(docId))
					continue;

				// A document with no entry in latestVersionMap gets attachments at version 100000.
				// Otherwise the attachments of its latest version are marked deleted, and the new
				// ones go to the next major version after it.
				long version = 100000;
				if (latestVersionMap.get(docId) != null) {
					version = latestVersionMap.get(docId);
					// clear all the attachments for the latest version for this
					// imported document
					attachmentAB.markAsDeleteByDocId(docId, version);
					version = DocumentUtil.getNextDocMajorVersion(version);
				}

				// Attachments are imported for the document itself first and then for each of its
				// nodes, all at the same version.
				if (!isICDOnly) {
					importAttachment(zf, document, docId, version);

					Collection<INode> nodes = document.getNodes();
					for (INode node : nodes) {
						importAttachment(zf, node, docId, version);
					} // end of node

				}

			}
		}
		} finally {
			if (zf != null)
				zf.close();
		}

	}

	private void cleanupAttachmentForSingleICDImport(Document document) {
		document.getAttachments().clear();
		Collection<INode> nodes = document.getNodes();
		for (INode node : nodes) {
			node.getAttachments().clear();
		}

	}

	/**
	 * @param zf
	 * @param parent
	 *            a document or node
	 * @param docId
	 * @param version
	 * @throws IOException
	 * @throws SQLException
	 */
	private void importAttachment(ZipFile zf, IBaseNode parent, String docId,
			long version) throws IOException, SQLException {
		int attachmentType;
		AttachmentAccessBean attachmentAB = new AttachmentAccessBean();
		Collection<IAttachment> attachments = parent.getAttachments();
		for (IAttachment attachment : attachments) {
			System.out.println(attachment.getFileName());
			String attachmentId = null;
			String zipEntryName = null;
			String newAttachmentKey = null;
			// A non-empty refObjectId marks a shared attachment stored under
			// sharedAttachments/<refObjectId>/<fileName>; for example, refObjectId "abc" with
			// "a.pdf" gives "sharedAttachments/abc/a.pdf".
			if ((attachment.getRefObjectId() != null)
					&& attachment.getRefObjectId().length() != 0) {
				// it is shared attachment
				// get the folder name from its refobjectId

				attachmentId = attachment.getRefObjectId();
				zipEntryName = "sharedAttachments/" + attachmentId + "/"
						+ attachment.getFileName();
				ZipEntry ze = zf.getEntry(zipEntryName);
				// A missing entry is reported and skipped, so that attachment keeps its old UUID
				// and version.
				if (ze == null) {
					System.out.println("ERROR: can't find attachment \""
							+ zipEntryName + "\" in zip file");
					continue;
				}
				String newFileUUID = null;
				FileRepositoryAccessBean fileAB = new FileRepositoryAccessBean();
				// The file is created only the first time a shared id appears in this import;
				// later references reuse the stored file id and increase its counter.
				if (sharedAttachmentsMap.containsKey(attachment.getRefObjectId())) {
					newFileUUID = sharedAttachmentsMap.get(attachment
							.getRefObjectId());
					fileAB.increaseCounter(newFileUUID);
				} else {

					newFileUUID = fileAB
							.create(getSpaceId(), attachment.getFileName(),
									zf.getInputStream(ze), attachment.getSize(),
									1, 1);
					sharedAttachmentsMap.put(attachment.getRefObjectId(),
							newFileUUID);
				}

				// The record points at the stored file through newFileUUID and passes no stream,
				// with element type 4 and source "ZIPFILE".
				newAttachmentKey = attachmentAB.create(getSpaceId(), version,
						docId, parent.getUUID(), null,
						attachment.getFileName(), null,
						4,
						attachment.getSize(), newFileUUID, "ZIPFILE");
				// The reference is rewritten to the new file id so the imported document points at
				// the newly stored copy.
				attachment.setRefObjectId(newFileUUID);
			} else {
				// A null or non-numeric element type leaves the type at 0 rather than failing the
				// import.
				attachmentType = 0;
				try {
					attachmentType = Integer.parseInt(attachment
							.getElementType());
				} catch (Exception ex) {

				}
				zipEntryName = getAttachmentPathInZip(docId, attachment,
						parent.getUUID());
				ZipEntry ze = zf.getEntry(zipEntryName);
				if (ze == null) {
					System.out.println("ERROR: can't find attachment \""
							+ zipEntryName + "\" in zip file");
					continue;
				}
				newAttachmentKey = attachmentAB.create(getSpaceId(), version,
						docId, parent.getUUID(), zf.getInputStream(ze),
						attachment.getFileName(), null, attachmentType,
						attachment.getSize(), null, null);
			}

			// The attachment's old id is replaced with the new record key, and it is tagged with
			// the version it was stored under.
			attachment.setUUID(newAttachmentKey);
			attachment.setVersionId(version);
		}
	}

	private String getAttachmentPathInZip(String docId,
			IAttachment attachment, String parentId) {
		String origDocId = docId;
		String origParentId = parentId;
		// When documents are cloned their ids differ from the ones in the archive, so the original
		// ids from getOrigUUID are used to find entries; ids with no mapping are used as they are.
		if (cloneDocuments) {

			String origUUID = getOrigUUID(docId);
			if (origUUID != null) {
				origDocId = origUUID;
			}
			origUUID = getOrigUUID(parentId);
			if (origUUID != null) {
				origParentId = origUUID;
			}
		}

		String attachmentId = attachment.getUUID();
		String parentPath = null;

		if (origDocId.equals(origParentId)) {
			parentPath = "attachments/" + origParentId;
		} else {
			parentPath = "attachments/" + origDocId + "/" + origParentId;
		}
		String zipEntryName = parentPath + "/" + attachmentId + "/"
				+ attachment.getFileName();

		// When isCloud62BDAFile is set, the attachment-id folder is left out, giving for example
		// "attachments/d1/n7/x.png".
		if (isCloud62BDAFile) {
			zipEntryName = parentPath + "/" + attachment.getFileName();
		}

		return zipEntryName;

	}

}
