/*
 * Turns the model beans for spaces, folders, documents and their contents into JSONObject trees
 * that can be sent as JSON. Space and folder conversion walk down through sub-folders and hand
 * each document to the full document converter. The document converter calls the node, attribute,
 * visual attribute, association, visualization, attachment and relationship converters, and
 * association conversion calls the link converter. Child collections are mostly written as objects
 * keyed by each child's UUID, while folder, space-document, owner and source/target lists become
 * arrays. Every method is static and keeps no state, and every converter returns null when given
 * null.
 */
package com.ibm.bscape.objects.util;

import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.IFolder;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.model.ISpace;
import com.ibm.bscape.model.ITeam;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.objects.ACLRequest;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DocOwnerships;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Tag;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.TeamImageHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

/**
 * Utility class for converting Business Canvas JavaBeans to JSON
 * 
 */
public class JavaBean2JSONHelper {

	/**
	 * Returns JSON representation for a Business Space, including its folders and documents.
	 * 
	 * @param space 
	 *         Business Space to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the Business Space object.
	 * 
	 */
	public static JSONObject getJSONObject(ISpace space, Locale locale, int timeZoneOffset){
		// A null space yields null rather than an empty object, so callers must check the result
		// before using it.
		if( space == null ) return null;
		JSONObject json = new JSONObject();
		json.put("id", space.getUUID());
		if(space.getName() != null) json.put("name", space.getName());
		if(space.getDescription() != null) json.put("desc", space.getDescription());
		// Owner name and DN are put without a null check, unlike name and desc above.
		json.put("owner", space.getOwnerName());
		json.put("ownerDN", space.getOwnerDN());

		// The long value is the raw time from DateUtil.getTime and ignores timeZoneOffset; only
		// the string form below is localized.
		json.put("creationDateLong", DateUtil.getTime(space.getCreationDate()));
		// An offset of exactly 0 picks the formatter overload without an offset. Any other value,
		// positive or negative, is passed through to the three-argument overload.
		if (timeZoneOffset == 0)
			json.put("creationDate", DateUtil.getLocalizedDateTime(space.getCreationDate(),locale));
		else
			json.put("creationDate", DateUtil.getLocalizedDateTime(space.getCreationDate(),locale,timeZoneOffset));
		// The cast requires getFolders to return an ArrayList or null; any other List type throws
		// ClassCastException here.
		ArrayList folders = (ArrayList)space.getFolders();
		// The "folders" key is left out for a null or empty list, so readers must treat a missing
		// key as no folders.
		if (folders!=null && folders.size() > 0){
			JSONArray foldersJSON = new JSONArray();
			for (int i = 0; i < folders.size(); i++){
				// Each folder goes through the folder overload, which recurses into its own
				// sub-folders, so the whole folder tree under the space is emitted.
				foldersJSON.add(getJSONObject((IFolder)folders.get(i),locale,timeZoneOffset));
			}
			json.put("folders", foldersJSON);
		}

		ArrayList documents = (ArrayList)space.getDocuments();
		if (documents!=null && documents.size() > 0){
			JSONArray docJSON = new JSONArray();
			for (int i = 0; i < documents.size(); i++){
				// The full document converter returns a wrapper keyed by the document UUID. Each
				// array element is therefore shaped {uuid: {...}}, not a flat document object.
				docJSON.add(getJSONObject((IDocument)documents.get(i),locale,timeZoneOffset));
			}
			json.put("documents", docJSON);
		}
		return json;
	}
	
	
	/**
	 * Returns JSON representation for a Folder object.
	 * 
	 * @param folder 
	 *         Folder to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(IFolder folder, Locale locale, int timeZoneOffset){
		if( folder == null ) return null;
		JSONObject json = new JSONObject();
		json.put("id", folder.getUUID());
		// Unlike the space converter, name and desc are put here even when they are null.
		json.put("name", folder.getName());
		json.put("desc", folder.getDescription());

		ArrayList subFolders = (ArrayList)folder.getSubFolders();
		if (subFolders!=null && subFolders.size() > 0){
			JSONArray subFoldersJSON = new JSONArray();
			for (int i = 0; i < subFolders.size(); i++){
				// Recursion depth equals the folder nesting depth. Each level passes the same
				// locale and offset down, so all dates in the tree use one format.
				subFoldersJSON.add(getJSONObject((IFolder)subFolders.get(i),locale,timeZoneOffset));
			}
			json.put("subFolders", subFoldersJSON);
		}

		ArrayList documents = (ArrayList)folder.getDocuments();
		if (documents!=null && documents.size() > 0){
			JSONArray docJSON = new JSONArray();
			for (int i = 0; i < documents.size(); i++){
				// As in the space converter, each element is the UUID-keyed wrapper from the full
				// document converter.
				docJSON.add(getJSONObject((IDocument)documents.get(i),locale,timeZoneOffset));
			}
			json.put("documents", docJSON);
		}
		return json;
	}
	
	/**
	 * Returns JSON representation for a Document object, for Browse Doc level
	 * 
	 * @param document 
	 *         Document to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObjectForDocList(IDocument document, Locale locale, int timeZoneOffset){
	    // Delegates with isSearch false, so the three *Long date fields come out as ages measured
	    // back from now rather than absolute times.
	    return getJSONObjectForDocList(document, locale, timeZoneOffset, false);
	}   

	/**
	 * Builds the flat list entry for one document. getActivity() is dereferenced without a check,
	 * so it must be non-null, and its creation date is read without a null check. The document
	 * must be a Document and its activity a DocumentActivity, or the casts further down throw
	 * ClassCastException.
	 */
	public static JSONObject getJSONObjectForDocList(IDocument document, Locale locale, int timeZoneOffset, boolean isSearch){
		if( document == null ) return null;
		JSONObject json = new JSONObject();
		json.put("id", document.getUUID());
		if(document.getName() != null) json.put("name", document.getName());
		if(document.getDescription() != null) json.put("desc", document.getDescription());
		json.put("type", document.getElementType());
		if (document.getVersionId() > 0) json.put("version", document.getVersionId());
		// Read once so that every age computed below is measured from the same instant.
		long currentTime = DateUtil.getCurrentGMTTime();
		// With isSearch true, the *Long fields hold absolute times. Otherwise they hold elapsed
		// time: if currentTime is 1,000,000 and the last update is 400,000, then lastUpdateLong is
		// 600,000.
		if(isSearch == true) {
			if (document.getActivity().getLastUpdate() != null) {
				json.put("lastUpdateLong",DateUtil.getTime(document.getActivity().getLastUpdate()));
			}
			
			// The creation date is the one date written unconditionally, in both branches and in
			// the string block below.
			json.put("creationDateLong", DateUtil.getTime(document.getActivity().getCreationDate()));
			
			if (document.getActivity().getLockedDate() != null) {
				json.put("lockedDateLong",DateUtil.getTime(document.getActivity().getLockedDate()));
			}
		} else {
			if (document.getActivity().getLastUpdate() != null) {
				json.put("lastUpdateLong",currentTime- DateUtil.getTime(document.getActivity().getLastUpdate()));
			}
			
			json.put("creationDateLong", currentTime - DateUtil.getTime(document.getActivity().getCreationDate()));
			
			if (document.getActivity().getLockedDate() != null) {
				json.put("lockedDateLong",currentTime- DateUtil.getTime(document.getActivity().getLockedDate()));
			}
		}
		
		// The localized strings do not depend on isSearch; only the *Long fields switch between
		// absolute time and age.
		if(timeZoneOffset == 0) {
			if (document.getActivity().getLastUpdate() != null)
				json.put("lastUpdate", DateUtil.getLocalizedDateTime(document.getActivity().getLastUpdate(),locale));
			json.put("creationDate", DateUtil.getLocalizedDateTime(document.getActivity().getCreationDate(),locale));
			if (document.getActivity().getLockedDate() != null)
				json.put("lockedDate", DateUtil.getLocalizedDateTime(document.getActivity().getLockedDate(),locale));
		} else {
			if (document.getActivity().getLastUpdate() != null)
				json.put("lastUpdate", DateUtil.getLocalizedDateTime(document.getActivity().getLastUpdate(),locale,timeZoneOffset));
			json.put("creationDate", DateUtil.getLocalizedDateTime(document.getActivity().getCreationDate(),locale,timeZoneOffset));
			if (document.getActivity().getLockedDate() != null)
				json.put("lockedDate", DateUtil.getLocalizedDateTime(document.getActivity().getLockedDate(),locale,timeZoneOffset));
		}
		// Owners flagged as space owner go to "spaceowner" as a {ownerDN, ownerCN} object, and all
		// other owners go into the array. For owners [A (space owner), B] the result is spaceowner
		// A and owners [B]. If more than one owner is flagged, the last one overwrites the earlier
		// ones.
		ArrayList owners = (ArrayList)document.getOwners();
		if (owners!=null && owners.size() > 0) {
			JSONArray ownersJSONArray = new JSONArray();
			for (int i = 0; i < owners.size(); i++) {
				JSONObject ownerJSON = new JSONObject();
				DocOwnerships owner = (DocOwnerships)owners.get(i);
				ownerJSON.put("ownerDN", owner.getOwnerDN());
				ownerJSON.put("ownerCN", owner.getOwnerName());
				if(owner.isSpaceOwner()) {
					json.put("spaceowner", ownerJSON);
				} else {
					ownersJSONArray.add(ownerJSON);
				}
			}
			// "owners" is written even when it ends up empty, which happens when every owner is
			// the space owner.
			json.put("owners", ownersJSONArray);
		}
		
		// Lock state comes only from whether a locking user name is present. It is written as the
		// strings "true" or "false", not as JSON booleans.
		if (document.getActivity().getLockedByName()!=null) {
			json.put("locked", "true");
			json.put("userLocked", document.getActivity().getLockedByName());
		} else {
			json.put("locked", "false");
		}
		// The cast to Document reaches getLast_editor on the document's activity. An IDocument
		// that is not a Document throws ClassCastException here.
		json.put("lastUpdatedBy",  ((Document) document).getActivity().getLast_editor());

		// The publish fields appear only when a publish date exists. publishDateLong is always
		// absolute, even in list mode where the other *Long fields are ages.
		if(((DocumentActivity) document.getActivity()).getPublishDate() != null) {
			if (timeZoneOffset == 0)
				json.put("publishDate", DateUtil.getLocalizedDateTime(((DocumentActivity) document.getActivity()).getPublishDate(),locale));
			else
				json.put("publishDate", DateUtil.getLocalizedDateTime(((DocumentActivity) document.getActivity()).getPublishDate(),locale,timeZoneOffset));

			json.put("publishDateLong",DateUtil.getTime(((DocumentActivity) document.getActivity()).getPublishDate()));
		}
		
		// Publisher DN and name are each checked separately, so either one can be present without
		// the other.
		if(((DocumentActivity) document.getActivity()).getPublisherDN() != null) {
			json.put("publisherDN",((DocumentActivity) document.getActivity()).getPublisherDN());
		}
		
		if(((DocumentActivity) document.getActivity()).getPublisherName() != null) {
			json.put("publisherName",((DocumentActivity) document.getActivity()).getPublisherName());
		}		
		return json;
	}

	/**
	 * Returns JSON representation for a Document object.
	 * 
	 * @param document 
	 *         Document to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(IDocument document, Locale locale, int timeZoneOffset) {
		// Delegates with isSummary false, so owners are written as plain names.
		return getJSONObject(document, locale, timeZoneOffset, false);
	}
	
	/**
	 * Produces the full document. The return value is a wrapper object with a single key, the
	 * document UUID, mapped to the document body; callers must unwrap it to reach the fields.
	 * isSummary only changes how owners are written.
	 */
	public static JSONObject getJSONObject(IDocument document, Locale locale, int timeZoneOffset, boolean isSummary){
		if( document == null ) return null;
		JSONObject documentJSON = new JSONObject();
		JSONObject json = new JSONObject();
		// The body is put into the wrapper before it is filled. Because the wrapper holds the same
		// object reference, every later put on json still shows up in the returned result.
		documentJSON.put(document.getUUID(),json);
		if (document.getVersionId() > 0) json.put("version", document.getVersionId());
		if(document.getName() != null) json.put("name", document.getName());
		if(document.getDescription() != null) json.put("desc", document.getDescription());
		json.put("type", document.getElementType());
		// subType is always present, as an empty string when the document has none, so clients
		// never see the key missing.
		if(document.getSubType()!=null) 
			json.put("subType", document.getSubType());
		else
			json.put("subType", "");
		if (document.getID()!=null)
			json.put("HRUID", document.getID());
		if (document.getNameSpace() != null)
			json.put("nameSpace", document.getNameSpace());
		
		// The read-only flag is written as a string, matching the string-valued "locked" flag
		// below.
		if (document.isReadOnly())
			json.put("versionReadOnly", "true");
		else
			json.put("versionReadOnly", "false");
		
		// The date fields are skipped when there is no activity. The lock check further down then
		// writes "locked" as "false".
		if (document.getActivity() != null) {
			// Inside this block lastUpdate is formatted without a null check, unlike in the list
			// converter, which guards it.
			json.put("lastUpdateLong",DateUtil.getTime(document.getActivity().getLastUpdate()));
			json.put("creationDateLong", DateUtil.getTime(document.getActivity().getCreationDate()));
			
			if (timeZoneOffset == 0) {
				json.put("lastUpdate", DateUtil.getLocalizedDateTime(document.getActivity().getLastUpdate(),locale));
				json.put("creationDate", DateUtil.getLocalizedDateTime(document.getActivity().getCreationDate(),locale));
			} else {
				json.put("lastUpdate", DateUtil.getLocalizedDateTime(document.getActivity().getLastUpdate(),locale,timeZoneOffset));
				json.put("creationDate", DateUtil.getLocalizedDateTime(document.getActivity().getCreationDate(),locale,timeZoneOffset));
			}			
		}
		
		// Only the first Tag is read, and its name is parsed as JSON array text. A name of
		// ["a","b"] gives a two-element "tags" array. Any other Tag entries are not read.
		ArrayList tags = (ArrayList) document.getTags();
		if (tags!=null && tags.size() > 0){
			try {
				JSONArray tagsJSONArray = JSONArray.parse(((Tag)tags.get(0)).getName());
				json.put("tags",tagsJSONArray);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Summary mode writes owners as {ownerDN, ownerCN} objects, the same shape the list
		// converter uses.
		if (isSummary) {
			ArrayList owners = (ArrayList)document.getOwners();
			if (owners!=null && owners.size() > 0) {
				JSONArray ownersJSONArray = new JSONArray();
				for (int i = 0; i < owners.size(); i++) {
					JSONObject ownerJSON = new JSONObject();
					DocOwnerships owner = (DocOwnerships)owners.get(i);
					ownerJSON.put("ownerDN", owner.getOwnerDN());
					ownerJSON.put("ownerCN", owner.getOwnerName());
					if(owner.isSpaceOwner()) {
						json.put("spaceowner", ownerJSON);
					} else {
						ownersJSONArray.add(ownerJSON);
					}
				}
				json.put("owners", ownersJSONArray);
			}
		} else {
			// Non-summary mode writes only owner names, so "spaceowner" is a plain string here
			// rather than an object. Clients must expect either shape depending on isSummary.
			ArrayList owners = (ArrayList)document.getOwners();
			if (owners!=null && owners.size() > 0) {
				JSONArray ownersJSON = new JSONArray();
				for (int i = 0; i < owners.size(); i++) {
					DocOwnerships owner = (DocOwnerships)owners.get(i);
					String name = owner.getOwnerName();
					if(owner.isSpaceOwner()) {
						json.put("spaceowner", name);
					} else {
						ownersJSON.add(name);
					}
				}
				json.put("owners", ownersJSON);
			}
		}
		if (document.getActivity() != null && document.getActivity().getLockedByName()!=null) {
			json.put("locked", "true");
			json.put("userLocked", document.getActivity().getLockedByName());
		} else {
			json.put("locked", "false");
		}
		// Child maps are keyed by UUID. Two children with the same UUID collapse into one entry,
		// and the later one in list order wins.
		ArrayList attributes = (ArrayList) document.getAttributes();
		if (attributes!=null && attributes.size() > 0) {
			JSONObject attributesJSON = new JSONObject();
			for (int i = 0; i < attributes.size(); i++) {
				IAttribute attr = (IAttribute)attributes.get(i);
				// Attribute bodies carry no id field, because the map key already holds the UUID.
				attributesJSON.put(attr.getUUID(),getJSONObject(attr));
			}
			if(attributes.size() > 0) json.put("attributes", attributesJSON);
		}
		ArrayList visualAttributes = (ArrayList)document.getVisualAttributes();
		if (visualAttributes!=null && visualAttributes.size() > 0) {
			JSONObject attributesJSON = new JSONObject();
			for (int i = 0; i < visualAttributes.size(); i++) {
				IVisualAttribute attr = (IVisualAttribute)visualAttributes.get(i);
				attributesJSON.put(attr.getUUID(),getJSONObject(attr));
			}
			if(visualAttributes.size() > 0) json.put("visualAttributes", attributesJSON);
		}

		// Node bodies come from the node converter, which adds no "id"; the map key is the node's
		// only identifier here.
		ArrayList nodes = (ArrayList)document.getNodes();
		if (nodes!=null && nodes.size() > 0){
			JSONObject nodesJSON = new JSONObject();
			for (int i = 0; i < nodes.size(); i++){
				INode node = (INode)nodes.get(i);
				nodesJSON.put(node.getUUID(),getJSONObject((INode)nodes.get(i)));
			}
			if(nodes.size() > 0) json.put("nodes", nodesJSON);
		}

		ArrayList associations = (ArrayList)document.getAssociations();
		if(associations!=null && associations.size() > 0){
			JSONObject associationsJSON = new JSONObject();
			for (int i = 0; i < associations.size(); i++){
				Association association = (Association)associations.get(i);
				// Each association body includes its links, keyed by link UUID, through the
				// association converter.
				associationsJSON.put(association.getUUID(),getJSONObject(association));
			}
			if(associationsJSON.size() > 0) json.put("associations", associationsJSON);
		}
		
		ArrayList visualizations = (ArrayList) document.getVisualizations();
		if (visualizations!=null && visualizations.size() > 0){
			JSONObject visualizationJSON = new JSONObject();
			for (int i = 0; i < visualizations.size(); i++){
				IVisualization visualization = (IVisualization) visualizations.get(i);
				// Visualization bodies hold only name, desc, type and the deletion flag.
				visualizationJSON.put(visualization.getUUID(),getJSONObject((IVisualization) visualizations.get(i)));
			}
			if(visualizations.size() > 0) json.put("visualizations", visualizationJSON);
		}
		
		ArrayList attachments = (ArrayList) document.getAttachments();
		if (attachments!=null && attachments.size() > 0){
			JSONObject attachmentsJSON = new JSONObject();
			for (int i = 0; i < attachments.size(); i++){
				IAttachment attachment = (IAttachment) attachments.get(i);
				// Attachment bodies need a non-null upload time, because the attachment converter
				// calls getTime() on it without a check.
				attachmentsJSON.put(attachment.getUUID(),getJSONObject(attachment));
			}
			if(attachments.size() > 0) json.put("attachments", attachmentsJSON);
		}
		
		ArrayList relationships = (ArrayList)document.getRelationships();
		if(relationships!=null && relationships.size() > 0){
			JSONObject relationshipsJSON = new JSONObject();
			for (int i = 0; i < relationships.size(); i++){
				IRelationship relationship = (IRelationship)relationships.get(i);
				// Each relationship body records only the UUIDs of its source and target, not the
				// full objects.
				relationshipsJSON.put(relationship.getUUID(),getJSONObject(relationship));
			}
			if(relationships.size() > 0) json.put("relationships", relationshipsJSON);
		}
		// The wrapper is returned, not json; see the method comment for its shape.
		return documentJSON;
	}
	
	
	/**
	 * Returns JSON representation for a Node object.
	 * 
	 * @param node 
	 *            Node to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(INode node){
		// No "id" is written here. The document converter keys nodes by UUID, and the Object
		// dispatcher adds "id" when asked.
		if (node == null) return null;
		JSONObject json = new JSONObject();
		if(node.getName() != null) json.put("name", node.getName());
		if(node.getDescription() != null) json.put("desc", node.getDescription());
		json.put("type", node.getElementType());
		if (node.getID()!=null)
			json.put("HRUID", node.getID());
		// The deletion flag is written only when set, as the string "true"; it is absent, never
		// "false".
		if(node.isMarkAsDeleted()) json.put("markedAsDeleted", "true");
		
		ArrayList tags = (ArrayList) node.getTags();
		if (tags!=null && tags.size() > 0){
			try {
				// Tags follow the same rule as for documents: only the first Tag's name is parsed
				// as a JSON array, and a parse failure prints the stack trace and skips "tags".
				JSONArray tagsJSONArray = JSONArray.parse(((Tag)tags.get(0)).getName());
				json.put("tags",tagsJSONArray);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		ArrayList attributes = (ArrayList) node.getAttributes();
		if (attributes!=null && attributes.size() > 0) {
			JSONObject attributesJSON = new JSONObject();
			for (int i = 0; i < attributes.size(); i++) {
				IAttribute attr = (IAttribute)attributes.get(i);
				attributesJSON.put(attr.getUUID(),getJSONObject(attr));
			}
			if(attributes.size() > 0) json.put("attributes", attributesJSON);
		}
		ArrayList visualAttributes = (ArrayList)node.getVisualAttributes();
		if (visualAttributes!=null && visualAttributes.size() > 0) {
			JSONObject attributesJSON = new JSONObject();
			for (int i = 0; i < visualAttributes.size(); i++) {
				IVisualAttribute attr = (IVisualAttribute)visualAttributes.get(i);
				attributesJSON.put(attr.getUUID(),getJSONObject(attr));
			}
			if(visualAttributes.size() > 0) json.put("visualAttributes", attributesJSON);
		}
		ArrayList associations = (ArrayList)node.getAssociations();
		if(associations!=null && associations.size() > 0){
			JSONObject associationsJSON = new JSONObject();
			for (int i = 0; i < associations.size(); i++){
				Association association = (Association)associations.get(i);
				associationsJSON.put(association.getUUID(),getJSONObject(association));
			}
			if(associationsJSON.size() > 0) json.put("associations", associationsJSON);
		}
		ArrayList attachments = (ArrayList) node.getAttachments();
		if (attachments!=null && attachments.size() > 0){
			JSONObject attachmentsJSON = new JSONObject();
			for (int i = 0; i < attachments.size(); i++){
				IAttachment attachment = (IAttachment) attachments.get(i);
				attachmentsJSON.put(attachment.getUUID(),getJSONObject(attachment));
			}
			if(attachments.size() > 0) json.put("attachments", attachmentsJSON);
		}
		JSONArray relationshipsJSONsource;
		JSONArray relationshipsJSONtarget;
		// The cast requires the INode to be a Node, since source and target lists are only
		// reachable on the concrete class.
		Vector<String> asSourceRels = ((Node)node).getAsSource();
		Vector<String> asTargetRels = ((Node)node).getAsTarget();
		relationshipsJSONsource = new JSONArray();
		relationshipsJSONtarget = new JSONArray();
		// Each string list is copied into a JSON array. The key is written only when the list is
		// non-null and non-empty.
		if(asSourceRels!=null){
			for(int i=0; i<asSourceRels.size(); i++){
				relationshipsJSONsource.add(asSourceRels.get(i));
			}
			if(asSourceRels.size() > 0) json.put("asSource", relationshipsJSONsource);
		}
		if(asTargetRels!=null){
			for(int i=0; i<asTargetRels.size(); i++){
				relationshipsJSONtarget.add(asTargetRels.get(i));
			}
			if(asTargetRels.size()>0) json.put("asTarget", relationshipsJSONtarget);
		}
		// Visibility is written as a decimal string; a value of 3 becomes "3".
		json.put("visibility", new Integer(node.getVisibility()).toString());
		return json;
	}
	
	
	/**
	 * Returns JSON representation for a Relationship object.
	 * 
	 * @param relationship 
	 *            Relationship to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(IRelationship relationship){
		// getSource() and getTarget() are dereferenced without checks, so both must be non-null.
		if (relationship == null) return null;
		JSONObject json = new JSONObject();
		if(relationship.getName() != null) json.put("name", relationship.getName());
		if(relationship.getDescription() != null) json.put("desc", relationship.getDescription());
		json.put("type", relationship.getElementType());
		json.put("source", relationship.getSource().getUUID());
		json.put("sourceType",relationship.getSourceType());
		
		json.put("target", relationship.getTarget().getUUID());
		json.put("targetType",relationship.getTargetType());
		
		// Containment is written as the strings "1" or "0", unlike the "true"/"false" strings used
		// for the other flags.
		if(relationship.isContainment()){
			json.put("isContainment", new Integer(1).toString());
		}else{
			json.put("isContainment", new Integer(0).toString());
		}
		if(relationship.isMarkAsDeleted()) json.put("markedAsDeleted", "true");
		ArrayList attributes = (ArrayList) relationship.getAttributes();
		if (attributes!=null && attributes.size() > 0) {
			JSONObject attributesJSON = new JSONObject();
			for (int i = 0; i < attributes.size(); i++) {
				IAttribute attr = (IAttribute)attributes.get(i);
				attributesJSON.put(attr.getUUID(),getJSONObject(attr));
			}
			if(attributes.size() > 0) json.put("attributes", attributesJSON);
		}
		ArrayList visualAttributes = (ArrayList)relationship.getVisualAttributes();
		if (visualAttributes!=null && visualAttributes.size() > 0) {
			JSONObject attributesJSON = new JSONObject();
			for (int i = 0; i < visualAttributes.size(); i++) {
				IVisualAttribute attr = (IVisualAttribute)visualAttributes.get(i);
				attributesJSON.put(attr.getUUID(),getJSONObject(attr));
			}
			if(visualAttributes.size() > 0) json.put("visualAttributes", attributesJSON);
		}
		return json;
	}
	
	
	/**
	 * Returns JSON representation for a Attachment object.
	 * 
	 * @param attachment 
	 *            Attachment to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(IAttachment attachment){
		// getUploadTime() is dereferenced without a check, so it must be non-null. The
		// "uploadTime" value is whatever its getTime() returns.
		if (attachment == null) return null;
		JSONObject json = new JSONObject();
		json.put("name", attachment.getFileName());
		json.put("fromVersion", attachment.getVersionId());
		json.put("size", attachment.getSize());
		json.put("uploadTime", attachment.getUploadTime().getTime());
		// "0" is the fallback: any exception while reading or converting the element type leaves
		// "type" as "0" instead of failing the whole conversion.
		String strType="0";
		try{
			strType=new Integer(attachment.getElementType()).toString();
		}catch(Exception e){
			//ignore
		}
		json.put("type", strType);
		if (attachment.getRefObjectType()!=null)
			json.put("refObjectType", attachment.getRefObjectType());
		if (attachment.getRefObjectId()!=null)
			json.put("refObjectId", attachment.getRefObjectId());
		// Only the deletion flag is conditional among the flags here; refObjectType and
		// refObjectId are written only when present.
		if (attachment.isMarkAsDeleted()) json.put("markedAsDeleted", "true");
		return json;
	}
	
	
	/**
	 * Returns JSON representation for a Attribute object.
	 * 
	 * @param attribute 
	 *            Attribute to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(IAttribute attribute){
		// Every optional text field is skipped when null, while type and dataType are always
		// written.
		if (attribute == null) return null;
		JSONObject json = new JSONObject();
		if (attribute.getName()!=null)
			json.put("name", attribute.getName());
		if (attribute.getUnits()!=null)
			json.put("units", attribute.getUnits());
		if (attribute.getValue()!=null)
			json.put("value", attribute.getValue());
		if (attribute.getID()!=null)
			json.put("HRUID", attribute.getID());
		if (attribute.getNameSpace() != null)
			json.put("nameSpace", attribute.getNameSpace());
		json.put("type", attribute.getElementType());
		json.put("dataType", attribute.getDataType());
		if (attribute.getRefObjectType()!=null)
			json.put("refObjectType", attribute.getRefObjectType());
		if (attribute.getRefObjectId()!=null)
			json.put("refObjectId", attribute.getRefObjectId());
		// isMandatory is always present, as the string "true" or "false".
		if (attribute.isMandatory())
			json.put("isMandatory", "true");
		else
			json.put("isMandatory", "false");
		if (attribute.isMarkAsDeleted()) json.put("markedAsDeleted", "true");
		return json;
	}
	
	/**
	 * Returns JSON representation for a Team Member object.
	 * 
	 * @param team 
	 *            Team Member to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(ITeam team){
		// Team flags use numbers: "owner" is 1 or 0.
		if (team == null) return null;
		JSONObject json = new JSONObject();
		json.put("memberDN", team.getMemberDN());
		json.put("memberCN", team.getMemberCN());
		json.put("memberUID", team.getMemberUID());
		json.put("memberType", team.getMemberType());
		json.put("vmmId",team.getVmmId());
		if(team.isOwner())
			json.put("owner", 1);
		else
			json.put("owner", 0);
		// "hasImage" holds whatever TeamImageHelper.hasImage returns. If that call throws any
		// exception, 0 is written instead, so one failed image lookup does not break the team
		// list.
		try{
		json.put("hasImage",TeamImageHelper.hasImage(team.getMemberDN()));
		}catch(Exception exc){
			json.put("hasImage",0);
		}
		// Email is written only when known; all other member fields are written even when null.
		if(team.getMemberEmail() != null) {
			json.put("email", team.getMemberEmail());
		}
		return json;
	}
	
	/**
	 * Returns JSON representation for a Access Request object.
	 * 
	 * @param request 
	 *            Access Request to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(ACLRequest request, Locale locale){
		// The request date is localized to a date only through DateUtil.getLocalizedDate, and this
		// converter takes no time zone offset.
		if (request == null) return null;
		JSONObject json = new JSONObject();
		json.put("userDn", request.getUserDn());
		json.put("userName", request.getUserCn() );
		json.put("resourceName", request.getResourceName() );
		json.put("resourceId", request.getResourceId());
		json.put("resourceType", request.getResourceType());
		json.put("requestType", request.getRequestType() );
		json.put("requestState", request.getRequestState() );
		if (request.getRequestReason()!=null)
			json.put("reason", request.getRequestReason() );
		if (request.getResponseReason()!=null)
			json.put("responseReason", request.getResponseReason() );
		json.put("spaceId", request.getSpaceId());
		json.put("spaceName", request.getSpaceName());
		// The middle argument is passed through unchanged to DateUtil.getLocalizedDate.
		json.put("date", DateUtil.getLocalizedDate(request.getCreationDate(), 2, locale) );
		return json;
	}
	
	
	
	/**
	 * Returns JSON representation for a VisualAttribute object.
	 * 
	 * @param visualAttribute 
	 *            VisualAttribute to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(IVisualAttribute visualAttribute){
		// The cast to VisualAttribute is needed to read the visualization id, so the input must be
		// that concrete class.
		if (visualAttribute == null) return null;
		JSONObject json = new JSONObject();
		if (((VisualAttribute)visualAttribute).getVisualizationId()!=null)
			json.put("visualization", ((VisualAttribute)visualAttribute).getVisualizationId());
		if (visualAttribute.getName()!=null)
			json.put("name", visualAttribute.getName());
		if (visualAttribute.getUnits()!=null)
			json.put("units", visualAttribute.getUnits());
		if (visualAttribute.getValue()!=null)
			json.put("value", visualAttribute.getValue());
		// type and dataType are always written. Unlike the attribute converter, no refObjectId,
		// HRUID or isMandatory is written here.
		json.put("type", visualAttribute.getElementType());
		json.put("dataType", visualAttribute.getDataType());
		if (visualAttribute.getRefObjectType()!=null)
			json.put("refObjectType", visualAttribute.getRefObjectType());
		if (visualAttribute.isMarkAsDeleted()) json.put("markedAsDeleted", "true");
		return json;
	}
	
	
	/**
	 * Returns JSON representation for a Visualization object.
	 * 
	 * @param visualization 
	 *            Visualization to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(IVisualization visualization){
		// A visualization is written flat; none of its children appear in this output.
		if (visualization == null) return null;
		JSONObject json = new JSONObject();
		if (visualization.getName()!=null)
			json.put("name", visualization.getName());
		if (visualization.getDescription()!=null)
			json.put("desc", visualization.getDescription());
		json.put("type", visualization.getElementType());
		if(visualization.isMarkAsDeleted()) json.put("markedAsDeleted", "true");
		return json;
	}
	
	
	/**
	 * Returns JSON representation for a Association object.
	 * 
	 * @param association 
	 *            Association to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(IAssociation association){
		// Links are nested inside the association as an object keyed by link UUID, built by the
		// link converter.
		if (association == null) return null;
		JSONObject json = new JSONObject();
		if (association.getName()!=null)
			json.put("name", association.getName());
		if (association.getDescription()!=null)
			json.put("desc", association.getDescription());
		json.put("type", association.getElementType());
		if(association.isMarkAsDeleted()) json.put("markedAsDeleted", "true");
		ArrayList links = (ArrayList) association.getLinks();
		if (links!=null && links.size() > 0) {
			JSONObject linksJSON = new JSONObject();
			for (int i = 0; i < links.size(); i++) {
				// Each entry must be a Link; the cast fails with ClassCastException for any other
				// ILink implementation.
				Link link = (Link)links.get(i);
				linksJSON.put(link.getUUID(),getJSONObject(link));
			}
			if (linksJSON.size() > 0) json.put("links", linksJSON);
		}
		return json;
	}
	
	
	/**
	 * Returns JSON representation for a Link object.
	 * 
	 * @param link 
	 *            Link to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObject(ILink link){
		// The target document and target element ids are always written. The three target naming
		// fields appear only when non-null.
		if (link == null) return null;
		JSONObject json = new JSONObject();
		json.put("target_docId", link.getTarget_docId());
		json.put("target_id", link.getTarget_Id());
		// The element type is read through the Link class, so the ILink passed in must be a Link.
		json.put("type", ((Link) link).getElementType());
		if(link.getTargetLocalpart() != null) {
			json.put("targetLocalPart", link.getTargetLocalpart());
		}
		if(link.getTargetNamespace() != null) {
			json.put("targetNamespace", link.getTargetNamespace());
		}
		if(link.getTargetNSPrefix() != null) {
			json.put("targetNSPrefix", link.getTargetNSPrefix());
		}
		if (link.isMarkAsDeleted())
			json.put("markedAsDeleted","true");
		// isMandatory is always written as a string, as in the attribute converter.
		if (link.isMandatory())
			json.put("isMandatory", "true");
		else
			json.put("isMandatory", "false");
		return json;
	}
	
	/**
	 * Returns JSON representation for a Document History object
	 * 
	 * @param history 
	 *         Document History object to be converted to JSON.
	 * @param timeZoneOffset 
	 * 		   the time zone offset
	 * @param locale
	 *         sessions locale
	 * @return JSONObject with representation of the DocumentHistory object.
	 * 
	 */
	public static JSONObject getJSONObject(DocumentHistory history, int timeZoneOffset, Locale locale){
		// One history entry gets both a localized creation string and its raw long time. The long
		// time ignores timeZoneOffset, as in the other converters.
		if (history == null) return null;
		JSONObject json = new JSONObject();
		json.put("id", history.getDocId());
		json.put("version", history.getVersion());
		json.put("type", history.getType());
		if(timeZoneOffset == 0) {
			json.put("creationDate", DateUtil.getLocalizedDateTime(history.getCreationDate(), locale));
		} else {
			json.put("creationDate", DateUtil.getLocalizedDateTime(history.getCreationDate(), locale,timeZoneOffset));
		}
		json.put("creationDateLong",  DateUtil.getTime(history.getCreationDate()));
		if(history.getName() != null) {
			String strName = history.getName();
			// Only these two names are treated as message keys and translated for the locale. Any
			// other stored name is written as it is.
			if(strName.equals("NEW_DOCUMENT") || strName.equals("IMPORT_DOCUMENT")) {
				strName = Messages.getMessage(strName, locale);
			}
			json.put("name", strName);
		} else {
			// A missing name becomes "", so clients always find the key.
			json.put("name", "");
		}
		json.put("user", history.getUserName());
        // Unlike most flags in this class, readOnlyLock is a real JSON boolean. docCreatedFrom is
        // added only for read-only entries, with getCreatedFrom() used as a message key.
        if (history.isReadOnly()) {
            json.put("readOnlyLock", true);
            String strCreatedFrom = Messages.getMessage(history.getCreatedFrom(),locale);
            json.put("docCreatedFrom", strCreatedFrom);
        } else {
            json.put("readOnlyLock", false);
        }
		return json;
	}
	
	/**
	 * Returns JSON representation for the BSCAPE object passed as parameter (Node, Attribute, VisualAttribute,
	 * Visualization, Relationship, Association or Link).
	 * 
	 * @param bean 
	 *         BSCAPE JavaBean to be converted to JSON.
	 * @param includeUUID
	 *         whether the id (and parent/source references) are added to the result
	 *         
	 * @return JSONObject with representation of the BSCAPE JavaBean object, or null for other types.
	 * 
	 */
	public static JSONObject getJSONObject(Object bean, boolean includeUUID){
		// Dispatches on the runtime type, and the first matching instanceof branch wins. If a bean
		// implemented more than one of these interfaces, moving a branch would change the output.
		// Types that match no branch, and null, return null.
		JSONObject result = null;
		
		if( bean instanceof INode ){
			result = JavaBean2JSONHelper.getJSONObject( (INode)bean);

			// result is non-null here, because a bean that passes instanceof is non-null and the
			// node converter returns null only for null input.
			if( includeUUID ) result.put("id", ((INode)bean).getUUID());
		}else
		if( bean instanceof IAttribute ){
			result = JavaBean2JSONHelper.getJSONObject( (IAttribute)bean );
			if(includeUUID){
				// With includeUUID, the bean is cast to the concrete Attribute class to read its
				// parent id and type, so it must be an Attribute.
				result.put("id", ((Attribute)bean).getUUID());
				result.put("parentId", ((Attribute)bean).getParentId());
				result.put("parentType", ((Attribute)bean).getParentType());
			}
		}else
		if( bean instanceof IVisualAttribute ){
			result = JavaBean2JSONHelper.getJSONObject( (IVisualAttribute)bean );
			if(includeUUID){
				result.put("id", ((IVisualAttribute)bean).getUUID());
				// The parent fields come from the concrete VisualAttribute class, so the bean must
				// be one when includeUUID is set.
				result.put("parentId", ((VisualAttribute)bean).getParentId());
				result.put("parentType", ((VisualAttribute)bean).getParentType());
			}
		}else
		if( bean instanceof IVisualization ){
			result = JavaBean2JSONHelper.getJSONObject( (IVisualization)bean );
			if(includeUUID) result.put("id", ((IVisualization)bean).getUUID());
		}else
		if( bean instanceof IRelationship ){
			result = JavaBean2JSONHelper.getJSONObject( (IRelationship)bean );
			if(includeUUID) result.put("id", ((IRelationship)bean).getUUID());
		}else
		if( bean instanceof IAssociation ){
			result = JavaBean2JSONHelper.getJSONObject( (IAssociation)bean);
			if(includeUUID){
				result.put("id", ((IAssociation)bean).getUUID());
				// For associations, includeUUID also adds the source document and source element
				// ids, which the association converter itself never writes.
				result.put("source_docId", ((IAssociation)bean).getSource_docId());
				result.put("source_id", ((IAssociation)bean).getSourceId());
			}
		}else
		if( bean instanceof ILink ){
			result = JavaBean2JSONHelper.getJSONObject( (ILink)bean);
			if(includeUUID) {
				// For links, includeUUID adds the owning association id and source ids, all read
				// through the concrete Link class.
				result.put("id", ((Link)bean).getUUID());
				result.put("association_id", ((Link)bean).getAssociation_Id());
				result.put("source_docId", ((Link)bean).getSource_docId());
				result.put("source_id", ((Link)bean).getSource_Id());
			}
		}
		
		return result;
	}
	
	/**
	 * Returns JSON representation for a Node object, to be used in search result list.
	 * 
	 * @param node 
	 *            Node to be converted to JSON.
	 *         
	 * @return JSONObject with representation of the JavaBean object.
	 * 
	 */
	public static JSONObject getJSONObjectForSearch(Node node){
		// Builds a slim search entry: every key is optional and written only when non-null.
		// "docId" and "docName" come from the node's parent.
		if (node == null) return null;
		JSONObject json = new JSONObject();

		if(node.getUUID() != null) json.put("id", node.getUUID());
		if(node.getName() != null) json.put("name", node.getName());
		if(node.getDescription() != null) json.put("desc", node.getDescription());
		if(node.getElementType() != null) json.put("type", node.getElementType());
		if(node.getParentId() != null) json.put("docId", node.getParentId());
		if(node.getParentName() != null) json.put("docName", node.getParentName());
		return json;
	}
	
}
