package com.ibm.bscape.object.transform;

import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;

/**
 * Objects of this class contain information about a local element that
 * represents a global element.
 *
 */
public class GlobalElementToLocalElementInfo {

	/**
	 * Links a global node to the local node that represents it, each with its owning document. All
	 * four fields start null and are set independently, so any of them may still be unset when
	 * read.
	 */
	private INode globalNode = null;
	private INode localNode = null;
	private IDocument globalOwningDocument = null;
	private IDocument localOwningDocument = null;

	public GlobalElementToLocalElementInfo() {
		super();
	}

	/**
	 * @return the globalNode
	 */
	public INode getGlobalNode() {
		return globalNode;
	}

	/**
	 * @param globalNode the globalNode to set
	 */
	public void setGlobalNode(INode globalNode) {
		this.globalNode = globalNode;
	}

	/**
	 * @return the localNode
	 */
	public INode getLocalNode() {
		return localNode;
	}

	/**
	 * @param localNode the localNode to set
	 */
	public void setLocalNode(INode localNode) {
		this.localNode = localNode;
	}

	/**
	 * @return the globalOwningDocument
	 */
	public IDocument getGlobalOwningDocument() {
		return globalOwningDocument;
	}

	/**
	 * @param globalOwningDocument the globalOwningDocument to set
	 */
	public void setGlobalOwningDocument(IDocument globalOwningDocument) {
		this.globalOwningDocument = globalOwningDocument;
	}

	/**
	 * @return the localOwningDocument
	 */
	public IDocument getLocalOwningDocument() {
		return localOwningDocument;
	}

	/**
	 * @param localOwningDocument the localOwningDocument to set
	 */
	public void setLocalOwningDocument(IDocument localOwningDocument) {
		this.localOwningDocument = localOwningDocument;
	}
	
	
}
