/*
 * Converts between BPMN 2.0 JAXB definitions and the document model in both directions, leaving
 * the choice of object factory to subclasses. On import, createBLElements turns each JAXB element
 * into model elements through the TransformerFactory adapters, while setImports and setExtensions
 * copy the definition's imports and extensions into document attributes and into the lists and
 * prefix maps held by the import action. On export, createDomainElements builds JAXB elements node
 * by node, resolveCrossDocImport links documents through import entries, and Marshal writes the
 * wrapped definitions to a stream.
 */
package com.ibm.bscape.object.transform;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TExtension;
import com.ibm.bscape.bpmn20.objects.TImport;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public abstract class AbstractDocTransformer extends TransformerBase implements IDocumentTransformer{

	public AbstractDocTransformer() {
		super();
	}
	
	public abstract Object getObjectFactory();

	/**
	 * Each entry must be a JAXBElement whose value is a TBaseElement; metadata, objects rejected
	 * by supportedBPMNObject and adapters returning null are skipped. The elements are added to
	 * the document before they are returned, so callers need not add them again.
	 */
	public List<DescribableElement> createBLElements(Document document, List tNodes, IImportAction importAction) throws TransformException {
		List<DescribableElement> returnList = new ArrayList<DescribableElement>();
		for (int i =0;i<tNodes.size();i++) {
			JAXBElement node = (JAXBElement)tNodes.get(i);
			
			
			String objClassType = ((TBaseElement)node.getValue()).getClass().getSimpleName();
			if (objClassType.equals("TMetadata")){
				continue;
			}
			
			if (!supportedBPMNObject(objClassType)){
				continue;
			}
			
			ITransformerAdapter transformer = TransformerFactory.getInstance().getNodeTransformer(node.getValue());
			List<DescribableElement> objects =transformer.getBLObjects(node.getValue(),document,importAction);
			if (objects==null){
				continue;
			}
			addDescribableElements(document, objects);
			
			returnList.addAll(objects);
		}
		return returnList;
	}
	
	/**
	 * Each supported node is handed to its adapter together with its descendants from
	 * getNodeAndAllKids, and the JAXB element it builds is appended to domainDocList in node
	 * order.
	 */
	public void createDomainElements(List domainDocList, Document document, IExportAction exportAction) throws TransformException{
		ArrayList allBLNodes = (ArrayList) document.getNodes();
		for (int i=0;i<allBLNodes.size();i++){
			Node node = (Node)allBLNodes.get(i);
			if (!supportedBPMNNode(node.getElementType())){
				continue;
			}
			ITransformerAdapter transformer = TransformerFactory.getInstance().getNodeTransformer(node);
			Object domainObject = transformer.getDomainObject(getNodeAndAllKids(node, document), document,exportAction);
			domainDocList.add((JAXBElement)domainObject);
		}		
	}

	/**
	 * Every import except the domain extension namespace is kept twice: as a document attribute
	 * whose name and ID are the location and whose value is the import type, and as the TImport
	 * itself in the import action's list for the document namespace.
	 */
	public void setImports(Object jaxbDefinitions, Document document, IImportAction importAction) {
		List<TImport> tList = ((TDefinitions)jaxbDefinitions).getImport();
		for (int i=0;i<tList.size();i++){
			TImport tImport= tList.get(i);
			// Do not preserve domain xsd import
			if (tImport.getNamespace().equals(DomainDependencyHandler.getInstance().getDomainExtensionNameSpace()))
				continue;
			
			Attribute impAtt = new Attribute();
			impAtt.setUUID(UIDGenerator.getUID("ATT"));
			impAtt.setNameSpace(tImport.getNamespace());
			impAtt.setName(tImport.getLocation());
			impAtt.setElementType("docImportAttrType");
			impAtt.setValue(tImport.getImportType());
			impAtt.setID(tImport.getLocation());
			impAtt.setDataType("DATA_TYPE_STRING");
			impAtt.setParentId(document.getUUID());
			impAtt.setParentType("document");
			
			document.addAttributes(impAtt);
			
			List docImpList = importAction.getDocImports(document.getNameSpace());
			docImpList.add(tImport);
		}
	}

	
	public void setExtensions(Object jaxbDefinitions, Document document, IImportAction importAction) {
		List <TExtension> extList = ((TDefinitions)jaxbDefinitions).getExtension();
		for (int i=0;i<extList.size();i++){
			TExtension tExtension= extList.get(i);
			// Extensions whose definition local part is a default one are not stored; the rest
			// become boolean attributes holding mustUnderstand as the text true or false.
			if (isDefaultExtension(tExtension.getDefinition().getLocalPart()))
				continue;
			Attribute extAttr = new Attribute();
			extAttr.setUUID(UIDGenerator.getUID("ATT"));
			extAttr.setNameSpace(tExtension.getDefinition().getNamespaceURI());
			extAttr.setName(tExtension.getDefinition().getPrefix());
			extAttr.setElementType("defExtAttrType");
			if (tExtension.isMustUnderstand())
					extAttr.setValue("true");
			else
				extAttr.setValue("false");
			extAttr.setID(tExtension.getDefinition().getLocalPart());
			extAttr.setDataType("DATA_TYPE_BOOLEAN");
			extAttr.setParentId(document.getUUID());
			extAttr.setParentType("document");			
			document.addAttributes(extAttr);
			
			// Maps the extension namespace URI to its prefix in the import action's map for the
			// document namespace; a later extension with the same URI replaces the earlier prefix.
			importAction.getNSPrefixMap(document.getNameSpace()).put(tExtension.getDefinition().getNamespaceURI(), tExtension.getDefinition().getPrefix());
		}
	}

	public void Marshal(OutputStream os, DomainDocumentWrapper ddw, HashMap<String,String> nsPrefixMap) throws JAXBException {
		
		Marshaller m = JAXBHelper.getInstance().getMarshaller(ddw.getJaxbPackage());
		// The mapper built from nsPrefixMap chooses the namespace prefixes written in the output.
		BLNamespacePrefixMapper npm= new BLNamespacePrefixMapper(nsPrefixMap);
		// This property name is the one known to the JAXB reference runtime. Other
		// implementations may reject it with PropertyException.
		m.setProperty("com.sun.xml.bind.namespacePrefixMapper", npm);
		Object object = getMarshingObject(ddw);
		m.marshal(object, os);
	}
	
	/**
	 * Only a BPMN ObjectFactory can wrap the definitions in a JAXBElement; with any other factory
	 * this prints a notice and returns null, so non-BPMN subclasses need to override it.
	 */
	protected Object getMarshingObject(DomainDocumentWrapper ddw) {
		Object object = null;
		if(getObjectFactory() instanceof ObjectFactory){
			ObjectFactory objectFactory = ((ObjectFactory)getObjectFactory());
			object = objectFactory.createDefinitions((TDefinitions) ddw.getDomainDocument());
		}else{
			System.out.println("The AbstractDocTransformer.getMarshingObject should be overrided for non-BPMN document");
		}		
		return object;
	}
	/**
	 * @DocumentCategory BPMN Only function    
	 */
	public boolean importExist(String importLocation, DomainDocumentWrapper ddw){
		// Returns false without looking at the imports when the wrapper type is not bpmn;
		// otherwise scans the imports for one whose location equals importLocation.
		boolean isExist = false;
		if(!"bpmn".equals(ddw.getType())){
			System.out.println("The AbstractDocTransformer.importExist should be overrided for non-BPMN document");
			return isExist;
		}
		
		List<TImport> importList = ((TDefinitions) ddw.getDomainDocument())
				.getImport();

		Iterator iterator = importList.iterator();
		while (iterator.hasNext()) {
			if (((TImport) iterator.next()).getLocation().equals(importLocation)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}
	
	/**
	 * @DocumentCategory BPMN Only function    
	 */
	public void resolveCrossDocImport(DomainDocumentWrapper sourceDDoc, DomainDocumentWrapper destDDoc) {
		if(!"bpmn".equals(sourceDDoc.getType())){
			System.out.println("The AbstractDocTransformer.resolveCrossDocImport should be overrided for non-BPMN document");
			return;
		}
		if (destDDoc==null)
			return;
		
		ObjectFactory objectFactory = (ObjectFactory)getObjectFactory();
		TDefinitions sourceDoc = (TDefinitions)sourceDDoc.getDomainDocument();
		
		// Make the Import xml entry
		String nameSpace = destDDoc.getNameSpace();
		// The location is the destination XML file's path relative to the source document's root,
		// and is the key used to detect an existing import.
		String destRelativeLoc = 
			TransformerHelper.getImportRelativeFilePath(destDDoc.getXmlFileName(),TransformerHelper.getDocumentRootPath(sourceDDoc.getXmlFileName()));
		
		// Checking first keeps repeated calls for the same pair from adding duplicate import
		// entries.
		if (!importExist(destRelativeLoc, sourceDDoc)) {
			TImport tImport = objectFactory.createTImport();
			tImport.setImportType(DomainDependencyHandler.getInstance().getDomainNameSpace());
			tImport.setNamespace(nameSpace);
			tImport.setLocation(destRelativeLoc);
			sourceDoc.getImport().add(tImport);
		}
	}	

	public void setTargetLinkDetails(Object domainObject, String elementType, String name, String pidName) throws TransformException {
	}

	/**
	 * Both filters accept everything here; subclasses override them to skip nodes on export or
	 * JAXB classes on import.
	 */
	protected boolean supportedBPMNNode(String elementType) {
		return true;
	}

	protected boolean supportedBPMNObject(String objClassType) {
		return true;
	}

	public void createExtraMetaData(Document document, Document document2) {
		
	}
	
	public void resolveUnknonLinkType(Link link, Document document, Node node) {	
		
	}
}
