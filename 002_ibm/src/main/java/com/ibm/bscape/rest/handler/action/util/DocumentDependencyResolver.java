/*
 * Collects the set of documents a user may export: the requested ids plus the documents they point
 * to, optionally followed transitively. execute first checks each requested id through
 * getDocVersion and stores the accepted ones in allDocIds and docVersionMap. It then walks the
 * target references of each accepted document via resolveDocDependencies. Ids that fail the lookup
 * are kept in noACLDocuments or deletedDocuments, so isInvalidDocId can skip them when they turn
 * up again. getReferencedDocIds and getReferencedDocIdsWithMatchType read allDocIds, so they give
 * results only after execute has run.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

public class DocumentDependencyResolver {

    private static final String CLASSNAME = DocumentDependencyResolver.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Holds the version record of every id added to allDocIds; getReferencedDocIdsWithMatchType
     * reads the doc type from here and relies on each id in allDocIds having an entry.
     */
    protected HashMap<String, DocumentVersion> docVersionMap = new HashMap<String, DocumentVersion>();
    /**
     * Ids refused by the ACL check, each stored once thanks to the contains checks in
     * getDocVersion.
     */
    protected Vector <String> noACLDocuments = new Vector <String>();
    protected Vector <String> deletedDocuments = new Vector <String>();
    
    protected Vector <String> docIdsFromRequest = null;
    private String strUserDN = null;
    private String strSpaceId = null;
    private String strDocSetUUID = null;
    private long docSetVersion = 0;
    private boolean isSiteAdmin = false;
    private Locale locale = null;
    private String strMatchDocType = null;
    /**
     * Result list: requested ids first, in request order, then dependencies in the depth-first
     * order in which they were found.
     */
    private Vector <String> allDocIds = new Vector <String>();
    private Vector <String> referencedDocIds = new Vector <String>();
    /**
     * Filled on the first call that finds a match and returned as it is on later calls.
     */
    private Vector <String> referencedDocIdsWithMatchType = new Vector <String>();
    private boolean recursive = true;
    /**
     * Passed to getDocumentInfo on every lookup; only the ten-argument constructor can set it to
     * false.
     */
    private boolean ignoreMarkAsDelete = true;

    
    /**
     * Leaves ignoreMarkAsDelete at its default of true.
     */
    public DocumentDependencyResolver(Vector <String> docIdsFromRequest, String strMatchDocType, String strUserDN, String strSpaceId,
            String strDocSetUUID, long docSetVersion, boolean isSiteAdmin, Locale locale, boolean recursive) {
        this.strUserDN = strUserDN;
        this.strSpaceId = strSpaceId;
        this.docIdsFromRequest = docIdsFromRequest;
        this.strDocSetUUID = strDocSetUUID;
        this.docSetVersion = docSetVersion;
        this.isSiteAdmin = isSiteAdmin;
        this.locale = locale;
        this.strMatchDocType = strMatchDocType;
        this.recursive = recursive;
    }
    
    public DocumentDependencyResolver(Vector <String> docIdsFromRequest, String strMatchDocType, String strUserDN, String strSpaceId,
            String strDocSetUUID, long docSetVersion, boolean isSiteAdmin, Locale locale, boolean recursive, boolean ignoreMarkAsDelete) {
        this.strUserDN = strUserDN;
        this.strSpaceId = strSpaceId;
        this.docIdsFromRequest = docIdsFromRequest;
        this.strDocSetUUID = strDocSetUUID;
        this.docSetVersion = docSetVersion;
        this.isSiteAdmin = isSiteAdmin;
        this.locale = locale;
        this.strMatchDocType = strMatchDocType;
        this.recursive = recursive;
        this.ignoreMarkAsDelete = ignoreMarkAsDelete;
    }
    /**
     * Uses two passes so that every readable requested id is already in allDocIds before any
     * dependency walk starts. A requested document that another one references is then neither
     * looked up again nor appended a second time.
     */
    public Vector <String>  execute() throws SQLException, JAXBException,
            UnsupportedEncodingException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }

        DocumentVersion docVersion = null;
        String docId = null;
        
        for (int i = 0; i < docIdsFromRequest.size(); i++) {
            docId = (String) docIdsFromRequest.get(i);
            docVersion = getDocVersion(docId);
            if (null != docVersion) {
                allDocIds.add(docId);
                docVersionMap.put(docId, docVersion);
            }
        }

        // Reads versions back from docVersionMap instead of calling getDocVersion again, so each
        // requested id costs one lookup.
        for (int i = 0; i < docIdsFromRequest.size(); i++) {
            docId = (String) docIdsFromRequest.get(i);
            docVersion = docVersionMap.get(docId);
            // requested documents that are deleted or not readable have no version and are skipped
            if (null != docVersion) {
                resolveDocDependencies(docId, docVersion.getVersion(), strUserDN, strSpaceId);
            }
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "all documents (include dependencis) to export: " + allDocIds.toString());
        }

        return allDocIds;
    }
    
    private void resolveDocDependencies(String docId, long version, String userDN, String spaceId) throws SQLException,
            JAXBException, UnsupportedEncodingException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "resolveDocDependencies", "docId:" + docId);
        }
        DocumentVersion docVersion = null;
        // Asks for the targets of this particular version, so a baseline version set in
        // getDocVersion decides which references are followed.
        Vector targetDocIds = new DocumentAccessBean().getTargetDocIds(docId, version);
        for (int i = 0; i < targetDocIds.size(); i++) {
            String targetDocId = (String) targetDocIds.get(i);
            // The allDocIds check visits each document once and ends cycles: if A is requested, A
            // refers to B and B refers to A, B is added and walked, and A is then skipped. Known
            // bad ids are skipped without a new database lookup.
            if (!allDocIds.contains(targetDocId) && !isInvalidDocId(targetDocId)) {
                docVersion = getDocVersion(targetDocId);
                if (null != docVersion) {
                    allDocIds.add((String) targetDocIds.get(i));
                    docVersionMap.put(targetDocId, docVersion);
                    // B is added to allDocIds before this recursive call, so its own targets are
                    // walked before the next sibling. With recursion off, only the direct targets
                    // of requested documents are collected.
                    if (isRecursive()) {
                        resolveDocDependencies(targetDocId, docVersion.getVersion(), userDN, spaceId);
                    }
                }
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "resolveDocDependencies");
        }
    }
    
    /*
     * check permission then return the document version, return null if no permission for this document.
     */
    private DocumentVersion getDocVersion(String docId) throws SQLException, JAXBException, UnsupportedEncodingException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getDocVersion");
        }
        
        // A null result counts as a deleted document, so the id is not looked up again during this
        // run.
        Document docInfo = new DocumentActivityAccessBean().getDocumentInfo(docId,ignoreMarkAsDelete);
        if (null == docInfo) {
            if (!deletedDocuments.contains(docId)) {
                deletedDocuments.add(docId);
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(CLASSNAME, "getDocVersion");
            }
            return null;
        }
        
        DocumentVersion docVersion = null;
        try {
            // If either exception below is thrown, docVersion stays null and the caller drops the
            // id.
            docVersion = DocumentSecurityHelper.getDocVersionByACL(0, docId, strSpaceId, strUserDN, locale, docInfo, isSiteAdmin);

            //if this is from baseline, get the checkpoint
            if (strDocSetUUID != null){
                // Replaces the version from the ACL check with the one recorded in the baseline. A
                // return of 0 keeps the version from the ACL check.
                long version = DocumentUtil.getDocVersionFromBaseline(strDocSetUUID, docSetVersion, docId);
                if (version != 0) {
                    docVersion.setVersion(version);
                }
            }
                
        } catch (DocumentAccessException de) {
            // The contains check keeps the list free of duplicates when the same id fails more
            // than once.
            if (!noACLDocuments.contains(docId)) {
                noACLDocuments.add(docId);
            }
            
        } catch (DocumentNotExistException e) {
            if (!deletedDocuments.contains(docId)) {
                deletedDocuments.add(docId);
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getDocVersion");
        }
        
        return docVersion;
    }
    
    
    /**
     * Only knows about ids that have already been looked up, so an id not yet seen returns false.
     */
    protected boolean isInvalidDocId(String docId) {
        if (noACLDocuments.contains(docId) || deletedDocuments.contains(docId)) {
            return true;
        }
        return false;
    }
    /**
     * Returns the ids in allDocIds that were not requested; for example, request [A] with
     * allDocIds [A, B, C] gives [B, C]. An empty result is not cached and is worked out again on
     * every call.
     */
    public Vector <String> getReferencedDocIds() {
        if (referencedDocIds.size() > 0) {
            return referencedDocIds;
        }
        String docId = null;
        for (int i = 0; i < allDocIds.size(); i++) {
            docId = (String) allDocIds.get(i);
            if (!docIdsFromRequest.contains(docId)) {
                referencedDocIds.add(docId);
            }
        }
        return referencedDocIds;
    }

    /**
     * Same filter as getReferencedDocIds, plus the document's type must equal strMatchDocType.
     * With a null strMatchDocType, equals is false for every id and the result is empty.
     */
    public Vector <String> getReferencedDocIdsWithMatchType() {
        if (referencedDocIdsWithMatchType.size() > 0) {
            return referencedDocIdsWithMatchType;
        }
        String docId = null;
        for (int i = 0; i < allDocIds.size(); i++) {
            docId = (String) allDocIds.get(i);
            if (!docIdsFromRequest.contains(docId) &&
                    ((DocumentVersion)docVersionMap.get(docId)).getDocType().equals(this.strMatchDocType)) {
                referencedDocIdsWithMatchType.add(docId);
            }
        }
        return referencedDocIdsWithMatchType;
    }

    public Vector <String> getDocIdsFromRequest() {
        return docIdsFromRequest;
    }

    /**
     * Changing the requested ids after execute affects the referenced-id getters only until they
     * have cached a non-empty result.
     */
    public void setDocIdsFromRequest(Vector <String> docIdsFromRequest) {
        this.docIdsFromRequest = docIdsFromRequest;
    }

    public String getStrUserDN() {
        return strUserDN;
    }

    public void setStrUserDN(String strUserDN) {
        this.strUserDN = strUserDN;
    }

    public String getStrSpaceId() {
        return strSpaceId;
    }

    public void setStrSpaceId(String strSpaceId) {
        this.strSpaceId = strSpaceId;
    }

    public String getStrDocSetUUID() {
        return strDocSetUUID;
    }

    public void setStrDocSetUUID(String strDocSetUUID) {
        this.strDocSetUUID = strDocSetUUID;
    }

    public long getDocSetVersion() {
        return docSetVersion;
    }

    public void setDocSetVersion(long docSetVersion) {
        this.docSetVersion = docSetVersion;
    }

    public boolean isSiteAdmin() {
        return isSiteAdmin;
    }

    public void setSiteAdmin(boolean isSiteAdmin) {
        this.isSiteAdmin = isSiteAdmin;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getStrMatchDocType() {
        return strMatchDocType;
    }

    public void setStrMatchDocType(String strMatchDocType) {
        this.strMatchDocType = strMatchDocType;
    }

    public boolean isRecursive() {
        return recursive;
    }

    /**
     * Takes effect on the next call to execute.
     */
    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }
}
