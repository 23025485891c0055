/*
 * Saves, reads, deletes and publishes Document objects through one shared DocumentFactory instance
 * by delegating to database access beans and helper utilities. saveDocument decides by UUID
 * whether the document is already stored. A new one is created as a first version. An existing one
 * is compared with its current checkpoint, that checkpoint's content is marked deleted, and the
 * document is stored as the next major version. readDocument and deleteDocument run security
 * helper checks before touching data, and markDocAsPublic copies the latest checkpoint into public
 * storage. The class keeps no per-call state, so each call builds its own access beans.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.document.provider.util.DefaultDocumentCreator;
import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.DocumentDelta;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.PublicDocumentAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.handler.action.util.MarkDocContentAsDelete;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DocumentFactory {

    private static final String CLASSNAME = DocumentFactory.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Return codes of saveDocument: NEW_DOCUMENT when the UUID was not stored yet,
     * EXISTING_DOCUMENT when a new version was added, and ERROR only for a null document, since
     * failures from the access beans are thrown rather than mapped to ERROR.
     */
    public final static int NEW_DOCUMENT = 0;

    public final static int EXISTING_DOCUMENT = 1;

    public final static int ERROR = -1;

    /**
     * Created when the class loads; getInstance always returns this same object, and the class has
     * no mutable instance fields.
     */
    private static DocumentFactory instance = new DocumentFactory();

    public static DocumentFactory getInstance() {
        return instance;
    }

    public int saveDocument( Document document, String strSpaceId, String strUserDN, String strUserName,
        String parentId, String parentType, String strOrgDN, long currentVersion, Locale locale )
        throws SQLException, DuplicateKeyException, IOException, InvalidDataFormatException, BScapeException {

        if (null == document) {
            return ERROR;
        }

        int result = ERROR;
        boolean isDocExist = (new DocumentAccessBean()).isDocExists(document.getUUID());
        DefaultDocumentCreator action = new DefaultDocumentCreator();
        if (!isDocExist) {
            // if the document is new, create a major version in the version history
            document.setVersionId(100000L);
            action.createDocument(new HashMap(), strSpaceId, document, strUserDN, strUserName, parentId, parentType, strOrgDN,
                0, 100000L, "IMPORT_DOCUMENT", false);
            result = NEW_DOCUMENT;
        } else {
            // if the document is existing, compare the delta against the current checkpoint

            String docId = document.getUUID();
            // A currentVersion of 0 means the caller did not supply one, so the latest checkpoint
            // number from the history table is used instead.
            if (currentVersion == 0) {
                DocumentHistoryAccessBean docHistoryAB = new DocumentHistoryAccessBean();
                currentVersion = docHistoryAB.getLastestVersionNumber(docId, true);
            }

            // get the current check point document
            Document currentChkptDoc = DocumentUtil.getDocumentCheckpoint(docId, currentVersion, document
                .getElementType(), locale);

            // compare the current check point doc and the new created doc
            document.populateNodeIndexMap();
            // The node index of the incoming document is rebuilt just before this, so UUID lookups
            // on it match its node list; populateAsSourceAndTargetForNodes after the comparison
            // resolves relationship ends through that same index and would skip every end not
            // found in it.
            DocumentDelta docDelta = new DocumentDelta(currentChkptDoc, document);
            docDelta.compare();
            document.populateAsSourceAndTargetForNodes();
            // mark the doc content from the current version as deleted
            MarkDocContentAsDelete markDocAsDelete = new MarkDocContentAsDelete(currentChkptDoc, currentVersion);
            // The old checkpoint's content is flagged deleted before the replacement is created;
            // setVersionId and createDocument both derive the next major version from
            // currentVersion with the same call, so the stored id and the version passed agree.
            markDocAsDelete.execute();

            // create the next major version in the version history
            document.setVersionId(DocumentUtil.getNextDocMajorVersion(currentVersion));
            action.createDocument(new HashMap(), strSpaceId, document, strUserDN, strUserName, parentId, parentType, strOrgDN,
                currentVersion, DocumentUtil.getNextDocMajorVersion(currentVersion), "IMPORT_DOCUMENT", true);
            result = EXISTING_DOCUMENT;
        }
        return result;
    }

    /**
     * Resolves which version the user may see through the ACL helper, which declares the access
     * and not-exist exceptions, then loads that version; entry and exit are logged only when FINER
     * is enabled.
     */
    public Document readDocument( String docId, String strSpaceId, String strUserDN, long version, Locale locale,
        boolean isSiteAdmin ) throws DocumentNotExistException, DocumentAccessException, SQLException,
        InvalidDataFormatException, IOException {
        String METHODNAME = "readDocument";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "get document content: " + docId + " strSpaceId: " + strSpaceId
                + " strUserDN:" + strUserDN);
        }

        DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(version, docId, strSpaceId, strUserDN,
            locale, isSiteAdmin);

        Document document = DocumentUtil.getDocument(docVersion, locale);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }
        return document;
    }

    public void deleteDocument( String docId, String strSpaceId, String strUserDN, Locale locale,
        boolean isSiteAdmin, boolean migration ) throws SQLException, DocumentNotExistException,
        DocumentAccessException, IOException {

        // Both checks run before anything is removed, so a failed check leaves file entries and
        // the document row untouched; isSiteAdmin is handed to the owner check.
        DocumentSecurityHelper.checkDocExists(docId, locale);
        DocumentSecurityHelper.checkDocOwner(strUserDN, docId, locale, isSiteAdmin);
        FileRepositoryAccessBean fileAB = new FileRepositoryAccessBean();
        Vector<String> fileReposIDs = fileAB.getFileRepoIDs(docId);

        // Each file repository entry tied to the document is deleted or updated one at a time, and
        // only afterwards is the document row deleted with the migration flag.
        for (int i = 0; i < fileReposIDs.size(); i++) {
            fileAB.deleteOrUpdate(fileReposIDs.get(i));
        }

        DocumentAccessBean docAB = new DocumentAccessBean();
        docAB.delete(docId, migration);

    }

    public void markDocAsPublic( String docId, String strSpaceId, String strUserDN, String strUserName,
        String parentId, String parentType, String strOrgDN, Locale locale, boolean isSiteAdmin ) throws SQLException,
        IOException, DocumentNotExistException, DocumentAccessException {

        DocumentAccessBean ab = new DocumentAccessBean();
        String strDocType = ab.getDocType(docId);
        boolean isFormDoc = "formDocType".equals(strDocType);
        // A null type from getDocType is treated as a missing document; the message BCSP2007E is
        // built with the document id.
        if (strDocType == null) {
            throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[] { docId }, locale));
        }
        // Only after the edit ACL check passes is the latest checkpoint published: a public record
        // is created first, then form documents publish their user task UI, while other documents
        // publish their nodes when searchable and, except glossary documents, a copy of that
        // checkpoint's JSON content.
        DocumentSecurityHelper.checkEditACL(docId, strSpaceId, locale, isSiteAdmin);
        DocumentHistoryAccessBean his = new DocumentHistoryAccessBean();
        long latestCheckpoint = his.getLastestVersionNumber(docId, true);
        PublicDocumentAccessBean publicAB = new PublicDocumentAccessBean();
        publicAB.create(docId, latestCheckpoint, strUserDN, strUserName);
        if (isFormDoc) // publish the user task form UI docs
            (new UserTaskUIAccessBean()).publish(docId, latestCheckpoint);
        else { // publish document content

            if (DocumentUtil.isNodeSearchableDocument(strDocType))
                new NodeAccessBean().publish(docId);

            if (!"glossaryBusinessDocType".equals(strDocType)) {
                DocumentContentAccessBean cacheAB = new DocumentContentAccessBean();
                JSONObject payload = cacheAB.getDocumentJSONContent(docId, latestCheckpoint, false);
                // copy the latest checkpoint's document content for public access
                cacheAB.createOrUpdatePublicDocJSONContent(docId, latestCheckpoint, payload,
                        DocumentSecurityHelper.checkDocContentExists(docId, 0));
            }

        }

    }

}
