/*
 * Fallback post-transform action that leaves the document untouched. The factory hands it out for
 * any document type it does not recognise.
 */
package com.ibm.bscape.object.transform.inbound.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.objects.Document;

import java.util.logging.Logger;

public class DefaultDocPostTransformAction implements
		IDocumentPostTransformAction {
	
    private static final String CLASSNAME = DefaultDocPostTransformAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	@Override
	public void execute(Document doc) throws TransformException {
	}
}
