/*
 * Root of the export tree: it wraps the whole document instead of a node, so the superclass gets a
 * null node, and the UUID comes from the document, or is null without one.
 */
package com.ibm.bscape.export.util;

import com.ibm.bscape.model.IDocument;

public class ExportRootNode extends ExportNode {

	protected IDocument databaseDocument;

	public ExportRootNode(IDocument databaseDocument) {
		super(null);
		this.databaseDocument = databaseDocument;
	}

	public IDocument getDatabaseDocument() {
		return databaseDocument;
	}

	@Override
	public String getDatabaseUUID() {
		return databaseDocument == null ? null : databaseDocument.getUUID();
	}

}
