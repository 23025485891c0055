package com.ibm.bscape.object.transform;

import com.ibm.bscape.bpmn20.objects.TItemDefinition;
import com.ibm.bscape.bpmn20.objects.TTextAnnotation;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.bpmn20.process.AssociationTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.BusinessRuleTaskTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.CallActivityTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.DataObjectTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.DataStoreReferenceTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.DataStoreTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.EndEventTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.ExclusiveGatewayTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.IOSpecificationTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.InclusiveGatewayTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.IntermediateCatchEventTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.IntermediateThrowEventTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.LaneSetTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.ParallelGatewayTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.ProcessTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.SequenceFlowTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.ServiceTaskTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.StartEventTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.SubProcessTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.TaskTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.TextAnnotationTransformer;
import com.ibm.bscape.object.transform.bpmn20.process.TextAnnotationTransformerFn;
import com.ibm.bscape.object.transform.bpmn20.process.UserTaskTransformer;
import com.ibm.bscape.object.transform.bpmn20.service.InterfaceTransformer;
import com.ibm.bscape.object.transform.bpmn20.service.ServiceTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.ChannelTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.ErrorTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.ItemDefinitionTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.ItemDefinitionTransformerFn;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.MessageTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.PartnerRoleTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.RoleTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.VocabularyTransformer;
import com.ibm.bscape.object.transform.export.extension.IDocumentPostTransformAction;
import com.ibm.bscape.object.transform.policy.PolicyTransformer;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.compass.extension.registry.BCompassExtensionPointFactory;
import com.ibm.compass.extension.registry.objects.TCompassServerExtRegistry;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

/**
 * Central lookup for transformers. A document transformer is chosen from a business document's
 * element type or from a domain object's simple class name. A node transformer is chosen the same
 * way, from a node's element type or an object's simple class name. The document-level methods
 * below delegate to whatever the lookup returns and do nothing when it returns null.
 */
public class TransformerFactory implements TransformConstants, BScapeDBConstants {
    
    /**
     * Class name.
     */
    private static final String CLASSNAME = TransformerFactory.class.getName();
    
    /**
     * Logger for this class.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static TransformerFactory instance = new TransformerFactory();
    
    /**
     * These four document transformers are static and shared by every caller and every document of
     * the same kind, so any state they hold is shared as well; node transformers, by contrast, are
     * built fresh on each lookup.
     */
    private static VocabularyTransformer metadataTransformer = new VocabularyTransformer();
    private static ServiceTransformer serviceTransformer = new ServiceTransformer();
    private static ProcessTransformer processTransformer = new ProcessTransformer();
    private static PolicyTransformer policyTransformer = new PolicyTransformer();

    /**
     * Maps an extension's object type to the class name registered for it; only init fills it.
     */
    private Map<String, String> nodeTransformerImplClassMap = new HashMap<String, String>();

    public static TransformerFactory getInstance() {
        return instance;
    }

    /**
     * Marshals through the transformer matched to blDocument. If blDocument's type has no
     * transformer, nothing is written to outStream and no exception is raised, so the caller gets
     * an empty stream rather than an error.
     */
    public void Marshal(OutputStream outStream, DomainDocumentWrapper document, HashMap<String, String> vMapping,
            Document blDocument) throws TransformException, JAXBException {
        IDocumentTransformer transformer;
        transformer = getDocTransformerByBLDoument(blDocument);
        if (transformer != null)
            transformer.Marshal(outStream, document, vMapping);
    }

    /**
     * Lets the matched document transformer resolve imports that point into targetDomainDocument;
     * an unmatched document type makes this call a no-op.
     */
    public void resolveCrossDocImport(DomainDocumentWrapper documentWrapper, DomainDocumentWrapper targetDomainDocument,
            Document blDocument) throws TransformException {
        IDocumentTransformer transformer;
        transformer = getDocTransformerByBLDoument(blDocument);
        if (transformer != null)
            transformer.resolveCrossDocImport(documentWrapper, targetDomainDocument);
    }

    /**
     * Picks the JAXB package from the file suffix alone, and both .bpmn and .policy map to the
     * same BPMN 2.0 package. The test is case-sensitive, so "order.bpmn" succeeds while
     * "order.BPMN" throws, and a null name fails with a NullPointerException.
     */
    public String getJAXBPackage(String fileName) throws TransformException {
        if (fileName.endsWith(".bpmn") || fileName.endsWith(".policy")) {
            return JAXBHelper.BPMN20_XML_PACKAGE;
        } else {
            throw new TransformException("The file type for \"" + fileName + "\"" + "is not supported");
        }
    }

    /**
     * Hands the link target's document name, object id and link type to the transformer matched to
     * blDocument; it is skipped when that document type has no transformer.
     */
    public void setTargetLinkDetails(Document blDocument, Object targetObject, String targetDocName, String targetObjId,
            String linkType) throws TransformException {
        IDocumentTransformer transformer;
        transformer = getDocTransformerByBLDoument(blDocument);
        if (transformer != null)
            transformer.setTargetLinkDetails(targetObject, targetDocName, targetObjId, linkType);
    }

    /**
     * Asks the transformer matched to blDocument to derive extra metadata into blSynDoc; this is a
     * no-op when no transformer matches.
     */
    public void createExtraMetaData(Document blDocument, Document blSynDoc) {
        IDocumentTransformer transformer;
        transformer = getDocTransformerByBLDoument(blDocument);
        if (transformer != null)
            transformer.createExtraMetaData(blDocument, blSynDoc);
    }

    /**
     * Resolves the document transformer from the document's element type. The four named types are
     * tested first, so a glossary document that also holds a BPMN_PROCESS node still gets the
     * vocabulary transformer. Only a type that matches none of them falls back to the node check.
     * Returns null rather than throwing when nothing matches.
     */
    private IDocumentTransformer getDocTransformerByBLDoument(Document blDocument) {
        AbstractDocTransformer documentTransformer = null;
        String docType = null;
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getDocTransformerByBLDoument", "DocType: " + blDocument.getElementType());
        }
        docType = blDocument.getElementType();
        // Each comparison puts the literal first, so a null element type matches nothing instead
        // of throwing, and it ends in the node fallback.
        if ("glossaryBusinessDocType".equals(docType)) // TMetadata mapped to
                                                        // glossary business
                                                        // model
        {
            documentTransformer = metadataTransformer;
        } else if ("serviceDocType".equals(docType)) // TInterface mapped to
                                                      // service model
        {
            documentTransformer = serviceTransformer;
        } else if ("processDocType".equals(docType)) {
            documentTransformer = processTransformer;
        } else if ("bpmnPolicyDocType".equals(docType)) {
            documentTransformer = policyTransformer;
        } else if (blDocument.getNodeByType("BPMN_PROCESS").size() > 0) // documents
                                                                         // holding a
                                                                         // BPMN process
                                                                         // are treated
                                                                         // as process
                                                                         // documents
        {
            // Example: a document of type "customDocType" with one BPMN_PROCESS node gets the
            // process transformer; with zero such nodes it gets none and null is returned.
            documentTransformer = processTransformer;
        }
        // The missing-transformer message is logged only at FINEST, so at default levels an
        // unsupported type leaves no trace and every caller must cope with the null result.
        if (documentTransformer == null) // Cannot find any documentTransformer
        {
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getDocTransformerByBLDoument", Messages.getMessage(
                        "BCSP4010E", new Object[] { docType }));
        }
        // The exit record names the chosen transformer class, or "null" when none matched.
        if (logger.isLoggable(Level.FINER)) {
            String strDocTransformerName = null;
            if (documentTransformer != null)
                strDocTransformerName = documentTransformer.getClass().getName();
            logger.exiting(CLASSNAME, "getDocTransformerByBLDoument", "strDocTransformerName: " + strDocTransformerName);
        }
        return documentTransformer;
    }

    /**
     * Resolves a document transformer for either a business Document, which is passed on to
     * getDocTransformerByBLDoument, or a domain object matched by its simple class name. Because
     * only the simple name counts, a class named TProcess in any package selects the process
     * transformer. An unmatched object yields null rather than a TransformException, and a null
     * argument fails at getClass.
     */
    public IDocumentTransformer getDocTransformer(Object object) throws TransformException {
        AbstractDocTransformer documentTransformer = null;
        String objectClass = null;

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getDocTransformer");
        }

        // process business document
        if (object instanceof Document)
            return getDocTransformerByBLDoument((Document) object);

        // process BCompass domain models
        objectClass = object.getClass().getSimpleName();

        // Covers the same four document kinds as the element-type lookup: metadata, interface,
        // process and policy set.
        if ("TMetadata".equals(objectClass)) {
            // TMetadata mapped to glossary business model
            documentTransformer = metadataTransformer;
        } else if ("TInterface".equals(objectClass)) {
            // TInterface mapped to service model
            documentTransformer = serviceTransformer;
        } else if ("TProcess".equals(objectClass)) {
            // TProcess mapped to process model
            documentTransformer = processTransformer;
        } else if ("PolicySet".equals(objectClass)) {
            // PolicySet mapped to policy model
            documentTransformer = policyTransformer;
        }

        // As with business documents, a miss is logged only at FINEST and null is returned.
        if (documentTransformer == null) { // Cannot find any documentTransformer
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "getDocTransformer", Messages.getMessage("BCSP4011E",
                        new Object[] { objectClass }));
        }
        
        if (logger.isLoggable(Level.FINER)) {
            String strDocTransformerName = null;
            if (documentTransformer != null)
                strDocTransformerName = documentTransformer.getClass().getName();
            logger.exiting(CLASSNAME, "getDocTransformer", "strDocTransformerName: " + strDocTransformerName);
        }
        return documentTransformer;
    }

    /**
     * Maps a node's element type to a newly created node transformer, so each call gets its own
     * instance. An item definition or text annotation depends on the application context's domain
     * version: only the exact string "bpmnBeta" selects the non-Fn transformer, and any other
     * value, including null, selects the Fn one. Unlike the document lookups, an unlisted type
     * throws.
     */
    private INodesTransformer getNodeTransformerByBLNode(Node node) throws TransformException {
        INodesTransformer Transformer = null;
        String nodeType = node.getElementType();

        if ("glossaryNodeItemDefinition".equals(nodeType)) //item definition
        {
            // The domain version is read each time such a node is looked up, so the choice follows
            // the application context current at that call.
            String bpmnVer = ApplicationContextFactory.getInstance().getAppContext()
                    .getDomainVersion();
            if ("bpmnBeta".equals(bpmnVer)) {
                Transformer = new ItemDefinitionTransformer();
            } else {
                Transformer = new ItemDefinitionTransformerFn();
            }

        } else if ("glossaryNodeChannel".equals(nodeType)) //channel
        {

            Transformer = new ChannelTransformer();
        } else if ("glossaryNodeError".equals(nodeType)) //error
        {

            Transformer = new ErrorTransformer();
        } else if ("glossaryNodeMessage".equals(nodeType)) //message
        {

            Transformer = new MessageTransformer();
        } else if ("glossaryNodePartnerRole".equals(nodeType)) { // partner
                                                                 // role
            Transformer = new PartnerRoleTransformer();
        } else if ("glossaryNodeUserRole".equals(nodeType)) { // role
            Transformer = new RoleTransformer();
        } else if ("SVC_INTERFACE".equals(nodeType)) { //Interface
            Transformer = new InterfaceTransformer();
        } else if ("BPMN_START_EVENT".equals(nodeType)) { //start event
            Transformer = new StartEventTransformer();
        } else if ("BPMN_END_EVENT".equals(nodeType)) { //end event
            Transformer = new EndEventTransformer();
        } else if ("BPMN_INTERMEDIATE_CATCH_EVENT".equals(nodeType)) { //intermediate event
            Transformer = new IntermediateCatchEventTransformer();
        } else if ("BPMN_INTERMEDIATE_THROW_EVENT".equals(nodeType)) { //intermediate event
            Transformer = new IntermediateThrowEventTransformer();
        } else if ("BPMN_TASK".equals(nodeType)) { //bpmn Task
            Transformer = new TaskTransformer();
        } else if ("BPMN_USER_TASK".equals(nodeType)) { //bpmn User Task
            Transformer = new UserTaskTransformer();
        } else if ("BPMN_SERVICE_TASK".equals(nodeType)) { //bpmn Service Task
            Transformer = new ServiceTaskTransformer();
        } else if ("BPMN_DATA_OBJECT".equals(nodeType)) { //bpmn data object
            Transformer = new DataObjectTransformer();
        } else if ("BPMN_SEQUENCE_FLOW".equals(nodeType)) { //bpmn sequence flow
            Transformer = new SequenceFlowTransformer();
        } else if ("BPMN_PARALLEL_GATEWAY".equals(nodeType)) { //bpmn parallel gateway
            Transformer = new ParallelGatewayTransformer();
        } else if ("BPMN_EXCLUSIVE_GATEWAY".equals(nodeType)) { //bpmn exclusive gateway
            Transformer = new ExclusiveGatewayTransformer();
        } else if ("BPMN_INCLUSIVE_GATEWAY".equals(nodeType)) { //bpmn inclusive gateway
            Transformer = new InclusiveGatewayTransformer();
        } else if ("BPMN_DATA_STORE".equals(nodeType)) { //datastore
            Transformer = new DataStoreTransformer();
        } else if ("BPMN_DATA_STORE_REFERENCE".equals(nodeType)) { //datastoreref
            Transformer = new DataStoreReferenceTransformer();
        } else if ("BPMN_LANE_SET".equals(nodeType)) { //laneset
            Transformer = new LaneSetTransformer();
        } else if ("BPMN_SUB_PROCESS".equals(nodeType)) { //subprocess
            Transformer = new SubProcessTransformer();
        } else if ("BPMN_CALL_ACTIVITY".equals(nodeType)) { //call activity
            Transformer = new CallActivityTransformer();
        } else if ("BPMN_BUSINESS_RULE_TASK".equals(nodeType)) { //businessruletask
            Transformer = new BusinessRuleTaskTransformer();
        } else if ("BPMN_TEXT_ANNOTATION".equals(nodeType)) { //textannotation
            // Uses the same version rule as item definitions: "bpmnBeta" selects
            // TextAnnotationTransformer, and every other value selects
            // TextAnnotationTransformerFn.
            String bpmnVer = ApplicationContextFactory.getInstance().getAppContext()
                    .getDomainVersion();
            if ("bpmnBeta".equals(bpmnVer)) {
                Transformer = new TextAnnotationTransformer();
            } else {
                Transformer = new TextAnnotationTransformerFn();
            }
        } else if ("BPMN_BPMNASSOCIATION".equals(nodeType)) { //Association
            Transformer = new AssociationTransformer();
        } else if ("BPMN_IO_SPECIFICATION".equals(nodeType)) { //input output specification
            Transformer = new IOSpecificationTransformer();
        } else { //unknown type
            // Thrown for any unlisted type, including a null element type, because none of the
            // literal-first equals tests can match null.
            throw new TransformException("There is no transformer available for node type \"" + nodeType + "\".");
        }
        return Transformer;
    }

    /**
     * The node counterpart of getDocTransformer. A Node goes to getNodeTransformerByBLNode, and
     * any other object is matched by its simple class name and gets a new transformer. Here the
     * beta and Fn variants are chosen from the object's actual class, not from the domain version.
     */
    public INodesTransformer getNodeTransformer(Object object) throws TransformException {
        INodesTransformer Transformer = null;
        String targetObjectClass = null;
        if (object instanceof Node)
            return getNodeTransformerByBLNode((Node) object);

        // getSimpleName drops the package, which is why the two instanceof checks below are needed
        // to tell apart classes that share a simple name.
        targetObjectClass = object.getClass().getSimpleName();

        if ("TItemDefinition".equals(targetObjectClass)) { //item definition
            // Two classes can share the simple name TItemDefinition. Only the imported
            // bpmn20.objects class gets ItemDefinitionTransformer, and any other class of that
            // name gets ItemDefinitionTransformerFn.
            if (object instanceof TItemDefinition) {
                Transformer = new ItemDefinitionTransformer();
            } else {
                Transformer = new ItemDefinitionTransformerFn();
            }

        } else if ("TMessage".equals(targetObjectClass)) { //message
            Transformer = new MessageTransformer();
        } else if ("TError".equals(targetObjectClass)) { // error
            Transformer = new ErrorTransformer();
        } else if ("TChannel".equals(targetObjectClass)) { //channel
            Transformer = new ChannelTransformer();
        } else if ("TPartnerRole".equals(targetObjectClass)) { // partner role
            Transformer = new PartnerRoleTransformer();
        } else if ("TRole".equals(targetObjectClass)) { // role
            Transformer = new RoleTransformer();
        } else if ("TInterface".equals(targetObjectClass)) { //interface
            Transformer = new InterfaceTransformer();
        } else if ("TSequenceFlow".equals(targetObjectClass)) { // sequence flow
            Transformer = new SequenceFlowTransformer();
        } else if ("TDataObject".equals(targetObjectClass)) { //data object
            Transformer = new DataObjectTransformer();
        } else if ("TStartEvent".equals(targetObjectClass)) { // start event
            Transformer = new StartEventTransformer();
        } else if ("TUserTask".equals(targetObjectClass)) { //user task
            Transformer = new UserTaskTransformer();
        } else if ("TServiceTask".equals(targetObjectClass)) { //service task
            Transformer = new ServiceTaskTransformer();
        } else if ("TEndEvent".equals(targetObjectClass)) { //end event
            Transformer = new EndEventTransformer();
        } else if ("TParallelGateway".equals(targetObjectClass)) { // parallel gateway
            Transformer = new ParallelGatewayTransformer();
        } else if ("TExclusiveGateway".equals(targetObjectClass)) { //exclusive gateway
            Transformer = new ExclusiveGatewayTransformer();
        } else if ("TInclusiveGateway".equals(targetObjectClass)) { // inclusive gateway
            Transformer = new InclusiveGatewayTransformer();
        } else if ("TIntermediateThrowEvent".equals(targetObjectClass)) { // intermediate throw event
            Transformer = new IntermediateThrowEventTransformer();
        } else if ("TIntermediateCatchEvent".equals(targetObjectClass)) { // intermediate catch event
            Transformer = new IntermediateCatchEventTransformer();
        } else if ("TDataStore".equals(targetObjectClass)) { //data store
            Transformer = new DataStoreTransformer();
        } else if ("TDataStoreReference".equals(targetObjectClass)) { // data store reference
            Transformer = new DataStoreReferenceTransformer();
        } else if ("TSubProcess".equals(targetObjectClass)) { //sub process
            Transformer = new SubProcessTransformer();
        } else if ("TCallActivity".equals(targetObjectClass)) { //call activity
            Transformer = new CallActivityTransformer();
        } else if ("TBusinessRuleTask".equals(targetObjectClass)) { //business rule task
            Transformer = new BusinessRuleTaskTransformer();
        } else if ("TTask".equals(targetObjectClass)) { //TTask
            Transformer = new TaskTransformer();
        } else if ("TTextAnnotation".equals(targetObjectClass)) { //text annotation
            // Uses the same split as item definitions: the imported TTextAnnotation class selects
            // TextAnnotationTransformer, and another class with that simple name selects the Fn
            // variant.
            if (object instanceof TTextAnnotation) {
                Transformer = new TextAnnotationTransformer();
            } else {
                Transformer = new TextAnnotationTransformerFn();
            }
        } else if ("TAssociation".equals(targetObjectClass)) { //association
            Transformer = new AssociationTransformer();
        } else if ("TInputOutputSpecification".equals(targetObjectClass)) { //IO Specification
            Transformer = new IOSpecificationTransformer();
        } else { //unknown type
            // An unknown simple name throws, and every matched branch builds a new instance, so
            // this method never returns null.
            throw new TransformException("There is no transformer available for target object type \"" + targetObjectClass + "\".");
        }
        return Transformer;
    }

    /**
     * Picks the transformer from originalDocument, the link's source side, and lets it resolve the
     * link against targetDocument and targetNode. The call is skipped when the source document
     * type has no transformer.
     */
    public void resolveUnknonLinkType(Link link, Document originalDocument, Document targetDocument, Node targetNode) {
        IDocumentTransformer transformer;
        transformer = getDocTransformerByBLDoument(originalDocument);
        if (transformer != null)
            transformer.resolveUnknonLinkType(link, targetDocument, targetNode);
    }

    /**
     * Collects registry entries for the node transformer extension point into
     * nodeTransformerImplClassMap, keyed by object type. When the registry returns no list, the
     * method returns at once and the map is left untouched.
     */
    private void init() {
        TCompassServerExtRegistry transformerRegistry = null;
        BCompassExtensionPointFactory extensionInstance = BCompassExtensionPointFactory.getInstance();
        // The unchecked cast assumes registry entries are TCompassServerExtRegistry objects; an
        // entry of another type would fail with a ClassCastException when the loop reads it.
        List<TCompassServerExtRegistry> transformerImplList = (List<TCompassServerExtRegistry>) extensionInstance
                .getExtRegistriesByExtensionPoint("com.ibm.bcompass.node.transformer");

        if (transformerImplList == null) {
            return;
        }

        Iterator<TCompassServerExtRegistry> iTransformerImpl = transformerImplList.iterator();
        while (iTransformerImpl.hasNext()) {
            transformerRegistry = (TCompassServerExtRegistry) iTransformerImpl.next();
            // Keeps only entries that declare IDocumentPostTransformAction as their interface;
            // entries for other interfaces under the same extension point are skipped.
            if (!IDocumentPostTransformAction.class.getName().equals(transformerRegistry.getInterface())) {
                continue;
            }
            // Drops entries that lack an object type or a class name, so the map never gets a null
            // key or a null value.
            if (transformerRegistry.getObjectType() == null) {
                continue;
            }
            if (transformerRegistry.getClazz() == null) {
                continue;
            }
            // put replaces any earlier value, so when two kept entries register the same object
            // type, the one later in the list wins.
            nodeTransformerImplClassMap.put(transformerRegistry.getObjectType(), transformerRegistry.getClazz());
        }
    }
}
