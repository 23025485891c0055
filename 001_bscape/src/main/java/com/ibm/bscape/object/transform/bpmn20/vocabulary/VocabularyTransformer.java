/*
 * Converts a vocabulary Document to and from BPMN 2.0 JAXB definitions. Export builds a TMetadata
 * element holding the document's identity, name, contentType and description. It adds that element
 * as a root element under a new definitions object, adds the domain elements after it, and wraps
 * everything in a DomainDocumentWrapper. Import reads the same metadata entries back into a new
 * Document and then builds its nodes and relationships from the root elements. Link targets are
 * resolved through setTargetLinkDetails, and only six glossary node types are treated as
 * exportable BPMN nodes.
 */
package com.ibm.bscape.object.transform.bpmn20.vocabulary;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TAlias;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TError;
import com.ibm.bscape.bpmn20.objects.TMessage;
import com.ibm.bscape.bpmn20.objects.TMetadata;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.AbstractDocTransformer;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Vocabulary transformer
 */
public class VocabularyTransformer extends AbstractDocTransformer {

	/**
	 * Shared by every instance and returned by getObjectFactory; export creates each JAXB
	 * metadata, documentation and wrapper element through it.
	 */
	private static ObjectFactory objectFactory = new com.ibm.bscape.bpmn20.objects.ObjectFactory();
	private static final String CONTENTTYPE = "contentType";

	public Object getObjectFactory() {
		return objectFactory;
	}

	@Override
	public DomainDocumentWrapper getDomainDocument(Document doc, IExportAction preTransformAction)
			throws TransformException {

		// The metadata sets the ID directly and the UUID through setUUID, and puts name and
		// contentType in its any-list under the domain extension namespace; getBLDocument reads
		// these same entries back.
		TMetadata metadataObj = objectFactory.createTMetadata();
		metadataObj.setId(doc.getID());
		setUUID(metadataObj, doc.getUUID());
		addElementToAnyList(metadataObj, "name", doc.getName(), DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace());
		// The contentType entry's value is the domain extension namespace string itself, which is
		// also the namespace of the element.
		addElementToAnyList(metadataObj, CONTENTTYPE, DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace(), DomainDependencyHandler.getInstance()
				.getDomainExtensionNameSpace());

		List<TDocumentation> docList = metadataObj.getDocumentation();
		TDocumentation description = objectFactory.createTDocumentation();

		description.getContent().add(doc.getDescription());
		docList.add(description);

		// wrap TMetadata in a JAXBElement
		JAXBElement<TMetadata> metadataElement = objectFactory.createMetadata(metadataObj);

		// create root element definitions
		final TDefinitions defs = createBPMNDefinitions(doc, objectFactory);
		setBPMNXExtensions(defs, objectFactory);
		// Metadata is added before createDomainElements runs, so it comes ahead of the domain
		// elements among the root elements.
		final List<JAXBElement<? extends TRootElement>> definitionChildren = defs.getRootElement();
		// add the meta data
		definitionChildren.add(metadataElement);
		// add the domain elements
		createDomainElements(definitionChildren, doc, preTransformAction);

		String relPath = TransformerHelper.getDocumentFilePath(doc);
		// wrap root Definitions element in a DomainDocumentWrapper
		DomainDocumentWrapper ddw = new DomainDocumentWrapper(doc.getUUID(), doc.getNameSpace(), doc.getID(),
				JAXBHelper.BPMN20_XML_PACKAGE, "bpmn", defs, relPath);
		return ddw;
	}

	@Override
	public Document getBLDocument(Object defs, Object metaDataElement, IImportAction postTransformAction)
			throws TransformException {
		Document doc = null;
		try {
			TDefinitions definitions = (TDefinitions) defs;
			List<JAXBElement<? extends TRootElement>> elements = definitions.getRootElement();

			TMetadata metaData = (TMetadata) metaDataElement;
			String id = metaData.getId();
			List<Object> docAnyList = metaData.getAny();

			doc = new Document();
			doc.setID(id);
			doc.setUUID(getUUID(docAnyList));
			// The element type is fixed rather than read from the file, so every imported
			// vocabulary becomes a glossaryBusinessDocType document.
			doc.setElementType("glossaryBusinessDocType");
			doc.setNameSpace(definitions.getTargetNamespace());

			for (int i = 0, anyListSize = docAnyList.size(); i < anyListSize; i++) {
				JAXBElement<?> anyElement = (JAXBElement<?>) docAnyList.get(i);
				String localPart = anyElement.getName().getLocalPart();
				// Each any-list entry must be uuid, name or contentType, compared ignoring case;
				// any other local part aborts the import with a TransformException, which the
				// catch below wraps again.
				if (!("uuid".equalsIgnoreCase(localPart))) {
					if ("name".equalsIgnoreCase(localPart)) {
						doc.setName((String) anyElement.getValue());
					} else if (CONTENTTYPE.equalsIgnoreCase(localPart)) {
						String value = (String) anyElement.getValue();
						// The contentType value becomes an Attribute owned by this document and
						// keyed by the element's full QName.
						Attribute mdObj = getAttribute(anyElement.getName(), value, "contextTypeAttrType");
						mdObj.setParentId(doc.getUUID());
						mdObj.setParentType("document");
						doc.addAttributes(mdObj);
					} else {
						throw new TransformException("Missing " + CONTENTTYPE + " in metadata");
					}
				}
			}

			// documentation is the description for doc object
			List<TDocumentation> tDocList = metaData.getDocumentation();

			// Each documentation entry that has content overwrites the description, so when there
			// are several the last non-empty one wins.
			for (int i = 0, descfSize = tDocList.size(); i < descfSize; i++) {
				List<Object> docObjList = tDocList.get(i).getContent();
				// only the first content entry is used
				if (docObjList.size() > 0) {
					doc.setDescription((String) docObjList.get(0));
				}
			}

			// create node and relationship
			createBLElements(doc, elements, postTransformAction);
		} catch (Exception e) {
			e.printStackTrace();
			throw new TransformException(e.getMessage());
		}
		return doc;
	}

	@Override
	public void setTargetLinkDetails(Object target, String targetType, String localPart, String targetNamespace)
			throws TransformException {
		// Only aliases depend on targetType: SUB_TYPE_ALIAS_STRUCTURE_REF sets structureRef and
		// any other type sets type. Errors and messages always get structureRef, and any other
		// target class is rejected.
		if (target instanceof TAlias) {
			TAlias a = (TAlias) target;
			if ("SUB_TYPE_ALIAS_STRUCTURE_REF".equals(targetType))
				a.setStructureRef(new QName(targetNamespace, localPart));
			else
				a.setType(new QName(targetNamespace, localPart));
		} else if (target instanceof TError) {
			TError e = (TError) target;
			e.setStructureRef(new QName(targetNamespace, localPart));
		} else if (target instanceof TMessage) {
			TMessage m = (TMessage) target;
			m.setStructureRef(new QName(targetNamespace, localPart));
		} else {
			throw new TransformException("Target \"" + target.getClass().getName() + "\" can not be resolved");
		}
	}

	@Override
	protected boolean supportedBPMNNode(String type) {
		boolean supported = true;

		// Returns true only for the six glossary node types named here; every other type returns
		// false.
		if (!"glossaryNodeChannel".equals(type) && !"glossaryNodeError".equals(type)
				&& !"glossaryNodeItemDefinition".equals(type) && !"glossaryNodeMessage".equals(type)
				&& !"glossaryNodePartnerRole".equals(type) && !"glossaryNodeUserRole".equals(type))
		{
			supported = false;
		}
		return supported;
	}

	@Override
	protected ArrayList<DescribableElement> getNodeAndAllKids(Node node, Document doc) {
		ArrayList<DescribableElement> nodeList = new ArrayList<DescribableElement>();
		nodeList.add(node);

		return nodeList;
	}

}
