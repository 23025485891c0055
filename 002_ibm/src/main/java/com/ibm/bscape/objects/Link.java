package com.ibm.bscape.objects;

import com.ibm.bscape.model.ILink;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.json.java.JSONObject;

/**
 * A link from a source element to a target element, each identified by a document id and an
 * element id. The target may also be described by namespace and local part.
 */
public class Link implements ILink {

	private String UUID;
	private long versionId;
	
	private String association_Id;
	// ============> Source Information
	private String source_docId;
	private String source_Id;
	// <============
	
	// =============> Target Information
	private String target_docId;
	private String target_Id;
	// <=============
	
	private String elementType;
	
	/**
	 * Stored as an int; only the value 1 reads as mandatory, and any other value (0, 2, -1) reads
	 * as not mandatory.
	 */
	private int mandatory;
	
	private boolean markAsDeleted=false;
	
	// shared target element attributes
	private String targetLocalpart;
	private String targetNamespace;
	private String targetNSPrefix;

	
	// ================================= METHOD SECTION ===============================================
	@Override
	public boolean isMarkAsDeleted() {
		return markAsDeleted;
	}

	@Override
	public void setMarkAsDeleted(boolean markAsDeleted) {
		this.markAsDeleted = markAsDeleted;
	}
	@Override
	public String getElementType() {
		return elementType;
	}

	@Override
	public void setElementType(String type) {
		this.elementType=type;
		
	}

	@Override
	public long getVersionId() {
		return versionId;
	}

	@Override
	public void setVersionId(long versionId) {
		this.versionId=versionId;
	}

	@Override
	public String getUUID() {
		return UUID;
	}

	@Override
	public void setUUID(String uuid) {
		this.UUID=uuid;
		
	}
	/**
	 * Returns the link's association identifier
	 * @return String
	 */
	public String getAssociation_Id() {
		return association_Id;
	}
	/**
	 * Sets the link's association identifier
	 * @param association_Id
	 */
	public void setAssociation_Id(String association_Id) {
		this.association_Id = association_Id;
	}
	/**
	 * Returns the link's destination document identifier
	 * @return String
	 */
	@Override
	public String getTarget_docId() {
		return target_docId;
	}
	/**
	 * Sets the link's destination document identifier
	 * @param target_docId
	 */
	@Override
	public void setTarget_docId(String target_docId) {
		this.target_docId = target_docId;
	}

	/**
	 * Returns the link's destination element identifier
	 * @return String
	 */
	@Override
	public String getTarget_Id() {
		return target_Id;
	}
	/**
	 * Sets the link's destination element identifier
	 * @param target_Id
	 */
	@Override
	public void setTarget_Id(String target_Id) {
		this.target_Id = target_Id;
	}

	/**
	 * Returns the link's origin document identifier
	 * @return String
	 */
	@Override
	public String getSource_docId() {
		return source_docId;
	}
	/**
	 * Sets the link's origin document identifier
	 * @param source_docId
	 */
	@Override
	public void setSource_docId(String source_docId) {
		this.source_docId = source_docId;
	}

	/**
	 * Returns the link's origin element identifier
	 * @return String
	 */
	@Override
	public String getSource_Id() {
		return source_Id;
	}
	/**
	 * Sets the link's origin element identifier
	 * @param source_Id
	 */
	@Override
	public void setSource_Id(String source_Id) {
		this.source_Id = source_Id;
	}

	@Override
	public boolean isMandatory() {
		if(1==mandatory)
			return true;
		else
			return false;
	}

	@Override
	public void setMandatory(int mandatory)
	{
		this.mandatory= mandatory;
	}

	@Override
	public String getTargetLocalpart() {
		return targetLocalpart;
	}

	@Override
	public void setTargetLocalpart(String targetLocalpart) {
		this.targetLocalpart = targetLocalpart;
	}

	@Override
	public String getTargetNamespace() {
		return targetNamespace;
	}

	@Override
	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	@Override
	public String getTargetNSPrefix() {
		return targetNSPrefix;
	}

	@Override
	public void setTargetNSPrefix(String targetNSPrefix) {
		this.targetNSPrefix = targetNSPrefix;
	}
	
	/**
	 * Compares the specified object with this link for equality. Check source and
	 * target elements equality as well as link type
	 */
	@Override
	public boolean equals(Object o)
	{
		// Equality ignores UUID, versionId, association id, both document ids and the deleted
		// flag. It compares only the source element, the target element and the element type.
		if(!(o instanceof Link)) {
			return false;
		}
		
		Link targetLink = (Link)o;
		
		if(!BScapeHelper.stringEquals(this.source_Id, targetLink.source_Id)) {
			return false;
		}
		
		// This link's elementType must be non-null, or the type check below throws
		// NullPointerException.
		if(target_Id == null || !target_Id.equals(targetLink.target_Id)) {
			// Fall back to comparing the shared target element's namespace and local part
			if( targetNamespace==null || targetLink.targetNamespace==null || targetLocalpart == null || targetLink.targetLocalpart==null) {
				return false;
			} else if(!targetNamespace.equals(targetLink.targetNamespace)||
						!targetLocalpart.equals(targetLink.targetLocalpart)) {
				return false;
			}
		}
		
		if(!getElementType().equals(targetLink.getElementType())) {
			return false;
		}
		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// JSON keys differ from the field names: "id", "source_id", "target_id", "type". The three
		// target name fields are written only when non-null. "markedAsDeleted" is written only
		// when true. "isMandatory" is always present as the string "true" or "false", not a
		// boolean.
		JSONObject json = new JSONObject();
		json.put("id",getUUID());
		json.put("source_docId",getSource_docId());
		json.put("source_id",getSource_Id());
		json.put("target_docId",getTarget_docId());
		json.put("target_id",getTarget_Id());
		json.put("type", getElementType());
		if(null != getTargetLocalpart()) {
			json.put("targetLocalPart", getTargetLocalpart());
		}
		if(null != getTargetNamespace()) {
			json.put("targetNamespace", getTargetNamespace());
		}
		if(null != getTargetNSPrefix()) {
			json.put("targetNSPrefix", getTargetNSPrefix());
		}
		if(isMarkAsDeleted()) {
			json.put("markedAsDeleted", "true");
		}
		if(isMandatory()) {
			json.put("isMandatory", "true");
		} else {
			json.put("isMandatory", "false");
		}
		
		return json.toString();
	}
}
