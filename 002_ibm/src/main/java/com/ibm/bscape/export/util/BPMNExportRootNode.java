/*
 * Top of the tree that buildNodeTree creates; it wraps the document rather than a node, so
 * findExportNode matches it by the document's UUID.
 */
package com.ibm.bscape.export.util;

import com.ibm.bscape.model.IDocument;

public class BPMNExportRootNode extends BPMNExportNode {
	
	public BPMNExportRootNode(IDocument databaseDocument) {
		super(null);
		this.databaseDocument = databaseDocument;
	}
	
	public IDocument getDatabaseDocument() {
		return databaseDocument;
	}
	
	@Override
	public String getDatabaseUUID() {
		return (databaseDocument == null) ? null : databaseDocument.getUUID();
	}
	
	protected IDocument databaseDocument;
	
}
