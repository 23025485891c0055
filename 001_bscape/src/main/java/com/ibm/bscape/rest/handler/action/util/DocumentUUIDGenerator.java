/*
 * Replaces the identifiers throughout a document tree with newly generated UIDs and rewires the
 * references between its parts. replaceKeys drives the walk. It first renames the document, nodes,
 * relationships and visualizations, recording each old-to-new pair in one shared Hashtable. Only
 * then does it visit their children, whose parent, source, visualization and association
 * references are looked up in that table. Because references are resolved by lookup, an element
 * must be renamed before anything that points at it. The table is returned, and
 * replaceCrossDocLinks and replaceAttrValueForOrgCharts apply a similar map to other data.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.model.ITag;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.object.transform.UniqueNodeNameGenerator;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Helper class for replacing document UUIDs from unique strings to globally
 * unique strings.
 *
 */

public class DocumentUUIDGenerator {

	/**
	 * Class name used to create the logger and passed to the entering, exiting and logp calls.
	 */
	private static final String CLASSNAME = DocumentUUIDGenerator.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Replace cross-document Link UUIDs in associations with the specified
	 * UUIDs.
	 * 
	 * @param associations
	 * @param documentKeys
	 */
	public static void replaceCrossDocLinks(
			Collection<Association> associations, HashMap<String, String> documentKeys) {
		Collection<Link> links = null;
		Link link = null;
		
		// A link's target document ID or target element ID is replaced only when it is a key in
		// documentKeys; other targets are left as they are, and null targets are skipped. For
		// example, with documentKeys {A=B}, a link targeting document A ends up targeting B, while
		// a link targeting C is unchanged.
		Iterator<Association> iter = associations.iterator();
		while (iter.hasNext()) {
			Association association = iter.next();
			links = association.getLinks();
			Iterator<Link> linkIter = links.iterator();
			while (linkIter.hasNext()) {
				link = linkIter.next();
				if (link.getTarget_docId() != null) {
					String targetDocId = link.getTarget_docId();					
					if(documentKeys.containsKey(targetDocId)){
						String replaceId = documentKeys.get(targetDocId);
						link.setTarget_docId(replaceId);
					}
				}
				if (link.getTarget_Id() != null) {
					String targetId = link.getTarget_Id();					
					if(documentKeys.containsKey(targetId)){
						String replaceId = documentKeys.get(targetId);
						link.setTarget_Id(replaceId);
					}
				}
			}
		}
	};

	/**
	 * Same as the two-argument form with removeAttachments false, so attachments also get new
	 * UUIDs.
	 */
	public static Hashtable<String, String> replaceKeys(IDocument document) {
		return replaceKeys(document, false);
	}

	/**
	 * Mutates the document in place and returns the map built along the way. The map holds the
	 * document, nodes, relationships, visualizations, associations and links. Attribute, visual
	 * attribute and attachment UUIDs are replaced but their old values are not added. When
	 * removeAttachments is true, the attachments of the document and its nodes keep their UUIDs.
	 */
	public static Hashtable<String, String> replaceKeys(IDocument document, boolean removeAttachments) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "replaceKeys");
		// The JSON dump is built only when FINEST is enabled, so normal runs skip serializing the
		// whole document.
		if (logger.isLoggable(Level.FINEST)) {
			JSONObject outputJSON = JavaBean2JSONHelper.getJSONObject(document, Locale.ENGLISH, 0);
			logger.logp(Level.FINEST, CLASSNAME, "replaceKeys", "before replace Keys \n" + outputJSON.toString());
		}

		Hashtable<String, String> hKeys = new Hashtable<String, String>();

		IDocument doc = document;

		// Start with document
		String oldKey = doc.getUUID();
		// The document pair goes in first because document-level attributes and associations later
		// resolve their parent and source document IDs through it.
		String newKey = UIDGenerator.getUID("DOC");
		doc.setUUID(newKey);
		hKeys.put(oldKey, newKey);
		// ID is set to the same generated value and the namespace is derived from it, so both must
		// come after setUUID.
		doc.setID(doc.getUUID());
		doc.setNameSpace(BScapeJDBCHelper.getDocumentNameSpace(doc.getUUID()));

		// These casts require the getters to return ArrayList instances; any other List type
		// throws ClassCastException.
		ArrayList<INode> nodes = (ArrayList<INode>) doc.getNodes();
		// Nodes, relationships and visualizations are all renamed before any child is visited.
		// Node children filter asSource/asTarget through relationship IDs, and visual attributes
		// read visualization IDs, both from hKeys.
		replaceNodeUUIDs(nodes, hKeys);

		ArrayList<IRelationship> relationships = (ArrayList<IRelationship>) doc.getRelationships();
		replaceRelationshipsUUIDs(relationships, hKeys);

		ArrayList<IVisualization> visualizations = (ArrayList<IVisualization>) doc.getVisualizations();
		replaceVisualizationsUUIDs(visualizations, hKeys);

		replaceNodeKidsUUIDs(nodes, hKeys, removeAttachments);
		// Relationship children run after the nodes are mapped, so the source and target endpoints
		// can find their new node UUIDs.
		replaceRelationshipsKidsUUIDs(relationships, hKeys);

		ArrayList<IAttribute> attributes = (ArrayList<IAttribute>) doc.getAttributes();
		// Document-level attributes resolve their parent ID to the new document UUID recorded
		// above.
		replaceAttributesUUIDs(attributes, hKeys);

		ArrayList<IVisualAttribute> vAttributes = (ArrayList<IVisualAttribute>) doc.getVisualAttributes();
		replaceVisualAttributesUUIDs(vAttributes, hKeys);
		
		ArrayList<ITag> tags = (ArrayList<ITag>) doc.getTags();
		replaceTagsUUIDs(tags, hKeys);

		ArrayList<IAssociation> associations = (ArrayList<IAssociation>) doc.getAssociations();
		// Associations are renamed before their links so that each link's association ID can be
		// resolved.
		replaceAssociationsUUIDs(associations, hKeys);

		replaceAssociationsKidsUUIDs(associations, hKeys);

		if (!removeAttachments) {
			ArrayList<IAttachment> attachments = (ArrayList<IAttachment>) doc.getAttachments();
			replaceAttachmentUUIDs(attachments);
		}

		// Import-related attributes (file path, doc import and namespace prefix types) are dropped
		// only from documents that are not read-only. They are collected first so the list being
		// iterated is not changed during the loop.
		if (!document.isReadOnly()) {
			// Remove doc-level attributes import infos

			ArrayList<IAttribute> attrsToRemove = new ArrayList<IAttribute>();

			ArrayList<IAttribute> docAttributes = (ArrayList<IAttribute>) document.getAttributes();
			for (IAttribute attrib : docAttributes) {
				if ("filePathAttrType".equals(attrib.getElementType()) || "docImportAttrType".equals(attrib.getElementType())
						|| "NSPrefixAttrType".equals(attrib.getElementType()))
					attrsToRemove.add(attrib);
			}

			for (IAttribute attrib : attrsToRemove) {
				document.removeAttributes(attrib);
			}
		}

		// Runs last, so every relationship key is already in hKeys when the document's asSource
		// and asTarget lists are filtered.
		replaceDocLevelRels(document, hKeys);

		if (logger.isLoggable(Level.FINEST)) {
			JSONObject outputJSON = JavaBean2JSONHelper.getJSONObject(document, Locale.ENGLISH, 0);
			logger.logp(Level.FINEST, CLASSNAME, "replaceKeys", "after replaced Keys \n" + outputJSON.toString());
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "replaceKeys");
		return hKeys;
	}

	/**
	 * The node ID is rebuilt from the name and the new UUID, so two nodes with the same name still
	 * get distinct IDs.
	 */
	public static void replaceNodeUUIDs(ArrayList<INode> m_nodes, Hashtable<String, String> hKeys) {
		INode node = null;
		String newKey = null;
		String oldKey = null;

		for (int i = 0; i < m_nodes.size(); ++i) {
			node = m_nodes.get(i);
			oldKey = node.getUUID();
			newKey = UIDGenerator.getUID("NOD");
			node.setUUID(newKey);
			hKeys.put(oldKey, newKey);
			node.setID(UniqueNodeNameGenerator.getHRID(node.getName(), node.getUUID()));// use
																						// UUID
																						// to
																						// make
																						// sure
																						// unique
																						// HRID
		}
	}

	/**
	 * Source document and source IDs are looked up in hKeys, so the document or node they name
	 * must already be mapped. A source that is missing from the table becomes null.
	 */
	public static void replaceAssociationsUUIDs(ArrayList<IAssociation> m_associations, Hashtable<String, String> hKeys) {
		IAssociation association = null;
		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < m_associations.size(); ++i) {
			association = m_associations.get(i);
			oldKey = association.getUUID();
			newKey = UIDGenerator.getUID("ASO");
			association.setUUID(newKey);
			hKeys.put(oldKey, newKey);
			if (association.getSource_docId() != null) {
				association.setSource_docId(hKeys.get(association.getSource_docId()));
			}
			if (association.getSourceId() != null) {
				association.setSourceId(hKeys.get(association.getSourceId()));
			}
		}
	}

	/**
	 * Must run after replaceAssociationsUUIDs on the same list, because each link resolves its
	 * association ID through hKeys.
	 */
	public static void replaceAssociationsKidsUUIDs(ArrayList<IAssociation> m_associations, Hashtable<String, String> hKeys) {
		IAssociation association = null;

		for (int i = 0; i < m_associations.size(); ++i) {
			association = m_associations.get(i);
			ArrayList<ILink> m_links = (ArrayList<ILink>) association.getLinks();
			replaceLinksUUIDs(m_links, hKeys);
		}
	}

	/**
	 * Each element is cast to Link, so the list must hold Link instances. Sources are always
	 * remapped, and an unmapped source becomes null. Targets change only when hKeys has them, so
	 * targets outside the renamed set keep their IDs.
	 */
	public static void replaceLinksUUIDs(ArrayList<ILink> m_links, Hashtable<String, String> hKeys) {
		ILink link = null;
		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < m_links.size(); ++i) {
			link = m_links.get(i);
			oldKey = ((Link) link).getUUID();
			newKey = UIDGenerator.getUID("LNK");
			((Link) link).setUUID(newKey);
			hKeys.put(oldKey, newKey);
			if (((Link) link).getSource_docId() != null) {
				((Link) link).setSource_docId(hKeys.get(((Link) link).getSource_docId()));
			}
			if (((Link) link).getSource_Id() != null) {
				((Link) link).setSource_Id(hKeys.get(((Link) link).getSource_Id()));
			}
			if (((Link) link).getTarget_docId() != null) {
				String targetDocId = ((Link) link).getTarget_docId();					
				if(hKeys.containsKey(targetDocId)){
					String replaceId = hKeys.get(targetDocId);
					((Link) link).setTarget_docId(replaceId);
				}
			}
			if (((Link) link).getTarget_Id() != null) {
				String targetId = ((Link) link).getTarget_Id();					
				if(hKeys.containsKey(targetId)){
					String replaceId = hKeys.get(targetId);
					((Link) link).setTarget_Id(replaceId);
				}
			}
			if (((Link) link).getAssociation_Id() != null) {
				((Link) link).setAssociation_Id(hKeys.get(((Link) link).getAssociation_Id()));
			}
		}
	}

	/**
	 * Each node's children are handled in dependency order: attributes, visual attributes and
	 * tags, then associations before their links.
	 */
	public static void replaceNodeKidsUUIDs(ArrayList<INode> m_nodes, Hashtable<String, String> hKeys, boolean removeAttachments) {
		INode node = null;

		for (int i = 0; i < m_nodes.size(); ++i) {
			node = m_nodes.get(i);
			ArrayList<IAttribute> m_attributes = (ArrayList<IAttribute>) node.getAttributes();
			replaceAttributesUUIDs(m_attributes, hKeys);
			ArrayList<IVisualAttribute> m_vAttributes = (ArrayList<IVisualAttribute>) node.getVisualAttributes();
			replaceVisualAttributesUUIDs(m_vAttributes, hKeys);
			ArrayList<ITag> m_tags = (ArrayList<ITag>) node.getTags();
			replaceTagsUUIDs(m_tags, hKeys);
			
			ArrayList<IAssociation> m_associations = (ArrayList<IAssociation>) node.getAssociations();
			replaceAssociationsUUIDs(m_associations, hKeys);
			replaceAssociationsKidsUUIDs(m_associations, hKeys);
			// asSource and asTarget are rebuilt from mapped IDs only, and entries without a
			// mapping are dropped. For example, {r1, x} with r1→R9 becomes {R9}.
			Vector<String> m_vector = null;
			m_vector = node.getAsSource();
			Vector<String> v = new Vector<String>();
			for (int j = 0; j < m_vector.size(); j++) {
				String val = hKeys.get(m_vector.get(j));
				if (val != null) {
					v.add(val);
				}
			}
			node.setAsSource(v);
			m_vector = node.getAsTarget();
			v = new Vector<String>();
			for (int j = 0; j < m_vector.size(); j++) {
				String val = hKeys.get(m_vector.get(j));
				if (val != null) {
					v.add(val);
				}
			}
			node.setAsTarget(v);
			if (!removeAttachments) {
				ArrayList<IAttachment> m_attachments = (ArrayList<IAttachment>) node.getAttachments();
				replaceAttachmentUUIDs(m_attachments);
			}
		}
	}

	/**
	 * The old attribute UUID is not put into hKeys. The parent ID is looked up in hKeys and
	 * becomes null if the parent was not renamed first.
	 */
	public static void replaceAttributesUUIDs(ArrayList<IAttribute> m_attributes, Hashtable<String, String> hKeys) {
		IAttribute attribute = null;
		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < m_attributes.size(); ++i) {
			attribute = m_attributes.get(i);
			oldKey = attribute.getUUID();
			newKey = UIDGenerator.getUID("ATT");
			attribute.setUUID(newKey);
			if (attribute.getParentId() != null) {
				attribute.setParentId(hKeys.get(attribute.getParentId()));
			}
		}
	}

	/**
	 * Works like replaceAttributesUUIDs, but the visualization ID is also remapped, which needs
	 * replaceVisualizationsUUIDs to have run. The cast requires VisualAttribute instances.
	 */
	public static void replaceVisualAttributesUUIDs(ArrayList<IVisualAttribute> m_vAttributes, Hashtable<String, String> hKeys) {
		VisualAttribute attribute = null;
		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < m_vAttributes.size(); ++i) {
			attribute = (VisualAttribute) m_vAttributes.get(i);
			oldKey = attribute.getUUID();
			newKey = UIDGenerator.getUID("VAT");
			attribute.setUUID(newKey);
			if (attribute.getParentId() != null) {
				attribute.setParentId(hKeys.get(attribute.getParentId()));
			}
			if (attribute.getVisualizationId() != null) {
				attribute.setVisualizationId(hKeys.get(attribute.getVisualizationId()));
			}
		}
	}

	/**
	 * Visualizations only get new UIDs and a table entry; their references are resolved later by
	 * visual attributes.
	 */
	public static void replaceVisualizationsUUIDs(ArrayList<IVisualization> m_visualizations, Hashtable<String, String> hKeys) {
		IVisualization visualization = null;
		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < m_visualizations.size(); ++i) {
			visualization = m_visualizations.get(i);
			oldKey = visualization.getUUID();
			newKey = UIDGenerator.getUID("VLN");
			visualization.setUUID(newKey);
			hKeys.put(oldKey, newKey);
		}
	}

	/**
	 * Only relationship UUIDs are set here; their endpoints and children wait for
	 * replaceRelationshipsKidsUUIDs, after the nodes are mapped.
	 */
	public static void replaceRelationshipsUUIDs(ArrayList<IRelationship> m_relationships, Hashtable<String, String> hKeys) {
		IRelationship rel = null;
		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < m_relationships.size(); ++i) {
			rel = m_relationships.get(i);
			oldKey = rel.getUUID();
			newKey = UIDGenerator.getUID("REL");
			rel.setUUID(newKey);
			hKeys.put(oldKey, newKey);
		}
	}

	public static void replaceRelationshipsKidsUUIDs(ArrayList<IRelationship> m_relationships, Hashtable<String, String> hKeys) {
		IRelationship rel = null;
		String newKey = null;
		String oldKey = null;

		for (int i = 0; i < m_relationships.size(); ++i) {
			rel = m_relationships.get(i);
			ArrayList<IAttribute> m_attributes = (ArrayList<IAttribute>) rel.getAttributes();
			replaceAttributesUUIDs(m_attributes, hKeys);
			ArrayList<IVisualAttribute> m_vAttributes = (ArrayList<IVisualAttribute>) rel.getVisualAttributes();
			replaceVisualAttributesUUIDs(m_vAttributes, hKeys);
			// Unlike attribute parents, an endpoint with no entry in hKeys keeps its UUID rather
			// than becoming null.
			oldKey = rel.getSource().getUUID();
			newKey = hKeys.get(oldKey);
			if (newKey != null)
				rel.getSource().setUUID(newKey);
			oldKey = rel.getTarget().getUUID();
			newKey = hKeys.get(oldKey);
			if (newKey != null)
				rel.getTarget().setUUID(newKey);
		}
	}

	/**
	 * A tag gets no UID of its own. Its base node's UUID is swapped for the value already
	 * recorded, so that node must have been renamed earlier. The put writes the same pair back.
	 */
	public static void replaceTagsUUIDs(ArrayList<ITag> m_tags, Hashtable<String, String> hKeys) {
		ITag tag = null;
		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < m_tags.size(); ++i) {
			tag = m_tags.get(i);
			oldKey = tag.getBaseNode().getUUID();
			newKey = hKeys.get(oldKey);
			tag.getBaseNode().setUUID(newKey);
			hKeys.put(oldKey, newKey);
		}
	}

	/**
	 * The new attachment UUIDs are not added to hKeys; the old value survives only on the
	 * attachment itself.
	 */
	public static void replaceAttachmentUUIDs(ArrayList<IAttachment> m_attachments) {
		IAttachment attachment = null;
		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < m_attachments.size(); ++i) {
			attachment = m_attachments.get(i);
			oldKey = attachment.getUUID();
			newKey = UIDGenerator.getUID("ATA");
			attachment.setUUID(newKey);
			// keep the previous UUID of the attachment
			attachment.setField1(oldKey);
		}
	}

	/**
	 * Filters the document's own asSource and asTarget lists the same way as the node lists:
	 * mapped IDs are replaced and unmapped ones are dropped.
	 */
	private static void replaceDocLevelRels(IDocument document, Hashtable<String, String> hKeys) {
		String newKey = null;
		String oldKey = null;
		Vector<String> m_vector = null;
		m_vector = document.getAsSource();
		Vector<String> v = new Vector<String>();
		for (int j = 0; j < m_vector.size(); j++) {
			String val = hKeys.get(m_vector.get(j));
			if (val != null) {
				v.add(val);
			}
		}
		document.setAsSource(v);
		m_vector = document.getAsTarget();
		v = new Vector<String>();
		for (int j = 0; j < m_vector.size(); j++) {
			String val = hKeys.get(m_vector.get(j));
			if (val != null) {
				v.add(val);
			}
		}
		document.setAsTarget(v);

	}

	/**
	 * For each roleNameAttribute, the comma-separated value is remapped entry by entry through
	 * hKeys, and entries without a mapping stay as they are. For example, "n1,x,n2" with n1→N9
	 * becomes "N9,x,n2". Trailing empty entries vanish, because split drops them.
	 */
	public static void replaceAttrValueForOrgCharts(Node node, HashMap<String, String> hKeys) {
		Collection<IAttribute> attrs = node.getAttributes();
		String newAttrVal = null;

		for (IAttribute attribute : attrs) {
			if (attribute.getElementType().equals("roleNameAttribute")) {
				String[] vals = attribute.getValue().split(",");
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < vals.length; i++) {
					if (i > 0)
						buf.append(",");
					newAttrVal = vals[i];
					// Single-character entries are never looked up, so they stay unchanged even
					// when hKeys has a mapping for them.
					if (vals[i].length() > 1) {
						String newKey = hKeys.get(vals[i]);
						if (newKey != null) {
							newAttrVal = newKey;
						}
					}
					buf.append(newAttrVal);
				}
				attribute.setValue(buf.toString());
			}
		}
	}

}
