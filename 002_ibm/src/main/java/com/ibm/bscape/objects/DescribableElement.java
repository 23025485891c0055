/*
 * Adds a free-text description and three collections, attachments, attributes and visual
 * attributes, to a named element. Each collection has add, remove, get and set methods; get
 * returns the live list and set replaces it with the caller's collection, so later adds go into
 * that collection.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IDescribableElement;
import com.ibm.bscape.model.IVisualAttribute;

import java.util.ArrayList;
import java.util.Collection;

public abstract class DescribableElement extends NamedElement implements
		IDescribableElement {

	private String description;
	private Collection<IAttachment> attachments = new ArrayList<IAttachment>();
	private Collection<IAttribute> attributes = new ArrayList<IAttribute>();
	private Collection<IVisualAttribute> visualAttributes = new ArrayList<IVisualAttribute>();

	public void addAttachments(IAttachment attachment) {
		attachments.add(attachment);
	}

	public void addAttributes(IAttribute attribute) {
		attributes.add(attribute);
	}

	public Collection getAttachments() {
		return attachments;
	}

	public Collection getAttributes() {
		return attributes;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * remove an attachment
	 */
	public void removeAttachments(IAttachment attachment) {
		attachments.remove(attachment);
	}

	public void removeAttributes(IAttribute attribute) {
		// ArrayList.remove matches by equals, so with Attribute objects this drops the first entry
		// with the same name, id, value and other compared fields, not necessarily the same
		// instance.
		attributes.remove(attribute);
	}

	public void setAttachments(Collection newAttachments) {
		attachments = newAttachments;
	}

	/**
	 * Passing null leaves no collection, so later add and remove calls on attributes fail.
	 */
	public void setAttributes(Collection newAttributes) {
		attributes = newAttributes;
	}

	public void setDescription(String newDescription) {
		description  = newDescription;
	}

	public void addVisualAttributes(IVisualAttribute visualAttribute) {
		visualAttributes.add(visualAttribute);
	}

	public Collection getVisualAttributes() {
		return visualAttributes;
	}

	public void removeVisualAttributes(IVisualAttribute visualAttribute) {
		visualAttributes.remove(visualAttribute);
	}

	public void setVisualAttributes(Collection newVisualAttributes) {
		visualAttributes = newVisualAttributes;
	}

}
