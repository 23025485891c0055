package com.ibm.bscape.object.transform;

import com.ibm.bscape.objects.Link;

/**
 * This object just keeps one link object and a domain object.
 * The link information is in a link object itself.
 * The link's target and source cannot be resolved at this point, keeping the domain object helps resolve the targets at a later point. 
 */
public class LinkAndDomainObjectPair {
	private Link link = null;
	private Object domainObj = null;
	/**
	 * Stays null when the pair is built with the two-argument constructor.
	 */
	private String subType = null;
	
	/**
	 * Leaves subType null; use the three-argument constructor when the link needs a subtype.
	 */
	public LinkAndDomainObjectPair(Link link, Object domainObj){
		this.link = link;
		this.domainObj = domainObj;
	}
	
	public LinkAndDomainObjectPair(Link link, Object domainObj, String subType){
		this.link = link;
		this.domainObj = domainObj;
		this.subType = subType;
	}
	public Link getLink() {
		return link;
	}
	public void setLink(Link link) {
		this.link = link;
	}
	public Object getDomainObj() {
		return domainObj;
	}
	public void setDomainObj(Object domainObj) {
		this.domainObj = domainObj;
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
}
