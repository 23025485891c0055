/*
 * Shared helpers for transformers that map between BPMN 2.0 JAXB elements and the repository model
 * of documents, nodes, relationships, associations, links and attributes. Extension data such as a
 * UUID or name travels as JAXBElement<String> entries in an element's any list: the setters append
 * such entries and getUUID reads them back by local name. Other helpers build model objects with
 * new IDs from UIDGenerator, copy documentation text in both directions, and queue links whose
 * targets are known only by QName onto an import or export action. createAttributeForDataType and
 * createQNameForDataType convert between XSD type QNames and the model's data-type strings through
 * DataType.
 */
package com.ibm.bscape.object.transform;

import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public abstract class TransformerBase implements TransformConstants, BScapeDBConstants{

		private static final String CLASSNAME = TransformerBase.class.getName();
		protected static Logger logger = Logger.getLogger(CLASSNAME, null);
		
		/**
		 * Builds a string-typed attribute whose namespace and name come from the QName; the
		 * QName's prefix is not stored, and each call gets a new ATT-prefixed ID.
		 */
		public Attribute getAttribute(QName qname, String strValue, String attrType){
			final String nameSpace = qname.getNamespaceURI(); 
			final String localPart = qname.getLocalPart();
			qname.getPrefix();
			Attribute attr = new Attribute();
			attr.setElementType(attrType);
			attr.setUUID(UIDGenerator.getUID("ATT"));
			attr.setDataType("DATA_TYPE_STRING");
			attr.setNameSpace(nameSpace);
			attr.setName(localPart);
			attr.setValue(strValue);
			return attr;
		}

		/**
		 * Returns the value of the first entry whose local name matches UUID, ignoring case and
		 * without checking the namespace; every entry must be a JAXBElement or the cast fails.
		 * When no entry matches, a new NOD-prefixed ID is generated on each call, so two calls on
		 * the same list give different results.
		 */
		public String getUUID(List<Object> anyList){
			for (int i = 0; i < anyList.size(); i++) {
				@SuppressWarnings("unchecked")
				JAXBElement<? extends Object> jaxbElement = (JAXBElement<? extends Object>) anyList.get(i);
				String localPart = jaxbElement.getName().getLocalPart();
				if (UUID.equalsIgnoreCase(localPart)) {
					return (String)jaxbElement.getValue();
				}
			}
			return UIDGenerator.getUID("NOD");
		}
		
		/**
		 * Returns the first content item of the first documentation entry that has content; the
		 * inner loop exits on its first pass, and a documentation entry with empty content is
		 * passed over. Returns null if none is found.
		 */
		public String getDescriptionFromAnyList(List<Object> anyList){
			for (int i = 0; i < anyList.size(); i++) {
				@SuppressWarnings("unchecked")
		        JAXBElement<? extends Object> jaxbElement = (JAXBElement<? extends Object>) anyList.get(i);
				String localPart = jaxbElement.getName().getLocalPart();
				if (DOCUMENTATION.equalsIgnoreCase(localPart)) {
					TDocumentation documentation = (TDocumentation) jaxbElement.getValue();
					List<Object> contents = documentation.getContent();
					for(int j=0; j<contents.size(); j++){
						return (String)contents.get(j);
					}
				}
			}
			return null;
		}

		/**
		 * Each documentation entry with content overwrites the result, so with three entries the
		 * text of the last non-empty one is returned; a null or empty list gives null.
		 */
		public String getDescriptionFromDocumentationList(List<TDocumentation> documentations){
			String result=null;
			if(documentations!=null){
				for (int i = 0; i < documentations.size(); i++) {
					TDocumentation documentation = documentations.get(i);
					List<Object> contents = documentation.getContent();
					// only the first content entry of each documentation is taken
					if(contents.size() > 0){
						result = (String)contents.get(0);
					}
				}
				return result;
			}
			return result;
		}

		public void setUUID(List<Object> anyList, String uuid){
			setUUID(anyList, uuid, BPMNVocabularyExt_NameSpace);
		}
		
		public void setUUID(List<Object> anyList, String uuid, String nameSpace){
			addElementToAnyList(anyList, UUID, uuid,nameSpace);
		}
		public void setUUID(TRootElement rootElement, String uuid){
			addElementToAnyList(rootElement, UUID, uuid,BPMNVocabularyExt_NameSpace);
		}

		public void setName(TRootElement rootElement, String strName){
			addElementToAnyList(rootElement, NAME, strName,BPMNVocabularyExt_NameSpace);
		}

		/**
		 * Appends without removing an earlier entry of the same name, so setting a UUID twice
		 * leaves two entries and getUUID returns the first one.
		 */
		public void addElementToAnyList(TBaseElement rootElement, String strName, String strValue, String strNameSpace){
			List<Object> anyList = rootElement.getAny(); 
			JAXBElement<String> element = null;
			element = new JAXBElement<String>(new QName(strNameSpace, strName), String.class, null, strValue);
			anyList.add(element);			
		}

		public void addElementToAnyList(List<Object> anyList, String strName, String strValue, String strNameSpace){
			JAXBElement<String> element = null;
			element = new JAXBElement<String>(new QName(strNameSpace, strName), String.class, null, strValue);
			anyList.add(element);			
		}
		
		/**
		 * The returned list holds the node itself, followed by the relationships it is the source
		 * of, looked up by ID in the document; the target nodes are not added.
		 */
		protected ArrayList<DescribableElement> getNodeAndAllKids(Node parentNode, Document document) {

			ArrayList<DescribableElement> blObjects = new ArrayList<DescribableElement>();
			blObjects.add(parentNode);
			addAllAsSourceRelationships(parentNode, document,blObjects);
			return blObjects;
		}
		
		@SuppressWarnings("unchecked")
		private List<Node> getImmediateChildNodes(Document document, List<Node> containerNodes){
			List<Node> immediateChildNodes = new ArrayList<Node>();
			for (Node containerNode : containerNodes) {
				List<Node> nodeList = (List) document.getNodes();
				for (Node node : nodeList) {
					if(isKid(containerNode, node, document)){
						immediateChildNodes.add(node);						
					}
				}				
			}
			return immediateChildNodes;
		}
		
		@SuppressWarnings("unchecked")
		protected boolean isKid(Node parentNode, Node node, Document document){
			boolean result = false;
			ArrayList<Relationship> relList = (ArrayList) document.getRelationships();
			for (int i = 0; i < relList.size(); i++) {
				Relationship rel = relList.get(i);
				if(rel.getSource().getUUID().equals(parentNode.getUUID())){
					if(rel.getTarget().getUUID().equals(node.getUUID())){
						if(rel.isContainment()){
							result = true;
							break;
						}						
					}									
				}				
			}
			return result;
		}
		
		
		protected void addAllAsSourceRelationships(Node parentNode, Document document,
				ArrayList<DescribableElement> blObjects){
			
			Vector<String> asSourceRels = parentNode.getAsSource();
			for (int i = 0; i < asSourceRels.size(); i++) {
				String relId = asSourceRels.get(i);
			    Relationship rel =  (Relationship) document.getRelationshipByUUID(relId);
			    blObjects.add(rel);				
			}
			
		}

		/**
		 * Exact, case-sensitive match against five extension local names.
		 */
		protected boolean isDefaultExtension(String localPart) {
			return ALIAS.equals(localPart) || 
					METADATA.equals(localPart) ||
					NAME.equals(localPart) ||
					CHANNEL.equals(localPart) || 
					ROLE.equals(localPart) ;

		}

		/**
		 * Each documentation's first content item replaces the node description, so the last
		 * non-empty documentation wins, as in getDescriptionFromDocumentationList.
		 */
		protected void addDocumentationToNode(Node node,
				List<TDocumentation> documentations) {

			for (int i = 0; i < documentations.size(); i++) {
				TDocumentation documentation = (TDocumentation) documentations
						.get(i);
				List<Object> contents = documentation.getContent();
				// only the first content entry of each documentation is taken
				if (contents.size() > 0) {
					node.setDescription((String) contents.get(0));
				}
			}
		}

		 /**
		  * Writes nothing when the description is null, empty or only whitespace, so no empty
		  * documentation element is produced.
		  */
		 protected void setDocumentation(Node node, TBaseElement element){
				  if(node.getDescription() != null && node.getDescription().trim().length() > 0){
					  TDocumentation documentation = new TDocumentation();
					  documentation.getContent().add(node.getDescription());
					  element.getDocumentation().add(documentation);
				  }
		  }
		 
		 /**
		  * The attribute records the node's UUID as its parent with parent type node, and is added
		  * to the node's own attribute list.
		  */
		 protected void addAttribute(Node node, String type, String name, String value, String namespace, String dataType) { 

				Attribute attr = new Attribute(); 
				attr.setUUID(UIDGenerator.getUID("ATT")); 
				attr.setElementType(type); 
				attr.setName(name); 
				attr.setValue(value); 
				attr.setDataType(dataType); 
				attr.setParentId(node.getUUID()); 
				attr.setParentType("node"); 
				attr.setNameSpace(namespace); 
				node.addAttributes(attr); 
			} 

		protected Relationship setChildRelationship(Node source, Node target){
			  return setRelationship(source, target, "CHILD");
		}
		
		/**
		 * Every relationship built here is a containment between two nodes, whatever type is
		 * passed; createRelationship lets the caller choose containment.
		 */
		protected Relationship setRelationship(Node source, Node target, String relationshipType){
			  Relationship rel = new Relationship();
			  rel.setUUID(UIDGenerator.getUID("REL"));
			  rel.setSource(source);
			  rel.setSourceType("node");
			  rel.setElementType(relationshipType);
			  rel.setTarget(target);
			  rel.setTargetType("node");
			  rel.setContainment(true);
			  return rel;
		}
		
		/**
		 * A null QName leaves everything unchanged. Otherwise the node's first association of
		 * assoType is reused, or a new one is created and attached to the node, and a link from
		 * the node is added to it. The link gets no target here: it is queued with the QName on
		 * the action's unknown-target links, and the QName's namespace-to-prefix pair is put into
		 * the action's prefix map for the document's namespace.
		 */
		protected void addAssociationLinks(Node node, Document document, IImportAction action, QName qname,String assoType, String linkType){
			
			if(qname!=null){
				
				IAssociation association = null;
				Vector<IAssociation> associations = DocumentUtil.getAssociationBySourceAndType(node, assoType); 
				if(associations.size()>0){
					association = associations.get(0);
				}else{
					association = new Association();
					association.setUUID(UIDGenerator.getUID("ASO"));
					association.setElementType(assoType);
					association.setSourceId(node.getUUID());
					association.setSource_docId(document.getUUID());
					node.addAssociation(association);				
				}
				
				Link link = new Link();
			    link.setUUID(UIDGenerator.getUID("LNK"));
			    link.setSource_Id(node.getUUID());
			    link.setSource_docId(document.getUUID());							    
			    link.setElementType(linkType);
			    link.setAssociation_Id(association.getUUID());						    
				association.addLink(link);
				
				QNameAndLinkPair qnameAndRelPair = new QNameAndLinkPair(qname,link);						
				action.getUnKnownTargetLinks().add(qnameAndRelPair);
				action.getNSPrefixMap(document.getNameSpace()).put(qname.getNamespaceURI(), qname.getPrefix());
			}				
			
		}

		protected Relationship createRelationship(Node sourceNode,
				TBaseElement target, String type, boolean isContainment ) throws TransformException {
			Relationship relationship = new Relationship();
			relationship.setUUID(UIDGenerator.getUID("REL"));
			relationship.setElementType(type);
			relationship.setContainment(isContainment);
			relationship.setSource(sourceNode);
			relationship.setSourceType("node");
			
			// The target node carries only a UUID: the one stored in the BPMN element's any list,
			// or a new NOD ID if the list has none.
			String targetUUID = TransformerBase.this.getUUID(target.getAny()); 
			Node targetNode = new Node();
			targetNode.setUUID(targetUUID);
			relationship.setTarget(targetNode);
			relationship.setTargetType("node");

			return relationship;

		}

		protected Relationship createRelationship(Node sourceNode,
				Node targetNode, String type, boolean isContainment ){
			Relationship relationship = new Relationship();
			relationship.setUUID(UIDGenerator.getUID("REL"));
			relationship.setElementType(type);
			relationship.setContainment(isContainment);
			relationship.setSource(sourceNode);
			relationship.setSourceType("node");			
			relationship.setTarget(targetNode);
			relationship.setTargetType("node");		
			return relationship;

		}
		
		/**
		 * An index at or past the end of the list, or an element that is not a Node, gives false
		 * rather than an exception.
		 */
		protected boolean isNodeType(List<DescribableElement> blObjects,
				int index, String type) {
			boolean result = false;
			
			if (index < blObjects.size())
				if(isNode(blObjects.get(index))){
					Node node = (Node)blObjects.get(index);
					if (node.getElementType().equals(type)){
						result = true;
					}
				}
			return result;
		}
		
		protected boolean isNode(Object object){
			boolean result = false;
			
			if(object instanceof Node){
				result = true;
			}
			return result;			
		}
		
		@SuppressWarnings("unchecked")
		protected void processNodeAssociations(INode node,Object object, IExportAction action, List<String> associationTypeList){
			List<Association> associations = (List) node.getAssociations();
			for (Association association : associations) {
				if(associationTypeList.contains(association.getElementType())){
					List<Link> links = (List) association.getLinks();
					for (Link link : links) {
						LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(link,object,link.getElementType());
						action.getUnknownTargets().add(pair);					
					}
				}
			}
		}

		/**
		 * Elements that are neither nodes nor relationships are skipped.
		 */
		protected void addDescribableElements(Document document,
				List<DescribableElement> blObjects) {
			for (int j = 0; j < blObjects.size(); j++) {
				DescribableElement element =  blObjects.get(j);
				if (element instanceof Node) {
					Node node = (Node) element;
					document.addNodes(node);
				} else if (element instanceof Relationship) {
					Relationship rel = (Relationship) element;
					document.addRelationships(rel);
				}
			}			
		}
		
		/**
		 * Creates an Attribute object for the input QName. If the QName is in
		 * the XSD namespace it must map to a supported data type, otherwise an
		 * exception is thrown; any other QName yields an object data type.
		 * 
		 * @param qname
		 * @return
		 * @throws TransformException
		 */

		protected Attribute createAttributeForDataType(QName qname)
				throws TransformException {

			final String METHODNAME = "createAttributeForDataType";
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(CLASSNAME, METHODNAME, new StringBuilder("qname: ")
						.append(qname.toString()).toString());
			}
			// Defaults to object type; only QNames in the XSD namespace are looked up. For
			// example, a QName with namespace urn:x and local part Order yields DATA_TYPE_OBJECT,
			// ref object ID Order and namespace urn:x, while an XSD local part that DataType
			// cannot map is logged and thrown.
			String dataType = "DATA_TYPE_OBJECT";
			final String strNameSpace = qname.getNamespaceURI();
			final String localPart = qname.getLocalPart();
			
			if (XSD_NAMESPACE.equals(strNameSpace)) {

				dataType = DataType.getCompassDataType(localPart);
				if (dataType == null) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
								new StringBuilder("XSD dataType ").append(qname.toString())
										.append(" is not supported in Business Compass.").toString());
					}
					throw new TransformException(
							new StringBuilder("XSD dataType  ").append(qname.toString())
									.append(" is not supported in Business Compass.").toString());
				}
			}

			Attribute attr = new Attribute();
			attr.setUUID(UIDGenerator.getUID("ATT"));
			attr.setDataType(dataType);
			attr.setRefObjectId(qname.getLocalPart());
			attr.setNameSpace(strNameSpace);

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, METHODNAME);
			}
			return attr;
		}

		protected QName createQNameForDataType(Attribute attr, boolean readOnly)
				throws TransformException {
			final String METHODNAME = "createQNameForDataType";
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(
						CLASSNAME,
						METHODNAME,
						new StringBuilder("attr: ").append(attr.getDataType())
								.append(" readOnly: ").append(readOnly)
								.toString());
			}
			QName result = null;
			String xsdDataType = null;
			// In read-only mode the stored namespace and ref object ID are returned as saved,
			// whatever the data type. Otherwise DATA_TYPE_OBJECT gives null, and any other type
			// must map to an XSD type name or a TransformException is thrown.
			if (readOnly) {
				result = new QName(attr.getNameSpace(), attr.getRefObjectId());
			} else {
				if (!"DATA_TYPE_OBJECT".equals(attr.getDataType())) {
					xsdDataType = DataType.getXSDDataType(attr.getDataType());
					if (xsdDataType == null) {
						if (logger.isLoggable(Level.SEVERE)) {
							logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,
									new StringBuilder("Business Compass dataType ")
											.append(attr.getDataType())
											.append(" is not supported.").toString());
						}
						throw new TransformException(
								new StringBuilder("Business Compass dataType ")
										.append(attr.getDataType())
										.append(" is not supported").toString());
					}
					result = new QName(XSD_NAMESPACE, xsdDataType);
				} 
			}

			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(
						CLASSNAME,
						METHODNAME,
						new StringBuilder("xsdDataType: ").append(xsdDataType)
								.toString());
			}
			return result;
		}

}
