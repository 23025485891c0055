/*
 * Imports documents from a zip archive into a space or folder, in two requests. checkImportZip
 * parses an uploaded archive, sorts each contained document into new, editable or not editable by
 * the caller, stores the archive in the file repository and returns its id with those lists.
 * execute then takes that stored id (or a direct upload or a bundled sample file), has
 * parseZipFile fill docNameSpaceMap, optionally remaps ids, and saveDocuments creates a new
 * document or a new major version for each selected one. Instance fields carry state between these
 * steps, and broken links into the imported namespaces are repaired afterwards in a separate
 * transaction.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.TransformerFactory;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.util.DocumentDelta;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.CreateDocumentAction;
import com.ibm.bscape.rest.handler.action.LockDocumentAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUUIDGenerator;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.MarkDocContentAsDelete;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.RollbackException;
import javax.xml.bind.JAXBException;

/**
 * Subclasses supply parseZipFile and uploadAttachments. This class only reads docNameSpaceMap
 * contents, documentUUIDs and docUUIDAndZipEntryNameMap, so parseZipFile has to fill them before
 * any later step runs.
 */
public abstract class AbstractImportAction extends CreateDocumentAction {
    private static final String CLASSNAME = AbstractImportAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    /**
     * Servlet-context path prefix; execute appends the sampleFile query parameter to it to locate
     * a bundled archive.
     */
    protected static final String SAMPE_FOLDER = "/DocumentSamples/";

    /**
     * Parsed documents grouped by namespace. Every loop in this class walks its key set, and
     * HashMap gives no fixed order, so the order in which namespaces are processed is not defined.
     */
    protected HashMap<String, List<Document>> docNameSpaceMap = new HashMap<String, List<Document>>();

    /**
     * Never returns null: an unknown namespace gets a new empty list that is stored, so calling
     * this with a new key also adds that key to the map that the other loops walk.
     */
    public List<Document> getDocumentsByNS(String docNS) {
        if (!docNameSpaceMap.containsKey(docNS)) {
            docNameSpaceMap.put(docNS, new ArrayList<Document>());
        }
        return docNameSpaceMap.get(docNS);
    }

    /**
     * Ids that getBPMNDocId accepts as real document ids without searching for a primary node.
     */
    protected List<String> documentUUIDs = new ArrayList<String>();
    /**
     * Per target namespace, the links stored in the database that are broken before the import;
     * only namespaces with at least one such link get an entry.
     */
    protected HashMap<String, List<ILink>> existingBrokenLinksMap = new HashMap<String, List<ILink>>();
    /**
     * Read-only flag each existing document had before it was locked, keyed by document UUID; the
     * rollback path in saveDocuments uses it to put the lock state back.
     */
    protected HashMap<String, Boolean> docsReadOnlyMap = new HashMap<String, Boolean>();
    /**
     * Document UUID to the zip entry it came from, reported as "filename" by checkDocumentStatus.
     */
    protected HashMap<String, String> docUUIDAndZipEntryNameMap = new HashMap<String, String>();
    protected String importFileName = null;
    protected boolean ignoreBrokenLinks = false;
    protected String strUserDN = null;
    protected String strSpaceId = null;
    protected String zipUUID = null;
    /**
     * Ids of the documents the caller selected. An empty array means every parsed document is
     * imported (see needToImport); the sample and direct-upload paths in execute set it empty.
     */
    protected JSONArray docIdsFromRequest = null;
    /**
     * The next three arrays are filled by checkDocumentStatus and returned in the checkImportZip
     * payload.
     */
    protected JSONArray newDocuments = new JSONArray();
    protected JSONArray documentsWithEditACL = new JSONArray();
    protected JSONArray documentsWithoutEditACL = new JSONArray();
    protected boolean cloneDocuments = false;
    /**
     * Old UUID to new UUID pairs collected by cloneDocuments; getOrigUUID searches it in reverse.
     */
    HashMap<String, String> keyMap = new HashMap<String, String>();

    public AbstractImportAction() {
    }

    public AbstractImportAction(RestHandler handler) {
        super(handler);
    }

    /**
     * Picks the archive source in this order: sampleFile parameter, otherwise a multipart upload
     * when no zipUUID is given, otherwise the stored zip named by zipUUID with a docIds selection
     * in the payload. Exceptions are turned into a status and message in the returned JSON rather
     * than thrown.
     */
    @Override
    public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        JSONObject result = new JSONObject();
        strUserDN = (String) inputs.get("userdn");
        String strUserName = (String) inputs.get("userCN");
        try {
            strSpaceId = (String) inputs.get("spaceId");
            if (strSpaceId == null) {
                throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] { "spaceId" },
                    getLocale()));
            }
            String strOrgDN = (String) inputs.get("org_dn");

            // The target parent defaults to the space and is replaced by the folder only when a
            // folderId parameter is present and valid.
            String parentId = strSpaceId;
            String parentType = "space"; //$NON-NLS-1$
            HashMap<String, String> parameters = getQueryStringMap();
            String strFolderId = null;
            if (parameters.containsKey("folderId")) {

                strFolderId = (String) parameters.get("folderId");
                FolderAccessBean docFolderBean = new FolderAccessBean();
                boolean rc = docFolderBean.isFolderIdValid(strFolderId);

                if (!rc) {
                    throw new InvalidRequestException(Messages.getMessage("BCSP2026E", new Object[] { strFolderId }, getLocale()));
                }
                parentId = strFolderId;
                parentType = "folder"; //$NON-NLS-1$
            }
            // A zipUUID is the id returned by an earlier checkImportZip call, and its presence
            // selects the third branch below.
            zipUUID = parameters.get("zipUUID");

            String strIgnoreBrokenLinks = parameters.get("ignoreBrokenLinks");
            // Only the text "true" in any letter case sets the flag; other values leave the field
            // as it was.
            if ("true".equalsIgnoreCase(strIgnoreBrokenLinks)) {
                ignoreBrokenLinks = true;
            }

            String strCloneDocuments = parameters.get("cloneDocuments");
            if ("true".equalsIgnoreCase(strCloneDocuments)) {
                cloneDocuments = true;
            }
            String strSampleBCAFile = parameters.get("sampleFile");
            File file = null;
            FileRepositoryAccessBean fileRepoAB = new FileRepositoryAccessBean();

            if (strSampleBCAFile != null) {
                importFileName = strSampleBCAFile;
                // Rejects any name with a ".." segment after splitting on either slash, for
                // example "a/../b.zip" splits into a, .., b.zip and is refused with a 400.
                if (!isWithinSampleFolder(strSampleBCAFile)) {
                    throw new InvalidRequestException("Invalid sample file");
                }
                // ServletContext.getResource returns null when nothing is mapped at that path; the
                // exception from openStream then reaches the generic catch and becomes a 500.
                URL fileURL = BScapeServerApp.getServletContext().getResource(new StringBuilder(SAMPE_FOLDER).append(strSampleBCAFile).toString());
                InputStream is = fileURL.openStream();

                // Copies the resource into a temporary file in 2048-byte chunks until read returns
                // -1, because parseZipFile and saveDocuments take a File.
                file = File.createTempFile("blDoc", ".tmp");
                FileOutputStream out = new FileOutputStream(file);

                byte[] buffer = new byte[2048];
                for (;;) {
                    int res = is.read(buffer);
                    if (res == -1) {
                        break;
                    }
                    out.write(buffer, 0, res);
                }
                out.close();
                is.close();
                // An empty selection makes needToImport accept every document in the sample
                // archive.
                docIdsFromRequest = new JSONArray();
            } else if (zipUUID == null) {
                // Only the first attachment the key iterator yields is used. With no attachment,
                // file stays null, nothing is imported and the result carries no status.
                Map multiPartMap = getParameterMap();
                HashMap attachmentMap = (HashMap) multiPartMap.get("MapFileAttachements");
                if (attachmentMap != null && !attachmentMap.isEmpty()) {
                    Set<String> setKeys = attachmentMap.keySet();
                    Iterator<String> iterator = setKeys.iterator();
                    if (iterator.hasNext()) {
                        String strKey = (String) iterator.next();
                        Attachment attachment = (Attachment) attachmentMap.get(strKey);
                        importFileName = attachment.getFileName();
                        file = new File(attachment.getServerFullPathName());
                    }
                }
                docIdsFromRequest = new JSONArray();
            } else {
                // The stored-zip path needs payload.properties.docIds as a non-empty JSON array; a
                // missing object, a non-array or an empty array each give a 400.
                JSONObject jsobjProps = null;
                JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
                if (jsobjPayload != null) {
                    jsobjProps = (JSONObject) jsobjPayload.get("properties");
                }
                if (jsobjProps == null) {
                    throw new InvalidRequestException(Messages.getMessage("BCSP2019E", new Object[] { "properties" },
                        getLocale()));
                }

                Object jsobjDocIds = JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "docIds");
                if (!(jsobjDocIds instanceof JSONArray)) {
                    throw new InvalidRequestException(Messages.getMessage("BCSP2012E", getLocale()));
                }

                docIdsFromRequest = (JSONArray) jsobjDocIds;
                if (docIdsFromRequest.size() == 0) {
                    throw new InvalidRequestException("There is no documents selected");
                }

                file = File.createTempFile("blDoc", ".tmp");
                FileOutputStream out = new FileOutputStream(file);
                // Streams the stored archive into the temporary file; a null name means the zip id
                // was not found, so the temp file is removed and a 400 is returned.
                importFileName = fileRepoAB.getZipContent(zipUUID, out);
                out.close();

                if (importFileName == null) {
                    file.delete();
                    throw new InvalidRequestException(Messages.getMessage("BCSP4013E", getLocale()));
                }
            }

            // Order matters: parsing fills docNameSpaceMap, BPMN imports turn selected primary
            // node ids back into document UUIDs, and cloning rewrites UUIDs so new documents are
            // created; all of this runs before saving. The file is deleted and the stored zip
            // removed only when saveDocuments returns, and on the upload path the deleted file is
            // the uploaded attachment itself.
            if (file != null) {
                parseZipFile(file);
                if (this instanceof ImportBPMNDocumentsAction) {
                    adjustRequestDocIdsForBPMNServiceAndProcess();
                }
                if (cloneDocuments) {
                    cloneDocuments();
                }
                result = saveDocuments(file, (HashMap) inputs, strSpaceId, strUserDN, strUserName, parentId, parentType, strOrgDN);
                file.delete();

                if (zipUUID != null) {
                    fileRepoAB.delete(zipUUID);
                }
            }

        } catch (TransformException ex) {
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        } catch (InvalidRequestException ex) {
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        } catch (DocumentAccessException ex) {
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
        } catch (DuplicateKeyException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            // The DuplicateKeyException message is split at ": " and the parts fill the
            // placeholders of the localized message.
            String[] params = ex.getMessage().split(": ");
            ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2038E", params, getLocale()),
                HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } catch (JAXBException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } catch (DocumentLockException ex) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, METHODNAME, ex.getMessage());
            }
            result.put("status", new Integer(HttpServletResponse.SC_CONFLICT));
            result.put("error", ex.getMessage());
            if (ex.getLockedBy() != null) {
                JSONObject payload = new JSONObject();
                payload.put("lockedby", ex.getLockedBy());
                result.put("lockedby", payload);
            }
        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }

        // The fromDojo query flag is echoed on success and on error alike.
        String fromDojo = (String) getQueryStringMap().get("fromDojo");
        if (fromDojo != null && fromDojo.equals("true")) {
            result.put("fromDojo", "true");
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }

        return result;
    }

    /**
     * Runs up to four transactions: deleting old temp files; locking documents that already exist;
     * the main import, which reads broken links and versions, uploads attachments, creates each
     * selected document and unlocks; and finally repairing broken links. Locks are committed
     * before the main work, so a failure there rolls back the import and then a new transaction
     * restores each locked document's lock state.
     */
    private JSONObject saveDocuments(File file, HashMap<String, Object> inputs, String strSpaceId, String strUserDN, String strUserName,
        String parentId, String parentType, String strOrgDN) throws DuplicateKeyException, SQLException, InvalidRequestException,
        IOException, RollbackException, BScapeSystemException, DocumentAccessException, DocumentLockException, InvalidDataFormatException {
        final String METHODNAME = "saveDocuments";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        boolean bpmnImport = (this instanceof ImportBPMNDocumentsAction);
        JSONObject result = new JSONObject();

        TransactionHandle handle = null;
        boolean lockDocumentsOK = false;
        Vector<String> existingDocs = null;

        try {
            handle = TransactionManager.begin();
            FileRepositoryAccessBean fileRepoAB = new FileRepositoryAccessBean();
            fileRepoAB.deleteOldTempFiles();
            TransactionManager.commit(handle);
            handle = null;
            handle = TransactionManager.begin();
            // The iterator is taken here but walked only in the main transaction below; the key
            // set must not change in between.
            Set<String> docSet = docNameSpaceMap.keySet();
            Iterator<String> docIt = docSet.iterator();
            // When cloning, every document already carries fresh UUIDs, so none is treated as
            // existing and no locks are taken.
            if (cloneDocuments) {
                existingDocs = new Vector<String>();
            } else {
                existingDocs = lockDocumentIfExists(strUserDN, strUserName);
            }
            TransactionManager.commit(handle);
            handle = null;

            // Set only after the lock transaction commits. If locking throws, the rollback in
            // finally undoes the locks taken in that uncommitted transaction, and this flag stays
            // false so no restore runs.
            lockDocumentsOK = true;
            handle = TransactionManager.begin();

            // The broken links are read before any new document is written, so the snapshot holds
            // only links that were broken before this import.
            getBrokenLinksFromDB();

            HashMap<String, Long> latestVersionMap = getExistingDoumentsVersion(existingDocs);

            uploadAttachments(file, latestVersionMap);

            keyMap.clear();
            while (docIt.hasNext()) {
                String strDocNamespace = docIt.next();
                List<Document> documentList = getDocumentsByNS(strDocNamespace);

                for (Document document : documentList) {
                    // Documents outside a non-empty selection are skipped; lockDocumentIfExists
                    // applies the same filter, so existingDocs holds only selected documents.
                    if (!needToImport(document.getUUID())) {
                        continue;
                    }
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "start to create document: " + document.getUUID());
                    }

                    document.setOrgDN(strOrgDN);

                    if (!existingDocs.contains(document.getUUID())) {

                        if (bpmnImport) {
                            TransformerFactory.getInstance().createExtraMetaData(document, null);
                            document.populateNodeIndexMap();
                            document.populateAsSourceAndTargetForNodes();
                        }
                        // A new document starts at version 100000, passed as the new version with
                        // 0 as the previous one.
                        document.setVersionId(100000L);
                        createDocument(strSpaceId, document, strUserDN, strUserName, parentId, parentType,
                            strOrgDN, false, 0L, 100000L, "IMPORT_DOCUMENT", false);
                    } else {
                        String docId = document.getUUID();
                        // latestVersionMap has an entry for each id in existingDocs, so this
                        // unboxing finds a value for every existing document reached here.
                        long version = ((Long) latestVersionMap.get(docId)).longValue();
                        Document currentChkptDoc = DocumentUtil.getDocumentCheckpoint(docId, version, document.getElementType(),
                            getLocale());
                        if (bpmnImport) {
                            // For BPMN imports the extra metadata is built against the current
                            // checkpoint, and the node index map must be filled before
                            // DocumentDelta compares the two.
                            TransformerFactory.getInstance().createExtraMetaData(document, currentChkptDoc);
                        }
                        document.populateNodeIndexMap();
                        DocumentDelta docDelta = new DocumentDelta(currentChkptDoc, document);
                        docDelta.compare();

                        if (bpmnImport) {
                            // populate document roles after the comparison
                            document.populateAsSourceAndTargetForNodes();
                        }
                        // The content of the current version is marked deleted, and the import is
                        // saved as the next major version with the current one passed as previous.
                        MarkDocContentAsDelete markDocAsDelete = new MarkDocContentAsDelete(currentChkptDoc, version);
                        markDocAsDelete.execute();
                        document.setVersionId(DocumentUtil.getNextDocMajorVersion(version));
                        createDocument(strSpaceId, document, strUserDN, strUserName, parentId, parentType,
                            strOrgDN, false, version, DocumentUtil.getNextDocMajorVersion(version), "IMPORT_DOCUMENT", true);

                    }
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "finish importing document: " + document.getUUID());
                    }
                    document = null;

                }
            }
            // Unlocking runs inside the main transaction, so a failed unlock rolls back the whole
            // import and triggers the lock restore below.
            unlockDocuments(strUserDN, strUserName, existingDocs);
            TransactionManager.commit(handle);
            handle = null;
            ResponseStatusHelper.setOkResultStatus(result, javax.servlet.http.HttpServletResponse.SC_CREATED,
                Messages.getMessage("BCSP2087S", getLocale()));
        } finally {
            // A non-null handle here means some step threw before its commit.
            if (handle != null) {
                TransactionManager.rollback(handle);

                if (lockDocumentsOK) {
                    // restore the lock state of the documents locked for the import
                    handle = TransactionManager.begin();
                    DocumentAccessBean docAB = new DocumentAccessBean();
                    for (int i = 0; i < existingDocs.size(); i++) {
                        // lockDocumentIfExists records a flag for every id it adds to
                        // existingDocs, so this lookup finds a value for each entry.
                        boolean bReadOnly = docsReadOnlyMap.get(existingDocs.get(i)).booleanValue();
                        // The stored flag becomes 1 for read-only and 0 otherwise.
                        short shortReadOnly = 0;

                        if (bReadOnly) {
                            shortReadOnly = 1;
                        }

                        docAB.updateDocumentLockForImportReadOnlyDoc(existingDocs.get(i), strUserDN, strUserName, false, strSpaceId,
                            shortReadOnly);
                    }
                    TransactionManager.commit(handle);
                    handle = null;
                }
            }
        }

        // Link repair is kept out of the main transaction, so its failure is only logged, rolled
        // back, and the import still reports success.
        try {
            handle = TransactionManager.begin();
            this.fixBrokenLinksInDB();
            TransactionManager.commit(handle);
        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "fix broken links failed: " + ex.getMessage());
            }
            ex.printStackTrace();

        } finally {
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }

        return result;
    }

    protected abstract void parseZipFile(File file) throws InvalidRequestException, IOException, JAXBException, TransformException,
        SQLException, InvalidDataFormatException;

    /**
     * Trims each segment before comparing, so " .. " between separators is refused too; a name
     * with no ".." segment passes.
     */
    private static boolean isWithinSampleFolder(String fileName) {
        for (String segment : fileName.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the latest version number from history for each id; an empty vector gives an empty
     * map.
     */
    protected HashMap<String, Long> getExistingDoumentsVersion(Vector<String> existingDocs) throws SQLException {
        HashMap<String, Long> latestVersionMap = new HashMap<String, Long>();
        for (int i = 0; i < existingDocs.size(); i++) {
            String docId = existingDocs.get(i);
            DocumentHistoryAccessBean docHistoryAB = new DocumentHistoryAccessBean();
            long version = docHistoryAB.getLastestVersionNumber(docId, true);
            latestVersionMap.put(docId, new Long(version));
        }
        return latestVersionMap;
    }

    /**
     * For each parsed document already in the database: its type must match the stored type, then,
     * if selected, the caller needs edit rights and the document is locked. Returns the ids that
     * were locked; any failure throws, leaving earlier locks to the caller's rollback.
     */
    protected Vector<String> lockDocumentIfExists(String strUserDN, String strUserName) throws SQLException, DocumentAccessException,
        DocumentLockException, BScapeSystemException, InvalidRequestException {
        JSONObject result = new JSONObject();
        JSONObject inputs = new JSONObject();
        inputs.put("userdn", strUserDN);
        inputs.put("userCN", strUserName);
        Set<String> docSet = docNameSpaceMap.keySet();
        Iterator<String> docIt = docSet.iterator();
        Vector<String> existingDocs = new Vector<String>();
        while (docIt.hasNext()) {
            String strDocNamespace = docIt.next();
            List<Document> documentList = getDocumentsByNS(strDocNamespace);

            for (Document document : documentList) {
                Document docInfo = new DocumentActivityAccessBean().getDocumentInfo(document.getUUID());
                if (docInfo != null) {
                    // The type check comes before the selection filter, so a mismatching document
                    // that was not selected still fails the whole import.
                    if (!document.getElementType().equals(docInfo.getElementType())) {
                        throw new InvalidRequestException("The document type " + document.getElementType()
                            + " does not match the existing document type in the system.");
                    }
                    if (!needToImport(document.getUUID())) {
                        continue;
                    }
                    DocumentSecurityHelper.checkEditACL(document.getUUID(), getSpaceId(), getLocale(), isSiteAdmin());
                    LockDocumentAction lockAction = new LockDocumentAction();
                    // The lock call gets the imported document's read-only flag, while the map
                    // below keeps the stored document's flag for restoring it.
                    short readOnly = (document.isReadOnly()) ? (short) 1 : (short) 0;
                    int rc = lockAction.lockDocument(inputs, result, document.getUUID(), true, getSpaceId(), true, getLocale(), readOnly);
                    if (rc != LockDocumentAction.DOCUMENT_LOCK_OR_UNLOCK_OK) {
                        throw new BScapeSystemException("Can not locked the document");
                    }
                    docsReadOnlyMap.put(docInfo.getUUID(), new Boolean(docInfo.isReadOnly()));
                    existingDocs.add(document.getUUID());
                }
            }
        }
        return existingDocs;
    }

    /**
     * Unlocks each id that still exists in the database and skips ids that no longer do; the first
     * failed unlock throws.
     */
    protected void unlockDocuments(String strUserDN, String strUserName, Vector<String> lockedDocs) throws SQLException,
        DocumentAccessException, DocumentLockException, BScapeSystemException {
        JSONObject result = new JSONObject();
        JSONObject inputs = new JSONObject();
        inputs.put("userdn", strUserDN);
        inputs.put("userCN", strUserName);
        for (int i = 0; i < lockedDocs.size(); i++) {
            String strDocId = lockedDocs.get(i);
            boolean bExists = new DocumentAccessBean().isDocExists(strDocId);
            if (bExists) {
                LockDocumentAction lockAction = new LockDocumentAction();
                int rc = lockAction.lockDocument(inputs, result, strDocId, false, getSpaceId(), true, getLocale());
                if (rc != LockDocumentAction.DOCUMENT_LOCK_OR_UNLOCK_OK) {
                    throw new BScapeSystemException("Can not unlocked the document");
                }
            }
        }
    }

    protected abstract void uploadAttachments(File zipFile, HashMap<String, Long> latestVersionMap) throws IOException, SQLException;

    /**
     * Queries the broken links whose target namespace equals each parsed namespace and keeps only
     * the non-empty results.
     */
    private void getBrokenLinksFromDB() throws SQLException {
        LinkAccessBean linkAB = new LinkAccessBean();
        Set<String> docSet = docNameSpaceMap.keySet();
        Iterator<String> docIt = docSet.iterator();
        while (docIt.hasNext()) {
            String strDocNS = docIt.next();
            List<ILink> brokenLinks = linkAB.getBrokenLinksByTargetNS(strDocNS);
            if (brokenLinks.size() > 0) {
                existingBrokenLinksMap.put(strDocNS, brokenLinks);
            }
        }
    }

    /**
     * Walks namespaces that both had broken links and hold parsed documents, and retargets each of
     * those links.
     */
    private void fixBrokenLinks() throws SQLException {
        Set<String> docSet = docNameSpaceMap.keySet();
        Iterator<String> docIt = docSet.iterator();
        while (docIt.hasNext()) {
            String strDocNS = docIt.next();
            List<ILink> brokenLinks = existingBrokenLinksMap.get(strDocNS);
            if (brokenLinks == null || brokenLinks.size() == 0) {
                continue;
            }
            List<Document> documentList = getDocumentsByNS(strDocNS);
            if (documentList.size() == 0) {
                continue;
            }

            for (ILink link : brokenLinks) {
                fixBrokenLink(documentList, link);
            }
        }
    }

    /**
     * Retargets the link to the first node, in document order and then node order, whose ID equals
     * the link's target local part, skipping the link's own source document. It stores the change
     * and stops at that match; a null local part never matches.
     */
    private void fixBrokenLink(List<Document> documentList, ILink link) throws SQLException {
        final String METHODNAME = "fixBrokenLink";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, " broken Link: " + link.toString());
        }

        LinkAccessBean linkAB = new LinkAccessBean();
        for (Document document : documentList) {
            if (document.getUUID().equals(link.getSource_docId())) {
                continue;
            }
            // getNodes is cast to ArrayList for indexed access, so documents must hold their nodes
            // in an ArrayList here.
            ArrayList<Node> nodes = (ArrayList<Node>) document.getNodes();
            for (int i = 0; i < nodes.size(); i++) {
                Node node = nodes.get(i);
                String targetLocalPart = link.getTargetLocalpart();
                if ((targetLocalPart == null) || !link.getTargetLocalpart().equals(node.getID())) {
                    continue;
                }
                link.setTarget_docId(document.getUUID());
                link.setTarget_Id(node.getUUID());
                linkAB.fixBrokenLink((Link) link);

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(CLASSNAME, METHODNAME, "fixed one: " + link.toString() + " new targetId: " + node.getUUID());
                }
                return;
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }

    }

    /**
     * Groups broken links by source document, remembers the namespace's document list and a
     * version for each source, fixes link rows through fixBrokenLinks, then fixes each source
     * document's stored content. With no broken links it returns at once.
     */
    private void fixBrokenLinksInDB() throws SQLException, IOException, InvalidDataFormatException {
        if (existingBrokenLinksMap.size() == 0) {
            return;
        }
        HashMap<String, Vector<ILink>> brokenLinksAndSouceDocMap = new HashMap<String, Vector<ILink>>();
        HashMap<String, List<Document>> sourceAndTargetDocMap = new HashMap<String, List<Document>>();
        HashMap<String, Long> versionMap = new HashMap<String, Long>();
        DocumentContentAccessBean cacheAB = new DocumentContentAccessBean();

        Set<String> docSet = docNameSpaceMap.keySet();
        Iterator<String> docIt = docSet.iterator();
        while (docIt.hasNext()) {
            String strDocNS = docIt.next();
            List<ILink> brokenLinks = existingBrokenLinksMap.get(strDocNS);
            if (brokenLinks == null || brokenLinks.size() == 0) {
                continue;
            }
            List<Document> documentList = getDocumentsByNS(strDocNS);

            long minVersion = 0;
            for (ILink link : brokenLinks) {
                String srcDocId = link.getSource_docId();
                Vector<ILink> links = brokenLinksAndSouceDocMap.get(link.getSource_docId());
                if (links == null) {
                    links = new Vector<ILink>();
                    brokenLinksAndSouceDocMap.put(srcDocId, links);
                }
                links.add(link);
                // A minVersion of 0 counts as unset. It runs across the namespace's links, and a
                // source keeps the value seen when it first appears: versions 5 (A), 3 (B), 2 (A)
                // give A 5 and B 3.
                if (minVersion == 0 || link.getVersionId() < minVersion) {
                    minVersion = link.getVersionId();
                }
                if (!sourceAndTargetDocMap.containsKey(srcDocId)) {
                    sourceAndTargetDocMap.put(srcDocId, documentList);
                    versionMap.put(srcDocId, Long.valueOf(minVersion));
                }
            }
        }
        // fixBrokenLinks changes the same ILink objects held in these vectors, so the content fix
        // below sees the new target ids.
        this.fixBrokenLinks();
        Set<String> docIdSet = brokenLinksAndSouceDocMap.keySet();
        Iterator<String> docIdIt = docIdSet.iterator();
        while (docIdIt.hasNext()) {
            String strDocId = docIdIt.next();
            Vector<ILink> brokenLinks = brokenLinksAndSouceDocMap.get(strDocId);
            if (brokenLinks == null || brokenLinks.size() == 0) {
                continue;
            }
            List<Document> documentList = sourceAndTargetDocMap.get(strDocId);
            if (documentList.size() > 0) {
                cacheAB.fixBrokenLinks(strDocId, versionMap.get(strDocId).longValue(), brokenLinks, documentList);
            }
        }
    }

    /**
     * An empty selection accepts every id; otherwise only ids in the selection pass, for example
     * selection ["d1"] accepts "d1" and refuses "d2".
     */
    protected boolean needToImport(String docId) {
        if (docIdsFromRequest.size() == 0) {
            return true;
        }
        if (docIdsFromRequest.contains(docId)) {
            return true;
        }

        return false;
    }

    /**
     * Stores the file in the repository under the current space with the given type and returns
     * the UUID the repository assigns; the length is passed as an int.
     */
    protected String saveZipFile(File importZipFile, String fileName, int type) throws IOException, SQLException {
        InputStream in = null;
        long size = 0;
        FileRepositoryAccessBean fileAB = new FileRepositoryAccessBean();
        in = new FileInputStream(importZipFile);
        size = importZipFile.length();
        String fileUUID = fileAB.create(getSpaceId(), fileName, in, (int) size, 0, type);

        return fileUUID;
    }

    /**
     * First phase of an import: parses the first uploaded attachment, classifies its documents and
     * stores the zip, returning zipUUID and three lists so the caller can choose docIds for
     * execute. Parsing runs outside any transaction; the status check and store share one.
     */
    public JSONObject checkImportZip(JSONObject inputs) {
        final String METHODNAME = "checkImportZip";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        TransactionHandle handle = null;
        JSONObject result = new JSONObject();
        strUserDN = (String) inputs.get("userdn");
        try {
            strSpaceId = (String) inputs.get("spaceId");
            if (strSpaceId == null) {
                throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] { "spaceId" },
                    getLocale()));
            }

            String strIgnoreBrokenLinks = (String) getQueryStringMap().get("ignoreBrokenLinks");
            if ("true".equalsIgnoreCase(strIgnoreBrokenLinks)) {
                ignoreBrokenLinks = true;
            }

            Map multiPartMap = getParameterMap();
            HashMap attachmentMap = (HashMap) multiPartMap.get("MapFileAttachements");

            if (attachmentMap != null && !attachmentMap.isEmpty()) {
                Set setKeys = attachmentMap.keySet();
                Iterator iterator = setKeys.iterator();
                if (iterator.hasNext()) {
                    String strKey = (String) iterator.next();
                    Attachment attachment = (Attachment) attachmentMap.get(strKey);
                    importFileName = attachment.getFileName();

                    File file = new File(attachment.getServerFullPathName());

                    parseZipFile(file);

                    handle = TransactionManager.begin();

                    checkDocumentStatus();

                    String zipFileUUID = saveZipFile(file, importFileName, 0);

                    TransactionManager.commit(handle);
                    handle = null;

                    JSONObject payload = new JSONObject();

                    payload.put("zipUUID", zipFileUUID);
                    payload.put("newDocuments", newDocuments);
                    payload.put("documentsWithEditACL", documentsWithEditACL);
                    payload.put("documentsWithoutEditACL", documentsWithoutEditACL);

                    result.put("payload", payload);
                }
            }
        } catch (TransformException ex) {
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        } catch (InvalidRequestException ex) {
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        } catch (JAXBException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } finally {
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }

        return result;
    }

    /**
     * Builds one JSON entry per parsed document. Documents already stored get their UUID, activity
     * times and last editor, then go to the edit or no-edit list; documents not yet stored go to
     * newDocuments.
     */
    protected void checkDocumentStatus() throws SQLException {
        Set<String> docSet = docNameSpaceMap.keySet();
        Iterator<String> docIt = docSet.iterator();
        while (docIt.hasNext()) {
            String strDocNamespace = docIt.next();
            List<Document> documentList = getDocumentsByNS(strDocNamespace);

            for (Document document : documentList) {
                JSONObject json = new JSONObject();
                json.put("name", document.getName());
                json.put("type", document.getElementType());
                json.put("filename", docUUIDAndZipEntryNameMap.get(document.getUUID()));
                Document docInfo = new DocumentActivityAccessBean().getDocumentInfo(document.getUUID());
                if (docInfo != null) {
                    json.put("id", document.getUUID());
                    if (docInfo.getActivity() != null) {
                        json.put("lastUpdateLong", DateUtil.getTime(docInfo.getActivity().getLastUpdate()));
                        json.put("creationDateLong", DateUtil.getTime(docInfo.getActivity().getCreationDate()));
                        // A non-zero client timezone offset is passed to the date formatter; zero
                        // uses the plain localized form.
                        int timeZoneOffset = getTimezoneOffset();
                        if (timeZoneOffset == 0) {
                            json.put("lastUpdate", DateUtil.getLocalizedDateTime(docInfo.getActivity().getLastUpdate(), getLocale()));
                            json.put("creationDate", DateUtil.getLocalizedDateTime(docInfo.getActivity().getCreationDate(), getLocale()));
                        } else {
                            json.put("lastUpdate",
                                DateUtil.getLocalizedDateTime(docInfo.getActivity().getLastUpdate(), getLocale(), timeZoneOffset));
                            json.put("creationDate",
                                DateUtil.getLocalizedDateTime(docInfo.getActivity().getCreationDate(), getLocale(), timeZoneOffset));
                        }
                        json.put("lastUpdatedBy", docInfo.getActivity().getLast_editor());
                    }
                    // With security checks off every existing document counts as editable;
                    // otherwise only ACL level 1 does.
                    if (!BScapeServerApp.securityCheck) {
                        documentsWithEditACL.add(json);
                    } else {
                        int aclLevel = new DocumentACLAccessBean().getDocumentACLBySpace(document.getUUID(), getSpaceId());

                        if (aclLevel == 1) {
                            documentsWithEditACL.add(json);
                        } else {
                            documentsWithoutEditACL.add(json);
                        }
                    }
                } else {
                    // For new BPMN process or service documents the reported id is a primary node
                    // UUID, which is why execute maps the returned selection back with
                    // adjustRequestDocIdsForBPMNServiceAndProcess.
                    json.put("id", getDocumentPrimaryNodeIdIfNeeded(document));
                    newDocuments.add(json);
                }
            }
        }
    }

    /**
     * Linear search over all parsed documents; returns null when no UUID matches.
     */
    protected Document getDocumentByUUIDFromCache(String docId) {
        Set<String> docSet = docNameSpaceMap.keySet();
        Iterator<String> docIt = docSet.iterator();
        while (docIt.hasNext()) {
            String strDocNS = docIt.next();
            List<Document> documentList = getDocumentsByNS(strDocNS);
            for (Document document : documentList) {
                if (document.getUUID().equals(docId)) {
                    return document;
                }
            }
        }
        return null;
    }

    /**
     * Only for CheckImportBPMNDocumentsAction instances and service or process documents: returns
     * the UUID of the first SVC_INTERFACE node (service) or BPMN_PROCESS node (process). In every
     * other case, or with no such node, the document UUID is returned.
     */
    protected String getDocumentPrimaryNodeIdIfNeeded(Document document) {
        String docId = document.getUUID();

        boolean isBPMNImport = (this instanceof CheckImportBPMNDocumentsAction);
        if (isBPMNImport && (DocumentUtil.isServiceDocument(document) || DocumentUtil.isProcessDocument(document))) {
            String primaryNodeType = "BPMN_PROCESS";
            if (DocumentUtil.isServiceDocument(document)) {
                primaryNodeType = "SVC_INTERFACE";
            }

            List<INode> primaryNodes = document.getNodeByType(primaryNodeType);
            if (primaryNodes.size() > 0) {
                docId = primaryNodes.get(0).getUUID();
            }
        }
        return docId;
    }

    /**
     * Rebuilds the selection in the same order, passing each id through getBPMNDocId.
     */
    protected void adjustRequestDocIdsForBPMNServiceAndProcess() {
        final String METHODNAME = "adjustRequestDocIdsForBPMNServiceAndProcess";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "docIdsFromRequest: " + docIdsFromRequest.toString());
        }

        JSONArray realDocIdsFromRequest = new JSONArray();
        for (int i = 0; i < docIdsFromRequest.size(); i++) {
            String strId = (String) docIdsFromRequest.get(i);
            realDocIdsFromRequest.add(getBPMNDocId(strId));
        }

        docIdsFromRequest = realDocIdsFromRequest;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "docIdsFromRequest: " + docIdsFromRequest.toString());
        }

    }

    /**
     * Ids listed in documentUUIDs come back unchanged. Otherwise it searches process and service
     * documents for a primary node with that UUID and returns its document's UUID, for example
     * node "n1" in document "d7" gives "d7"; with no match the id comes back unchanged.
     */
    protected String getBPMNDocId(String strId) {
        final String METHODNAME = "getBPMNDocId";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "strId: " + strId);
        }
        for (int i = 0; i < documentUUIDs.size(); i++) {
            if (strId.equals(documentUUIDs.get(i))) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(CLASSNAME, METHODNAME, "return: " + strId);
                }
                return strId;
            }
        }

        Set<String> docSet = docNameSpaceMap.keySet();
        Iterator<String> docIt = docSet.iterator();
        while (docIt.hasNext()) {
            String strDocNamespace = docIt.next();
            List<Document> documentList = getDocumentsByNS(strDocNamespace);

            for (Document document : documentList) {
                if (DocumentUtil.isProcessDocument(document) || DocumentUtil.isServiceDocument(document)) {
                    String strRealDocId = getDocumentIdByPrimaryNodeId(document, strId);
                    if (strRealDocId != null) {
                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(CLASSNAME, METHODNAME, "found document UUID: " + strRealDocId + " in "
                                + document.getElementType());
                        }
                        return strRealDocId;
                    }
                }
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "can't resolve the real document Id by: " + strId);
        }
        return strId;
    }

    /**
     * Matches any primary node of the document, not only the first; returns null when none has the
     * given UUID.
     */
    protected String getDocumentIdByPrimaryNodeId(Document document, String nodeId) {
        String primaryNodeType = "BPMN_PROCESS";
        if (DocumentUtil.isServiceDocument(document)) {
            primaryNodeType = "SVC_INTERFACE";
        }

        List<INode> primaryNodes = document.getNodeByType(primaryNodeType);
        for (int i = 0; i < primaryNodes.size(); i++) {
            if (primaryNodes.get(i).getUUID().equals(nodeId)) {
                return document.getUUID();
            }
        }

        return null;
    }

    /**
     * Gives each selected document fresh UUIDs and merges the old-to-new pairs into keyMap, a
     * later pair replacing an earlier one with the same key. Cross-document links in all parsed
     * documents are then rewritten with the merged map, so links between cloned documents point at
     * the new ids.
     */
    protected void cloneDocuments() {
        Set<String> docSet = docNameSpaceMap.keySet();
        Iterator<String> docIt = docSet.iterator();

        while (docIt.hasNext()) {
            String strDocNamespace = docIt.next();
            List<Document> documentList = getDocumentsByNS(strDocNamespace);

            for (Document document : documentList) {
                if (!needToImport(document.getUUID())) {
                    continue;
                }
                Hashtable<String, String> keyMap1 = DocumentUUIDGenerator.replaceKeys(document, true);
                keyMap.putAll(keyMap1);
            }
        }
        replaceTargetLinkUUIDs(keyMap);
    }

    /**
     * Rewrites the document's own associations and those of each of its nodes.
     */
    protected void replaceTargetLinkUUIDs(HashMap<String, String> keyMap) {
        Set<String> docSet = docNameSpaceMap.keySet();
        Iterator<String> docIt = docSet.iterator();

        while (docIt.hasNext()) {
            String strDocNamespace = docIt.next();
            List<Document> documentList = getDocumentsByNS(strDocNamespace);

            for (Document document : documentList) {
                DocumentUUIDGenerator.replaceCrossDocLinks(document.getAssociations(), keyMap);

                Collection<Node> nodes = document.getNodes();
                for (Node node : nodes) {
                    DocumentUUIDGenerator.replaceCrossDocLinks(node.getAssociations(), keyMap);
                }
            }
        }
    }

    /**
     * Reverse lookup by linear scan; returns the first key found whose value equals newUUID, or
     * null when none does.
     */
    protected String getOrigUUID(String newUUID) {
        String result = null;
        Iterator<String> it = keyMap.keySet().iterator();
        while (it.hasNext()) {
            String oldKey = it.next();
            if (newUUID.equals(keyMap.get(oldKey))) {
                result = oldKey;
                break;
            }
        }
        return result;
    }

    /**
     * Same reverse lookup, over the given map instead of keyMap.
     */
    protected String getOrigUUID(String newUUID, Map<String, String> UUIDMap) {
        String result = null;
        Iterator<String> it = UUIDMap.keySet().iterator();
        while (it.hasNext()) {
            String oldKey = it.next();
            if (newUUID.equals(UUIDMap.get(oldKey))) {
                result = oldKey;
                break;
            }
        }
        return result;
    }
}
