package com.ibm.bscape.object.transform.bpmn20.vocabulary;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TPartnerRole;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * Class to transform PartnerRole object to Node and vice versa
 *
 */
public class PartnerRoleTransformer extends TransformerBase implements
		INodesTransformer {
	/**
	 * Shared by all instances; only its create methods are called.
	 */
	private static ObjectFactory objectFactory = new ObjectFactory();

	/**
	 * Method to get Business Object of Node type from object of RootElement type
	 * @param rootElement - partnerRole
	 * @param document - document to which partnerRole belongs
	 * @param action - import action object
	 * @return - List DescribableElement
	 * @throws TransformException
	 * 
	 */
	public List<DescribableElement> getBLObjects(Object rootElement,
			Document document, IImportAction action) throws TransformException {
		List<DescribableElement> result = new ArrayList<DescribableElement>();
		try {
			TPartnerRole partnerRole = (TPartnerRole) rootElement;
			List<Object> anyList = partnerRole.getAny(); // UUID in the anyList

			// Create a node
			Node partnerRoleNode = new Node();
			partnerRoleNode.setID(partnerRole.getId());
			partnerRoleNode.setName(partnerRole.getName());
			// getDomainObject accepts only nodes carrying this exact type string.
			partnerRoleNode.setElementType("glossaryNodePTRole");
			partnerRoleNode.setVisibility(0);
			partnerRoleNode.setUUID(this.getUUID(anyList));
			partnerRoleNode.setReadOnly(true);
			result.add(partnerRoleNode);
			// Handle documentation: only the first content of each entry is used
			List<TDocumentation> documentations = partnerRole
					.getDocumentation();
			// Each non-empty entry overwrites the description, so the last non-empty entry wins. A
			// non-String first content throws ClassCastException, which is wrapped below.
			for (int i = 0; i < documentations.size(); i++) {
				TDocumentation documentation = documentations.get(i);
				List<Object> contents = documentation.getContent();
				if (!contents.isEmpty()) {
					String content = (String) contents.get(0);
					partnerRoleNode.setDescription(content);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure, including a wrong rootElement type, becomes a TransformException
			// carrying only the message text.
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
		TPartnerRole partnerRole = null;

		// A null or empty list gives null. Only the first element is converted.
		if ((blObjects == null) || (blObjects.size() == 0))
			return null;
		Node node = (Node) blObjects.get(0);
		// A node whose element type differs gives null.
		if (!node.getElementType().equals("glossaryNodePTRole"))
			return result;
		partnerRole = objectFactory.createTPartnerRole();

		// convert node to partnerRole
		Node partnerRoleNode = (Node) node;
		partnerRole.setId(partnerRoleNode.getID());
		this.setUUID(partnerRole, partnerRoleNode.getUUID());
		partnerRole.setName(partnerRoleNode.getName());
		// handle documentation
		if ((partnerRoleNode.getDescription() != null)
				&& (partnerRoleNode.getDescription().trim().length() > 0)) {
			TDocumentation documentation = new TDocumentation();
			documentation.getContent().add(partnerRoleNode.getDescription());
			partnerRole.getDocumentation().add(documentation);
		}

		result = objectFactory.createPartnerRole(partnerRole);
		return result;
	}
}
