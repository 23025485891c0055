/*
 * Converts a BPMN error to a read-only node and back. Import takes the UUID and the name from
 * extension elements and the description from documentation. If the error has a structureRef,
 * import also builds an association with one link whose target is unresolved: the link and QName
 * are queued on the import action, and the prefix is recorded in its namespace map. Export
 * rebuilds id, UUID, name and documentation, and when the first association is a structure
 * reference it queues its first link with the new TError on the export action, so the reference
 * can be set after the target is resolved.
 */
package com.ibm.bscape.object.transform.bpmn20.vocabulary;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TError;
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

public class ErrorTransformer extends TransformerBase implements
        INodesTransformer {

    /**
     * A single factory shared by all instances creates the error and its JAXB wrapper.
     */
    private static ObjectFactory objectFactory = new ObjectFactory();

    @Override
    public List<DescribableElement> getBLObjects(Object rootElement,
            Document document, IImportAction action) throws TransformException {
        List<DescribableElement> result = new ArrayList<DescribableElement>();
        try {

            TError error = (TError) rootElement;

            List<Object> anyList = error.getAny();

            Node errorNode = new Node();
            errorNode.setID(error.getId());
            errorNode.setElementType("glossaryNodeError");

            // default visibility
            errorNode.setVisibility(0);

            // The UUID comes from extension content, so a re-imported error keeps its identity.
            errorNode.setUUID(this.getUUID(anyList));
            // imported errors are read-only
            errorNode.setReadOnly(true);
            result.add(errorNode);

            // adding name elements
            String localPart;
            // Every extension entry is cast to JAXBElement, and any other entry makes the import
            // fail with a TransformException; the uuid branch is empty because the UUID was
            // already read above. If the name repeats, the last one wins.
            for (int i = 0; i < anyList.size(); i++) {
                JAXBElement<? extends Object> jaxbElement = (JAXBElement<? extends Object>) anyList
                        .get(i);
                localPart = jaxbElement.getName().getLocalPart();
                // Compare case-insensitively, e.g. the uuid element
                // might be "UUID"
                if ("uuid".equalsIgnoreCase(localPart)) {

                } else if ("name".equalsIgnoreCase(localPart)) {
                    String val = (String) jaxbElement.getValue();
                    errorNode.setName(val);
                }
            }

            // use the first content entry of each documentation element
            List<TDocumentation> documentations = error.getDocumentation();
            // Each documentation element's first entry overwrites the description, so the last
            // documentation wins.
            for (int i = 0; i < documentations.size(); i++) {
                TDocumentation documentation = documentations.get(i);
                List<Object> contents = documentation.getContent();
                for (int j = 0; j < contents.size(); j++) {
                    errorNode.setDescription((String) contents.get(j));
                    break;
                }
            }

            // Only an error with a structureRef gets an association; without one the node has
            // none, and export queues nothing.
            if (error.getStructureRef() != null) {
                Association association = new Association();
                association.setUUID(UIDGenerator.getUID("ASO"));
                association.setElementType("structureRefAssoType");
                association.setSourceId(errorNode.getUUID());
                association.setSource_docId(document.getUUID());
                // set default name
                association.setName("  ");

                Link link = new Link();
                link.setUUID(UIDGenerator.getUID("LNK"));
                link.setElementType("structureRefLinkType");
                // The link is mandatory (1) and points back to its association, so the UUID must
                // be generated before this step.
                link.setMandatory(1);
                link.setSource_Id(errorNode.getUUID());
                link.setSource_docId(document.getUUID());
                link.setAssociation_Id(association.getUUID());

                association.addLink(link);

                QNameAndLinkPair qnameAndRelPair = new QNameAndLinkPair(
                        error.getStructureRef(), link);
                // The pair is queued before the prefix check, so a failure below leaves this entry
                // already on the action.
                action.getUnKnownTargetLinks().add(qnameAndRelPair);

                String prefix = error.getStructureRef().getPrefix();

                // A reference written without a prefix, whose prefix is null, empty or blank, is
                // rejected.
                if (prefix == null || prefix.trim().length() == 0) {
                    throw new TransformException("The structureRef \""
                            + error.getStructureRef().toString()
                            + "\" in error \"" + error.getId()
                            + "\" " + "does not have prefix");
                }

                // Maps the reference's namespace URI to its prefix under the document's namespace;
                // a later error with the same URI replaces that prefix.
                action.getNSPrefixMap(document.getNameSpace()).put(
                        error.getStructureRef().getNamespaceURI(), prefix);

                // The association is attached only after the prefix check passes.
                errorNode.addAssociation(association);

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
        TError error = null;
        Node node = (Node) blObjects.get(0);
        // A first node of any other element type yields null.
        if (node.getElementType().equals("glossaryNodeError")) {
            error = objectFactory.createTError();
            Node errorNode = node;
            error.setId(errorNode.getID());
            setUUID(error, errorNode.getUUID());

            setName(error, errorNode.getName());

            // A description that is only whitespace writes no documentation element.
            if (errorNode.getDescription() != null && errorNode.getDescription().trim().length() > 0) {
                TDocumentation documentation = new TDocumentation();
                documentation.getContent().add(errorNode.getDescription());
                error.getDocumentation().add(documentation);
            }

            // Only the first association and its first link are examined, and both collections
            // must be Lists. The structureRef itself is not set here; it is left to whoever
            // resolves the queued pair.
            if (errorNode.getAssociations().size() > 0) {
                Association errorAssociation = (Association) ((List<?>) errorNode
                        .getAssociations()).get(0);
                if (errorAssociation.getElementType().equals("structureRefAssoType")) {
                    Link link = (Link) ((List<?>) errorAssociation.getLinks()).get(0);
                    LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(
                            link, error);
                    action.getUnknownTargets().add(pair);
                }
            }

            result = objectFactory.createError(error);

        }

        return result;
    }

}
