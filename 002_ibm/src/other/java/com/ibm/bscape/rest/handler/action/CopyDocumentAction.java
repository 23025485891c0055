/*
 * Creates a copy of an existing document in a space, or in a folder when a folderId query
 * parameter is given. execute checks the inputs and loads the source through getNewDocument. That
 * method reads the document in its own short transaction after an ACL check and then gives it
 * fresh keys. Only afterwards does execute open the transaction that copies attachments and
 * inserts the new document. copyAttachments covers the document's own attachments and those of
 * each of its nodes. Errors map to JSON statuses such as 400, 401, 404 and 500, and the second
 * transaction is rolled back if commit is not reached.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUUIDGenerator;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;

/**
 * Action class to copy documents using the REST API.
 */
public class CopyDocumentAction extends AbstractAction {

	private static final String CLASSNAME = CopyDocumentAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, (String)null);

	/**
	 * Constructs the copy document action with the given caller.
	 * 
	 * @param handler
	 *            the caller that requested the copy document action.
	 */
	public CopyDocumentAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * Executes the copy document action.
	 * 
	 *  @param inputs
	 *            the copy document action inputs.
	 *  @return the copy document action result.
	 *  
	 */
	@Override
	public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject result = new JSONObject();
        TransactionHandle handle = null;
        String strUserDN = (String) inputs.get("userdn");
        String strUserName = (String) inputs.get("userCN");
        String docId = null;
        try {
            // check space spaceid is valid
            String strSpaceId = (String) inputs.get("spaceId");
            // The target space is mandatory; its absence is reported as a 400 through the
            // InvalidRequestException handler.
            if (strSpaceId == null) {
                throw (new InvalidRequestException(Messages.getMessage("BCSP2011E",
                        new Object[] { "spaceId" }, getLocale())));
            }
            String strOrgDN = (String) inputs.get("org_dn");
            // By default the copy is placed directly under the space; a valid folderId switches
            // the parent to that folder.
            String parentId = strSpaceId;
            String parentType = "space";
            // get folderId from query string
            HashMap<String, String> parameters = getQueryStringMap();
            String strFolderId = null;
            if (parameters.containsKey("folderId")) {
                strFolderId = (String) parameters.get("folderId");
                // need to check if folder exists
                boolean rc = new FolderAccessBean().isFolderIdValid(strFolderId);
                if (!rc) {
                    throw (new InvalidRequestException(Messages.getMessage(
                            "BCSP2026E", new Object[] { strFolderId }, getLocale())));
                }
                parentId = strFolderId;
                parentType = "folder";
            }
            
            JSONObject jsobjProps = null;
            // Validate request
            jsobjProps = validateRequest(inputs);
            docId = (String) jsobjProps.get("id");
            String docName = (String) jsobjProps.get("name");
            
            // get existing document with new keys
            Document document = (Document)getNewDocument(docId,strUserDN);
            document.setName(docName);
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
                        "start to create document: " + document.getUUID());
            }
            document.setOrgDN(strOrgDN);

            handle = TransactionManager.begin();
            // The copy starts unlocked, whatever lock the source document held.
            document.getActivity().setLockedByDN(null);
            document.getActivity().setLockedByName(null);

            //copy attachments
            copyAttachments(document, strSpaceId);
            
            // create doc
            CreateDocumentAction createDocAction = new CreateDocumentAction();
            createDocAction.createDocument(strSpaceId, document, strUserDN, strUserName, parentId, parentType,
                    strOrgDN, false);

            TransactionManager.commit(handle);
            // Clearing the handle after commit stops the finally block from rolling back the
            // committed copy.
            handle = null;
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
                        "finish creating document: " + document.getUUID());
            }

            JSONObject payload = new JSONObject();
            ResponseStatusHelper.setOkResultStatus(payload, 201,
                    Messages.getMessage("BCSP2071S", getLocale()));

            // The creation date is returned twice: as localized text for the caller's locale and
            // timezone, and as a numeric time value.
            payload.put( "creationDate", DateUtil.getLocalizedDateTime( document.getActivity().getCreationDate(), getLocale(), getTimezoneOffset() ) );
            payload.put( "creationDateLong", DateUtil.getTime( document.getActivity().getCreationDate() ) );

            payload.put("owner", strUserName );
            payload.put("id", document.getUUID());
            result.put("payload", payload);
        } catch (InvalidDataFormatException ex) {
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
        } catch (DocumentNotExistException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex
                        .getMessage(), ex);
            }
            // Reported as 404 with the requested source id in the message.
            ResponseStatusHelper.setResourceNotFoundStatus(
                    result,
                    Messages.getMessage("BCSP2007E", new Object[] { docId },
                            getLocale()));
        } catch (DocumentAccessException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex
                        .getMessage(), ex);
            }
            // A failed ACL check on the source document is reported as 401.
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
        } catch (InvalidRequestException ex) {
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
        } catch (DuplicateKeyException ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex
                        .getMessage(), ex);
            }
            // The exception message is split on ": " to fill the placeholders of BCSP2038E. For
            // example "a: b" gives the parameters "a" and "b"; a message without ": " gives a
            // single parameter.
            String[] params = ex.getMessage().split(": ");
            ResponseStatusHelper.setErrorCode(result,
                    Messages.getMessage("BCSP2038E", params, getLocale()), 500);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e);
            }
            e.printStackTrace();
            ResponseStatusHelper.setGeneralThrowableStatus(result, e);
        } finally {
            if (handle != null) {
                // Reached only when the copy transaction began but did not commit.
                TransactionManager.rollback(handle);
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }

        return result;
    }
    
    /**
     * Loads a document after checking that the user may read it, in a transaction of its own. The
     * ACL check returns both the version to read and whether the public copy is used. Ordinary
     * documents are read as indexed JSON and converted to beans. Form and glossary documents go
     * through GetDocumentContentAction instead, using its variant without an ACL check because the
     * check has already been made here. An InvalidDataFormatException is printed and not rethrown,
     * so the method then returns null.
     */
    public IDocument getExistingDocument(String docId, String strUserDN) throws RollbackException, SQLException, BScapeSystemException, DocumentAccessException, DocumentNotExistException, IOException {

        final String METHODNAME = "getExistingDocument";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME,
                    "get existing document content: " + docId + " space: "
                            + getSpaceId());
        }

        IDocument document = null;
        TransactionHandle handle = null;
        try {

            handle = TransactionManager.begin();
            // determine if form document
            DocumentAccessBean docAB = new DocumentAccessBean();
            String strDocType = docAB.getDocType(docId);
            boolean isFormDoc = "formDocType".equals(strDocType);
            boolean isVocab = "glossaryBusinessDocType".equals(strDocType);
            // Starts at 0 and is passed to checkDocumentACL; the version actually read comes from
            // the returned DocumentVersion.
            long version = 0l;
            //check acl and get document version
            DocumentVersion docVersion = DocumentSecurityHelper.checkDocumentACL(version, docId, getSpaceId(),
                    strUserDN, getLocale(), isSiteAdmin());
            // neither form document nor vocabulary
            if (!isFormDoc && !isVocab) {
                DocumentContentAccessBean docContentAB = new DocumentContentAccessBean();
                JSONObject docJSON = docContentAB.getDocumentContent(docId,
                        docVersion.getVersion(), docVersion.isPublic());
    
                // The content is wrapped under "payload" because getDocumentFromIndexedJSON takes
                // its input in the same shape as a request.
                JSONObject inputs = new JSONObject();
                inputs.put("payload", docJSON);
    
                document = JSON2JavaBeanHelper
                        .getDocumentFromIndexedJSON(inputs);
                
            } else {
                GetDocumentContentAction getDocAction = new GetDocumentContentAction();
                document = getDocAction.getDocumentNoACLCheck(docId, docVersion.getVersion(), getLocale());
            }

            TransactionManager.commit(handle);
            handle = null;
        } catch (InvalidDataFormatException ex) {
            ex.printStackTrace();
        } finally {
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }

        return document;

    }
    
    /**
     * Returns the source document with its keys regenerated by DocumentUUIDGenerator, so the copy
     * is stored under new ids rather than the source's.
     */
    private IDocument getNewDocument(String docId, String strUserDN) throws RollbackException, SQLException, BScapeSystemException, DocumentAccessException, DocumentNotExistException, IOException {

        final String METHODNAME = "getNewDocument";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME,
                    "get existing document content: " + docId + " space: "
                            + getSpaceId());
        }

        IDocument document = getExistingDocument(docId, strUserDN);
        DocumentUUIDGenerator.replaceKeys(document);
        return document;        
    }

	/**
	 * Runs after the keys have been replaced, so document.getUUID() and node.getUUID() here are
	 * the new ids that the copied attachments attach to.
	 */
	private void copyAttachments(IDocument document, String strSpaceId) throws SQLException {
		// copy document attachments
        ArrayList<IAttachment> attachments = (ArrayList<IAttachment>)document.getAttachments();
        // Document-level attachments use the document id as both the document and the parent id.
        copyAttachments(attachments,document.getUUID(), document.getUUID(),strSpaceId);
        
        // copy node attachements
        ArrayList<INode> nodes = (ArrayList<INode>)document.getNodes();
        for (int i=0;i<nodes.size();i++)
        {
        	INode node = (INode)nodes.get(i);
            ArrayList<IAttachment> nattachments = (ArrayList<IAttachment>)node.getAttachments();
            // Node attachments keep the document id but take the node's id as their parent.
            copyAttachments(nattachments,document.getUUID(), node.getUUID(),strSpaceId);
        }
	}

	/**
	 * Copies each attachment record to the new document, parent and space, then changes the
	 * in-memory version id. createDocument later receives this changed document.
	 */
	private void copyAttachments(ArrayList<IAttachment> attachments, String strDocId, String strParentId, String strSpaceId) throws SQLException {
		AttachmentAccessBean attachmentAB = new AttachmentAccessBean();
        for (int i=0;i<attachments.size();i++)
        {
        	IAttachment attachment = (IAttachment)attachments.get(i);
        	// copy
        	attachmentAB.copyAttachment( attachment.getField1(),  
        			 attachment.getUUID(),  
        			 strDocId,  
        			 strParentId,  
        			 attachment.getVersionId(), 
        			 strSpaceId);
        	
        	// set the version id to be highest
        	attachment.setVersionId(100000L);
        }		
	}

	/**
     * Validates request. There must be payload properties.
     * @throws InvalidDataFormatException 
     */
    private JSONObject validateRequest(JSONObject inputs) throws InvalidDataFormatException {

        final String METHODNAME = "validateRequest";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME );
        }

        JSONObject jsobjProps = null;

        JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
        // A missing payload and a payload without properties fail with different messages, both
        // reported as 400 by execute.
        if (jsobjPayload == null) {
            throw (new InvalidDataFormatException(Messages.getMessage("BCSP2010E",getLocale())));
        } else {
            jsobjProps = (JSONObject) jsobjPayload.get("properties");
            if (jsobjProps == null) {
                throw (new InvalidDataFormatException(Messages.getMessage("BCSP2019E",new Object[] { "properties" },getLocale())));
            } else {
                // get mandatory fields
                JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "id");  
                JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "name");           
            }
        }

        return jsobjProps;
    }    
	
}
