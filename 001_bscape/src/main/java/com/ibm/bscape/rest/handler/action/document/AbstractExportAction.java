package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.handler.action.util.FileRepositoryUtil;
import com.ibm.bscape.rest.util.GetVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.transaction.RollbackException;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

public abstract class AbstractExportAction extends AbstractAction {

    private static final String CLASSNAME = AbstractExportAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    private static final String PADDING = "000000000"; //$NON-NLS-1$

    protected static String EMPTY_XMLNS = " xmlns=\"\""; //$NON-NLS-1$

    protected HashMap<String, Document> documentMap = new HashMap<String, Document>();
    protected Vector<String> noACLDocuments = new Vector<String>();
    protected Vector<String> invalidDocIds = new Vector<String>();

    // Key is docId, and value is DocumentVersion
    protected HashMap<String, DocumentVersion> docVersionMap = new HashMap<String, DocumentVersion>();

    protected boolean ignoreBrokenLinks = false;
    protected boolean includeDependency = true;
    protected boolean directDownload = true;

    protected JSONArray docIdsFromRequest = null; // store the docIds from REST API request
    protected String strUserDN = null;

    protected Vector<String> allDocIds = null;

    // this two Vectors are for tracking SharedAttachments path
    protected Vector<String> attachmentPathVec = new Vector<String>();
    protected Vector<String> attachmentIdVec = new Vector<String>();

    protected String downloadFileName;

    // Indicate the doc set UUID / version to export
    protected String strDocSetUUID = null;
    protected long docSetVersion = 0;

    /**
     * Default contructor.
     * 
     */
    public AbstractExportAction() {}

    /**
     * Constructor.
     * 
     * @param handler
     */
    public AbstractExportAction(RestHandler handler) {
        super(handler);
    }

    /**
     * Get the baseline UUID for the exported doc set
     * 
     * @return - baseline UUID if any
     */
    public String getDocSetUUID() {
        return strDocSetUUID;
    }

    /**
     * Get baseline version for the exported doc set
     * 
     * @return - baseline version if any
     */
    public long getDocSetVersion() {
        return docSetVersion;
    }

    public boolean isIgnoreBrokenLinks() {
        return ignoreBrokenLinks;
    }

    /**
     * Get document based on document id
     * 
     * @param docId
     * @return
     */
    public Document getDocumentByDocId(String docId) {
        return documentMap.get(docId);
    }

    /**
     * Get doc from DB
     * 
     * @param docId
     * @param userDN
     * @param version - the document version; it is looked up again when checkACL is true
     * @param checkACL - indicate whether need to check ACL
     * @return
     * @throws RollbackException
     * @throws SQLException
     * @throws BScapeSystemException
     * @throws TransformException
     * @throws IOException
     * @throws DocumentAccessException
     * @throws DocumentNotExistException
     */
    protected Document getDocumentFromDB(String docId, String userDN, DocumentVersion version, boolean checkACL)
            throws RollbackException, SQLException, BScapeSystemException, TransformException, IOException, DocumentAccessException, DocumentNotExistException {
        if (logger.isLoggable(Level.FINER)) {
            if (version != null) {
                logger.entering(CLASSNAME, "getDocumentFromDB", "docId: " + docId + " userDN: " + userDN + " checkACL: " + checkACL + " docVersion: "
                        + version.getVersion() + " docType: " + version.getDocType());
            } else {
                logger.entering(CLASSNAME, "getDocumentFromDB", "docId: " + docId + " userDN: " + userDN + " checkACL: " + checkACL + " docVersion is null");
            }
        }

        if (isInvalidDocId(docId)) {
            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(CLASSNAME, "getDocumentFromDB", "Invliad docId: " + docId);
            }
            return null;
        }

        if ((version != null) && !isValidDocType(version.getDocType())) {
            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(CLASSNAME, "getDocumentFromDB",
                        "document (\"" + docId + "\") with type: " + version.getDocType() + " is not supported in the export");
            }
            return null;
        }

        Document document = null;
        TransactionHandle handle = null;

        try {
            handle = TransactionManager.begin();
            if (checkACL) {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, "getDocumentFromDB", "Need to check ACL for docId: " + docId);
                }
                version = checkDocumentInRepository(docId);
                if (version == null) {
                    // version is null, then the doc does not exist
                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(CLASSNAME, "getDocumentFromDB", "document (\"" + docId + "\") does not exist");
                    }
                    return null;
                }
            }

            if (isValidDocType(version.getDocType())) {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, "getDocumentFromDB", "calling DocumentUtil.getDocument: " + docId);
                }
                document = DocumentUtil.getDocument(version, getLocale(), ignoreMarkAsDeleteFlag());
                if (!(this instanceof ExportNativeDocumentsAction)) {
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "getDocumentFromDB", "It is not native export, run populateIndexMap.");
                    }
                    document.populateIndexMap();
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "getDocumentFromDB", "It is not native export, run populateIndexMap, Done.");
                    }
                }
            } else {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, "getDocumentFromDB",
                            "document (\"" + docId + "\") with type: " + version.getDocType() + " is not supported in the export");
                }
            }
            TransactionManager.commit(handle);
            handle = null;
        } catch (InvalidDataFormatException e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "getDocumentFromDB", e.getMessage(), e);
            }
            throw new TransformException(e.getMessage());
        } finally {
            if (handle != null) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, "getDocumentFromDB", "Error, transaction rollback.");
                }
                TransactionManager.rollback(handle);
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getDocumentFromDB");
        }
        return document;
    }

    /**
     * Save the zip file to FileRepository for later download. Note that this method does not commit the transaction.
     * 
     * @param file - file to be saved
     * @return object that has the structure "{payload: {zipUUID: XXXX, downloadFileName: XXXX}}"
     * @throws IOException
     * @throws SQLException
     */
    protected JSONObject saveZipForLaterDownload(File file) throws IOException, SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "saveZipForLaterDownload");
        }

        JSONObject json = new JSONObject();

        String downloadFileName = getResponseFileName();
        String zipUUID = FileRepositoryUtil.saveZipFile(file, downloadFileName, 0, getSpaceId());

        JSONObject payload = new JSONObject();
        payload.put("zipUUID", zipUUID);
        payload.put("downloadFileName", downloadFileName);
        json.put("payload", payload);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "saveZipForLaterDownload");
        }
        return json;

    }

    protected String getResponseFileName() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getResponseFileName");
        }

        String ret = null;
        if (this.downloadFileName != null && downloadFileName.trim().length() > 0) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "getResponseFileName", "downloadFileName: " + downloadFileName);
            }

            ret = this.downloadFileName;

        } else {
            ret = getResponseZipFileName();
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getResponseFileName");
        }
        return ret;
    }

    /**
     * Write the zip file to response as zip format.
     * 
     * @param file - the zip file content
     * @param userAgent - the User-Agent of the request
     * @throws JAXBException
     * @throws IOException
     */
    protected void writeResponse(File file, String userAgent) throws JAXBException, IOException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "writeResponse");
        }

        FileInputStream fis = null;
        try {
            // Write the file to the response
            OutputStream out = response.getOutputStream();
            response.setContentType("application/download; Charset=UTF-8");

            String downloadFileName = getResponseFileName();

            if (userAgent != null && userAgent.indexOf("MSIE") > -1) {
                response.setHeader("Content-Disposition", "attachment; filename=\"" + downloadFileName + "\";");
                response.setHeader("Cache-Control", "no-store");
                response.setHeader("expires", "0");
            } else {
                response.setHeader("Content-Disposition", "attachment; filename*=UTF-8'en'" + downloadFileName);
            }
            fis = new FileInputStream(file);
            byte[] buf = new byte[2048];
            int size;
            while ((size = fis.read(buf)) != -1) {
                out.write(buf, 0, size);
            }
            out.flush();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "writeResponse");
        }
    }

    /**
     * Validate docType, if invalid docType, throw TransformException
     * 
     * @param docType
     * @throws TransformException
     */
    protected void validateDocType(String docType) throws TransformException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "validateDocType");
        }

        if (!isValidDocType(docType)) {
            String errMsg = Messages.getMessage("BCSP4012E", new Object[] { docType }, getLocale());
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "validateDocType", errMsg);
            }

            TransformException e = new TransformException(errMsg);

            throw e;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "validateDocType");
        }
    }

    /**
     * Write an existing file to a zip file
     * 
     * @param existingFile - the existing file
     * @param out - the OutputStream
     */
    protected void writeToZipFile(File existingFile, OutputStream out) throws IOException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "writeToZipFile");
        }

        FileInputStream fis = new FileInputStream(existingFile);
        try {
            BufferedReader buff = new BufferedReader(new InputStreamReader(fis, "UTF-8")); //$NON-NLS-1$
            String line = null;
            while ((line = buff.readLine()) != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(line);
                sb.append("\r\n"); //$NON-NLS-1$
                out.write(sb.toString().getBytes("UTF-8")); //$NON-NLS-1$
            }
        } finally {
            fis.close();
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "writeToZipFile");
        }
    }

    /**
     * Recursive method to find all documents that an ICD-document (docId) depends on
     * 
     * @param docIds - Dependencies docId will be appended to this list
     * @param docId - ICD-document id to resolve
     * @param spaceId - the spaceId
     * @throws SQLException
     * @throws DocumentAccessException
     * @throws DocumentNotExistException
     */
    protected void resolveDocDependencies(Vector<String> docIds, String docId, long docVersion, String strUserDN, String spaceId) throws SQLException,
            DocumentAccessException, DocumentNotExistException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "resolveDocDependencies", "docId:" + docId + " version: " + docVersion + " strUserDN: " + strUserDN + " spaceId: "
                    + spaceId);
        }

        // Retrieve target docs that they are referenced by current
        Vector<String> targetDocs = new DocumentAccessBean().getTargetDocIds(docId, docVersion);

        String elementType;
        for (int i = 0; i < targetDocs.size(); i++) {
            // Check whether this document has been added already
            String id = targetDocs.get(i);
            if (!docIds.contains(id)) {
                if (isInvalidDocId(id)) {
                    continue;
                }

                Document documentInfo = new DocumentActivityAccessBean().getDocumentInfo(id, ignoreMarkAsDeleteFlag());
                if (documentInfo != null) {
                    elementType = documentInfo.getElementType();

                    if (isValidDocType(elementType)) {
                        DocumentVersion docVersion2 = checkDocumentInRepository(id, documentInfo);

                        docIds.add(targetDocs.get(i));
                        docVersionMap.put(id, docVersion2);

                        if (!noACLDocuments.contains(id)) {
                            if (logger.isLoggable(Level.FINEST)) {
                                logger.logp(Level.FINEST, CLASSNAME, "resolveDocDependencies", "Find all dependencies for document: " + id);
                            }
                            resolveDocDependencies(docIds, id, docVersion2.getVersion(), strUserDN, spaceId);
                        }
                    } else {
                        if (logger.isLoggable(Level.FINEST)) {
                            logger.logp(Level.FINEST, CLASSNAME, "resolveDocDependencies",
                                    "Document " + id + " with type " + elementType + " is not supported in export");
                        }
                    }
                } else {
                    // Document does not exist
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "resolveDocDependencies", "Document " + id + " does not exist, register it as invliad docuemnt");
                    }
                    registerInvalidDocId(id);
                }

            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "resolveDocDependencies");
        }
    }

    protected boolean needToExport(String docId) {
        boolean ret = true;
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "needToExport", "docId: " + docId);
        }
        if (!includeDependency && !docIdsFromRequest.contains(docId)) {
            // if includeDependency is false, and docId is not in the docIdsFromRequest, do not export this doc
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "needToExport",
                        "includeDependency is false, " + docId + " is not in the docIdsFromRequest, so do not export this doc");
            }

            ret = false;
        } else if (noACLDocuments.contains(docId)) {
            // Need to exclude the document that the user has no read ACL
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "needToExport", "Has no read ACL for document " + docId + ", can't export this document");
            }
            ret = false;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "needToExport", "return: " + ret);
        }
        return ret;
    }

    /**
     * Read all version documents (fixed doc version for BCA) from DB
     * 
     * @param docIds
     * @throws RollbackException
     * @throws SQLException
     * @throws BScapeSystemException
     * @throws TransformException
     * @throws IOException
     * @throws DocumentNotExistException
     * @throws DocumentAccessException
     */
    protected void readAllDocumentsForExport(Vector<String> docIds) throws RollbackException, SQLException, BScapeSystemException, TransformException, IOException,
            DocumentNotExistException, DocumentAccessException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "readAllDocumentsForExport");
        }

        for (int i = 0; i < docIds.size(); i++) {
            String docId = docIds.get(i);
            // Query document from repository
            Document document = getDocumentFromDB(docId, strUserDN, docVersionMap.get(docId), false);
            if (document != null) {
                documentMap.put(document.getUUID(), document);
            } else {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, "readAllDocumentsForExport", "Document " + docId + " does not exist");
                }

            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "readAllDocumentsForExport");
        }

    }

    /**
     * Get document dependencies of documents specified in the request
     * 
     * @param docIds
     */
    protected void getDocumentDependencies(Vector<String> docIds) throws SQLException, DocumentAccessException, DocumentNotExistException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getDocumentDependencies");
        }

        // Get dependency docIds of all the document specified in the request.
        for (int i = 0; i < docIdsFromRequest.size(); i++) {
            String docId = (String) docIdsFromRequest.get(i);

            // get all dependencies docIds of this document.
            resolveDocDependencies(docIds, docId, docVersionMap.get(docId).getVersion(), strUserDN, getSpaceId());

        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getDocumentDependencies", "all documents (include dependencis) to export: " + docIds.toString());
        }
    }

    /**
     * Validate the request and gather some info from the request, such as docIds that need to be exported.
     * 
     * @param parameterMap - the map of the request
     * @return - the docIds
     * @throws TransformException
     * @throws SQLException
     * @throws DocumentNotExistException
     * @throws DocumentAccessException
     * @throws InvalidDataFormatException
     * @throws InvalidRequestException
     */
    protected Vector<String> validateRequest(Map parameterMap) throws DocumentNotExistException, SQLException, TransformException, DocumentAccessException,
            InvalidRequestException, InvalidDataFormatException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "validateRequest");
        }

        if ((this.getSpaceId() == null) && (logger.isLoggable(Level.FINEST))) {
            logger.logp(Level.FINEST, CLASSNAME, "validateRequest", "spaceId is null");
        }

        if (getDocId() == null) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "validateRequest", "docId is not in the query string, checking the request body...");
            }

            JSONObject properties = null;

            JSONObject payload = (JSONObject) parameterMap.get("payload");
            if (payload != null) {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, "validateRequest", "PAYLOAD: " + payload.toString());
                }

                properties = (JSONObject) payload.get("properties");
            } else {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, "validateRequest", "PAYLOAD is null");
                }
            }

            if (properties == null) {
                // Try to see whether it is a form submit
                Map formParameterMap = this.getParameterMap();
                if ("true".equals((String) formParameterMap.get("isForm"))) {
                    properties = new JSONObject();
                    // this is a form submit
                    Object value = formParameterMap.get("docIds");
                    JSONArray docIdJsonArray = new JSONArray();
                    if (value instanceof String[]) {
                        String[] docIds = (String[]) value;
                        for (String docId : docIds) {
                            docIdJsonArray.add(docId);
                        }
                    } else {
                        docIdJsonArray.add((String) value);
                    }

                    properties.put("docIds", docIdJsonArray);

                }
            }

            if (properties == null) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, "validateRequest", "Can not find properties in the payload");
                }
                throw new InvalidRequestException(Messages.getMessage("BCSP2019E", new Object[] { "properties" }, getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "validateRequest", "properties: " + properties.toString());
            }
            Object jsobjDocIds = JSON2JavaBeanHelper.getMandatoryProperty(properties, "docIds"); //$NON-NLS-1$

            // the property is docIds
            if (jsobjDocIds instanceof JSONArray) {
                docIdsFromRequest = (JSONArray) jsobjDocIds;
            } else {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, "validateRequest", "jsobjDocIds is not JSONArray");
                }

                throw new InvalidRequestException(Messages.getMessage("BCSP2012E", //$NON-NLS-1$
                        getLocale()));
            }
        } else {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "validateRequest", "docId is in the query string, docId: " + getDocId());
            }
            docIdsFromRequest = new JSONArray();
            docIdsFromRequest.add(getDocId());
        }

        JSONObject payload = (JSONObject) parameterMap.get("payload");
        if (payload != null) {
            JSONObject properties = (JSONObject) payload.get("properties");
            if (properties != null) {
                downloadFileName = (String) properties.get("downloadFileName");
            }

        }

        if (downloadFileName == null) {
            // Try to see whether it is a form submit
            Map formParameterMap = this.getParameterMap();
            if ("true".equals((String) formParameterMap.get("isForm"))) {
                // this is a form submit
                downloadFileName = (String) formParameterMap.get("downloadFileName");
            }
        }

        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASSNAME, "validateRequest", "docIdsFromRequest: " + docIdsFromRequest.toString());
        }
        Vector<String> docIdVector = new Vector<String>();

        // Validate documents
        for (int i = 0; i < docIdsFromRequest.size(); i++) {
            String docId = (String) docIdsFromRequest.get(i);
            Document documentInfo = new DocumentActivityAccessBean().getDocumentInfo(docId, ignoreMarkAsDeleteFlag());
            if (documentInfo == null) {
                String errorMsg = Messages.getMessage("BCSP2007E", new Object[] { docId }, getLocale());
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, "validateRequest", errorMsg);
                }
                throw new DocumentNotExistException(errorMsg);
            }
            String docType = documentInfo.getElementType();
            validateDocType(docType);

            DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(0, docId, getSpaceId(), strUserDN, getLocale(), documentInfo, isSiteAdmin());

            if (strDocSetUUID != null) {
                // We need to use baseline version to replace the real doc version
                long baselineVersion = DocumentUtil.getDocVersionFromBaseline(strDocSetUUID, docSetVersion, docId);
                if (baselineVersion != 0) {
                    // We get baseline version for this doc
                    docVersion.setVersion(baselineVersion);
                }
            }

            docVersion.setDocType(docType);

            // if no exception when get doc version by ACL, then add it to docIdVector
            docIdVector.add(docId);
            docVersionMap.put(docId, docVersion);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "validateRequest", "docIdsFromRequest: " + docIdsFromRequest.toString());
        }

        return docIdVector;
    }

    /**
     * Check the given document exists or not, in another word, if user has READ right to the doc, and the doc version (doc can be deleted).
     * 
     * @param docId
     * @return - the document version, or null if the document does not exist
     * @throws SQLException
     * @throws DocumentAccessException
     */
    protected DocumentVersion checkDocumentInRepository(String docId) throws SQLException, DocumentAccessException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "checkDocumentInRepository(String docId)", "docId:" + docId);
        }
        Document docInfo = null;
        DocumentVersion ret = null;

        try {
            docInfo = new DocumentActivityAccessBean().getDocumentInfo(docId, ignoreMarkAsDeleteFlag());
            if (docInfo != null) {
                ret = checkDocumentInRepository(docId, docInfo);
            } else {
                String errorMsg = Messages.getMessage("BCSP2007E", new Object[] { docId }, getLocale());
                throw new DocumentNotExistException(errorMsg);
            }
        } catch (DocumentNotExistException e) {
            if (logger.isLoggable(Level.FINEST)) {
                // Do not log the exception here since we will not throw it
                logger.logp(Level.FINEST, CLASSNAME, "checkDocumentInRepository(String docId)", "Document " + docId
                        + " not exist, ignore it now, will be caught later when resolve link if it impacts BPMN");
            }

            registerInvalidDocId(docId);
            return null;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "checkDocumentInRepository(String docId)", "docVersion: " + ret.getVersion());
        }

        return ret;
    }

    protected DocumentVersion checkDocumentInRepository(String docId, Document docInfo) throws SQLException, DocumentNotExistException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "checkDocumentInRepository(String docId, Document docInfo)", "docId:" + docId);
        }
        DocumentVersion docVersion = null;

        try {
            docVersion = docVersionMap.get(docId);

            if (docVersion == null) {
                docVersion = DocumentSecurityHelper.getDocVersionByACL(0, docId, getSpaceId(), strUserDN, getLocale(), docInfo, isSiteAdmin());
                if (strDocSetUUID != null) {
                    // We need to use baseline version to replace the real doc version
                    long baselineVersion = DocumentUtil.getDocVersionFromBaseline(strDocSetUUID, docSetVersion, docId);
                    if (baselineVersion != 0) {
                        // We get baseline version for this doc
                        docVersion.setVersion(baselineVersion);
                    }
                }

            }
        } catch (DocumentAccessException e) {
            // No read ACL: use the latest version and record the document as not exportable
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "checkDocumentInRepository(String docId, Document docInfo)",
                        "Do not have read ACL for document " + docId + ", but ignore it due to ignoreBrokenLinks=true");
            }

            docVersion = new DocumentVersion();

            // Set the latest marked deleted version for the document
            long latestVersionNumber = new DocumentHistoryAccessBean().getLastestVersionNumber(docId, true);
            docVersion.setVersion(latestVersionNumber);

            docVersion.setDocType(docInfo.getElementType());
            docVersion.setUUID(docId);

            noACLDocuments.add(docId);
        }

        docVersion.setID(docInfo.getID());
        docVersion.setNameSpace(docInfo.getNameSpace());

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "checkDocumentInRepository(String docId, Document docInfo)");
        }
        return docVersion;
    }

    /**
     * Register an invalid document docId.
     * 
     * @param invalidDocId
     */
    protected void registerInvalidDocId(String invalidDocId) {
        if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASSNAME, "registerInvalidDocId", "The document not exist: " + invalidDocId);
        }

        if (!invalidDocIds.contains(invalidDocId)) {
            invalidDocIds.add(invalidDocId);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "registerInvalidDocId");
        }
    }

    /**
     * If need to ignore the document with invalidDocId.
     * 
     * @param invalidDocId
     * @return - true is need to ignore
     */
    protected boolean isInvalidDocId(String invalidDocId) {
        return invalidDocIds.contains(invalidDocId);
    }

    /**
     * Check if this docType is supported or not. All types are supported here.
     * 
     * @param elementType
     * @return
     */
    protected boolean isValidDocType(String elementType) {
        return true;
    }

    protected String getResponseZipFileName() {
        // e.g. Compass_ICD_export_2010-01-08.<current millis>.bca

        GregorianCalendar gc = new GregorianCalendar();

        StringBuffer sb = new StringBuffer();
        sb.append("Compass_ICD_export_"); //$NON-NLS-1$
        format(gc.get(Calendar.YEAR), 4, sb);
        sb.append("-"); //$NON-NLS-1$
        format(gc.get(Calendar.MONTH) + 1, 2, sb);
        sb.append("-"); //$NON-NLS-1$
        format(gc.get(Calendar.DATE), 2, sb);
        sb.append("."); //$NON-NLS-1$
        sb.append(System.currentTimeMillis());
        sb.append(".bca"); //$NON-NLS-1$

        return sb.toString();

    }

    protected void format(int field, int length, StringBuffer sb) {
        String strField = String.valueOf(field);
        int padding = length - strField.length();
        if (padding > 0) {
            sb.append(PADDING.substring(0, length - strField.length()));
        }

        sb.append(strField);
    }

    /**
     * Write version (XML) file for the zip file
     * 
     * @param out
     * @throws IOException
     */
    protected void writeVersionFile(ZipOutputStream out) throws IOException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "writeVersionFile(ZipOutputStream out)"); //$NON-NLS-1$
        }

        ZipEntry entry = new ZipEntry("BusinessCompassVersion.xml"); //$NON-NLS-1$
        out.putNextEntry(entry);

        out.write(GetVersion.getInstance().getVersionFile());
        out.closeEntry();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "writeVersionFile(ZipOutputStream out)"); //$NON-NLS-1$
        }
    }

    /**
     * Export the attachments of a node for ICD
     * 
     * @param out -- zip file
     * @param node- The attachment will be added to this node.
     * @param parentNodePath- It can be Component/xxx or Sub-Component/xxx
     * @param attachmentIdVec - Vector of the attachment ids already written
     * @param attachmentPathVec - not used
     * @throws IOException
     * @throws SQLException
     */
    protected void exportAttachment(ZipOutputStream out, IBaseNode node, String parentNodePath, Vector<String> attachmentIdVec, Vector<String> attachmentPathVec)
            throws IOException, SQLException {
        AttachmentAccessBean attachmentDao = new AttachmentAccessBean();
        Collection<IAttachment> col = (Collection<IAttachment>) node.getAttachments();

        for (IAttachment att : col) {
            String attID = null;
            String zipEntryPath = null;

            if (att.getRefObjectId() != null && att.getRefObjectId().length() != 0) {
                // share attachment
                attID = att.getRefObjectId();
                zipEntryPath = "sharedAttachments/" + attID + "/" + att.getFileName(); //$NON-NLS-1$ //$NON-NLS-2$
            } else {
                // local attachment
                attID = att.getUUID();

                String parentPath = null;
                // use parent node path as attachment path.
                if (parentNodePath.equals(node.getUUID())) { // Component
                    parentPath = "attachments/" + node.getUUID(); //$NON-NLS-1$
                } else { // Sub-Component
                    parentPath = "attachments/" + parentNodePath + "/" + node.getUUID(); //$NON-NLS-1$ //$NON-NLS-2$
                }
                zipEntryPath = parentPath + "/" + attID + "/" + att.getFileName(); //$NON-NLS-1$ //$NON-NLS-2$
            }

            if (!attachmentIdVec.contains(attID)) {
                ZipEntry attachEntry = new ZipEntry(zipEntryPath);
                out.putNextEntry(attachEntry);
                attachmentDao.getAttachment(att.getUUID(), att.getVersionId(), out);
                out.closeEntry();

                attachmentIdVec.add(attID);
            }
        }
    }

    public INode getNodeByQName(QName elementName) {
        // need to find all the document matched.
        Iterator<String> iter = documentMap.keySet().iterator();
        while (iter.hasNext()) {
            String elmUUID = iter.next();
            Document doc = documentMap.get(elmUUID);
            String namespace = elementName.getNamespaceURI();

            if (doc.getNameSpace().equals(namespace)) {
                INode node = getNodeByHRID(elementName.getLocalPart(), doc);
                if (node != null) {
                    return node;
                }
            }
        }
        return null;
    }

    protected INode getNodeByHRID(String hrid, Document doc) {
        Iterator iter = doc.getNodes().iterator();
        while (iter.hasNext()) {
            INode node = (INode) iter.next();
            if (node.getID().equals(hrid)) {
                return node;
            }
        }
        return null;
    }

    protected boolean ignoreMarkAsDeleteFlag() {
        return false;
    }

    /**
     * Save the zip file to FileRepository for later download. Note that this method does not commit the transaction.
     * 
     * @param file - file to be saved
     * @param downloadFileName - the file name when saved to file repository
     * @return object that has the structure "{payload: {zipUUID: XXXX, downloadFileName: XXXX}}"
     * @throws IOException
     * @throws SQLException
     */
    protected JSONObject saveZipForLaterDownload(File file, String downloadFileName) throws IOException, SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "saveZipForLaterDownload");
        }

        JSONObject json = new JSONObject();

        String responseFileName = downloadFileName;
        String zipUUID = FileRepositoryUtil.saveZipFile(file, responseFileName, 0, this.getSpaceId());

        JSONObject payload = new JSONObject();
        payload.put("zipUUID", zipUUID);
        payload.put("downloadFileName", responseFileName);
        json.put("payload", payload);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "saveZipForLaterDownload");
        }
        return json;
    }

    /**
     * Combine the zip files listed in "zipFileInfos" into one zip file, saved for later download.
     * 
     * @param request
     * @return
     * @throws InvalidDataFormatException
     */
    protected JSONObject zipExportedFiles(JSONObject request) throws InvalidDataFormatException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "zipExportedFiles");
        }

        JSONObject ret = new JSONObject();

        JSONArray array = (JSONArray) JSON2JavaBeanHelper.getMandatoryProperty(request, "zipFileInfos"); //$NON-NLS-1$

        TransactionHandle transaction = null;
        ZipOutputStream out = null;
        File file = null;
        try {
            file = File.createTempFile("MultipleReports", "zip"); //$NON-NLS-1$ //$NON-NLS-2$
            out = new ZipOutputStream(new FileOutputStream(file));
            out.setMethod(ZipOutputStream.DEFLATED);
            transaction = TransactionManager.begin();

            FileRepositoryAccessBean fileRepoDao = new FileRepositoryAccessBean();

            for (int i = 0; i < array.size(); i++) {
                JSONObject zipFileInfo = (JSONObject) array.get(i);
                String zipUUID = (String) JSON2JavaBeanHelper.getMandatoryProperty(zipFileInfo, "zipUUID"); //$NON-NLS-1$
                String downloadFileName = (String) JSON2JavaBeanHelper.getMandatoryProperty(zipFileInfo, "downloadFileName"); //$NON-NLS-1$

                ZipEntry entry = new ZipEntry(downloadFileName);
                out.putNextEntry(entry);
                out.setMethod(ZipOutputStream.DEFLATED);
                fileRepoDao.getZipContent(zipUUID, out);
                out.closeEntry();
                fileRepoDao.delete(zipUUID);

            }

            out.close();
            out = null;

            ret = this.saveZipForLaterDownload(file, (String) JSON2JavaBeanHelper.getMandatoryProperty(request, "downloadFileName")); //$NON-NLS-1$
            TransactionManager.commit(transaction);
            transaction = null;
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "zipExportedFiles", null, e);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(ret, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    if (logger.isLoggable(Level.SEVERE)) {
                        logger.logp(Level.SEVERE, CLASSNAME, "zipExportedFiles", null, e);
                    }
                    ResponseStatusHelper.setGeneralThrowableStatus(ret, e);
                }
            }

            if (transaction != null) {
                TransactionManager.rollback(transaction);
            }

            if (file != null) {
                file.delete();
            }

        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "zipExportedFiles", "return: " + ret.toString());
        }
        return ret;
    }
}
