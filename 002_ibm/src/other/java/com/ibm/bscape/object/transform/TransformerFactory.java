/*
 * Chooses the transformer for a business-layer Document or Node, or for a JAXB root object matched
 * by its simple class name, and passes calls for marshalling, cross-document imports, link details
 * and metadata on to it. The four document-level transformers are static objects handed to every
 * caller. Node transformers are built new on each lookup. A document lookup that finds no match
 * returns null, and the public methods that forward to it then do nothing. A node lookup that
 * finds no match throws TransformException.
 */
package com.ibm.bscape.object.transform;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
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
import com.ibm.bscape.object.transform.bpmn20.process.UserTaskTransformer;
import com.ibm.bscape.object.transform.bpmn20.service.InterfaceTransformer;
import com.ibm.bscape.object.transform.bpmn20.service.ServiceTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.ChannelTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.ErrorTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.ItemDefinitionTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.MessageTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.PartnerRoleTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.RoleTransformer;
import com.ibm.bscape.object.transform.bpmn20.vocabulary.VocabularyTransformer;
import com.ibm.bscape.object.transform.policy.PolicyTransformer;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;

import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

public class TransformerFactory  implements TransformConstants, BScapeDBConstants{
	
	private static final String CLASSNAME = TransformerFactory.class.getName();
    /**
     * The logger is created without a resource bundle. Entry and exit traces are written at FINER,
     * and unmatched types are reported at FINEST.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * This instance is created at class load, before the four transformers below. No constructor
	 * is declared, so that order is never observed.
	 */
	private static TransformerFactory instance = new TransformerFactory();
	
	/**
	 * There is one object per document kind, and every lookup for that kind returns the same
	 * reference.
	 */
	private static VocabularyTransformer metadataTransformer = new VocabularyTransformer();
	private static ServiceTransformer serviceTransformer = new ServiceTransformer();
	private static ProcessTransformer processTransformer = new ProcessTransformer();
	private static PolicyTransformer policyTransformer = new PolicyTransformer();
		
	public static TransformerFactory getInstance( ){
		return instance;
	}
	
	/**
	 * The transformer is chosen from the document's element type. When none matches, nothing is
	 * written to out and no exception is thrown.
	 */
	public void Marshal(OutputStream out, DocumentWrapper docWrapper, HashMap<String, String> nsPrefMap, Document document) throws TransformException, JAXBException{
		IDocumentTransformer docTransformer = getDocTransformerByBLDoument(document);				
		if( docTransformer != null ){
			docTransformer.Marshal( out, docWrapper, nsPrefMap );		
		}			
	}
	
	/**
	 * The transformer is chosen from the passed Document, not from either wrapper. Both wrappers
	 * are forwarded unchanged.
	 */
	public void resolveCrossDocImport(DocumentWrapper sourceDocWrapper, DocumentWrapper targetDocWrapper, Document document) throws TransformException{
		IDocumentTransformer docTransformer = getDocTransformerByBLDoument(document);				
		if( docTransformer != null ){
			docTransformer.resolveCrossDocImport( sourceDocWrapper, targetDocWrapper );		
		}
	}
		
	/**
	 * Only the file suffix is checked, and the check is case-sensitive. Both ".bpmn" and ".policy"
	 * map to the same package, so "a.BPMN" or "a.xml" throws.
	 */
	public String getJAXBPackage(String fileName) throws TransformException{
		//fileType is ".bpmn" or ".policy"  ?
		if( fileName.endsWith(".bpmn") 
						|| fileName.endsWith(".policy") ){
			return JAXBHelper.BPMN20_XML_PACKAGE;
		}else{
			throw new TransformException( 
					new StringBuilder("The file type for \"").append(fileName).append("\"is not supported").toString() );
		}
	}

	/**
	 * The transformer comes from the source document. The target object, subtype, ID and namespace
	 * are handed to it as given.
	 */
	public void setTargetLinkDetails(Document sourceDocument, Object target, String subType, String ID, String nameSpace) throws TransformException{
		IDocumentTransformer docTransformer = getDocTransformerByBLDoument(sourceDocument);
		if( docTransformer != null ){
			docTransformer.setTargetLinkDetails( target, subType, ID, nameSpace );		
		}		
	}

	/**
	 * Only the new document decides which transformer is used. oldDoc is forwarded as given.
	 */
	public void createExtraMetaData(Document document, Document oldDoc){
		
		IDocumentTransformer docTransformer = getDocTransformerByBLDoument(document);
		if( docTransformer != null ){
			docTransformer.createExtraMetaData( document, oldDoc );		
		}
	}

	/**
	 * The four known document types are checked first. Any other type is treated as a process
	 * document if it holds at least one BPMN_PROCESS node. Otherwise the method returns null.
	 */
	private IDocumentTransformer getDocTransformerByBLDoument(Document document){
		final String METHODNAME = "getDocTransformerByBLDoument";
		
		// The trace string is only built when FINER is enabled, so no string work is done when
		// tracing is off.
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, new StringBuilder("DocType: ").append(
					document.getElementType()).toString() );
		
		IDocumentTransformer docTransformer = null;
				
		String strType = document.getElementType();
		
		if( "glossaryBusinessDocType".equals(strType) )
			docTransformer = metadataTransformer;
		else if( "serviceDocType".equals(strType) )
			docTransformer = serviceTransformer;
		else if( "processDocType".equals( strType ) )
			docTransformer = processTransformer;
		else if( "bpmnPolicyDocType".equals( strType ) )
			docTransformer = policyTransformer;
		else{
			//Check whether the document contains a process
			Collection<INode> processNodes = document.getNodeByType( "BPMN_PROCESS" );
			// For example, a document whose type is not listed but which holds one BPMN_PROCESS
			// node gets processTransformer.
			if( processNodes.size() > 0 )
				docTransformer = processTransformer;				
		}		
		
		// An unmatched type is only logged, and only at FINEST. The caller receives null.
		if( docTransformer == null && logger.isLoggable(Level.FINEST))
			logger.logp(
					Level.FINEST, CLASSNAME, METHODNAME, Messages.getMessage("BCSP4010E", new Object[] {strType}));
		
		if (logger.isLoggable(Level.FINER)){
			// When no transformer was found, the exit trace reads "strDocTransformerName: null".
			String strDocTransformerName = null;
			if (docTransformer != null )
				strDocTransformerName = docTransformer.getClass().getName();
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("strDocTransformerName: ").append(
					strDocTransformerName).toString());
		}
		
		return docTransformer;
	}
	
	/**
	 * Documents are passed to the element-type lookup. Any other object is matched by its simple
	 * class name, so the package is ignored. An unknown class returns null rather than throwing,
	 * even though TransformException is declared.
	 */
	public IDocumentTransformer getDocTransformer(Object rootElement) throws TransformException{	
		final String METHODNAME = "getDocTransformer";
		
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME );
		
		IDocumentTransformer docTransformer = null;
		
		// This early return skips this method's exit trace. The exit is traced by
		// getDocTransformerByBLDoument under its own method name.
		if( rootElement instanceof Document )
			return getDocTransformerByBLDoument( (Document)rootElement );
		
		String strType = rootElement.getClass().getSimpleName();
		
		// "TInterface" maps to the service document transformer here, while getNodeTransformer
		// maps the same class name to InterfaceTransformer.
		if( "TMetadata".equals(strType) )
			docTransformer = metadataTransformer;
		else if( "TInterface".equals(strType) )
			docTransformer = serviceTransformer;
		else if( "TProcess".equals( strType ) )
			docTransformer = processTransformer;
		else if( "PolicySet".equals( strType ) )
			docTransformer = policyTransformer;
		
		if( docTransformer == null && logger.isLoggable(Level.FINEST))
			logger.logp(
					Level.FINEST, CLASSNAME, METHODNAME, Messages.getMessage("BCSP4011E", new Object[] {strType}));
	
		if (logger.isLoggable(Level.FINER)){
			String strDocTransformerName = null;
			if (docTransformer != null )
				strDocTransformerName = docTransformer.getClass().getName();
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("strDocTransformerName: ").append(
					strDocTransformerName).toString());
		}
		
		return docTransformer;
	}
	
	/**
	 * Each call returns a new transformer, so nothing is shared between nodes. Glossary types go
	 * to vocabulary transformers, SVC_INTERFACE goes to the service transformer, and BPMN_ types
	 * go to process transformers.
	 */
	private INodesTransformer getNodeTransformerByBLNode( Node node ) throws TransformException{
		
		String strType = node.getElementType();
		
		if( "glossaryNodeItemDefinition".equals(strType) )
	        return new ItemDefinitionTransformer();
		else if( "glossaryNodeChannel".equals(strType) )
	        return new ChannelTransformer();
		else if( "glossaryNodeError".equals(strType) )
	        return new ErrorTransformer();
		else if( "glossaryNodeMessage".equals(strType) )
	        return new MessageTransformer();
		else if( "glossaryNodePTRole".equals(strType) )
	        return new PartnerRoleTransformer();
		else if( "glossaryNodeUserRole".equals(strType) )
	        return new RoleTransformer();
		else if( "SVC_INTERFACE".equals(strType) )
	        return new InterfaceTransformer();
		else if( "BPMN_START_EVENT".equals(strType) )
	        return new StartEventTransformer();
		else if( "BPMN_END_EVENT".equals(strType) )
	        return new EndEventTransformer();
		else if( "BPMN_INTERMEDIATE_CATCH_EVENT".equals(strType) )
	        return new IntermediateCatchEventTransformer();
		else if( "BPMN_INTERMEDIATE_THROW_EVENT".equals(strType) )
	        return new IntermediateThrowEventTransformer();
		else if( "BPMN_TASK".equals(strType) )
	        return new TaskTransformer();	    		        
		else if( "BPMN_USER_TASK".equals(strType) )
	        return new UserTaskTransformer();
		else if( "BPMN_SERVICE_TASK".equals(strType) )
	        return new ServiceTaskTransformer();
		else if( "BPMN_DATA_OBJECT".equals(strType) )
	        return new DataObjectTransformer();
		else if( "BPMN_SEQUENCE_FLOW".equals(strType) )
			return new SequenceFlowTransformer();		
		else if( "BPMN_PARALLEL_GATEWAY".equals(strType) )
			return new ParallelGatewayTransformer();
		else if( "BPMN_EXCLUSIVE_GATEWAY".equals(strType) )
			return new ExclusiveGatewayTransformer();
		else if( "BPMN_INCLUSIVE_GATEWAY".equals(strType) )
			return new InclusiveGatewayTransformer();
		else if( "BPMN_DATA_STORE".equals(strType) )
			return new DataStoreTransformer();
		else if( "BPMN_DATA_STORE_REFERENCE".equals(strType) )
			return new DataStoreReferenceTransformer();		
		else if( "BPMN_LANE_SET".equals(strType) )
			return new LaneSetTransformer();
		else if( "BPMN_SUB_PROCESS".equals(strType) )
			return new SubProcessTransformer();
		else if( "BPMN_CALL_ACTIVITY".equals(strType) )
			return new CallActivityTransformer();
		else if( "BPMN_BUSINESS_RULE_TASK".equals(strType) )
			return new BusinessRuleTaskTransformer();
		else if( "BPMN_TEXT_ANNOTATION".equals(strType) )
			return new TextAnnotationTransformer();
		else if( "BPMN_BPMNASSOCIATION".equals(strType) )
			return new AssociationTransformer();
		else if( "BPMN_IO_SPECIFICATION".equals(strType))
			return new IOSpecificationTransformer();
		
		// This line is reached when no listed string matched, which includes a null element type
		// because equals(null) is false. For example, "BPMN_GATEWAY" yields the message: There is
		// no transformer available for node type "BPMN_GATEWAY".
		throw new TransformException( 
				new StringBuilder("There is no transformer available for node type \"").append(strType).append("\".").toString() );
	}
	
	/**
	 * Business-layer Nodes use the element-type table. Any other object must have an exactly
	 * matching simple class name, so a subclass with a different name does not match and ends in
	 * the exception.
	 */
	public INodesTransformer getNodeTransformer( Object rootElement ) throws TransformException{	
		
		if( rootElement instanceof Node )
			return getNodeTransformerByBLNode( (Node)rootElement );
		
		// A null rootElement fails here with a NullPointerException, because instanceof is false
		// for null.
		String strType = rootElement.getClass().getSimpleName();
		
		if( "TItemDefinition".equals(strType) )
	        return new ItemDefinitionTransformer();
		else if( "TMessage".equals(strType) )
	        return new MessageTransformer();
		else if( "TError".equals(strType) )
	        return new ErrorTransformer();
		else if( "TChannel".equals(strType) )
	        return new ChannelTransformer();
		else if( "TPartnerRole".equals(strType) )
	        return new PartnerRoleTransformer();
		else if( "TRole".equals(strType) )
	        return new RoleTransformer();
		else if( "TInterface".equals(strType) )
	        return new InterfaceTransformer();
		else if( "TSequenceFlow".equals(strType) )
			return new SequenceFlowTransformer();
		else if( "TDataObject".equals(strType) )
			return new DataObjectTransformer();
		else if( "TStartEvent".equals(strType) )
			return new StartEventTransformer();
		else if( "TUserTask".equals(strType) )
			return new UserTaskTransformer();
		else if( "TServiceTask".equals(strType) )
			return new ServiceTaskTransformer();
		else if( "TEndEvent".equals(strType) )
			return new EndEventTransformer();		
		else if( "TParallelGateway".equals(strType) )
			return new ParallelGatewayTransformer();
		else if( "TExclusiveGateway".equals(strType) )
			return new ExclusiveGatewayTransformer();
		else if( "TInclusiveGateway".equals(strType) )
			return new InclusiveGatewayTransformer();
		else if( "TIntermediateThrowEvent".equals(strType) )
			return new IntermediateThrowEventTransformer();
		else if( "TIntermediateCatchEvent".equals(strType) )
			return new IntermediateCatchEventTransformer();
		else if( "TDataStore".equals(strType) )
			return new DataStoreTransformer();
		else if( "TDataStoreReference".equals(strType) )
			return new DataStoreReferenceTransformer();	
		else if( "TSubProcess".equals(strType) )
			return new SubProcessTransformer();
		else if( "TCallActivity".equals(strType) )
			return new CallActivityTransformer();
		else if( "TBusinessRuleTask".equals(strType) )
			return new BusinessRuleTaskTransformer();
		else if( "TTask".equals(strType) )
			return new TaskTransformer();
		else if( "TTextAnnotation".equals(strType) )
			return new TextAnnotationTransformer();
		else if( "TAssociation".equals(strType) )
			return new AssociationTransformer();
		else if( "TInputOutputSpecification".equals(strType) )
			return new IOSpecificationTransformer();
		
		// Unlike the document lookups, an unmatched object here always throws, and the message
		// names the class.
		throw new TransformException( 
				new StringBuilder("There is no transformer available for target object type \"").append(strType).append("\".").toString() );
	}
	
	/**
	 * The transformer is chosen from the source document. If none is found, the link is left
	 * untouched. targetDocument and node are forwarded as given.
	 */
	public void resolveUnknonLinkType( Link link, Document sourceDocument, Document targetDocument, Node node ){
		IDocumentTransformer docTransformer = getDocTransformerByBLDoument(sourceDocument);
		if( docTransformer != null )
			docTransformer.resolveUnknonLinkType( link, targetDocument, node);
	}
}
