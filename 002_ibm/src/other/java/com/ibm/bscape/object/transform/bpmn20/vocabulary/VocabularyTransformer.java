package com.ibm.bscape.object.transform.bpmn20.vocabulary;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TAlias;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TError;
import com.ibm.bscape.bpmn20.objects.TExtension;
import com.ibm.bscape.bpmn20.objects.TMessage;
import com.ibm.bscape.bpmn20.objects.TMetadata;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.AbstractDocTransformer;
import com.ibm.bscape.object.transform.DocumentWrapper;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.TransformerHelper;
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
 * Class to handle XML transformation for vocabulary documents
 *
 */
public class VocabularyTransformer extends AbstractDocTransformer {
	/**
	 * The same key is written on export and matched, case-insensitively, on import.
	 */
	private static final String CONTENTTYPE = "contentType";
	private static ObjectFactory objectFactory = new ObjectFactory();

	/**
	 * Method to get the object factory
	 * @return - ObjectFactory
	 */
	public Object getObjectFactory() {
		return objectFactory;
	}

	/**
	 * Method to transform the given Business Object document to XML document
	 * @param document - Business Object document
	 * @param action - export action object
	 * @return - DocumentWrapper of Bpmn20 DomainObject type
	 * @throws TransformException
	 * 
	 */
	public DocumentWrapper getDomainDocument(Document document,
			IExportAction action) throws TransformException {
		TMetadata metadata = objectFactory.createTMetadata();
		metadata.setId(document.getID()); // set the id

		// set the uuid to the document
		this.setUUID(metadata, document.getUUID());

		// getBLDocument accepts only uuid, name and contentType entries in the metadata any list.
		// Any other entry written here would make import fail.
		addElementToAnyList(metadata, "name", document.getName(),
				"http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary");
		addElementToAnyList(metadata, CONTENTTYPE, "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary",
				"http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary");
		List<TDocumentation> documentations = metadata.getDocumentation();
		TDocumentation desc = objectFactory
				.createTDocumentation();
		// Unlike the node transformers, a documentation entry is always added, with no blank
		// check.
		desc.getContent().add(document.getDescription()); // set the description

		documentations.add(desc);

		JAXBElement<TMetadata> metadataJAXBElement = objectFactory
				.createMetadata(metadata);

		// create the definitions element and add the metadata to its
		// rootElement list before the other elements.

		TDefinitions definitions = createBPMNDefinitions(document);
		setBPMNXExtensions(definitions, objectFactory);
		List<JAXBElement<? extends TRootElement>> myRootList = definitions
				.getRootElement();

		// Metadata is added before createDomainElements, so it is always the first root element.
		myRootList.add(metadataJAXBElement);

		// populate the details of the RootList
		createDomainElements(myRootList, document, action);

		// create a documentWrapper
		String filePath = TransformerHelper.getDocumentFilePath(document);
		DocumentWrapper docWrapper = new DocumentWrapper(document.getUUID(),
				document.getNameSpace(), document.getID(),
				JAXBHelper.BPMN20_XML_PACKAGE,
				"bpmn", definitions, filePath);
		return docWrapper; // return the documentWrapper
	}

	/**
	 * Declares the business vocabulary extensions on the definitions
	 * @param definitions
	 * @param objectFactory
	 */
	private void setBPMNXExtensions(TDefinitions definitions,
			ObjectFactory objectFactory) {
		// Declares five business vocabulary extensions. mustUnderstand is false, so a reader may
		// ignore them.
		List<TExtension> extensions = definitions.getExtension();

		TExtension extAlias = objectFactory.createTExtension();
		extAlias.setDefinition(new QName("http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "alias"));
		extAlias.setMustUnderstand(false);
		extensions.add(extAlias);

		TExtension extName = objectFactory.createTExtension();
		extName.setDefinition(new QName("http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "name"));
		extName.setMustUnderstand(false);
		extensions.add(extName);

		TExtension extChannel = objectFactory.createTExtension();
		extChannel.setDefinition(new QName("http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "channel"));
		extChannel.setMustUnderstand(false);
		extensions.add(extChannel);

		TExtension extMetadata = objectFactory.createTExtension();
		extMetadata.setDefinition(new QName("http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "metadata"));
		extMetadata.setMustUnderstand(false);
		extensions.add(extMetadata);

		TExtension extRole = objectFactory.createTExtension();
		extRole.setDefinition(new QName("http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "role"));
		extRole.setMustUnderstand(false);
		extensions.add(extRole);
	}

	/**
	 * Method to transform the given xml document to a business object document
	 * @param container - Bpmn20 definitions
	 * @param rootElement - meta data of bpmn20
	 * @param action - import action object
	 * @return - Document of Business object type
	 * @throws TransformException
	 * 
	 */
	public Document getBLDocument(Object container, Object rootElement,
			IImportAction action) throws TransformException {
		Document document = null;
		try {
			// A container that is not TDefinitions, or a rootElement that is not TMetadata, throws
			// ClassCastException, which is wrapped below.
			TDefinitions definitions = (TDefinitions) container;

			List<JAXBElement<? extends TRootElement>> myRootList = definitions
					.getRootElement();

			TMetadata metadata = ((TMetadata) rootElement);
			String id = metadata.getId();
			List<Object> anyList = metadata.getAny(); // UUID in the anyList

			document = new Document();
			document.setID(id);

			// The UUID must be set before the loop, because the contentType attribute takes it as
			// its parent id.
			document.setUUID(this.getUUID(anyList));
			document.setElementType("glossaryBusinessDocType");
			document.setNameSpace(definitions.getTargetNamespace());
			// Every any entry must be a JAXBElement. Local names match case-insensitively. Any
			// name other than uuid, name or contentType aborts the import with the "Missing
			// contentType" message.
			for (int i = 0; i < anyList.size(); i++) {
				JAXBElement<? extends Object> jaxbElement = (JAXBElement<? extends Object>) anyList
						.get(i);
				QName qName = jaxbElement.getName();
				String localPart = qName.getLocalPart();

				if ("uuid".equalsIgnoreCase(localPart)) { // UUID is processed
														// and set before
					continue;
				} else if ("name".equalsIgnoreCase(localPart)) {
					document.setName((String) jaxbElement.getValue());
				} else {
					if (CONTENTTYPE.equalsIgnoreCase(localPart)) {
						String value = (String) jaxbElement.getValue();
						Attribute attr = getAttribute(
								jaxbElement.getName(), value,
								"contextTypeAttrType");
						attr.setParentId(document.getUUID());
						attr.setParentType("document");
						document.addAttributes(attr);
					} else
						throw new TransformException(
								"Missing contentType in metadata");
				}
			}

			// Handle documentation: only the first content of each entry is used
			List<TDocumentation> documentations = metadata
					.getDocumentation();
			// Each non-empty entry overwrites the description, so the last non-empty entry wins.
			for (int i = 0; i < documentations.size(); i++) {
				TDocumentation documentation = documentations.get(i);
				List<Object> contents = documentation.getContent();
				if (!contents.isEmpty()) {
					String content = (String) contents.get(0);
					document.setDescription(content);
				}
			}
			// Create all the child elements
			createBLElements(document, myRootList, action);

		} catch (Exception ex) {
			ex.printStackTrace();
			// Only the message text is kept; the original stack trace is only printed.
			throw new TransformException(ex.getMessage());
		}

		return document; // return the document
	}

	/**
	 * Method to set links of target objects which do not belong to the document
	 * @param target
	 * @param subType
	 * @param ID
	 * @param nameSpace
	 * @throws TransformException
	 * 
	 */
	public void setTargetLinkDetails(Object target, String subType, String ID,
			String nameSpace) throws TransformException {
		// The reference is built as QName(nameSpace, ID). For an alias, only this exact subType
		// sets structureRef; any other subType sets type. A null target falls through to the else
		// branch, where getClass throws NullPointerException.
		if (target instanceof TAlias) {
			TAlias alias = (TAlias) target;
			if ("SUB_TYPE_ALIAS_STRUCTURE_REF".equals(subType))
				alias.setStructureRef(new QName(nameSpace, ID));
			else
				alias.setType(new QName(nameSpace, ID));
		} else if (target instanceof TError) {
			TError error = (TError) target;
			error.setStructureRef(new QName(nameSpace, ID));
		} else if (target instanceof TMessage) {
			TMessage message = (TMessage) target;
			message.setStructureRef(new QName(nameSpace, ID));
		} else {
			StringBuilder msgBuilder = new StringBuilder("Target \"");
			msgBuilder
					.append(target.getClass().getName())
					.append("\" can not be resolved");
			throw new TransformException(msgBuilder.toString());
		}

	}

	/**
	 * Method that indicates whether Bpmn20 Node type is supported or not for glossary 
	 * @param nodeType
	 * @return - boolean
	 */
	protected boolean supportedBPMNNode(String nodeType) {
		// These strings must match the element types the node transformers assign, such as
		// glossaryNodeMessage, glossaryNodePTRole and glossaryNodeUserRole.
		if ("glossaryNodeChannel".equals(nodeType)
				|| "glossaryNodeError".equals(nodeType)
				|| "glossaryNodeItemDefinition".equals(nodeType)
				|| "glossaryNodeMessage".equals(nodeType)
				|| "glossaryNodePTRole".equals(nodeType)
				|| "glossaryNodeUserRole".equals(nodeType)) {
			return true;
		} else
			return false;
	}

	/**
	 * Method to get the given node as a list; its children are not added
	 * @param parentNode
	 * @param document - document to which the node belong
	 * @return - list of nodes
	 * 
	 */
	protected ArrayList<DescribableElement> getNodeAndAllKids(
			Node parentNode, Document document) {

		// Only the node itself is returned. Its children are never added.
		ArrayList<DescribableElement> blObjects = new ArrayList<DescribableElement>();
		blObjects.add(parentNode);
		return blObjects;

	}
}
