/*
 * Models a named and described element that records the id of its source and the id of the
 * source's document, and keeps a mutable collection of ILink objects. Equality looks only at name,
 * element type and description, so two associations with different sources or links compare equal.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.rest.util.BScapeHelper;

import java.util.ArrayList;
import java.util.Collection;

public class Association extends DescribableElement implements IAssociation {
	private Collection<ILink> links = new ArrayList<ILink>();
	private String sourceId;
	private String source_docId;
	
	public Association() {
		super();
	}
	public String getSource_docId() {
		return source_docId;
	}

	public void setSource_docId(String sourceDocId) {
		source_docId = sourceDocId;
	}
	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	public void addLink(ILink lnk) {
		links.add(lnk);
	}

	/**
	 * Returns the live collection, so changes the caller makes show up in this association;
	 * setLinks likewise keeps the caller's collection itself.
	 */
	public Collection getLinks() {
		return links;
	}

	public void removeLink(ILink lnk) {
		links.remove(lnk);
	}

	public void setLinks(Collection newLinks) {
		links = newLinks;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Association))
			return false;
		
		Association targetAsso = (Association)o;
		
		if (!BScapeHelper.stringEquals(getName(), targetAsso.getName()))
			return false;
		
		if (!getElementType().equals(targetAsso.getElementType()))
			return false;
		
		if (!BScapeHelper.stringEquals(getDescription(), targetAsso.getDescription()))
			return false;
		
		return true;
	}
}
