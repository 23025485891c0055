/*
 * Converts BPMN 2.0 service interfaces between their JAXB form (TInterface) and the model's graph
 * of nodes, relationships and attributes. Export starts at the interface node and follows its
 * outgoing relationships, which the Document resolves by UUID. SVC_OPERATION_REL leads to
 * operations and SVC_VARIATION_REL to variations. From a variation it continues to context actions
 * and to condition groups, which may nest, and from those to context conditions. It builds the
 * matching fabric extension objects along the way. Import walks the same structure in reverse and
 * appends every node and relationship to one flat list, with the interface node first. The element
 * types, attribute types and extension names are the same in both directions, so exported data can
 * be read back.
 */
package com.ibm.bscape.object.transform.bpmn20.service;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TInterface;
import com.ibm.bscape.bpmn20.objects.TOperation;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.fabric.objects.ConditionComparator;
import com.ibm.bscape.fabric.objects.ContextCondition;
import com.ibm.bscape.fabric.objects.PolicyConditionGroup;
import com.ibm.bscape.fabric.objects.PolicyConditionGroupType;
import com.ibm.bscape.fabric.objects.SetInContextAction;
import com.ibm.bscape.fabric.objects.TServiceVariation;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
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

public class InterfaceTransformer
    extends TransformerBase
    implements INodesTransformer
{

    /**
     * Factory for the standard BPMN elements: interface, operation and documentation.
     */
    private static ObjectFactory objectFactory = new ObjectFactory();

    /**
     * Factory for the fabric extension objects: variations, context actions, condition groups and
     * context conditions.
     */
    private static com.ibm.bscape.fabric.objects.ObjectFactory fabricObjFactory = new com.ibm.bscape.fabric.objects.ObjectFactory();

   
    /**
     * Only the first element of blObjects is read. If it is not an SVC_INTERFACE node, an
     * interface element is still returned, but wrapping an empty TInterface.
     */
    public JAXBElement< ? extends TBaseElement> getDomainObject(List<DescribableElement> blObjects, Document documentBLObject, IExportAction action)
    {

        JAXBElement< ? extends TBaseElement> rootElement = null;
        if (blObjects == null || blObjects.size() == 0)
        {
            return null;
        }

        TInterface tInterface = objectFactory.createTInterface();
        Node serviceNode = (Node)blObjects.get(0);

        if (serviceNode.getElementType().equals("SVC_INTERFACE"))
        {

            tInterface.setId(serviceNode.getID());
            tInterface.setName(serviceNode.getName());
            setUUID(tInterface, serviceNode.getUUID());
            // The cast requires the node's attribute collection to be an ArrayList.
            ArrayList<Attribute> attributes = (ArrayList<Attribute>)serviceNode.getAttributes();

            for (int i = 0; i < attributes.size(); i++)
            {
               

                Attribute attribute = (Attribute)attributes.get(i);
                // Only the first wsdlPortTypeAttrType attribute is exported; the break ends the
                // loop. It becomes a QName-valued element whose local name is the attribute name,
                // which getBLObjects recognises as wsdlPortType.
                if (attribute.getElementType().equals("wsdlPortTypeAttrType"))
                {

                    tInterface.getAny().add(new JAXBElement<QName>(new QName(DomainDependencyHandler.getInstance().getDomainExtensionNameSpace(),
                                                                             attribute.getName()), QName.class, null, 
                        new QName(attribute.getNameSpace(), attribute.getValue())));
                    break;
                }
            }

            
            setDocumentation(serviceNode, tInterface);

            // The source list holds the UUIDs of relationships that start at this node. Each UUID
            // is resolved to a relationship, and its target node is resolved before the types are
            // checked, so every entry must resolve.
            Vector sourceRelList = serviceNode.getAsSource();
            if (sourceRelList != null)
            {
                for (int i = 0; i < sourceRelList.size(); i++)
                {

                    IRelationship rel = documentBLObject.getRelationshipByUUID((String)sourceRelList.get(i));
                    Node targetNode = (Node)documentBLObject.getNodeByUUID(rel.getTarget().getUUID());
                    // Only an operation relationship pointing at an SVC_OPERATION node produces an
                    // operation. Operations keep the order of the source list.
                    if ("SVC_OPERATION_REL".equals(rel.getElementType()))
                    {
                        if (targetNode.getElementType().equals("SVC_OPERATION"))
                        {
                            TOperation operation = createOperation(targetNode, documentBLObject, action);
                            tInterface.getOperation().add(operation);
                        }
                    }
                }
            }
        }
        rootElement = objectFactory.createInterface(tInterface);

        return rootElement;
    }

    /**
     * Writes id, name, the UUID as a "uuid" extension element, documentation and the WSDL
     * operation name. It then adds message and error associations and appends each variation to
     * the extension list as a "variation" element, which is the name handleOperation looks for on
     * import.
     */
    private TOperation createOperation(Node operationNode, Document documentBLObject, IExportAction action)
    {
        TOperation tOperation = objectFactory.createTOperation();
        tOperation.setId(operationNode.getID());
        tOperation.setName(operationNode.getName());
        // UUID
        addElementToAnyList(tOperation, "uuid", operationNode.getUUID(), DomainDependencyHandler.getInstance().getDomainExtensionNameSpace());

        // description
        setDocumentation(operationNode, tOperation);

        List<Attribute> attribList = (List<Attribute>)operationNode.getAttributes();
        // Only the attribute at index 0 is examined, so a wsdlOperationAttrType attribute in any
        // other position is not exported.
        if (attribList.size() > 0)
        {
            Attribute attrib = (Attribute)attribList.get(0);
            if (attrib.getElementType().equals("wsdlOperationAttrType"))
            {
                addElementToAnyList(tOperation, "wsdlOperation", attrib.getValue(), DomainDependencyHandler.getInstance().getDomainExtensionNameSpace());
            }

        }

        // These association types are the ones handleOperation creates: SVC_OP_MESSAGE_ASSOC for
        // input and output messages and SVC_OP_ERROR_ASSOC for errors.
        List<String> supportedAssocTypes = new ArrayList<String>();
        supportedAssocTypes.add("SVC_OP_MESSAGE_ASSOC");
        supportedAssocTypes.add("SVC_OP_ERROR_ASSOC");
        processNodeAssociations(operationNode, tOperation, action, supportedAssocTypes);
        Vector sourceRelList = operationNode.getAsSource();
        if (sourceRelList != null)
        {
            for (int i = 0; i < sourceRelList.size(); i++)
            {

                IRelationship rel = documentBLObject.getRelationshipByUUID((String)sourceRelList.get(i));
                Node targetNode = (Node)documentBLObject.getNodeByUUID(rel.getTarget().getUUID());
                if ("SVC_VARIATION_REL".equals(rel.getElementType()))
                {
                    if (targetNode.getElementType().equals("SVC_VARIATION"))
                    {
                        TServiceVariation variation = createOperationVariation(targetNode, documentBLObject, action);
                        tOperation.getAny().add(fabricObjFactory.createVariation(variation));
                    }
                }
            }
        }
        return tOperation;
    }

    /**
     * No UUID is written for a variation, which is why handleVariation generates a new one on
     * every import.
     */
    private TServiceVariation createOperationVariation(INode variationNode, Document documentBLObject, IExportAction action)
    {
        TServiceVariation tVariation = fabricObjFactory.createTServiceVariation();
        tVariation.setId(variationNode.getID());
        tVariation.setName(variationNode.getName());

        // description
        if (variationNode.getDescription() != null
            && variationNode.getDescription().trim().length() > 0)
        {
            TDocumentation doc = new TDocumentation();
            doc.getContent().add(variationNode.getDescription());
            tVariation.getDocumentation().add(doc);
        }

        List<String> supportedAssocTypes = new ArrayList<String>();
        supportedAssocTypes.add("implementedByProcessAssoType");
        // Matches the association type handleVariation uses for the implementing-process link.
        processNodeAssociations(variationNode, tVariation, action, supportedAssocTypes);

        Vector sourceRelList = variationNode.getAsSource();
        if (sourceRelList != null)
        {
            for (int i = 0; i < sourceRelList.size(); i++)
            {
                IRelationship rel = documentBLObject.getRelationshipByUUID((String)sourceRelList.get(i));
                INode targetNode = documentBLObject.getNodeByUUID(rel.getTarget().getUUID());
                String refType = rel.getElementType();

                // Actions accumulate in a list, while setConditions holds a single group. With
                // several condition relationships, the last one in the source list is the one
                // kept.
                if ("SVC_CTX_ACTION_REL".equals(refType))
                {
                    if (targetNode.getElementType().equals("bpmnServiceNodeVariationContextAction"))
                    {
                        SetInContextAction ctxAction = createContextAction(targetNode, documentBLObject, action);
                        tVariation.getAction().add(ctxAction);
                    }
                }
                else if ("SVC_CONDITION_REL".equals(refType))
                {
                    if (targetNode.getElementType().equals("SVC_CONDITION"))
                    {
                        PolicyConditionGroup condition = createPolicyConditionGroup(targetNode, documentBLObject, action);
                        tVariation.setConditions(condition);
                    }
                }
            }
        }

        return tVariation;
    }

    /**
     * The variable association comes from SVC_CTX_VARIABLE_ASSOC links. The value and the write
     * flag come from the attributes handleVariation adds.
     */
    private SetInContextAction createContextAction(INode ctxActionNode, Document documentBLObject, IExportAction action)
    {
        SetInContextAction ctxAction = fabricObjFactory.createSetInContextAction();

        // Process Node associations
        List<String> supportedAssocTypes = new ArrayList<String>();
        supportedAssocTypes.add("SVC_CTX_VARIABLE_ASSOC");
        processNodeAssociations(ctxActionNode, ctxAction, action, supportedAssocTypes);

        List<Attribute> attribs = (List<Attribute>)ctxActionNode.getAttributes();
        for (Attribute attrib : attribs)
        {
            if (attrib.getElementType().equals("SVC_CTX_COND_VALUE_ATT"))
            {
                ctxAction.setValue(attrib.getValue());
            }
            else if (attrib.getElementType().equals("writeFlagAttrType"))
            {
                // Boolean(String) yields true only for "true", ignoring case; any other value,
                // null included, yields false.
                ctxAction.setBusinessWritable(new Boolean(attrib.getValue()));
            }
        }

        return ctxAction;
    }

    /**
     * Recurses: each SVC_CONDITION target becomes a nested child group, and each SVC_CTX_CONDITION
     * target becomes a context condition, mirroring handlePolicyCondition. The depth of recursion
     * follows the depth of the relationship graph.
     */
    private PolicyConditionGroup createPolicyConditionGroup(INode groupNode, Document documentBLObject, IExportAction action)
    {
        PolicyConditionGroup conditionGroup = fabricObjFactory.createPolicyConditionGroup();

        List<Attribute> attribs = (List<Attribute>)groupNode.getAttributes();
        for (Attribute attrib : attribs)
        {
            if (attrib.getElementType().equals("SVC_COND_GROUPTYPE_ATT"))
            {
                // The stored string is the enum's value() text written by handlePolicyCondition,
                // converted back here with fromValue.
                conditionGroup.setGroupType(PolicyConditionGroupType.fromValue(attrib.getValue()));
            }
        }

        Vector sourceRelList = groupNode.getAsSource();
        if (sourceRelList != null)
        {
            for (int i = 0; i < sourceRelList.size(); i++)
            {
                IRelationship rel = documentBLObject.getRelationshipByUUID((String)sourceRelList.get(i));
                INode targetNode = documentBLObject.getNodeByUUID(rel.getTarget().getUUID());
                String refType = rel.getElementType();

                if ("SVC_CONDITION_REL".equals(refType))
                {
                    if (targetNode.getElementType().equals("SVC_CONDITION"))
                    {
                        PolicyConditionGroup childGroup = createPolicyConditionGroup(targetNode, documentBLObject, action);
                        conditionGroup.getConditionGroup().add(childGroup);
                    }
                }
                else if ("SVC_CTX_CONDITION_REL".equals(refType))
                {
                    if (targetNode.getElementType().equals("SVC_CTX_CONDITION"))
                    {
                        ContextCondition condition = createContextCondition(targetNode, documentBLObject, action);
                        conditionGroup.getContextCondition().add(condition);
                    }
                }
            }
        }

        return conditionGroup;
    }

    /**
     * Every SVC_CTX_COND_VALUE_ATT attribute is appended, so a condition imported with several
     * values exports them all, in attribute order.
     */
    private ContextCondition createContextCondition(INode ctxCondNode, Document documentBLObject, IExportAction action)
    {
        ContextCondition contextCondition = fabricObjFactory.createContextCondition();

        // Process Node associations
        List<String> supportedAssocTypes = new ArrayList<String>();
        supportedAssocTypes.add("SVC_CTX_VARIABLE_ASSOC");
        processNodeAssociations(ctxCondNode, contextCondition, action, supportedAssocTypes);

        List<Attribute> attribs = (List<Attribute>)ctxCondNode.getAttributes();
        for (Attribute attrib : attribs)
        {
            String value = attrib.getValue();
            if (attrib.getElementType().equals("SVC_CTX_COND_VALUE_ATT"))
            {
                contextCondition.getValue().add(value);
            }
            else if (attrib.getElementType().equals("SVC_CTX_COND_COMPARATOR_ATT"))
            {
                contextCondition.setComparator(ConditionComparator.fromValue(value));
            }
            else if (attrib.getElementType().equals("writeFlagAttrType"))
            {
                contextCondition.setBusinessWritable(new Boolean(value));
            }
        }

        return contextCondition;
    }

    /**
     * The interface node is added first, and the operations, variations and conditions follow in
     * the order they are visited. Any exception, including a failed cast of rootElement or of an
     * extension, is rethrown as a TransformException carrying only the message.
     */
    public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action)
        throws TransformException
    {
        List<DescribableElement> blObjects = new ArrayList<DescribableElement>();

        try
        {

            TInterface tInterface = (TInterface)rootElement;

            List<Object> extensions = tInterface.getAny();
            Node interfaceNode = new Node();
            interfaceNode.setElementType("SVC_INTERFACE");
            // The UUID is read from the same extension list that export fills through setUUID.
            interfaceNode.setUUID(getUUID(extensions));

            interfaceNode.setID(tInterface.getId());
            interfaceNode.setName(tInterface.getName());

            // interface description
            interfaceNode.setDescription(getDescriptionFromDocumentationList(tInterface.getDocumentation()));

            blObjects.add(interfaceNode);

            // collect custom extensions
            QName wsdlPortQName = null;
            for (int i = 0; i < extensions.size(); i++)
            {

                // Every extension is cast to JAXBElement, so non-JAXB content in the list fails
                // the whole import.
                JAXBElement<?> element = (JAXBElement<?>)extensions.get(i);
                String name = element.getName().getLocalPart();

                // The name is matched without regard to case.
                if ("wsdlPortType".equalsIgnoreCase(name))
                {
                    wsdlPortQName = (QName)element.getValue();
                    addAttribute(interfaceNode, "wsdlPortTypeAttrType", "wsdlPortType", 
                    wsdlPortQName.getLocalPart(), wsdlPortQName.getNamespaceURI(), "DATA_TYPE_STRING");
                    // Use the existing prefix
                    action.getNSPrefixMap(document.getNameSpace()).put(wsdlPortQName.getNamespaceURI(), wsdlPortQName.getPrefix());
                }
            }
            // process Operations
            handleOperation(interfaceNode, blObjects, document, action, tInterface.getOperation());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new TransformException(e.getMessage());
        }

        return blObjects;
    }

    /**
     * Nodes and relationships are appended in visiting order: the operation node, its
     * SVC_OPERATION_REL relationship, then the nodes from its variations.
     */
    private void handleOperation(Node interfaceNode, List<DescribableElement> blObjects, Document document, IImportAction action, List<TOperation> tOpers)
        throws TransformException
    {
        // collect nested elements
        for (TOperation tOper : tOpers)
        {
            List<Object> extensions = tOper.getAny();
            Node operNode = new Node();
            operNode.setName(tOper.getName());
            operNode.setID(tOper.getId());
            operNode.setElementType("SVC_OPERATION");
            operNode.setReadOnly(true);
            // Read from the "uuid" extension element that createOperation writes.
            operNode.setUUID(getUUID(extensions));
            blObjects.add(operNode);
            // description
            operNode.setDescription(getDescriptionFromDocumentationList(tOper.getDocumentation()));
            blObjects.add(setRelationship(interfaceNode, operNode, "SVC_OPERATION_REL"));

            // INPUT message ref
            addAssociationLinks(operNode, document, action, tOper.getInMessageRef(), "SVC_OP_MESSAGE_ASSOC", "SVC_OP_INPUT_LINK");

            // OUTPUT message ref
            addAssociationLinks(operNode, document, action, tOper.getOutMessageRef(), "SVC_OP_MESSAGE_ASSOC", "SVC_OP_OUTPUT_LINK");

            // Errors
            List<QName> errorList = tOper.getErrorRef();
            for (QName error : errorList)
            {
                addAssociationLinks(operNode, document, action, error, "SVC_OP_ERROR_ASSOC", "SVC_OP_ERROR_LINK");
            }

            // collect custom extensions
            List<Object> list = tOper.getAny();
            // The two checks are independent, and each extension element is tested against both.
            // The "uuid" element matches neither check.
            for (int i = 0; i < list.size(); i++)
            {

                JAXBElement<?> element = (JAXBElement<?>)list.get(i);
                String name = element.getName().getLocalPart();

                if ("wsdlOperation".equalsIgnoreCase(name))
                {
                    addAttribute(operNode, "wsdlOperationAttrType", "wsdlOperation", 
                    (String)element.getValue(), null, "DATA_TYPE_STRING");
                }
                if ("variation".equalsIgnoreCase(name))
                {
                    TServiceVariation variation = (TServiceVariation)element.getValue();
                    handleVariation(operNode, blObjects, document, action, variation);
                }

            }
        }

    }

    /**
     * Creates a read-only SVC_VARIATION node linked from the operation, its implementing-process
     * link, one node per context action, and the condition tree.
     */
    private void handleVariation(Node operationNode, List<DescribableElement> blObjects, Document document, IImportAction action, TServiceVariation variation)
    {
        Node variationNode = new Node();
        variationNode.setName(variation.getName());
        variationNode.setID(variation.getId());
        variationNode.setElementType("SVC_VARIATION");
        variationNode.setReadOnly(true);
        // Always a new UID, because variations carry no UUID in the exported form.
        variationNode.setUUID(UIDGenerator.getUID("NOD"));
        blObjects.add(variationNode);

        // description
        variationNode.setDescription(getDescriptionFromDocumentationList(variation.getDocumentation()));

        blObjects.add(setRelationship(operationNode, variationNode, "SVC_VARIATION_REL"));

        // implementedByProcess link
        addAssociationLinks(variationNode, document, action, variation.getImplementedByProcess(), "implementedByProcessAssoType", "implementedByProcessLinkType");

        // set-in-context-actions action (list)
        List<SetInContextAction> actionList = variation.getAction();

        // Each action becomes its own node with an SVC_CTX_ACTION_REL relationship from the
        // variation, a variable association and a value attribute.
        for (SetInContextAction action1 : actionList)
        {

            Node actionNode = new Node();
            actionNode.setReadOnly(true);
            actionNode.setUUID(UIDGenerator.getUID("NOD"));
            actionNode.setElementType("bpmnServiceNodeVariationContextAction");
            blObjects.add(actionNode);
            blObjects.add(setRelationship(variationNode, actionNode, "SVC_CTX_ACTION_REL"));
            // CtxVariable associations
            addAssociationLinks(actionNode, document, action, action1.getContextVariableRef(), "SVC_CTX_VARIABLE_ASSOC", "SVC_CTX_VARIABLE_LINK");
            // Attributes
            // value
            addAttribute(actionNode, "SVC_CTX_COND_VALUE_ATT", "value", action1.getValue(), null, "DATA_TYPE_STRING");
            // businessWritable
            if (action1.isBusinessWritable())
            {

                addAttribute(actionNode, "writeFlagAttrType", "businessWritable", new Boolean(action1.isBusinessWritable()).toString(), 
                    null, "DATA_TYPE_BOOLEAN");
            }
        }
        // Condition (PolicyConditionGroup)
        PolicyConditionGroup conditionGroup = variation.getConditions();
        // A null condition group is handled inside handlePolicyCondition, which then adds nothing.
        handlePolicyCondition(variationNode, blObjects, document, action, conditionGroup);
    }

    /**
     * Recursive. Each group becomes an SVC_CONDITION node linked from its parent, either the
     * variation or the enclosing group. Child groups are processed before the group's own context
     * conditions. For example, group A containing group B and condition C yields nodes A, B and C,
     * with relationships parent→A, A→B and A→C.
     */
    private void handlePolicyCondition(Node parentNode, List<DescribableElement> blObjects, Document document, IImportAction action, PolicyConditionGroup conditionGroup)
    {

        if (conditionGroup != null)
        {
            Node groupNode = new Node();
            groupNode.setElementType("SVC_CONDITION");
            groupNode.setUUID(UIDGenerator.getUID("NOD"));
            groupNode.setReadOnly(true);
            blObjects.add(groupNode);
            blObjects.add(setRelationship(parentNode, groupNode, "SVC_CONDITION_REL"));

            // Attributes

            addAttribute(groupNode, "SVC_COND_GROUPTYPE_ATT", "groupType", conditionGroup.getGroupType().value(), null, 
                "DATA_TYPE_STRING");

            // Condition list
            for (PolicyConditionGroup cg : conditionGroup.getConditionGroup())
            {
                handlePolicyCondition(groupNode, blObjects, document, action, cg);
            }
            // ContextCondition list
            for (ContextCondition ctxCond : conditionGroup.getContextCondition())
            {
                Node ctxCondNode = new Node();
                ctxCondNode.setElementType("SVC_CTX_CONDITION");
                ctxCondNode.setUUID(UIDGenerator.getUID("NOD"));
                ctxCondNode.setReadOnly(true);
                blObjects.add(ctxCondNode);
                blObjects.add(setRelationship(groupNode, ctxCondNode, "SVC_CTX_CONDITION_REL"));

                // CtxVariable associations
                addAssociationLinks(ctxCondNode, document, action, ctxCond.getContextVariableRef(), "SVC_CTX_VARIABLE_ASSOC", "SVC_CTX_VARIABLE_LINK");

                // Attributes
                // comparator
                addAttribute(ctxCondNode, "SVC_CTX_COND_COMPARATOR_ATT", "comparator", ctxCond.getComparator().value(), null, 
                    "DATA_TYPE_STRING");
                // value
                for (String condValue : ctxCond.getValue())
                {
                    addAttribute(ctxCondNode, "SVC_CTX_COND_VALUE_ATT", "value", condValue, null, "DATA_TYPE_STRING");
                }
                // businessWritable
                if (ctxCond.isBusinessWritable())
                {
                    // As with actions, the flag is written only when true.
                    addAttribute(ctxCondNode, "writeFlagAttrType", "businessWritable", new Boolean(ctxCond.isBusinessWritable()).toString(), 
                        null, "DATA_TYPE_BOOLEAN");
                }
            }
        }
    }

    /**
     * Shared by interfaces and operations. A non-blank description becomes a single documentation
     * entry, and a blank one adds nothing.
     */
    private void setDocumentation(Node interfaceNode, TBaseElement tInterface)
    {
        // description
        if (interfaceNode.getDescription() != null
            && interfaceNode.getDescription().trim().length() > 0)
        {
            TDocumentation doc = new TDocumentation();
            doc.getContent().add(interfaceNode.getDescription());
            tInterface.getDocumentation().add(doc);
        }

    }

}
