/*
 * Holds a QName together with a Link; addAssociationLinks in TransformerBase queues these pairs on
 * the import action's unknown-target links.
 */
package com.ibm.bscape.object.transform;

import com.ibm.bscape.objects.Link;

import javax.xml.namespace.QName;

public class QNameAndLinkPair {
	
	private QName qname = null;
	private Link link = null;
	
	public QNameAndLinkPair(QName qname, Link link){
		this.qname = qname;
		this.link = link;
	}
	public QName getQname() {
		return qname;
	}
	public void setQname(QName qname) {
		this.qname = qname;
	}
	public Link getLink() {
		return link;
	}
	public void setLink(Link link) {
		this.link = link;
	}
}
