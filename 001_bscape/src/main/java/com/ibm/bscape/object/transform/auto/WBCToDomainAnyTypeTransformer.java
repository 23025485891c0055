/*
 * Fills the xs:any or mixed-content list of a generated domain object from a model node, following
 * the node's any-type mapping metadata. transformAnyObjectsAttributes finds the list, reached
 * through the extension elements (created if absent) when the mapping names getExtensionElements.
 * It then walks the mappings in order and appends JAXBElements for attribute values, the node
 * UUID, related nodes, or association links. Related nodes are transformed by the owner's node
 * transformer or referenced by ID; links become QNames through WBCLinkToQNameTransformer, sharing
 * the owner's caches.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.bpmn20.fn.objects.TBaseElement;
import com.ibm.bscape.bpmn20.fn.objects.TExtensionElements;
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
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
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
import javax.xml.namespace.QName;

public class WBCToDomainAnyTypeTransformer extends AbstractTransformer{

    private static final String CLASSNAME = WBCToDomainAnyTypeTransformer.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    /**
     * Owner transformer providing the node transformer, namespaces and the prefix map that added
     * elements register into.
     */
    private WBCToDomainDocTransformer docTransformer = null;
    public WBCToDomainAnyTypeTransformer(WBCToDomainDocTransformer docTransformer){
        this.docTransformer = docTransformer;
    }

    /**
     * Entry point; mappings are applied in list order, so elements land in the any list in that
     * order, after anything already there.
     */
    public void transformAnyObjectsAttributes(Object domainObj,
            BaseNode bNode, TBaseNodeMetaInfo baseNodeMetaInfo, Document document) throws TransformException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, javax.xml.bind.JAXBException, UnsupportedEncodingException{
 
       
       TAnyTypeMetaInfo anyTypeMetaInfo = baseNodeMetaInfo.getAnyTypeMetaInfo();
       // Any object is not specified
       if(anyTypeMetaInfo == null) return;
       List<TBaseMetaInfo> anyMappings = anyTypeMetaInfo.getAnyMapping();

       Object any_object = domainObj;
       String methodName = anyTypeMetaInfo.getMethodName();
       // extension element
       if(methodName != null && "getExtensionElements".equals(methodName)){
           // Only the exact method name getExtensionElements redirects into the extension
           // container; any other name leaves the domain object itself as the list owner.
           Method getExtensionMethod = this.getMethod(methodName, domainObj.getClass());
           
           any_object = getExtensionMethod.invoke(domainObj);
           if (any_object == null){
               // When absent, a new container is created and attached, which needs domainObj to be
               // a TBaseElement for the cast.
               any_object = new TExtensionElements();
               ( (TBaseElement)domainObj).setExtensionElements((TExtensionElements)any_object);
           }
       }

       // any and mixed model group
       Method getAnyMethod = this.getMethod("getAny", any_object.getClass());
       // A null from getMethod means no getAny exists, so the mixed-content getter getContent is
       // used instead.
       if (getAnyMethod == null){
           getAnyMethod = this.getMethod("getContent", any_object.getClass());
       }
       
       // The helpers below append only when this object is a List; anything else is skipped
       // without error.
       Object anyObj = getAnyMethod.invoke(any_object);
       // For list
       for(TBaseMetaInfo mapping : anyMappings){
         if(mapping instanceof TAttributeMetaInfo){
	         TAttributeMetaInfo attributeMeta= (TAttributeMetaInfo)mapping; 	         
	         // A UUID mapping writes the node's UUID instead of an attribute value; mapping kinds
	         // other than attribute, relationship and association are ignored.
	         if(!attributeMeta.isIsUUID()){
	           setAttributeInAnyList(anyObj, bNode, attributeMeta);
	         }else {
	           setUUIDInAnyList(anyObj, bNode);
	         }
         }else if (mapping instanceof TRelationshipMetaInfo){
           transformAnyObjectsRelationship(anyObj,bNode,document,(TRelationshipMetaInfo)mapping);         
         }else if (mapping instanceof TAssociationMetaInfo){
           transformAnyObjectsAssociation(anyObj,bNode,document,(TAssociationMetaInfo)mapping);           
         }
       }
     }

    @SuppressWarnings("unchecked")
    public void transformAnyObjectsRelationship(Object getAnyMethodObj, BaseNode bNode, Document document, TRelationshipMetaInfo relMetaInfo) throws TransformException, ClassNotFoundException, IllegalAccessException, InstantiationException,
     InvocationTargetException, javax.xml.bind.JAXBException, UnsupportedEncodingException{
        List<Object> anyObjList = null;
        if(!(getAnyMethodObj instanceof List)) return;
        anyObjList = ( List<Object>) getAnyMethodObj;
        // Nodes reached from bNode through relationships of the mapped type; each one appends a
        // single element.
        List<Node> nodes =
                this.getReferencedNodeByRelationship(bNode, document,
                                                     relMetaInfo.getType());
        for (Node node : nodes) {
            JAXBElement<?> jaxbElement = null;
			// QName target: reference the node by its id
			if (relMetaInfo.getTargetType().getLocalPart().equals("QName")) {
				// Built from namespace and local part only, so no prefix on the metadata QName is
				// carried over; the element's text is the target node's ID.
				QName qname = new QName(relMetaInfo.getXsdElementQName().getNamespaceURI(), relMetaInfo.getXsdElementQName().getLocalPart());
				jaxbElement = new JAXBElement<String>(qname,
						String.class, null, node.getID());
			}
			else {
            // For other target types the node is fully transformed and wrapped, with the mapping
            // name, containment flag and node ID passed on.
            jaxbElement =
                    createJAXBElement(docTransformer.getNodeTransformer().transformNode(node, document),
                                      relMetaInfo.getName(),
                                      relMetaInfo.isContainment(), node.getID());
			}
            anyObjList.add(jaxbElement);
        }

    }

    @SuppressWarnings("unchecked")
    public void transformAnyObjectsAssociation(Object getAnyMethodObj, BaseNode bNode, Document document, TAssociationMetaInfo associationMetaInfo) throws TransformException, ClassNotFoundException, IllegalAccessException, InstantiationException,
     InvocationTargetException, javax.xml.bind.JAXBException, UnsupportedEncodingException{
        List<Object> anyObjList = null;
        if(!(getAnyMethodObj instanceof List)) return;
        anyObjList = ( List<Object>) getAnyMethodObj;

        String linkname;
        List<TLinkMetaInfo> linkMetaList = associationMetaInfo.getLinkMetaInfo();
        // For each link mapping, scan the node's associations whose element type equals the
        // trimmed association type, then their links whose element type equals the trimmed link
        // type.
        for (TLinkMetaInfo linkMetaInfo : linkMetaList){
            linkname = linkMetaInfo.getName();
            // the link name is empty or null, use the association name
            if (linkname == null || linkname.trim().length() == 0){
                linkname = associationMetaInfo.getName();
            }
            Collection<IAssociation> assoccList = bNode.getAssociations();
            for (IAssociation association : assoccList){
                if (association.getElementType().equals(associationMetaInfo.getType().trim())){
                    Collection<ILink> links = association.getLinks();
                    for( ILink link : links){
                        if( link.getElementType().equals(linkMetaInfo.getType().trim())){
                            // A new link transformer per link is cheap, since the version cache,
                            // prefixes and imports live on the shared owner.
                            WBCLinkToQNameTransformer linkTransformer = new WBCLinkToQNameTransformer(docTransformer);
                            QName qname = linkTransformer.createQName(document,link);
                            if ( qname == null ) {
                                continue;
                            }

                            // Element name precedence: the link mapping's QName, then the
                            // association's QName, then the domain namespace with the link name.
                            // Example: with both QNames null, link name "" and association name
                            // "performer", the element is QName(domain namespace, "performer").
                            QName xsdQName = linkMetaInfo.getXsdElementQName();
                            if (xsdQName == null ){
                                xsdQName = associationMetaInfo.getXsdElementQName();
                            }

                            if (xsdQName == null){
                                xsdQName = new QName(docTransformer.getDomainNameSpace(), linkname);
                            }else {
                                xsdQName = new QName(xsdQName.getNamespaceURI(), xsdQName.getLocalPart());
                            }

                            // The element's value is the resolved target QName, not a string.
                            JAXBElement<QName> jaxbElement = new JAXBElement<QName>(xsdQName, QName.class, null, qname);
                            anyObjList.add(jaxbElement);
                        }
                    }
                }
            }
        }
    }
    @SuppressWarnings("unchecked")
    protected void setUUIDInAnyList(Object anyObj, BaseNode bNode){
		
		if(anyObj instanceof List){
			List<Object> objList = (List<Object>)anyObj;
            // The uuid element uses the domain extension namespace; unlike attribute elements, its
            // namespace is not put into the prefix map here.
            String ns = DomainDependencyHandler.getInstance().getDomainExtensionNameSpace();
			JAXBElement<String> jaxbElement = new JAXBElement<String>(new QName(ns, 
					                                                            "uuid"),
                      																	String.class, null, bNode.getUUID());
			
			objList.add(jaxbElement);
		}
			
	}
    
    @SuppressWarnings("unchecked")
    protected void setAttributeInAnyList(Object anyObj, BaseNode bNode, TAttributeMetaInfo attributeMetaInfo) throws InvocationTargetException, IllegalAccessException{
    	if(anyObj instanceof List){
    		List<Object> objList = (List<Object>)anyObj;
    		
    		// Mapped attributes match node attributes on both name and element type, and each
    		// match is appended. Without an XSD element QName the raw string is added as bare
    		// text; otherwise it is wrapped as an element.
    		if (!this.isBaseAttribute(attributeMetaInfo)){
    			Collection<Attribute> attributes = bNode.getAttributes();
    			for (Attribute attribute : attributes){
    				if (attribute.getName().equals(attributeMetaInfo.getName()) &&
    				        attribute.getElementType().equals(attributeMetaInfo.getType())){
    				    String attrVal = attribute.getValue();
    				    // value is null. Ignore it
    				    if (attrVal == null){
    				        continue;
    				    }
    				    if (attributeMetaInfo.getXsdElementQName() == null){
    				        objList.add(attrVal);
    				    }else {
    				        QName qname = new QName(attributeMetaInfo.getXsdElementQName().getNamespaceURI(), 
    				                                attributeMetaInfo.getXsdElementQName().getLocalPart());
        					addAttributeToAnyList(attrVal, objList, qname);         				    
    				    }
    				}
    			}
    		} else {
    			// Base attributes are read through the node's getter for the mapped name; this
    			// path needs an XSD element QName on the mapping.
    			Method method = this.getGetterMethod(attributeMetaInfo.getName(), bNode.getClass());
    			Object obj = method.invoke(bNode);
    			// Ingore if the value is null
    			if(obj == null){
    			        return;
    			    }
    			QName qname = new QName(attributeMetaInfo.getXsdElementQName().getNamespaceURI(), attributeMetaInfo.getXsdElementQName().getLocalPart());
   			    addAttributeToAnyList(obj,objList,qname);    			    
    		}
    	}
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void addAttributeToAnyList(Object content, List<Object> objList, QName qname) throws InvocationTargetException, IllegalAccessException{
        // Null content adds nothing; otherwise the namespace is registered first so the prefix map
        // covers every element added here.
        if (content == null){
            return;
        }
        
		BScapeHelper.registerNSPrefix(docTransformer.getNSPrefixMap(),
				qname.getNamespaceURI());
        
        // Declared type is String.class whatever the content's runtime class.
        JAXBElement jaxbElement = new JAXBElement(qname, String.class, null, content);
        objList.add(jaxbElement);
    }
}
