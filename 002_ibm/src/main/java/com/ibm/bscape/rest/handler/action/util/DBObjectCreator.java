/*
 * Writes an in-memory Document and everything it contains into the repository through one access
 * bean per kind of row, always under version 1. createDocument is the entry point. It resets
 * ownership to the importing user, stamps dates and version, and inserts the document row and a
 * NEW_DOCUMENT history row. It then hands each child collection to the matching create method, and
 * those methods walk their collections in order and recurse into children. Any database error
 * stops the import, except a failing attachment, which is logged and skipped.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.model.ITag;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DocOwnerships;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.Tag;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.Visualization;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.AssociationAccessBean;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentLocationAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBObjectCreator {
	private static final String CLASSNAME = DBObjectCreator.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * Offset passed to JavaBean2JSONHelper when the checkpoint JSON is built; it starts at 0 and
	 * the constructor overwrites it.
	 */
	private int timezoneOffset = 0;

	public DBObjectCreator(int timezoneOffset) {
		this.timezoneOffset = timezoneOffset;
	}

	/**
	 * Inserts each attachment under the given parentId. For node attachments that is the node
	 * UUID, and for document-level ones it is the document UUID. The bean is called once per
	 * attachment with a one-entry map keyed by attachment name, so one bad attachment loses only
	 * itself. An empty collection inserts nothing.
	 */
	public void createAttachments(String spaceId, String docId,
			String parentId, Collection<Attachment> attachments,
			Connection useConnection) throws SQLException,
			DuplicateKeyException, IOException {
		final String METHODNAME = "createAttachments";
		logger.entering(CLASSNAME, METHODNAME);

		Map<String, Attachment> attsMap = new HashMap<String, Attachment>();

		// create each Attachment object in the DB
		for (Attachment attachment : attachments) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
						"create attachments: spaceId=" + spaceId + " docId="
								+ docId + " attribute="
								+ attachment.getUUID());
			}
			// Cleared on every pass so the bean sees only the current attachment; two attachments
			// with the same name are still inserted separately because the map never holds both.
			attsMap.clear();
			attsMap.put(attachment.getName(), attachment);

			// the deleted parameter is set to false here
			try {
				// Catching Exception means a failed insert is logged at SEVERE with its UUID and
				// the loop moves on to the next attachment.
				new AttachmentAccessBean().createAttachments(spaceId,
						1L,
						docId, parentId, attsMap, attachment.getUUID(),
						false);
			} catch (Exception e) {
				// log the exception and go on, we can't prevent the rest of the
				// attachments from coming through
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						"create attachment failed: spaceId=" + spaceId
								+ " docId=" + docId + " attachment="
								+ attachment.getUUID(), e);
			}
		}

		logger.exiting(CLASSNAME, METHODNAME);
	} // end createAttachments

	/**
	 * Inserts each tag of a document or node under version 1, in list order; the first failing
	 * insert throws and leaves the tags before it already inserted.
	 */
	public void createTags(String spaceId, String docId, Collection tags,
			Connection useConnection) throws SQLException {
		final String METHODNAME = "createTags";
		logger.entering(CLASSNAME, METHODNAME);

		// The collection must be an ArrayList whose elements are Tag objects, or the casts here
		// and at get throw ClassCastException; the same precondition holds for the casts in the
		// other list-based create methods below.
		ArrayList<ITag> tagList = (ArrayList<ITag>) tags;
		int size = tagList.size();
		for (int i = 0; i < size; i++) {
			Tag tag = (Tag) tagList.get(i);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
						"create tag: spaceId=" + spaceId + " docId=" + docId
								+ " tag=" + tag.getName());
			}

			// docId ties the tag to the document, whether the tag belongs to the document itself
			// or to one of its nodes.
			new TagAccessBean().create(spaceId,
					1L, docId, tag);
		}

		logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Inserts each relationship row first, then its attributes and visual attributes, so the
	 * relationship exists before the rows created for it; source and target are read from the
	 * Relationship object and only logged here.
	 */
	public void createRelationships(String spaceId, String docId,
			Collection relationships, Connection useConnection)
			throws SQLException, DuplicateKeyException {
		final String METHODNAME = "createRelationships";
		logger.entering(CLASSNAME, METHODNAME);

		ArrayList<IRelationship> relationshipsList = (ArrayList<IRelationship>) relationships;
		int size = relationshipsList.size();
		for (int i = 0; i < size; i++) {
			Relationship relationship = (Relationship) relationshipsList.get(i);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
						"create relationship: spaceId=" + spaceId + " docId="
								+ docId + " relationship="
								+ relationship.getUUID() + " source="
								+ relationship.getSource() + " target="
								+ relationship.getTarget());
			}
			// create each Relationship object in the DB
			new RelationshipAccessBean().create(spaceId,
					1L, docId,
					relationship);

			// create the Attributes and VisualAttributes
			createAttributes(spaceId, docId, relationship.getAttributes(),
					useConnection);
			createVisualAttributes(spaceId, docId,
					relationship.getVisualAttributes(), useConnection);
		}

		logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Inserts each node row before its children: tags, attributes, visual attributes,
	 * associations, then attachments keyed to the node UUID. For two nodes with one tag each, the
	 * order is node 1, tag 1, node 2, tag 2, so a failure on node 2 leaves node 1 and its children
	 * written.
	 */
	public void createNodes(String spaceId, String docId, Collection nodes,
			Connection useConnection) throws SQLException,
			DuplicateKeyException, IOException {
		final String METHODNAME = "createNodes";
		logger.entering(CLASSNAME, METHODNAME);

		ArrayList<INode> nodesList = (ArrayList<INode>) nodes;
		int size = nodesList.size();
		for (int i = 0; i < size; i++) {
			Node node = (Node) nodesList.get(i);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
						"create node: spaceId=" + spaceId + " docId=" + docId
								+ " node=" + node.getUUID());
			}
			// create each Node object in the DB
			new NodeAccessBean().create(spaceId,
					1L, docId, node);

			// create the Tags, Attributes, VisuaAttributes, and Associations
			createTags(spaceId, docId, node.getTags(), useConnection);
			createAttributes(spaceId, docId, node.getAttributes(),
					useConnection);
			createVisualAttributes(spaceId, docId, node.getVisualAttributes(),
					useConnection);
			// Associations found on a node get the document id, not the node id, as their source
			// document, because createAssociations stamps docId.
			createAssociations(spaceId, docId, node.getAssociations(),
					useConnection);
			// create the Attachments
			createAttachments(spaceId, docId, node.getUUID(),
					node.getAttachments(), useConnection);
		}

		logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Inserts each visual attribute under version 1 and the given document id; the document, node
	 * and relationship paths all call it.
	 */
	public void createVisualAttributes(String spaceId, String docId,
			Collection visualAttributes, Connection useConnection)
			throws SQLException, DuplicateKeyException {
		final String METHODNAME = "createVisualAttributes";
		logger.entering(CLASSNAME, METHODNAME);

		ArrayList<IVisualAttribute> visualAttributesList = (ArrayList<IVisualAttribute>) visualAttributes;
		int size = visualAttributesList.size();
		for (int i = 0; i < size; i++) {
			VisualAttribute visualAttr = (VisualAttribute) visualAttributesList
					.get(i);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
						"create visual attribute: spaceId=" + spaceId
								+ " docId=" + docId + " visual attribute="
								+ visualAttr.getUUID());
			}
			// create each VisualAttribute object in the DB
			new VisualAttributeAccessBean().create(spaceId,
					1L, docId,
					visualAttr);
		}

		logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Inserts each attribute under version 1 and the given document id; shared by the document,
	 * node and relationship paths.
	 */
	public void createAttributes(String spaceId, String docId,
			Collection attributes, Connection useConnection)
			throws SQLException, DuplicateKeyException {
		final String METHODNAME = "createAttributes";
		logger.entering(CLASSNAME, METHODNAME);

		ArrayList<IAttribute> attributesList = (ArrayList<IAttribute>) attributes;
		int size = attributesList.size();
		for (int i = 0; i < size; i++) {
			Attribute attr = (Attribute) attributesList.get(i);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
						"create attribute: spaceId=" + spaceId + " docId="
								+ docId + " attribute=" + attr.getUUID());
			}
			// create each Attribute object in the DB
			new AttributeAccessBean().create(spaceId,
					1L, docId, attr);
		}

		logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Called only from createDocument, for the document's own visualizations.
	 */
	public void createVisualizations(String spaceId, String docId,
			Collection visualizations, Connection useConnection)
			throws SQLException, DuplicateKeyException {
		final String METHODNAME = "createVisualizations";
		logger.entering(CLASSNAME, METHODNAME);

		ArrayList<IVisualization> visualizationsList = (ArrayList<IVisualization>) visualizations;
		int size = visualizationsList.size();
		for (int i = 0; i < size; i++) {
			Visualization visualizaton = (Visualization) visualizationsList
					.get(i);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
						"create visualizaton: spaceId=" + spaceId + " docId="
								+ docId + " visualizaton="
								+ visualizaton.getUUID());
			}
			// create each Visualization object in the DB
			new VisualizationAccessBean().create(spaceId,
					1L, docId,
					visualizaton);
		}

		logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Inserts each association with its source document set to docId, then its links with the
	 * association's source id. The setter runs before the insert, so the stored row and the later
	 * checkpoint JSON both carry that docId.
	 */
	public void createAssociations(String spaceId, String docId,
			Collection associations, Connection useConnection)
			throws SQLException, DuplicateKeyException {
		final String METHODNAME = "createAssociations";
		logger.entering(CLASSNAME, METHODNAME);

		ArrayList<IAssociation> associationsList = (ArrayList<IAssociation>) associations;
		int size = associationsList.size();
		for (int i = 0; i < size; i++) {
			Association association = (Association) associationsList.get(i);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
						"create association: spaceId=" + spaceId + " docId="
								+ docId + " association="
								+ association.getUUID());
			}
			// create each Association object in the DB
			association.setSource_docId(docId);
			// This bean takes no docId argument; the document reference travels in the source
			// docId set just above.
			new AssociationAccessBean()
					.create(spaceId,
							1L,
							association);

			// create the Links
			createLinks(spaceId, docId, association.getSourceId(),
					association.getLinks(), useConnection);
		}

		logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Stamps each link with the document id and the sourceId of its association before inserting
	 * it, so the link's source matches its association's source.
	 */
	public void createLinks(String spaceId, String docId, String sourceId,
			Collection links, Connection useConnection) throws SQLException,
			DuplicateKeyException {
		final String METHODNAME = "createLinks";
		logger.entering(CLASSNAME, METHODNAME);

		ArrayList<ILink> linksList = (ArrayList<ILink>) links;
		int size = linksList.size();
		for (int i = 0; i < size; i++) {
			Link link = (Link) linksList.get(i);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
						"create Link: spaceId=" + spaceId + " docId=" + docId
								+ " sourceId=" + sourceId + " link="
								+ link.getUUID());
			}
			// create each Link object in the DB
			link.setSource_docId(docId);
			link.setSource_Id(sourceId);
			new LinkAccessBean().create(spaceId,
					1L, link);
		}

		logger.exiting(CLASSNAME, METHODNAME);
	}

	/**
	 * Creates all information defined for a document in the database
	 * 
	 * @param strSpaceId
	 *            Id of space where the document be created
	 * @param document
	 *            The document to create the information from
	 * @param strUserDN
	 *            UserDN
	 * @param strUserName
	 *            User Full Name
	 * 
	 * @throws SQLException
	 *             Database error occurred
	 * @throws DuplicateKeyException
	 * @throws IOException
	 */
	public void createDocument(String strSpaceId, Document document,
			String strUserDN, String strUserName, String parentId,
			String parentType, String strOrgDN) throws SQLException,
			DuplicateKeyException, IOException {

		// Stays null if getConnection throws, so the finally block closes only a connection that
		// was actually obtained.
		Connection connection = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			// Remove any owners and add the importing user as the only owner of
			// document
			document.getOwners().clear();
			// The importing user becomes the only owner; owners carried in the imported data were
			// dropped by the clear above.
			DocOwnerships owner = new DocOwnerships();
			owner.setOwnerDN(strUserDN);
			owner.setOwnerName(strUserName);
			document.addOwners(owner);

			// One timestamp serves as both creation and last-update date, so a new document shows
			// no later edit; the history row reads the clock again and may differ slightly.
			String creationDate = DateUtil.getCurrentISODate();
			document.getActivity().setCreationDate(creationDate);
			document.getActivity().setLastUpdate(creationDate);

			// Version 1 matches the 1L passed to every bean and to the checkpoint, so all rows
			// from this import belong to the same version.
			document.setVersionId(1L);

			// insert the object document to DB
			new DocumentAccessBean().create(strSpaceId, document);

			// History entry recording the creation under version 1, with the importing user's DN
			// and name.
			new DocumentHistoryAccessBean().create(
					1L,
					document.getUUID(), "NEW_DOCUMENT",
					DateUtil.getCurrentISODate(),
					1, strUserDN, strUserName,
					null, false);

			// Document-level children follow in a fixed order: associations come before nodes and
			// relationships, and attachments come last with the document UUID as parent.
			createTags(strSpaceId, document.getUUID(), document.getTags(),
					connection);

			createAttributes(strSpaceId, document.getUUID(),
					document.getAttributes(), connection);

			createVisualAttributes(strSpaceId, document.getUUID(),
					document.getVisualAttributes(), connection);

			createVisualizations(strSpaceId, document.getUUID(),
					document.getVisualizations(), connection);

			createAssociations(strSpaceId, document.getUUID(),
					document.getAssociations(), connection);

			createNodes(strSpaceId, document.getUUID(), document.getNodes(),
					connection);

			createRelationships(strSpaceId, document.getUUID(),
					document.getRelationships(), connection);

			createAttachments(strSpaceId, document.getUUID(),
					document.getUUID(), document.getAttachments(), connection);

			// Set location in the space
			new DocumentLocationAccessBean().create(strSpaceId,
					document.getUUID(), parentId, parentType, strOrgDN);

			// set ACL to edit
			new DocumentACLAccessBean().create(document.getUUID(), strSpaceId,
					1);

			// Built last so the JSON checkpoint includes the owner, dates and version set above,
			// and the source ids stamped onto associations and links during the inserts.
			createDocCache(document, connection);
		} finally {
			// Runs both on success and on any exception thrown above, returning the connection to
			// the factory.
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	/**
	 * Turns the document into English-locale JSON using this creator's timezone offset and stores
	 * it as the version 1 checkpoint content.
	 */
	private void createDocCache(Document document, Connection useConnection)
			throws SQLException, IOException {
		JSONObject payload = JavaBean2JSONHelper.getJSONObject(document,
				Locale.ENGLISH, timezoneOffset);

		// Create docCache as checkpoint/initial version
		new DocumentContentAccessBean().createDocContentForCheckpoint(
				document.getUUID(),
				1L, payload);
	}
}
