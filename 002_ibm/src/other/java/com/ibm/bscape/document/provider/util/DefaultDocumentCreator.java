/*
 * Persists a Document and its whole object tree at one version number. createDocument sets the
 * owners, timestamps, version, id and namespace on the document object, then writes the document
 * row and a history entry. It then walks tags, attributes, visual attributes, visualizations,
 * associations with their links, nodes with their own sub-objects, and relationships, and writes
 * each through its own access bean at the same nextversion. Items marked as deleted are skipped,
 * but the children of a skipped node, relationship or association are still visited, each checked
 * against its own flag. Location and ACL rows, a checkpoint entry for one document type, and a
 * JSON content cache follow, all between the preAction and postAction hooks that subclasses may
 * override.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.model.ISpace;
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
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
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
 * DefaultDocumentCreator is used to create the instance of Document object.
 * This class provides default implementation to populate the document object.
 * Clients can extend this implementation with any specific handling.
 * 
 */
public class DefaultDocumentCreator implements IDocumentCreator {

	/**
	 * Passed as the source class to every entering, exiting and logp call, so log records name
	 * this class even when a subclass runs the code.
	 */
	private static final String CLASSNAME = DefaultDocumentCreator.class.getName();
	/**
	 * Protected and static so subclasses log through the same logger; the null resource bundle
	 * name means messages are logged as literal text.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, (String) null);

	/**
	 * Writes each tag not marked as deleted under the given document id at nextversion. The
	 * collection is cast to ArrayList, so any other Collection type fails with ClassCastException,
	 * and an empty list writes nothing.
	 */
	private void createTags(String strSpaceId, String strDocId, Collection listTags,
			long nextversion) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createTags");
		}

		Tag tag = null;
		ArrayList listTags2 = (ArrayList) listTags;
		for (int k = 0; k < listTags2.size(); k++) {
			tag = (Tag) listTags2.get(k);
			if (!tag.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "createTags",
							"create tag: spaceId=" + strSpaceId + " docId=" + strDocId + " tag=" + tag.getName());
				// A new access bean is created for each row; the tag object itself carries the tag
				// data into create.
				new TagAccessBean().create(strSpaceId, nextversion, strDocId, tag);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createTags");
		}
	}

	/**
	 * Unlike the tag and attribute helpers, the deleted flag here guards only the relationship
	 * row. The relationship's attributes and visual attributes are passed on for every
	 * relationship, and each of those is filtered by its own flag.
	 */
	private void createRelationships(String strSpaceId, String strDocId, Collection relationships, long nextversion)
			throws SQLException, DuplicateKeyException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createRelationships");
		}

		Relationship relationship = null;
		ArrayList listRelationships2 = (ArrayList) relationships;

		for (int j = 0; j < listRelationships2.size(); j++) {
			relationship = (Relationship) listRelationships2.get(j);

			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "createRelationships",
						"create relationship: spaceId=" + strSpaceId + " docId=" + strDocId + " relationship="
								+ relationship.getUUID() + " source=" + relationship.getSource() + " target="
								+ relationship.getTarget());
			if (!relationship.isMarkAsDeleted()) {
				new RelationshipAccessBean().create(strSpaceId, nextversion, strDocId, relationship);
			}
			// Children are stored under the document id passed in, not under the relationship's
			// own UUID.
			createAttributes(strSpaceId, strDocId, relationship.getAttributes(), nextversion);
			createVisualAttributes(strSpaceId, strDocId, relationship.getVisualAttributes(), nextversion);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createRelationships");
		}
	}

	/**
	 * uuid is the document id. name, orgDN, docType and version are used only by the search
	 * checkpoint sync after the loop, not for the individual node rows.
	 */
	private void createNodes(String strSpaceId, String uuid, String name, String orgDN, String docType,
			Collection nodes, long nextversion, long version) throws SQLException, DuplicateKeyException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createNodes");
		}

		Node node = null;
		ArrayList listNodes2 = (ArrayList) nodes;

		for (int j = 0; j < listNodes2.size(); j++) {
			node = (Node) listNodes2.get(j);

			// The generated id is written onto the Node object before its row is created, so the
			// stored row and the later JSON cache both carry it. This happens even for nodes
			// marked as deleted.
			if (node.getID() == null) { // derive a readable id when none is set
				node.setID(UniqueNodeNameGenerator.getHRID(node.getName(), node.getUUID()));
			}

			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "createNodes",
						"create node: spaceId=" + strSpaceId + " docId=" + uuid + " node=" + node.getUUID());

			// A deleted node gets no row, but its tags, attributes, visual attributes and
			// associations below are still visited for every node.
			if (!node.isMarkAsDeleted()) {
				new NodeAccessBean().create(strSpaceId, nextversion, uuid, node);
			}

			// create node sub objects
			createTags(strSpaceId, uuid, node.getTags(), nextversion);
			createAttributes(strSpaceId, uuid, node.getAttributes(), nextversion);
			createVisualAttributes(strSpaceId, uuid, node.getVisualAttributes(), nextversion);

			// Node-level associations go through the same helper as document-level ones, so they
			// are also stamped with the document id as their source document.
			createAssociations(strSpaceId, uuid, node.getAssociations(), nextversion);
		}

		// Runs once after the loop, so every node row of nextversion has already been written when
		// the sync reads them. It receives both the previous version and the new one.
		if (DocumentUtil.isNodeSearchableDocument(docType)) {
			// create the checkpoint data for search based on the data in
			// caches.

			new NodeAccessBean().syncCheckPoint(uuid, name, docType, orgDN, version, nextversion);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createNodes");
		}
	}

	/**
	 * Same filter and ArrayList cast as createTags. It is used for the document and for each node
	 * and relationship, always with the document id.
	 */
	private void createVisualAttributes(String strSpaceId, String uuid, Collection visualAttributes, long nextversion)
			throws SQLException, DuplicateKeyException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createVisualAttributes");
		}

		VisualAttribute visualatt = null;
		ArrayList listVAttrs2 = (ArrayList) visualAttributes;

		for (int i = 0; i < listVAttrs2.size(); i++) {
			visualatt = (VisualAttribute) listVAttrs2.get(i);
			if (!visualatt.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "createVisualAttributes",
							"create visual attribute: spaceId=" + strSpaceId + " docId=" + uuid + " visual attribute="
									+ visualatt.getUUID());
				new VisualAttributeAccessBean().create(strSpaceId, nextversion, uuid, visualatt);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createVisualAttributes");
		}
	}

	/**
	 * Shared by the document, node and relationship levels. The id passed in is always the
	 * document id, never the owning node's or relationship's UUID.
	 */
	private void createAttributes(String strSpaceId, String uuid, Collection attributes, long nextversion)
			throws SQLException, DuplicateKeyException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createAttributes");
		}

		Attribute attr = null;
		ArrayList listAttrs2 = (ArrayList) attributes;

		for (int i = 0; i < listAttrs2.size(); i++) {
			attr = (Attribute) listAttrs2.get(i);
			if (!attr.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "createAttributes",
							"create attribute: spaceId=" + strSpaceId + " docId=" + uuid + " attribute="
									+ attr.getUUID());
				new AttributeAccessBean().create(strSpaceId, nextversion, uuid, attr);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createAttributes");
		}
	}

	/**
	 * Only called for document-level visualizations. The filter and cast are the same as in the
	 * other helpers.
	 */
	private void createVisualizations(String strSpaceId, String uuid, Collection visualizations, long nextversion)
			throws SQLException, DuplicateKeyException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createVisualizations");
		}

		Visualization visualization = null;
		ArrayList listVis2 = (ArrayList) visualizations;

		for (int i = 0; i < listVis2.size(); i++) {
			visualization = (Visualization) listVis2.get(i);
			if (!visualization.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "createVisualizations", "create visualizaton: spaceId="
							+ strSpaceId + " docId=" + uuid + " visualizaton=" + visualization.getUUID());
				new VisualizationAccessBean().create(strSpaceId, nextversion, uuid, visualization);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createVisualizations");
		}
	}

	/**
	 * Associations carry their document id inside the object. The access bean create takes no
	 * document id argument, so the id is set on each association here.
	 */
	private void createAssociations(String strSpaceId, String uuid, Collection associations, long nextversion)
			throws SQLException, DuplicateKeyException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createAssociations");
		}

		Association 				association 	= null;
		ArrayList 					listAss2 		= (ArrayList) associations;

		for (int i = 0; i < listAss2.size(); i++) {
			association = (Association) listAss2.get(i);

			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "createAssociations",
						"create association: spaceId=" + strSpaceId + " docId=" + uuid + " association="
								+ association.getUUID());

			// Set before the deleted check, so even skipped associations are stamped with the
			// document id.
			association.setSource_docId(uuid);
			if (!association.isMarkAsDeleted()) {
				new AssociationAccessBean().create(strSpaceId, nextversion, association);
			}
			// Links are visited for every association, including deleted ones. They receive the
			// association's source id so that each written link records which element it leaves
			// from.
			createLinks(strSpaceId, uuid, association.getSourceId(), association.getLinks(), nextversion);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createAssociations");
		}
	}

	/**
	 * Only links that will be written get their source document and source id set, because
	 * LinkAccessBean.create receives neither id separately.
	 */
	private void createLinks(String strSpaceId, String uuid, String sourceId, Collection links, long nextversion)
			throws SQLException, DuplicateKeyException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createLinks");
		}

		Link 				link 	= null;
		ArrayList 			listLk2 = (ArrayList) links;

		for (int i = 0; i < listLk2.size(); i++) {
			link = (Link) listLk2.get(i);
			if (!link.isMarkAsDeleted()) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "createLinks", "create Link: spaceId=" + strSpaceId
							+ " docId=" + uuid + " sourceId=" + sourceId + " link=" + link.getUUID());
				link.setSource_docId(uuid);
				link.setSource_Id(sourceId);
				new LinkAccessBean().create(strSpaceId, nextversion, link);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createLinks");
		}
	}

	/**
	 * The order matters. The owners, version, id and namespace must be set on the object before
	 * the document row and the cache are written. The document row comes before its history and
	 * sub-objects, and nodes follow associations and come before relationships.
	 */
	@Override
	/*
	* Creates the entire document together with its sub objects.
	*/
	public void createDocument(Map<String, Object> requestMap, String strSpaceId, Document document, String ownerGroupDN,
			String ownerName, String strParentEdgeId, String strParentName, String strParentPath, long version, long nextversion, 
			String strCreationStatus, boolean isImport) throws SQLException, DuplicateKeyException, IOException, RemoteRestCallException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createDocument", "strUserName=" + ownerName + " strSpaceId=" + strSpaceId
					+ " parentId=" + strParentEdgeId + " initialVersion=" + nextversion + " preVersion=" + version);
		}

		if (logger.isLoggable(Level.FINEST)) {
			JSONObject jsonDoc = JavaBean2JSONHelper.getJSONObject(document, Locale.ENGLISH, 0);
			logger.logp(Level.FINEST, CLASSNAME, "createDocument", "Document JSON: " + jsonDoc.serialize());
		}

		// Runs before the document object is touched or any row is written, so an override sees
		// the request as given.
		preAction(requestMap);

		/*
		 * Replace any given owners with the document user
		 */
		document.getOwners().clear();

		// Add document user as owner of the document
		DocOwnerships docOwner = new DocOwnerships();
		// The owner list was emptied just above, so the creating user or group is now the only
		// owner, whatever the incoming document held.
		docOwner.setOwnerDN(ownerGroupDN);
		docOwner.setOwnerName(ownerName);
		document.addOwners(docOwner);

		/*
		 * Add the space owner into doc owners
		 */
		SpaceAccessBean spaceAccessBean = new SpaceAccessBean();
		// If the space lookup returns null, no space owner is added and the creator stays the only
		// owner. If the creator is also the space owner, two entries result, and only the second
		// is flagged as the space owner.
		ISpace space = spaceAccessBean.getSpaceDetails(strSpaceId);
		if (space != null) {
			DocOwnerships spaceDocOwner = new DocOwnerships();
			spaceDocOwner.setOwnerDN(space.getOwnerDN());
			spaceDocOwner.setOwnerName(space.getOwnerName());
			spaceDocOwner.setSpaceOwner(true);

			document.addOwners(spaceDocOwner);
		}

		// One timestamp fills both fields when both are missing, so a new document gets equal
		// creation and last-update dates. Values that are already set are kept.
		String strSystemTime = DateUtil.getCurrentISODate();

		if (document.getActivity().getCreationDate() == null) {
			document.getActivity().setCreationDate(strSystemTime);
		}

		if (document.getActivity().getLastUpdate() == null) {
			document.getActivity().setLastUpdate(strSystemTime);
		}

		// The version id must be set before the document row and the JSON cache are written, so
		// that both record nextversion.
		document.setVersionId(nextversion);

		// A document without an id falls back to its UUID as the id.
		if (document.getID() == null) {
			document.setID(document.getUUID());
		}

		// A missing namespace is derived from the document UUID.
		if (document.getNameSpace() == null) {
			document.setNameSpace(BScapeJDBCHelper.getDocumentNameSpace(document.getUUID()));
		}
		
		String strPropId = null;
		// A read-only document passes a fixed property id to the history entry. Otherwise null is
		// passed.
		if (document.isReadOnly()) {
			strPropId = "BCSP4001S";			
		}

		new DocumentAccessBean().create(strSpaceId, document, isImport);		
		// Takes a fresh timestamp rather than strSystemTime, so the history time can differ
		// slightly from the activity dates set above.
		new DocumentHistoryAccessBean().create(nextversion, document.getUUID(), strCreationStatus,
				DateUtil.getCurrentISODate(), 1, ownerGroupDN, ownerName, strPropId, document.isReadOnly());

		// Sub-objects are written only after the document row exists. All of them share the
		// document UUID and nextversion.
		createTags(strSpaceId, document.getUUID(), document.getTags(), nextversion);
		createAttributes(strSpaceId, document.getUUID(), document.getAttributes(), nextversion);
		createVisualAttributes(strSpaceId, document.getUUID(), document.getVisualAttributes(), nextversion);
		createVisualizations(strSpaceId, document.getUUID(), document.getVisualizations(), nextversion);

		createAssociations(strSpaceId, document.getUUID(), document.getAssociations(), nextversion);
		createNodes(strSpaceId, document.getUUID(), document.getName(), document.getOrgDN(), document.getElementType(),
				document.getNodes(), nextversion, version);
		createRelationships(strSpaceId, document.getUUID(), document.getRelationships(), nextversion);

		// Location and ACL rows are skipped when no parent is given, or when security checking is
		// on and a previous version exists. For example, with security on and version 5, nothing
		// is created; with security off, version 5 and parent "e1", both rows are created.
		if ((BScapeServerApp.securityCheck && version != 0L) || //security ON with a previous version
				(strParentEdgeId == null)) { //create without parent
			// do nothing
		} else { //create with parent
			new DocumentLocationAccessBean().create(strSpaceId, document.getUUID(), strParentEdgeId, strParentName, strParentPath);

			new DocumentACLAccessBean().create(document.getUUID(), strSpaceId, 1);
		}

		// The element type is compared as a literal, so a null element type throws
		// NullPointerException here. An import updates the existing checkpoint entry, and any
		// other create adds a new one.
		if (document.getElementType().equals("glossaryBusinessDocType")) {
			// create a checkpoint version entry created for a document
			if(isImport) {
				new ChkPointVersionAccessBean().update(document.getUUID(), nextversion);
			} else {
				new ChkPointVersionAccessBean().create(document.getUUID(), nextversion);
			}
		}

		// The cache is built last so the JSON reflects every field set above. For most document
		// types it clears the owners on this same object, so the caller's document has no owners
		// afterwards.
		createDocumentCache(document, nextversion);

		// Runs only after every row and the cache are written. An exception in any earlier step
		// means it is never called.
		postAction(requestMap);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createDocument");
		}
	}

	/**
	 * Form and vocabulary documents get no content cache. For the others, the owners are removed
	 * from the passed document before it is turned into JSON, so the cached content holds no owner
	 * entries and the caller's object loses them too.
	 */
	public void createDocumentCache(Document document, long nextVersion) throws SQLException, IOException {

		if (DocumentUtil.isFormDocument(document)) {
			// do nothing;
		} else if (DocumentUtil.isVocabularyDocument(document)) {
			// do nothing
		} else {
			document.getOwners().clear();
			JSONObject jsonDoc = JavaBean2JSONHelper.getJSONObject(document, Locale.ENGLISH,
					0);
			DocumentContentAccessBean docContentBean = new DocumentContentAccessBean();
			docContentBean.createDocContentForCheckpoint(document.getUUID(), nextVersion, jsonDoc);
		}
	}
	
	/**
	 * No-op hook that subclasses can override; it runs before the document is changed or stored.
	 */
	public void preAction(Map<String, Object> requestMap) throws SQLException, IOException, RemoteRestCallException {
		//do nothing here
	}
	
	/**
	 * No-op hook that subclasses can override; it runs after all rows and the cache for the new
	 * document are written.
	 */
	public void postAction(Map<String, Object> requestMap) throws SQLException, IOException, RemoteRestCallException {
		//do nothing here
	}

}
