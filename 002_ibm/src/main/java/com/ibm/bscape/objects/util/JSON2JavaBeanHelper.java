/*
 * Converts request JSON, already parsed into JSONObject and JSONArray trees, into the repository's
 * bean objects and into the units of a batch update. Two input shapes are handled. In the plain
 * shape, children arrive in arrays and each object carries its own id. In the "indexed" shape,
 * children arrive in objects keyed by id, and the parser gives each child its UUID and parent from
 * the enclosing key and owner. Parsers call one another top-down (space to folders to documents to
 * their children; an indexed document to its nodes, relationships, associations and links),
 * reading every required key through getMandatoryProperty. All methods are static and share no
 * state, and most report failures as InvalidDataFormatException, wrapping other runtime errors
 * into it.
 */
package com.ibm.bscape.objects.util;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.DocumentUpdateBatch;
import com.ibm.bscape.objects.DocumentUpdateUnit;
import com.ibm.bscape.objects.Folder;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.Space;
import com.ibm.bscape.objects.Tag;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.Visualization;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Set;

public class JSON2JavaBeanHelper {
	
	/**
	 * Keys under which the update and the delete actions of a batch are collected. They differ
	 * from every BatchActionType name, which are used as keys in the same maps.
	 */
	public static final String BATCH_UPDATE = "batchUpdate";
	public static final String BATCH_DELETE = "batchDelete";
	
	
	
	/**
	 * Only id is required; name, owner fields, org and description may be absent and then stay
	 * null. Each element of folders must be a JSON object and is parsed recursively by getFolder,
	 * so one bad document deep in the tree fails the whole space.
	 */
	public static Space getSpace(JSONObject jsObject)throws InvalidDataFormatException {
		Space space = new Space();
		try{
			space.setUUID((String)getMandatoryProperty(jsObject, "id"));
			space.setName((String)jsObject.get("name"));
			space.setOwnerDN((String)jsObject.get("ownerDN"));
			space.setOwnerName((String)jsObject.get("owner"));
			space.setOrgDN((String)jsObject.get("org_dn"));
			space.setDescription((String)jsObject.get("desc"));
			
			//get the folders
			Object objFolders = jsObject.get("folders");
			if(objFolders != null){
				JSONArray folders = (JSONArray)objFolders;
				for(int i=0; i<folders.size(); i++){
					JSONObject folderJSON = (JSONObject)folders.get(i);
					Folder folder = getFolder(folderJSON);
					space.addFolders(folder);
				}
			}
			
			return space;
		} catch(InvalidDataFormatException ex){
			// InvalidDataFormatException from getMandatoryProperty or a nested parser is rethrown
			// unchanged so its message survives; anything else, such as a ClassCastException when
			// name is a number or folders is not an array, is wrapped below.
			throw ex;
		} catch (Exception ex) {
			throw new InvalidDataFormatException(ex);
		}
	}
	
	
	/**
	 * Recurses into subFolders before reading documents, so sub-folders are attached first;
	 * nesting depth is bounded only by the input. Each documents entry goes through getDocument,
	 * the plain-shape parser, not the indexed one.
	 */
	public static Folder getFolder(JSONObject jsObject)throws InvalidDataFormatException{
		Folder folder = new Folder();
		try{
			folder.setUUID((String)getMandatoryProperty(jsObject, "id"));
			folder.setName((String)jsObject.get("name"));
			folder.setDescription((String)jsObject.get("desc"));
			
			//get all sub folders
			Object objSubFolders = jsObject.get("subFolders");
			if(objSubFolders != null){
				JSONArray subfolders = (JSONArray)objSubFolders;
				for(int i=0; i<subfolders.size(); i++){
					JSONObject subFolderJSON = (JSONObject)subfolders.get(i);
					Folder subFolder = getFolder(subFolderJSON);
					folder.addSubFolders(subFolder);
				}
			}
			
			//get the documents
			Object objDocuments = jsObject.get("documents");
			if(objDocuments != null){
				JSONArray documents = (JSONArray)objDocuments;
				for(int i=0; i<documents.size(); i++){
					JSONObject docJSON = (JSONObject)documents.get(i);
					Document document = getDocument(docJSON);
					folder.addDocuments(document);
				}
			}
			
			return folder;
			
		} catch(InvalidDataFormatException ex){
			throw ex;
		} catch (Exception ex) {
			throw new InvalidDataFormatException(ex);
		}
	}



	/**
	 * Expects {"payload": {<documentUUID>: {body}}}: the first key the payload's key set yields
	 * becomes the document UUID and any further keys are ignored. The body's name and type are
	 * required, and every child collection is an object keyed by child id. Casts in this method
	 * sit outside any try block, so a value of the wrong type surfaces as ClassCastException,
	 * while errors from the nested parsers arrive as InvalidDataFormatException.
	 */
	public static Document getDocumentFromIndexedJSON(JSONObject jsObject) throws InvalidDataFormatException {
		
		Document document = new Document();
		
		JSONObject payloadJSON = (JSONObject)jsObject.get("payload");
		//only need to process the first element
		Set keys = payloadJSON.keySet();
		Iterator it = keys.iterator();
		if(it.hasNext()){
			String keyName = (String)it.next();
			document.setUUID(keyName);
			JSONObject docBodyJSON = (JSONObject)payloadJSON.get(keyName);
			
			document.setName((String)JSON2JavaBeanHelper.getMandatoryProperty(docBodyJSON, "name"));
			document.setElementType((String)JSON2JavaBeanHelper.getMandatoryProperty(docBodyJSON, "type"));
			document.setSubType((String)docBodyJSON.get("subType"));
			document.setDescription((String)docBodyJSON.get("desc"));

			// Only the exact string "true" marks the version read-only; a JSON boolean true is a
			// Boolean, which never equals the String "true", so it leaves readOnly false, as does
			// "TRUE".
			document.setReadOnly("true".equals(docBodyJSON.get("versionReadOnly") ));

			String docUniqeID = (String)docBodyJSON.get("HRUID");			
			// HRUID is optional; without it the document's ID falls back to its UUID, so ID and
			// UUID then coincide.
			if (docUniqeID == null) {
				docUniqeID = document.getUUID();
			}
			document.setID(docUniqeID);
			
			String strNameSpace = (String)docBodyJSON.get("nameSpace");			
			// Without nameSpace in the body, the namespace is obtained from BScapeJDBCHelper using
			// the document UUID.
			if (strNameSpace == null) {
				strNameSpace = BScapeJDBCHelper.getDocumentNameSpace(document.getUUID());
			}
			document.setNameSpace(strNameSpace);
			
			//get document activity information
			DocumentActivity activity = new DocumentActivity();
			activity.setLockedByDN((String)docBodyJSON.get("lock"));
			// creationDateLong may be a JSON number or a numeric string, both taken as
			// milliseconds since the epoch: "1500" parses to 1500L, and the Timestamp built from
			// it is formatted by DateUtil. Any failure, such as "abc" or a value that is neither
			// String nor Long, is caught and ignored, leaving the creation date unset without
			// failing the parse.
			if(docBodyJSON.get("creationDateLong") != null) {
				Object tmp = docBodyJSON.get("creationDateLong");;
				try {
					Long createDateLong = null;
					if (tmp instanceof String) {
						createDateLong = (Long.parseLong((String) tmp));
					} else {
						createDateLong = (Long) docBodyJSON.get("creationDateLong");
					}
					Timestamp timestamp = new Timestamp(createDateLong);
					String strCreationDate = DateUtil.getFormattedISODate(timestamp);
					activity.setCreationDate(strCreationDate);
				} catch( Exception ex ) {
					
				}
			}
			// lastUpdateLong follows the same rules as creationDateLong, and a bad value likewise
			// leaves lastUpdate unset.
			if(docBodyJSON.get("lastUpdateLong") != null) {
				Object tmp = docBodyJSON.get("lastUpdateLong");;				
				try {
					Long lastUpdateLong = null;
					if (tmp instanceof String) {
						lastUpdateLong = (Long.parseLong((String) tmp));
					} else {
						lastUpdateLong = (Long) docBodyJSON.get("lastUpdateLong");
					}
					Timestamp timestamp = new Timestamp(lastUpdateLong);
					String strLastUpdateDate = DateUtil.getFormattedISODate(timestamp);
					activity.setLastUpdate(strLastUpdateDate);
				} catch( Exception ex ) {
					
				}
			}
			document.setActivity(activity);
			
			//get document tags
			JSONArray tags = (JSONArray)docBodyJSON.get("tags");
			// The whole tags array becomes one Tag whose name is the array's JSON text, so
			// ["a","b"] yields a single tag carrying that text, not two tags.
			if(tags != null){
				Tag tag = new Tag();
				try {
					tag.setName(tags.serialize()); //convert tags from JSON to string
				} catch (IOException ex) {
					throw new InvalidDataFormatException("Wrong tag format in document");
				}
				// The tag's base is a new Document holding only this document's UUID, not this
				// document object.
				Document parentForTag = new Document();
				parentForTag.setUUID(document.getUUID());
				tag.setBaseNode(parentForTag);
				document.addTags(tag);
			}
			
			//get document's attributes
			JSONObject attributes = (JSONObject)docBodyJSON.get("attributes");
			// getAttributeFromIndexedJSON reads no id or parent, so each key is set as the UUID
			// and this document as parent after parsing; parentType "document" matches one of the
			// values getAttribute accepts in the plain shape.
			if(attributes != null){
				Set attributeKeys = attributes.keySet();
				Iterator itAttributes = attributeKeys.iterator();
				while(itAttributes.hasNext()){
					String attrId = (String)itAttributes.next();
					Attribute attribute = JSON2JavaBeanHelper.getAttributeFromIndexedJSON((JSONObject)attributes.get(attrId));
					attribute.setUUID(attrId);
					attribute.setParentId(document.getUUID());
					attribute.setParentType("document");
					document.addAttributes(attribute);
				}
			}
			
			//get document's visualAttributes
			JSONObject visualAttributes = (JSONObject)docBodyJSON.get("visualAttributes");
			// Visual attributes take their UUID from the key and this document as parent, in the
			// same way as attributes.
			if(visualAttributes != null){
				Set visualAttrKeys = visualAttributes.keySet();
				Iterator itVisualAttrs = visualAttrKeys.iterator();
				while(itVisualAttrs.hasNext()){
					String visualAttrKey = (String)itVisualAttrs.next();
					VisualAttribute visualAttr = JSON2JavaBeanHelper.getVisualAttributeFromIndexedJSON((JSONObject)visualAttributes.get(visualAttrKey));
					visualAttr.setUUID(visualAttrKey);
					visualAttr.setParentId(document.getUUID());
					visualAttr.setParentType("document");
					document.addVisualAttributes(visualAttr);
				}
			}
			
			//get document's nodes
			JSONObject nodes = (JSONObject)docBodyJSON.get("nodes");
			// Each node receives the document UUID so that its associations and their links record
			// which document they start from.
			if(nodes != null){
				Set nodeKeys = nodes.keySet();
				Iterator itNodeKeys = nodeKeys.iterator();
				while(itNodeKeys.hasNext()){
					String nodeId = (String)itNodeKeys.next();
					Node node = JSON2JavaBeanHelper.getNodeFromIndexedJSON(document.getUUID(), nodeId, (JSONObject)nodes.get(nodeId));
					document.addNodes(node);
				}
			}
			
			//get document's relationships
			JSONObject relationships = (JSONObject)docBodyJSON.get("relationships");
			// Relationship ids come from the keys; each relationship's source and target stay bare
			// references carrying only an id.
			if(relationships != null){
				Set relationshipKeys = relationships.keySet();
				Iterator itRelationshipKeys = relationshipKeys.iterator();
				while(itRelationshipKeys.hasNext()){
					String relationshipId = (String)itRelationshipKeys.next();
					Relationship relationship = JSON2JavaBeanHelper.getRelationshipFromIndexedJSON(relationshipId, (JSONObject)relationships.get(relationshipId));
					document.addRelationships(relationship);
				}
			}
			
			//get document's visualizations
			JSONObject visualizations = (JSONObject)docBodyJSON.get("visualizations");
			// getVisualizationFromIndexedJSON reads only type, name and desc, so the key is what
			// supplies the UUID.
			if(visualizations != null){
				Set visualizationKeys = visualizations.keySet();
				Iterator itVisualizations = visualizationKeys.iterator();
				while(itVisualizations.hasNext()){
					String visualizationId =(String)itVisualizations.next();
					Visualization visualization = JSON2JavaBeanHelper.getVisualizationFromIndexedJSON((JSONObject)visualizations.get(visualizationId));
					visualization.setUUID(visualizationId);
					document.addVisualizations(visualization);
				}
			}
			
			//get document's associations
			JSONObject associations = (JSONObject)docBodyJSON.get("associations");
			// For document-level associations the document is both the source document and the
			// source element, which is why its UUID is passed twice; the two setters after the
			// call store the same values again.
			if(associations != null){
				Set associationKeys = associations.keySet();
				Iterator itAssociationKeys = associationKeys.iterator();
				while(itAssociationKeys.hasNext()){
					String associationId = (String)itAssociationKeys.next();
					Association association = JSON2JavaBeanHelper.getAssociationFromIndexedJSON(document.getUUID(), document.getUUID(), associationId,
							(JSONObject)associations.get(associationId));
					association.setSource_docId(document.getUUID());
					association.setSourceId(document.getUUID());
					document.addAssociation(association);
				}
			}
			
			//get document's attachments
			JSONObject attachments = (JSONObject)docBodyJSON.get("attachments");
			// Attachment keys become attachment UUIDs; each body must supply size and uploadTime,
			// as getAttachmentFromIndexedJSON unboxes both.
			if(attachments != null){
				Set attachmentKeys = attachments.keySet();
				Iterator itAttachmentKeys = attachmentKeys.iterator();
				while(itAttachmentKeys.hasNext()){
					String attachmentKey = (String)itAttachmentKeys.next();
					Attachment attachment = JSON2JavaBeanHelper.getAttachmentFromIndexedJSON(attachmentKey, (JSONObject)attachments.get(attachmentKey));
					document.addAttachments(attachment);
				}
			}
			
		}else{
			// Reached when the payload object has no key at all, so there is no UUID to give the
			// document.
			throw new InvalidDataFormatException("Wrong document format");
		}
		
		return document;
	}
	
	
	/**
	 * Plain-shape counterpart of getDocumentFromIndexedJSON: id, name and type are required, and
	 * children come as arrays whose elements carry their own id and parent fields, so nothing here
	 * links a child back to this document. Relationships are read first, then attributes, visual
	 * attributes, nodes and visualizations; the first bad child aborts the whole document.
	 */
	public static Document getDocument(JSONObject jsObject)throws InvalidDataFormatException{
		Document document = new Document();
		try{
			document.setUUID((String)getMandatoryProperty(jsObject, "id"));
			document.setName((String)getMandatoryProperty(jsObject, "name"));
			document.setElementType((String)getMandatoryProperty(jsObject, "type"));
			document.setSubType((String)jsObject.get("subType"));
			document.setDescription((String)jsObject.get("desc"));
			
			//get the relationships
			Object objRelationships = jsObject.get("relationships");
			if(objRelationships != null){
				JSONArray relationships = (JSONArray)objRelationships;
				for(int i=0; i<relationships.size(); i++){
					JSONObject relationshipJSON = (JSONObject)relationships.get(i);
					Relationship relationship = getRelationship(relationshipJSON);
					document.addRelationships(relationship);
				}
			}
			
			//get the attributes
			Object objAttributes = jsObject.get("attributes");
			if(objAttributes != null){
				JSONArray attributes = (JSONArray)objAttributes;
				for(int i=0; i<attributes.size(); i++){
					JSONObject attributeJSON = (JSONObject)attributes.get(i);
					Attribute attribute = getAttribute(attributeJSON);
					document.addAttributes(attribute);
				}
			}
			
			//get the visual attributes
			Object objVisualAttributes = jsObject.get("visualAttributes");
			if(objVisualAttributes != null){
				JSONArray visualAttributes = (JSONArray)objVisualAttributes;
				for(int i=0; i<visualAttributes.size(); i++){
					JSONObject visualAttributeJSON = (JSONObject)visualAttributes.get(i);
					VisualAttribute visualAttribute = getVisualAttribute(visualAttributeJSON);
					document.addVisualAttributes(visualAttribute);
				}
			}
			
			//get the nodes
			Object objNodes = jsObject.get("nodes");
			if(objNodes != null){
				JSONArray nodes = (JSONArray)objNodes;
				for(int i=0; i<nodes.size(); i++){
					JSONObject nodeJSON = (JSONObject)nodes.get(i);
					Node node = getNode(nodeJSON);
					document.addNodes(node);
				}
			}
			
			//get the visualizations
			Object objVisualizations = jsObject.get("visualizations");
			if(objVisualizations != null){
				JSONArray visualizations = (JSONArray)objVisualizations;
				for(int i=0; i<visualizations.size(); i++){
					JSONObject visualizationJSON = (JSONObject)visualizations.get(i);
					Visualization visualization = getVisualization(visualizationJSON);
					document.addVisualizations(visualization);
				}
			}
		} catch(InvalidDataFormatException ex){
			throw ex;
		} catch (Exception ex) {
			throw new InvalidDataFormatException(ex);
		}
		return document;
	}
	
	/**
	 * Builds a node whose UUID is its key in the document's nodes object; docId is used only so
	 * that associations and their links record the source document. type is required while name is
	 * optional. Children use the indexed shape: attributes and visual attributes get this node as
	 * parent, associations get it as source.
	 */
	public static Node getNodeFromIndexedJSON(String docId, String nodeId, JSONObject jsObject)throws InvalidDataFormatException{
		Node node = new Node();
		try{
			node.setUUID(nodeId);
			node.setName((String)jsObject.get("name"));
			node.setElementType((String)JSON2JavaBeanHelper.getMandatoryProperty(jsObject, "type"));
			node.setDescription((String)jsObject.get("desc"));
			
			String nodeUniqueID = (String)jsObject.get("HRUID");			
			// Same HRUID fallback as for documents: without HRUID the node's ID equals its UUID.
			if (nodeUniqueID == null) {
				nodeUniqueID = node.getUUID();
			}
			node.setID(nodeUniqueID);
			
			//get the tags
			JSONArray tags = (JSONArray)jsObject.get("tags");
			// As for documents, all tags become one Tag named by the array's JSON text, attached
			// to a fresh Node that carries only this node's UUID.
			if(tags != null){
				Tag tag = new Tag();
				try {
					tag.setName(tags.serialize()); //convert tags from JSON to string
				} catch (IOException ex) {
					throw new InvalidDataFormatException("Wrong tag format in node");
				}
				Node parentForTag = new Node();
				parentForTag.setUUID(node.getUUID());
				tag.setBaseNode(parentForTag);
				node.addTags(tag);
			}
			
			//get attributes
			JSONObject attributes = (JSONObject)jsObject.get("attributes");
			if(attributes != null){
				Set attributeKeys = attributes.keySet();
				Iterator itAttributes = attributeKeys.iterator();
				while(itAttributes.hasNext()){
					String attrId = (String)itAttributes.next();
					Attribute attribute = JSON2JavaBeanHelper.getAttributeFromIndexedJSON((JSONObject)attributes.get(attrId));
					attribute.setUUID(attrId);
					attribute.setParentId(node.getUUID());
					attribute.setParentType("node");
					node.addAttributes(attribute);
				}
			}
			
			//get visualAttributes
			JSONObject visualAttributes = (JSONObject)jsObject.get("visualAttributes");
			if(visualAttributes != null){
				Set visualAttrKeys = visualAttributes.keySet();
				Iterator itVisualAttrs = visualAttrKeys.iterator();
				while(itVisualAttrs.hasNext()){
					String visualAttrKey = (String)itVisualAttrs.next();
					VisualAttribute visualAttr = JSON2JavaBeanHelper.getVisualAttributeFromIndexedJSON((JSONObject)visualAttributes.get(visualAttrKey));
					visualAttr.setUUID(visualAttrKey);
					visualAttr.setParentId(node.getUUID());
					visualAttr.setParentType("node");
					node.addVisualAttributes(visualAttr);
				}
			}
			
			//get node's associations
			JSONObject associations = (JSONObject)jsObject.get("associations");
			if(associations != null){
				Set associationKeys = associations.keySet();
				Iterator itAssociationKeys = associationKeys.iterator();
				while(itAssociationKeys.hasNext()){
					String associationId = (String)itAssociationKeys.next();
					Association association = JSON2JavaBeanHelper.getAssociationFromIndexedJSON(docId, node.getUUID(), associationId,
							(JSONObject)associations.get(associationId));
					// getAssociationFromIndexedJSON has already set the source id to the node
					// UUID; this setter stores the same value.
					association.setSourceId(node.getUUID());
					node.addAssociation(association);
				}
			}
			
			//get node's attachments
			JSONObject attachments = (JSONObject)jsObject.get("attachments");
			if(attachments != null){
				Set attachmentKeys = attachments.keySet();
				Iterator itAttachmentKeys = attachmentKeys.iterator();
				while(itAttachmentKeys.hasNext()){
					String attachmentKey = (String)itAttachmentKeys.next();
					Attachment attachment = JSON2JavaBeanHelper.getAttachmentFromIndexedJSON(attachmentKey, (JSONObject)attachments.get(attachmentKey));
					node.addAttachments(attachment);
				}
			}
			
			//get the ids of relationships the node takes part in as source or target
			if( jsObject.containsKey("asSource")) {
				// If the key is present with a null value, size() fails with a
				// NullPointerException that the catch below wraps. Each element must be a string
				// id: ["r1","r2"] appends r1 and r2 to the collection getAsSource returns.
				JSONArray asSourceArray = (JSONArray) jsObject.get("asSource");
				for(int i = 0; i < asSourceArray.size(); i++) {
					node.getAsSource().add((String) asSourceArray.get(i));
				}
			}
			if( jsObject.containsKey("asTarget")) {
				JSONArray asTargArray = (JSONArray) jsObject.get("asTarget");
				for(int i = 0; i < asTargArray.size(); i++) {
					node.getAsTarget().add((String) asTargArray.get(i));;
				}
			}
			node.setVisibility(1); // visible by default
			// visibility must be a numeric string: "0" sets 0, while "abc" throws
			// NumberFormatException and a JSON number fails the String cast; the catch below wraps
			// both into InvalidDataFormatException.
			String visibilityStr = (String)jsObject.get("visibility");
			if(visibilityStr != null){
				int visible = Integer.parseInt(visibilityStr);
				node.setVisibility(visible);
				
			}
			
		}catch(InvalidDataFormatException ex){
			// Messages from required-field checks and nested parsers pass through unchanged; other
			// exceptions are wrapped.
			throw ex;
		} catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		
		return node;
	}
	
	/**
	 * Plain-shape node used by getDocument and by addNode actions: id and type are required.
	 * Unlike the indexed parser, HRUID has no fallback, so ID stays null when it is absent, and
	 * asSource, asTarget, associations and attachments are not read.
	 */
	public static Node getNode(JSONObject jsObject)throws InvalidDataFormatException{
		Node node = new Node();
		try{
			node.setUUID((String)getMandatoryProperty(jsObject, "id"));
			node.setName((String)jsObject.get("name"));
			node.setElementType((String)getMandatoryProperty(jsObject, "type"));
			node.setDescription((String)jsObject.get("desc"));
			node.setID((String)jsObject.get("HRUID"));
			
			//get the tags
			JSONArray tags = (JSONArray)jsObject.get("tags");
			if(tags != null){
				Tag tag = new Tag();
				try {
					tag.setName(tags.serialize()); //convert tags from JSON to string
				} catch (IOException ex) {
					throw new InvalidDataFormatException("Wrong tag format in node");
				}
				// Here the tag's base is this node object itself, not a fresh node holding only
				// the UUID.
				tag.setBaseNode(node);
				node.addTags(tag);
			}
			
			//get the attributes
			Object objAttributes = jsObject.get("attributes");
			if(objAttributes != null){
				JSONArray attributes = (JSONArray)objAttributes;
				for(int i=0; i<attributes.size(); i++){
					JSONObject attributeJSON = (JSONObject)attributes.get(i);
					Attribute attribute = getAttribute(attributeJSON);
					node.addAttributes(attribute);
				}
			}
			
			//get the visual attributes
			Object objVisualAttributes = jsObject.get("visualAttributes");
			if(objVisualAttributes != null){
				JSONArray visualAttributes = (JSONArray)objVisualAttributes;
				for(int i=0; i<visualAttributes.size(); i++){
					JSONObject visualAttributeJSON = (JSONObject)visualAttributes.get(i);
					VisualAttribute visualAttribute = getVisualAttribute(visualAttributeJSON);
					node.addVisualAttributes(visualAttribute);
				}
			}

			node.setVisibility(1); // visible by default
			String visibilityStr = (String)jsObject.get("visibility");
			if(visibilityStr != null){
				int visible = Integer.parseInt(visibilityStr);
				node.setVisibility(visible);
				
			}
		}catch(InvalidDataFormatException ex){
			throw ex;
		} catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		
		return node;
	}
	
	/**
	 * Reads the fields of an attribute body; UUID, parentId and parentType are left for the
	 * caller, which takes them from the enclosing key and owner. dataType and type are required.
	 */
	public static Attribute getAttributeFromIndexedJSON(JSONObject jsObject)throws InvalidDataFormatException{
		Attribute attribute = new Attribute();
		try{
			attribute.setName((String)jsObject.get("name"));
			attribute.setValue((String)jsObject.get("value"));
			attribute.setDataType((String)getMandatoryProperty(jsObject, "dataType"));
			attribute.setElementType((String)getMandatoryProperty(jsObject, "type"));
			attribute.setUnits((String)jsObject.get("units"));
			attribute.setRefObjectId((String)jsObject.get("refObjectId"));
			attribute.setRefObjectType((String)jsObject.get("refObjectType"));
			attribute.setID((String)jsObject.get("HRUID"));
			attribute.setNameSpace((String)jsObject.get("nameSpace"));
			// isMandatory is stored as 1 or 0. Boolean.parseBoolean ignores case, so "TRUE" gives
			// 1, while "yes", "1" or an absent key give 0; a JSON boolean fails the String cast
			// and fails the attribute.
			attribute.setMandatory(0);
			String strMan = (String)jsObject.get("isMandatory");
			if(strMan != null){
				boolean isMandatory = Boolean.parseBoolean(strMan);
				attribute.setMandatory(isMandatory ? 1 : 0);
			}
		}catch(Exception ex){
			// This catch also takes InvalidDataFormatException and keeps only its message, so a
			// missing dataType is reported as "Attribute: JSONObject Missing dataType".
			throw new InvalidDataFormatException("Attribute: " + ex.getMessage());
		}
		return attribute;
	}
	

	/**
	 * Plain-shape attribute: id, parentId, parentType, dataType and type are required. parentType
	 * must be exactly document, visualization, node or relationship, compared case-sensitively, so
	 * "Node" is rejected; it is checked before value and dataType are read.
	 */
	public static Attribute getAttribute(JSONObject jsObject)throws InvalidDataFormatException{
		Attribute attribute = new Attribute();
		try{
			attribute.setUUID((String)getMandatoryProperty(jsObject, "id"));
			attribute.setName((String)jsObject.get("name"));
			attribute.setParentId((String)getMandatoryProperty(jsObject, "parentId"));
			attribute.setParentType((String)getMandatoryProperty(jsObject, "parentType"));
			if(!attribute.getParentType().equals("document") && !attribute.getParentType().equals("visualization")
					&& !attribute.getParentType().equals("node") && !attribute.getParentType().equals("relationship")){
				// This throw lands in the catch below, so the message gains the "Attribute: "
				// prefix; parentType "folder" is reported as "Attribute: Attribute contains wrong
				// parentType ...".
				throw new InvalidDataFormatException("Attribute contains wrong parentType  \"" + attribute.getParentType() +
				         "\". The supported values are: document, node, relationship and visualization");
			}
			attribute.setValue((String)jsObject.get("value"));
			attribute.setDataType((String)getMandatoryProperty(jsObject, "dataType"));
			attribute.setElementType((String)getMandatoryProperty(jsObject, "type"));
			attribute.setUnits((String)jsObject.get("units"));
			attribute.setRefObjectType((String)jsObject.get("refObjectType"));
			attribute.setRefObjectId((String)jsObject.get("refObjectId"));
			
			attribute.setMandatory(0);
			String strMan = (String)jsObject.get("isMandatory");
			if(strMan != null){
				boolean isMandatory = Boolean.parseBoolean(strMan);
				attribute.setMandatory(isMandatory ? 1 : 0);
			}
			
		}catch(Exception ex){
			throw new InvalidDataFormatException("Attribute: " + ex.getMessage());
		}
		return attribute;
	}
	
	/**
	 * Reads a visual attribute body without id or parent, which callers set from the enclosing key
	 * and owner; dataType and type are required, and the visualization value is stored as the
	 * visualization id. Errors, including InvalidDataFormatException, are wrapped whole rather
	 * than reduced to a prefixed message.
	 */
	public static VisualAttribute getVisualAttributeFromIndexedJSON(JSONObject jsObject)throws InvalidDataFormatException{
		VisualAttribute attribute = new VisualAttribute();
		try{
			attribute.setName((String)jsObject.get("name"));
			attribute.setValue((String)jsObject.get("value"));
			attribute.setDataType((String)getMandatoryProperty(jsObject, "dataType"));
			attribute.setElementType((String)getMandatoryProperty(jsObject, "type"));
			attribute.setUnits((String)jsObject.get("units"));
			attribute.setRefObjectType((String)jsObject.get("refObjectType"));
			attribute.setVisualizationId((String)jsObject.get("visualization"));
		}catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return attribute;
	}
	
	/**
	 * Plain-shape visual attribute with the same required fields and parentType rule as
	 * getAttribute; a rejected parentType is wrapped by the catch below into a new
	 * InvalidDataFormatException.
	 */
	public static VisualAttribute getVisualAttribute(JSONObject jsObject)throws InvalidDataFormatException{
		VisualAttribute attribute = new VisualAttribute();
		try{
			attribute.setUUID((String)getMandatoryProperty(jsObject, "id"));
			attribute.setName((String)jsObject.get("name"));
			attribute.setParentId((String)getMandatoryProperty(jsObject, "parentId"));
			attribute.setParentType((String)getMandatoryProperty(jsObject, "parentType"));
			if(!attribute.getParentType().equals("document") && !attribute.getParentType().equals("visualization")
					&& !attribute.getParentType().equals("node") && !attribute.getParentType().equals("relationship")){
				throw new InvalidDataFormatException("VisualAttribute contains wrong parentType  \"" + attribute.getParentType() + 
						         "\". The supported values are: document, node, relationship and visualization");
			}
			attribute.setValue((String)jsObject.get("value"));
			attribute.setDataType((String)getMandatoryProperty(jsObject, "dataType"));
			attribute.setElementType((String)getMandatoryProperty(jsObject, "type"));
			attribute.setUnits((String)jsObject.get("units"));
			attribute.setRefObjectType((String)jsObject.get("refObjectType"));
			attribute.setVisualizationId((String)jsObject.get("visualization"));
		}catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return attribute;
	}
	
	/**
	 * Only type is required; the caller sets the UUID from the visualization's key.
	 */
	public static Visualization getVisualizationFromIndexedJSON(JSONObject jsObject)throws InvalidDataFormatException{
		Visualization visualization = new Visualization();
		try{
			visualization.setElementType((String)getMandatoryProperty(jsObject, "type"));
			visualization.setName((String)jsObject.get("name"));
			visualization.setDescription((String)jsObject.get("desc"));
		} catch(InvalidDataFormatException ex){
			throw ex;
		} catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return visualization;
	}
	
	/**
	 * Plain-shape visualization: id and type are required, and each visualAttributes element goes
	 * through getVisualAttribute, so it must name its own parentId and parentType instead of
	 * inheriting this visualization.
	 */
	public static Visualization getVisualization(JSONObject jsObject)throws InvalidDataFormatException{
		Visualization visualization = new Visualization();
		try{
			visualization.setUUID((String)getMandatoryProperty(jsObject, "id"));
			visualization.setElementType((String)getMandatoryProperty(jsObject, "type"));
			visualization.setName((String)jsObject.get("name"));
			visualization.setDescription((String)jsObject.get("desc"));
			
			//get the visual attributes
			Object objAttributes = jsObject.get("visualAttributes");
			if(objAttributes != null){
				JSONArray attributes = (JSONArray)objAttributes;
				for(int i=0; i<attributes.size(); i++){
					JSONObject attributeJSON = (JSONObject)attributes.get(i);
					VisualAttribute attribute = getVisualAttribute(attributeJSON);
					visualization.addVisualAttributes(attribute);
				}
			}
			
		} catch(InvalidDataFormatException ex){
			throw ex;
		} catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return visualization;
	}
	
	/**
	 * Builds a relationship whose UUID is its key; source, target, sourceType and targetType are
	 * all required and read before any check. Each endpoint becomes a bare Node or Document
	 * carrying only the id, chosen by its type, so the referenced element is not looked up here.
	 */
	public static Relationship getRelationshipFromIndexedJSON(String relationshipId, JSONObject jsObject)throws InvalidDataFormatException{
		Relationship relationship = new Relationship();
		try{
			relationship.setUUID(relationshipId);
			relationship.setElementType((String)getMandatoryProperty(jsObject, "type"));
			relationship.setName((String)jsObject.get("name"));
			relationship.setDescription((String)jsObject.get("desc"));
			String sourceID = (String)getMandatoryProperty(jsObject, "source");
			String targetID = (String)getMandatoryProperty(jsObject, "target");
			
			String sourceType = (String)getMandatoryProperty(jsObject, "sourceType");
			String targetType = (String)getMandatoryProperty(jsObject, "targetType");
			
			
			String strIsContainment = (String)jsObject.get("isContainment");
			// Containment is true only for the string "1", the text of new Integer(1); "true", "0"
			// or an absent key give false, and a JSON number 1 fails the String cast and fails the
			// whole relationship.
			if(new Integer(1).toString().equals(strIsContainment)){
			relationship.setContainment(true);
			}else{
				relationship.setContainment(false);
			}
			
			// Types are compared case-sensitively, so "Node" is rejected; these throws are caught
			// below and wrapped.
			if(!sourceType.equals("document") && !sourceType.equals("node")){
				throw new InvalidDataFormatException("Relationship contains wrong sourceType  \"" + sourceType + "\". The supported values are: document and node. ");
				
			}
			
			if(!targetType.equals("document") && !targetType.equals("node")){
			throw new InvalidDataFormatException("Relationship contains wrong targetType  \"" + targetType + "\". The supported values are: document and node. ");	
			}
			
			if(sourceType.equals("node")){
				Node sourceNode = new Node();
				sourceNode.setUUID(sourceID);
				relationship.setSource(sourceNode);
			}else{
				Document sourceDoc = new Document();
				sourceDoc.setUUID(sourceID);
				relationship.setSource(sourceDoc);
			}
			
			relationship.setSourceType(sourceType);
			
			if(targetType.equals("node")){
				Node targetNode = new Node();
				targetNode.setUUID(targetID);
				relationship.setTarget(targetNode);
			}else{
				Document targetDoc = new Document();
				targetDoc.setUUID(targetID);
				relationship.setTarget(targetDoc);
			}
			
			relationship.setTargetType(targetType);
			
			//get relationships's visualAttributes
			JSONObject visualAttributes = (JSONObject)jsObject.get("visualAttributes");
			// Visual attributes and attributes get the relationship key as parent and parentType
			// "relationship", as document and node children do for their owners.
			if(visualAttributes != null){
				Set visualAttrKeys = visualAttributes.keySet();
				Iterator itVisualAttrs = visualAttrKeys.iterator();
				while(itVisualAttrs.hasNext()){
					String visualAttrKey = (String)itVisualAttrs.next();
					VisualAttribute visualAttr = JSON2JavaBeanHelper.getVisualAttributeFromIndexedJSON((JSONObject)visualAttributes.get(visualAttrKey));
					visualAttr.setUUID(visualAttrKey);
					visualAttr.setParentId(relationshipId);
					visualAttr.setParentType("relationship");
					relationship.addVisualAttributes(visualAttr);
				}
			}
			
			//get relationships's attributes
			JSONObject attributes = (JSONObject)jsObject.get("attributes");
			if(attributes != null){
				Set attributeKeys = attributes.keySet();
				Iterator itAttributes = attributeKeys.iterator();
				while(itAttributes.hasNext()){
					String attrId = (String)itAttributes.next();
					Attribute attribute = JSON2JavaBeanHelper.getAttributeFromIndexedJSON((JSONObject)attributes.get(attrId));
					attribute.setUUID(attrId);
					attribute.setParentId(relationshipId);
					attribute.setParentType("relationship");
					relationship.addAttributes(attribute);
				}
			}
			
		} catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return relationship;
	}
	
	/**
	 * Plain-shape relationship with an explicit id, used by getDocument and by addRelationship
	 * actions; it reads the same endpoint and containment fields as the indexed parser but no
	 * attributes or visual attributes.
	 */
	public static Relationship getRelationship(JSONObject jsObject)throws InvalidDataFormatException{
		Relationship relationship = new Relationship();
		try{
			relationship.setUUID((String)getMandatoryProperty(jsObject, "id"));
			relationship.setElementType((String)getMandatoryProperty(jsObject, "type"));
			relationship.setName((String)jsObject.get("name"));
			relationship.setDescription((String)jsObject.get("desc"));
			String sourceID = (String)getMandatoryProperty(jsObject, "source");
			String targetID = (String)getMandatoryProperty(jsObject, "target");
			
			String sourceType = (String)getMandatoryProperty(jsObject, "sourceType");
			String targetType = (String)getMandatoryProperty(jsObject, "targetType");
			
			String strIsContainment = (String)jsObject.get("isContainment");
			if(new Integer(1).toString().equals(strIsContainment)){
				relationship.setContainment(true);
			}else{
				relationship.setContainment(false);
			}
			
			
			if(!sourceType.equals("document") && !sourceType.equals("node")){
				throw new InvalidDataFormatException("Relationship contains wrong sourceType  \"" + sourceType + "\". The supported values are: \"document\" and \"node\"");
				
			}
			
			if(!targetType.equals("document") && !targetType.equals("node")){
			throw new InvalidDataFormatException("Relationship contains wrong targetType  \"" + targetType + "\". The supported values are: \"document\" and \"node\"");	
			}
			
			if(sourceType.equals("node")){
				Node sourceNode = new Node();
				sourceNode.setUUID(sourceID);
				relationship.setSource(sourceNode);
			}else{
				Document sourceDoc = new Document();
				sourceDoc.setUUID(sourceID);
				relationship.setSource(sourceDoc);
			}
			
			relationship.setSourceType(sourceType);
			
			// This test is written the other way round from the source branch, but since
			// targetType is non-null and already limited to document or node, "document" still
			// yields a Document target and "node" a Node target.
			if(targetType != null && !targetType.equals("node")){
				Document targetDoc = new Document();
				targetDoc.setUUID(targetID);
				relationship.setTarget(targetDoc);
			}else{
				Node targetNode = new Node();
				targetNode.setUUID(targetID);
				relationship.setTarget(targetNode);
				
			}
			
			relationship.setTargetType(targetType);
			
			
		} catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return relationship;
	}
	
	/**
	 * actions is required and must be an array; units are added in array order, and one bad action
	 * rejects the whole batch, while an empty array gives an empty batch. The catch wraps every
	 * exception, including InvalidDataFormatException, so the original message travels as the
	 * cause.
	 */
	public static DocumentUpdateBatch getDocumentUpdateBatch(JSONObject jsObject)throws InvalidDataFormatException{
		DocumentUpdateBatch batch = new DocumentUpdateBatch();
		try{
			JSONArray actions = (JSONArray)getMandatoryProperty(jsObject, "actions");
			for(int i=0; i<actions.size(); i++){
				JSONObject actionJSON = (JSONObject)actions.get(i);
				DocumentUpdateUnit actionUnit = getDocumentUpdateUnit(actionJSON);
				batch.addActionUnit(actionUnit);
			}
		}catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return batch;
	}
	
	/**
	 * Resolves the action type first, then reads the payload key named after the element kind. Add
	 * actions parse a full bean with the plain-shape parser, update actions keep the raw JSON
	 * after checking its id (accessId for forms), and delete actions keep only the id value,
	 * whatever its JSON type. Missing keys are reported with the action name:
	 * {"actionType":"deleteNode","node":{}} fails as "deleteNode : JSONObject Missing id".
	 */
	public static DocumentUpdateUnit getDocumentUpdateUnit(JSONObject jsObject)throws InvalidDataFormatException{
		DocumentUpdateUnit unit = new DocumentUpdateUnit();
		try{
			unit.setActionType(getBatchActionType(jsObject));
			JSONObject json;
			// No default branch is reached: getBatchActionType throws for unknown names, and every
			// BatchActionType constant has a case here.
			switch(unit.getActionType()){
			case updateDoc:
				// updateDoc stores the document object as given, without checking any field inside
				// it.
				json = (JSONObject)getMandatoryProperty(jsObject, "document", "updateDoc");
				unit.setParameter(json);
				break;
			case addAttribute:
				Attribute attribute = getAttribute((JSONObject)getMandatoryProperty(jsObject, "attribute", "addAttribute"));
				unit.setParameter(attribute);
				break;
			case updateAttribute:
				json = (JSONObject)getMandatoryProperty(jsObject, "attribute", "updateAttribute");
				getMandatoryProperty(json, "id", "updateAttribute");
				unit.setParameter(json);
				break;
			case deleteAttribute:
				json = (JSONObject)getMandatoryProperty(jsObject, "attribute", "deleteAttribute");
				// The parameter is the id value itself, so {"id":"a1"} stores "a1" rather than the
				// enclosing object.
				unit.setParameter(getMandatoryProperty(json, "id", "deleteAttribute"));
				break;
			case addVisualAttribute:
				VisualAttribute visualAttribute = getVisualAttribute((JSONObject)getMandatoryProperty(jsObject, "visualAttribute", "addVisualAttribute"));
				unit.setParameter(visualAttribute);
				break;
			case updateVisualAttribute:
				json = (JSONObject)getMandatoryProperty(jsObject, "visualAttribute", "updateVisualAttribute");
				getMandatoryProperty(json, "id", "updateVisualAttribute");
				unit.setParameter(json);
				break;
			case deleteVisualAttribute:
				json = (JSONObject)getMandatoryProperty(jsObject, "visualAttribute", "deleteVisualAttribute");
				unit.setParameter(getMandatoryProperty(json, "id", "deleteVisualAttribute"));
				break;
			case addVisualization:
				Visualization visualization = getVisualization((JSONObject)getMandatoryProperty(jsObject, "visualization", "addVisualization"));
				unit.setParameter(visualization);
				break;
			case updateVisualization:
				json = (JSONObject)getMandatoryProperty(jsObject, "visualization", "updateVisualization");
				getMandatoryProperty(json, "id", "updateVisualization");
				unit.setParameter(json);
				break;
			case deleteVisualization:
				json = (JSONObject)getMandatoryProperty(jsObject, "visualization", "deleteVisualization");
				unit.setParameter(getMandatoryProperty(json, "id", "deleteVisualization"));
				break;
			case addLink:
				Link link = getLink((JSONObject)getMandatoryProperty(jsObject, "link", "addLink"));
				unit.setParameter(link);
				break;
			case updateLink:
				json = (JSONObject)getMandatoryProperty(jsObject, "link", "updateLink");
				getMandatoryProperty(json, "id", "updateLink");
				unit.setParameter(json);
				break;
			case deleteLink:
				json = (JSONObject)getMandatoryProperty(jsObject, "link", "deleteLink");
				unit.setParameter(getMandatoryProperty(json, "id", "deleteLink"));
				break;
			case addRelationship:
				Relationship relationship = getRelationship((JSONObject)getMandatoryProperty(jsObject, "relationship", "addRelationship"));
				unit.setParameter(relationship);
				break;
			case updateRelationship:
				json = (JSONObject)getMandatoryProperty(jsObject, "relationship", "updateRelationship");
				getMandatoryProperty(json, "id", "updateRelationship");
				unit.setParameter(json);
				break;
			case deleteRelationship:
				json = (JSONObject)getMandatoryProperty(jsObject, "relationship", "deleteRelationship");
				unit.setParameter(getMandatoryProperty(json, "id", "deleteRelationship"));
				break;
			case addAssociation:
				Association association = getAssociation((JSONObject)getMandatoryProperty(jsObject, "association", "addAssociation"));
				unit.setParameter(association);
				break;
			case updateAssociation:
				json = (JSONObject)getMandatoryProperty(jsObject, "association", "updateAssociation");
				getMandatoryProperty(json, "id", "updateAssociation");
				unit.setParameter(json);
				break;
			case deleteAssociation:
				json = (JSONObject)getMandatoryProperty(jsObject, "association", "deleteAssociation");
				unit.setParameter(getMandatoryProperty(json, "id", "deleteAssociation"));
				break;
			case addNode:
				Node node = getNode((JSONObject)getMandatoryProperty(jsObject, "node", "addNode"));
				unit.setParameter(node);
				break;
			case updateNode:
				json = (JSONObject)getMandatoryProperty(jsObject, "node", "updateNode");
				getMandatoryProperty(json, "id", "updateNode");
				unit.setParameter(json);
				break;
			case deleteNode:
				json = (JSONObject)getMandatoryProperty(jsObject, "node", "deleteNode");
				unit.setParameter(getMandatoryProperty(json, "id", "deleteNode"));
				break;
			case updateForm:
				json = (JSONObject)getMandatoryProperty(jsObject, "form", "updateForm");
				// Forms are identified by accessId rather than id; the raw form object is stored
				// once that key is present.
				getMandatoryProperty(json, "accessId", "updateForm");
				unit.setParameter(json);
				break;
			}
		}catch(InvalidDataFormatException ex){
			// Messages from required-field checks and the bean parsers keep their action prefix;
			// other errors, such as a payload that is not a JSON object, are wrapped.
			throw ex;
		}catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return unit;
	}
	
	/**
	 * Constant names match the actionType strings accepted by getBatchActionType character for
	 * character; a new constant needs a branch there and a case in getDocumentUpdateUnit.
	 */
	public static enum BatchActionType {updateDoc,
		                   addAttribute, updateAttribute, deleteAttribute,
		                   addVisualAttribute, updateVisualAttribute, deleteVisualAttribute,
		                   addVisualization, updateVisualization, deleteVisualization,
		                   addLink, updateLink, deleteLink,
		                   addRelationship, updateRelationship, deleteRelationship,
		                   addAssociation, updateAssociation, deleteAssociation,
		                   addNode, updateNode, deleteNode,
						   updateForm
	                      };
	
	/**
	 * Maps the required actionType string to its constant by exact, case-sensitive comparison, so
	 * "AddNode" is rejected. It never returns null: an unknown name throws with the name in the
	 * message, and a non-string actionType fails the String cast.
	 */
	public static BatchActionType getBatchActionType(JSONObject jsObject)throws InvalidDataFormatException{
		String actionType = (String)getMandatoryProperty(jsObject, "actionType");
		BatchActionType result = null;
		if(actionType.equals("updateDoc")){
			result = BatchActionType.updateDoc;
		} else if(actionType.equals("updateForm")){
			result = BatchActionType.updateForm;
		} else if(actionType.equals("addNode")){
			result = BatchActionType.addNode;
		} else if(actionType.equals("updateNode")){
			result = BatchActionType.updateNode;
		} else if(actionType.equals("deleteNode")){
			result = BatchActionType.deleteNode;
		} else if(actionType.equals("addAttribute")){
			result = BatchActionType.addAttribute;
		} else if(actionType.equals("updateAttribute")){
			result = BatchActionType.updateAttribute;
		} else if(actionType.equals("deleteAttribute")){
			result = BatchActionType.deleteAttribute;
		} else if(actionType.equals("addRelationship")){
			result = BatchActionType.addRelationship;
		} else if(actionType.equals("updateRelationship")){
			result = BatchActionType.updateRelationship;
		} else if(actionType.equals("deleteRelationship")){
			result = BatchActionType.deleteRelationship;
		} else if(actionType.equals("addVisualization")){
			result = BatchActionType.addVisualization;
		} else if(actionType.equals("updateVisualization")){
			result = BatchActionType.updateVisualization;
		} else if(actionType.equals("deleteVisualization")){
			result = BatchActionType.deleteVisualization;
		} else if(actionType.equals("addVisualAttribute")){
			result = BatchActionType.addVisualAttribute;
		} else if(actionType.equals("updateVisualAttribute")){
			result = BatchActionType.updateVisualAttribute;
		} else if(actionType.equals("deleteVisualAttribute")){
			result = BatchActionType.deleteVisualAttribute;
		} else if(actionType.equals("addAssociation")){
			result = BatchActionType.addAssociation;
		} else if(actionType.equals("updateAssociation")){
			result = BatchActionType.updateAssociation;
		} else if(actionType.equals("deleteAssociation")){
			result = BatchActionType.deleteAssociation;
		} else if(actionType.equals("addLink")){
			result = BatchActionType.addLink;
		} else if(actionType.equals("updateLink")){
			result = BatchActionType.updateLink;
		} else if(actionType.equals("deleteLink")){
			result = BatchActionType.deleteLink;
		} else {
			throw new InvalidDataFormatException("actionType (" + actionType + ") in batch update is not supported ");
		}
		return result;
	}
	
	/**
	 * Adds a context prefix to the missing-property message: objectName "addNode" with a missing
	 * node key gives "addNode : JSONObject Missing node".
	 */
	public static Object getMandatoryProperty(JSONObject jsObject, String propertyName, String objectName)throws InvalidDataFormatException {
		Object result = null;
		try{
			result = getMandatoryProperty(jsObject, propertyName);
		}catch(InvalidDataFormatException ex){
			throw new InvalidDataFormatException(objectName + " : " + ex.getMessage());
		}
		return result;
	}
	
	/**
	 * Treats a key whose get result is null the same as an absent key. The value is returned
	 * untyped, so callers cast it, and a wrong type surfaces there as ClassCastException.
	 */
	public static Object getMandatoryProperty(JSONObject jsObject, String propertyName)throws InvalidDataFormatException {
		Object result = jsObject.get(propertyName);
		if(result == null){
			throw new InvalidDataFormatException("JSONObject Missing " + propertyName);
		}
		return result;
	}
	
	/**
	 * Link UUID comes from its key; target_docId, target_id and type are required, while the
	 * association id and source fields are filled in afterwards by getAssociationFromIndexedJSON.
	 * isMandatory follows the same 1 or 0 rule as attributes.
	 */
	public static Link getLinkFromIndexedJSON(String linkId, JSONObject jsObject)throws InvalidDataFormatException{
		Link link = new Link();
		try{
			link.setUUID(linkId);
			link.setTarget_docId((String)getMandatoryProperty(jsObject, "target_docId"));
			link.setTarget_Id((String)getMandatoryProperty(jsObject, "target_id"));
			link.setElementType((String)getMandatoryProperty(jsObject, "type"));
			link.setTargetLocalpart((String)jsObject.get("targetLocalPart"));
			link.setTargetNamespace((String)jsObject.get("targetNamespace"));
			link.setTargetNSPrefix((String)jsObject.get("targetNSPrefix"));
			link.setMandatory(0);
			String strMan = (String)jsObject.get("isMandatory");
			if(strMan != null){
				boolean isMandatory = Boolean.parseBoolean(strMan);
				link.setMandatory(isMandatory ? 1 : 0);
			}
		}catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return link;
	}
	
	/**
	 * Stores the given source document and source element on the association and on every link
	 * inside it, so indexed links need not repeat them; the association key becomes both the
	 * association's UUID and each link's association id.
	 */
	public static Association getAssociationFromIndexedJSON(String sourceDocId, String sourceId, String associationId, JSONObject jsObject)throws InvalidDataFormatException{
		Association association = new Association();
		try{
			association.setUUID(associationId);
			association.setName((String)jsObject.get("name"));
			association.setDescription((String)jsObject.get("desc"));
			association.setElementType((String)getMandatoryProperty(jsObject, "type"));
			association.setSource_docId(sourceDocId);
			association.setSourceId(sourceId);
			
			//get the links
			JSONObject links = (JSONObject)jsObject.get("links");
			if(links != null){
				Set linkKeys = links.keySet();
				Iterator itlinks = linkKeys.iterator();
				while(itlinks.hasNext()){
					String linkId = (String)itlinks.next();
					Link link = JSON2JavaBeanHelper.getLinkFromIndexedJSON(linkId, (JSONObject)links.get(linkId));
					link.setAssociation_Id(associationId);
					link.setSource_docId(sourceDocId);
					link.setSource_Id(sourceId);
					association.addLink(link);
				}
			}
		}catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return association;
	}
	
	/**
	 * Plain-shape association for addAssociation actions: id, type, source_docId and source_id are
	 * required, and no links are read from it.
	 */
	public static Association getAssociation(JSONObject jsObject)throws InvalidDataFormatException{
		Association association = new Association();
		try{
			association.setUUID((String)getMandatoryProperty(jsObject, "id"));
			association.setName((String)jsObject.get("name"));
			association.setDescription((String)jsObject.get("desc"));
			association.setElementType((String)getMandatoryProperty(jsObject, "type"));
			association.setSource_docId((String)getMandatoryProperty(jsObject, "source_docId"));
			association.setSourceId((String)getMandatoryProperty(jsObject, "source_id"));
		}catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return association;
	}
	
	/**
	 * Plain-shape link for addLink actions: every id field and type is required, since no
	 * enclosing association supplies the association or source values.
	 */
	public static Link getLink(JSONObject jsObject)throws InvalidDataFormatException{
		Link link = new Link();
		try{
			link.setUUID((String)getMandatoryProperty(jsObject, "id"));
			link.setAssociation_Id((String)getMandatoryProperty(jsObject, "association_id"));
			link.setSource_docId((String)getMandatoryProperty(jsObject, "source_docId"));
			link.setSource_Id((String)getMandatoryProperty(jsObject, "source_id"));
			link.setTarget_docId((String)getMandatoryProperty(jsObject, "target_docId"));
			link.setTarget_Id((String)getMandatoryProperty(jsObject, "target_id"));
			link.setElementType((String)getMandatoryProperty(jsObject, "type"));
			
			link.setTargetLocalpart((String)jsObject.get("targetLocalPart"));
			link.setTargetNamespace((String)jsObject.get("targetNamespace"));
			link.setTargetNSPrefix((String)jsObject.get("targetNSPrefix"));
			link.setMandatory(0);
			String strMan = (String)jsObject.get("isMandatory");
			if(strMan != null){
				boolean isMandatory = Boolean.parseBoolean(strMan);
				link.setMandatory(isMandatory ? 1 : 0);
			}
		}catch(Exception ex){
			throw new InvalidDataFormatException(ex);
		}
		return link;
	}
	
	/**
	 * UUID comes from the key. size and uploadTime must be Long values: a missing one fails when
	 * it is unboxed, and size is narrowed to int, so 2147483648 becomes -2147483648. fromVersion
	 * may be absent and is passed on as null.
	 */
	public static Attachment getAttachmentFromIndexedJSON(String attachmentKey, JSONObject jsObject)throws InvalidDataFormatException{
		Attachment attachment = new Attachment();
		try{
			attachment.setUUID(attachmentKey);
			attachment.setFileName((String)jsObject.get("name"));
			Long lVersion = (Long)jsObject.get("fromVersion");
			attachment.setVersionId(lVersion);
			Long lSize = (Long)jsObject.get("size");
			attachment.setSize(lSize.intValue());
			Long lUploadTime = (Long)jsObject.get("uploadTime");
			Timestamp uploadTime = new Timestamp(lUploadTime);
			attachment.setUploadTime(uploadTime);
			attachment.setRefObjectId((String)jsObject.get("refObjectId"));
			attachment.setRefObjectType((String)jsObject.get("refObjectType"));
			// type defaults to "0" only when the key is absent; a key present with a null value
			// stores null.
			String strType = "0";
			if(jsObject.containsKey("type")){
				strType = (String)jsObject.get("type");
			}
			attachment.setElementType(strType);			
		}catch(Exception ex){
			// Every error keeps only its message behind the "Attachment: " prefix.
			throw new InvalidDataFormatException("Attachment: " + ex.getMessage());
		}
		return attachment;
	}
	
}
