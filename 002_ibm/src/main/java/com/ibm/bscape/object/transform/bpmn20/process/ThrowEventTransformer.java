/*
 * Maps a BPMN 2.0 throw event between its JAXB form and the document's node model in both
 * directions, and leaves the concrete event kind to subclasses through getNodeType,
 * createBPMNElement and createJAXBElement. On import, getBLObjects builds one read-only Node from
 * the event. It then appends whatever the inherited transform helpers return for the event's
 * message, terminate and link event definitions, data inputs, input set and data input
 * associations, each passed a CON_THROW_EVENT_* connection type. On export, getDomainObject starts
 * from that Node, follows its outgoing relationships through the Document, and dispatches on the
 * same connection type strings to rebuild the child elements.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.TDataInput;
import com.ibm.bscape.bpmn20.objects.TDataInputAssociation;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TEventDefinition;
import com.ibm.bscape.bpmn20.objects.TFlowNode;
import com.ibm.bscape.bpmn20.objects.TInputSet;
import com.ibm.bscape.bpmn20.objects.TLinkEventDefinition;
import com.ibm.bscape.bpmn20.objects.TMessageEventDefinition;
import com.ibm.bscape.bpmn20.objects.TTerminateEventDefinition;
import com.ibm.bscape.bpmn20.objects.TThrowEvent;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

public abstract class ThrowEventTransformer extends AbstractNodeTransformer {

	/**
	 * Class name given as the source class to the entering, exiting and logp calls below.
	 */
	@SuppressWarnings("unused")
    private static final String CLASSNAME = ThrowEventTransformer.class.getName();

    /**
     * Static and protected, so subclasses reach this one logger unless they declare their own.
     */
    @SuppressWarnings("unused")
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Returns the event's Node first, followed by child elements grouped in a fixed order: event
	 * definitions, data inputs, the input set, then data input associations. Within each group the
	 * order of the JAXB list is kept, and getDomainObject relies on element 0 being the event
	 * node.
	 */
	@Override
    public List<DescribableElement> getBLObjects(Object rootElement,
            Document document, IImportAction action) throws TransformException {
        final String METHODNAME = "getBLObjects";
        if (logger.isLoggable(Level.FINER)) { 
            logger.entering(CLASSNAME, METHODNAME, 
                "rootElement: " + rootElement + " document: " + document
                + " action: " + action);
        }
        List<DescribableElement> result = new ArrayList<DescribableElement>();
        try {
            // The cast assumes rootElement is a TThrowEvent; any other type throws
            // ClassCastException, which the catch below turns into a TransformException.
            TThrowEvent throwEvent = (TThrowEvent) rootElement;

            // Create and add node         
            Node throwEventNode = new Node();
            throwEventNode.setID(throwEvent.getId());
            throwEventNode.setElementType(getNodeType());
            // The UUID is read from the event's extension content, the counterpart of the setUUID
            // call in getDomainObject.
            throwEventNode.setUUID(this.getUUID(throwEvent.getAny()));
            throwEventNode.setReadOnly(true);
            throwEventNode.setName(throwEvent.getName());
            throwEventNode.setDescription(getDescriptionFromDocumentationList(
                    throwEvent.getDocumentation()));
            result.add(throwEventNode);

            // event definition
            List<JAXBElement<? extends TEventDefinition>> eventDefinitions = 
                    throwEvent.getEventDefinition();
            // A null list is skipped and an empty one adds nothing.
            if (eventDefinitions != null) {
                for (int i = 0; i < eventDefinitions.size(); i++) {
                    TEventDefinition eventDefinition = 
                            eventDefinitions.get(i).getValue();
                    // All three kinds share the connection type CON_THROW_EVENT_EVENT_DEFINITIONS,
                    // so getDomainObject later tells them apart by the target node's element type.
                    // A definition of any other type fails all three tests and is dropped without
                    // error; an event with a message definition and one other kind yields only the
                    // message elements.
                    if (eventDefinition instanceof TMessageEventDefinition) {
                        // message event definition
                        List<DescribableElement> eventDefResult = 
                                transformMessageEventDefinition(
                                (TMessageEventDefinition) eventDefinition, 
                                throwEventNode, 
                                "CON_THROW_EVENT_EVENT_DEFINITIONS", 
                                document, 
                                action);
                        result.addAll(eventDefResult);
                    } else if (eventDefinition instanceof TTerminateEventDefinition) {
                        // terminate event definition
                        List<DescribableElement> eventDefResult = 
                                transformTerminateEventDefinition(
                                (TTerminateEventDefinition) eventDefinition, 
                                throwEventNode, 
                                "CON_THROW_EVENT_EVENT_DEFINITIONS", 
                                document, 
                                action);
                        result.addAll(eventDefResult);
                    } else if (eventDefinition instanceof TLinkEventDefinition) {
                        // link event definition
                        List<DescribableElement> eventDefResult = 
                                transformLinkEventDefinition(
                                (TLinkEventDefinition) eventDefinition, 
                                throwEventNode, 
                                "CON_THROW_EVENT_EVENT_DEFINITIONS", 
                                document, 
                                action);
                        result.addAll(eventDefResult);
                    }
                } //end for (eventDefinitions)
            } //end if (eventDefinitions)


            List<TDataInput> dataInputs = throwEvent.getDataInput();
            if (dataInputs != null) {
                for (int i = 0; i < dataInputs.size(); i++) {
                    TDataInput dataInput = dataInputs.get(i);
                    List<DescribableElement> dataInputResult = 
                            transformDataInput(
                            dataInput, 
                            throwEventNode, 
                            "CON_THROW_EVENT_DATA_INPUTS", 
                            document, 
                            action);
                    result.addAll(dataInputResult);
                }
            }

            // An event carries at most one input set, so it is transformed once rather than in a
            // loop.
            TInputSet inputSet = throwEvent.getInputSet();
            if (inputSet != null) {
                List<DescribableElement> inputSetResult = transformInputSet(
                        inputSet, 
                        throwEventNode, 
                        "CON_THROW_EVENT_INPUT_SET", 
                        document, action);
                result.addAll(inputSetResult);
            }

            List<TDataInputAssociation> dataInputAssociations = 
                    throwEvent.getDataInputAssociation();
            if (dataInputAssociations != null) {
                for (int i = 0; i < dataInputAssociations.size(); i++) {
                    TDataInputAssociation dataInputAssociation = 
                            dataInputAssociations.get(i);
                    List<DescribableElement> dataInputAssociationResult = 
                            transformDataInputAssociation(
                            dataInputAssociation, 
                            throwEventNode, 
                            "CON_THROW_EVENT_DATA_INPUT_ASSOCIATIONS", 
                            document, action);
                    result.addAll(dataInputAssociationResult);
                }
            }
        } catch (Exception ex) {
            // Any failure in the steps above, including runtime exceptions from the casts, is
            // logged at SEVERE and rethrown as a TransformException carrying only the message; the
            // partly built result is discarded.
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, 
                        ex.getMessage());
            }
            ex.printStackTrace();
            throw new TransformException(ex.getMessage());
        }
        if (logger.isLoggable(Level.FINER)) { 
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
        }
        return result;
    }

	/**
	 * Returns null when the list is null or empty, or when its first element's type differs from
	 * getNodeType(). Only element 0 is read from blObjects; the children are reached through the
	 * Document by relationship UUID instead.
	 */
	@Override
    public JAXBElement<? extends TFlowNode> getDomainObject(
            List<DescribableElement> blObjects, Document document, 
            IExportAction action) {
        final String METHODNAME = "getDomainObject";
        if (logger.isLoggable(Level.FINER)) { 
            logger.entering(CLASSNAME, METHODNAME, 
                    "blObjects: " + blObjects + " document: " + document 
                    + " action: " + action);
        }
        if (blObjects == null || blObjects.size() == 0) {
            return null;
        } 
        JAXBElement<? extends TFlowNode> result = null;
        // Element 0 must be a Node, matching the order getBLObjects produces.
        Node node = (Node) blObjects.get(0);
        if (node.getElementType().equals(getNodeType())) {
            TThrowEvent throwEvent = createBPMNElement();
            throwEvent.setId(node.getID());
            // Writes the UUID into the event's extension content under the document namespace,
            // mirroring getUUID in getBLObjects.
            setUUID(throwEvent.getAny(), node.getUUID(), 
                    document.getNameSpace());
            throwEvent.setName(node.getName());
            // A null or whitespace-only description such as "  " adds no documentation element;
            // otherwise the text becomes the single content item of one TDocumentation.
            if (node.getDescription() != null 
                    && node.getDescription().trim().length() > 0) {
                TDocumentation desc = objectFactory.createTDocumentation();
                desc.getContent().add(node.getDescription());
                throwEvent.getDocumentation().add(desc);
            }
            // asSource holds relationship UUIDs for connections leaving this node. Each UUID is
            // resolved to its relationship and then to the target node, and the target is
            // converted according to the relationship's element type; relationships of any other
            // type are ignored.
            Vector<String> asSource = node.getAsSource();
            if (asSource != null) {
                for (int i = 0; i < asSource.size(); i++) {
                    String relId = asSource.get(i);
                    IRelationship rel = 
                        document.getRelationshipByUUID(relId);
                    INode targetNode = document.getNodeByUUID(
                            rel.getTarget().getUUID());
                    String relType = rel.getElementType();
                    // Event definitions are added in asSource order, so the exported order follows
                    // the relationship order.
                    if ("CON_THROW_EVENT_EVENT_DEFINITIONS".
                            equals(relType)) { //CON_THROW_EVENT_EVENT_DEFINITIONS
                        if (targetNode.getElementType().equals(
                                "BPMN_MESSAGE_EVENT_DEFINITION")) {
                            JAXBElement<TMessageEventDefinition> 
                            msgEventDefJAXBElement = 
                                convertToMessageEventDefinition(targetNode, 
                                        document.getNameSpace(), action);
                            throwEvent.getEventDefinition().
                                            add(msgEventDefJAXBElement);
                        } else if (targetNode.getElementType().equals(
                                "BPMN_TERMINATE_EVENT_DEFINITION")) {
                            JAXBElement<TTerminateEventDefinition> 
                            tEventDefJAXBElement = 
                              convertToTerminateEventDefinition(targetNode, 
                                      document.getNameSpace(), action);
                            throwEvent.getEventDefinition().
                                            add(tEventDefJAXBElement);
                        } else if (targetNode.getElementType().equals(
                                "BPMN_LINK_EVENT_DEFINITION")) {
                            JAXBElement<TLinkEventDefinition> 
                            tEventDefJAXBElement = 
                                    convertToLinkEventDefinition(
                                            targetNode, 
                                            document.getNameSpace(), action);
                            // The link definition takes the throw event's name, overwriting any
                            // name convertToLinkEventDefinition set, but only when the node's name
                            // is non-null.
                            if (node.getName() != null) {
                                tEventDefJAXBElement.getValue().setName(
                                        node.getName());
                            }
                            throwEvent.getEventDefinition().
                                    add(tEventDefJAXBElement);
                        }
                    } else if ("CON_THROW_EVENT_DATA_INPUTS".
                            equals(relType)) { //CON_THROW_EVENT_DATA_INPUTS
                        TDataInput dataInput = 
                            convertToDataInput(targetNode, 
                                    document.getNameSpace(), action);
                        throwEvent.getDataInput().add(dataInput);
                    } else if ("CON_THROW_EVENT_INPUT_SET".
                            equals(relType)) { //CON_THROW_EVENT_INPUT_SET
                        // setInputSet replaces rather than appends: if two
                        // CON_THROW_EVENT_INPUT_SET relationships exist, the one later in asSource
                        // wins.
                        TInputSet inputSet = 
                            convertToInputSet(targetNode, document, action);
                        throwEvent.setInputSet(inputSet);
                    } else if ("CON_THROW_EVENT_DATA_INPUT_ASSOCIATIONS".
                            equals(relType)) { //CON_THROW_EVENT_DATA_INPUT_ASSOCIATIONS
                        TDataInputAssociation dataInputAsso = 
                             convertToDataInputAssociation(targetNode, 
                                     document, action);
                        throwEvent.getDataInputAssociation().add(dataInputAsso);
                    }
                }
            }
            // The subclass chooses the JAXB wrapper, and with it the element name, for the built
            // event.
            result = createJAXBElement(throwEvent);
        }
        if (logger.isLoggable(Level.FINER)) { 
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
        }
        return result;
    }

    /**
     * Hooks each concrete subclass supplies: the node element type set in getBLObjects and
     * compared in getDomainObject, a fresh JAXB event of the matching class, and the JAXBElement
     * wrapper for that event.
     */
    protected abstract String getNodeType();
    protected abstract TThrowEvent createBPMNElement(); 
    protected abstract JAXBElement<? extends TFlowNode> createJAXBElement(
            TThrowEvent throwEvent); 
}
