package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.PreDomainModelTransformHelper;
import com.ibm.bscape.object.transform.TransformerFactory;
import com.ibm.bscape.object.transform.UniqueNodeNameGenerator;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TAnyTypeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeExtensionMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Class DomainToWBCNodeTransformer.
 */
public class DomainToWBCNodeTransformer extends AbstractTransformer {

    private static final String CLASSNAME = DomainToWBCNodeTransformer.class
            .getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    // encapsulating transformer
    private DomainToWBCDocTransformer docTransformer = null;

    /**
     * Instantiates a new node transformer.
     * 
     * @param docTransformer
     *            the doc transformer
     */
    public DomainToWBCNodeTransformer(DomainToWBCDocTransformer docTransformer) {
        this.docTransformer = docTransformer;
    }

    /**
     * Transform node.
     * 
     * @param nodeMetaInfo
     *            the node meta info
     * @param object
     *            the object
     * @param document
     *            the document
     * @param parentID
     *            the parent id
     * @param inline
     *            if true, the node is not added to the document and its
     *            references are not transformed
     * @return the node
     * @throws InvocationTargetException
     *             the invocation target exception
     * @throws IllegalAccessException
     *             the illegal access exception
     * @throws TransformException
     *             the transform exception
     */
    public Node transformNode(TNodeMetaInfo nodeMetaInfo,
            Object object, Document document, String parentID, boolean inline)
            throws InvocationTargetException, IllegalAccessException,
            TransformException {
        if (logger.isLoggable(Level.FINER))
            logger.entering(CLASSNAME, "transformNode");

        // if object is already processed
        if (docTransformer.getProcessedNodesMap().containsKey(object)) {
            // Returns the Node already built for this object, so an object reached again through
            // references maps to one Node. Only non-inline objects are ever put in this map.
            return (Node) docTransformer.getProcessedNodesMap()
                    .get(object);
        }

        Node node;

        // check if the transform is Manual or auto
        if (needManualTransform(object)) {
            // Manual path for the types in needManualTransform. It returns early, so the steps
            // below (processed map, UUID and ID fallbacks, document fields) are not applied to
            // this node, which may be null.
            node = performManualTransform(nodeMetaInfo, object,
                    document);
            if (nodeMetaInfo != null) {
                this.transformNodeExt(nodeMetaInfo, object, document, node);
            }
            return node;
        }

        node = new Node();

        // perform pre transform if the object needs one
        if (PreDomainModelTransformHelper.needPreTransform(object)) {
            PreDomainModelTransformHelper
                    .performPreNodeTransform(nodeMetaInfo, object,
                            document, node);
        }

        if (!inline) {
            // The node joins the document before its attributes and references are transformed, so
            // it appears in the node list ahead of any nodes created while resolving its
            // references.
            document.getNodes().add(node);
        }

        // perform additional structural transforms
        if (object.getClass().getPackage().getName()
                .startsWith("com.ibm.bscape.bpmn20")) {
            transformFromBPMNDocumetation(node, object);

            // add documentation or text annotation
            createExtraAnnotation(node, document, nodeMetaInfo);

        }

        // Keeps an element type already set by the pre-transform; the meta info type is only a
        // fallback.
        if (node.getElementType() == null) {
            node.setElementType(nodeMetaInfo.getType());
        }

        node.setVisibility(nodeMetaInfo.getVisibility());

        // transform attributes and references unless the node is exempt
        if (!this.bpmnExemptionList(nodeMetaInfo, node, object)) {

            TAnyTypeMetaInfo anyTypeInfo = nodeMetaInfo
                    .getAnyTypeMetaInfo();
            docTransformer.getAnyTypeTransformer()
                    .transformAnyObjectsAttributes(object, node, document,
                            anyTypeInfo);

            // perform transforms of non anybody attributes
            List attInfo = nodeMetaInfo
                    .getAttributeMetaInfo();
            docTransformer.getAttributeTranformer().transformAttributes(
                    node, object, attInfo, document);

            // Use the parent's meta info for attributes and any if exists.
            TNodeMetaInfo superMetaInfo = MappingMetaDataFactory
                    .getInstance().getParentNodeMetaInfo(nodeMetaInfo);
            // Walks up the meta info parent chain until it returns null, applying each ancestor's
            // attributes after the node's own. The chain must end, or this loop never exits.
            while (superMetaInfo != null) {
                anyTypeInfo = superMetaInfo.getAnyTypeMetaInfo();
                docTransformer.getAnyTypeTransformer()
                        .transformAnyObjectsAttributes(object, node,
                                document, anyTypeInfo);

                List superAttInfo = superMetaInfo
                        .getAttributeMetaInfo();
                docTransformer.getAttributeTranformer()
                        .transformAttributes(node, object, superAttInfo,
                                document);
                superMetaInfo = MappingMetaDataFactory.getInstance()
                        .getParentNodeMetaInfo(superMetaInfo);
            }

            // extra rule here, if these node is not bpmn 2.0 object, the uid is
            // still empty
            if (node.getUUID() == null)
                node.setUUID(UIDGenerator.getUID("NOD"));

            // for inlined nodes, do not transform references
            if (!inline) {

                // Use the meta data transformer
                TAnyTypeMetaInfo anyAssociationInfo = nodeMetaInfo
                        .getAnyTypeMetaInfo();
                docTransformer.getAnyTypeTransformer()
                        .transformAnyObjectsReference(object, node, document,
                                anyAssociationInfo, nodeMetaInfo.getPackage());

                List relInfo = nodeMetaInfo
                        .getRelationshipMetaInfo();
                docTransformer.getRelTransformer().transformRelationships(
                        node, object, document, relInfo,
                        nodeMetaInfo.getPackage());

                List assoInfo = nodeMetaInfo
                        .getAssociationMetaInfo();
                docTransformer.getAssociationTransformer()
                        .transformAssociations(object, node, document, assoInfo);
                // Use the parent's meta info
                superMetaInfo = MappingMetaDataFactory.getInstance()
                        .getParentNodeMetaInfo(nodeMetaInfo);
                // Same ancestor walk as for attributes, now for any-type references, relationships
                // and associations, each with the ancestor's own package.
                while (superMetaInfo != null) {
                    anyAssociationInfo = superMetaInfo
                            .getAnyTypeMetaInfo();
                    docTransformer.getAnyTypeTransformer()
                            .transformAnyObjectsReference(object, node, document,
                                    anyAssociationInfo,
                                    superMetaInfo.getPackage());

                    List superRelInfo = superMetaInfo
                            .getRelationshipMetaInfo();
                    docTransformer.getRelTransformer().transformRelationships(
                            node, object, document, superRelInfo,
                            superMetaInfo.getPackage());

                    List superAssoInfo = superMetaInfo
                            .getAssociationMetaInfo();
                    docTransformer.getAssociationTransformer()
                            .transformAssociations(object, node, document,
                                    superAssoInfo);

                    superMetaInfo = MappingMetaDataFactory.getInstance()
                            .getParentNodeMetaInfo(superMetaInfo);

                }
            }
        }
        // Add non nested objects to the processed nodes map so references will
        // be created to these items in the Document and future nodes
        if (node.getUUID() == null)
            node.setUUID(UIDGenerator.getUID("NOD"));
        // Inline nodes are never cached, so each inline occurrence of an object builds a new Node.
        if (!inline)
            docTransformer.getProcessedNodesMap()
                    .put(object, node);
        // The document copies name, description and type from a node whose meta info marks it as
        // the document; if several do, the last one transformed wins.
        if (nodeMetaInfo.isDocument()) {
            document.setName(node.getName());
            document.setDescription(node.getDescription());
            document.setElementType(node.getElementType());
        }

        // setting metadata document uuid
        if (object.getClass().getSimpleName()
                .equals("TMetadata")) {
            // Matched by simple class name, so any class named TMetadata gives the document this
            // node's UUID.
            document.setUUID(node.getUUID());
        }

        // register the call activity document with the import action
        if (object.getClass().getSimpleName()
                .equals("TCallActivity")) {
            docTransformer.getImportAction()
                    .registerCallActivityDocument(document);
        }
        // Runs after every attribute from the node and its ancestors has been added.
        adjustAttributeInfo(node);

        // get a human readable id, BPMN elements will have id, others will be
        // named in a formatted way
        if (node.getID() == null)
            node.setID(UniqueNodeNameGenerator.getHRID(node.getName(),
                    node.getUUID()));

        // The extension runs last, so it sees the final UUID, ID and attributes.
        if (nodeMetaInfo != null) {
            this.transformNodeExt(nodeMetaInfo, object, document, node);
        }
        if (logger.isLoggable(Level.FINER))
            logger.exiting(CLASSNAME, "transformNode");
        return node;
    }

    // look up the node meta info in the extension meta info table and run the
    // extension transformer if one exists.
    private void transformNodeExt(TNodeMetaInfo nodeMetaInfo, Object object,
            Document document, Node node) throws InvocationTargetException,
            IllegalAccessException, TransformException {
        TNodeExtensionMetaInfo nodeExtensionMetaInfo = MappingMetaDataFactory
                .getInstance().getNodeExtensionMetaInfo(nodeMetaInfo);
        if (nodeExtensionMetaInfo != null) {
            new DomainToWBCNodeExtTransformer(docTransformer)
            .transformNodeExt(nodeExtensionMetaInfo, object,
                            document, node);
        }
    }

    /**
     * Need manual transform.
     * 
     * @param object
     *            the object
     * @return true, if successful
     */
    private boolean needManualTransform(Object object) {
        // Compares simple names only, so a class with either name in any package takes the manual
        // path.
        String className = object.getClass().getSimpleName();

        if (className.equals("TItemDefinition")) {
            return true;
        }

        if (className.equals("TTextAnnotation")) {
            return true;
        }

        return false;
    }

    /**
     * Perform manual transform.
     * 
     * @param nodeMetaInfo
     *            the node meta info
     * @param object
     *            the object
     * @param document
     *            the document
     * @return the node
     * @throws TransformException
     *             the transform exception
     */
    private Node performManualTransform(TNodeMetaInfo nodeMetaInfo,
            Object object, Document document) throws TransformException {
        Node node = null;

        // currently has to pass in doctransformer and import action for some
        // functions.
        List<DescribableElement> filteredElements = TransformerFactory
                .getInstance().getNodeTransformer(object)
                .getBLObjects(object, document,
                        docTransformer.getImportAction(),
                        docTransformer);

        // may be null of some manual conditions
        if (filteredElements != null) {

            // Every returned element goes into the document, not just the one returned as the main
            // node.
            addDescribableElements(document, filteredElements);

            // find main node from the object
            for (int i = 0; i < filteredElements.size(); i++) {
                DescribableElement element = filteredElements.get(i);
                // The first Node whose element type equals the meta info type is returned; if none
                // matches, or the list is null, the result is null.
                if (element instanceof Node) {
                    if (element.getElementType().equals(
                            nodeMetaInfo.getType())) {
                        node = (Node) element;
                        break;
                    }
                }
            }
        }
        return node;
    }

    /**
     * Creates the extra annotation. Add documentation as description, text
     * annotation is added as a Node
     * 
     * @param node
     *            the node
     * @param document
     *            the document
     * @param match
     *            the match
     */
    private void createExtraAnnotation(Node node, Document document,
            TNodeMetaInfo match) {

        // Documentation takes precedence: when it is present, the text annotation is not created.
        // Existing descriptions get it appended after CRLF, e.g. "Step" and "Check stock" give
        // "Step\r\nCheck stock".
        if (match.getDocumentation() != null)
            // setDescription
            if (node.getDescription() != null)
                node.setDescription(node.getDescription() + "\r\n"
                        + match.getDocumentation());
            else
                node.setDescription(match.getDocumentation());
        else if (match.getTextAnnotation() != null) {
            // Node of type "BPMN_TEXT_ANNOTATION" with one attribute of type
            // "TEXT" with the textAnnotation string.
            // Node of type "BPMN_BPMNASSOCIATION"
            // Attribute name "ASSOCIATION_DIRECTION" value "none"
            // relationship of type "BPMNASSOCIATION_SOURCE_REF" to node
            // relationship of type "BPMNASSOCIATION_TARGET_REF" to original

            // create the TextAnnotation node
            Node textAnnotationNode = new Node();
            // The UUID is set first because the attribute below takes it as its parent id.
            textAnnotationNode
                    .setUUID(UIDGenerator.getUID("NOD"));
            textAnnotationNode.setElementType("BPMN_TEXT_ANNOTATION");

            Attribute textAttribute = new Attribute();
            textAttribute.setUUID(UIDGenerator
                    .getUID("ATT"));
            textAttribute.setElementType("TEXT");
            textAttribute.setParentId(textAnnotationNode.getUUID());
            textAttribute.setParentType("node");
            final String value = match.getTextAnnotation();
            ((Attribute) textAttribute).setValue(value);
            textAttribute.setDataType("DATA_TYPE_STRING");
            textAnnotationNode.getAttributes().add(textAttribute);
            // The text annotation node is added only to the document; it is neither cached as
            // processed nor registered as an extra annotation node.
            document.getNodes().add(textAnnotationNode);

            // create the association node
            Node associationNode = new Node();

            // The association node links the annotation to the node through two relationships
            // rather than holding the text itself.
            associationNode
                    .setUUID(UIDGenerator.getUID("NOD"));
            associationNode.setElementType("BPMN_BPMNASSOCIATION");

            Attribute associationDirectionAttribute = new Attribute();
            associationDirectionAttribute.setUUID(UIDGenerator
                    .getUID("ATT"));
            associationDirectionAttribute
                    .setElementType("ASSOCIATION_DIRECTION");
            associationDirectionAttribute
                    .setParentId(associationNode.getUUID());
            associationDirectionAttribute.setParentType("node");
            associationDirectionAttribute.setValue("none");
            associationDirectionAttribute.setDataType("DATA_TYPE_STRING");
            associationNode.getAttributes().add(
                    associationDirectionAttribute);
            document.getNodes().add(associationNode);

            // create the relationship to the Text Annotation
            Relationship linkSourceRelationship = createRelationship(
                    associationNode, textAnnotationNode,
                    "BPMNASSOCIATION_SOURCE_REF", false);
            document.getRelationships().add(linkSourceRelationship);

            Relationship linkTargetRelationship = createRelationship(
                    associationNode, node, "BPMNASSOCIATION_TARGET_REF",
                    false);
            document.getRelationships().add(linkTargetRelationship);

            // register the association node as an extra annotation node
            docTransformer.getExtraAnnotationNodes().add(associationNode);

        }
    }

}
