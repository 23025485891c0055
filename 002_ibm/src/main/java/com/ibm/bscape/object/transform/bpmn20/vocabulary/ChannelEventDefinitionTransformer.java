/*
 * Maps a BPMN channel event definition to one read-only node and back. Import keeps the element id
 * as the node ID, generates a fresh "NOD" UUID, and turns each present reference (channelRef,
 * messageRef, operationRef) into a string attribute that stores the QName's local part as value
 * and its namespace URI separately. Export reads the first node's attributes and restores each
 * recognised reference as a QName. The two methods must agree on the element type and the three
 * attribute names, since export matches on exactly those strings.
 */
package com.ibm.bscape.object.transform.bpmn20.vocabulary;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TChannelEventDefinition;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.exception.TransformException;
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
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class ChannelEventDefinitionTransformer extends TransformerBase
        implements INodesTransformer {

    /**
     * A single factory shared by all instances creates both the definition and its JAXB wrapper.
     */
    private static ObjectFactory objectFactory = new ObjectFactory();

    @Override
    public List<DescribableElement> getBLObjects(Object rootElement,
            Document document, IImportAction action) throws TransformException {
        List<DescribableElement> result = new ArrayList<DescribableElement>();
        try {
            // Any other element type fails this cast, and the error is rethrown as a
            // TransformException.
            TChannelEventDefinition channelEvent = (TChannelEventDefinition) rootElement;

            Node channelEventDefinitionNode = new Node();

            channelEventDefinitionNode.setElementType("glossaryNodeChannelEventDefinition");
            // Unlike the channel and error transformers, the UUID is generated rather than read
            // from extension content, so importing the same definition twice yields two different
            // UUIDs.
            channelEventDefinitionNode.setUUID(UIDGenerator.getUID("NOD"));
            channelEventDefinitionNode.setID(channelEvent.getId());

            channelEventDefinitionNode.setVisibility(0);
            channelEventDefinitionNode.setReadOnly(true);
            result.add(channelEventDefinitionNode);

            // Must follow setUUID, because every attribute copies the node UUID as its parent id;
            // the node is already in the result, and the list holds the same object, so the added
            // attributes appear there.
            addAttributes(channelEventDefinitionNode, channelEvent);

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new TransformException(ex.getMessage());
        }
    }

    private void addAttributes(Node node,
            TChannelEventDefinition channelEvent) {


        // Each reference is optional and an absent one adds no attribute; the QName prefix is not
        // kept, for example {urn:x}ch1 becomes value "ch1" with namespace "urn:x".
        if (channelEvent.getChannelRef() != null) {
            Attribute attr = new Attribute();
            attr.setElementType("glossaryQnameAttrType");
            attr.setName("channelRef");
            attr.setValue(channelEvent.getChannelRef().getLocalPart());
            attr.setDataType("DATA_TYPE_STRING");
            attr.setParentId(node.getUUID());
            attr.setParentType("node");          
            attr.setNameSpace(channelEvent.getChannelRef().getNamespaceURI());
            node.addAttributes(attr);
        }

        if (channelEvent.getMessageRef() != null) {
            Attribute attr = new Attribute();
            attr.setElementType("glossaryQnameAttrType");
            attr.setName("messageRef");
            attr.setValue(channelEvent.getMessageRef().getLocalPart());
            attr.setDataType("DATA_TYPE_STRING");
            attr.setParentId(node.getUUID());
            attr.setParentType("node");
            attr.setNameSpace(channelEvent.getMessageRef().getNamespaceURI());
            node.addAttributes(attr);
        }

        if (channelEvent.getOperationRef() != null) {
            Attribute attr = new Attribute();
            attr.setElementType("glossaryQnameAttrType");
            attr.setName("operationRef");
            attr.setValue(channelEvent.getOperationRef().getLocalPart());
            attr.setDataType("DATA_TYPE_STRING");
            attr.setParentId(node.getUUID());
            attr.setParentType("node");
            attr.setNameSpace(channelEvent.getOperationRef().getNamespaceURI());
            node.addAttributes(attr);
        }

    }

    @Override
    public JAXBElement<? extends TRootElement> getDomainObject(
            List<DescribableElement> blObjects, Document document,
            IExportAction action) {
        // A null or empty list yields null, not an empty definition.
        if (blObjects == null || blObjects.size() == 0)
            return null;
        TChannelEventDefinition channelEventDefinition = objectFactory
                .createTChannelEventDefinition();

        // Only the first element is read, and it must be a Node.
        Node channelEventDefinitionNode = (Node) blObjects.get(0);
        Collection<Attribute> attributes = channelEventDefinitionNode.getAttributes();

        // Attributes of other types or names are ignored; if a name repeats, the last one wins
        // because each match overwrites the reference.
        for (Attribute attribute : attributes) {
            if (attribute.getElementType().equals("glossaryQnameAttrType")) {
                if (attribute.getName().equals("channelRef")) {
                    channelEventDefinition.setChannelRef(new QName(
                            attribute.getNameSpace(), attribute.getValue()));
                } else if (attribute.getName().equals("messageRef")) {
                    channelEventDefinition.setMessageRef(new QName(
                            attribute.getNameSpace(), attribute.getValue()));
                } else if (attribute.getName().equals("operationRef")) {
                    channelEventDefinition.setOperationRef(new QName(
                            attribute.getNameSpace(), attribute.getValue()));
                }

            }
        }
        return objectFactory.createChannelEventDefinition(channelEventDefinition);
    }

}
