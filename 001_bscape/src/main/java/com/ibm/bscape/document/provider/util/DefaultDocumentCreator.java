/*
 * Writes a parsed Document and everything it contains into the repository tables through the
 * access beans, all under one version number. createDocument fills in missing document fields and
 * replaces the owners, writes the document and history rows, then walks the tree: document-level
 * tags, attributes, visual attributes, visualizations and associations, then nodes and
 * relationships, which recurse into their own children. A JSON copy of the finished document is
 * stored as checkpoint content, and location, ACL, checkpoint and node-search rows are added
 * depending on flags and element type. Results go back to the caller through the shared context
 * map, which the empty preAction and postAction hooks also receive before and after the writes.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.ISpace;
import com.ibm.bscape.object.transform.UniqueNodeNameGenerator;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DocOwnerships;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.Tag;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.Visualization;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.AssociationAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.ChkPointVersionAccessBean;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentLocationAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Subclasses can override preAction and postAction to read or add entries in the same Map instance
 * that createDocument reads SPACE_OBJECT from and later fills with document, docId, docVersion and
 * jsonContent.
 */
public class DefaultDocumentCreator implements IDocumentCreator {

	private static final String CLASSNAME = DefaultDocumentCreator.class
			.getName();
	/**
	 * The null resource bundle name means log messages are written as given rather than looked up
	 * as keys.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	private static String HTTP_CREATED = "201";
	private static String HTTP_OK = "200";

	/**
	 * Inserts one tag row per tag not marked deleted, keyed by space, document and docVersion;
	 * deleted tags are skipped without logging and an empty list writes nothing. The collection
	 * must be an ArrayList because it is cast before iterating, and it must not be null.
	 */
	private void createTags(String strSpaceId, String docId, Collection tags,
			long docVersion) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createTags";
			logger.entering(CLASSNAME, METHODNAME);
		}
		TagAccessBean tagAccessBean;
		ArrayList listTags = (ArrayList) tags;

		for (int i = 0; i < listTags.size(); i++) {
			Tag tag = (Tag) listTags.get(i);
			if (!tag.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST)) {
					final String METHODNAME = "createTags";
					StringBuilder sb = new StringBuilder();
					sb.append("create tag:");
					sb.append(" spaceId=").append(strSpaceId);
					sb.append(" docId=").append(docId);
					sb.append(" tag=").append(tag.getName());
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
							sb.toString());
				}
				tagAccessBean = new TagAccessBean();
				tagAccessBean.create(strSpaceId, docVersion, docId, tag);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createTags";
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}

	/**
	 * Inserts each relationship not marked deleted, then hands its attributes and visual
	 * attributes to the matching helpers. The collection must be an ArrayList, as in the other
	 * helpers.
	 */
	private void createRelationships(String strSpaceId, String docId,
			Collection relationships, long docVersion) throws SQLException,
			DuplicateKeyException {
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createRelationships";
			logger.entering(CLASSNAME, METHODNAME);
		}
		RelationshipAccessBean relationshipBean;
		ArrayList listRelationships = (ArrayList) relationships;
		for (int i = 0; i < listRelationships.size(); i++) {
			Relationship relationship = (Relationship) listRelationships.get(i);
			// Unlike the tag helper, every relationship is logged here, including deleted ones
			// that are not inserted.
			if (logger.isLoggable(Level.FINEST)) {
				final String METHODNAME = "createRelationships";
				StringBuilder sb = new StringBuilder();
				sb.append("create relationship:");
				sb.append(" spaceId=").append(strSpaceId);
				sb.append(" docId=").append(docId);
				sb.append(" relationship=").append(relationship.getUUID());
				sb.append(" source=").append(relationship.getSource());
				sb.append(" target=").append(relationship.getTarget());
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, sb.toString());
			}
			if (!relationship.isMarkAsDeleted()) {
				relationshipBean = new RelationshipAccessBean();
				relationshipBean.create(strSpaceId, docVersion, docId,
						relationship);
			}
			// Children are processed even when the relationship itself is marked deleted; the
			// helpers check each child's own flag, so a live attribute on a deleted relationship
			// is still written.
			createAttributes(strSpaceId, docId, relationship.getAttributes(),
					docVersion);
			createVisualAttributes(strSpaceId, docId,
					relationship.getVisualAttributes(), docVersion);
		}
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createRelationships";
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}

	/**
	 * Inserts each node not marked deleted and then writes the node's tags, attributes, visual
	 * attributes and associations, in that order, with the same docId and docVersion. Child
	 * collections are processed for every node, deleted or not, and each child helper applies its
	 * own deleted check.
	 */
	private void createNodes(String strSpaceId, String docId,
			String strPOVersion, String docName, String docOrgDN,
			String docType, Collection nodes, long docVersion,
			long docLastVersionId) throws SQLException, DuplicateKeyException {
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createNodes";
			logger.entering(CLASSNAME, METHODNAME);
		}
		NodeAccessBean nodeAccessBean;
		ArrayList listNodes = (ArrayList) nodes;
		for (int i = 0; i < listNodes.size(); i++) {
			Node node = (Node) listNodes.get(i);
			// A missing ID is derived from the node's name and UUID through getHRID before the
			// insert, so the stored row carries it and the Node object keeps the value afterwards.
			if (node.getID() == null)
				node.setID(UniqueNodeNameGenerator.getHRID(node.getName(),
						node.getUUID()));
			if (logger.isLoggable(Level.FINEST)) {
				final String METHODNAME = "createNodes";
				StringBuilder sb = new StringBuilder();
				sb.append("create node:");
				sb.append(" spaceId=").append(strSpaceId);
				sb.append(" docId=").append(docId);
				sb.append(" node=").append(node.getUUID());
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, sb.toString());
			}
			if (!node.isMarkAsDeleted()) {
				nodeAccessBean = new NodeAccessBean();
				nodeAccessBean.create(strSpaceId, docVersion, docId, node);
			}
			createTags(strSpaceId, docId, node.getTags(), docVersion);
			createAttributes(strSpaceId, docId, node.getAttributes(),
					docVersion);
			createVisualAttributes(strSpaceId, docId,
					node.getVisualAttributes(), docVersion);
			createAssociations(strSpaceId, docId, node.getAssociations(),
					docVersion);
		}
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createNodes";
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}

	/**
	 * Inserts one row per visual attribute not marked deleted; used for document-level, node and
	 * relationship visual attributes alike. The collection must be a non-null ArrayList.
	 */
	private void createVisualAttributes(String strSpaceId, String docId,
			Collection colVisA, long docVersion) throws SQLException,
			DuplicateKeyException {
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createVisualAttributes";
			logger.entering(CLASSNAME, METHODNAME);
		}

		VisualAttributeAccessBean visualAttributeAccessBean;
		ArrayList listVisualAttributes = (ArrayList) colVisA;

		for (int i = 0; i < listVisualAttributes.size(); i++) {
			VisualAttribute visualAttribute = (VisualAttribute) listVisualAttributes
					.get(i);
			if (!visualAttribute.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST)) {
					final String METHODNAME = "createVisualAttributes";
					StringBuilder sb = new StringBuilder();
					sb.append("create visual attribute:");
					sb.append(" spaceId=").append(strSpaceId);
					sb.append(" docId=").append(docId);
					sb.append(" visual attribute=").append(
							visualAttribute.getUUID());
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
							sb.toString());
				}
				visualAttributeAccessBean = new VisualAttributeAccessBean();
				visualAttributeAccessBean.create(strSpaceId, docVersion, docId,
						visualAttribute);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createVisualAttributes";
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}

	/**
	 * Inserts one row per attribute not marked deleted; shared by the document, node and
	 * relationship paths. The collection must be a non-null ArrayList.
	 */
	private void createAttributes(String strSpaceId, String docId,
			Collection attributes, long docVersion) throws SQLException,
			DuplicateKeyException {
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createAttributes";
			logger.entering(CLASSNAME, METHODNAME);
		}
		AttributeAccessBean attributeAccessBean;
		ArrayList listAttributes = (ArrayList) attributes;
		for (int i = 0; i < listAttributes.size(); i++) {
			Attribute attribute = (Attribute) listAttributes.get(i);
			if (!attribute.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST)) {
					final String METHODNAME = "createAttributes";
					StringBuilder sb = new StringBuilder();
					sb.append("create attribute:");
					sb.append(" spaceId=").append(strSpaceId);
					sb.append(" docId=").append(docId);
					sb.append(" attribute=").append(attribute.getUUID());
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
							sb.toString());
				}
				attributeAccessBean = new AttributeAccessBean();
				attributeAccessBean.create(strSpaceId, docVersion, docId,
						attribute);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createAttributes";
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}

	/**
	 * Inserts one row per visualization not marked deleted; called only for the document's own
	 * visualizations, not for nodes or relationships.
	 */
	private void createVisualizations(String strSpaceId, String strDocId,
			Collection visualizations, long docVersion) throws SQLException,
			DuplicateKeyException {
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createVisualizations";
			logger.entering(CLASSNAME, METHODNAME);
		}

		VisualizationAccessBean visualizationAccessBean;
		ArrayList listVisualizations = (ArrayList) visualizations;
		for (int i = 0; i < listVisualizations.size(); i++) {
			Visualization visualization = (Visualization) listVisualizations
					.get(i);
			if (!visualization.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST)) {
					final String METHODNAME = "createVisualizations";
					StringBuilder sb = new StringBuilder();
					sb.append("create visualizaton:");
					sb.append(" spaceId=").append(strSpaceId);
					sb.append(" docId=").append(strDocId);
					sb.append(" visualizaton=").append(
							visualization.getUUID());
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
							sb.toString());
				}
				visualizationAccessBean = new VisualizationAccessBean();
				visualizationAccessBean.create(strSpaceId, docVersion,
						strDocId, visualization);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createVisualizations";
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}

	/**
	 * Inserts associations not marked deleted and then writes each association's links. The
	 * association bean takes no docId argument, so the owning document id travels on the object
	 * itself.
	 */
	private void createAssociations(String strSpaceId, String docId,
			Collection associations, long docVersion) throws SQLException,
			DuplicateKeyException {
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createAssociations";
			logger.entering(CLASSNAME, METHODNAME);
		}

		AssociationAccessBean associationAccessBean;
		ArrayList listAssociations = (ArrayList) associations;

		for (int i = 0; i < listAssociations.size(); i++) {
			Association association = (Association) listAssociations.get(i);
			if (logger.isLoggable(Level.FINEST)) {
				final String METHODNAME = "createAssociations";
				StringBuilder sb = new StringBuilder();
				sb.append("create association:");
				sb.append(" spaceId=").append(strSpaceId);
				sb.append(" docId=").append(docId);
				sb.append(" association=").append(association.getUUID());
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, sb.toString());
			}
			// The source document id is stamped on every association, including deleted ones that
			// are not inserted, and this changes the caller's Association objects.
			association.setSource_docId(docId);
			if (!association.isMarkAsDeleted()) {
				associationAccessBean = new AssociationAccessBean();
				associationAccessBean.create(strSpaceId, docVersion,
						association);
			}
			// Links are passed the association's source id and are processed even when the
			// association is marked deleted; createLinks checks each link's own flag.
			createLinks(strSpaceId, docId, association.getSourceId(),
					association.getLinks(), docVersion);
		}
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createAssociations";
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}

	/**
	 * Inserts each link not marked deleted after copying the owning document id and the
	 * association's source id onto it, since the link bean takes neither as a separate argument.
	 */
	private void createLinks(String strSpaceId, String docId, String sourceId,
			Collection links, long docVersion) throws SQLException,
			DuplicateKeyException {
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createLinks";
			logger.entering(CLASSNAME, METHODNAME);
		}

		LinkAccessBean linkAccessBean;
		ArrayList listLinks = (ArrayList) links;
		for (int i = 0; i < listLinks.size(); i++) {
			Link link = (Link) listLinks.get(i);
			if (!link.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST)) {
					final String METHODNAME = "createLinks";
					StringBuilder sb = new StringBuilder();
					sb.append("create Link:");
					sb.append(" spaceId=").append(strSpaceId);
					sb.append(" docId=").append(docId);
					sb.append(" sourceId=").append(sourceId);
					sb.append(" link=").append(link.getUUID());
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
							sb.toString());
				}
				// Only links that are inserted get these fields set; deleted links keep whatever
				// source values they had.
				link.setSource_docId(docId);
				link.setSource_Id(sourceId);
				linkAccessBean = new LinkAccessBean();
				linkAccessBean.create(strSpaceId, docVersion, link);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createLinks";
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}

	/**
	 * Save parsed document into database.
	 * 
	 * @param map
	 *            context map; receives the document JSON, id and version
	 * @param strSpaceId
	 *            id of space that contains the document
	 * @param newDocument
	 *            parsed document
	 */
	public void createDocument(Map map, String strSpaceId, Document newDocument,
			String strUserDN, String strUserName, String docParentId,
			String docSource, String strRefs, long docLastVersionId,
			long docVersion, String historyComment, boolean updateDoc)
			throws BScapeException {
		// The entry log carries the caller's user name, space, parent and both version numbers,
		// built only when FINER is enabled.
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createDocument";
			StringBuilder sb = new StringBuilder();
			sb.append("strUserName=").append(strUserName);
			sb.append(" strSpaceId=").append(strSpaceId);
			sb.append(" parentId=").append(docParentId);
			sb.append(" initialVersion=").append(docVersion);
			sb.append(" preVersion=").append(docLastVersionId);
			logger.entering(CLASSNAME, METHODNAME, sb.toString());
		}
		try {
			// Serializing the whole document to JSON is costly, so it happens only at FINEST.
			if (logger.isLoggable(Level.FINEST)) {
				JSONObject json = JavaBean2JSONHelper.getJSONObject(
						newDocument, Locale.ENGLISH, 0);
				final String METHODNAME = "createDocument";
				StringBuilder sb = new StringBuilder();
				sb.append("Document JSON: ").append(json.serialize());
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, sb.toString());
			}
			// Set activity
			if (newDocument.getActivity() == null) {
				// Later steps read and set activity dates without null checks, so an empty
				// activity is supplied first.
				newDocument.setActivity(new DocumentActivity());
			}
			// The hook runs after the activity is ensured but before owners are replaced or
			// anything is written, so it can still place a SPACE_OBJECT entry in the map for the
			// owner step below.
			preAction(map);
			// handle owners
			newDocument.getOwners().clear();
			// Owners sent in the parsed document are discarded; the list becomes the requesting
			// user plus, when a space is found, the space owner flagged as space owner. If the
			// user also owns the space, both entries are kept.
			DocOwnerships del = new DocOwnerships();
			del.setOwnerDN(strUserDN);
			del.setOwnerName(strUserName);
			newDocument.addOwners(del);
			ISpace space = (ISpace) map.get("SPACE_OBJECT");
			// if space object is not get from map, get it from DB.
			if (space == null) {
				// The space is loaded from the database only when the map lacks one; if that also
				// returns null, the requesting user is the only owner.
				SpaceAccessBean spaceAccessBean = new SpaceAccessBean();
				space = spaceAccessBean.getSpaceDetails(strSpaceId);
			}
			if (space != null) {
				del = new DocOwnerships();
				del.setOwnerDN(space.getOwnerDN());
				del.setOwnerName(space.getOwnerName());
				del.setSpaceOwner(true);
				newDocument.addOwners(del);
			}
			// One timestamp is shared by the creation date, last update and history row. Existing
			// dates are kept, so a re-saved document keeps its original creation date.
			String time = DateUtil.getCurrentISODate();
			if (newDocument.getActivity().getCreationDate() == null) {
				newDocument.getActivity().setCreationDate(time);
			}
			if (newDocument.getActivity().getLastUpdate() == null) {
				newDocument.getActivity().setLastUpdate(time);
			}

			// The version id is always overwritten with the caller's docVersion, whatever the
			// parsed document held.
			newDocument.setVersionId(docVersion);

			// A missing ID falls back to the UUID, so both hold the same value for such documents.
			if (newDocument.getID() == null)
				newDocument.setID(newDocument.getUUID());

			// set bspace:nameSpace
			if (newDocument.getNameSpace() == null) {
				// The namespace is looked up from the UUID only when the parsed document has none.
				String domain = BScapeJDBCHelper.getDocumentNameSpace(newDocument.getUUID());
				newDocument.setNameSpace(domain);
			}
			// set bspace:pOVersionId
			newDocument.setPOVersionId(UIDGenerator.getUIDWithoutPrefix());
			// preState stays null for writable documents; for read-only ones a fixed state code is
			// passed to the history row together with the read-only flag.
			String preState = null;
			if (newDocument.isReadOnly())
				preState = "BCSP4001S";
			// create document
			DocumentAccessBean documentAccessBean = new DocumentAccessBean();
			// updateDoc is passed through so the document bean can treat this as an update of an
			// existing row instead of a new one.
			documentAccessBean.create(strSpaceId, newDocument, updateDoc);
			// create document history
			DocumentHistoryAccessBean historyBean = new DocumentHistoryAccessBean();
			historyBean.create(docVersion, newDocument.getUUID(),
					historyComment, time,
					1, strUserDN,
					strUserName, preState, newDocument.isReadOnly());
			// create objects
			createTags(strSpaceId, newDocument.getUUID(),
					newDocument.getTags(), docVersion);
			// The tag call above and the calls below all use the document UUID as docId and run
			// after the document and history rows exist. Document-level associations are written
			// before nodes, whose own associations follow inside createNodes.
			createAttributes(strSpaceId, newDocument.getUUID(),
					newDocument.getAttributes(), docVersion);
			createVisualAttributes(strSpaceId, newDocument.getUUID(),
					newDocument.getVisualAttributes(), docVersion);
			createVisualizations(strSpaceId, newDocument.getUUID(),
					newDocument.getVisualizations(), docVersion);
			createAssociations(strSpaceId, newDocument.getUUID(),
					newDocument.getAssociations(), docVersion);
			// Nodes are written before relationships, so node IDs generated inside createNodes
			// already exist when relationships are stored.
			createNodes(strSpaceId, newDocument.getUUID(),
					newDocument.getPOVersionId(), newDocument.getName(),
					newDocument.getOrgDN(), newDocument.getElementType(),
					newDocument.getNodes(), docVersion, docLastVersionId);
			createRelationships(strSpaceId, newDocument.getUUID(),
					newDocument.getRelationships(), docVersion);
			// The cache is built only after every write, so its JSON includes the filled-in ID,
			// namespace, owners, dates and version; building it clears newDocument's owner list.
			JSONObject content = createDocumentCache(map, newDocument,
					docVersion);
			// Location and ACL rows are created only when the security check is off or this is a
			// first version (docLastVersionId of 0), and only when a parent id is given; a null
			// parent writes neither.
			if (!BScapeServerApp.securityCheck || docLastVersionId == 0) {
			if(docParentId != null){
			    DocumentLocationAccessBean documentLocationAccessBean = new DocumentLocationAccessBean();
				documentLocationAccessBean.create(strSpaceId,
						newDocument.getUUID(), docParentId, docSource, strRefs);
				DocumentACLAccessBean docACL = new DocumentACLAccessBean();
				docACL.create(newDocument.getUUID(), strSpaceId,
						1);
			}
			}
			// The element type must be non-null here, since equals is called on it. For glossary
			// documents a checkpoint row is created on first save and updated when updateDoc is
			// true.
			if (newDocument.getElementType().equals("glossaryBusinessDocType")) {
				ChkPointVersionAccessBean chkPtVerBean = new ChkPointVersionAccessBean();
				if (updateDoc)
					chkPtVerBean.update(newDocument.getUUID(), docVersion);
				else
					chkPtVerBean.create(newDocument.getUUID(), docVersion);
			}
			// sync nodes and check point
			ApplicationContextFactory appContext = ApplicationContextFactory.getInstance();
			appContext.isV3();
			// For node-searchable types, node search data is synced against both the previous and
			// the new version, so docLastVersionId must name the version being replaced.
			if (DocumentUtil.isNodeSearchableDocument(newDocument.getElementType())) {
				NodeAccessBean nodeBean = new NodeAccessBean();
				nodeBean.syncCheckPoint(newDocument.getUUID(),
						newDocument.getName(), newDocument.getElementType(),
						newDocument.getOrgDN(), docLastVersionId, docVersion);
			}

			// These entries are what postAction sees. The document JSON is removed again after the
			// hook, so the caller keeps only docId, docVersion and the jsonContent entry put there
			// by createDocumentCache.
			map.put("document", content);
			map.put("docId",newDocument.getUUID());
			map.put("docVersion",newDocument.getVersionId());
			postAction(map);
			map.remove("document");
		} catch (java.io.IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				final String METHODNAME = "createDocument";
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				final String METHODNAME = "createDocument";
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
						e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		}

		// The exit log is reached only on normal return, since both catch blocks rethrow.
		if (logger.isLoggable(Level.FINER)) {
			final String METHODNAME = "createDocument";
			logger.exiting(CLASSNAME, METHODNAME);
		}

	}

	/**
	 * Serializes the document to JSON, stores it as checkpoint content for the given version
	 * unless the document is a form or vocabulary document, and always puts the JSON in the map
	 * under jsonContent and returns it. The JSON is taken before owners are cleared, so it still
	 * lists them, while the passed Document object is left with an empty owner list.
	 */
	public JSONObject createDocumentCache(Map map, Document document,
			long docVersion) throws SQLException, IOException {
		DocumentContentAccessBean docContentAccessBean = new DocumentContentAccessBean();

		JSONObject content = JavaBean2JSONHelper.getJSONObject(document,
				Locale.ENGLISH, 0);

		document.getOwners().clear();
		if (!DocumentUtil.isFormDocument(document) &&
			!DocumentUtil.isVocabularyDocument(document))
		{
		docContentAccessBean.createDocContentForCheckpoint(
				document.getUUID(), docVersion, content);

		}
		map.put("jsonContent", content);
		return content;
	}

	// hook for subclasses, runs before the document is stored
	public void preAction(Map map) throws BScapeException {

	}

	// hook for subclasses, runs after the document is stored
	public void postAction(Map map)  throws BScapeException {

	}

}
