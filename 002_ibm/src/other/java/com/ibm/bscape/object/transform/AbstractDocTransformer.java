/*
 * Shared base for BPMN document transformers: it drives the per-element node transformers in both
 * directions and carries document-level imports and extensions between the JAXB definitions and
 * the document's attributes. On import, createBLElements asks TransformerFactory for a node
 * transformer for each root element, while setImports and setExtensions turn each import and
 * extension into a document attribute. On export, createDomainElements does the reverse for each
 * node, and createBPMNDefinitions rebuilds imports and extensions from those attributes. The
 * BPMN-only helpers depend on getObjectFactory returning the BPMN ObjectFactory or on the wrapper
 * type being "bpmn".
 */
package com.ibm.bscape.object.transform;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TExtension;
import com.ibm.bscape.bpmn20.objects.TImport;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.exception.TransformException;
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
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

public abstract class AbstractDocTransformer extends TransformerBase implements
		IDocumentTransformer {

	/**
	 * createBPMNDefinitions and getMarshingObject work only when this returns the BPMN
	 * ObjectFactory; otherwise they print a message and return null.
	 */
	public abstract Object getObjectFactory();
	/**
	 * Element types are matched by the JAXB value's simple class name; TMetadata and any type
	 * supportedBPMNObject rejects are skipped, and a null list from a node transformer adds
	 * nothing. Each non-null list goes into the document and into the returned list.
	 */
	@Override
	public List<DescribableElement> createBLElements(Document document,
			List myRootList, IImportAction action) throws TransformException {
		
		List<DescribableElement> allBLObjects = new ArrayList<DescribableElement>();
		for(int i = 0; i < myRootList.size(); i++) // a for loop to process all rootlist jaxbelement, e.g., docRoot object
		{
			// Every entry must be a JAXBElement; anything else throws ClassCastException.
			JAXBElement<? extends TBaseElement> rootElement = (JAXBElement<? extends TBaseElement>)myRootList.get(i); 
			String bpmnType = rootElement.getValue().getClass().getSimpleName();
			if (bpmnType.equals("TMetadata")) continue;
			if (supportedBPMNObject(bpmnType) == false) continue;
			INodesTransformer transformer = TransformerFactory.getInstance().getNodeTransformer(rootElement.getValue());
			// The three-argument getBLObjects is called, so a transformer's override of the
			// four-argument default form is not reached from here.
			List<DescribableElement> blObjects = transformer.getBLObjects(rootElement.getValue(), document, action);
			if (blObjects == null) continue;
			addDescribableElements (document, blObjects); // Add blObjects into document
			allBLObjects.addAll(blObjects);
		}
		
		//Return value could be ignored by document transformer.
		return allBLObjects;
	}

	/**
	 * createDomainElements 
	 * Invoke the appropriate node transfomer, for each node, to transfer 
	 * it to jaxbelement for marshalling.
	 * 
	 */
	@Override
	/**
	 * 
	 * @param myRootList: jaxbelement list that will be used to marshal onto underline xml.
	 * @param document
	 * @param action
	 * 
	 * This function will create jaxbelement list, and add these element on the input BLObj list that will be marshalled to xml. 
	 */
	public void createDomainElements(List myRootList, Document document,
			IExportAction action) throws TransformException {
		// The cast needs getNodes to return an ArrayList. Each supported node adds exactly one
		// entry to myRootList, in node order, and the transformer's result is added even when it
		// is null.
		ArrayList<Node> nodeList = (ArrayList<Node>) document.getNodes();
		for (int i = 0; i < nodeList.size(); i++){ // process every node.
			Node node = nodeList.get(i);
			if (supportedBPMNNode(node.getElementType()) == false) continue;
			INodesTransformer transformer = TransformerFactory.getInstance().getNodeTransformer(node);
			
			//Get the objects related to this specific node obj
			ArrayList<DescribableElement> blObjects = getNodeAndAllKids(node, document);
			
			//Call back node's transfer to get jaxbelement from the related obj list.
			JAXBElement<? extends TRootElement> rootElement = (JAXBElement<? extends TRootElement>)transformer.getDomainObject(blObjects, document, action);
			//Add to the cumulative jaxb list
			myRootList.add(rootElement);
		}
		
		//myRootList should now contain node elements.
		
	}
	
	/**
	 * Both filters accept every type here; a subclass narrows what is converted by overriding
	 * them.
	 */
	protected boolean supportedBPMNNode(String nodeType)
	{
		return true;
	}
	protected boolean supportedBPMNObject(String objType)
	{
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.bscape.object.transform.IDocumentTransformer#setImports(java.lang.Object, com.ibm.bscape.objects.Document, com.ibm.bscape.object.transform.IImportAction)
	 */
	public void setImports(Object container, Document document, IImportAction action)
	{
		// The container must be a TDefinitions.
		TDefinitions definitions = (TDefinitions)container;
		List<TImport> imports = definitions.getImport();
		for (int i =0 ; i < imports.size(); i++)
		{
			
			TImport myImport = imports.get(i);
			// Imports of the business vocabulary namespace are left out. An import with a null
			// namespace throws NullPointerException at this comparison.
			if(myImport.getNamespace().equals("http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary")) continue; //Skip imports for BL
			
			//Create attribute and add it to document.
			Attribute attr = new Attribute();
			// Each import is stored as an attribute with its namespace in nameSpace, its location
			// in both name and ID, and its importType in value; createBPMNDefinitions reads
			// nameSpace, name and value back to rebuild the same TImport.
			attr.setUUID(UIDGenerator.getUID("ATT"));
			
			attr.setNameSpace(myImport.getNamespace());
			attr.setName(myImport.getLocation());
			
			attr.setElementType("docImportAttrType");
			attr.setValue(myImport.getImportType());
			
			attr.setID(myImport.getLocation());
			attr.setDataType("DATA_TYPE_STRING");
			
			attr.setParentId(document.getUUID());
			attr.setParentType("document");
			
			document.addAttributes(attr);
			
			//Register the import under the document's namespace; the caller binds this list to the document.
			action.getDocImports(document.getNameSpace()).add(myImport);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.bscape.object.transform.IDocumentTransformer#setExtensions(java.lang.Object, com.ibm.bscape.objects.Document, com.ibm.bscape.object.transform.IImportAction)
	 */
	public void setExtensions(Object container, Document document, IImportAction action)
	{
		TDefinitions definitions = (TDefinitions)container;
		List<TExtension> extensions = definitions.getExtension();
		for (int i =0 ; i < extensions.size(); i++)
		{
			
			TExtension extension = extensions.get(i);
			
			if (isDefaultExtension(extension.getDefinition().getLocalPart())) continue; //Skip default extension
			//Create attribute and add it to document.
			Attribute attr = new Attribute();
			attr.setUUID(UIDGenerator.getUID("ATT"));
			
			// The extension's QName is split into namespace in nameSpace, prefix in name and local
			// part in ID, which createBPMNDefinitions reassembles as new QName(nameSpace, ID,
			// name).
			attr.setNameSpace(extension.getDefinition().getNamespaceURI());
			attr.setName(extension.getDefinition().getPrefix());
			
			attr.setElementType("defExtAttrType");
			
			// mustUnderstand is kept as the string "true" or "false".
			if (extension.isMustUnderstand())
			{
				attr.setValue("true"); 
			}
			else
			{
				attr.setValue("false");
			}
			
			attr.setID(extension.getDefinition().getLocalPart());
			attr.setDataType("DATA_TYPE_BOOLEAN");
			
			attr.setParentId(document.getUUID());
			attr.setParentType("document");
			
			document.addAttributes(attr);
			//Add to action map
			action.getNSPrefixMap(document.getNameSpace()).put(extension.getDefinition().getNamespaceURI(), extension.getDefinition().getPrefix());
		}
	}
	
	/**
	 * The marshaller comes from JAXBHelper by the wrapper's JAXB package, and the wrapper's
	 * container is written through getMarshingObject.
	 */
	public void Marshal(OutputStream out, DocumentWrapper docWrapper, HashMap<String, String> nsPrefMap) throws JAXBException
	{   
		Marshaller marshaller = JAXBHelper.getInstance().getMarshaller(docWrapper.getJaxbPackage());
		
		// The prefix mapper adds the standard namespace prefixes to nsPrefMap itself, so the
		// caller's map changes; a null map throws NullPointerException.
		marshaller.setProperty("com.sun.xml.internal.bind.namespacePrefixMapper", new BLNamespacePrefixMapper(nsPrefMap));
	    
		// With a non-BPMN object factory the base getMarshingObject returns null, which
		// Marshaller.marshal rejects with IllegalArgumentException.
		marshaller.marshal(getMarshingObject(docWrapper), out);
	}
	
	protected Object getMarshingObject(DocumentWrapper docWrapper)
	{
		  //Create a JAXB from model.
        if (false == (this.getObjectFactory() instanceof ObjectFactory))
        {
        	System.out.println("The AbstractDocTransformer.getMarshingObject should be overrided for non-BPMN document");
        	return null;
        }
        ObjectFactory objFactory = (ObjectFactory)this.getObjectFactory(); 
		TDefinitions definitions = (TDefinitions)docWrapper.getContainer();
		// The container is wrapped as the factory's definitions element so that it is marshalled
		// as the document root.
		JAXBElement<TDefinitions> jaxbDefinitions = objFactory.createDefinitions(definitions);
		
		return jaxbDefinitions;
	}
	
	public TDefinitions createBPMNDefinitions(Document document)
	{
		if (false == (this.getObjectFactory() instanceof ObjectFactory))
        {
        	System.out.println("This method only valid for BPMN document");
        	return null;
        }
		ObjectFactory objFactory = (ObjectFactory)this.getObjectFactory();
		
		TDefinitions definitions = objFactory.createTDefinitions();
		// Both values go in as plain unqualified attributes built from single-argument QNames.
		definitions.getOtherAttributes().put(new QName("xmi:version"), "2.0");
		definitions.getOtherAttributes().put(new QName("xmlns"), "http://schema.omg.org/spec/BPMN/2.0");
		
		ArrayList<Attribute> attributeList = (ArrayList<Attribute>)document.getAttributes();
		
		for (int i = 0; i < attributeList.size(); i++)
		{
			Attribute attr = attributeList.get(i);
			
			// Namespace prefix attributes are skipped, and attribute types other than the two
			// handled below are ignored as well.
			if (attr.getElementType().equals("NSPrefixAttrType"))
			{
				continue;
			}
			else if (attr.getElementType().equals("defExtAttrType"))
			{
				TExtension extension = objFactory.createTExtension();
				// Any value other than exactly "true" gives false. Example: nameSpace "urn:a", ID
				// "ext", name "p" and value "true" yield definition {urn:a}ext with prefix p and
				// mustUnderstand true.
				if (attr.getValue().equals("true"))
				{
					extension.setMustUnderstand(true);					
				}
				else
				{
					extension.setMustUnderstand(false);
				}
				
				QName defQname = new QName(attr.getNameSpace(), attr.getID(), attr.getName());
				extension.setDefinition(defQname);
				definitions.getExtension().add(extension);
			}
			else if (attr.getElementType().equals("docImportAttrType"))
			{
				TImport myImport = objFactory.createTImport();
			    myImport.setImportType(attr.getValue());
			    myImport.setNamespace(attr.getNameSpace());
			    myImport.setLocation(attr.getName());
			    definitions.getImport().add(myImport);
			}
		}
		
		//targetNamespace
		
		definitions.setTargetNamespace(document.getNameSpace());
		
		return definitions;
	}
	
	/**
	 * Works only for wrappers typed "bpmn"; it scans the imports for an exact namespace match and
	 * stops at the first one.
	 */
	public boolean importExist(String nameSpace, DocumentWrapper docWrapper)
	{
		if ("bpmn".equals(docWrapper.getType()) == false) 
		{
			System.out.println("The AbstractDocTransformer.importExist should be overrided for non-BPMN document");
			return false;
		}
		
		boolean exist = false;
		TDefinitions definitions = (TDefinitions)docWrapper.getContainer();
		List<TImport> imports = definitions.getImport();
		for (TImport docImport: imports)
		{
			if (docImport.getNamespace().equals(nameSpace))
			{
				exist = true;
				break;
			}
		}
		
		return exist;
	}
	
	public void resolveCrossDocImport(DocumentWrapper sourceDocWrapper, DocumentWrapper targetDocWrapper)
	{
		if ("bpmn".equals(sourceDocWrapper.getType()) == false)
		{
			System.out.println("The AbstractDocTransformer.resolveCrossDocImport should be overrided for non-BPMN document");
			return;
		}
		
		if (targetDocWrapper == null) return;
		
		ObjectFactory objFactory = (ObjectFactory)this.getObjectFactory(); 
		TDefinitions definitions = (TDefinitions)sourceDocWrapper.getContainer();
		String nameSpace = targetDocWrapper.getNameSpace();
		// The existence check keeps repeated calls for the same target namespace from adding a
		// second import.
		if (importExist(nameSpace, sourceDocWrapper) == false)
		{
			String bpmnFileName = targetDocWrapper.getXmlFileName();
			// The location is the target's XML file path made relative to the directory root of
			// the source's file, as TransformerHelper computes it.
			String docRootPath = TransformerHelper.getDocumentRootPath(sourceDocWrapper.getXmlFileName());
			String location =  TransformerHelper.getImportRelativeFilePath(bpmnFileName, docRootPath);
			
			TImport docImport = objFactory.createTImport();
			docImport.setImportType("http://schema.omg.org/spec/BPMN/2.0");
			docImport.setNamespace(nameSpace);
			docImport.setLocation(location);
			definitions.getImport().add(docImport);
		}
	}
	
	/**
	 * Does nothing in this class, as do createExtraMetaData and resolveUnknonLinkType below.
	 */
	public void setTargetLinkDetails(Object target, String nodeType, String targetId, String sourceNameSpace) throws TransformException
	{
		return;
	}
	
	@Override
	public void createExtraMetaData(Document document, Document oldDoc)
	{
		return;
	}
	
	@Override
	public void resolveUnknonLinkType(Link link, Document document, Node node)
	{
		return;
	}
}
