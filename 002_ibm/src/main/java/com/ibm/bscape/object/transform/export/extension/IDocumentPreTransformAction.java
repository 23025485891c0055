package com.ibm.bscape.object.transform.export.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.objects.Document;

import java.util.Map;

/**
 * Defines the interfaces that a the extended object transformation action must
 * implement.
 * 
 * We have object transformation action implementation for ProcessDocument,
 * ServiceDocument, Collaboration Process Document and Organizational Chart.
 * 
 * This is the interface method that the transformation framework will
 * call before the transformation of a document, this method gives the
 * opportunity to re-shape the logical model (document instance) before the
 * transformation occurs.
 * 
 */
public interface IDocumentPreTransformAction {
	
	/**
	 * Processes the passed Document logical model transforming it into another. 
	 * 
	 * @param document - the Document object being transformed.
	 * @param mapParameters - map of relevant transformation parameters.  
	 * 
	 * @throws TransformException - Transform exceptions.
	 */
	public void execute(Document document, Map<?,?> mapParameters) throws TransformException;


}
