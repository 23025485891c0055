/*
 * Converts a BPMN channel to one read-only node and back, carrying id, name, UUID and description.
 * Import reads the UUID from the channel's extension content with the inherited getUUID, and
 * export writes it back with setUUID, so a channel keeps its UUID across a round trip. The
 * description maps to documentation as noted below.
 */
package com.ibm.bscape.object.transform.bpmn20.vocabulary;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TChannel;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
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

public class ChannelTransformer extends TransformerBase implements
        INodesTransformer {

    /**
     * A single factory shared by all instances creates the channel and its JAXB wrapper.
     */
    private static ObjectFactory objectFactory = new ObjectFactory();

    @Override
    public List<DescribableElement> getBLObjects(Object rootElement,
            Document document, IImportAction action) throws TransformException {
        List<DescribableElement> result = new ArrayList<DescribableElement>();
        try {
            TChannel channel = (TChannel) rootElement;
            List<Object> anyList = channel.getAny();

            Node channelNode = new Node();

            channelNode.setElementType("glossaryNodeChannel");
            // The UUID is read from extension content instead of being generated, so a re-imported
            // channel keeps its identity.
            channelNode.setUUID(getUUID(anyList));
            channelNode.setID(channel.getId());
            channelNode.setName(channel.getName());

            // default visibility
            channelNode.setVisibility(0);

            // imported channels are read-only
            channelNode.setReadOnly(true);
            result.add(channelNode);

            // use the first content entry of each documentation element
            List<TDocumentation> documentations = channel.getDocumentation();
            // Each documentation element's first entry overwrites the description, so the last one
            // wins; for example, documentations "A" and "B" give "B", and empty content leaves the
            // value unchanged. Non-string content fails the cast and is rethrown as a
            // TransformException.
            for (int i = 0; i < documentations.size(); i++) {
                TDocumentation documentation = documentations.get(i);
                List<Object> contents = documentation.getContent();
                for (int j = 0; j < contents.size(); j++) {
                    channelNode.setDescription((String) contents.get(j));
                    break;
                }
            }

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new TransformException(ex.getMessage());
        }
    }

    @Override
    public JAXBElement<? extends TRootElement> getDomainObject(
            List<DescribableElement> blObjects, Document document,
            IExportAction action) {
        // A null or empty list yields null.
        if (blObjects == null || blObjects.size() == 0)
            return null;

        JAXBElement<? extends TRootElement> result = null;
        Node node = (Node) blObjects.get(0);
        TChannel channel = null;

        // A first node of any other element type also yields null.
        if (node.getElementType().equals("glossaryNodeChannel")) {
            channel = objectFactory.createTChannel();
            Node channelNode = node;
            channel.setId(channelNode.getID());
            setUUID(channel, node.getUUID());
            channel.setName(channelNode.getName());

            // A documentation element is written only when the description is not empty.
            String description = channelNode.getDescription();
            // A description that is only whitespace writes no documentation element.
            if (description != null && description.trim().length() > 0) {
                TDocumentation documentation = new TDocumentation();
                documentation.getContent().add(description);
                channel.getDocumentation().add(documentation);
            }
            result = objectFactory.createChannel(channel);
        }
        return result;
    }
}
