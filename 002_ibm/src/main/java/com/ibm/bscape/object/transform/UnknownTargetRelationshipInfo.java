package com.ibm.bscape.object.transform;

import com.ibm.bscape.objects.Relationship;

import javax.xml.namespace.QName;

/**
 * Pairs a BPMN QName whose target cannot be resolved yet with the Relationship meant to point at
 * it, and keeps the namespace and UUID of the document both came from.
 */
public class UnknownTargetRelationshipInfo {
	// BPMN QName of the unknown target
	private QName qname = null;
	// BSCAPE Relationship pointing to the unknown target
	private Relationship relationship = null;
	// the document namespace this QName and Relationship belong to
	private String currentDocNS = null;
	// the UUID of the document this QName and Relationship belong to
	private String docId = null;

	public UnknownTargetRelationshipInfo(QName qname,
			Relationship relationship, String currentDocNS) {
		this.qname = qname;
		this.relationship = relationship;
		this.currentDocNS = currentDocNS;
	}

	public UnknownTargetRelationshipInfo(QName qname,
			Relationship relationship, String currentDocNS, String docId) {
		this(qname, relationship, currentDocNS);
		this.docId = docId;
	}

	public String getDocId() {
		return docId;
	}

	public String getCurrentDocNS() {
		return currentDocNS;
	}

	public void setCurrentDocNS(String currentDocNS) {
		this.currentDocNS = currentDocNS;
	}

	public QName getQname() {
		return qname;
	}

	public void setQname(QName qname) {
		this.qname = qname;
	}

	public Relationship getRelationship() {
		return relationship;
	}

	public void setRelationship(Relationship relationship) {
		this.relationship = relationship;
	}
}
