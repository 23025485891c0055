/*
 * Converts between a BPMN 2.0 JAXB definitions container and the repository's document model of
 * nodes, attributes and relationships, in both directions. Import runs three passes over the root
 * elements: the first finds processes whose UUID is already stored and loads their owning
 * document, the second builds each process node with its flow elements, IO specification,
 * artifacts and lane sets, and the third attaches the remaining root elements to a shared
 * definitions node. Export starts from the definitions nodes, follows their containment
 * relationships and rebuilds a TProcess for each process node, handing every other root node to
 * the transformer the factory supplies for it. setTargetLinkDetails fills QName references on JAXB
 * objects once a link target's ID and namespace are known.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TActivityResource;
import com.ibm.bscape.bpmn20.objects.TCallActivity;
import com.ibm.bscape.bpmn20.objects.TDataInput;
import com.ibm.bscape.bpmn20.objects.TDataInputAssociation;
import com.ibm.bscape.bpmn20.objects.TDataObject;
import com.ibm.bscape.bpmn20.objects.TDataOutput;
import com.ibm.bscape.bpmn20.objects.TDataOutputAssociation;
import com.ibm.bscape.bpmn20.objects.TDataStore;
import com.ibm.bscape.bpmn20.objects.TDataStoreReference;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TInputOutputSpecification;
import com.ibm.bscape.bpmn20.objects.TLane;
import com.ibm.bscape.bpmn20.objects.TLaneSet;
import com.ibm.bscape.bpmn20.objects.TMessageEventDefinition;
import com.ibm.bscape.bpmn20.objects.TProcess;
import com.ibm.bscape.bpmn20.objects.TProcessType;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.bpmn20.objects.TServiceTask;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.AbstractDocTransformer;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.TransformerFactory;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Process-level transformer; the per-element conversion is delegated to node transformers from
 * TransformerFactory, while this class decides which types are supported and how the resulting
 * nodes are wired together with containment relationships.
 */
public class ProcessTransformer extends AbstractDocTransformer {

    private static final String CLASSNAME = ProcessTransformer.class.getName();
    /**
     * Logger named after this class with no resource bundle; every method checks isLoggable first
     * so the StringBuilder trace messages are only built when that level is enabled.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * One static factory shared by all instances; it creates the exported TProcess and
     * TDocumentation objects and is what getObjectFactory hands out.
     */
    private static ObjectFactory objectFactory = new ObjectFactory();

    @Override
    public Object getObjectFactory() {
        return objectFactory;
    }

    /**
     * Convert the JAXB container to describable elements.
     * Existing process elements are resolved to their stored document; otherwise a new document is created.
     * @param container
     * @param rootElement
     * @param action
     * @throws TransformException
     */
    @Override
    public Document getBLDocument(Object container, Object rootElement, IImportAction action) throws TransformException {

        final String METHODNAME = "getBLDocument";

        // Arguments may be null.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,METHODNAME,
                    new StringBuilder().append("container: ").append(container).append(
                        " rootElement: ").append(rootElement).append(" action: ").append(action).toString());
        }

        
        // Remains null until pass one finds a stored process or pass two meets the first TProcess;
        // it is still null when the container holds no TProcess, which makes the third pass skip
        // and the method return null.
        Document document = null;

        try {

            // The cast assumes a TDefinitions container; a wrong type throws ClassCastException,
            // which the catch below rewraps as a TransformException.
            TDefinitions definitions = (TDefinitions) container;
            // The definitions id becomes the UUID of a newly created document, mirroring the
            // export side, which writes the document UUID back as the definitions id.
            String strDefId = definitions.getId();
            
            List<JAXBElement<? extends TRootElement>> rootElementList = definitions.getRootElement();
                  
            // check whether there is any underlying BPMN container/document.
            // Map with key = Process Node UUID, value = Process Node
            HashMap<String, INode> existingProcessNodes = new HashMap<String, INode>();
            // 1st pass to resolve existing process elements
            for (int i = 0; i < rootElementList.size(); i++) {
                // First pass only reads and looks up; nothing is added to any document yet, so a
                // failure here leaves no partial model.
                JAXBElement<? extends TRootElement> jaxbElement = rootElementList.get(i);
                TRootElement myRootElement = jaxbElement.getValue();
                // Root element kinds are matched by the JAXB class's simple name rather than by
                // instanceof, in all three passes.
                String bpmnType = myRootElement.getClass().getSimpleName();

                // If its a Process element, check whether this document or process already exists.
                // If it does exist, it means that the underlying document is about to be modified...(add/remove)
                if ("TProcess".equals(bpmnType)) {
                    TProcess process = (TProcess) myRootElement;
                    List<Object> anyList = process.getAny();
                    // The process UUID is taken from the process's any-content list through the
                    // inherited getUUID, and the same call in pass two yields the key used to find
                    // this entry again.
                    String strProcessUUID = getUUID(anyList);

                    // retrieve Process Node
                    INode existingProcessNode = new NodeAccessBean().getLatestNodeByUUID(strProcessUUID);
                    // Only processes already present in the repository are recorded; a new process
                    // has no map entry, so pass two gets null for it.
                    if (existingProcessNode != null) {
                        existingProcessNodes.put(strProcessUUID, existingProcessNode);
                        if (document == null) {
                            // get the document
                            String strDocId = existingProcessNode.getParentId();
                            // The first stored process found decides the target document, loaded
                            // from the repository by that node's parent id.
                            document = new DocumentActivityAccessBean().getDocumentInfo(strDocId);
                        } else {
                            // Every later stored process must belong to the same document. For
                            // example, if one container holds processes stored under documents A
                            // and B, the second one throws and the whole import fails through the
                            // catch below.
                            if (!document.getUUID().equals(existingProcessNode.getParentId())) {
                                throw new TransformException("Can not move existing process between documents");
                            }
                        }
                    }
                }                                 
            }

         // 2nd pass to create business object and associate with process and new document               
            for (int i = 0; i < rootElementList.size(); i++) {
                // Second pass builds the model; only TProcess elements are handled here because
                // the other root elements are linked in the third pass, once a document is certain
                // to exist.
                JAXBElement<? extends TRootElement> jaxbElement = rootElementList.get(i);
                TRootElement myRootElement = jaxbElement.getValue();
                String bpmnType = myRootElement.getClass().getSimpleName();
                
                if ("TProcess".equals(bpmnType)) { // ignore all other types for now since we haven't resolved the parent
                    TProcess process = (TProcess) myRootElement;
                    List<Object> anyList = process.getAny();
                    String strProcessUUID = getUUID(anyList);
                    // Null for a process that was not found in the repository in the first pass.
                    INode existingProcessNode = existingProcessNodes.get(strProcessUUID);

                    // create a new document if we can't find an existing one
                    if (document == null) {
                        // A document is created at most once per call: the first TProcess creates
                        // it when no stored process was found, and any later processes join the
                        // same document, so its name and description come from that first process
                        // only.
                        document = new Document();
                        if (strDefId != null) {
                            document.setUUID(strDefId);
                        } else {
                            // Without a definitions id a fresh identifier with the DOC prefix is
                            // generated instead.
                            document.setUUID(UIDGenerator.getUID("DOC"));
                        }
                        
                        // The document's ID simply mirrors its UUID.
                        document.setID(document.getUUID());
                        document.setElementType("processDocType");
                        document.setNameSpace(definitions.getTargetNamespace());
                        document.setName(process.getName());
                        document.setDescription(getDescriptionFromDocumentationList(process.getDocumentation()));                                        
                    }
                    
                    // now parse process...to create business objects...
                    List<DescribableElement> blObjects = createBLElements(document, process.getFlowElement(), action);  
                    // Must run before the IO specification, artifact and lane set steps, since
                    // each of them needs the returned process node as the parent of its
                    // relationships.
                    INode processNode = createDefinitionsAndProcessNode(document, process, existingProcessNode, blObjects, strProcessUUID);
                    transformIOSpecification(process, processNode,  document, action);

                  // create link between process and artifacts.
                    List<DescribableElement> blObjectsForArtifact = createBLElements(document, process.getArtifact(), action);
                    createRelationWithParentNode(blObjectsForArtifact, document,  processNode, "CON_PROCESS_ARTIFACTS");    

                    // parse the laneset and process....
                    parseLaneset(document,  process,  processNode, action);
                }
            }

            // Create definitions relationship
            if (document != null) { // may be null if the container only contains the root elements...
                // Third pass: each non-process root element is converted and linked under the
                // definitions node; element types outside supportedBPMNObject produce an empty
                // list and are skipped without error.
                for (int i = 0; i < rootElementList.size(); i++) {
                    JAXBElement<? extends TRootElement> jaxbElement = rootElementList.get(i);
                    TRootElement myRootElement = jaxbElement.getValue();
                    String bpmnType = myRootElement.getClass().getSimpleName();

                    if (!"TProcess".equals(bpmnType)) {
                        List<DescribableElement> blObjects = createBLElements(document, myRootElement, action); 
                        createDefinitionAndRootElementRelationship(document, blObjects);
                    }
                }           
            }            

        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
            }
            ex.printStackTrace();
            throw new TransformException(ex.getMessage());
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME,METHODNAME,
                    new StringBuilder().append("return: ").append(document).toString());
        }

        // Null when the container has no TProcess; otherwise the stored or newly created document,
        // now holding every converted node and relationship.
        return document;
    }
    
    /**
     * 
     * @param document
     * @param process
     * @param existingProcessNode
     * @param blObjects
     * @param strProcessUUID
     * @return
     * @throws SQLException 
     */
    private INode createDefinitionsAndProcessNode(Document document, TProcess process, INode existingProcessNode, List<DescribableElement> blObjects, String strProcessUUID) throws SQLException {
        
        // Builds the BPMN_PROCESS node with IS_CLOSED and PROCESS_TYPE attributes, places it under
        // the document's single definitions node and links the supported flow elements to it; the
        // caller must pass flow elements already added to the document.
        final String METHODNAME = "createDefinitionsAndProcessNode";

        // Arguments may be null.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,METHODNAME,
                    new StringBuilder().append("document: ").append(document).append(" process: ").append(
                        process).append(" existingProcessNode: ").append(existingProcessNode).append(" blObjects: ").append(
                        blObjects).append(" strProcessUUID: ").append(strProcessUUID).toString());
        }

        String defUUID = null;
        String procUUID = null;
        if (existingProcessNode != null) {
            // A re-imported process keeps its stored UUID, and the definitions UUID is read back
            // as the source of its stored CON_DEFINITIONS_ROOT_ELEMENTS relationship; get(0)
            // throws when no such relationship is stored, and getBLDocument rewraps that as a
            // TransformException.
            procUUID = existingProcessNode.getUUID();
            Vector<String> sourceIds = 
                new RelationshipAccessBean().getSourceByTargetAndType(procUUID, "CON_DEFINITIONS_ROOT_ELEMENTS");
            defUUID = sourceIds.get(0);
        } else {
            // A new process gets a fresh definitions UUID with the NOD prefix and keeps the UUID
            // carried in the imported element.
            defUUID = UIDGenerator.getUID("NOD");
            procUUID = strProcessUUID;
        }
        
        Node definitionNode = null;
        ArrayList<INode> definitionNodes = document.getNodeByType("BPMN_DEFINITIONS");
        // defUUID only takes effect when the document has no definitions node yet. With two new
        // processes in one container, the first creates the node and the second reuses it, ending
        // with one definitions node and two CON_DEFINITIONS_ROOT_ELEMENTS relationships.
        if (definitionNodes.size() == 0) {
            definitionNode = new Node();
            definitionNode.setElementType("BPMN_DEFINITIONS");
            definitionNode.setUUID(defUUID);
            document.addNodes(definitionNode);                        
        } else {
            definitionNode = (Node)definitionNodes.get(0);
        }

        Node processNode = new Node();
        processNode.setElementType("BPMN_PROCESS");
        processNode.setUUID(procUUID);
        // ID holds the BPMN id from the file, while the UUID is the repository key used for
        // relationships.
        processNode.setID(process.getId()); 
        processNode.setName(process.getName());
        processNode.setDescription(getDescriptionFromDocumentationList(process.getDocumentation()));
        
        // Attributes
        Attribute isClosedAttr = new Attribute();
        isClosedAttr.setUUID(UIDGenerator.getUID("ATT"));
        isClosedAttr.setElementType("IS_CLOSED");
        isClosedAttr.setName("IS_CLOSED");
        // Stored as the string "true" or "false"; exportProcessNode turns it back into a Boolean.
        isClosedAttr.setValue(Boolean.valueOf(process.isIsClosed()).toString());
        isClosedAttr.setDataType("DATA_TYPE_BOOLEAN");
        isClosedAttr.setMandatory(0);
        isClosedAttr.setParentId(processNode.getUUID());
        isClosedAttr.setParentType("node");
        processNode.addAttributes(isClosedAttr);

        Attribute processTypeAttr = new Attribute();
        processTypeAttr.setUUID(UIDGenerator.getUID("ATT"));
        processTypeAttr.setElementType("PROCESS_TYPE");
        processTypeAttr.setName("PROCESS_TYPE");
        // Stores the enum constant's name, for example "EXECUTABLE", which exportProcessNode
        // matches by name on export.
        processTypeAttr.setValue(process.getProcessType().name());
        processTypeAttr.setDataType("DATA_TYPE_STRING");
        processTypeAttr.setMandatory(0);
        processTypeAttr.setParentId(processNode.getUUID());
        processTypeAttr.setParentType("node");
        processNode.addAttributes(processTypeAttr);
        
        // Relationship
        Relationship defToProcessRel = createRelationship(definitionNode, processNode, "CON_DEFINITIONS_ROOT_ELEMENTS", true);
        document.addRelationships(defToProcessRel);
        createRelationWithParentNode(blObjects, document, processNode, "CON_PROCESS_FLOW_ELEMENTS");
        // The process node is added to the document last, after its attributes and relationships
        // are in place.
        document.addNodes(processNode);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME,
                    new StringBuilder().append("return: ").append(processNode).toString());
        }
        
        return processNode;
    }

    /**
     * Transform a document into BPMN definition container
     */
    @Override
    public DomainDocumentWrapper getDomainDocument(Document document, IExportAction action) throws TransformException {
        // Rebuilds a TDefinitions from the document by following containment relationships from
        // each definitions node, then wraps it with the document's UUID, namespace, ID, the BPMN
        // JAXB package and its file path.
        final String METHODNAME = "getDomainDocument";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,METHODNAME,
                    new StringBuilder().append("document: ").append(document).append(" action: ").append(
                        action).toString());
        }
        
        // The definitions object comes from the inherited createBPMNDefinitions; its root element
        // list is then filled in place through myRootList.
        TDefinitions definitions = createBPMNDefinitions(document, objectFactory);
        definitions.setId(document.getUUID());
        List<JAXBElement<? extends TRootElement>> myRootList = definitions.getRootElement();

        /**
         * Parse the relationship between Definitions and root element
         */
        Collection<INode> definitionsNodes = document.getNodeByType("BPMN_DEFINITIONS");

        // Normally there is one definitions node, but each one found contributes its root elements
        // to the same definitions object.
        for (INode definitionsNode : definitionsNodes) {

            /** get all the relationship as source */
            Vector<String> defAsSourceRels = definitionsNode.getAsSource();

            for (int i = 0; i < defAsSourceRels.size(); i++) {
                
                String relId = (String) defAsSourceRels.get(i);

                IRelationship defRel = document.getRelationshipByUUID(relId);
                // Only containment relationships lead to root elements; any other relationship
                // from a definitions node is ignored.
                if (defRel.isContainment()) {
                    
                    INode rootNode = document.getNodeByUUID(defRel.getTarget().getUUID());
                    String strNodeType = rootNode.getElementType();

                    // Processes are assembled here because their flow elements hang off them; any
                    // other root node is converted whole by its own transformer.
                    if (strNodeType.equals("BPMN_PROCESS")) {
                        exportProcessNode(definitions, rootNode, document, myRootList, action);
                    } else {
                        INodesTransformer transformer = 
                        TransformerFactory.getInstance().getNodeTransformer(rootNode);
                        // This class's getNodeAndAllKids returns only the root node itself, so the
                        // transformer receives a one-element list plus the document to look up
                        // anything else it needs.
                        ArrayList<DescribableElement> blObjects = getNodeAndAllKids((Node)rootNode, document);
                        
                        JAXBElement<? extends TRootElement> rootElement = 
                            (JAXBElement<? extends TRootElement>) transformer.getDomainObject(blObjects, document, action);
                        
                        // A transformer may return null; that root node is then left out, with a
                        // FINEST trace only.
                        if (rootElement != null) {
                            myRootList.add(rootElement);
                        } else if (logger.isLoggable(Level.FINEST)) {
                            logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
                                "rootElement is null");
                        }
                    }
                }
            }
        }

        String filePath = TransformerHelper.getDocumentFilePath(document);
        // The wrapper pairs the filled definitions with the document's identity, the BPMN 2.0 JAXB
        // package and the "bpmn" label used alongside them.
        DomainDocumentWrapper docWrapper =
                new DomainDocumentWrapper(document.getUUID(), document.getNameSpace(), document.getID(), JAXBHelper.BPMN20_XML_PACKAGE,
                    "bpmn", definitions, filePath);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME,METHODNAME,
                    new StringBuilder().append("return: ").append(docWrapper).toString());
        }
        
       return docWrapper;
    }

    /**
     * Export process node.
     * @param definitions
     * @param processNode
     * @param document
     * @param myRootList
     * @param action
     * @throws TransformException
     */
    private void exportProcessNode(TDefinitions definitions, INode processNode, Document document,
                                    List<JAXBElement<? extends TRootElement>> myRootList, IExportAction action)
                                    throws TransformException {

        // Creates the TProcess for one process node, copies identity, name, type, closed flag and
        // description, appends it to the root list and then fills its contents through
        // createDomainElements.
        final String METHODNAME = "exportProcessNode";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,METHODNAME,
                    new StringBuilder().append("processNode: ").append(processNode).append(
                        " document: ").append(document).append(" myRootList: ").append(myRootList).append(
                        " action: ").append(action).toString());
        }
        
        // Get Attributes
        ArrayList<IAttribute> processTypeAttributes = 
            DocumentUtil.getAttributeByParnetAndType(processNode, "PROCESS_TYPE");
        ArrayList<IAttribute> isClosedAttributes = 
            DocumentUtil.getAttributeByParnetAndType(processNode, "IS_CLOSED");

        TProcess process = ProcessTransformer.objectFactory.createTProcess();
        process.setId(processNode.getID());
        // The repository UUID is written back into the exported element so a later import can
        // resolve the process to its stored node.
        setUUID(process, processNode.getUUID());
        // A blank or missing process name falls back to the document's name.
        if (processNode.getName() != null && processNode.getName().trim().length() != 0 ) {
        	process.setName(processNode.getName());
        } else {
        	process.setName(document.getName());
        }

        if (processTypeAttributes.size() > 0) {
            IAttribute attrProcessType = (IAttribute) processTypeAttributes.get(0);
            // The stored value is matched against four enum names; an unrecognised value leaves
            // the process type as the factory created it.
            if (TProcessType.NONE.name().equals(attrProcessType.getValue())) {
                process.setProcessType(TProcessType.NONE);
            } else if (TProcessType.EXECUTABLE.name().equals(attrProcessType.getValue())) {
                process.setProcessType(TProcessType.EXECUTABLE);
            } else if (TProcessType.NON_EXECUTABLE.name().equals(attrProcessType.getValue())) {
                process.setProcessType(TProcessType.NON_EXECUTABLE);
            } else if (TProcessType.PUBLIC.name().equals(attrProcessType.getValue())){
                process.setProcessType(TProcessType.PUBLIC);
            }
        }
        
        if (isClosedAttributes.size() > 0) {
            IAttribute attrIsClosed = (IAttribute) isClosedAttributes.get(0);
            // The Boolean(String) constructor yields true only for "true" ignoring case, so any
            // other stored text exports as false.
            process.setIsClosed(new Boolean(attrIsClosed.getValue()));
        }
        
        List<TDocumentation> documentations = process.getDocumentation();
        TDocumentation desc = objectFactory.createTDocumentation();
        // One documentation entry is always added, holding the node's description or, when that is
        // blank or null, the document's description.
        if ( processNode.getDescription() != null && processNode.getDescription().trim().length() != 0 ) {
        	desc.getContent().add(processNode.getDescription());
        } else {
        	desc.getContent().add(document.getDescription());
        }
        
        documentations.add(desc);

        JAXBElement<TProcess> processJAXBElement = ProcessTransformer.objectFactory.createProcess(process);
        // The process is appended before its contents exist; createDomainElements then fills its
        // flow elements and IO specification on the same TProcess object.
        myRootList.add(processJAXBElement);

        createDomainElements(definitions, process, document, processNode, action);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME,METHODNAME);
        }

    }

    @Override
    public void setTargetLinkDetails(Object target, String subType, String ID, String nameSpace) throws TransformException {
        // Writes a QName built from nameSpace and ID into the reference field that fits the
        // target's JAXB type; subType only selects the field for message event definitions,
        // processes and data store references.
        final String METHODNAME = "setTargetLinkDetails";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,METHODNAME,
                    new StringBuilder().append("subType: ").append(subType).append(" ID: ").append(
                        ID).append(" nameSpace:").append(nameSpace).append(" target: ").append(
                        target.getClass().getName()).toString());
        }

        if (target instanceof TDataObject) {
            TDataObject dataObject = (TDataObject) target;
            dataObject.setItemSubjectRef(new QName(nameSpace, ID));
        } else if (target instanceof TActivityResource) {
            TActivityResource aRes = (TActivityResource) target;
            aRes.setResourceRef(new QName(nameSpace, ID));
        } else if (target instanceof TDataInput) {
            TDataInput dataInput = (TDataInput) target;
            dataInput.setItemSubjectRef(new QName(nameSpace, ID));
        } else if (target instanceof TDataOutput) {
            TDataOutput dataOutput = (TDataOutput) target;
            dataOutput.setItemSubjectRef(new QName(nameSpace, ID));
        } else if (target instanceof TMessageEventDefinition) {
            TMessageEventDefinition msgEvent = (TMessageEventDefinition) target;
            // Any subType other than the operation reference is treated as a message reference.
            if ("MESSAGE_EVENT_DEFINITION_OPERATION_REF".equals(subType)) {
            	msgEvent.setOperationRef(new QName(nameSpace, ID));
            } else {
                msgEvent.setMessageRef(new QName(nameSpace, ID));
            }
        } else if (target instanceof TProcess) {
            TProcess process = (TProcess) target;
            // For a process only the interface-reference subType is handled; other subTypes change
            // nothing and raise no error.
            if ("MESSAGE_EVENT_DEFINITION_INTERFACE_REF".equals(subType)) {
                QName interfaceQName = new QName(nameSpace, ID);
                // Duplicates are skipped, so resolving the same interface twice leaves one entry
                // in the supported interface list.
                if (!isInterfaceRefExists(process, interfaceQName)) {
                    process.getSupportedInterfaceRef().add(new QName(nameSpace, ID));
                }
            }            
        } else if (target instanceof TDataStore) {
            TDataStore dataStore = (TDataStore) target;
            dataStore.setItemSubjectRef(new QName(nameSpace, ID));
        } else if (target instanceof TLane) {
            TLane lane = (TLane) target;
            lane.setPartitionElementRef(new QName(nameSpace, ID));
        } else if (target instanceof TServiceTask) {
            TServiceTask serviceTask = (TServiceTask) target;
            serviceTask.setOperationRef(new QName(nameSpace, ID));
        } else if (target instanceof TCallActivity) {
            TCallActivity callActivity = (TCallActivity) target;
            callActivity.setCalledElement(new QName(nameSpace, ID));
        } else if (target instanceof TDataStoreReference) {
            TDataStoreReference dataStoreRef = (TDataStoreReference) target;
            // Data store references need one of these two subTypes; any other leaves the target
            // unchanged.
            if ("DATA_STORE_REFERENCE_ITEM_SUBJECT_REF".equals(subType)) {
                dataStoreRef.setItemSubjectRef(new QName(nameSpace, ID));
            } else if ("DATA_STORE_REFERENCE_DATA_STORE_REF".equals(subType)) {
                dataStoreRef.setDataStoreRef(new QName(nameSpace, ID));
            }
        } else if (target instanceof TDataInputAssociation) {
            TDataInputAssociation dataInputAsso = (TDataInputAssociation) target;
            dataInputAsso.setTargetRef(new QName(nameSpace, ID));
        } else if (target instanceof TDataOutputAssociation) {
            TDataOutputAssociation dataOutputAsso = (TDataOutputAssociation) target;
            // Source references are appended rather than replaced, so each call for the same
            // association adds another entry.
            dataOutputAsso.getSourceRef().add(new QName(nameSpace, ID));
        } else {
            // Any target type not listed above is logged at SEVERE and rejected with a
            // TransformException naming its class.
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, new StringBuilder().append(
                        "Target ").append(ID).append(" (nameSpace:").append(nameSpace).append(")").append(
                        " can not be resolved").toString());
            }
            throw new TransformException(new StringBuilder("Target \"").append(target.getClass().getName()).append("\" can not be resolved").toString());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME,METHODNAME);
        }
    }

    @Override
    protected boolean supportedBPMNObject(String bpmnType) {
        if ("TStartEvent".equals(bpmnType) || "TEndEvent".equals(bpmnType) ||
                "TIntermediateCatchEvent".equals(bpmnType) || "TIntermediateThrowEvent".equals(bpmnType) ||
                "TParallelGateway".equals(bpmnType) || "TInclusiveGateway".equals(bpmnType) ||
                "TExclusiveGateway".equals(bpmnType) || "TTask".equals(bpmnType) ||
                "TUserTask".equals(bpmnType) || "TServiceTask".equals(bpmnType) ||
                "TBusinessRuleTask".equals(bpmnType) || "TDataObject".equals(bpmnType) ||
                "TDataStore".equals(bpmnType) || "TDataStoreReference".equals(bpmnType) ||
                "TCallActivity".equals(bpmnType) || "TSubProcess".equals(bpmnType) ||
                "TSequenceFlow".equals(bpmnType) || "TTextAnnotation".equals(bpmnType) ||
                "TItemDefinition".equals(bpmnType) || "TAssociation".equals(bpmnType)) {
            return true;
        }
        return false;
    }

    @Override
    protected ArrayList<DescribableElement> getNodeAndAllKids(Node parentNode, Document document) {
        ArrayList<DescribableElement> blObjects = new ArrayList<DescribableElement>();
        blObjects.add(parentNode);
        return blObjects;
    }

    @Override
    protected boolean supportedBPMNNode(String nodeType) {
        if ("BPMN_START_EVENT".equals(nodeType) || "BPMN_END_EVENT".equals(nodeType) ||
                "BPMN_INTERMEDIATE_CATCH_EVENT".equals(nodeType) || "BPMN_INTERMEDIATE_THROW_EVENT".equals(nodeType) ||
                "BPMN_PARALLEL_GATEWAY".equals(nodeType) || "BPMN_INCLUSIVE_GATEWAY".equals(nodeType) ||
                "BPMN_EXCLUSIVE_GATEWAY".equals(nodeType) || "BPMN_TASK".equals(nodeType) ||
                "BPMN_USER_TASK".equals(nodeType) || "BPMN_SERVICE_TASK".equals(nodeType) ||
                "BPMN_BUSINESS_RULE_TASK".equals(nodeType) || "BPMN_DATA_OBJECT".equals(nodeType) ||
                "BPMN_DATA_STORE".equals(nodeType) || "BPMN_DATA_STORE_REFERENCE".equals(nodeType) ||
                "BPMN_CALL_ACTIVITY".equals(nodeType) || "BPMN_SUB_PROCESS".equals(nodeType) ||
                "BPMN_SEQUENCE_FLOW".equals(nodeType) || "BPMN_LANE_SET".equals(nodeType) ||
                "BPMN_TEXT_ANNOTATION".equals(nodeType) || "glossaryNodeItemDefinition".equals(nodeType) ||
                "BPMN_IO_SPECIFICATION".equals(nodeType) || "BPMN_BPMNASSOCIATION".equals(nodeType)){
            return true;
        }
        return false;
    }

    /**
     * Call the specific implementation to convert the document to the specific
     * JAXBElement.
     * 
     * @param definitions
     * @param process
     * @param document
     * @param processNode
     * @param action
     * @throws TransformException
     */
    public void createDomainElements(TDefinitions definitions, TProcess process, Document document, INode processNode,
                                      IExportAction action) throws TransformException {

        // Exports every supported node that the process node contains: the IO specification result
        // becomes the process's ioSpecification, and every other result is appended to its flow
        // element list.
        final String METHODNAME = "createDomainElements";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,METHODNAME,
                    new StringBuilder().append(" document: ").append(document).append(
                        " processNode: ").append(processNode).append(" action: ").append(
                        action).toString());
        }

        // Kept as a raw list so JAXB elements of any flow element type can be appended without
        // generic checks.
        List myRootList = process.getFlowElement();

        /**
         * Get sequence flows and activities
         */
        Vector<String> asSourceRels = processNode.getAsSource();

        INode targetNode;
        for (int i = 0; i < asSourceRels.size(); i++) {
            String relId = (String) asSourceRels.get(i);

            IRelationship relationship = document.getRelationshipByUUID(relId);

            // A relationship id with no relationship in the document is logged as corruption and
            // skipped, so export continues with the rest.
            if (relationship == null) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
                            new StringBuilder().append("Document \"").append(document.getName()).append(
                                "\" is corrupted, it has invalid relationship id: ").append(
                                relId).toString());
                }
            } else {
                /**
                 * Only process containment relationship
                 */
                if (relationship.isContainment()) {

                    targetNode = document.getNodeByUUID(relationship.getTarget().getUUID());
                    // Node types outside supportedBPMNNode are skipped without any message.
                    if (supportedBPMNNode(targetNode.getElementType())) {

                        INodesTransformer transformer =
                            TransformerFactory.getInstance().getNodeTransformer(targetNode);
                        // Transformers that implement IProcessNodesTransformer receive the
                        // definitions and the process before converting, so they can work with
                        // those objects as well as return their own result.
                        if (transformer instanceof IProcessNodesTransformer) {
                            IProcessNodesTransformer processNodeTransformer = (IProcessNodesTransformer)transformer;
                            processNodeTransformer.setDefinitions(definitions);
                            processNodeTransformer.setProcess(process);
                        }

                        ArrayList<DescribableElement> blObjects = getNodeAndAllKids((Node)targetNode, document);
                        Object obj = transformer.getDomainObject(blObjects, document, action);
                        if (obj != null) {
                            // The IO specification result is a plain TInputOutputSpecification;
                            // every other result is cast to a JAXB root element, so a transformer
                            // returning another type would fail here with ClassCastException.
                            if (targetNode.getElementType().equals("BPMN_IO_SPECIFICATION")) {
                                process.setIoSpecification((TInputOutputSpecification)obj);
                            } else {
                                JAXBElement< ? extends TRootElement> rootElement = (JAXBElement<? extends TRootElement>)obj;
                                myRootList.add(rootElement);                        
                            }
                        } else if (logger.isLoggable(Level.FINEST)) {
                            logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
                                "rootElement is null");
                        }
                    }
                }
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME,METHODNAME);
        }

    }

    /**
     * 
     * @param document
     * @param rootElement
     * @param action
     * @throws TransformException
     */
    public List<DescribableElement> createBLElements(Document document, TRootElement rootElement, 
                                                      IImportAction action) throws TransformException {
        // Converts one root element through its factory transformer when its type is supported,
        // adds the produced elements to the document, and returns them; unsupported types give an
        // empty list and leave the document unchanged.
        final String METHODNAME = "createBLElements";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,METHODNAME,
                    new StringBuilder().append("document: ").append(document).append(
                        " rootElement: ").append(rootElement).append(" action: ").append(
                        action).toString());
        }

        List<DescribableElement> allBLObjects = new ArrayList<DescribableElement>();
        
        String bpmnType = rootElement.getClass().getSimpleName();
        if (supportedBPMNObject(bpmnType)) {
            INodesTransformer transformer = TransformerFactory.getInstance().getNodeTransformer(rootElement);
            List<DescribableElement> blObjects = transformer.getBLObjects(rootElement, document, action);

            // Elements are added to the document before they are returned, so callers can link
            // them straight away with relationships.
            addDescribableElements(document, blObjects);
            
            allBLObjects.addAll(blObjects);

        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME,METHODNAME,
                    new StringBuilder().append("return: ").append(allBLObjects).toString());
        }
        
        return allBLObjects;
        
    }
    
    /**
     * Parse laneset.
     * @param document
     * @param process
     * @param processNode
     * @param action
     * @throws TransformException
     */
    public void parseLaneset(Document document, TProcess process, INode processNode,
                                              IImportAction action) throws TransformException {

        // Converts each lane set with a new LaneSetTransformer, adds the results to the document
        // and links the first BPMN_LANE_SET node among them to the process with a
        // CON_PROCESS_LANE_SETS containment relationship.
        final String METHODNAME = "parseLaneset";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,METHODNAME,
                    new StringBuilder().append("document: ").append(document).append(
                        " process: ").append(process).append(" processNode: ").append(
                        processNode).append(" action: ").append(action).toString());
        }
        
        List <TLaneSet> laneSetList = process.getLaneSet();
        for (int i = 0; i < laneSetList.size(); i++ ) {
            TLaneSet laneSet = laneSetList.get(i);

            LaneSetTransformer laneSetTransformer = new LaneSetTransformer();
            List<DescribableElement> blObjects = laneSetTransformer.getBLObjects(laneSet, document, action);

            addDescribableElements(document, blObjects);

            Vector<DescribableElement> laneSetNodes = DocumentUtil.getDescribableElements(blObjects, "BPMN_LANE_SET");
            // A lane set whose conversion produced no BPMN_LANE_SET node is still added to the
            // document but stays unlinked from the process.
            if (laneSetNodes.size() > 0) {
                Node LaneSetNode = (Node)laneSetNodes.get(0);
                Relationship processToLaneSetRel = createRelationship((Node)processNode, LaneSetNode, "CON_PROCESS_LANE_SETS", true);
                document.addRelationships(processToLaneSetRel);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME,METHODNAME);
        }
    }    
    
    private void createRelationWithParentNode(List<DescribableElement> blObjects, Document document, INode parentNode, String strRelType) {

        // Adds a containment relationship of strRelType from parentNode to each supported node in
        // blObjects; anything that is not a Node, such as attributes, gets no relationship.
        final String METHODNAME = "createRelationWithParentNode";
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,METHODNAME,
                    new StringBuilder().append("blObjects: ").append(blObjects).append(
                        " document: ").append(document).append(" parentNode: ").append(parentNode).append(" strRelType: ").append(strRelType).toString());
        }
        
        int j;
        for (j = 0; j < blObjects.size(); j++) {
            DescribableElement element = blObjects.get(j);
            if (element instanceof Node) {
                Node node = (Node)element;
                // The IO specification node is excluded here because transformIOSpecification
                // links it under its own relationship type; linking it again would give it two
                // parents.
                if(!"BPMN_IO_SPECIFICATION".equals(node.getElementType())){
                	if (supportedBPMNNode(node.getElementType())) {
                		Relationship relFromParentNode = createRelationship((Node)parentNode, node, strRelType, true);
                		document.addRelationships(relFromParentNode);
                	}                	
                }
            }
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME,METHODNAME);
        }

    }

    /**
     * Resolve the the unknown link type based on the target document type
     */
    @Override
    public void resolveUnknonLinkType(Link link, Document targetDocument, Node node) {
        // Only LINK_TYPE_UNKNOWN_PERFORMER links are changed: a glossary target makes it a role
        // performer, an org chart target an org unit performer, and any other target document type
        // leaves it unknown.
        if (link.getElementType().equals("LINK_TYPE_UNKNOWN_PERFORMER")) {
            if (targetDocument.getElementType().equals("glossaryBusinessDocType")) {
                link.setElementType("LINK_PERFORMER_ROLE");
            } else if (targetDocument.getElementType().equals("orgChartDocType")) {
                link.setElementType("LINK_PERFORMER_ORG_UNIT");
            }
        }
    }
 
    private void createDefinitionAndRootElementRelationship(Document document, List<DescribableElement> blObjects) {
        // Reuses the document's first definitions node or creates one with a fresh NOD UUID, then
        // places the given root elements under it with CON_DEFINITIONS_ROOT_ELEMENTS.
        Node definitionNode = null;
        ArrayList<INode> definitionNodes = document.getNodeByType("BPMN_DEFINITIONS");
        if (definitionNodes.size() == 0) {
        	String defUUID = UIDGenerator.getUID("NOD");
            definitionNode = new Node();
            definitionNode.setElementType("BPMN_DEFINITIONS");
            definitionNode.setUUID(defUUID);
            document.addNodes(definitionNode);
        } else {
            definitionNode = (Node)definitionNodes.get(0);
        }
        createRelationWithParentNode(blObjects, document, definitionNode, "CON_DEFINITIONS_ROOT_ELEMENTS");
    }
    
    private void transformIOSpecification(TProcess process, INode processNode, Document document, IImportAction action) throws TransformException {
        // Converts the process's IO specification, when there is one, and links only its
        // BPMN_IO_SPECIFICATION node to the process node with a
        // CON_CALLABLE_ELEMENT_IO_SPECIFICATION containment relationship.
        IOSpecificationTransformer ioSpecTransformer = new IOSpecificationTransformer();
        TInputOutputSpecification ioSpec = process.getIoSpecification();
        // A process without an IO specification adds nothing to the document.
        if (ioSpec == null) {
        	return;
        }
        List<DescribableElement> blObjects = ioSpecTransformer.getBLObjects(process.getIoSpecification(), document, action);
        if (blObjects != null) {
        	addDescribableElements(document, blObjects);
        }

        for (int j = 0; j < blObjects.size(); j++) {
        	DescribableElement element = blObjects.get(j);
            if (element instanceof Node) {
                Node node = (Node)element;
                // Other nodes produced for the specification, if any, are added to the document
                // but receive no relationship from the process here.
                if("BPMN_IO_SPECIFICATION".equals(node.getElementType())){                	
                	Relationship relFromParentNode = createRelationship((Node)processNode, node, "CON_CALLABLE_ELEMENT_IO_SPECIFICATION", true);
            		document.addRelationships(relFromParentNode);
                }
            }        
        }    	
    }
    
    private boolean isInterfaceRefExists(TProcess process, QName interfaceQName) {
        // Linear scan of the supported interface references; QName equality compares namespace URI
        // and local part and ignores the prefix.
        boolean result = false;
        
        for (QName qname : process.getSupportedInterfaceRef()) {
            if (qname.equals(interfaceQName)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
