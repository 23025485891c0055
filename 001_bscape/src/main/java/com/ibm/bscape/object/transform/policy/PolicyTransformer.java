/*
 * Converts between a policy set in the domain JAXB model and the application's Document of nodes,
 * relationships and attributes, in both directions. On import, getBLDocument copies the policy
 * set's name, namespace, UUID and description onto a new Document and hands each policy rule to a
 * RuleTransformer; the resulting nodes and relationships are added to that Document, and
 * setImports records each import as a document attribute. On export, getDomainDocument rebuilds a
 * PolicySet from the rule nodes and wraps it for Marshal, which writes it to a stream using the
 * caller's prefix map. Cross-document links are resolved by adding Import entries and by setting
 * context variable references on conditions and actions.
 */
package com.ibm.bscape.object.transform.policy;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.fabric.objects.ContextCondition;
import com.ibm.bscape.fabric.objects.Import;
import com.ibm.bscape.fabric.objects.ObjectFactory;
import com.ibm.bscape.fabric.objects.PolicySet;
import com.ibm.bscape.fabric.objects.Rule;
import com.ibm.bscape.fabric.objects.SetInContextAction;
import com.ibm.bscape.object.transform.AbstractDocTransformer;
import com.ibm.bscape.object.transform.BLNamespacePrefixMapper;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

/**
 * A transformation handler to convert Business Object Document to/from JAXB based domain Document
 * 
 */
public class PolicyTransformer extends AbstractDocTransformer {

    /**
     * A single static factory shared by every instance, used to create the PolicySet root, its
     * JAXB element wrapper and Import entries.
     */
    private static ObjectFactory objectFactory = new ObjectFactory();

    /**
     * Returns the same static factory for every instance of this transformer.
     */
    public Object getObjectFactory() {
        return objectFactory;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void Marshal(OutputStream stream, DomainDocumentWrapper domainDocWrapper, HashMap<String, String> nameSpacePrefixMap)
            throws JAXBException {
        // The marshaller is looked up by the JAXB package stored in the wrapper, which
        // getDomainDocument sets to the fabric package.
        Marshaller jaxbMarshaller =
                JAXBHelper.getInstance().getMarshaller(domainDocWrapper.getJaxbPackage());

        // Add the name space prefix mapper
        BLNamespacePrefixMapper bscapePrefixMapper = new BLNamespacePrefixMapper(nameSpacePrefixMap);
        // This key is the prefix mapper property of the JAXB reference implementation.
        // JAXB rejects a property name that the active implementation does not recognise by
        // throwing PropertyException.
        jaxbMarshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper",
                bscapePrefixMapper);

        // The wrapped document must be a PolicySet, or this cast throws ClassCastException.
        PolicySet policySet = (PolicySet) domainDocWrapper.getDomainDocument();
        // The PolicySet is wrapped in the factory's JAXB element so the marshaller has a root
        // element to write.
        jaxbMarshaller.marshal(objectFactory.createPolicySet(policySet), stream);
    }

    /**
     * Converts each Rule in jaxbObjects into Document elements and attaches them to the document:
     * a Node becomes a node and a Relationship becomes a relationship, while any other element is
     * returned but not attached. All results are returned in rule order, attached or not. Every
     * entry must be a Rule, or the cast fails.
     */
    public List<DescribableElement> createBLElements(Document document, List jaxbObjects,
            IImportAction action) throws TransformException {
        List<DescribableElement> bscapeObjects = new ArrayList<DescribableElement>();

        // One RuleTransformer handles all rules in the call.
        RuleTransformer ruleTransformer = new RuleTransformer();

        for (int i = 0; i < jaxbObjects.size(); i++) {
            List<DescribableElement> ruleBscapeObjs =
                    ruleTransformer.getBLObjects((Rule) jaxbObjects.get(i), document, action);
            for (int j = 0; j < ruleBscapeObjs.size(); j++) {
                Object bscapeObject = ruleBscapeObjs.get(j);
                if (bscapeObject instanceof Node) {
                    document.addNodes((Node) bscapeObject);
                } else if (bscapeObject instanceof Relationship) {
                    document.addRelationships((Relationship) bscapeObject);
                }
            }
            bscapeObjects.addAll(ruleBscapeObjs);
        }
        return bscapeObjects;
    }

    /**
     * Constructs a new Document from the object created from the document file.
     */
    public Document getBLDocument(Object newDoc, Object domainDoc, IImportAction action)
            throws TransformException {
        // Building happens inside the try, so any failure, including a bad cast of domainDoc,
        // reaches the caller as a TransformException that carries only the original message.
        Document document = null;
        try {
            PolicySet policySet = (PolicySet) domainDoc;

            document = new Document();
            document.setName(policySet.getName());
            document.setNameSpace(policySet.getTargetNamespace());
            // This element type marks the Document as a policy document. On export, rule nodes are
            // selected by their own type, not by this one.
            document.setElementType("bpmnPolicyDocType");
            document.setUUID(policySet.getUuid());
            document.setDescription(policySet.getDescription());

            List rules = policySet.getPolicy();
            // The returned list is not needed here, because createBLElements has already added the
            // nodes and relationships to document.
            createBLElements(document, rules, action);

        } catch (Exception e) {
            e.printStackTrace();
            throw new TransformException(e.getMessage());
        }
        return document;
    }

    /**
     * Builds the export form: a PolicySet with the document's name, namespace, UUID and
     * description, plus one Rule for each bpmnPolicyRule node, in node order. It is wrapped with
     * the fabric JAXB package, the fixed type policy and the document's file path.
     */
    public DomainDocumentWrapper getDomainDocument(Document document, IExportAction action)
            throws TransformException {
        PolicySet policySet = objectFactory.createPolicySet();
        policySet.setName(document.getName());
        policySet.setTargetNamespace(document.getNameSpace());
        policySet.setUuid(document.getUUID());
        policySet.setDescription(document.getDescription());
        RuleTransformer transformer = new RuleTransformer();
        List<Rule> ruleList = new ArrayList<Rule>();
        List<Node> rules = getRuleNodes(document);
        for (Node node : rules) {
            // The transformer receives the rule node together with what getNodeAndAllKids gathers
            // for it from the document, not the bare node.
            ruleList.add((Rule) transformer.getDomainObject(getNodeAndAllKids(node, document),
                    document, action));
        }
        policySet.getPolicy().addAll(ruleList);
        String documentFilePath = TransformerHelper.getDocumentFilePath(document);
        return new DomainDocumentWrapper(document.getUUID(), document.getNameSpace(), document.getID(),
                JAXBHelper.FABRIC_PACKAGE, "policy", policySet,
                documentFilePath);
    }

    private List<Node> getRuleNodes(Document document) {
        // The cast requires document.getNodes() to return an ArrayList; any other List
        // implementation throws ClassCastException.
        ArrayList<Node> nodes = (ArrayList<Node>) document.getNodes();
        List<Node> rulesNodes = new ArrayList<Node>();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            if (supportedBPMNNode(node.getElementType())) {
                rulesNodes.add(node);
            }
        }
        return rulesNodes;
    }

    /**
     * Only the policy rule type counts as supported; a null type gives false, because equals is
     * called on the constant.
     */
    @Override
    protected boolean supportedBPMNNode(String nodeType) {
        if ("bpmnPolicyRule".equals(nodeType)) {
            return true;
        }
        return false;
    }

    // process namespace import
    @Override
    public void resolveCrossDocImport(DomainDocumentWrapper document,
            DomainDocumentWrapper referencedDocument) {
        // Adds an Import to this policy set pointing at the referenced document's file, typed with
        // the configured domain namespace. If an import with the same relative location already
        // exists, nothing is added, so repeated calls leave a single entry.
        PolicySet domainDoc = (PolicySet) document.getDomainDocument();
        String nameSpace = referencedDocument.getNameSpace();
        // The location is the referenced file's path relative to this document's root path; it is
        // the exact string importExist compares against.
        String processFileLoc = TransformerHelper.getImportRelativeFilePath(
                referencedDocument.getXmlFileName(), TransformerHelper.getDocumentRootPath(document.getXmlFileName()));
        if (!importExist(processFileLoc, document)) {
            Import importNameSpace = objectFactory.createImport();
            // The import type comes from the configured domain content; DomainDependencyHandler
            // returns an empty string when no domain content is selected.
            importNameSpace.setImportType(DomainDependencyHandler.getInstance().getDomainNameSpace());
            importNameSpace.setNamespace(nameSpace);
            importNameSpace.setLocation(processFileLoc);
            domainDoc.getImport().add(importNameSpace);
        }

    }

    @Override
    public boolean importExist(String location, DomainDocumentWrapper domainDocument) {
        // Matches only on exact equality of location; namespace and import type are not compared.
        PolicySet policy = (PolicySet) domainDocument.getDomainDocument();
        List<Import> impNameSpaces = policy.getImport();
        for (Import nameSpace : impNameSpaces) {
            if (nameSpace.getLocation().equals(location)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void setExtensions(Object jaxbObject, Document document, IImportAction action) {
        // Policy documents have no extensions.
    }


    @Override
    public void setImports(Object jaxbObject, Document document, IImportAction action) {
        PolicySet polSet = (PolicySet) jaxbObject;

        // Import Info
        List<Import> docImports = polSet.getImport();
        // Each import becomes a document-level attribute with its location as name, its namespace
        // as namespace, its import type as value, and a fresh UID with the ATT prefix.
        for (int i = 0; i < docImports.size(); i++) {
            Import docImport = docImports.get(i);
            Attribute attribute = new Attribute();
            attribute.setUUID(UIDGenerator.getUID("ATT"));
            attribute.setNameSpace(docImport.getNamespace());
            attribute.setName(docImport.getLocation());
            attribute.setElementType("docImportAttrType");
            attribute.setValue(docImport.getImportType());
            attribute.setDataType("DATA_TYPE_STRING");
            attribute.setParentId(document.getUUID());
            attribute.setParentType("document");
            document.addAttributes(attribute);
            // The action must already hold a non-null list for this document's namespace, because
            // the Import is added to it directly.
            action.getDocImports(document.getNameSpace()).add(docImport);

        }
    }

    @Override
    public void setTargetLinkDetails(Object object, String prefix, String localRef,
            String fullNameSpace) throws TransformException {
    	// Only a ContextCondition or a SetInContextAction can take a link; each gets a QName built
    	// from fullNameSpace and localRef. Any other object raises TransformException naming its
    	// class.
    	if (object instanceof ContextCondition) {
    		((ContextCondition) object).setContextVariableRef(new QName(fullNameSpace, localRef));
    	}
    	else if (object instanceof SetInContextAction) {
    		((SetInContextAction) object).setContextVariableRef(new QName(fullNameSpace, localRef));
    	}
    	else {
    		throw new TransformException("Target \""
                + object.getClass()
                + "\" can not be resolved");
    	}
    }
}
