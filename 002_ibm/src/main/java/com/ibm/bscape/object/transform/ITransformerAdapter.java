package com.ibm.bscape.object.transform;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;

import java.util.List;

/**
 * Converts one kind of element between its domain (JAXB) object and the BL objects of a document.
 * The document transformers reach the element transformers that TransformerFactory hands out
 * through this interface.
 */
public interface ITransformerAdapter {

	/**
	 * Converts a domain object to BL objects. A null result means there is nothing to add.
	 */
	List<DescribableElement> getBLObjects(Object obj, Document doc, IImportAction action) throws TransformException;

	/**
	 * Converts a node and its related BL objects back to a domain object.
	 */
	Object getDomainObject(List<DescribableElement> relatedObjList, Document document, IExportAction action) throws TransformException;
}
