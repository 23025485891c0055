package com.ibm.bscape.object.transform.bpmn20.vocabulary;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TMessage;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.LinkAndDomainObjectPair;
import com.ibm.bscape.object.transform.QNameAndLinkPair;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * Class to transform Message object to Node and vice versa
 *
 */
public class MessageTransformer extends TransformerBase implements
		INodesTransformer {
	/**
	 * Shared by all instances; only its create methods are called.
	 */
	private static ObjectFactory objectFactory = new ObjectFactory();

	/**
	 * Method to get Business Object of Node type from object of RootElement type
	 * @param rootElement - message
	 * @param document - document to which message belongs
	 * @param action - import action object
	 * @return - List DescribableElement
	 * @throws TransformException
	 * 
	 */
	public List<DescribableElement> getBLObjects(Object rootElement,
			Document document, IImportAction action) throws TransformException {
		List<DescribableElement> result = new ArrayList<DescribableElement>();
		try {
			TMessage message = (TMessage) rootElement;
			// The any list carries the UUID, which getUUID reads.
			List<Object> anyList = message.getAny(); // UUID in the anyList

			// Create a node
			Node messageNode = new Node();
			messageNode.setID(message.getId());
			messageNode.setName(message.getName());
			// getDomainObject and supportedBPMNNode both check for this exact type string, so all
			// three must stay in step.
			messageNode.setElementType("glossaryNodeMessage");
			messageNode.setVisibility(0);
			messageNode.setUUID(this.getUUID(anyList));
			messageNode.setReadOnly(true);
			result.add(messageNode);
			// Handle documentation: only the first content of each entry is used
			List<TDocumentation> documentations = message
					.getDocumentation();
			// Each non-empty entry overwrites the description, so the last non-empty entry wins. A
			// first content that is not a String throws ClassCastException, which the catch below
			// wraps.
			for (int i = 0; i < documentations.size(); i++) {
				TDocumentation documentation = documentations.get(i);
				List<Object> contents = documentation.getContent();
				if (!contents.isEmpty()) {
					String content = (String) contents.get(0);
					messageNode.setDescription(content);
				}
			}

			// A message without a structureRef yields a node with no association.
			if (message.getStructureRef() != null) {
				// create the association and the link

				// create the association
				Association association = new Association();
				association.setUUID(UIDGenerator.getUID("ASO"));
				association.setElementType("structureRefAssoType");
				association.setSourceId(messageNode.getUUID());
				association.setSource_docId(document.getUUID());
				// blank placeholder name
				association.setName("  ");

				// create the link
				Link link = new Link();
				link.setUUID(UIDGenerator.getUID("LNK"));
				link.setElementType("structureRefLinkType");
				link.setMandatory(1);
				link.setSource_Id(messageNode.getUUID());
				link.setSource_docId(document.getUUID());
				link.setAssociation_Id(association.getUUID());
				association.addLink(link);

				// create and a QNameAndLinkPair and add it to the list of
				// unKnownTargetLinks
				QNameAndLinkPair qnameAndRelPair = new QNameAndLinkPair(
						message.getStructureRef(), link);
				// The link's target is unknown here. It is queued with the structureRef QName so
				// the caller can resolve it later.
				action.getUnKnownTargetLinks().add(qnameAndRelPair);
				String prefix = message.getStructureRef().getPrefix();

				// prefix not present
				if ((prefix == null) || (prefix.trim().length() == 0)) {
					StringBuilder msgBuilder = new StringBuilder(
							"The structureRef \"");
					msgBuilder.append(
							message.getStructureRef().toString())
							.append("\" in message \"").append(message.getId())
							.append("\" does not have prefix");
					throw new TransformException(msgBuilder.toString());
				}

				// Records the structureRef namespace URI under its prefix, in the map kept for
				// this document's namespace.
				action.getNSPrefixMap(document.getNameSpace()).put(
						message.getStructureRef()
								.getNamespaceURI(), prefix);
				// The association is attached only after the prefix check has passed.
				messageNode.addAssociation(association);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// Only the message text is kept; the original stack trace is only printed.
			throw new TransformException(ex.getMessage());
		}

		return result;
	}

	/**
	 * Method to get domainObject of type TRootElement from BL Node object
	 * @param blObjects - list of node objects
	 * @param document - node objects belong to a document
	 * @param action - export action object
	 * @return - value of Jaxb element subclass
	 */
	public JAXBElement<? extends TRootElement> getDomainObject(
			List<DescribableElement> blObjects, Document document,
			IExportAction action) {
		JAXBElement<? extends TRootElement> result = null;
		TMessage message = null;

		// A null or empty list gives null. Only the first element is ever converted.
		if ((blObjects == null) || (blObjects.size() == 0))
			return null;
		Node node = (Node) blObjects.get(0);
		// A node of any other type gives null instead of a message.
		if (!node.getElementType().equals("glossaryNodeMessage"))
			return result;
		message = objectFactory.createTMessage();

		// convert node to message
		Node messageNode = (Node) node;
		message.setId(messageNode.getID());
		message.setName(messageNode.getName());
		this.setUUID(message, messageNode.getUUID());

		// handle association
		if (messageNode.getAssociations().size() > 0) {
			// Only the first association and its first link are looked at. An association of
			// another type is ignored.
			Association messageAssociation = (Association) ((List<?>) messageNode
					.getAssociations()).get(0);
			if (messageAssociation.getElementType().equals(
					"structureRefAssoType")) {
				// create a maping between link and structureRef;
				Link link = (Link) ((List<?>) messageAssociation.getLinks()).get(0);

				// build a linkAndDomainObjectPair so that later we can find the
				// list of unknown target links
				LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(
						link, message);
				// The message is queued as the target object for this link. Its structureRef is
				// filled in later, once the link target is known.
				action.getUnknownTargets().add(pair);
			}
		}
		// handle documentation
		if ((messageNode.getDescription() != null)
				&& (messageNode.getDescription().trim().length() > 0)) {
			List<TDocumentation> documentations = message
					.getDocumentation();
			TDocumentation desc = objectFactory
					.createTDocumentation();
			desc.getContent().add(messageNode.getDescription());
			documentations.add(desc);
		}

		result = objectFactory.createMessage(message);
		return result;
	}
}
