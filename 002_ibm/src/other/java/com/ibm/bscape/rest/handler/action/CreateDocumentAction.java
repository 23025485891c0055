/*
 * Turns an uploaded JSON document model into repository rows inside one transaction and reports
 * the outcome as a JSON result. execute checks the request inputs, picks the space or a validated
 * folder as the parent, parses the payload into a Document, sets its lock fields and hands it to
 * createDocument. The createDocument overloads fill in defaults and chain down to the
 * twelve-argument form, which writes the document row, its history row and then each kind of child
 * through the create methods, recursing from nodes, relationships and associations into their
 * nested parts. Parent location and ACL rows, the glossary checkpoint version and a serialized
 * content cache come last. Nodes, relationships and associations flagged as deleted get no row of
 * their own but their nested parts are still visited, while deleted tags, attributes, visual
 * attributes, visualizations and links are skipped.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.model.ISpace;
import com.ibm.bscape.model.ITag;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.object.transform.UniqueNodeNameGenerator;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DocOwnerships;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.Tag;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.Visualization;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.AssociationAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.ChkPointVersionAccessBean;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentLocationAccessBean;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * A request action to create a document according the JSON payload uploaded in
 * the create document http request.
 * 
 */
public class CreateDocumentAction extends AbstractAction {

	/**
	 * Class name passed as the source class to every logp, entering and exiting call in this file.
	 */
	private static final String CLASSNAME = CreateDocumentAction.class.getName();
	/**
	 * Shared by all instances; each log statement is guarded by isLoggable, so message strings are
	 * only built when that level is enabled.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public CreateDocumentAction(RestHandler handler) {
		super(handler);
	}

	public CreateDocumentAction() {
		super();
	}

	/**
	 * Builds the response for a create request. Validation failures, a DuplicateKeyException and
	 * any other Exception are turned into error statuses inside the returned JSON instead of being
	 * thrown, so for any Exception the caller still gets a JSONObject back; on success its payload
	 * carries an HTTP 201 status, the localized and numeric creation date, and the requesting
	 * user's name as owner.
	 */
	@SuppressWarnings("unused")
	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);
		JSONObject result = new JSONObject();
		// Stays null until the transaction begins and is set back to null after commit, so the
		// finally block rolls back only a transaction that was started and not committed.
		TransactionHandle handle = null;
		// The user's DN and common name from the inputs are used both for the optional lock and
		// for ownership of the new document.
		String strUserDN = (String) inputs.get("userdn");
		String strUserName = (String) inputs.get("userCN");
		try {
			// Retrieve the uploaded document model payload
			JSONObject payloadJSON = (JSONObject) inputs.get("payload");

			// Check the payload JSON
			if (payloadJSON == null) {
				throw new InvalidRequestException(Messages.getMessage("BCSP2010E", getLocale()));
			}
			// Retrieve the space Id from the path
			String strSpaceId = (String) inputs.get("spaceId");
			if (strSpaceId == null)
				throw new InvalidRequestException(Messages.getMessage("BCSP2011E",
						new Object[] { "spaceId" }, getLocale()));

			// May be null; it is stored on the document and passed on to the location row as
			// given.
			String strOrgDN = (String) inputs.get("org_dn");

			// The parent defaults to the space itself and is replaced by a folderId query
			// parameter when one is present. For example, a folderId of F1 that passes
			// isFolderIdValid yields parentId F1 and parentType folder, while an invalid id ends
			// the request with BCSP2026E as a bad request.
			String parentId = strSpaceId;
			String parentType = "space";

			HashMap<String, String> parameters = this.getQueryStringMap();
			String strFolderId = null;
			if (parameters.containsKey("folderId")) {
				strFolderId = parameters.get("folderId");
				boolean rc = new FolderAccessBean().isFolderIdValid(strFolderId);
				if (!rc)
					throw new InvalidRequestException(Messages.getMessage("BCSP2026E",
							new Object[] { strFolderId }, getLocale()));

				parentId = strFolderId;
				parentType = "folder";
			}
			
			Document document = null;
			
			// The model is read from the whole inputs object; payloadJSON was only checked for
			// presence. Parse failures are handled here rather than by the outer catches: the
			// error status is written into result and document stays null, so no transaction is
			// started and execute returns that error.
			try {
				document = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(inputs);
			} catch (InvalidDataFormatException ex) {
				if (logger.isLoggable(Level.SEVERE)) 
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
				ResponseStatusHelper.setErrorCode(result, ex.getMessage(),
						HttpServletResponse.SC_BAD_REQUEST);				
			} catch (Exception ex) {
				if (logger.isLoggable(Level.SEVERE)) 
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
				ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2012E", getLocale()),
						HttpServletResponse.SC_BAD_REQUEST);
			}
			if (document != null) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "start to create document: "
							+ document.getUUID());
			
				document.setOrgDN(strOrgDN);
				
				// start transaction
				handle = TransactionManager.begin();
				
				//lock the document when the documenent was created.
				if (document.getActivity().getLockedByDN() != null && document.getActivity().getLockedByDN().equals("true"))
				{
					// The payload asks for a lock by carrying the string "true" in lockedByDN;
					// that marker is replaced by the creating user's DN and name and the current
					// time.
					document.getActivity().setLockedByDN(strUserDN);
					document.getActivity().setLockedByName(strUserName);
					document.getActivity().setLockedDate(DateUtil.getCurrentISODate());
				}
				else
				{
					// Any other lockedByDN value, including null, clears all three lock fields, so
					// no lock holder supplied in the payload is stored.
					document.getActivity().setLockedByDN(null);
					document.getActivity().setLockedByName(null);
					document.getActivity().setLockedDate(null);
				}
				
				// A database error or duplicate key thrown from here skips the commit and leaves
				// handle set, so the finally block rolls the transaction back.
				createDocument(strSpaceId, document, strUserDN, strUserName, parentId, parentType,
						strOrgDN);
				
				TransactionManager.commit(handle);
				
				// Clearing the handle after a successful commit keeps the finally block from
				// rolling back.
				handle = null;
					
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
							"finish creating document: " + document.getUUID());
	
				// The success payload is built only after the commit, so a 201 is reported only
				// for a committed document.
				JSONObject payload = new JSONObject();
				ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_CREATED, 
						Messages.getMessage("BCSP2008S", getLocale()));
				payload.put("creationDate", DateUtil.getLocalizedDateTime(document.getActivity().getCreationDate(), getLocale(), getTimezoneOffset()));
				payload.put("creationDateLong", DateUtil.getTime(document.getActivity().getCreationDate()));
				payload.put("owner", strUserName);
				result.put("payload", payload);
			}
		} catch (InvalidRequestException ex) {
			if (logger.isLoggable(Level.SEVERE)) 
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(),
					HttpServletResponse.SC_BAD_REQUEST);
		} catch (DuplicateKeyException ex) {
			if (logger.isLoggable(Level.SEVERE)) 
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			// The DuplicateKeyException text is split on ": " to fill the BCSP2038E placeholders;
			// a message "DOC: abc" gives the parameters DOC and abc. Unlike the other known errors
			// it is reported as a server error, not a bad request.
			String[] params = ex.getMessage().split(": ");
			ResponseStatusHelper.setErrorCode(result,
					Messages.getMessage("BCSP2038E", params, getLocale()),
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e);
			e.printStackTrace();
			// Any remaining failure gets a generic status built from the exception itself.
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			//rollback if there is error
			if (handle != null)
				TransactionManager.rollback(handle);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());

		return result;
	}

	/**
	 * Expects an ArrayList holding Tag objects, since the collection is cast to both; any other
	 * type throws ClassCastException. Tags marked as deleted are skipped, each remaining one
	 * becomes a row for the given space, version and document id, and an empty list writes
	 * nothing.
	 */
	@SuppressWarnings("unchecked")
	public void createTags(String spaceId, String docId, Collection tags, long initialVersion)
			throws SQLException {
		final String METHODNAME = "createTags";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		ArrayList<ITag> tagList = (ArrayList<ITag>) tags;
		for (int i = 0; i < tagList.size(); i++) {
			Tag tag = (Tag) tagList.get(i);
			if (!tag.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "create tag: spaceId="
							+ spaceId + " docId=" + docId + " tag=" + tag.getName());
				
				new TagAccessBean().create(spaceId, initialVersion, docId, tag);
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Writes each non-deleted relationship, then its attributes and visual attributes whether or
	 * not the relationship itself was skipped; those calls drop their own deleted entries. A
	 * DuplicateKeyException from any insert stops the loop and propagates to the caller's
	 * transaction.
	 */
	@SuppressWarnings("unchecked")
	public void createRelationships(String spaceId, String docId, Collection relationships, long initialVersion)
			throws SQLException, DuplicateKeyException {
		final String METHODNAME = "createRelationships";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		ArrayList<IRelationship> relationshipsList = (ArrayList<IRelationship>) relationships;
		for (int i = 0; i < relationshipsList.size(); i++) {
			Relationship relationship = (Relationship) relationshipsList.get(i);
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "create relationship: spaceId="
						+ spaceId + " docId=" + docId + " relationship=" + relationship.getUUID() + " source=" + relationship.getSource() + " target=" + relationship.getTarget());
			
            if (!relationship.isMarkAsDeleted())
				new RelationshipAccessBean().create(spaceId, initialVersion, docId, relationship);

            this.createAttributes(spaceId, docId, relationship.getAttributes(),
                    initialVersion);
            this.createVisualAttributes(spaceId, docId,
                    relationship.getVisualAttributes(), initialVersion);
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}
	
	/**
	 * Walks the nodes in list order. A node without an ID gets one derived from its name and UUID,
	 * set on the in-memory node before it is logged or stored. A deleted node gets no node row,
	 * but its tags, attributes, visual attributes and associations still go through their own
	 * create methods. After all nodes, documents whose type DocumentUtil reports as
	 * node-searchable get a checkpoint sync spanning preVersion to initialVersion; through the
	 * default overloads preVersion is 0.
	 */
	@SuppressWarnings("unchecked")
	public void createNodes(String spaceId, String docId, String docName, String orgDN, String docType, Collection nodes, long initialVersion, long preVersion)
			throws SQLException, DuplicateKeyException {
		final String METHODNAME = "createNodes";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		ArrayList<INode> nodesList = (ArrayList<INode>) nodes;
		for (int i = 0; i < nodesList.size(); i++) {
			Node node = (Node) nodesList.get(i);
			if (node.getID() == null)
				node.setID(UniqueNodeNameGenerator.getHRID(node.getName(), node.getUUID()));
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "create node: spaceId="
						+ spaceId + " docId=" + docId + " node=" + node.getUUID());
			
			if (!node.isMarkAsDeleted())
				new NodeAccessBean().create(spaceId, initialVersion, docId, node);
			
			this.createTags(spaceId, docId, node.getTags(), initialVersion);
			this.createAttributes(spaceId, docId, node.getAttributes(), initialVersion);
			this.createVisualAttributes(spaceId, docId, node.getVisualAttributes(), initialVersion);			
			this.createAssociations(spaceId, docId, node.getAssociations(), initialVersion);
			
		}
		
		if (DocumentUtil.isNodeSearchableDocument(docType))
			new NodeAccessBean().syncCheckPoint(docId, docName, docType, orgDN, preVersion, initialVersion);
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}
	
	/**
	 * Same pattern as createAttributes: the collection must be an ArrayList of VisualAttribute,
	 * deleted entries are skipped and every other one is stored under the given document id and
	 * version.
	 */
	@SuppressWarnings("unchecked")
	public void createVisualAttributes(String spaceId, String docId, Collection visualAttributes, long initialVersion)
	    throws SQLException, DuplicateKeyException
	{
	    final String METHODNAME = "createVisualAttributes";

	    if (logger.isLoggable(Level.FINER))
	        logger.entering(CLASSNAME, METHODNAME);

	    ArrayList<IVisualAttribute> visualAttributesList = (ArrayList<IVisualAttribute>) visualAttributes;
	    for (int i = 0; i < visualAttributesList.size(); i++) {
	        VisualAttribute visualAttr = (VisualAttribute) visualAttributesList.get(i);
	        if (!visualAttr.isMarkAsDeleted()) {
	            if (logger.isLoggable(Level.FINEST))
	                logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "create visual attribute: spaceId=" + spaceId + " docId=" + docId + " visual attribute=" + visualAttr.getUUID());
	            
	            new VisualAttributeAccessBean().create(spaceId, initialVersion, docId, visualAttr);
	        }
	    }


	    if (logger.isLoggable(Level.FINER))
	        logger.exiting(CLASSNAME, METHODNAME);		
	}

	/**
	 * Called for the document and for each node and relationship, always with the document's UUID
	 * as docId; deleted attributes are skipped and the list must be an ArrayList of Attribute.
	 */
	@SuppressWarnings("unchecked")
	public void createAttributes(String spaceId, String docId, Collection attributes, long initialVersion)
			throws SQLException, DuplicateKeyException {
		final String METHODNAME = "createAttributes";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		ArrayList<IAttribute> attributesList = (ArrayList<IAttribute>) attributes;
		for (int i = 0; i < attributesList.size(); i++) {
			Attribute attr = (Attribute) attributesList.get(i);
			if (!attr.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "create attribute: spaceId="
							+ spaceId + " docId=" + docId + " attribute=" + attr.getUUID());
				
				new AttributeAccessBean().create(spaceId, initialVersion, docId, attr);
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}
	
	/**
	 * Called only for the document's own visualizations; deleted ones are skipped and each other
	 * one is stored under the document UUID and version.
	 */
	@SuppressWarnings("unchecked")
	public void createVisualizations(String spaceId, String docId, Collection visualizations, long initialVersion)
			throws SQLException, DuplicateKeyException {
		final String METHODNAME = "createVisualizations";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		ArrayList<IVisualization> visualizationsList = (ArrayList<IVisualization>) visualizations;
		for (int i = 0; i < visualizationsList.size(); i++) {
			Visualization visualizaton = (Visualization) visualizationsList.get(i);
			if (!visualizaton.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "create visualizaton: spaceId="
							+ spaceId + " docId=" + docId + " visualizaton=" + visualizaton.getUUID());
				
				new VisualizationAccessBean().create(spaceId, initialVersion, docId, visualizaton);
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Stamps the document id as source on every association, deleted or not, before the insert.
	 * Links are then created for each association with its source id, even when the association
	 * itself was skipped as deleted. Called both for document-level associations and for each
	 * node's associations.
	 */
	@SuppressWarnings("unchecked")
	public void createAssociations(String spaceId, String docId, Collection associations, long initialVersion)
			throws SQLException, DuplicateKeyException {
		final String METHODNAME = "createAssociations";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		ArrayList<IAssociation> associationsList = (ArrayList<IAssociation>) associations;
		for (int i = 0; i < associationsList.size(); i++) {
			Association association = (Association) associationsList.get(i);
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "create association: spaceId="
						+ spaceId + " docId=" + docId + " association=" + association.getUUID());
			
			association.setSource_docId(docId);
			if (!association.isMarkAsDeleted())
				new AssociationAccessBean().create(spaceId, initialVersion, association);

			// create links
			createLinks(spaceId, docId, association.getSourceId(),
					association.getLinks(), initialVersion);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Non-deleted links get the owning document id and the association's source id written onto
	 * them just before insertion, replacing whatever the payload carried; deleted links are left
	 * as they are.
	 */
	@SuppressWarnings("unchecked")
	public void createLinks(String spaceId, String docId, String sourceId, Collection links, long initialVersion)
			throws SQLException, DuplicateKeyException {
		final String METHODNAME = "createLinks";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		ArrayList<ILink> linksList = (ArrayList<ILink>) links;
		for (int i = 0; i < linksList.size(); i++) {
			Link link = (Link) linksList.get(i);
			if (!link.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "create Link: spaceId="
							+ spaceId + " docId=" + docId + " sourceId=" + sourceId + " link=" + link.getUUID());
				
				link.setSource_docId(docId);
				link.setSource_Id(sourceId);
				new LinkAccessBean().create(spaceId, initialVersion, link);
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Entry point used by execute: forwards with createFormXFDL true, which leads on to version
	 * 100000, checkpoint NEW_DOCUMENT, no update of an existing document and preVersion 0.
	 */
	public void createDocument(String strSpaceId, Document document,
            String strUserDN, String strUserName, String parentId,
            String parentType, String strOrgDN) throws SQLException,
            DuplicateKeyException, IOException 
    {
		createDocument(strSpaceId, document, strUserDN, strUserName, parentId,
				parentType, strOrgDN, true);

	}

    /**
     * Supplies 100000 as the first version id, NEW_DOCUMENT as the history checkpoint name and
     * false for updating an existing document.
     */
    @SuppressWarnings("unchecked")
    public void createDocument(String strSpaceId, Document document,
            String strUserDN, String strUserName, String parentId,
            String parentType, String strOrgDN, boolean createFormXFDL)
            throws SQLException, DuplicateKeyException, IOException 
    {
        this.createDocument(strSpaceId, document, strUserDN, strUserName,
                parentId, parentType, strOrgDN, createFormXFDL,
                100000L, "NEW_DOCUMENT", false);
    }
            
	/**
	 * Forwards with preVersion 0, which makes the final overload write the location and ACL rows
	 * whenever a parent is given, whatever the security setting.
	 */
	@SuppressWarnings("unchecked")
	public void createDocument(String strSpaceId, Document document,
			String strUserDN, String strUserName, String parentId,
			String parentType, String strOrgDN, boolean createFormXFDL, long initialVersion, String checkpointName, boolean bUpdateExistingDoc)
			throws SQLException, DuplicateKeyException, IOException {
		this.createDocument(strSpaceId, document, strUserDN, strUserName,
				parentId, parentType, strOrgDN, createFormXFDL, 0, initialVersion, checkpointName, bUpdateExistingDoc);
	}

	/**
	 * Writes the full document for one version and changes the passed Document along the way:
	 * owners replaced, dates, version, ID and namespace filled in, and owners cleared again by
	 * createDocCache for documents other than forms and vocabularies. This method begins, commits
	 * and rolls back nothing; execute wraps it in a transaction.
	 */
	@SuppressWarnings("unchecked")
    public void createDocument(String strSpaceId, Document document,
            String strUserDN, String strUserName, String parentId,
            String parentType, String strOrgDN, boolean createFormXFDL, long preVersion, long initialVersion, String checkpointName, boolean bUpdateExistingDoc)
            throws SQLException, DuplicateKeyException, IOException {
        final String METHODNAME = "createDocument";

        if (logger.isLoggable(Level.FINER))
            logger.entering(CLASSNAME, METHODNAME, "strUserName="+strUserName + " strSpaceId="+strSpaceId+" parentId="+parentId+" initialVersion="+initialVersion+" preVersion="+preVersion);
        
        // The full JSON dump is built only at FINEST and always uses English with offset 0,
        // independent of the request.
        if (logger.isLoggable(Level.FINEST)) {
            JSONObject docJSON = JavaBean2JSONHelper.getJSONObject(document, Locale.ENGLISH, 0);
            logger.logp(Level.FINEST, CLASSNAME, METHODNAME,"Document JSON: " + docJSON.serialize() );
        }
        
        //clear first and set the doc owner to be loggedin user.
        document.getOwners().clear();
        // Owners from the payload are discarded; the requesting user becomes the first owner, and
        // the space owner is added second with the space-owner flag when the space details are
        // found.
        DocOwnerships owner = new DocOwnerships();
        owner.setOwnerDN(strUserDN);
        owner.setOwnerName(strUserName);
        document.addOwners(owner);
        
        //get space details
        ISpace spaceDetails = new SpaceAccessBean().getSpaceDetails(strSpaceId);
        if (spaceDetails != null)
        {
            owner = new DocOwnerships();
            owner.setOwnerDN(spaceDetails.getOwnerDN());
            owner.setOwnerName(spaceDetails.getOwnerName());
            owner.setSpaceOwner(true);
            document.addOwners(owner);
        }
        
        // If creation date is null, set it with current time
        String creationDate = DateUtil.getCurrentISODate();
        // Creation and last-update dates from the payload are kept when present; a missing one
        // takes the single current timestamp read just above, so both match when both are missing.
        if (document.getActivity().getCreationDate() == null)
            document.getActivity().setCreationDate(creationDate);
        if (document.getActivity().getLastUpdate() == null)
            document.getActivity().setLastUpdate(creationDate);

        //set the version id
        document.setVersionId(initialVersion);
    
        // A document without an ID uses its UUID; the namespace is likewise derived from the UUID
        // when absent.
        if (document.getID() == null)
            document.setID(document.getUUID());
        
        if (document.getNameSpace() == null)
            document.setNameSpace(BScapeJDBCHelper.getDocumentNameSpace(document.getUUID()));

        // History rows for read-only documents carry the BCSP4001S key as their creation source;
        // all others carry null.
        String createdFrom = null;
        if (document.isReadOnly())
            createdFrom = "BCSP4001S";
        // bUpdateExistingDoc is passed through to the document row write, which comes before all
        // child writes; every later write is keyed by document.getUUID().
        new DocumentAccessBean().create(strSpaceId, document, bUpdateExistingDoc);

        // create DocumentHistory
        new DocumentHistoryAccessBean().create(initialVersion, document.getUUID(), checkpointName, DateUtil.getCurrentISODate(), 
           1, strUserDN, strUserName, createdFrom, document.isReadOnly());

        //create Tags
        this.createTags(strSpaceId, document.getUUID(), document
                .getTags(), initialVersion);

        // create Attributes
        this.createAttributes(strSpaceId, document.getUUID(), document.getAttributes(), initialVersion);
        
        // create VisualAttributes
        this.createVisualAttributes(strSpaceId, document.getUUID(), document.getVisualAttributes(), initialVersion);
        
        // create Visualizations
        this.createVisualizations(strSpaceId, document.getUUID(), document.getVisualizations(), initialVersion);        
        
        // create Associations
        this.createAssociations(strSpaceId, document.getUUID(), document
                .getAssociations(), initialVersion);
        
        // create Nodes
        this.createNodes(strSpaceId, document.getUUID(), document.getName(), document.getOrgDN(), document.getElementType(), document.getNodes(), initialVersion, preVersion);

        // create Relationships
        this.createRelationships(strSpaceId, document.getUUID(), document.getRelationships(), initialVersion);
        
        // Location and ACL rows are written for a first version (preVersion 0) or when security
        // checks are off, and only if a parent was given; for example, with securityCheck on and
        // preVersion 100000 both are skipped.
        if (!BScapeServerApp.securityCheck || preVersion == 0)
        {
        	//create DocumentLocation
        	if (parentId != null)
        	{
	            new DocumentLocationAccessBean().create(strSpaceId, document
	                   .getUUID(), parentId, parentType, strOrgDN);
	
	            // create Document ACL
	            DocumentACLAccessBean docACLBean = new DocumentACLAccessBean();
	            docACLBean.create(document.getUUID(), strSpaceId, 1);
        	}
        }
        
        // For the glossaryBusinessDocType element type, the checkpoint version for this UUID is
        // set to initialVersion, updating the existing record when an existing document is being
        // updated and creating one otherwise.
        if (document.getElementType().equals("glossaryBusinessDocType"))
        {
        	if (bUpdateExistingDoc)
        		new ChkPointVersionAccessBean().update(document.getUUID(), initialVersion);
        	else
        		new ChkPointVersionAccessBean().create(document.getUUID(), initialVersion);
        }
      
        //create the document cache in DocumentContent table
        createDocCache(document, initialVersion);
        
        if (logger.isLoggable(Level.FINER))
            logger.exiting(CLASSNAME, METHODNAME);

    }
    
    /**
     * Stores a serialized snapshot of the document for its UUID and version, except for form and
     * vocabulary documents, which get none. Owners are cleared first so the snapshot holds no
     * owner entries; this also empties the owner list on the caller's Document. Unlike the FINEST
     * log dump, the JSON uses the request's timezone offset.
     */
    protected void createDocCache(Document document, long initialVersion) throws SQLException, IOException
    {
        if (DocumentUtil.isFormDocument(document) || DocumentUtil.isVocabularyDocument(document))
            return;

        document.getOwners().clear();
        
        JSONObject payload = JavaBean2JSONHelper.getJSONObject(document, Locale.ENGLISH, this.getTimezoneOffset());
        DocumentContentAccessBean docBean = new DocumentContentAccessBean();
        docBean.createDocContentForCheckpoint(document.getUUID(), initialVersion, payload);
    }

}
