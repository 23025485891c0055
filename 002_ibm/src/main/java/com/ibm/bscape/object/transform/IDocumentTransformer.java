package com.ibm.bscape.object.transform;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Contract between the BL document model and domain XML. The import side fills a Document from
 * JAXB objects and records imports, extensions and prefixes in the IImportAction. The export side
 * builds JAXB root elements from document nodes, and Marshal writes them out. In the base
 * implementation, Marshal adds the standard prefixes to nsPrefMap, and createBLElements returns
 * only the objects it has already added to the document.
 */
public interface IDocumentTransformer {
	
	/**
	 * Converts Compass-BL doc to Compass-Domain doc
	 * @param document
	 * @param action
	 * @return
	 * @throws TransformException 
	 */
	DomainDocumentWrapper getDomainDocument(Document document, IExportAction action) throws TransformException;

	/**
	 * Converts Compass-Domain doc to Compass-BL doc
	 * @param jaxbElement
	 * @param document
	 * @param action
	 * @return
	 * @throws TransformException
	 */
	Document getBLDocument(Object jaxbElement, Object document, IImportAction action) throws TransformException;

	/**
	 * Takes jaxbelements,e.g., org.omg.Bpmn.Task objects, as inputs, and create list of BLobjects based on these jaxb obj, and add them to 'document'.
	 * Return values are mainly for logging purpose.
	 * @param myRootList
	 * @return - list of BLollects
	 */
	List<DescribableElement> createBLElements(Document document, List myRootList, IImportAction action) throws TransformException;
	
	/**
	 * Create the jaxbElement going to be used for later marshalling onto xml.
	 * 
	 * @param myRootList
	 * @param document
	 * @throws TransformException
	 */
	void createDomainElements(List myRootList, Document document, IExportAction action) throws TransformException;
	
	/**
	 * Transfer the import info to document
	 * @param container
	 * @param document
	 */
	void setImports(Object container, Document document, IImportAction action);
	/**
	 * Transfer the extension info to document
	 * @param container
	 * @param document
	 */
	void setExtensions(Object container, Document document, IImportAction action);
	
	/**
	 * Marshal the wrapped document to xml with JAXB
	 * @param out
	 * @param docWrapper
	 * @param nsPrefMap
	 * @throws JAXBException
	 */
	void Marshal(OutputStream out, DomainDocumentWrapper docWrapper, HashMap<String, String> nsPrefMap) throws JAXBException;
	
	/**
	 * resolve the cross document import between the source document and the target one, e.g., set the xs:schema
	 * named import element with correct reference for the source document
	 * @param sourceDocWrapper
	 * @param targetDocWrapper
	 */
	void resolveCrossDocImport(DomainDocumentWrapper sourceDocWrapper, DomainDocumentWrapper targetDocWrapper);
	
	/**
	 * in the import phase, link may have targetId with no node mapped to this targetId, and we need to update this link to true external link.
	 * This method is used to update the link and its properties.  
	 * @param target /jaxb obj 
	 * @param nodeType
	 * @param targetId
	 * @param sourceNameSpace
	 */
	void setTargetLinkDetails(Object target, String nodeType, String targetId, String sourceNameSpace) throws TransformException;
	
	/**
	 * create some extra meta data for this doc
	 * @param theDoc
	 */
	void createExtraMetaData(Document theDoc, Document oldDoc);
	
	/**
	 * Resolve the unknown links of oldDoc. If the originalBLdoc of 'node' contains <organization>, we need to set this link as
	 * subtype: TContactLinksType.HR_ORGANIZATION, and so on. 
	 * @param oldDoc
	 */
	void resolveUnknonLinkType(Link link, Document oldDoc, Node node);
}
