/*
 * Hook that receives a Document to change in place, reporting problems as TransformException.
 */
package com.ibm.bscape.object.transform.inbound.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.objects.Document;

public interface IDocumentPostTransformAction {

	public void execute(Document doc) throws TransformException;
}
