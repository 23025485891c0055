/*
 * Reads an XML stream with JAXB and turns its root element into a Document. If document-level
 * mapping metadata exists for the root, the Document is built from it. Otherwise the root is
 * handed to the node transformer as a single top-level node. The attribute, node, association,
 * relationship and any-type helpers are created with this instance, and through its getters they
 * reach each other and the shared state: the processed-nodes map, the unresolved link and
 * relationship lists, and the prefix map. getGenericDocument does not reset that state, so it
 * carries over between calls on the same instance.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TExtension;
import com.ibm.bscape.bpmn20.objects.TImport;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.QNameAndLinkPair;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.UnknownTargetRelationshipInfo;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TAnyTypeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TDocumentMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

public class DomainToWBCDocTransformer extends AbstractTransformer implements
		TransformConstants {

	private static final String CLASSNAME = DomainToWBCDocTransformer.class
			.getName();

	protected static Logger logger = Logger
			.getLogger(CLASSNAME, null);

	/**
	 * Maps each unmarshalled source object to the Node built for it. The node transformer checks
	 * it first, so an object reached more than once yields the same Node.
	 */
	private Map processedNodesMap = new HashMap();

	/**
	 * Filled and read through getUnKnownTargetLinks by the helper transformers. This class itself
	 * only hands the list out.
	 */
	private Vector<QNameAndLinkPair> unKnownTargetLinks = new Vector<QNameAndLinkPair>();

	private Vector<UnknownTargetRelationshipInfo> unKnownTargetRelationships = new Vector<UnknownTargetRelationshipInfo>();

	private HashMap<String, String> prefixMap = new HashMap<String, String>();

	private DomainToWBCAttributeTransformer attributeTranformer = new DomainToWBCAttributeTransformer();

	/**
	 * The node, association, relationship and any-type helpers receive this instance so they can
	 * reach the shared maps and lists and the other helpers.
	 */
	private DomainToWBCNodeTransformer nodeTransformer = new DomainToWBCNodeTransformer(
			this);

	private DomainToWBCAssociationTransformer associationTransformer = new DomainToWBCAssociationTransformer(
			this);

	private DomainToWBCRelTransformer relTransformer = new DomainToWBCRelTransformer(
			this);
	
	private DomainToWBCAnyTypeTransformer anyTypeTransformer = new DomainToWBCAnyTypeTransformer(
			this);

	/**
	 * Stays null with the no-argument constructor. The node transformer passes it to getBLObjects
	 * and calls registerCallActivityDocument on it, so inputs that reach those paths need the
	 * two-argument constructor.
	 */
	private IImportAction importAction = null;

	private String fileName = null;

	public DomainToWBCDocTransformer() {
		super();
	}

	public DomainToWBCDocTransformer(IImportAction importAction, String fileName) {
		super();
		this.importAction = importAction;
		this.fileName = fileName;

	}

	public IImportAction getImportAction() {
		return importAction;
	}

	public DomainToWBCAttributeTransformer getAttributeTranformer() {
		return attributeTranformer;
	}

	public DomainToWBCAssociationTransformer getAssociationTransformer() {
		return associationTransformer;
	}

	public DomainToWBCNodeTransformer getNodeTransformer() {
		return nodeTransformer;
	}

	public DomainToWBCAnyTypeTransformer getAnyTypeTransformer() {
		return anyTypeTransformer;
	}

	public DomainToWBCRelTransformer getRelTransformer() {
		return relTransformer;
	}

	public Vector<QNameAndLinkPair> getUnKnownTargetLinks() {
		return unKnownTargetLinks;
	}

	public HashMap<String, String> getPrefixMap() {
		return prefixMap;
	}

	public Vector<UnknownTargetRelationshipInfo> getUnKnownTargetRelationships() {
		return unKnownTargetRelationships;
	}

	public Map getProcessedNodesMap() {
		return processedNodesMap;
	}

	/**
	 * Unmarshals the stream, builds the Document, then applies the attribute and type adjustments,
	 * and adds imports and extensions for definitions roots. The stream is closed in the finally
	 * block on success and failure alike, so callers cannot reuse it. A close failure is only
	 * printed, not thrown.
	 */
	public Document getGenericDocument(InputStream file)
			throws JAXBException,
			InvalidDataFormatException, TransformException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getGenericDocument");
		}

		Document doc = null;

		try {

			// Every mapped package is given to the unmarshaller, so any class named by the
			// metadata can appear as the root.
			String packages = MappingMetaDataFactory.getInstance()
					.getAllPackages();

			// The cast requires the unmarshalled root to come back wrapped in a JAXBElement.
			JAXBElement document = (JAXBElement) JAXBHelper.getInstance()
					.getUnmarshaller(packages).unmarshal(file);

			// Check if this is a node type or a document type
			String xmlRootElement = document.getValue().getClass()
					.getSimpleName();

			// The package name and the simple class name of the root value together form the key
			// for both metadata lookups below.
			String packageName = document.getValue().getClass().getPackage()
					.getName();

			// Check if this is document root level transfromation
			TDocumentMetaInfo docMetaInfo = (TDocumentMetaInfo) MappingMetaDataFactory
					.getInstance().getDocumentMetaInfo(packageName,
							xmlRootElement);

			// No document metadata was found, so the Document gets its UUID here, before the root
			// is mapped. Passing false for isContained adds the resulting node to doc.getNodes()
			// and records it in the processed-nodes map.
			if (docMetaInfo == null) {
				doc = new Document();
				doc.setUUID(UIDGenerator.getUID("DOC"));
				TNodeMetaInfo node = (TNodeMetaInfo) MappingMetaDataFactory
						.getInstance().getNodeMetaInfo(packageName,
								xmlRootElement);
				nodeTransformer.transformNode(node, document.getValue(), doc,
						packageName, false);

			} else {
				doc = getGenerateDocument(docMetaInfo, document.getValue());

			}

			// Both adjustments run after either branch, once all attributes and nodes exist.
			adjustAttributeInfo(doc);

			adjustDocumentType(doc);

			// Runs last, so doc.getUUID() is already set when it is copied into each new
			// attribute's parentId.
			if (document.getValue() instanceof TDefinitions) {
				TDefinitions defs = (TDefinitions) document.getValue();
				setImports(defs, doc);
				setExtensions(defs, doc);
			}

		} catch (InvocationTargetException e) {
			// Reflective failures from the helper transformers are logged at SEVERE and rethrown
			// wrapped in a TransformException.
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getGenericDocument",
						e.getMessage(), e);
			}
			throw new TransformException(e);
		} catch (IllegalAccessException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getGenericDocument",
						e.getMessage(), e);
			}
			throw new TransformException(e);
		} finally
		{
		   try
		   {
		     if(file != null)
		     {
			file.close();
		     }
		   }
		   catch(IOException ioe)
		   {
		     ioe.printStackTrace();
		   }
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getGenericDocument");
		}

		return doc;

	}

	/**
	 * Applies the document metadata, then walks up its parent chain. At every level it maps
	 * attributes, relationships, associations, any-type attributes and any-type references in that
	 * order. The new Document is both the target and the owning document. For example, a chain of
	 * type, parent and grandparent gives three full passes over the same source object.
	 */
	private Document getGenerateDocument(TDocumentMetaInfo docMetaInfo,
			Object object) throws InvocationTargetException,
			IllegalAccessException, TransformException {

		Document doc = new Document();

		// set the elementType of document to the element itself
		doc.setElementType(docMetaInfo.getType());

		List attrMetaInfos = docMetaInfo.getAttributeMetaInfo();
		attributeTranformer.transformAttributes(doc, object, attrMetaInfos, doc);

		List relationshipMetaInfos = docMetaInfo.getRelationshipMetaInfo();
		relTransformer.transformRelationships(doc, object, doc,
				relationshipMetaInfos, docMetaInfo.getPackage());

		List assocMetaInfos = docMetaInfo.getAssociationMetaInfo();
		associationTransformer.transformAssociations(object, doc, doc,
				assocMetaInfos);
		
		//process any type attributes and references
		TAnyTypeMetaInfo anyTypeMetaInfo = docMetaInfo.getAnyTypeMetaInfo();
		anyTypeTransformer.transformAnyObjectsAttributes(object,
				doc, doc, anyTypeMetaInfo);
		anyTypeTransformer.transformAnyObjectsReference(object,
				doc, doc, anyTypeMetaInfo, docMetaInfo.getPackage());

		// loop through all super classes to handle all attributes/relationships
		TDocumentMetaInfo parentDocMetaInfo = (TDocumentMetaInfo) MappingMetaDataFactory
				.getInstance().getParentDocumentMetaInfo(docMetaInfo);

		// The loop ends when getParentDocumentMetaInfo returns null.
		while (parentDocMetaInfo != null) {
			attrMetaInfos = parentDocMetaInfo.getAttributeMetaInfo();
			attributeTranformer.transformAttributes(doc, object, attrMetaInfos,
					doc);

			relationshipMetaInfos = parentDocMetaInfo
					.getRelationshipMetaInfo();
			relTransformer.transformRelationships(doc, object, doc,
					relationshipMetaInfos, parentDocMetaInfo.getPackage());

			assocMetaInfos = parentDocMetaInfo.getAssociationMetaInfo();
			associationTransformer.transformAssociations(object, doc, doc,
					assocMetaInfos);

			anyTypeMetaInfo = parentDocMetaInfo.getAnyTypeMetaInfo();
			anyTypeTransformer.transformAnyObjectsAttributes(object,
					doc, doc, anyTypeMetaInfo);
			anyTypeTransformer.transformAnyObjectsReference(object,
					doc, doc, anyTypeMetaInfo, parentDocMetaInfo.getPackage());	

			parentDocMetaInfo = (TDocumentMetaInfo) MappingMetaDataFactory
					.getInstance().getParentDocumentMetaInfo(parentDocMetaInfo);
		}

		// A UUID is generated only if none of the mapped attributes set one.
		if (doc.getUUID() == null) {
			doc.setUUID(UIDGenerator.getUID("DOC"));
		}

		return doc;

	}

	/**
	 * Turns each import into a string attribute on the document. Both the name and the ID are the
	 * import location, the value is the import type, and the namespace is kept.
	 */
	private void setImports(TDefinitions def, Document doc) {
		List imports = def.getImport();
		for (int i = 0; i < imports.size(); i++) {
			TImport timport = (TImport) imports.get(i);
			// Imports in this one namespace are skipped and add no attribute.
			if (!timport.getNamespace().equals(
					"http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary")) {
				Attribute att = new Attribute();
				att.setUUID(UIDGenerator.getUID("ATT"));
				att.setNameSpace(timport.getNamespace());
				att.setName(timport.getLocation());
				att.setElementType("docImportAttrType");
				att.setValue(timport.getImportType());
				att.setID(timport.getLocation());
				att.setDataType("DATA_TYPE_STRING");
				att.setParentId(doc.getUUID());
				att.setParentType("document");
				doc.addAttributes(att);
			}
		}
	}

	/**
	 * Turns each extension whose definition local part is not reported as default by
	 * isDefaultExtension into a boolean attribute. The local part becomes the ID and the
	 * definition prefix becomes the name.
	 */
	private void setExtensions(TDefinitions def, Document doc) {
		List extensions = def.getExtension();
		for (int i = 0; i < extensions.size(); i++) {
			TExtension extension = (TExtension) extensions.get(i);
			if (!isDefaultExtension(extension.getDefinition().getLocalPart())) {
				Attribute att = new Attribute();
				att.setUUID(UIDGenerator.getUID("ATT"));
				att.setNameSpace(extension.getDefinition().getNamespaceURI());
				att.setName(extension.getDefinition().getPrefix());
				att.setElementType("defExtAttrType");
				// The mustUnderstand flag is stored as the string "true" or "false".
				if (extension.isMustUnderstand()) {
					att.setValue("true");
				} else {
					att.setValue("false");
				}
				att.setID(extension.getDefinition().getLocalPart());
				att.setDataType("DATA_TYPE_BOOLEAN");
				att.setParentId(doc.getUUID());
				att.setParentType("document");
				doc.addAttributes(att);
			}
		}
	}

}
