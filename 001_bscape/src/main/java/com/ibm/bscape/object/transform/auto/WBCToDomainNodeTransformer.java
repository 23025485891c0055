package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.bpmn20.fn.objects.TAlias;
import com.ibm.bscape.bpmn20.fn.objects.TBaseElement;
import com.ibm.bscape.bpmn20.fn.objects.TDocumentation;
import com.ibm.bscape.bpmn20.fn.objects.TLink;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.TransformerFactory;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TNodeExtensionMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.context.ApplicationContextFactory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * The class is to transform WBC data model node to domain object.
 *
 */
public class WBCToDomainNodeTransformer extends AbstractTransformer
	implements TransformConstants { 
    
    /** The CLASSNAME. */
    private static final String CLASSNAME = WBCToDomainNodeTransformer.class.getName();
	
	/** The logger. */
	protected static Logger logger = Logger.getLogger(CLASSNAME);
	
	/** The owning document transformer. */
	private WBCToDomainDocTransformer docTransformer = null;
	
	/**
	 * Instantiates a new wBC to domain node transformer.
	 *
	 * @param docTransformer the doc transformer
	 */
	public WBCToDomainNodeTransformer(WBCToDomainDocTransformer docTransformer) {
       this.docTransformer = docTransformer;		
	}
	
	/**
	 * Transform node.
	 *
	 * @param node the node
	 * @param document the document
	 * @return the object
	 * @throws TransformException the transform exception
	 * @throws ClassNotFoundException the class not found exception
	 * @throws IllegalAccessException the illegal access exception
	 * @throws InstantiationException the instantiation exception
	 * @throws InvocationTargetException the invocation target exception
	 * @throws JAXBException the jAXB exception
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 */
	public Object transformNode(Node node, Document document) 
		throws TransformException, 
		       ClassNotFoundException, 
		       IllegalAccessException,
		       InstantiationException, 
		       InvocationTargetException, 
		       JAXBException, 
		       UnsupportedEncodingException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDomainObject");
		}
		
		// The processed map caches results and also stops cycles. Relationship handling calls back
		// into this method for target nodes, so a node reached again returns the same object, even
		// if that object is still being built.
		if (docTransformer.getProcessedNodesMap().containsKey(node)) {
			Object processedObject = docTransformer.getProcessedNodesMap().get(node);
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getDomainObject", "The node has been processed already, node: "+node.getUUID() + 
						" : "+node.getElementType()+" Domain object: "+processedObject.getClass().getName());
			}
			return processedObject;
		}
		Object domainObject = null;
		
		TNodeMetaInfo nodeMetaInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(node.getElementType());
		
		// Some node types are transformed by a dedicated node transformer
		if (needManualTransform(node)) {
			// Dedicated transformers build the object themselves. This method does not add the
			// result to the processed map.
			Object manualObject = performManualTransform(node, document);
			// Node extensions are applied to a manually built object only when mapping metadata
			// exists for its element type.
			if (nodeMetaInfo != null) {
		      transformNodeExt(nodeMetaInfo, manualObject, document, node);
			}
			return manualObject;
		}
		
		if (nodeMetaInfo == null) {
			if (logger.isLoggable(Level.WARNING)) {
				logger.logp(Level.WARNING, CLASSNAME, "getDomainObject", 
						"Can't find the TNodeMetaInfo for node: "+node.getElementType());
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getDomainObject");
			}
			
			// Callers treat a null result as "no target object" and leave the reference unset.
			return null;
		}
		
		// The package is registered before any mapping runs. Each parent type registers its own
		// package in the loop below.
		docTransformer.registerPackage(nodeMetaInfo.getPackage());
		
		// Load the domain class through the thread's context class loader
		String packageName = nodeMetaInfo.getPackage()+"."+nodeMetaInfo.getName();
		Thread currentThread = Thread.currentThread();
        ClassLoader loader = currentThread.getContextClassLoader();
		// The class name is the metadata package plus the name, for example package "a.b" and name
		// "TFoo" give "a.b.TFoo". An unknown class throws ClassNotFoundException, and newInstance
		// needs an accessible no-arg constructor.
		Class class_ = loader.loadClass(packageName);
		
		domainObject = class_.newInstance();
		// The object must be recorded before relationships are mapped. Otherwise two nodes that
		// reference each other would recurse without end.
		docTransformer.getProcessedNodesMap().put(node, domainObject);

		// Node description as documentation
		transformToBPMNDocumetation(node, domainObject);
		
		docTransformer.getAttributeTransformer().transformAttributes(domainObject, node, nodeMetaInfo, document);
		
		//Set Relationships
		List relMetaList = nodeMetaInfo.getRelationshipMetaInfo();
		boolean transformRel = 
			docTransformer.getRelTransformer().transformRelationships(domainObject, relMetaList, node, document);
		// False means a relationship points at a missing node. The partly built object stays in
		// the processed map, so a later request for this node returns it rather than null.
		if (transformRel == false) {
			return null;
		}
		
		//Set associations
		List assoMetaList = nodeMetaInfo.getAssociationMetaInfo();
		
		docTransformer.getAssociationTransformer().transformAssociations(domainObject, node, document, assoMetaList);
		
		// Set Unmaped
		docTransformer.getAnyTypeTransformer().transformAnyObjectsAttributes(domainObject, node, nodeMetaInfo, document);
	
		TNodeMetaInfo parentNodeMeta = MappingMetaDataFactory.getInstance().getParentNodeMetaInfo(nodeMetaInfo);
		
		// This walks the metadata parent chain and applies each inherited level to the same
		// object. Unlike the step above, a false result from relationships here does not stop the
		// transform.
		while (parentNodeMeta != null) {
			docTransformer.registerPackage(parentNodeMeta.getPackage());
			docTransformer.getAttributeTransformer().transformAttributes(domainObject, node, parentNodeMeta, document);
			
			List relList = parentNodeMeta.getRelationshipMetaInfo();
			docTransformer.getRelTransformer().transformRelationships(domainObject, relList, node, document);
					
			List assoList = parentNodeMeta.getAssociationMetaInfo();
			docTransformer.getAssociationTransformer().transformAssociations(domainObject, node, document, assoList);
			
			// Unmaped
			docTransformer.getAnyTypeTransformer().transformAnyObjectsAttributes(domainObject, node, parentNodeMeta, document);
			
			parentNodeMeta = MappingMetaDataFactory.getInstance().getParentNodeMetaInfo(parentNodeMeta);
		}
		
		// Transform node extension information
        transformNodeExt(nodeMetaInfo, domainObject, document, node);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDomainObject");
		}
		return domainObject;		
	}
	
	/**
	 * Transform node ext.
	 *
	 * @param metaInfo the meta info
	 * @param domainObject the domain object
	 * @param document the document
	 * @param node the node
	 * @throws TransformException the transform exception
	 * @throws ClassNotFoundException the class not found exception
	 * @throws IllegalAccessException the illegal access exception
	 * @throws InstantiationException the instantiation exception
	 * @throws InvocationTargetException the invocation target exception
	 * @throws JAXBException the jAXB exception
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 */
	private void transformNodeExt(TNodeMetaInfo metaInfo, Object domainObject, Document document, Node node) throws TransformException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, JAXBException, UnsupportedEncodingException {
		/*
		 * Retrieve nodeExtension meta info
		 */
		MappingMetaDataFactory mdFactory = MappingMetaDataFactory.getInstance();
		// Extension mapping runs only when the factory has extension metadata for this type. A new
		// extension transformer is created on each call.
		TNodeExtensionMetaInfo nodeExtMetaInfo = mdFactory.getNodeExtensionMetaInfo(metaInfo);
		if (nodeExtMetaInfo != null) {
		   WBCToDomainNodeExtTransformer nodeExtTransformer = 
		      new WBCToDomainNodeExtTransformer(docTransformer);
		   nodeExtTransformer.transformNodeExt(nodeExtMetaInfo, domainObject, node, document);
		}
	}
	
	/**
	 * Checks whether the node is transformed by a dedicated node transformer instead of the
	 * default transformation logic.
	 * 
	 * @param node
	 * @return true if the node need a specific transform
	 */
	private boolean needManualTransform(Node node) {
		// Node types outside these two always take the metadata-driven path.
		if (node.getElementType().equals("glossaryNodeItemDefinition")) { //$NON-NLS-1$
			return true;
		}
		if (node.getElementType().equals("BPMN_TEXT_ANNOTATION")) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	/**
	 * Transforms the node with the node transformer registered for it, unwrapping a JAXBElement result.
	 * 
	 * @param node
	 * @return the domain object
	 * @throws TransformException
	 */
	private Object performManualTransform(Node node, Document document)
			throws TransformException {
		INodesTransformer nodeTran = TransformerFactory.getInstance().getNodeTransformer(node);
		// Dedicated transformers take a list, so the single node is wrapped in a one-element list.
		List<DescribableElement> wbcNodes = new ArrayList<DescribableElement>();
		wbcNodes.add(node);
		Object domainObject = nodeTran.getDomainObject(wbcNodes, document, docTransformer);
		// A JAXBElement wrapper is removed so that callers and the extension step receive the bare
		// domain value.
		if (domainObject instanceof JAXBElement<?>) {
			JAXBElement<?> elem = (JAXBElement<?>)domainObject;
			domainObject = elem.getValue();
		}
		return domainObject;
	}
	
	/**
	 * Adds the node description as documentation to the domain object.
	 * 
	 * @param element
	 * @param domainObject
	 */
	protected void transformToBPMNDocumetation(BaseNode element, Object domainObject) {
		// Set the documentation
		if (element.getDescription() == null || element.getDescription().trim().length() == 0) {
			// A null, empty or whitespace-only description adds no documentation entry.
			return;
		}
		String version = ApplicationContextFactory.getInstance().getAppContext().getDomainVersion();
		// Only "bpmnFinal" selects the fn.objects model. Any other domain version, including null,
		// uses the bpmn20.objects classes.
		if ("bpmnFinal".equals(version)) {
			TDocumentation doc = new TDocumentation();
			doc.getContent().add(element.getDescription());
			// The plain-text format is set only for the bpmnFinal model.
			doc.setTextFormat("text/plain"); //$NON-NLS-1$
			// Objects that are none of these three types get no documentation.
			if (domainObject instanceof TBaseElement) { 
				((TBaseElement) domainObject).getDocumentation().add(doc);
			} else if (domainObject instanceof TAlias) {
				((TAlias)domainObject).getDocumentation().add(doc);
			} else if (domainObject instanceof TLink) { 
				((TLink)domainObject).getDocumentation().add(doc);
			}			
		} else {
			// These are the bpmn20.objects types. The fn.objects instances checked above do not
			// match here.
			com.ibm.bscape.bpmn20.objects.TDocumentation doc = new com.ibm.bscape.bpmn20.objects.TDocumentation();
			doc.getContent().add(element.getDescription());
			if (domainObject instanceof com.ibm.bscape.bpmn20.objects.TBaseElement) { 
				((com.ibm.bscape.bpmn20.objects.TBaseElement) domainObject).getDocumentation().add(doc);
			} else if (domainObject instanceof com.ibm.bscape.bpmn20.objects.TAlias) {
				((com.ibm.bscape.bpmn20.objects.TAlias)domainObject).getDocumentation().add(doc);
			} else if (domainObject instanceof com.ibm.bscape.bpmn20.objects.TLink) { 
				((com.ibm.bscape.bpmn20.objects.TLink)domainObject).getDocumentation().add(doc);
			}
		}
	}
	
}
