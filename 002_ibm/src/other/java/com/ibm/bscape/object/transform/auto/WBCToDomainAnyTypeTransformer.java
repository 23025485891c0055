/*
 * Fills the wildcard content list of a JAXB domain object from a BaseNode.
 * transformAnyObjectsAttributes fetches that list through getAny or getContent and walks the node
 * metadata's any-type mappings. Each mapping is dispatched by its metadata class to the UUID,
 * attribute, relationship or association helper. Every helper appends JAXBElement wrappers to the
 * same list, so element order follows mapping order, and a helper adds nothing when the object it
 * receives is not a List. The shared document transformer supplies the node transformer, the
 * default domain namespace and the namespace prefix map.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.object.transform.metadata.objects.TAnyTypeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TAssociationMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TAttributeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TBaseMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TBaseNodeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TLinkMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TRelationshipMetaInfo;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.util.BScapeHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

public class WBCToDomainAnyTypeTransformer extends AbstractTransformer  {
	private static final String CLASSNAME = WBCToDomainAnyTypeTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME,null);
	
	/**
	 * Shared parent transformer, used here for nested node transformation, the fallback namespace
	 * and prefix registration.
	 */
	private WBCToDomainDocTransformer docTransformer = null;

	
	public WBCToDomainAnyTypeTransformer(WBCToDomainDocTransformer transformer) {
		docTransformer = transformer;
	}
	
	
	public void transformAnyObjectsAttributes(Object domainObject, BaseNode baseNodeObject,TBaseNodeMetaInfo baseNodeMetaInfo,Document document) throws TransformException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, JAXBException, UnsupportedEncodingException {
		final TAnyTypeMetaInfo anyTypeMetaInfo = baseNodeMetaInfo.getAnyTypeMetaInfo();
		// Without any-type metadata the domain object is left untouched.
		if(anyTypeMetaInfo == null) return; // no any type metadata in BaseNodeMetaInfo, do nothing
		
		final List<TBaseMetaInfo> metaInfos = anyTypeMetaInfo.getAnyMapping();

		// getAny is tried first, and getContent only when that lookup yields null.
		Method getAny = getMethod("getAny", domainObject.getClass());
		if(getAny == null)
			getAny = getMethod("getContent", domainObject.getClass());
		
		Object anyList = getAny.invoke(domainObject);
		
		// Mappings that are none of the three handled metadata classes are skipped silently.
		for(TBaseMetaInfo anyMapping : metaInfos ) {
			if( anyMapping instanceof TAttributeMetaInfo )
			{
				final TAttributeMetaInfo attrMetaInfo = ((TAttributeMetaInfo)anyMapping);
				if( attrMetaInfo.isIsUUID()  )
				{
					setUUIDInAnyList(anyList,baseNodeObject);
				}
				else
				{
					setAttributeInAnyList(anyList,baseNodeObject,attrMetaInfo);
				}
			} 
			else if(anyMapping instanceof TRelationshipMetaInfo)
			{
				transformAnyObjectsRelationship(anyList, baseNodeObject, document, (TRelationshipMetaInfo)anyMapping);
			}
			else if(anyMapping instanceof TAssociationMetaInfo)
			{
				transformAnyObjectsAssociation(anyList, baseNodeObject, document, (TAssociationMetaInfo)anyMapping);
			}
		}
	}
	
	public void transformAnyObjectsRelationship(Object anyList, BaseNode node, Document document, TRelationshipMetaInfo relationship) throws TransformException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, JAXBException, UnsupportedEncodingException {
		if( anyList instanceof List) {
			final List<Object> anys = (List<Object>)anyList;
			// One element is added per node that getReferencedNodeByRelationship returns for the
			// relationship type.
			for (Node referencedObj : getReferencedNodeByRelationship(node, document, relationship.getType())) {
	
			    Object refDomObj = null;
			    
			    // A target type whose local part is "QName" stores only the referenced node's ID
			    // as a string element. Any other target type transforms the node fully through the
			    // node transformer and wraps it with its name, containment flag and ID.
			    if (relationship.getTargetType().getLocalPart().equals("QName") )
			    {
			    	final QName objElemName = new QName(relationship.getXsdElementQName().getNamespaceURI(), relationship.getXsdElementQName().getLocalPart());
			        JAXBElement<?> elemObj = new JAXBElement<String>(objElemName, String.class, null, referencedObj.getID());
			        anys.add(elemObj);
			    } 
			    else 
			    {
			    	refDomObj = docTransformer.getNodeTransformer().transformNode(referencedObj, document);
			        JAXBElement<?> elemObj = createJAXBElement(refDomObj, relationship.getName(), relationship.isContainment(), referencedObj.getID());
			        anys.add(elemObj);
			    }
			
			}
		}
	}
	
	
	public void transformAnyObjectsAssociation(Object anyList, BaseNode node,
			Document document,  TAssociationMetaInfo AssociationMetaInfo) throws TransformException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, JAXBException, UnsupportedEncodingException {
		
		if (anyList instanceof List) {
			final List<Object> anys = (List<Object>) anyList;
			for (TLinkMetaInfo linkMetaInfo : AssociationMetaInfo.getLinkMetaInfo()) {
				// Here the link's name takes precedence and the association's name is the
				// fallback, the opposite order from the association transformer.
				String anyPropName = linkMetaInfo.getName();
				if(anyPropName == null || anyPropName.trim().length() == 0)
					anyPropName = AssociationMetaInfo.getName();	
				
				for (IAssociation association : (Collection<IAssociation>) node.getAssociations()) {
					if (association.getElementType().equals(AssociationMetaInfo.getType().trim())) {
						for (ILink iLink : (Collection<ILink>) association.getLinks()) {
							if (iLink.getElementType().equals(linkMetaInfo.getType().trim())) {
								
								WBCLinkToQNameTransformer linkToQNameTransformer = new WBCLinkToQNameTransformer(docTransformer);
								QName linkQName = linkToQNameTransformer.createQName(document, iLink);
								// A link whose QName cannot be resolved is skipped and produces no
								// element.
								if(linkQName == null) continue;
								
								// The element name is taken from the link's XSD QName, then the
								// association's, then the domain namespace plus anyPropName. With
								// both QNames null and anyPropName "owner", the result is
								// QName(domainNamespace, "owner").
								QName linkElementQName = linkMetaInfo.getXsdElementQName();
								QName qName = null;
								if(linkElementQName == null)
									linkElementQName = AssociationMetaInfo.getXsdElementQName();
								if(linkElementQName == null)
									qName = new QName(docTransformer.getDomainNameSpace(), anyPropName);
								else
									qName = new QName(linkElementQName.getNamespaceURI(), linkElementQName.getLocalPart());
		
								// The wrapper is declared with type QName and carries the resolved
								// link QName as its value.
								anys.add(new JAXBElement(qName,QName.class,null,linkQName ));
							}
						}
					}
				}
			}
		}
	}

	protected void setUUIDInAnyList(Object anyList, BaseNode node )
	{
		if( anyList instanceof List)
		{
			// The UUID is always written under this fixed namespace with local name "uuid",
			// whatever the metadata says.
			final QName attName = new QName("http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "uuid");
			final List<Object> anys = (List<Object>)anyList;
			anys.add( new JAXBElement<String>(attName,String.class,null,node.getUUID()));
		}
	}

	
	protected void setAttributeInAnyList( Object anyList, BaseNode node,TAttributeMetaInfo attrMetaInfo ) throws InvocationTargetException, IllegalAccessException
	{
		if( anyList instanceof List)
		{
			final List<Object> anys = (List<Object>)anyList;
			// Non-base attributes must match on both name and element type, and with no break,
			// every matching attribute contributes an element.
			if (!isBaseAttribute(attrMetaInfo) )
			{
				// find the value of the attribute object.
				for( Attribute att: (Collection<Attribute>) node.getAttributes() )
				{
					if( att.getName().equals(attrMetaInfo.getName())
						&& att.getElementType().equals(attrMetaInfo.getType()) )
					{
				  		final Object value = att.getValue();
				  		if( value == null)
				  			continue;
			  	  		
				  		// Without an XSD element name the raw value is added unwrapped. Otherwise
				  		// it goes through addAttributeToAnyList, which also registers the
				  		// namespace.
				  		if (attrMetaInfo.getXsdElementQName() == null) {
				  			anys.add(value);
				  		} else {
							addAttributeToAnyList(value, anys,
									new QName(attrMetaInfo.getXsdElementQName()
											.getNamespaceURI(), attrMetaInfo
											.getXsdElementQName().getLocalPart()));
				  		}

					}
	
				}
			}
			else
			{
				// get the value.
				final Method getterMethod = getGetterMethod(attrMetaInfo.getName(),node.getClass()) ;
				// Base attributes are read through a reflective getter named by the metadata's
				// attribute name.
				final Object value = getterMethod.invoke(node);
		  		// A null value adds nothing to the list.
		  		if( value == null) return;
				addAttributeToAnyList(value,anys,new QName(attrMetaInfo.getXsdElementQName().getNamespaceURI(), attrMetaInfo.getXsdElementQName().getLocalPart()));
			}
		}
	}
	
	protected void addAttributeToAnyList(Object value, List anys, QName attName ) throws InvocationTargetException, IllegalAccessException
	{
		if(value == null)
			return;
		// The element's namespace URI is recorded in the document transformer's shared prefix map
		// before the element is added.
		BScapeHelper.registerNSPrefix(docTransformer.getNSPrefixMap(), attName.getNamespaceURI());
		// The declared type is String whatever the value's runtime class.
		anys.add(new JAXBElement(attName, String.class, null, value));
	}


}
