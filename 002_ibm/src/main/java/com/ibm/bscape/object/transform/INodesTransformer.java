package com.ibm.bscape.object.transform;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;

import java.util.List;

/**
 * Converter for one element kind, chosen by TransformerFactory. A null result from getBLObjects is
 * treated as nothing to add.
 */
public interface INodesTransformer {
	
	Object getDomainObject(List<DescribableElement> relatedObjList, Document document, IExportAction action) throws TransformException;
	List<DescribableElement> getBLObjects(Object obj, Document doc, IImportAction action) throws TransformException;
}
