/*
 * Holds a model document's nodes, relationships, visualizations and owner records, plus maps of
 * attachments, associations, attributes, visual attributes and relation keys that callers fill
 * through the returned maps. Lookups by UUID go through two index maps that only populateIndexMap
 * and populateNodeIndexMap rebuild. Adding, removing or replacing nodes or relationships leaves
 * those indexes stale until one of these is called. populateAsSourceAndTargetForNodes rebuilds the
 * source and target relationship lists of the document and its nodes, resolving nodes through the
 * node index, so that index must be filled first. equals compares six identity and naming fields,
 * not contents.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IACL;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IDocHistory;
import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.IDocumentActivity;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.model.PO;
import com.ibm.bscape.objects.lifecycle.POType;
import com.ibm.bscape.rest.util.BScapeHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class Document extends BaseNode implements IDocument, PO {
	
	private String orgDN;
	private String subType;
	/**
	 * Defaults to true for a new Document; only the setter changes it.
	 */
	private boolean isUUIDGenerated = true;
	private String POVersionId;
	
	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * Each of these maps is created once and returned as-is by its getter, so callers fill and
	 * read them in place; no setter replaces them.
	 */
	private HashMap<String, Vector<IAttachment>> attachmentsMap = new HashMap<String, Vector<IAttachment>>();

	private HashMap<String, Vector<IAssociation>> associationsMap = new HashMap<String, Vector<IAssociation>>();

	private HashMap<String, Vector<IAttribute>> attrsMap = new HashMap<String, Vector<IAttribute>>();

	private HashMap<String, Vector<IVisualAttribute>> visualAttrsMap = new HashMap<String, Vector<IVisualAttribute>>();

	private HashMap<String, HashMap<String, Vector<String>>> relKeysMap = new HashMap<String, HashMap<String, Vector<String>>>();
	/**
	 * Both index maps are keyed by UUID and filled only by the populate methods. addNodes,
	 * removeNodes, setNodes and the relationship counterparts never touch them.
	 */
	private HashMap<String, INode> nodeIndexMap = new HashMap<String, INode>();
	private HashMap<String, IRelationship> relationshipIndexMap = new HashMap<String, IRelationship>();

	private Collection<INode> nodes = new ArrayList<INode>();
	private Collection<IVisualization> visualizations = new ArrayList<IVisualization>();
	private Collection<IDocOwnerships> ownerships = new ArrayList<IDocOwnerships>();
	private Collection<IRelationship> relationships = new ArrayList<IRelationship>();
	private IDocumentActivity activity;
	
	@Override
	public INode getNodeByUUID(String uuid) {
		// Returns null for a UUID that is not indexed, including a node added after the last
		// populateNodeIndexMap call.
		return this.nodeIndexMap.get(uuid);
	}
	
	@Override
	public IRelationship getRelationshipByUUID(String uuid) {
		return this.relationshipIndexMap.get(uuid);
	}

	public boolean isUUIDGenerated() {
		return isUUIDGenerated;
	}

	public void setUUIDGenerated(boolean isUUIDGenerated) {
		this.isUUIDGenerated = isUUIDGenerated;
	}

	@Override
	public void addNodes(INode node) {
		this.nodes.add(node);
	}

	@Override
	public void addVisualizations(IVisualization visual) {
		this.visualizations.add(visual);
	}

	/**
	 * The collection itself is returned, so changes made through it also bypass the index maps.
	 */
	@Override
	public Collection getNodes() {
		return this.nodes;
	}

	@Override
	public Collection getVisualizations() {
		return this.visualizations;
	}

	@Override
	public void removeNodes(INode node) {
		this.nodes.remove(node);

	}

	@Override
	public void removeVisualizations(IVisualization visual) {
		this.visualizations.remove(visual);
	}

	@Override
	public void setNodes(Collection nodes) {
		this.nodes = nodes;
	}

	@Override
	public void setVisualizations(Collection visualizations) {
		this.visualizations = visualizations;
	}

	@Override
	public void addOwners(IDocOwnerships owner) {
		this.ownerships.add(owner);
	}

	@Override
	public Collection getOwners() {
		return this.ownerships;
	}

	@Override
	public void removeOwners(IDocOwnerships owner) {
		this.ownerships.remove(owner);
	}

	@Override
	public void setOwners(Collection owners) {
		this.ownerships = owners;
	}

	@Override
	public HashMap<String, Vector<IAssociation>> getAssociationsMap() {
		return this.associationsMap;
	}

	@Override
	public HashMap<String, Vector<IAttribute>> getAttrsMap() {
		return this.attrsMap;
	}

	@Override
	public HashMap<String, HashMap<String, Vector<String>>> getRelKeysMap() {
		return this.relKeysMap;
	}

	@Override
	public HashMap<String, Vector<IVisualAttribute>> getVisualAttrsMap() {
		return this.visualAttrsMap;
	}

	public String getOrgDN() {
		return this.orgDN;
	}

	
	public void setOrgDN(String dn) {
		this.orgDN = dn;
		
	}

	@Override
	public void addACL(IACL acl) {

	}

	@Override
	public void addDochistory(IDocHistory history) {

	}

	@Override
	public void addRelationships(IRelationship rel) {
		this.relationships.add(rel);	
	}

	@Override
	public Collection getACL() {
		return null;
	}

	@Override
	public IDocumentActivity getActivity() {
		return this.activity;
	}

	@Override
	public Collection getDochistory() {
		return null;
	}

	@Override
	public Collection getRelationships() {
		return this.relationships;
	}

	@Override
	public void removeACL(IACL acl) {

	}

	@Override
	public void removeDochistory(IDocHistory history) {

	}

	@Override
	public void removeRelationships(IRelationship rel) {
		this.relationships.remove(rel);

	}

	@Override
	public void setACL(Collection acls) {

	}

	@Override
	public void setActivity(IDocumentActivity activityValue) {
		this.activity = activityValue;

	}

	@Override
	public void setDochistory(Collection dockHistories) {

	}

	@Override
	public void setRelationships(Collection relationships) {
		this.relationships=relationships;

	}

	@Override
	public HashMap<String, Vector<IAttachment>> getAttachmentsMap() {
		return this.attachmentsMap;
	}

	@Override
	public void populateIndexMap(){
		// Clearing first drops entries for relationships that are gone. If two relationships share
		// a UUID, the later one in iteration order wins.
		this.relationshipIndexMap.clear();
		for(IRelationship relationship : this.relationships)
			this.relationshipIndexMap.put(relationship.getUUID(),relationship);
		
		// The node index is rebuilt as part of this call, so callers need no separate
		// populateNodeIndexMap.
		populateNodeIndexMap();
		
	}

	@Override
	public void populateNodeIndexMap() {
		this.nodeIndexMap.clear();
		for(INode node : this.nodes)
			this.nodeIndexMap.put(node.getUUID(),node);	
	}

	@Override
	public void populateAsSourceAndTargetForNodes() {
		
		
		//Clear the references of relationships on the Document, as well to all of the nodes associated.
		this.getAsSource().clear();
		this.getAsTarget().clear();
		
		// Every node's lists are cleared as well, so a node with no remaining relationship ends
		// with empty lists rather than stale ids.
		for(INode node : this.nodes){
			node.getAsSource().clear();
			node.getAsTarget().clear();
		}
		
		// For example, relationship R1 with the document D as source and node N as target adds R1
		// to D's asSource and to N's asTarget. A null source or target is skipped on that side
		// only.
		for(IRelationship relationship : this.relationships){
			if( relationship.getSource() != null)
				this.addAsSource(relationship.getSource().getUUID(), relationship.getUUID());
			if(relationship.getTarget() != null)
				this.addAsTarget(relationship.getTarget().getUUID(), relationship.getUUID());
		}
		
	}
	
	private void addAsSource(String objectUUID, String relationshipUUID){
		
		// The document's own UUID is checked before the node index, so a relationship can point at
		// the document as well as at its nodes.
		if( this.getUUID().equals(objectUUID)){
			if(!(this.getAsSource().contains(relationshipUUID)))
				this.getAsSource().add(relationshipUUID);
		}
		else{
			INode node = this.getNodeByUUID(objectUUID);
			
			// Endpoints missing from the node index are skipped silently, so a stale or
			// unpopulated index loses those links.
			if( node == null)
				return;
			
			// The contains check keeps each relationship UUID once per list, at the cost of a
			// linear scan per add.
			if(!(node.getAsSource().contains(relationshipUUID)))
				node.getAsSource().add(relationshipUUID);
		}
	}
	
	private void addAsTarget(String objectUUID, String relationshipUUID){
		
		// Mirrors addAsSource for the target side, with the same document-first match, the same
		// skip of unindexed nodes and the same duplicate check.
		if( this.getUUID().equals(objectUUID)){
			if(!(this.getAsTarget().contains(relationshipUUID)))
				this.getAsTarget().add(relationshipUUID);
		}
		else{
			INode node = this.getNodeByUUID(objectUUID);
			
			if(node == null)
				return;
			
			if(!(node.getAsTarget().contains(relationshipUUID)))
				node.getAsTarget().add(relationshipUUID);
		}
	}

	@Override
	public boolean equals(Object o){
		
		// After the class check, UUID is compared with equals and the other five fields with
		// BScapeHelper.stringEquals. Nodes, relationships and maps are not compared, and this
		// object's UUID must be non-null.
		if( !(o instanceof Document) )
			return false;
		
		Document d = (Document)o;
		
		// 1. UUID
		if(!this.getUUID().equals(d.getUUID()))
			return false;
		
		// 2. Name
		if(!BScapeHelper.stringEquals(this.getName(),d.getName()))
			return false;
		
		// 3. Element Type
		if(!BScapeHelper.stringEquals(this.getElementType(),d.getElementType()))
			return false;
		
		// 4. Description
		if(!BScapeHelper.stringEquals(this.getDescription(),d.getDescription()))
			return false;
		
		// 5. ID
		if(!BScapeHelper.stringEquals(this.getID(),d.getID()))
			return false;
		
		// 6. namespace
		if(!BScapeHelper.stringEquals(this.getNameSpace(),d.getNameSpace()))
			return false;
		
		return true;	
		
	}
	
	@Override
	public ArrayList<INode> getNodeByType(String type) {
		// Builds a new list in the iteration order of nodes, empty when nothing matches. Each
		// node's element type is compared with equals, so it must be non-null.
		ArrayList<INode> retval = new ArrayList<INode>();
		for (INode node : this.nodes) {
			if (node.getElementType().equals(type))
				retval.add(node);
		}
		return retval;
	}

	@Override
	public HashMap<String, INode> getNodeIndexMap() {
		return nodeIndexMap;
	}

	@Override
	public HashMap<String, IRelationship> getRelationshipIndexMap() {
		return relationshipIndexMap;
	}
	
	@Override
	public POType getPOType(){
		// Reports Document whatever the subType holds.
		return POType.Document;
	}

	@Override
	public String getPOVersionId() {
		return POVersionId;
	}

	@Override
	public void setPOVersionId(String versionId) {
		POVersionId = versionId;
	}

}
