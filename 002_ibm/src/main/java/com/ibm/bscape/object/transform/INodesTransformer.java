package com.ibm.bscape.object.transform;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.auto.DomainToWBCDocTransformer;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;

import java.util.List;

/**
 * Converter for one element kind, chosen by TransformerFactory. A null result from getBLObjects is
 * treated as nothing to add.
 */
public interface INodesTransformer extends ITransformerAdapter {
	
	Object getDomainObject(List<DescribableElement> relatedObjList, Document document, IExportAction action) throws TransformException;
	List<DescribableElement> getBLObjects(Object obj, Document doc, IImportAction action) throws TransformException;

	/**
	 * The form used when the generic domain import hands an element to its transformer. A
	 * transformer that needs the domain document transformer overrides it; the others convert as
	 * getBLObjects does.
	 */
	default List<DescribableElement> getBLObjects(Object obj, Document doc, IImportAction action,
			DomainToWBCDocTransformer docTransformer) throws TransformException {
		return getBLObjects(obj, doc, action);
	}

	/**
	 * The form used when the generic domain export hands a node to its transformer. There is no
	 * export action then. A transformer that needs the domain document transformer overrides it;
	 * the others convert as getDomainObject does.
	 */
	default Object getDomainObject(List<DescribableElement> relatedObjList, Document document,
			WBCToDomainDocTransformer docTransformer) throws TransformException {
		return getDomainObject(relatedObjList, document, (IExportAction) null);
	}
}
