package com.ibm.bscape.export.util;

import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Folder;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentLocationAccessBean;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static, and being abstract keeps the class from being instantiated directly.
 */
public abstract class ExportCommonUtil {
	
	/**
	 * Converts HTML text to plain text
	 * 
	 * @param richText
	 */
	public static String convertHTMLToPlainText(String richText) {
		// Tag matching is case-sensitive. Only upper-case P and LI tags produce line breaks or
		// asterisks, and every other tag, including lower-case ones, is simply removed. For
		// example, "<P>a</P><UL><LI>b</LI></UL>" becomes "a", NEWLINE, "* b", NEWLINE. Entities
		// are left as they are.
		if (richText == null) {
			return null;
		}
		// The specific tags must be replaced before the final strip, which removes any remaining
		// tag. The lazy match removes each tag on its own, so "a<B>b</B>c" gives "abc".
		String plainText = null;
		// Replace paragraph endings with line separators
		plainText = richText.replaceAll("</P>", ExportConstants.NEWLINE);
		// Replace bullets with an asterisk
		plainText = plainText.replaceAll("<LI>", "* ");
		// Replace bullet endings with line separators
		plainText = plainText.replaceAll("</LI>", ExportConstants.NEWLINE);
		// Remove all remaining HTML tags
		plainText = plainText.replaceAll("\\<.*?\\>", "");
		return plainText;
	}
	
	/**
	 * Create a collection of attributes that match a given type
	 * 
	 * @param node
	 * @param attributeType
	 */
	public static List<IAttribute> getAttributesByType(IBaseNode node, String attributeType) {
		// node and attributeType must be non-null. Entries that are not IAttribute are skipped,
		// and the result is empty rather than null when nothing matches.
		List<IAttribute> attributes = new ArrayList<IAttribute>();
		for (Object o : node.getAttributes()) {
			if (!(o instanceof IAttribute)) {
				continue;
			}
			IAttribute attribute = (IAttribute) o;
			if (attributeType.equals(attribute.getElementType())) {
				attributes.add(attribute);
			}
		}
		return attributes;
	}
	
	/**
	 * Factory method for retrieving a document from the database using its
	 * <em>base</em> details (including nodes)
	 * 
	 * @param docId
	 * @param version
	 * @return document or <code>null</code> if database query was unsuccessful
	 * @throws SQLException
	 */
	public static IDocument getDBDocumentBasic(String docId, long version) throws SQLException {
		// A version of 0 selects the latest version of the document.
		long versionId = ((version != 0) ? version : (new DocumentHistoryAccessBean().getLastestVersionNumber(docId, false)));
		IDocument doc = new DocumentAccessBean().getDocumentDetails(versionId, docId);
		if (doc != null) {
			// The resolved version is recorded and used to load relationships and nodes. The casts
			// below require the returned document to be a Document.
			doc.setVersionId(versionId);
			// Get related relationships and nodes
			doc.setRelationships((new RelationshipAccessBean()).getRelationshipsByDoc(versionId, (Document) doc, true));
			doc.setNodes((new NodeAccessBean()).getNodeByParentId(versionId, (Document) doc, true));
		}
		return doc;
	}
	
	/**
	 * Factory method for retrieving a document from the database using all its
	 * available details
	 * 
	 * @param docId
	 * @param version
	 * @return document or <code>null</code> if database query was unsuccessful
	 * @throws SQLException
	 */
	public static IDocument getDBDocumentDetails(String docId, long version) throws SQLException {
		// Same version rule as getDBDocumentBasic. This variant also loads tags, attributes,
		// visual attributes and visualizations.
		long versionId = ((version != 0) ? version : (new DocumentHistoryAccessBean().getLastestVersionNumber(docId, false)));
		IDocument doc = new DocumentAccessBean().getDocumentDetails(versionId, docId);
		if (doc != null) {
			doc.setVersionId(versionId);
			// Get document tags
			doc.setTags((new TagAccessBean()).getTagsByParentId(doc.getUUID(), versionId));
			// Get document attributes and visual attributes
			doc.setAttributes((new AttributeAccessBean()).getAllAttributesInDoc((Document) doc, versionId));
			doc.setVisualAttributes((new VisualAttributeAccessBean()).getAllVisualAttributesInDoc((Document) doc, versionId));
			// Get related relationships
			doc.setRelationships((new RelationshipAccessBean()).getRelationshipsByDoc(versionId, (Document) doc, true));
			// Get related nodes
			doc.setNodes((new NodeAccessBean()).getNodeByParentId(versionId, (Document) doc, true));
			// Get document visualizations
			doc.setVisualizations((new VisualizationAccessBean()).getVisualizationsByParentId(doc.getUUID(), versionId));
		}
		return doc;
	}
	
	/**
	 * Factory method for fetching the parent folder of a document from the database
	 * 
	 * @param docId
	 * @return parent's uuid or <code>null</code> if database query was unsuccessful
	 * @throws SQLException
	 */
	public static String getDocumentParentId(String docId) throws SQLException {
		return new DocumentLocationAccessBean().getParentIdByDocId(docId);
	}
	
	/**
	 * Factory method for fetching a folder from the database
	 * 
	 * @param folderId
	 * @return folder or <code>null</code> if database query was unsuccessful
	 * @throws SQLException
	 */
	public static Folder getDBFolder(String folderId) throws SQLException {
		return (new FolderAccessBean().getFolderDetails(folderId));
	}
	
	/**
	 * Helper method that returns all documents (model maps) a node is
	 * associated with through associations of the given type. If the node has
	 * no such associations, the result will be an empty collection.
	 * 
	 * @param associationType
	 * @param sourceNode
	 * @param currentDoc
	 */
	public static Set<IDocument> getAssociatedDocuments(String associationType, IBaseNode sourceNode, IDocument currentDoc) {
		// Returns an empty set, never null, for null arguments or when no link matches.
		Set<IDocument> docs = new HashSet<IDocument>();
		if ((associationType == null) || (sourceNode == null) || (currentDoc == null)) {
			return docs;
		}
		Collection associations = sourceNode.getAssociations();
		if (associations == null) {
			return docs;
		}
		for (Object o : associations) {
			if (!(o instanceof IAssociation)) {
				continue;
			}
			IAssociation association = (IAssociation) o;
			// Check if association type matches expectations
			if (!associationType.equals(association.getElementType())) {
				continue;
			}
			// Retrieve associated documents (model maps)
			Collection links = association.getLinks();
			if ((links == null) || (links.size() <= 0)) {
				continue;
			}
			for (Object l : links) {
				if (!(l instanceof ILink)) {
					continue;
				}
				String docId = ((ILink) l).getTarget_docId();
				if (docId == null) {
					continue;
				}
				IDocument doc = null;
				// The current document is reused instead of reloaded, so links back to it see its
				// in-memory state.
				if (docId.equals(currentDoc.getUUID())) {
					doc = currentDoc;
				} else {
					try {
						// Every link to another document costs a database load. A failed load
						// silently skips that link.
						doc = getDBDocumentBasic(docId, 0);
					} catch (SQLException e) {
					}
				}
				if (doc != null) {
					docs.add(doc);
				}
			}
		}
		return docs;
	}
	
	/**
	 * Helper method that returns all nodes (and the docs they belong to) a node is
	 * associated with through associations of the given type. If the node has
	 * no such associations, the result will be an empty collection.
	 * 
	 * @param associationType
	 * @param sourceNode
	 * @param currentDoc
	 */
	public static Map<INode, IDocument> getAssociatedNodes(String associationType, IBaseNode sourceNode, IDocument currentDoc) {
		// Returns an empty map, never null. Each match maps the node to the document that holds
		// it.
		Map<INode, IDocument> nodes = new HashMap<INode, IDocument>();
		if ((associationType == null) || (sourceNode == null) || (currentDoc == null)) {
			return nodes;
		}
		Collection associations = sourceNode.getAssociations();
		if (associations == null) {
			return nodes;
		}
		for (Object associationObject : associations) {
			if (!(associationObject instanceof IAssociation)) {
				continue;
			}
			IAssociation association = (IAssociation) associationObject;
			// Check if association type matches expectations
			if (!associationType.equals(association.getElementType())) {
				continue;
			}
			// Retrieve associated nodes
			Collection links = association.getLinks();
			if ((links == null) || (links.size() == 0)) {
				continue;
			}
			for (Object l : links) {
				if (!(l instanceof ILink)) {
					continue;
				}
				ILink link = (ILink) l;
				// Get involved IDs
				String docId = link.getTarget_docId();
				String nodeId = link.getTarget_Id();
				if ((docId == null) || (nodeId == null)) {
					continue;
				}
				// Retrieve actual document
				IDocument doc = null;
				// Reuses the current document, which must have a UUID. Other documents are loaded
				// once per link and silently skipped when loading fails.
				if (currentDoc.getUUID().equals(docId)) {
					doc = currentDoc;
				} else {
					try {
						doc = getDBDocumentBasic(docId, 0);
					} catch (SQLException e) {
					}
				}
				if ((doc == null) || (doc.getNodes() == null)) {
					continue;
				}
				// Browse through corresponding nodes and retrieve appropriate
				// node object
				for (Object nodeObject : doc.getNodes()) {
					if (!(nodeObject instanceof INode)) {
						continue;
					}
					INode node = (INode) nodeObject;
					// Stops at the first node with the target UUID. Every node checked before the
					// match must have a non-null UUID.
					if (node.getUUID().equals(nodeId)) {
						nodes.put(node, doc);
						break;
					}
				}
			}
		}
		return nodes;
	}
	
}
