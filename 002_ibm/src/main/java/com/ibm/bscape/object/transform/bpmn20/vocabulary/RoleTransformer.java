package com.ibm.bscape.object.transform.bpmn20.vocabulary;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TRole;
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
 * Class to transform Role object to Node and vice versa
 *
 */
public class RoleTransformer extends TransformerBase implements
		INodesTransformer {
	/**
	 * Shared by all instances; only its create methods are called.
	 */
	private static ObjectFactory objectFactory = new ObjectFactory();

	/**
	 * Method to get Business Object of Node type from object of RootElement type
	 * @param rootElement - role
	 * @param document - document to which role belongs
	 * @param action - import action object
	 * @return - List DescribableElement
	 * @throws TransformException
	 * 
	 */
	public List<DescribableElement> getBLObjects(Object rootElement,
			Document document, IImportAction action) throws TransformException {
		List<DescribableElement> result = new ArrayList<DescribableElement>();
		try {
			TRole role = (TRole) rootElement;
			List<Object> anyList = role.getAny(); // UUID in the anyList

			// Create a node
			Node roleNode = new Node();
			roleNode.setID(role.getId());
			roleNode.setName(role.getName());
			// getDomainObject accepts only nodes carrying this exact type string.
			roleNode.setElementType("glossaryNodeUserRole");
			roleNode.setVisibility(0);
			roleNode.setUUID(this.getUUID(anyList));
			roleNode.setReadOnly(true);
			result.add(roleNode);
			// Handle documentation: only the first content of each entry is used
			List<TDocumentation> documentations = role
					.getDocumentation();
			// Each non-empty entry overwrites the description, so the last non-empty entry wins. A
			// non-String first content throws ClassCastException, which is wrapped below.
			for (int i = 0; i < documentations.size(); i++) {
				TDocumentation documentation = documentations.get(i);
				List<Object> contents = documentation.getContent();
				if (!contents.isEmpty()) {
					String content = (String) contents.get(0);
					roleNode.setDescription(content);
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
		TRole role = null;

		// A null or empty list gives null. Only the first element is converted.
		if ((blObjects == null) || (blObjects.size() == 0))
			return null;
		Node node = (Node) blObjects.get(0);
		// A node whose element type differs gives null.
		if (!node.getElementType().equals("glossaryNodeUserRole"))
			return result;
		role = objectFactory.createTRole();

		// convert node to role
		Node roleNode = (Node) node;
		role.setId(roleNode.getID());
		this.setUUID(role, roleNode.getUUID());
		role.setName(roleNode.getName());
		// handle documentation
		if ((roleNode.getDescription() != null)
				&& (roleNode.getDescription().trim().length() > 0)) {
			TDocumentation documentation = new TDocumentation();
			documentation.getContent().add(roleNode.getDescription());
			role.getDocumentation().add(documentation);
		}

		result = objectFactory.createRole(role);
		return result;
	}
}
