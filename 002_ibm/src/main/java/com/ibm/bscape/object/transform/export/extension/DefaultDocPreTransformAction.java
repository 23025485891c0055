/*
 * A no-op pre-transform action: execute leaves the document and the context map untouched, and the
 * logger declared in this class is not used by it.
 */
package com.ibm.bscape.object.transform.export.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.objects.Document;

import java.util.Map;
import java.util.logging.Logger;

public class DefaultDocPreTransformAction implements IDocumentPreTransformAction {

	@Override
	public void execute(Document doc, Map<?,?> contextMap) throws TransformException {
	}
	
	
	private static final String CLASSNAME = DefaultDocPreTransformAction.class
	.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
}
