/*
 * Turns a domain object's relationships into relationships of a document being built, with one
 * entry in the relationship metadata list at a time. For each entry the getter named by the
 * metadata is called by reflection on the domain object. A null result is skipped; a list result
 * is walked element by element. Each value is unwrapped from JAXBElement and kept only if it is an
 * instance of the entry's target class. Containment targets are transformed now through the owning
 * document transformer's node transformer. Other targets are looked up in that transformer's
 * processed-nodes map, so they resolve only if the target object was already transformed earlier.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TRelationshipMetaInfo;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class DomainToWBCRelTransformer extends AbstractTransformer implements TransformConstants {
	private final static String					CLASSNAME	= DomainToWBCRelTransformer.class.getName();	

	protected static Logger	logger		= Logger.getLogger(CLASSNAME, null);
	
	/**
	 * Owning document transformer; it supplies both the node transformer used for contained
	 * children and the processed-nodes map shared across the whole document pass.
	 */
	private DomainToWBCDocTransformer docTransformer = null;
	
	public DomainToWBCRelTransformer(DomainToWBCDocTransformer transformer) {
		super();
		docTransformer = transformer;		
	}
	
	/**
	 * create relationship in the WBC document
	 * @param wbcNode
	 * @param domainNode
	 * @param wbcDocument
	 * @param nodeRelationships
	 * @param domainPackage
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws TransformException 
	 */
	public void transformRelationships(BaseNode wbcNode, Object domainNode, Document wbcDocument,
			List<TRelationshipMetaInfo> nodeRelationships, String domainPackage) throws InvocationTargetException, IllegalAccessException, TransformException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformNodeLevelRelationships", 
					"domainNode: " + domainNode.getClass().getName() + 
					"  node: uuid=" + wbcNode.getUUID() + " type=" + wbcNode.getElementType() +
					"  document: uuid=" + wbcDocument.getUUID() + " type=" + wbcDocument.getElementType());
		}		
		// create relationship
		for(TRelationshipMetaInfo relationship: nodeRelationships){
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "transformNodeLevelRelationships", 
						"relationship:  methodName="+relationship.getMethodName() +" type="+relationship.getType()+ " isContainment="+relationship.isContainment());
			}
			// Exempted entries are skipped before any reflection or class-name lookup is done.
			if (bpmnExemptionList(relationship)) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "transformNodeLevelRelationships", "relationship in the exception list.");
				}
				continue;
			}
			String methodName = relationship.getMethodName();
			// Without a target type there is no class name for the instance check below, so the
			// entry is dropped with a severe log.
			if (relationship.getTargetType() == null) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "transformNodeLevelRelationships", "relationship targetType is empty.");
				}
				continue;
			}

			// Both metadata QNames are resolved to fully qualified class names within
			// domainPackage; the target name drives the instance check for every returned value.
			String replationshipTargetDomainName = MappingMetaDataFactory.getInstance().getClassNameByQName(relationship.getTargetType(), domainPackage);
			String applyObjectType =  MappingMetaDataFactory.getInstance().getClassNameByQName(relationship.getApplyObjectType(), domainPackage);
			
			// A null apply type means the entry applies to every domain class. Otherwise the class
			// names must match exactly, so a subclass of the apply type is skipped.
			if (applyObjectType != null) {
				if (!domainNode.getClass().getName().equals(applyObjectType)) {
					continue;
				}
			}
			
			// The metadata method is called with no arguments. Reflection failures propagate to
			// the caller as InvocationTargetException or IllegalAccessException.
			Method m = getMethod(methodName, domainNode.getClass());

			Object returnValue = m.invoke(domainNode);
			Object relationshopTarget = null;
			Node targetNode = null;
			if (returnValue == null) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "transformNodeLevelRelationships", "The relationship is empty.");
				}
				continue;
			}

			// Each list element is handled on its own; elements that fail the instance check are
			// ignored without stopping the rest of the list.
			if (returnValue instanceof List) {
				List list = (List) returnValue;
				for (int i = 0; i < list.size(); i++) {
					relationshopTarget = list.get(i);
					
					// The JAXB wrapper is removed so that the instance check and the
					// processed-nodes map lookup both see the payload object.
					if (relationshopTarget instanceof JAXBElement) {
						relationshopTarget = ((JAXBElement) relationshopTarget).getValue();
					}
					
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "transformNodeLevelRelationships", "relationship target class: "+relationshopTarget.getClass().getName());
					}

					boolean isInstance = TransformerHelper.isInstanceOf(relationshopTarget, replationshipTargetDomainName);
					if (isInstance) {
						if (relationship.isContainment()) {
							String relationshopTargetName = relationshopTarget.getClass().getSimpleName();
							String packageStr = relationshopTarget.getClass().getPackage().getName();
							TNodeMetaInfo nodemetaInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(packageStr,	relationshopTargetName);

							// This continue only moves to the next list element. The same check in
							// the single-value branch moves on to the next relationship entry
							// instead.
							if (nodemetaInfo == null)
								continue;
							// A contained child is transformed here, using node metadata keyed by
							// its own package and simple class name rather than by domainPackage.
							targetNode = docTransformer.getNodeTransformer().transformNode(nodemetaInfo, relationshopTarget, wbcDocument, packageStr, false);
						} else {
							// Non-containment reuses the node already created for the same domain
							// object. It yields null if that object has not been processed yet.
							targetNode = (Node) docTransformer.getProcessedNodesMap().get(relationshopTarget);
						}
						
						boolean isLinkType = false;
						// A QName whose namespace differs from the document's namespace is treated
						// as a reference into another document and becomes an association link. A
						// matching namespace, or a document with no namespace, falls through to
						// createRelationship.
						if (relationshopTarget instanceof QName) {
							QName linkQName = (QName) relationshopTarget;
							// link to others document
							if (wbcDocument.getNameSpace() != null && !wbcDocument.getNameSpace().equals(linkQName.getNamespaceURI())) {
								isLinkType = true;
								addAssociationLinks(wbcNode, wbcDocument, docTransformer, linkQName, relationship.getAssociationType(), relationship.getLinkType());
							}
						}
						if (!isLinkType) {
							createRelationship(relationshopTarget, wbcNode, targetNode, relationship.getType(), relationship.isContainment(), wbcDocument, docTransformer);
						}
					}
				}
			} else {
				// Single-valued getter: the same unwrap, check and containment logic as the list
				// branch is applied to one value.
				if (returnValue instanceof JAXBElement) {
					returnValue = ((JAXBElement) returnValue).getValue();
				}
				boolean isInstance = TransformerHelper.isInstanceOf(returnValue, replationshipTargetDomainName);
				if (isInstance) {
					if (relationship.isContainment()) {
						// create containment relationship
						String relationshopTargetName = returnValue.getClass().getSimpleName();
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, "transformNodeLevelRelationships", "relationship target class: "+returnValue.getClass().getName());
						}
						String packageStr = returnValue.getClass().getPackage().getName();

						TNodeMetaInfo nodemetaInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(packageStr, relationshopTargetName);

						if (nodemetaInfo == null)
							continue;
						
						targetNode = docTransformer.getNodeTransformer().transformNode(nodemetaInfo, returnValue, wbcDocument, packageStr, false);
					} else {
						targetNode = (Node) docTransformer.getProcessedNodesMap().get(returnValue);
					}
					
					boolean isLinkType = false;
					if (returnValue instanceof QName) {
						QName linkQName = (QName) returnValue;
						// link to others document
						if (wbcDocument.getNameSpace() != null && !wbcDocument.getNameSpace().equals(linkQName.getNamespaceURI())) {
							isLinkType = true;
							addAssociationLinks(wbcNode, wbcDocument, docTransformer, linkQName, relationship.getAssociationType(), relationship.getLinkType());
						}
					}
					if (!isLinkType) {
						createRelationship(returnValue, wbcNode, targetNode, relationship.getType(), relationship.isContainment(), wbcDocument, docTransformer);
					}
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformNodeLevelRelationships");
		}
	}	
}
