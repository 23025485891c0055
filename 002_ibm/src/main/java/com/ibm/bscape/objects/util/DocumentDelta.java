/*
 * Compares a current document with a new one and records the result by setting the markAsDeleted
 * flag on objects of both documents, which callers then read through getNewContents and
 * getMarkAsDeleteContents. compare walks nodes first, then the document's attributes, attachments,
 * visual attributes, associations, relationships, tags and visualizations; nodes, associations and
 * relationships also compare their children. Each collection pass flags a new item that equals an
 * old one and gives it the old UUID, and flags an old item that has no match. The node pass
 * removes relationships from the old document, so a document can be compared only once.
 */
package com.ibm.bscape.objects.util;

import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.Tag;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.Visualization;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class DocumentDelta {
	/**
	 * Pairs an old node with the new node of the same UUID and compares their child collections.
	 */
	public class NodeDelta {
		private Node oldNode = null;
		private Node newNode = null;

		public NodeDelta(Node oldNode, Node newNode) {
			super();
			this.oldNode = oldNode;
			this.newNode = newNode;
		}

		public Node getOldNode() {
			return oldNode;
		}

		public void setOldNode(Node oldNode) {
			this.oldNode = oldNode;
		}

		public Node getNewNode() {
			return newNode;
		}

		public void setNewNode(Node newNode) {
			this.newNode = newNode;
		}

		public void compare() {
			// The flag is set on the new node when it equals the old one; child collections are
			// compared either way.
			if	(oldNode.equals(newNode)){
				newNode.setMarkAsDeleted(true);
				
			}
			// The old node's UUID is used as the parent id, which equals the new node's because
			// compareNodes pairs nodes by UUID.
			compareAttributes(oldNode.getUUID(), oldNode.getAttributes(),
					newNode.getAttributes());
			compareAttachments(oldNode.getAttachments(),
					newNode.getAttachments());
			compareVisualAttributes(oldNode.getUUID(),oldNode.getVisualAttributes(),
					newNode.getVisualAttributes());
			compareAssociations(oldNode.getAssociations(),
					newNode.getAssociations());
			compareTags(oldNode.getTags(), newNode.getTags());
		}
	}

	private Document newDoc = null;
	private Document oldDoc = null;
	/**
	 * New nodes by UUID, filled by compareNodes and never cleared.
	 */
	private HashMap<String, Node> newNodes = new HashMap<String, Node>();
	/**
	 * Old relationships by UUID, used only while nodes are compared and cleared at the end of
	 * compare.
	 */
	private HashMap<String, Relationship> oldRels = new HashMap<String, Relationship>();

	public DocumentDelta(Document currentDoc, Document newDoc) {
		super();
		this.newDoc = newDoc;
		this.oldDoc = currentDoc;
	}

	public void compare() {
		if	(oldDoc.equals(newDoc)){
			newDoc.setMarkAsDeleted(true);
			
		}
		// Must run before compareRelationships: it removes the relationships of deleted nodes from
		// the old document, so they are not matched or flagged again later.
		compareNodes();
		compareAttributes(newDoc.getUUID(), oldDoc.getAttributes(), newDoc.getAttributes());
		compareAttachments(oldDoc.getAttachments(), newDoc.getAttachments());
		compareVisualAttributes(newDoc.getUUID(), oldDoc.getVisualAttributes(), newDoc.getVisualAttributes());
		compareAssociations(oldDoc.getAssociations(),
				newDoc.getAssociations());
		compareRelationships(oldDoc.getRelationships(),
				newDoc.getRelationships());

		compareTags(oldDoc.getTags(), newDoc.getTags());
		compareVisualizations(oldDoc.getVisualizations(),
				newDoc.getVisualizations());
		
		oldRels.clear();
	}

	public Document getNewContents() {
		return newDoc;
	}

	public Document getMarkAsDeleteContents() {
		return oldDoc;
	}

	/**
	 * Indexes new nodes and old relationships by UUID, then handles each old node. A node missing
	 * from the new document is flagged, its relationships are dropped and its child collections
	 * emptied; a node still present is compared with its new version through NodeDelta. New nodes
	 * with no old counterpart are left untouched.
	 */
	private void compareNodes() {
		Collection<Node> newChkptNodes_all = newDoc.getNodes();
		for (Node node : newChkptNodes_all) {
			newNodes.put(node.getUUID(), node);
		}
		Collection<Relationship> oldRels_all = oldDoc.getRelationships();
		for (Relationship rel : oldRels_all) {
			oldRels.put(rel.getUUID(), rel);
		}		
		Collection<Node> oldNodes = oldDoc.getNodes();
		for (Node node : oldNodes) {
			if (newNodes.containsKey(node.getUUID()) == false) {
				node.setMarkAsDeleted(true);

				removeRelationships(node);
				node.getAssociations().clear();
				node.getVisualAttributes().clear();
				node.getAttributes().clear();	
				node.getAttachments().clear();
				node.getTags().clear();
			} else {
				Node newNode = newNodes.get(node.getUUID());
				NodeDelta nodeDelta = new NodeDelta(node, newNode);
				nodeDelta.compare();
			}
		}

	}

	/**
	 * Each UUID in the node's asSource and asTarget lists is looked up in oldRels, and the
	 * relationship found is removed from the old document's relationships.
	 */
	private void removeRelationships(Node parent) {
		Vector<String> asSources = parent.getAsSource();
		for (int i = 0; i < asSources.size(); i++) {
			Relationship rel = oldRels.get(asSources.get(i));
			oldDoc.getRelationships().remove(rel);
		}
		Vector<String> asTarVector = parent.getAsTarget();
		for (int i = 0; i < asTarVector.size(); i++) {
			Relationship rel = oldRels.get(asTarVector.get(i));
			oldDoc.getRelationships().remove(rel);
		}
		
	}

	/**
	 * For each old attribute, scans the new attributes in order and stops at the first that either
	 * equals it or has the same UUID. An equal one takes the old UUID and is flagged; one that
	 * only shares the UUID counts as found and is left as changed. An old attribute with no match
	 * is flagged. The equality test comes first, so an unchanged attribute saved under a new UUID
	 * still takes the old UUID. Cost is old count times new count.
	 */
	public void compareAttributes(String parentId, Collection<Attribute> oldAttributes,
			Collection<Attribute> newAttributes) {
		for (Attribute attr : oldAttributes) {

			boolean bFound = false;
			for (Attribute attr1 : newAttributes) {
				// Set on each new attribute reached by the scan, so if there are no old
				// attributes, no new one gets a parent id here.
				attr1.setParentId(parentId);
				if (attr1.equals(attr)) {
					attr1.setUUID(attr.getUUID());
					attr1.setMarkAsDeleted(true);
					bFound = true;
					break;
				} else if (attr1.getUUID().equals(attr.getUUID())) {	
					bFound = true;
					break;
				}
			}
			if (bFound == false) {
				attr.setMarkAsDeleted(true);
			}
		}
	}
	
	/**
	 * Same matching rules as compareAttributes, using VisualAttribute.equals.
	 */
	public void compareVisualAttributes(String parentId, Collection<VisualAttribute> oldAttributes,
			Collection<VisualAttribute> newAttributes) {
		for (VisualAttribute attr : oldAttributes) {

			boolean bFound = false;
			for (VisualAttribute attr1 : newAttributes) {
					attr1.setParentId(parentId);
				if (attr1.equals(attr)) {
					attr1.setUUID(attr.getUUID());
					attr1.setMarkAsDeleted(true);
					bFound = true;
					break;
				} else if (attr1.getUUID().equals(attr.getUUID())) {	
					bFound = true;
					break;
				}
			}
			if (bFound == false) {
				attr.setMarkAsDeleted(true);
			}
		}
	}

	/**
	 * Same first-match scan as compareAttributes, without setting a parent id.
	 */
	public void compareAttachments(Collection<Attachment> oldAttachments,
			Collection<Attachment> newAttachments) {
		for (Attachment attachment : oldAttachments) {

			boolean bFound = false;
			for (Attachment attachment1 : newAttachments) {
				if (attachment1.equals(attachment)) {
					attachment1.setUUID(attachment.getUUID());
					attachment1.setMarkAsDeleted(true);
					bFound = true;
					break;
				} else if (attachment1.getUUID().equals(attachment.getUUID())) {	
					bFound = true;
					break;
				}
			}
			if (bFound == false) {
				attachment.setMarkAsDeleted(true);
			}
		}
	}

	public void compareAssociations(Collection<Association> oldAssociations,
			Collection<Association> newAssociations) {

		// Same matching as the other passes, but a match by equality or by UUID also compares the
		// links under the old association's UUID; an unmatched old association is flagged and its
		// links cleared.
		for (Association asso : oldAssociations) {

			boolean bFound = false;
			for (Association asso1 : newAssociations) {
				if (asso1.equals(asso)) {
					asso1.setUUID(asso.getUUID());
					asso1.setMarkAsDeleted(true);
					compareLinks(asso.getUUID(), asso.getLinks(),
							asso1.getLinks());
					bFound = true;
					break;
				} else if (asso1.getUUID().equals(asso.getUUID())) {
					bFound = true;
					compareLinks(asso.getUUID(), asso.getLinks(),
							asso1.getLinks());
					break;
				}
			}

			if (bFound == false) {
				asso.setMarkAsDeleted(true);

				asso.getLinks().clear();
			}
		}
	}

	/**
	 * Sets the association id on each scanned new link before matching; otherwise matching follows
	 * compareAttributes.
	 */
	public void compareLinks(String associationId, Collection<Link> oldLinks, Collection<Link> newLinks) {
		for (Link link : oldLinks) {

			boolean bFound = false;
			for (Link link1 : newLinks) {
				link1.setAssociation_Id(associationId);
				if (link1.equals(link)) {
					link1.setUUID(link.getUUID());
					link1.setMarkAsDeleted(true);
					bFound = true;
					break;
				} else if (link1.getUUID().equals(link.getUUID())) {
					bFound = true;
					break;
				}
			}
			if (bFound == false){
				link.setMarkAsDeleted(true);
			}
		}
	}

	/**
	 * Tags match by equality only: no UUID fallback and no UUID copy. A changed tag therefore
	 * flags both the old tag and nothing on the new side.
	 */
	public void compareTags(Collection<Tag> oldTags, Collection<Tag> newTags) {

		for (Tag tag : oldTags) {

			boolean bFound = false;
			for (Tag tag1 : newTags) {
				if (tag1.equals(tag)) {
					tag1.setMarkAsDeleted(true);
					bFound = true;
					break;
				}
			}
			if (bFound == false) {
				tag.setMarkAsDeleted(true);
			}
		}
	}

	/**
	 * A match by equality or by UUID also compares the relationship's attributes and visual
	 * attributes, with the old relationship's UUID as the parent id. An unmatched old relationship
	 * is flagged and its attribute collections are emptied.
	 */
	public void compareRelationships(Collection<Relationship> oldRelationships,
			Collection<Relationship> newRelationships) {

		for (Relationship rel : oldRelationships) {
			boolean bFound = false;
			for (Relationship rel1 : newRelationships) {
				if (rel1.equals(rel)) {
					rel1.setUUID(rel.getUUID());
					rel1.setMarkAsDeleted(true);
					bFound = true;
					compareAttributes(rel.getUUID(), rel.getAttributes(), rel1.getAttributes());
					compareVisualAttributes(rel.getUUID(), rel.getVisualAttributes(), rel1.getVisualAttributes());
					break;
				} else if (rel1.getUUID().equals(rel.getUUID())){
					bFound = true;
					compareAttributes(rel.getUUID(), rel.getAttributes(), rel1.getAttributes());
					compareVisualAttributes(rel.getUUID(), rel.getVisualAttributes(), rel1.getVisualAttributes());
					break;
				}
			}
			if (bFound == false) {
				rel.setMarkAsDeleted(true);
				rel.getAttributes().clear();
				rel.getVisualAttributes().clear();

			}
		}
	}

	/**
	 * Visualizations match by equality only, which ignores their visual attributes, so a
	 * visualization whose attributes alone changed still counts as equal and is flagged on the new
	 * side.
	 */
	public void compareVisualizations(
			Collection<Visualization> oldVisualizations,
			Collection<Visualization> newVisualizations) {
		for (Visualization vis : oldVisualizations) {
			boolean bFound = false;
			for (Visualization vis1 : newVisualizations) {
				if (vis1.equals(vis)) {
					vis1.setMarkAsDeleted(true);
					bFound = true;
					break;
				}
			}
			if (bFound == false) {
				vis.setMarkAsDeleted(true);
			}
		}
	}
}
