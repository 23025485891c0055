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
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class to provide following capabilities: Replaces UUIDs for all <CODE>IDocument</CODE> and all
 * of its children.
 */
public class DocumentUUIDGenerator {

	/**
	 * Class name.
	 */
	private static final String CLASSNAME = DocumentUUIDGenerator.class.getName();

	/**
	 * Used to log events.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Replace cross doc link UUIDs.
	 * 
	 * @param associations
	 *            <code>Collection</code> of associations.
	 * @param keyMap
	 *            <code>HashMap</code> of old - new key mapping.
	 */
	public static void replaceCrossDocLinks(Collection<Association> associations, HashMap<String, String> keyMap) {

		// Only link targets are rewritten here, and only when keyMap holds them. Ids not in the
		// map keep their value. Link sources, link UUIDs and association ids are not touched.
		String oldKey = null;
		String newKey = null;

		for (Association association : associations) {
			Collection<Link> links = association.getLinks();
			for (Link link : links) {

				if (link.getTarget_docId() != null) {
					oldKey = link.getTarget_docId();

					if (keyMap.containsKey(oldKey)) {
						newKey = (String) keyMap.get(oldKey);
						link.setTarget_docId(newKey);
					}
				}

				if (link.getTarget_Id() != null) {
					oldKey = link.getTarget_Id();

					if (keyMap.containsKey(oldKey)) {
						newKey = (String) keyMap.get(oldKey);
						link.setTarget_Id(newKey);
					}
				}

			}
		}

	}

	/**
	 * Starting point. To be called with <code>IDocument</code> for which UUIDs are to be replaced.
	 * 
	 * @param document
	 *            Instance of <code>IDocument</code> to which utility needs to be applied.
	 * @return The <code>Hashtable</code> of key's(UUID's) mapping, old to new.
	 */
	public static Hashtable<String, String> replaceKeys(IDocument document) {
		return replaceKeys(document, false);
	}

	/**
	 * Starting point. To be called with <code>IDocument</code> for which UUIDs are to be replaced.
	 * 
	 * @param document
	 *            Instance of <code>IDocument</code> to which utility needs to be applied.
	 * @param ignoreAttachment
	 *            Ignore attachment
	 * @return The <code>Hashtable</code> of key's(UUID's) mapping, old to new.
	 */
	public static Hashtable<String, String> replaceKeys(IDocument document, boolean ignoreAttachment) {

		final String METHODNAME = "replaceKeys";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject jsonDocument;
		// The whole document is turned into JSON only when FINEST is on, because the conversion
		// walks the full tree.
		if (logger.isLoggable(Level.FINEST)) {
			jsonDocument = JavaBean2JSONHelper.getJSONObject(document, Locale.ENGLISH, 0);
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "before replace Keys \n" + jsonDocument.toString());
		}

		// the return Hashtable - to return all old/new key mappings.
		Hashtable<String, String> keyMap = new Hashtable<String, String>();

		String oldKey = null;
		String newKey = null;

		// The document must have a UUID, since Hashtable rejects null keys. The ID and name space
		// below come from the new UUID, so they must follow setUUID.
		oldKey = document.getUUID();
		newKey = UIDGenerator.getUID("DOC");
		document.setUUID(newKey);
		keyMap.put(oldKey, newKey);
		//Set the ID
		document.setID(document.getUUID());
		//Set the name space
		document.setNameSpace(BScapeJDBCHelper.getDocumentNameSpace(document.getUUID()));

		// The getters must return ArrayList instances, or these casts throw ClassCastException.
		// Nodes, relationships and visualizations are mapped before any child is visited, because
		// children resolve their references through keyMap.
		ArrayList<INode> nodes = (ArrayList<INode>) document.getNodes();
		replaceNodeUUIDs(nodes, keyMap);

		ArrayList<IRelationship> relationships = (ArrayList<IRelationship>) document.getRelationships();
		replaceRelationshipsUUIDs(relationships, keyMap);

		ArrayList<IVisualization> visualizations = (ArrayList<IVisualization>) document.getVisualizations();
		replaceVisualizationsUUIDs(visualizations, keyMap);

		// This runs after relationships and visualizations are mapped. Node asSource and asTarget
		// entries, visual attribute visualization ids and association sources are looked up in
		// keyMap, and an unmapped one becomes null.
		replaceNodeKidsUUIDs(nodes, keyMap, ignoreAttachment);

		replaceRelationshipsKidsUUIDs(relationships, keyMap);

		// Parent ids are resolved against keyMap, which by now holds the document, nodes,
		// relationships and visualizations.
		ArrayList<IAttribute> attributes = (ArrayList<IAttribute>) document.getAttributes();
		replaceAttributesUUIDs(attributes, keyMap);

		ArrayList<IVisualAttribute> visualattributes = (ArrayList<IVisualAttribute>) document.getVisualAttributes();
		replaceVisualAttributesUUIDs(visualattributes, keyMap);

		ArrayList<ITag> tags = (ArrayList<ITag>) document.getTags();
		replaceTagsUUIDs(tags, keyMap);

		ArrayList<IAssociation> associations = (ArrayList<IAssociation>) document.getAssociations();
		// Associations enter keyMap first, so each link's association id can resolve.
		replaceAssociationsUUIDs(associations, keyMap);
		replaceAssociationsKidsUUIDs(associations, keyMap);

		// With ignoreAttachment set, attachments at both document and node level keep their UUIDs.
		if (!ignoreAttachment) {
			ArrayList<IAttachment> attachments = (ArrayList<IAttachment>) document.getAttachments();
			replaceAttachmentUUIDs(attachments);
		}

		if (logger.isLoggable(Level.FINEST)) {
			jsonDocument = JavaBean2JSONHelper.getJSONObject(document, Locale.ENGLISH, 0);
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "after replaced Keys \n" + jsonDocument.toString());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}

		// The map holds document, node, relationship, visualization, association and tag entries.
		// Attribute, visual attribute, link and attachment UUIDs are never added.
		return keyMap;
	}

	/**
	 * Replace <code>INode</code>'s UUIDs.
	 * 
	 * @param nodes
	 *            Collection of <code>INode</code>'s for which UUIDss are to be replaced.
	 * @param keyMap
	 *            The <code>Hashtable</code> of old - new key mapping.
	 */
	public static void replaceNodeUUIDs(ArrayList<INode> nodes, Hashtable<String, String> keyMap) {

		String oldKey = null;
		String newKey = null;

		// The node ID is built from the name and the new UUID, so it has to follow setUUID.
		for (int i = 0; i < nodes.size(); i++) {
			INode node = (INode) nodes.get(i);
			oldKey = node.getUUID();
			newKey = UIDGenerator.getUID("NOD");
			node.setUUID(newKey);
			keyMap.put(oldKey, newKey);
			// Set the ID
			node.setID(UniqueNodeNameGenerator.getHRID(node.getName(), node.getUUID()));
		}

	}

	/**
	 * Replace association's UUIDs.
	 * 
	 * @param associations
	 *            Collection of <code>IAssociation</code>'s.
	 * @param keyMap
	 *            <code>Hashtable</code> of old-new key mapping.
	 */
	public static void replaceAssociationsUUIDs(ArrayList<IAssociation> associations,
			Hashtable<String, String> keyMap) {

		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < associations.size(); i++) {
			IAssociation association = (IAssociation) associations.get(i);
			oldKey = association.getUUID();
			newKey = UIDGenerator.getUID("ASO");
			association.setUUID(newKey);
			keyMap.put(oldKey, newKey);

			// The association's own UUID is put first, so its links can resolve association ids
			// later. Sources are looked up without a containsKey check, so an unmapped source is
			// set to null.
			if (association.getSource_docId() != null) {
				oldKey = association.getSource_docId();
				newKey = (String) keyMap.get(oldKey);
				association.setSource_docId(newKey);
			}

			if (association.getSourceId() != null) {
				oldKey = association.getSourceId();
				newKey = (String) keyMap.get(oldKey);
				association.setSourceId(newKey);
			}

		}

	}

	/**
	 * Replace associations kids UUIDs.
	 * 
	 * @param associations
	 *            Collection of <code>IAssociation</code>'s.
	 * @param keyMap
	 *            <code>Hashtable</code> of old-new key mapping.
	 */
	public static void replaceAssociationsKidsUUIDs(ArrayList<IAssociation> associations,
			Hashtable<String, String> keyMap) {

		for (int i = 0; i < associations.size(); i++) {
			IAssociation association = (IAssociation) associations.get(i);
			ArrayList<ILink> links = (ArrayList<ILink>) association.getLinks();
			replaceLinksUUIDs(links, keyMap);
		}

	}

	/**
	 * Replace links UUIDs.
	 * 
	 * @param links
	 *            Collection of <code>ILink</code>'s.
	 * @param keyMap
	 *            <code>Hashtable</code> of old-new key mapping.
	 */
	public static void replaceLinksUUIDs(ArrayList<ILink> links, Hashtable<String, String> keyMap) {

		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < links.size(); i++) {

			Link link = (Link) links.get(i);
			oldKey = link.getUUID();
			// Link UUIDs are not recorded in keyMap, so nothing can be remapped from a link's old
			// UUID.
			newKey = UIDGenerator.getUID("LNK");
			link.setUUID(newKey);

			// Sources are replaced even when unmapped, so a source outside keyMap becomes null.
			if (link.getSource_docId() != null) {
				oldKey = link.getSource_docId();
				newKey = (String) keyMap.get(oldKey);
				link.setSource_docId(newKey);
			}

			if (link.getSource_Id() != null) {
				oldKey = link.getSource_Id();
				newKey = (String) keyMap.get(oldKey);
				link.setSource_Id(newKey);
			}

			// A target is rewritten only when mapped. A target outside keyMap keeps its id here,
			// and replaceCrossDocLinks can rewrite it given another map.
			if (link.getTarget_docId() != null) {
				oldKey = link.getTarget_docId();

				if (keyMap.containsKey(oldKey)) {
					newKey = (String) keyMap.get(oldKey);
					link.setTarget_docId(newKey);
				}
			}

			if (link.getTarget_Id() != null) {
				oldKey = link.getTarget_Id();

				if (keyMap.containsKey(oldKey)) {
					newKey = (String) keyMap.get(oldKey);
					link.setTarget_Id(newKey);
				}
			}

			if (link.getAssociation_Id() != null) {
				oldKey = link.getAssociation_Id();
				newKey = (String) keyMap.get(oldKey);
				link.setAssociation_Id(newKey);
			}

		}

	}

	/**
	 * Replace Node's kids UUIDs.
	 * 
	 * @param nodes
	 *            Collection of <code>INode</code>'s.
	 * @param keyMap
	 *            <code>Hashtable</code> of old-new key mapping.
	 * @param ignoreAttachment
	 *            Ignore attachment
	 */
	public static void replaceNodeKidsUUIDs(ArrayList<INode> nodes, Hashtable<String, String> keyMap,
			boolean ignoreAttachment) {

		for (int i = 0; i < nodes.size(); i++) {
			INode node = (INode) nodes.get(i);

			ArrayList<IAttribute> attributes = (ArrayList<IAttribute>) node.getAttributes();
			replaceAttributesUUIDs(attributes, keyMap);

			ArrayList<IVisualAttribute> visualattributes = (ArrayList<IVisualAttribute>) node.getVisualAttributes();
			replaceVisualAttributesUUIDs(visualattributes, keyMap);

			ArrayList<ITag> tags = (ArrayList<ITag>) node.getTags();
			replaceTagsUUIDs(tags, keyMap);

			ArrayList<IAssociation> associations = (ArrayList<IAssociation>) node.getAssociations();
			replaceAssociationsUUIDs(associations, keyMap);
			replaceAssociationsKidsUUIDs(associations, keyMap);

			String oldKey = null;
			String newKey = null;

			Vector<String> asSource = node.getAsSource();
			Vector<String> asSourceNew = new Vector<String>();

			// Each entry must already be a key in keyMap, or null is added in its place. A new
			// Vector is built and set rather than editing the old one in place.
			for (int j = 0; j < asSource.size(); j++) {
				oldKey = (String) asSource.get(j);
				newKey = (String) keyMap.get(oldKey);
				asSourceNew.add(newKey);
			}

			node.setAsSource(asSourceNew);

			Vector<String> asTarget = node.getAsTarget();
			Vector<String> asTargetNew = new Vector<String>();

			for (int j = 0; j < asTarget.size(); j++) {
				oldKey = (String) asTarget.get(j);
				newKey = (String) keyMap.get(oldKey);
				asTargetNew.add(newKey);
			}

			node.setAsTarget(asTargetNew);

			if (!ignoreAttachment) {
				ArrayList<IAttachment> attachments = (ArrayList<IAttachment>) node.getAttachments();
				replaceAttachmentUUIDs(attachments);
			}

		}

	}

	/**
	 * Replace attribute's UUIDs.
	 * 
	 * @param attributes
	 *            Collection of <code>IAttribute</code>'s.
	 * @param keyMap
	 *            <code>Hashtable</code> of old-new key mapping.
	 */
	public static void replaceAttributesUUIDs(ArrayList<IAttribute> attributes, Hashtable<String, String> keyMap) {

		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < attributes.size(); i++) {
			IAttribute attribute = (IAttribute) attributes.get(i);
			oldKey = attribute.getUUID();
			// Attribute UUIDs are not recorded in keyMap, so no other reference to an attribute is
			// updated.
			newKey = UIDGenerator.getUID("ATT");
			attribute.setUUID(newKey);

			if (attribute.getParentId() != null) {
				oldKey = attribute.getParentId();
				newKey = (String) keyMap.get(oldKey);
				attribute.setParentId(newKey);

			}

		}

	}

	/**
	 * Replace Visual attribute's UUIDs.
	 * 
	 * @param attributes
	 *            Collection of <code>IVisualAttribute</code>'s.
	 * @param keyMap
	 *            <code>Hashtable</code> of old-new key mapping.
	 */
	public static void replaceVisualAttributesUUIDs(ArrayList<IVisualAttribute> attributes,
			Hashtable<String, String> keyMap) {

		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < attributes.size(); i++) {
			// Elements must be the concrete VisualAttribute class, or this cast fails.
			// Visualization ids resolve only because visualizations are mapped before any node,
			// relationship or document visual attributes are visited.
			VisualAttribute attribute = (VisualAttribute) attributes.get(i);
			oldKey = attribute.getUUID();
			newKey = UIDGenerator.getUID("VAT");
			attribute.setUUID(newKey);

			if (attribute.getParentId() != null) {
				oldKey = attribute.getParentId();
				newKey = (String) keyMap.get(oldKey);
				attribute.setParentId(newKey);

			}

			if (attribute.getVisualizationId() != null) {
				oldKey = attribute.getVisualizationId();
				newKey = (String) keyMap.get(oldKey);
				attribute.setVisualizationId(newKey);

			}

		}

	}

	/**
	 * Replace visualization's UUIDs.
	 * 
	 * @param visualizations
	 *            Collection of <code>IVisualization</code>'s.
	 * @param keyMap
	 *            <code>Hashtable</code> of old-new key mapping.
	 */
	public static void replaceVisualizationsUUIDs(ArrayList<IVisualization> visualizations,
			Hashtable<String, String> keyMap) {

		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < visualizations.size(); i++) {
			IVisualization visualization = (IVisualization) visualizations.get(i);
			oldKey = visualization.getUUID();
			newKey = UIDGenerator.getUID("VLN");
			visualization.setUUID(newKey);
			keyMap.put(oldKey, newKey);

		}

	}

	/**
	 * Replace relationship's UUIDs.
	 * 
	 * @param relationships
	 *            Collection of <code>IRelationship</code>'s.
	 * @param keyMap
	 *            <code>Hashtable</code> of old-new key mapping.
	 */
	public static void replaceRelationshipsUUIDs(ArrayList<IRelationship> relationships,
			Hashtable<String, String> keyMap) {

		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < relationships.size(); i++) {
			IRelationship relationship = (IRelationship) relationships.get(i);
			oldKey = relationship.getUUID();
			newKey = UIDGenerator.getUID("REL");
			relationship.setUUID(newKey);
			keyMap.put(oldKey, newKey);
		}

	}

	/**
	 * Replace relationship's kids UUIDs.
	 * 
	 * @param relationships
	 *            Collection of <code>IRelationship</code>'s.
	 * @param keyMap
	 *            <code>Hashtable</code> of old-new key mapping.
	 */
	public static void replaceRelationshipsKidsUUIDs(ArrayList<IRelationship> relationships,
			Hashtable<String, String> keyMap) {

		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < relationships.size(); i++) {
			IRelationship relationship = (IRelationship) relationships.get(i);

			ArrayList<IAttribute> attributes = (ArrayList<IAttribute>) relationship.getAttributes();
			replaceAttributesUUIDs(attributes, keyMap);

			ArrayList<IVisualAttribute> visualattributes = (ArrayList<IVisualAttribute>) relationship
					.getVisualAttributes();
			replaceVisualAttributesUUIDs(visualattributes, keyMap);

			// Source and target are updated only when mapped, so an endpoint not in keyMap keeps
			// its UUID. getSource() and getTarget() must not return null.
			oldKey = relationship.getSource().getUUID();
			newKey = (String) keyMap.get(oldKey);

			if (newKey != null) {
				relationship.getSource().setUUID(newKey);
			}

			oldKey = relationship.getTarget().getUUID();
			newKey = (String) keyMap.get(oldKey);

			if (newKey != null) {
				relationship.getTarget().setUUID(newKey);
			}

		}

	}

	/**
	 * Replace tag's UUIDs.
	 * 
	 * @param tags
	 *            Collection of <code>ITag</code>'s.
	 * @param keyMap
	 *            <code>Hashtable</code> of old-new key mapping.
	 */
	public static void replaceTagsUUIDs(ArrayList<ITag> tags, Hashtable<String, String> keyMap) {
		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < tags.size(); i++) {
			ITag tag = (ITag) tags.get(i);
			// The base node's UUID must already be mapped. If it is not, newKey is null and
			// Hashtable.put throws NullPointerException. Otherwise the put stores the same pair
			// again.
			oldKey = tag.getBaseNode().getUUID();

			newKey = (String) keyMap.get(oldKey);
			tag.getBaseNode().setUUID(newKey);
			keyMap.put(oldKey, newKey);

		}
	}

	/**
	 * Replace attachment UUIDs.
	 * 
	 * @param attachments
	 *            Collection of <code>IAttachment</code>'s.
	 */
	public static void replaceAttachmentUUIDs(ArrayList<IAttachment> attachments) {

		String oldKey = null;
		String newKey = null;

		for (int i = 0; i < attachments.size(); i++) {
			IAttachment attachment = (IAttachment) attachments.get(i);
			oldKey = attachment.getUUID();
			// Attachment UUIDs are not added to keyMap; field1 is the only record tying the new
			// UUID to the old one.
			newKey = UIDGenerator.getUID("ATA");
			attachment.setUUID(newKey);

			// keep the previous UUID on the attachment
			attachment.setField1(oldKey);
		}
	}
}
