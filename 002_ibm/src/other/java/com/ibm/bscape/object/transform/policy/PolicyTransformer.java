/*
 * Reads and writes a whole policy set document. Import turns a PolicySet into a Document whose
 * nodes and relationships come from RuleTransformer, one rule at a time; export rebuilds a
 * PolicySet from every bpmnPolicyRule node in the document. Marshal writes the built set as XML
 * through JAXB. Cross-document imports are kept as Import entries on the set, and on reading they
 * are copied into document attributes and into the action's import list. Resolved link targets are
 * written back as context-variable QNames on conditions and set-in-context actions.
 */
package com.ibm.bscape.object.transform.policy;

import com.ibm.bscape.bpmn20.objects.ContextCondition;
import com.ibm.bscape.bpmn20.objects.Import;
import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.PolicySet;
import com.ibm.bscape.bpmn20.objects.Rule;
import com.ibm.bscape.bpmn20.objects.SetInContextAction;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.AbstractDocTransformer;
import com.ibm.bscape.object.transform.BLNamespacePrefixMapper;
import com.ibm.bscape.object.transform.DocumentWrapper;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.TransformerHelper;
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

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

public class PolicyTransformer extends AbstractDocTransformer {
	
    /**
     * This factory creates the PolicySet, the Import entries and the root-element wrapper, and
     * getObjectFactory hands it out.
     */
    private static ObjectFactory objectFactory = new ObjectFactory();
    
    @Override
    public Object getObjectFactory() {
    	return objectFactory;
    }
   	    
    @Override
    public void Marshal(OutputStream out, DocumentWrapper docWrapper, HashMap<String, String> nsPrefMap) throws JAXBException {
        Marshaller marshaller = JAXBHelper.getInstance().getMarshaller(docWrapper.getJaxbPackage());
        // The property name used here is the JDK-internal JAXB one; it installs a mapper built
        // from nsPrefMap to choose namespace prefixes.
        marshaller.setProperty("com.sun.xml.internal.bind.namespacePrefixMapper", new BLNamespacePrefixMapper(nsPrefMap));
        PolicySet policySet = (PolicySet)docWrapper.getContainer();
        // The set is wrapped in a JAXBElement by the factory so that it marshals as a root element
        // with its element name.
        JAXBElement<PolicySet> jaxbPolicySet = objectFactory.createPolicySet(policySet);
        marshaller.marshal(jaxbPolicySet, out);
    }
    
	/**
	 * Each root must be a Rule. Nodes and relationships from each rule are added to the document
	 * before the next rule is handled, so later lookups by UUID find them; other element kinds are
	 * returned but not added. The combined list keeps the per-rule order.
	 */
	@SuppressWarnings("rawtypes")
	@Override
    public List<DescribableElement> createBLElements(Document document, List myRootList, IImportAction action) throws TransformException 
    {
        List<DescribableElement> allBLObjects = new ArrayList<DescribableElement>();
        RuleTransformer transformer = new RuleTransformer();
        for (int i = 0;i < myRootList.size();i++) { 
        	Rule rule = (Rule)myRootList.get(i);
        	List<DescribableElement> blObjects = transformer.getBLObjects(rule, document, action);
        	
        	for( int j = 0; j < blObjects.size(); j++ ){
        		DescribableElement element = blObjects.get(j);
        		if( element instanceof Node ){
        			Node node = (Node)element;
        			document.addNodes(node);
               	}else if( element instanceof Relationship ){
               		Relationship rel = (Relationship)element;
               		document.addRelationships(rel);
               	}
        	}
        	
            allBLObjects.addAll(blObjects);
        }
                    
        return allBLObjects;
    }
    	
	@Override
	public Document getBLDocument(Object container, Object rootElement, IImportAction action) throws TransformException {		
		Document document = null;
		
		try {			
			PolicySet policySet = (PolicySet)rootElement;
			
	    	// Create document object.
	        document = new Document();
	        document.setName(policySet.getName());
	        document.setNameSpace(policySet.getTargetNamespace());
	        // The document takes its identity from the policy set, and bpmnPolicyDocType marks it
	        // as a policy document; the list returned by createBLElements is not kept because its
	        // elements are already in the document.
	        document.setElementType("bpmnPolicyDocType");
	        document.setUUID(policySet.getUuid());
	        document.setDescription(policySet.getDescription());

	    	// Create document elements from document object.
			createBLElements(document, policySet.getPolicy(), action);
	        
		} catch (Exception ex) {
        	// Any failure here, even one that is already a TransformException, is printed and
        	// rethrown as a new TransformException with only the message.
        	ex.printStackTrace();
        	throw new TransformException(ex.getMessage());
		}

		return document;
	}
	
    @Override
	public DocumentWrapper getDomainDocument(Document document, IExportAction action) throws TransformException {
    	PolicySet policySet = objectFactory.createPolicySet();

    	// Set policy set attributes from the document object.
    	policySet.setName(document.getName());
    	policySet.setTargetNamespace(document.getNameSpace());
    	policySet.setUuid(document.getUUID());
    	policySet.setDescription(document.getDescription());

    	// Create policy rules from the document elements.
		RuleTransformer ruleTransformer = new RuleTransformer();
		List<Rule> rules = new ArrayList<Rule>();
		List<Node> ruleNodes = getRuleNodes(document);
		// Each rule node's subtree, gathered by getNodeAndAllKids, is converted by one shared
		// RuleTransformer; rule order follows the order of the document's nodes.
		for (Node ruleNode : ruleNodes) {
			ArrayList<DescribableElement> blObjects = getNodeAndAllKids(ruleNode, document);
			rules.add((Rule) ruleTransformer.getDomainObject(blObjects, document, action));
		}
		
		// Add the policy rules to the policy set.
		policySet.getPolicy().addAll(rules);

	    String filePath = TransformerHelper.getDocumentFilePath(document);
	    // The wrapper records the document identity, the JAXB package that Marshal later uses, the
	    // type name policy, the built set and the file path from TransformerHelper.
	    DocumentWrapper docWrapper = new DocumentWrapper(document.getUUID(), document.getNameSpace(), document.getID(), 
	    		JAXBHelper.BPMN20_XML_PACKAGE, "policy", policySet, filePath);
		return docWrapper;		
	}
    
	/**
	 * Returns all policy rule nodes.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<Node> getRuleNodes(Document document) {
		// Only nodes accepted by supportedBPMNNode are returned; the if, then, condition and
		// action nodes are reached later through each rule's relationships.
		ArrayList<Node> nodeList = (ArrayList) document.getNodes();
		List<Node> ruleNodeList = new ArrayList<Node>();		
		for( int i = 0; i < nodeList.size(); i++ ){
			Node node = nodeList.get(i);
			if (supportedBPMNNode(node.getElementType())) {
				ruleNodeList.add(node);
			}
		}
		return ruleNodeList;
	}
	
    /**
     * Filter BPMN nodes incases we only process specific node types.
     *
     * @param nodeType the node type
     */
    @Override
	protected boolean supportedBPMNNode(String nodeType) {    	
		// This is an exact, case-sensitive match, and a null type returns false.
		if ("bpmnPolicyRule".equals(nodeType)) {
			return true;
		}
		return false;
	}

	@Override
	public void resolveCrossDocImport(DocumentWrapper sourceDocWrapper, DocumentWrapper targetDocWrapper) {

		PolicySet policySet = (PolicySet) sourceDocWrapper.getContainer();

		String nameSpace = targetDocWrapper.getNameSpace();

		// At most one Import is added per target namespace. Its location is the target's XML file
		// path made relative to the source document's root folder.
		if (!importExist(nameSpace, sourceDocWrapper)) {
			String bpmnFileName = targetDocWrapper.getXmlFileName();
			String docRootPath = TransformerHelper.getDocumentRootPath(sourceDocWrapper.getXmlFileName());
			String location = TransformerHelper.getImportRelativeFilePath(bpmnFileName, docRootPath);

			Import docImport = objectFactory.createImport();
			docImport.setImportType("http://schema.omg.org/spec/BPMN/2.0");
			docImport.setNamespace(nameSpace);
			docImport.setLocation(location);

			policySet.getImport().add(docImport);
		}
	}

	@Override
	public boolean importExist(String nameSpace, DocumentWrapper docWrapper) {

		PolicySet policySet = (PolicySet) docWrapper.getContainer();
		List<Import> imports = policySet.getImport();
		// This is a linear scan with an exact namespace match: the first hit returns true, and an
		// empty import list gives false.
		for (Import docImport : imports) {
			if (docImport.getNamespace().equals(nameSpace)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void setExtensions(Object container, Document document, IImportAction action) {
		// Nothing to do.
	}

	@Override
	public void setImports(Object container, Document document, IImportAction action) {

		PolicySet policySet = (PolicySet) container;
		List<Import> imports = policySet.getImport();
		// Each import becomes a document attribute holding the namespace in nameSpace, the
		// location in name and the import type in value, parented to the document. The same Import
		// object is also added to the action's list for this document's namespace.
		for (int i = 0; i < imports.size(); i++) {
			Import imp = imports.get(i);
			Attribute attr = new Attribute();
			attr.setUUID(UIDGenerator.getUID("ATT"));
			attr.setNameSpace(imp.getNamespace());
			attr.setName(imp.getLocation());
			attr.setElementType("docImportAttrType");
			attr.setValue(imp.getImportType());
			attr.setDataType("DATA_TYPE_STRING");
			attr.setParentId(document.getUUID());
			attr.setParentType("document");
			document.addAttributes(attr);
			action.getDocImports(document.getNameSpace()).add(imp);
		}
	}

	@Override
	public void setTargetLinkDetails(Object target, String subType, String ID, String nameSpace) throws TransformException {
		// Only the two holders of a context reference accept a link: ID becomes the local part of
		// the QName and nameSpace its namespace URI. Any other target type throws.
		if( target instanceof ContextCondition ){
			ContextCondition contextCondition = (ContextCondition)target;
			contextCondition.setContextVariableRef(new QName(nameSpace, ID));
		}else if( target instanceof SetInContextAction ){
			SetInContextAction ctxAction = (SetInContextAction)target;
			ctxAction.setContextVariableRef(new QName(nameSpace, ID));
		}else{
			throw new TransformException("Target \""+target.getClass()+"\" can not be resolved");
		}
	}
	
}
