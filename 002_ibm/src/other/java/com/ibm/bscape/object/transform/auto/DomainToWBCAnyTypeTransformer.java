/*
 * Handles the open "any" content of a JAXB object, fetched by reflection through getAny or,
 * failing that, getContent. That content may be one value or a list of values.
 * transformAnyObjectsAttributes applies attribute meta infos: UUID infos look up a uuid element,
 * and other infos match elements by local name and either set a base property or add an Attribute.
 * transformAnyObjectsReference applies relationship and association meta infos. Relationships go
 * to createRelationship, with the child built through the doc transformer's node transformer for
 * containment, or looked up in its processed-nodes map otherwise. Associations match JAXBElement
 * names against a QName and pass QName values to addAssociationLinks.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TAnyTypeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TAssociationMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TAttributeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TBaseMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TLinkMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TRelationshipMetaInfo;
import com.ibm.bscape.object.transform.util.CastUtil;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class DomainToWBCAnyTypeTransformer extends AbstractTransformer {

    private static final String CLASSNAME = DomainToWBCAnyTypeTransformer.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Supplies the node transformer and the processed-nodes map, and is passed to
     * createRelationship and addAssociationLinks.
     */
    private DomainToWBCDocTransformer docTransformer = null;

    public DomainToWBCAnyTypeTransformer(DomainToWBCDocTransformer docTransformer) {
        this.docTransformer = docTransformer;
    }

    public void transformAnyObjectsAttributes(Object obj, BaseNode parent, Document document, TAnyTypeMetaInfo anyTypeMetaInfo)
            throws InvocationTargetException, IllegalAccessException {
        // A null meta info means the type has no any-content mapping, so nothing is read.
        if (anyTypeMetaInfo == null)
            return;

        List<TBaseMetaInfo> anyTypes = anyTypeMetaInfo.getAnyMapping();

        // getAny is tried first and getContent second. The raw result is passed on as it is,
        // whether it is a list or a single object.
        Method m = getMethod("getAny", obj.getClass());
        if(m==null){
        	m = getMethod("getContent", obj.getClass());
        }
        Object anyObject = m.invoke(obj);

        // Only attribute meta infos are acted on here. Relationship and association entries are
        // handled by transformAnyObjectsReference.
        for (TBaseMetaInfo anyType : anyTypes) {
            if (anyType instanceof TAttributeMetaInfo) {
            	TAttributeMetaInfo attInfo = (TAttributeMetaInfo)anyType;
                // A UUID info ignores its own name and searches for the uuid element directly.
                if (attInfo.isIsUUID()) {
                	getUUIDFromAny(anyObject, parent);
                } else {
                	getAttributeFromAny(anyObject, parent, attInfo);                	
                }
            }
        }
    }

    public void transformAnyObjectsReference(Object obj, BaseNode parent, Document document, TAnyTypeMetaInfo anyTypeMetaInfo, String namespace)
            throws TransformException, IllegalAccessException, InvocationTargetException {
        if (anyTypeMetaInfo == null)
            return;

        List<TBaseMetaInfo> anyTypes = anyTypeMetaInfo.getAnyMapping();

        Method m = getMethod("getAny", obj.getClass());
        if(m==null){
        	m = getMethod("getContent", obj.getClass());
        }
        Object anyObject = m.invoke(obj);

        // Entries that are neither relationships nor associations are ignored.
        for (TBaseMetaInfo anyType : anyTypes) {
            if (anyType instanceof TRelationshipMetaInfo) {
                transformAnyObjectsRelationship(anyObject, parent, document, (TRelationshipMetaInfo)anyType, namespace);
            } else if (anyType instanceof TAssociationMetaInfo) {
                transformAnyObjectsAssociation(anyObject, parent, document, (TAssociationMetaInfo)anyType);
            }
        }
    }

    protected void transformAnyObjectsRelationship(Object anyObject, BaseNode parent, Document document,
            TRelationshipMetaInfo relationshipMetaInfo, String namespace) throws TransformException, IllegalAccessException, InvocationTargetException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "transformAnyObjectsRelationship", new StringBuilder(" relationshipMetaInfo: ")
                    .append(relationshipMetaInfo.getType()).append("  node: uuid=").append(parent.getUUID()).append(" type=")
                    .append(parent.getElementType()).append("  document: uuid=").append(document.getUUID()).append(" type=")
                    .append(document.getElementType()).toString());
        }
        // Resolves the relationship's target type QName to a class name within the given
        // namespace. Items are then kept only if TransformerHelper.isInstanceOf matches them
        // against that class.
        String className = MappingMetaDataFactory.getInstance().getClassNameByQName(relationshipMetaInfo.getTargetType(), namespace);
        if (anyObject instanceof List) {
            List<?> itemList = (List<?>)anyObject;
            for (Object item : itemList) {
                Object jarg = item;

                // Items are compared by their unwrapped value, so a JAXBElement wrapper does not
                // hide the target object.
                if (jarg instanceof JAXBElement) {
                    JAXBElement jaxbarg = (JAXBElement)jarg;
                    jarg = jaxbarg.getValue();
                }
                if (TransformerHelper.isInstanceOf(jarg, className)) {
                    Node child = null;
                    // For containment, the child node is built now. Its meta info is looked up by
                    // the item's package name and simple class name. Items whose class has no node
                    // meta info are skipped, and no relationship is created for them.
                    if (relationshipMetaInfo.isContainment()) {
                        String classname = jarg.getClass().getSimpleName();
                        String tns = jarg.getClass().getPackage().getName();
                        TNodeMetaInfo nodeMetaInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(tns, classname);
                        if (nodeMetaInfo != null) {
                            // means we have a supported Node Type for the Document
                            child = docTransformer.getNodeTransformer().transformNode(nodeMetaInfo, jarg, document, tns, false);
                        } else {
                            continue;
                        }
                    } else {
                        // For non-containment, the child is the node already produced for this
                        // same JAXB object. The map returns null when that object has not been
                        // processed yet.
                        child = (Node)docTransformer.getProcessedNodesMap().get(jarg);
                    }
                    createRelationship(jarg, parent, child, relationshipMetaInfo.getType(), relationshipMetaInfo.isContainment(), document,
                            docTransformer);
                }
            }
        } else {
            // The single-value path mirrors the list path with one difference. When no node meta
            // info is found for a containment target, child stays null and createRelationship is
            // still called.
            Object jarg = anyObject;
            if (jarg instanceof JAXBElement) {
                JAXBElement jaxbarg = (JAXBElement)jarg;
                jarg = jaxbarg.getValue();
            }
            if (TransformerHelper.isInstanceOf(jarg, className)) {
                Node child = null;
                if (relationshipMetaInfo.isContainment()) {
                    String classname = jarg.getClass().getSimpleName();
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "transformAnyObjectsRelationship", new StringBuilder("relationship target class: ")
                                .append(jarg.getClass().getName()).toString());
                    }
                    String tns = jarg.getClass().getPackage().getName();
                    TNodeMetaInfo nodeMetaInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(tns, classname);
                    if (nodeMetaInfo != null) {
                        // means we have a supported Node Type for the Document
                        child = docTransformer.getNodeTransformer().transformNode(nodeMetaInfo, jarg, document, tns, false);
                    }
                } else {
                    child = (Node)docTransformer.getProcessedNodesMap().get(jarg);
                }

                createRelationship(jarg, parent, child, relationshipMetaInfo.getType(), relationshipMetaInfo.isContainment(), document,
                        docTransformer);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "transformAnyObjectsRelationship");
        }
    }

    public void transformAnyObjectsAssociation(Object anyObject, BaseNode parent, Document document,
            TAssociationMetaInfo associationMetaInfo) throws TransformException, IllegalAccessException, InvocationTargetException {
        List<TLinkMetaInfo> linkMetaInfo = associationMetaInfo.getLinkMetaInfo();
        // Each link meta info scans the whole content on its own, so a matching element can yield
        // one link per link meta info.
        for (TLinkMetaInfo linkInfo : linkMetaInfo) {
            String linkName = linkInfo.getName();
            if (linkName == null || linkName.trim().length() == 0) {
                linkName = associationMetaInfo.getName();
            }
            // The link's element QName falls back to the association's. Matching uses
            // QName.equals, so both namespace URI and local part must agree.
            QName elementQname = linkInfo.getXsdElementQName();
            if (elementQname == null) {
                elementQname = associationMetaInfo.getXsdElementQName();
            }
            if (anyObject instanceof List) {
                List<?> list = (List<?>)anyObject;
                for (Object arg : list) {
                    // Only JAXBElements carry a name to match; other items in the list are
                    // ignored.
                    if (arg instanceof JAXBElement) {
                        JAXBElement<?> jaxbarg = (JAXBElement<?>)arg;
                        if (jaxbarg.getName().equals(elementQname)) {
                            Object objValue = jaxbarg.getValue();
                            // Only QName values become association links; other element values are
                            // ignored.
                            if (objValue instanceof QName) {
                                addAssociationLinks(parent, document, docTransformer, (QName)objValue, associationMetaInfo.getType(), linkInfo.getType());
                            }
                        }
                    }
                }
            } else {
                if (anyObject instanceof JAXBElement) {
                    JAXBElement<?> jaxbarg = (JAXBElement<?>)anyObject;
                    if (jaxbarg.getName().equals(elementQname)) {
                        Object objValue = jaxbarg.getValue();
                        if (objValue instanceof QName) {
                            addAssociationLinks(parent, document, docTransformer, (QName)objValue, associationMetaInfo.getType(), linkInfo.getType());
                        }
                    }

                }
            }

        }

    }

    /**
     * Searches the content for an element whose local name is "uuid", compared case-insensitively,
     * in one fixed namespace. In a list the first match wins because of the break.
     */
    protected void getUUIDFromAny(Object anyObject, BaseNode node) {

    	String uuid = null;
       
    	if(anyObject instanceof List){
    		List<?> list = (List<?>)anyObject;
    		for(int i = 0; i < list.size(); i++){
    			// check if it's the uuid
    			Object obj = list.get(i);
    			if(obj instanceof JAXBElement){
    				JAXBElement element = (JAXBElement)obj;
    				String name = element.getName().getLocalPart();
    				String namespace = element.getName().getNamespaceURI();
                    if ("uuid".equalsIgnoreCase(name) && "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary".equals(namespace)) {
                        uuid = (String)element.getValue();
                        break;
                    }
    			}
    		}
    	}else if(anyObject instanceof JAXBElement){
			JAXBElement element = (JAXBElement)anyObject;
			String name = element.getName().getLocalPart();
			String namespace = element.getName().getNamespaceURI();
			if ("uuid".equalsIgnoreCase(name) && "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary".equals(namespace)) {
			    uuid = (String)element.getValue();
			}
		} else {
    		// Content that is neither a list nor a JAXBElement is taken to be the UUID string
    		// itself. Null content leaves uuid null.
    		uuid = (String)anyObject;
    	}

        // The node's UUID changes only when one was found. A Document is then marked as having a
        // supplied UUID.
        if (uuid != null) {
            node.setUUID(uuid);
            if (node instanceof Document) {
                ((Document)node).setUUIDGenerated(false);
            }
        }
    }
    
    /**
     * Each list item is offered to setAttribute. For a non-base attribute, every matching element
     * adds its own Attribute; for a base attribute, later matches overwrite the property set by
     * earlier ones.
     */
    protected void getAttributeFromAny(Object anyObject, BaseNode parent, TAttributeMetaInfo info)
            throws InvocationTargetException, IllegalAccessException {
    	if(anyObject instanceof List){
    		List<?> list = (List<?>)anyObject;
    		for (int i = 0; i < list.size(); i++) {
    			Object attTarget = list.get(i);
    			setAttribute(attTarget, info, parent);
    		}
    	}else{
    		Object attTarget = anyObject;
    		setAttribute(attTarget, info, parent);
    	}
    }
    
    private void setAttribute(Object attObj, TAttributeMetaInfo info, BaseNode parent)
            throws InvocationTargetException, IllegalAccessException {
    	// Only JAXBElements have the name needed to match against the meta info.
    	if (!(attObj instanceof JAXBElement)){
    		return;
    	}
    	
		JAXBElement element = (JAXBElement) attObj;
		Object value = element.getValue();
		String localName = element.getName().getLocalPart();
		String namespace = element.getName().getNamespaceURI();
		// Matching is by local name, case-insensitive. The namespace is not compared, but it is
		// recorded on any Attribute created.
		if(!localName.equalsIgnoreCase(info.getName())){
			return;
		}
		// base attributes map to a property of the node itself
		if (isBaseAttribute(info)) {
		    // The property name comes straight from the meta info's name, not from a base-name
		    // mapping.
		    setProperty(value, info.getName(), parent);

		    // A Document's UUID set through this path is marked as supplied, whether the name is
		    // "uuid" or the info carries the UUID flag.
		    if (parent instanceof Document && ("uuid".equals(info.getName()) || info.isIsUUID())) {
		        ((Document)parent).setUUIDGenerated(false);
		    }
		} else {
		    Attribute attr = new Attribute();
		    attr.setUUID(UIDGenerator.getUID("ATT"));
		    attr.setDataType(info.getDataType());
		    attr.setName(info.getName());
		    attr.setElementType(info.getType());
		    attr.setParentId(parent.getUUID());
		    // The element's own namespace is kept on the Attribute.
		    attr.setNameSpace(namespace);
		    if (parent instanceof Node) {
		        attr.setParentType("node");
		    } else {
		        attr.setParentType("document");
		    }
		    // Only the local part of a QName value is kept; no referenced object id is set here.
		    if (value instanceof QName) {
		        attr.setValue(((QName)value).getLocalPart());
		    } else {
		        attr.setValue(CastUtil.castToString(value));
		    }

		    parent.getAttributes().add(attr);
		}
    }
}
