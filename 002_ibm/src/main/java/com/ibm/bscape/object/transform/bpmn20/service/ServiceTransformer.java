/*
 * Converts between a BPMN 2.0 definitions tree and a business-level Document of service
 * interfaces, in both directions. On import, getBLDocument makes two passes over the root
 * elements: the first looks up each interface's stored UUID to pick an existing target document,
 * and the second creates a new Document if none was found and hands every interface to the node
 * transformer that the factory picks. On export, getDomainDocument keeps only the SVC_INTERFACE
 * nodes, has each node's transformer rebuild a TInterface from the node and its descendants, and
 * wraps the definitions for writing. setTargetLinkDetails later fills in a reference once its
 * target is resolved.
 */
package com.ibm.bscape.object.transform.bpmn20.service;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TInterface;
import com.ibm.bscape.bpmn20.objects.TOperation;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.fabric.objects.ContextCondition;
import com.ibm.bscape.fabric.objects.TServiceVariation;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.AbstractDocTransformer;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.TransformerFactory;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class ServiceTransformer extends AbstractDocTransformer {

    /**
     * One factory held statically and shared by all instances; it is returned by getObjectFactory
     * and wraps exported interfaces.
     */
    private static ObjectFactory objectFactory = new ObjectFactory();

    @Override
    public Object getObjectFactory() {
        return objectFactory;
    }

    @Override
    public Document getBLDocument(Object container, Object rootElement,
            IImportAction action) throws TransformException {

        // Stays null when the definitions hold no TInterface root element, and then null is
        // returned.
        Document document = null;

        try {
            TDefinitions definitions = (TDefinitions) container;
            // Becomes the UUID of a newly created document; when it is null a generated "DOC" id
            // is used instead.
            String strDefId = definitions.getId();

            List<JAXBElement<? extends TRootElement>> rootElementList = definitions
                    .getRootElement();


            // loop through each root element
            for (int i = 0; i < rootElementList.size(); i++) {

                // get next root element
                JAXBElement<? extends TRootElement> jaxbElement = rootElementList
                        .get(i);
                // get root element
                TRootElement myRootElement = jaxbElement.getValue();
                // The type is chosen by the exact runtime class name, so an element of a subclass
                // of TInterface has a different simple name and is skipped.
                String bpmnType = myRootElement.getClass().getSimpleName();
                
                // get UUID and check if node exists
                if ("TInterface".equals(bpmnType)) {
                    TInterface iface = (TInterface) myRootElement;
                    List<Object> anyList = iface.getAny();
                    // The UUID comes from the interface's extension content, not from its id
                    // attribute.
                    String strInterfaceUUID = this.getUUID(anyList);
                    INode existingInterfaceNode = null;
                    NodeAccessBean nodeBean = new NodeAccessBean();
                    // A null result means the interface has never been stored, so it puts no
                    // constraint on the target document.
                    existingInterfaceNode = nodeBean.getLatestNodeByUUID(strInterfaceUUID);
                    
                    if (existingInterfaceNode != null) {
                        // The first stored interface decides the document: its parent id loads the
                        // stored document, so a re-import updates that document instead of
                        // creating a new one.
                        if (document == null) {
                            String strDocId = existingInterfaceNode.getParentId();
                            DocumentActivityAccessBean docBusinessBean = new DocumentActivityAccessBean();
                            document = docBusinessBean.getDocumentInfo(strDocId);
                        } else {
                            // Each later stored interface must share that document; for example,
                            // interfaces stored under two different documents in one file abort
                            // the whole import.
                            if (! document.getUUID().equals(existingInterfaceNode.getParentId())) {
                                throw new TransformException("Can not move existing interface between documents");
                            }
                        }
                    }
                }
            }
        
        // This pass runs only after the first one has fixed the target document, so every
        // interface is added to the same document.
        for (int i = 0; i < rootElementList.size(); i++) {
            // get next root element
            JAXBElement<? extends TRootElement> jaxbElement = rootElementList
                    .get(i);
            // get root element
            TRootElement myRootElement = jaxbElement.getValue();
            String bpmnType = myRootElement.getClass().getSimpleName();

            if ("TInterface".equals(bpmnType)) {
                TInterface iface = (TInterface) myRootElement;

                // Reached only when no interface was stored; the new document takes the first
                // interface's name and documentation and the definitions' target namespace.
                if (document == null) {
                    document = new Document();

                    if (strDefId != null) {
                        document.setUUID(strDefId);
                    } else {
                        document.setUUID(UIDGenerator.getUID("DOC"));
                    }
                    // The document ID mirrors its UUID.
                    document.setID(document.getUUID());
                    document.setElementType("serviceDocType");
                    document.setNameSpace(definitions.getTargetNamespace());
                    document.setName(iface.getName());
                    document.setDescription(getDescriptionFromDocumentationList(iface.getDocumentation()));
                }

                INodesTransformer transformer = TransformerFactory
                        .getInstance().getNodeTransformer(myRootElement);
                List<DescribableElement> blObjects = transformer.getBLObjects(
                        iface, document, action);
                // The nodes the interface transformer returns are added to the shared document one
                // interface after another.
                this.addDescribableElements(document, blObjects);
            }
        }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Every failure, including the cross-document TransformException above, is printed and
            // rethrown as a new TransformException that carries only the message.
            throw new TransformException(ex.getMessage());
        }
        return document;
    }

    @Override
    public DomainDocumentWrapper getDomainDocument(Document document,
            IExportAction action) throws TransformException {
        TDefinitions definitions = this.createBPMNDefinitions(document, objectFactory);

        // Export writes the document UUID as the definitions id, and import reuses that id as the
        // UUID of a new document, so the id survives a round trip.
        definitions.setId(document.getUUID());

        List<JAXBElement<? extends TRootElement>> myRootList = definitions
                .getRootElement();

        // Interfaces are added in the order of the document's node list.
        List<TInterface> interfaces = getInterfaces(document, action);
        for (TInterface iface : interfaces) {
            JAXBElement<TInterface> interfaceJAXBElement = objectFactory
                    .createInterface(iface);
            myRootList.add(interfaceJAXBElement);
        }

        String filePath = TransformerHelper.getDocumentFilePath(document);

        DomainDocumentWrapper docWrapper = new DomainDocumentWrapper(document.getUUID(), document.getNameSpace(),
                document.getID(), JAXBHelper.BPMN20_XML_PACKAGE, "bpmn", definitions,
                filePath);

        return docWrapper;
    }

    @Override
    public void setTargetLinkDetails(Object target, String subType, String ID,
            String nameSpace) throws TransformException {

        // The target's runtime type picks which reference is set; only operations look at subType,
        // and an operation with an unknown subType is left unchanged.
        if (target instanceof TOperation) {
            TOperation operation = (TOperation) target;
            if (subType.equals("SVC_OP_INPUT_LINK")) {
                operation.setInMessageRef(new QName(nameSpace, ID));
            } else if (subType.equals("SVC_OP_OUTPUT_LINK")) {
                operation.setOutMessageRef(new QName(nameSpace, ID));
            } else if (subType.equals("SVC_OP_ERROR_LINK")) {
                // Error references are appended, so each call for the same operation adds one more
                // entry.
                operation.getErrorRef().add(new QName(nameSpace, ID));
            }
        } else if (target instanceof TServiceVariation) {
            TServiceVariation variation = (TServiceVariation) target;
            variation.setImplementedByProcess(new QName(nameSpace, ID));
        } else if (target instanceof ContextCondition) {
            ContextCondition contextCondition = (ContextCondition) target;
            contextCondition.setContextVariableRef(new QName(nameSpace, ID));
        } else {
            // A null target also reaches this branch and fails on getClass with a
            // NullPointerException.
            throw new TransformException("Target \""
                    + target.getClass() + "\" can not be resolved");
        }
    }

    private List<TInterface> getInterfaces(Document document,
            IExportAction action) throws TransformException {
        List<TInterface> interfaces = new ArrayList<TInterface>();
        List<JAXBElement<? extends TBaseElement>> interfaceElements = getInterfaceElements(
                document, action);
        for (JAXBElement<? extends TBaseElement> element : interfaceElements) {
            // Relies on the interface node transformer returning an element whose value is a
            // TInterface.
            interfaces.add((TInterface) element.getValue());
        }
        return interfaces;
    }

    private List<JAXBElement<? extends TBaseElement>> getInterfaceElements(
            Document document, IExportAction action) throws TransformException {
        List<JAXBElement<? extends TBaseElement>> interfaceElements = new ArrayList<JAXBElement<? extends TBaseElement>>();
        List<Node> interfaceNodes = getInterfaceNodes(document);

        for (Node interfaceNode : interfaceNodes) {
            INodesTransformer transformer = TransformerFactory.getInstance()
                    .getNodeTransformer(interfaceNode);
            // The node is passed together with all its descendants, so operations and other
            // children are rebuilt inside the interface.
            ArrayList<DescribableElement> blObjects = getNodeAndAllKids(interfaceNode, document);
            interfaceElements.add((JAXBElement<? extends TBaseElement>) (transformer
                    .getDomainObject(blObjects, document, action)));
        }

        return interfaceElements;
    }

    private List<Node> getInterfaceNodes(Document document) {
        // The cast requires getNodes to return an ArrayList; the node order is kept in the result.
        ArrayList<Node> nodeList = (ArrayList<Node>) document.getNodes();

        // keep only the nodes with the interface element type
        List<Node> interfaceNodeList = new ArrayList<Node>();
        for (int i = 0; i < nodeList.size(); i++) {
            Node node = nodeList.get(i);
            if (this.supportedBPMNNode(node.getElementType())) {
                interfaceNodeList.add(node);
            }
        }
        return interfaceNodeList;
    }

    @Override
    protected boolean supportedBPMNNode(String nodeType) {
        // Only the SVC_INTERFACE type is exported; a null type yields false.
        if ("SVC_INTERFACE".equals(nodeType)) {
            return true;
        } else {
            return false;
        }
    }
}
