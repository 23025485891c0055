/*
 * Default post-transform action: it inherits the vocabulary and schema lookup helpers, and its
 * execute returns null instead of a transformed stream, so callers must accept null.
 */
package com.ibm.bscape.object.transform.export.extension;

import com.ibm.bscape.exception.TransformException;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.logging.Logger;

public class DefaultDocPostTransformAction extends AbstractDocPostTransformAction implements IDocumentPostTransformAction{
	private static final String CLASSNAME = DefaultDocPostTransformAction.class
	.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	@Override
	public InputStream execute(InputStream is) throws TransformException,
			SQLException {
		return null;
	} 

}
