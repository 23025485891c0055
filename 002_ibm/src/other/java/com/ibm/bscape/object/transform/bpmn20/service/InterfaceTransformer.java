/*
 * Converts between the model's service-interface node graph and BPMN 2.0 JAXB interface objects,
 * in both directions. Export starts from an SVC_INTERFACE node and follows its outgoing
 * relationships through the Document to build operations, their variations, context actions and
 * nested policy condition groups. Import goes the other way: it flattens a TInterface into one
 * result list of new Nodes and relationship objects, adding each parent before its children. Both
 * directions share the relationship, association and attribute type strings, and those must match
 * for an export followed by an import to rebuild the same structure.
 */
package com.ibm.bscape.object.transform.bpmn20.service;

import com.ibm.bscape.bpmn20.objects.ConditionComparator;
import com.ibm.bscape.bpmn20.objects.ContextCondition;
import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.PolicyConditionGroup;
import com.ibm.bscape.bpmn20.objects.PolicyConditionGroupType;
import com.ibm.bscape.bpmn20.objects.SetInContextAction;
import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TInterface;
import com.ibm.bscape.bpmn20.objects.TOperation;
import com.ibm.bscape.bpmn20.objects.TServiceVariation;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class InterfaceTransformer extends TransformerBase implements
		INodesTransformer {

	/**
	 * One shared static factory creates every JAXB object that the export methods build.
	 */
	private static ObjectFactory objectFactory = new ObjectFactory();

	@Override
	public JAXBElement<? extends TBaseElement> getDomainObject(
	        List<DescribableElement> blObjects, Document document, IExportAction action) {
	    
        // A null or empty input returns null rather than an empty interface.
        if (blObjects == null || blObjects.size() == 0)
            return null;
		
		TInterface iface = objectFactory.createTInterface();
		// Only the first element is exported. If it is not an SVC_INTERFACE node, an empty
		// TInterface with no id or name is returned.
		Node node = (Node) blObjects.get(0);
		if (!node.getElementType().equals("SVC_INTERFACE")) {
			
			return objectFactory.createInterface(iface);
		}
	
		Node  interfaceNode =  node ;
		iface.setId(interfaceNode.getID());
		iface.setName(interfaceNode.getName());
		setUUID(iface, interfaceNode.getUUID());
		// Only the first wsdlPortTypeAttrType attribute is written, because the break ends the
		// loop. Its name becomes the local part of the element, and import only recognises the
		// local part "wsdlPortType".
		ArrayList<Attribute> attrList = (ArrayList) interfaceNode.getAttributes();
		for (int i = 0; i < attrList.size(); i++) {
			Attribute attr = (Attribute) attrList.get(i);
			if (attr.getElementType().equals("wsdlPortTypeAttrType")) {
				List<Object> anyList = iface.getAny();
				// The value is a QName built from the attribute's namespace and value. On import
				// this pair goes back into the attribute's namespace and value.
				JAXBElement<QName> element = new JAXBElement<QName>(new QName(
						"http://www.vendor.example/xmlns/bpmnx/7.0.0/BusinessVocabulary", attr.getName()), QName.class, null,
						new QName(attr.getNameSpace(), attr.getValue()));
				anyList.add(element);
				break;
			}
		}
		setDocumentation(interfaceNode, iface);
		// Each entry is looked up as a relationship UUID. Its target node is then fetched again
		// from the document by UUID, so the relationship and the target must both be present in
		// the same Document.
		Vector<String> interfaceAsSource = interfaceNode.getAsSource();
		if (interfaceAsSource != null) {
			for (int i = 0; i < interfaceAsSource.size(); i++) {
				String relId = (String) interfaceAsSource.get(i);
				IRelationship rel = document.getRelationshipByUUID(relId);
				Node targetNode =  (Node) document.getNodeByUUID(rel.getTarget().getUUID());
				String relType = rel.getElementType();
				// The relationship type and the target node type must both match, and anything
				// else is skipped. Operations are added in asSource order.
				if ("SVC_OPERATION_REL".equals(relType)) { 
					if (targetNode.getElementType().equals("SVC_OPERATION")) {
						TOperation operation = createOperation(targetNode, document,
								action);
						iface.getOperation().add(operation);
					}
				} 
			}
		}		
		return objectFactory.createInterface(iface);
	}
	
	/**
	 * Builds one operation with its UUID, an optional wsdlOperation element, message and error
	 * references, and its variations. The UUID goes into the any list because import reads it back
	 * from there with getUUID.
	 */
	private TOperation createOperation(Node operationNode, Document document, IExportAction action){
		TOperation operation = objectFactory.createTOperation();
		operation.setId(operationNode.getID());
		operation.setName(operationNode.getName());
		addElementToAnyList(operation, "uuid",operationNode.getUUID(), "http://www.vendor.example/xmlns/bpmnx/7.0.0/BusinessVocabulary");	
		setDocumentation(operationNode, operation);
		List<Attribute> attributes = (List)operationNode.getAttributes();
		// Only the first attribute is checked. If a different attribute type comes first, no
		// wsdlOperation is written even when a later attribute has that type.
		if (attributes.size() > 0) {
			Attribute attribute =(Attribute)attributes.get(0);
			if (attribute.getElementType().equals("wsdlOperationAttrType")) {
				addElementToAnyList(operation, "wsdlOperation",attribute.getValue(), "http://www.vendor.example/xmlns/bpmnx/7.0.0/BusinessVocabulary");	
			}
		}
		// Import creates input and output message links under SVC_OP_MESSAGE_ASSOC and error links
		// under SVC_OP_ERROR_ASSOC, so these two association types cover all of an operation's
		// references.
		List<String> associationTypeList = new ArrayList<String>();
		associationTypeList.add("SVC_OP_MESSAGE_ASSOC");
        associationTypeList.add("SVC_OP_ERROR_ASSOC");
		processNodeAssociations(operationNode, operation, action, associationTypeList);
		
		Vector<String> operationAsSource = operationNode.getAsSource();
		
		if (operationAsSource != null) {
			for (int i = 0; i < operationAsSource.size(); i++) {
				String relId = (String) operationAsSource.get(i);
				IRelationship rel = document.getRelationshipByUUID(relId);
				Node targetNode = (Node) document.getNodeByUUID(rel.getTarget().getUUID());
				String relType = rel.getElementType();
				// Variations are carried as "variation" elements in the any list, not in a typed
				// field. Import finds them by that local part, ignoring case.
				if ("SVC_VARIATION_REL".equals(relType)) { 
					if (targetNode.getElementType().equals("SVC_VARIATION")) {
						TServiceVariation variation = createOperationVariation(targetNode, document,
								action);
						operation.getAny().add(objectFactory.createVariation(variation));
					}
				} 
			}
			return operation;
		}
		return operation;
		
	}

	
	/**
	 * Builds a variation with its process association, context actions and condition group. Unlike
	 * operations, no UUID is written here, and import gives each variation a freshly generated
	 * UUID.
	 */
	private TServiceVariation createOperationVariation(INode variationNode, Document document, IExportAction action){
		TServiceVariation variation = objectFactory.createTServiceVariation();
		variation.setId(variationNode.getID());
		variation.setName(variationNode.getName());
		// Documentation is added only for a description that is not blank. For example, "  "
		// produces no documentation entry.
		if (variationNode.getDescription() != null && variationNode.getDescription().trim().length() > 0){
			TDocumentation documentation = new TDocumentation();
			documentation.getContent().add(variationNode.getDescription());
			variation.getDocumentation().add(documentation);
		}
	
		List<String> associationTypeList = new ArrayList<String>();
		associationTypeList.add("implementedByProcessAssoType");
		processNodeAssociations(variationNode, variation, action, associationTypeList);
		
		Vector<String> variationAsSource = variationNode.getAsSource();
		
		if (variationAsSource != null) {
			for (int i = 0; i < variationAsSource.size(); i++) {
				String relId = (String) variationAsSource.get(i);
				IRelationship rel = document.getRelationshipByUUID(relId);
				INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
				String relType = rel.getElementType();
				// Context actions accumulate in asSource order. The variation holds only one
				// condition group, so setConditions keeps the last matching SVC_CONDITION_REL if
				// there are several.
				if ("SVC_CTX_ACTION_REL".equals(relType)) { 
					if  (targetNode.getElementType().equals("bpmnServiceNodeVariationContextAction")) {
						SetInContextAction ctxAction = createContextAction(targetNode, document,
								action);
						variation.getAction().add(ctxAction);
					}
				}
				else if ("SVC_CONDITION_REL".equals(relType)) { 
					if  (targetNode.getElementType().equals("SVC_CONDITION")) {
						PolicyConditionGroup conditionGroup = createPolicyConditionGroup(targetNode, document,
								action);
						variation.setConditions(conditionGroup);
					}
					
				}
			}
			return variation;
		}
		return variation;
		
	}
	
	/**
	 * Builds a context action from its variable association and attributes. If an attribute type
	 * repeats, the later value overwrites the earlier one.
	 */
	private SetInContextAction createContextAction(INode actionNode, Document document, IExportAction action){
		SetInContextAction ctxAction = objectFactory.createSetInContextAction();
		List<String> associationTypeList = new ArrayList<String>();
		associationTypeList.add("SVC_CTX_VARIABLE_ASSOC");
		processNodeAssociations(actionNode, ctxAction, action, associationTypeList);
		
		List<Attribute> attributes = (List)actionNode.getAttributes();
		for (Attribute actionAttribute : attributes) {
			
			if (actionAttribute.getElementType().equals("SVC_CTX_COND_VALUE_ATT")) {
				ctxAction.setValue(actionAttribute.getValue());
			}
			else if (actionAttribute.getElementType().equals("writeFlagAttrType")) {
				// new Boolean(String) gives true only for "true", ignoring case. Any other text,
				// and null, gives false.
				ctxAction.setBusinessWritable(new Boolean(actionAttribute.getValue()));
			}
		}
		return ctxAction;
	}
	
	/**
	 * Builds a condition group, then recurses into nested groups through the same
	 * SVC_CONDITION_REL type that links a variation to its top group. The nesting depth of the
	 * output follows the depth of the relationship graph.
	 */
	private PolicyConditionGroup createPolicyConditionGroup(INode conditionsNode, Document document, IExportAction action){
		PolicyConditionGroup conditionGrp = objectFactory.createPolicyConditionGroup();

		List<Attribute> conditionAttributes = (List)conditionsNode.getAttributes();
		for (Attribute conditionAttribute : conditionAttributes) {
			if (conditionAttribute.getElementType().equals("SVC_COND_GROUPTYPE_ATT")) {
				// The group type text must be a value the PolicyConditionGroupType enum accepts.
				// Import writes exactly that text from value().
				conditionGrp.setGroupType(PolicyConditionGroupType.fromValue(conditionAttribute.getValue()));
			}			
		}
		
		
		Vector<String> conditionsAsSource = conditionsNode.getAsSource();
		
		if (conditionsAsSource != null) {
			for (int i = 0; i < conditionsAsSource.size(); i++) {
				String relId = (String) conditionsAsSource.get(i);
				IRelationship rel = document.getRelationshipByUUID(relId);
				INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
				String relType = rel.getElementType();
				if ("SVC_CONDITION_REL".equals(relType)) { 
					if  (targetNode.getElementType().equals("SVC_CONDITION")) {
						PolicyConditionGroup conditionGroup = createPolicyConditionGroup(targetNode, document,
								action);
						// Nested groups and context conditions are kept in separate lists, each in
						// asSource order.
						conditionGrp.getConditionGroup().add(conditionGroup);
					} }
				else if  ("SVC_CTX_CONDITION_REL".equals(relType)){
					if (targetNode.getElementType().equals("SVC_CTX_CONDITION")) {
						ContextCondition contextCondition = createContextCondition(targetNode, document,
								action);
						conditionGrp.getContextCondition().add(contextCondition);
					} }
					
			}	
			return conditionGrp;
		}
		return conditionGrp;
	}
	
	/**
	 * Builds one context condition. Every SVC_CTX_COND_VALUE_ATT attribute appends to the value
	 * list, so three such attributes give a list of three values, while comparator and writable
	 * flag take the last matching attribute.
	 */
	private ContextCondition createContextCondition(INode contextNode, Document document, IExportAction action) {
		ContextCondition contextCondition = objectFactory.createContextCondition();
		List<String> associationTypeList = new ArrayList<String>();
		associationTypeList.add("SVC_CTX_VARIABLE_ASSOC");
		processNodeAssociations(contextNode, contextCondition, action, associationTypeList);
		
		List<Attribute> ctxAttributes = (List)contextNode.getAttributes();
		for (Attribute ctxAttribute : ctxAttributes) {
			String value = ctxAttribute.getValue();
			if (ctxAttribute.getElementType().equals("SVC_CTX_COND_VALUE_ATT")) {
				List<String>ctxValue =contextCondition.getValue();  
				ctxValue.add(value);
			
			}
			else if (ctxAttribute.getElementType().equals("SVC_CTX_COND_COMPARATOR_ATT")){
				contextCondition.setComparator(ConditionComparator.fromValue(value));
			}
			else if (ctxAttribute.getElementType().equals("writeFlagAttrType")){
				contextCondition.setBusinessWritable(new Boolean(value));
			}
		}
		return contextCondition;
	}


	/**
	 * Import entry point. The interface node is always the first entry of the result, followed by
	 * every operation subtree.
	 */
	@Override
	public List<DescribableElement> getBLObjects(Object rootElement,
			Document document, IImportAction action) throws TransformException {

		List<DescribableElement> result = new ArrayList<DescribableElement>();

		try {
			// A rootElement that is not a TInterface, like any other failure below, is printed and
			// rethrown as a TransformException carrying only the message.
			TInterface iface = (TInterface) rootElement;
			List<Object> anyList = iface.getAny();
			Node ifaceNode = new Node();
			ifaceNode.setElementType("SVC_INTERFACE");
			// The interface keeps the UUID that export stored in the any list.
			ifaceNode.setUUID(getUUID(anyList));
			ifaceNode.setID(iface.getId());
			ifaceNode.setName(iface.getName());
			ifaceNode.setDescription(getDescriptionFromDocumentationList(iface.getDocumentation()));
			result.add(ifaceNode);
			// The uuid element in the same any list is skipped here, because only the local part
			// wsdlPortType is handled.
			for (int i = 0; i < anyList.size(); i++) {
				JAXBElement<? extends Object> jaxbElement = (JAXBElement<? extends Object>) anyList.get(i);
				String localPart = jaxbElement.getName().getLocalPart();
				if ("wsdlPortType".equalsIgnoreCase(localPart)) {
					QName wsdlPortType = (QName) jaxbElement.getValue();
					addAttribute(ifaceNode, "wsdlPortTypeAttrType", "wsdlPortType", wsdlPortType.getLocalPart(), 
							wsdlPortType.getNamespaceURI(), "DATA_TYPE_STRING");
					// Records the port type's namespace URI to prefix mapping in the import
					// action's map for this document's namespace.
					action.getNSPrefixMap(document.getNameSpace()).put(wsdlPortType.getNamespaceURI(),
							wsdlPortType.getPrefix());
				}
			}
			handleOperation(ifaceNode, result, document, action, iface
					.getOperation());
			return result;
		} catch (Exception ex) {
		    ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}

	}


	/**
	 * For each operation, adds a read-only SVC_OPERATION node that keeps its exported UUID, then
	 * its relationship from the interface, then its association links and variations.
	 */
	private void handleOperation(Node ifaceNode,
			List<DescribableElement> result, Document doc,
			IImportAction action, List<TOperation> operation) throws TransformException {

		for (TOperation op : operation) {
			List<Object> anyList = op.getAny();
			Node operNode = new Node();
			operNode.setName(op.getName());
			operNode.setID(op.getId());
			operNode.setElementType("SVC_OPERATION");
			operNode.setReadOnly(true);
			operNode.setUUID(getUUID(anyList));
			result.add(operNode);
			operNode.setDescription(getDescriptionFromDocumentationList(op.getDocumentation()));
			result.add(setRelationship(ifaceNode, operNode, "SVC_OPERATION_REL"));
			// The input and output message references share one association type and are told
			// apart only by their link type. This matches export, which requests just
			// SVC_OP_MESSAGE_ASSOC.
			addAssociationLinks(operNode, doc, action, op.getInMessageRef(),
					"SVC_OP_MESSAGE_ASSOC", "SVC_OP_INPUT_LINK");
            addAssociationLinks(operNode, doc, action, op.getOutMessageRef(),
                    "SVC_OP_MESSAGE_ASSOC", "SVC_OP_OUTPUT_LINK");
            for (QName errorRef : op.getErrorRef()) {
                addAssociationLinks(operNode, doc, action, errorRef,
                        "SVC_OP_ERROR_ASSOC", "SVC_OP_ERROR_LINK");
            }
			
			// A second pass over the same any list picks up the wsdlOperation text and the
			// variations. The value of a wsdlOperation element is expected to be a String.
			List objects = op.getAny();
			for (int i = 0; i < objects.size(); i++) {
				JAXBElement<? extends Object> jaxbElement = (JAXBElement<? extends Object>) objects
						.get(i);
				String localPart = jaxbElement.getName().getLocalPart();
				if ("wsdlOperation".equalsIgnoreCase(localPart)) {
					String value = (String) jaxbElement.getValue();
					addAttribute(operNode, "wsdlOperationAttrType",
							"wsdlOperation", value, null, "DATA_TYPE_STRING");

				}
				if ("variation".equalsIgnoreCase(localPart)) {
					TServiceVariation variation = (TServiceVariation) jaxbElement
							.getValue();
					handleVariation(operNode, result, doc, action, variation);

				}
			}
		}
	}


	/**
	 * Adds a read-only SVC_VARIATION node linked to the operation, followed by its process
	 * association, its context actions and finally its condition tree.
	 */
	private void handleVariation(Node operationNode,
			List<DescribableElement> result, Document doc,
			IImportAction importAction, TServiceVariation variation) {
		Node varNode = new Node();
		varNode.setName(variation.getName());
		varNode.setID(variation.getId());
		varNode.setElementType("SVC_VARIATION");
		varNode.setReadOnly(true);
		// The variation, its actions and its condition nodes get new UUIDs with the "NOD" prefix.
		// Importing the same interface twice therefore creates distinct nodes for them.
		varNode.setUUID(UIDGenerator.getUID("NOD"));
		result.add(varNode);
		varNode.setDescription(getDescriptionFromDocumentationList(variation.getDocumentation()));

		result.add(setRelationship(operationNode, varNode, "SVC_VARIATION_REL"));
		addAssociationLinks(varNode, doc, importAction, variation
				.getImplementedByProcess(), "implementedByProcessAssoType",
				"implementedByProcessLinkType");

		// Each action becomes its own node linked by SVC_CTX_ACTION_REL. This is the relationship
		// type export follows to rebuild the variation's action list.
		for (SetInContextAction action : variation.getAction()) {
			Node actionNode = new Node();
			actionNode.setReadOnly(true);
			actionNode.setUUID(UIDGenerator.getUID("NOD"));
			actionNode.setElementType("bpmnServiceNodeVariationContextAction");
			result.add(actionNode);
			result.add(setRelationship(varNode, actionNode,
					"SVC_CTX_ACTION_REL"));

			addAssociationLinks(actionNode, doc, importAction, action.getContextVariableRef(),
					"SVC_CTX_VARIABLE_ASSOC", "SVC_CTX_VARIABLE_LINK");
			// The value attribute is added for every action. Export reads it back into setValue.
			addAttribute(actionNode, "SVC_CTX_COND_VALUE_ATT", "value",
					action.getValue(), null, "DATA_TYPE_STRING");
			// The writable flag is stored only when it is true. On export, a missing attribute
			// leaves businessWritable unset.
			if (action.isBusinessWritable()) {
				addAttribute(actionNode, "writeFlagAttrType", "businessWritable",
						new Boolean(action.isBusinessWritable()).toString(), null,
						"DATA_TYPE_BOOLEAN");
			}
		}

		handlePolicyCondition(varNode, result, doc, importAction, variation
				.getConditions());

	}


	/**
	 * Adds one SVC_CONDITION node per group, linked to its container: the variation for the top
	 * group, or the parent group for a nested one. A null group adds nothing.
	 */
	private void handlePolicyCondition(Node containerNode,
			List<DescribableElement> result, Document doc,
			IImportAction action, PolicyConditionGroup conditions) {
		if (conditions == null)
			return;
		Node conditionNode = new Node();
		conditionNode.setElementType("SVC_CONDITION");
		conditionNode.setUUID(UIDGenerator.getUID("NOD"));
		conditionNode.setReadOnly(true);
		result.add(conditionNode);
		
		result.add(setRelationship(containerNode, conditionNode,
				"SVC_CONDITION_REL"));
		
		addAttribute(conditionNode, "SVC_COND_GROUPTYPE_ATT", "groupType",
				conditions.getGroupType().value(), null, "DATA_TYPE_STRING");


		// Nested groups are handled before this group's context conditions, so the result list is
		// depth-first. For example, a group with one subgroup and two context conditions adds the
		// group node and relationship, then the subgroup's node, relationship and entries, and
		// only then the two context nodes, each followed by its relationship.
		for (PolicyConditionGroup conditionGrp : conditions
				.getConditionGroup()) {
			handlePolicyCondition(conditionNode, result, doc, action,
					conditionGrp);
		}

		for (ContextCondition context : conditions.getContextCondition()) {
			Node contextNode = new Node();
			contextNode.setElementType("SVC_CTX_CONDITION");
			contextNode.setUUID(UIDGenerator.getUID("NOD"));
			contextNode.setReadOnly(true);
			result.add(contextNode);
			result.add(setRelationship(conditionNode, contextNode,
					"SVC_CTX_CONDITION_REL"));
			addAssociationLinks(contextNode, doc, action, context
					.getContextVariableRef(), "SVC_CTX_VARIABLE_ASSOC",
					"SVC_CTX_VARIABLE_LINK");
			// The comparator is stored as its enum value text, which export turns back into the
			// enum with fromValue.
			addAttribute(contextNode, "SVC_CTX_COND_COMPARATOR_ATT",
					"comparator", context.getComparator().value(), null,
					"DATA_TYPE_STRING");
			
			// Each entry of the condition's value list is stored as its own SVC_CTX_COND_VALUE_ATT
			// attribute, matching the export side, which appends one value per attribute.
			for (String ctxValue : context.getValue()) {
				addAttribute(contextNode, "SVC_CTX_COND_VALUE_ATT",
						"value", ctxValue, null,
						"DATA_TYPE_STRING");
			}
			// As with actions, the writable attribute is added only when the flag is true.
			if (context.isBusinessWritable()) {
				addAttribute(contextNode, "writeFlagAttrType", "businessWritable",
						new Boolean(context.isBusinessWritable()).toString(), null,
						"DATA_TYPE_BOOLEAN");
			}
		}

	}

}
