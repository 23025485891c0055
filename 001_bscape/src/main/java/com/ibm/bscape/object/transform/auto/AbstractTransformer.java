/*
 * Reflection and model-building helpers shared by transformers that move data between
 * JAXB-generated BPMN objects and the model's Document, Node, Relationship, Attribute and
 * Association objects. Setter and getter names are built from property names and looked up by name
 * among a class's public methods; setProperty and setReferencedObject push values through them,
 * wrapping a value in a JAXBElement when the target property expects one. createRelationship and
 * addAssociationLinks add relationships and links to the model, and when a target can't be
 * resolved yet they register it with the DomainToWBCDocTransformer's unknown-target lists and
 * prefix map for a later pass. The remaining helpers copy documentation and text annotations, fix
 * attribute parent data, map base attribute names and choose a document's element type from the
 * node types it holds.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.bpmn20.fn.objects.TAlias;
import com.ibm.bscape.bpmn20.fn.objects.TBaseElement;
import com.ibm.bscape.bpmn20.fn.objects.TDocumentation;
import com.ibm.bscape.bpmn20.fn.objects.TLink;
import com.ibm.bscape.bpmn20.objects.TTextAnnotation;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.DataType;
import com.ibm.bscape.object.transform.QNameAndLinkPair;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.object.transform.UnknownTargetRelationshipInfo;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TAttributeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TRelationshipMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TRootMetaInfo;
import com.ibm.bscape.object.transform.util.CastUtil;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.namespace.QName;

/**
 * Holds no instance state, so subclasses share only the static logger and the transformer passed
 * into the methods that need one.
 */
public class AbstractTransformer extends TransformerBase implements TransformConstants, BScapeDBConstants {
	private static final String CLASSNAME = AbstractTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * Capitalises only the first character and prefixes "set", so "name" gives "setName";
	 * propertyName must be non-empty, because substring(0,1) throws on an empty string.
	 */
	protected String getSetterName(String propertyName) {
		
		StringBuilder sb = new StringBuilder();
		sb.append("set").append(propertyName.substring(0,1).toUpperCase()).append(propertyName.substring(1, propertyName.length()));
		
		return sb.toString();
	}

	
	/**
	 * Upper-cases only the first character of the XSD type name, so "process" gives "Process"; the
	 * rest is kept as is and an empty name throws.
	 */
	protected String getClassNameFromXSDTypeName(String typeName) {
		StringBuilder sb = new StringBuilder();
    	sb.append(typeName.substring(0,1).toUpperCase()).append(typeName.substring(1, typeName.length()));
    	
    	return sb.toString();
	}
	
	/**
	 * Matches on name alone among public methods, inherited ones included, and ignores parameter
	 * types, so for overloaded names whichever one getMethods lists first is returned; returns
	 * null when there is no match.
	 */
	protected Method getMethod(String methodName, Class<?> clazz) {
        Method method = null;
        for (Method m : clazz.getMethods()) {
            if (m.getName().equals(methodName)) {
                method = m;
                break;
            }
        }
        return method;
    }
	
	/**
	 * Strips "is" when present and otherwise always drops three characters, so "isActive" gives
	 * "Active" and "getName" gives "Name"; the first letter stays upper case.
	 */
	protected String getXSDPropNameByGetter(String methodName) {
		String propertyName = null;
		
		if (methodName.startsWith("is")) {
			propertyName = methodName.substring(2);
		} else {
			propertyName = methodName.substring(3);
		}
		
		return propertyName;
	}
	
	/**
	 * Picks between an "is" and a "get" getter by looking at the matching setter's first parameter
	 * type, because boolean properties are read through "is".
	 */
	protected Method getGetterMethod(String propertyName, Class<?> clazz) {
		Method method = null;
		String getterName = null;
		
		/**
		 * Discover the setter method first
		 */
		String setterName = getSetterName(propertyName);
		// Stays false when no setter exists or the setter takes no parameters, which falls back to
		// a "get" getter name.
		boolean isBool = false;
		Class<?> c[] = null;
		
		for (Method m : clazz.getMethods()) {
			
			if (m.getName().equals(setterName)) {
				c = m.getParameterTypes();
				if (c.length > 0) {
					// Both primitive boolean and boxed Boolean count, so setDone(boolean) and
					// setDone(Boolean) both lead to isDone.
					if (c[0].getName().equals("boolean") || c[0].getName().equals("java.lang.Boolean") ) {
						isBool = true;
					}
				}
				
				break;
			}
		}
		
		if (isBool) {
			StringBuilder sb = new StringBuilder();
			sb.append("is").append(propertyName.substring(0,1).toUpperCase()).append(propertyName.substring(1, propertyName.length()));
			getterName = sb.toString();
			
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("get").append(propertyName.substring(0,1).toUpperCase()).append(propertyName.substring(1, propertyName.length()));
			getterName = sb.toString();
		}
		
		// Returns null when the derived getter name is absent, for example when a Boolean property
		// only offers getDone.
		for (Method m : clazz.getMethods()) {
            if (m.getName().equals(getterName)) {
                method = m;
                break;
            }
        }
        
        return method;
	}
	
	/**
	 * Looks up the setter on domainObject's class and calls it on domainObject with targetObject
	 * as the argument; lookup is by name only, so the first overload found decides the parameter
	 * type.
	 */
	protected void setProperty(Object targetObject, String propertyName, Object domainObject) throws InvocationTargetException, IllegalAccessException {
		
		// A null value is skipped, not set, so existing property values are never cleared through
		// this method.
		if (targetObject == null) {
			return;
		}
		
		String methodName = getSetterName(propertyName);
		
		Method method = getMethod(methodName, domainObject.getClass());
		if (method == null) {
			System.out.println("Error: setter not exist --- " + methodName);
			return;
		}		
		Class<?> targetObjectType = targetObject.getClass();
		Class<?>[] targetPropertyTypes =  method.getParameterTypes();
		
		if (targetPropertyTypes.length == 0) {
			System.out.println("there is no parameter for the setter: " + methodName);
			return;
		}
		
		
		// Types are compared by exact class name, so a subclass instance of the parameter type
		// doesn't match here and goes through CastUtil instead.
		if (targetPropertyTypes[0].getName().equals(targetObjectType.getName())) {
			method.invoke(domainObject, targetObject);
		} else {
			Object castedObject = CastUtil.cast(targetObject, targetPropertyTypes[0]);
			// When CastUtil yields null the property is left unchanged and no message is printed.
			if (castedObject != null) {
				method.invoke(domainObject, castedObject);
			}
		}
	}
	
	/**
	 * Writes value into targetObject either through a single-value setter or by appending to the
	 * list returned by the relationship's getter; id is only used when a non-containment reference
	 * must be wrapped as an IDREF JAXBElement.
	 */
	protected void setReferencedObject(Object value, String propertyName, Object targetObject, TRelationshipMetaInfo relationshipInfo, String id) throws InvocationTargetException, IllegalAccessException {
		
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "setReferencedObject", "value:" + value + " prpertyName:" + propertyName + " targetObject: " + targetObject);
		}
		
		if (value == null) {
			return;
		}
		
		// The list check uses the getter name from the relationship metadata, while the setter
		// below is derived from propertyName; both must name the same property.
		if  (!isList(targetObject, relationshipInfo.getMethodName())) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "setReferencedObject", "It is not list, call the setter");
			}
			
			String methodName = getSetterName(propertyName);
			Method method = getMethod(methodName, targetObject.getClass());
			if (method == null) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "setReferencedObject", "can't find the setter: " + methodName);
				}
				return;
			}
			
			Class<?>[] targetPropertyTypes =  method.getParameterTypes();
			if (targetPropertyTypes.length == 0) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "setReferencedObject", "there is no parameter for the setter: " + methodName);
				}
				return;
			}
			
			// When the setter takes a JAXBElement, the raw value is wrapped first, and
			// createJAXBElement may return null, which is then passed to the setter.
			if (targetPropertyTypes[0].getName().equals(JAXBElement.class.getName())) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "setReferencedObject", "Create JAXBElement");
				}
				
				value = createJAXBElement(value, relationshipInfo.getName(), relationshipInfo.isContainment(), id);
			}
			method.invoke(targetObject, value);
		} else {
			// For list properties no setter is used: the element is added to the List the getter
			// returns, so the change reaches targetObject only if that list is the object's own
			// collection.
			String methodName = relationshipInfo.getMethodName();
			Method getterMenthod = getMethod(methodName, targetObject.getClass());
			List references = (List)getterMenthod.invoke(targetObject);
			
			// Whether list entries must be JAXBElements is decided from the @XmlElementRef
			// annotation on the field named propertyName, not from the getter's generic type.
			if (isJAXBElement(targetObject.getClass(), propertyName)) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "setReferencedObject", "Create JAXBElement");
				}
				
				Object newValue = createJAXBElement(value, relationshipInfo.getName(), relationshipInfo.isContainment(), id);
				references.add(newValue);
			} else {
				references.add(value);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "setReferencedObject");
		}		
	}
	
	/**
	 * Creates a Relationship from targetNode, adds it to the document at once and then resolves
	 * its target in one of three ways: the given node, an immediate lookup or transform of
	 * domainObject, or registration with the transformer for a later pass.
	 */
	protected void createRelationship(Object domainObject, BaseNode targetNode, Node referencedTargetNode, String elementType, boolean isContainment, 
			                            Document document, DomainToWBCDocTransformer transformer) throws InvocationTargetException, IllegalAccessException, TransformException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createRelationship", "domainTargetObject: " + domainObject.getClass().getName() + 
					"  sourceNode: uuid=" + targetNode.getUUID() + " type=" + targetNode.getElementType() + 
					" relType: " + elementType + "  isContainment: " + isContainment + 
					" document: uuid=" + document.getUUID() + " type=" + document.getElementType());
		}
		
		Relationship relationship = new Relationship();		
		// Relationship UUIDs are generated fresh with the "REL" prefix on each call, so calling
		// twice for the same pair creates two relationships.
		relationship.setUUID(UIDGenerator.getUID("REL"));
		relationship.setSource((BaseNode)targetNode);
		if (targetNode instanceof Document) {
			relationship.setSourceType("document");
		} else {
			relationship.setSourceType("node");
		}
		// A given referencedTargetNode is used directly and domainObject is then only used for
		// logging.
		if (referencedTargetNode != null) {
			relationship.setTarget((BaseNode)referencedTargetNode);
			relationship.setTargetType("node");
		}
		relationship.setElementType(elementType);
		relationship.setContainment(isContainment);
		
		/*
		 * Use source doc to add the relationship
		 */
		document.getRelationships().add(relationship);	
		
		
		if (referencedTargetNode == null) {
			/**
			 * It is requried to search the referenced target node.
			 * 
			 * The object is a QName only, it is an unmarshalled JAXB object
			 */
			if (domainObject instanceof QName) {
				
				QName target = (QName)domainObject;
				
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "createRelationship", "resolve the relationship later, register here first. relType = " + elementType);
				}
				
				UnknownTargetRelationshipInfo unknownRel = new UnknownTargetRelationshipInfo(target, relationship, document.getNameSpace(), document.getUUID());
				transformer.getUnKnownTargetRelationships().add(unknownRel);
				
				// The prefix map is keyed by namespace URI, so a later reference with the same URI
				// but another prefix replaces the earlier prefix.
				transformer.getPrefixMap().put(target.getNamespaceURI(), target.getPrefix());
				
			} else {			
				/*
				 * Since BPMN different version has duplicate somebody classes, we don't want to combine different version together,
				 * so only manually spec all of the supported BPMN types here.		    	
				 */ 
				if (domainObject instanceof TBaseElement || domainObject instanceof com.ibm.bscape.bpmn20.objects.TBaseElement) {
					/**
					 * If the referenced target object does not exist, it could be two cases:
					 * case 1:	it is not mapped to BML, but we still need to create a relationship object. In this case,
					 * 			The Relationship object target object has its UUID, if not it will not be created.
					 * case 2:  it is an unresolvable reference, then set it to unknown target last, then it could be
					 * 			mapped at the end
					 * 
					 * Here, there are two cases:
					 * One case is that it is an unmarshalled object which has not annotation, need to create a QName, save it
					 * 			then resolve the target node later.
					 * One case is that it is a marshalled object and it has annotation which contains the UUID.
					 */					
					
					String uuid = null;
					// UUID lookup comes first; the element id is only used when the extension data
					// carries no UUID.
					String id = null;
					if (domainObject instanceof TBaseElement) {
						TBaseElement tempObject = (TBaseElement)domainObject;
						uuid = getUUID(tempObject.getExtensionElements(), false);
						id = tempObject.getId();
					} else {
						com.ibm.bscape.bpmn20.objects.TBaseElement tempObject = (com.ibm.bscape.bpmn20.objects.TBaseElement)domainObject;
						uuid = getUUID(tempObject.getAny(), false);
						id = tempObject.getId();
					}
					if (uuid != null) {
						// The target is a placeholder Node that carries only the UUID, not a node
						// taken from the document.
						Node newNode = new Node();
						newNode.setUUID(uuid);
						relationship.setTarget(newNode);
						relationship.setTargetType("node");
					} else if (id != null) {

						// The QName built from the id has only a local part and no namespace, and
						// nothing is added to the prefix map for it.
						QName target = new QName(id);
						UnknownTargetRelationshipInfo unknownRel = new UnknownTargetRelationshipInfo(target, relationship, document.getNameSpace(), document.getUUID());
						transformer.getUnKnownTargetRelationships().add(unknownRel);
						
					} else {
						
						// An element with neither UUID nor id fails the whole transform instead of
						// leaving a broken relationship.
						throw new TransformException("Can't resolve the relationship target: " + domainObject.getClass().getName() + ", since this object does not have UUID and id.");
					}
				} else {
					String className = domainObject.getClass().getSimpleName();
					String packageName = domainObject.getClass().getPackage().getName();
					// Metadata is found by package name and simple class name, so the same class
					// name in another BPMN package can map to different metadata.
					TNodeMetaInfo nodeInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(packageName, className);
					if (nodeInfo != null) {
						boolean registerForLaterResolve = true;
						
						// Passing true asks the node transformer to register any references it
						// can't resolve for the later pass as well.
						referencedTargetNode = (Node)transformer.getNodeTransformer().transformNode(nodeInfo, domainObject, document, packageName, registerForLaterResolve);
						if (referencedTargetNode != null) {
							relationship.setTarget((BaseNode)referencedTargetNode);
							relationship.setTargetType("node");
						}
					}
					
					// When no node is produced the error is only logged; the relationship stays in
					// the document with no target.
					if (referencedTargetNode == null) {
						if (logger.isLoggable(Level.SEVERE)) {
							logger.logp(Level.SEVERE, CLASSNAME, "createRelationship", "Broken relationship: relType = " + elementType + " Domain Object " + domainObject.getClass().getName()+ " is not supported");
						}
					}
					
				}
			}
		}
		
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createRelationship");
		}
	}

	
	/**
	 * Calls the full form with a null node and object, so only types that need neither can be
	 * handled correctly from here.
	 */
	protected boolean bpmnExemptionList(TRootMetaInfo rootMetaInfo) {
		
		return bpmnExemptionList(rootMetaInfo, null, null);
	}
	
	/**
	 * Returns true for metadata types that callers must not transform as full elements:
	 * documentation is skipped, and a text annotation is turned into attributes on parentNode
	 * right here as a side effect.
	 */
	protected boolean bpmnExemptionList(TRootMetaInfo rootMetaInfo, BaseNode parentNode, Object targetObject) {
		boolean ret = false;
		
		/**
		 * It is possible that a class is referenced by mulitple elements. It is registered and marshalled as a common class. When it is 
		 * required to transform it to BML, some need to be transformed to Root WBC element, but some need to be transformed to just 
		 * attribute or node.
		 * 
		 * These types are exempted from the complex transform; text annotations get a simple transformation to attributes.
		 */  
		
		if (rootMetaInfo.getType().equals("CON_BASE_ELEMENT_DOCUMENTATIONS")) {
			ret = true;
		} else if (rootMetaInfo.getType().equals("BPMN_TEXT_ANNOTATION")) {
			bpmnTransformTextAnnotation(parentNode, targetObject);
			
			ret = true;
		}
		return ret;
	}
	

	
	/**
	 * Covers documentation from both BPMN object packages; only the first documentation entry and
	 * its first content item are used, and any other object type leaves the description unchanged.
	 */
	protected void transformFromBPMNDocumetation(BaseNode parentNode, Object targetObject) {
		
		List<?> documentNodes = null;
		if (targetObject instanceof TBaseElement) {
			documentNodes = ((TBaseElement)targetObject).getDocumentation();
		} else if (targetObject instanceof TAlias) {
			documentNodes = ((TAlias)targetObject).getDocumentation();
		} else if (targetObject instanceof TLink) {
			documentNodes = ((TLink)targetObject).getDocumentation();
		} else if (targetObject instanceof com.ibm.bscape.bpmn20.objects.TBaseElement) {
			documentNodes = ((com.ibm.bscape.bpmn20.objects.TBaseElement)targetObject).getDocumentation();
		} else if (targetObject instanceof com.ibm.bscape.bpmn20.objects.TAlias) {
			documentNodes = ((com.ibm.bscape.bpmn20.objects.TAlias)targetObject).getDocumentation();
		} else if (targetObject instanceof com.ibm.bscape.bpmn20.objects.TLink) {
			documentNodes = ((com.ibm.bscape.bpmn20.objects.TLink)targetObject).getDocumentation();
		}
		
		if (documentNodes != null && documentNodes.size() > 0) {
			List<?> contents = null;
			// The documentation class is chosen from the first entry alone, since one object's
			// list holds entries from a single package.
			if (documentNodes.get(0) instanceof TDocumentation) {
				contents = ((TDocumentation)documentNodes.get(0)).getContent();
			} else {
				contents = ((com.ibm.bscape.bpmn20.objects.TDocumentation)documentNodes.get(0)).getContent();
			}
			
			if (contents.size() > 0) {
				// The content item is cast to String, so mixed content whose first item is an
				// element would fail the cast.
				parentNode.setDescription((String)contents.get(0));
			}
		}
	}
	
	/**
	 * Sets the node's UUID from the annotation's extension data, then adds one string attribute of
	 * type TEXT for each text content item, so two content items give two attributes.
	 */
	protected void bpmnTransformTextAnnotation(BaseNode parentNode, Object targetObject) {
		List<Object> content = null;
		List<Object> any = null;
		if (targetObject instanceof TTextAnnotation) {
			TTextAnnotation textAnnotation = (TTextAnnotation)targetObject;
			if (textAnnotation.getText() != null) {
				content = textAnnotation.getText().getContent();
			}
			// The two annotation classes keep extension data differently: one exposes getAny
			// directly, the other nests it in extension elements.
			any = textAnnotation.getAny();
		} else {
			com.ibm.bscape.bpmn20.fn.objects.TTextAnnotation textAnnotation = (com.ibm.bscape.bpmn20.fn.objects.TTextAnnotation)targetObject;
			if (textAnnotation.getText() != null) {
				content = textAnnotation.getText().getContent();
			}
			if (textAnnotation.getExtensionElements() == null) {
				// A missing extension-elements block becomes an empty list so getUUID receives a
				// list, not null.
				any = new ArrayList<Object>();
			} else {
				any = textAnnotation.getExtensionElements().getAny();
			}
		}
		
		// The UUID must be set before the loop because each attribute copies parentNode.getUUID()
		// as its parent id.
		parentNode.setUUID(getUUID(any));
		if (content != null) {
			for (int i=0; i<content.size(); i++ ) {
				Attribute attribute = new Attribute();

				attribute.setElementType("TEXT");
				attribute.setUUID(UIDGenerator.getUID("ATT"));
				
				attribute.setDataType("DATA_TYPE_STRING");
				Object o = content.get(i);
				
				attribute.setValue(o.toString());
				
				attribute.setParentId(parentNode.getUUID());
				attribute.setParentType("node");
				
				parentNode.addAttributes(attribute);
			}
		}
		
	}

	/**
	 * Re-points every attribute at the node's current UUID and node or document type, so it should
	 * run after the node's UUID is final.
	 */
	protected void adjustAttributeInfo(BaseNode node) {
		Collection<Attribute> attributeList = (Collection<Attribute>) node.getAttributes();
		for (Attribute a : attributeList) {
			a.setParentId(node.getUUID());
			if (node instanceof Node) {
				a.setParentType("node");
			} else {
				a.setParentType("document");
			}
			
			/**
			 * Specially handle structureRef attribute
			 */
			if (a.getElementType().equals("structureRefAttrType")) {
				// A structureRef in the XML Schema namespace takes its data type from its value, a
				// schema type name; any other namespace is treated as an object type.
				if ("http://www.w3.org/2001/XMLSchema".equals(a.getNameSpace())){
					a.setDataType(DataType.getCompassDataType(a.getValue()));
				} else {
					a.setDataType(DataType.getCompassDataType("DATA_TYPE_OBJECT"));
				}
			}
		}
	}
	
	/**
	 * Chooses the document type by precedence: collaboration, then process, then metadata, then
	 * service interface, with processDocType as the fallback when nothing matched and no type was
	 * set before.
	 */
	protected void adjustDocumentType(Document doc) {
		ArrayList<INode> nodes = doc.getNodeByType("BPMN_COLLABORATION");
		if (nodes.size() > 0) {
			doc.setElementType("collaborationProcessDocType");
			// Only the collaboration case copies the name and description, taken from the first
			// collaboration node found.
			doc.setName(nodes.get(0).getName());
			doc.setDescription(nodes.get(0).getDescription());
			return;
		}
		
		nodes = doc.getNodeByType("BPMN_PROCESS");
		if (nodes.size() > 0) {
			doc.setElementType("processDocType");
			return;
		}
		
		nodes = doc.getNodeByType("BPMNX_META_DATA");
		if (nodes.size() > 0) {
			doc.setElementType("glossaryBusinessDocType");
			return;
		}
		
		// This branch doesn't return, but the null check below can't overwrite the type it sets.
		nodes = doc.getNodeByType("SVC_INTERFACE");
		if (nodes.size() > 0) {
			doc.setElementType("serviceDocType");
		}
		
		// When no known node type is present, a type already set on the document is kept; only a
		// null type becomes processDocType.
		if (doc.getElementType() == null) {
			doc.setElementType("processDocType");
		}
	}
	
	protected boolean isJAXBElement(Class<?> targetObjectType, String propertyName) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "isJAXBElement", "propertyeName:" + propertyName + " Class: " + targetObjectType.getName());
		}
		boolean found = false;
		boolean foundField = false;
		Class<?> currentClass = targetObjectType;
		
		while (currentClass != null) { 
			try {
				// getDeclaredField sees private fields but only of this one class, hence the
				// superclass walk; a field found without a match doesn't stop the walk.
				Field f = currentClass.getDeclaredField(propertyName);
				foundField = true;
				Annotation annotation = f.getAnnotation(XmlElementRef.class);
				if (annotation != null && annotation instanceof XmlElementRef) {
					if (((XmlElementRef)annotation).type().getName().equals(JAXBElement.class.getName())) {
						found = true;
						break;
					}
				}
			} catch (NoSuchFieldException nse) {
				// not declared here, continue with the superclass
			}
			currentClass = currentClass.getSuperclass();
		}
		
		// The warning is only logged when no class in the hierarchy declares the field; the result
		// is then false.
		if (!foundField) {
			if (logger.isLoggable(Level.WARNING)) {
				 logger.logp(Level.WARNING, CLASSNAME, "isJAXBElement", "propertyeName:" + propertyName + " not found Class: " + targetObjectType.getName());
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "isJAXBElement", "result=" + found);
		}
		
		return found;
	}
	
	/**
	 * True only when the named getter's declared return type is exactly java.util.List; a missing
	 * getter, a Collection or an ArrayList return type all give false.
	 */
	protected boolean isList(Object targetObject, String methodName) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "isList", "method:" + methodName + " Class: " + targetObject.getClass().getName());
		}
		boolean isList = false;
		
		Method getter = getMethod(methodName, targetObject.getClass());
		if (getter != null) {
			if (getter.getReturnType().getName().equals(List.class.getName())) {
				isList = true;
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "isList", "result=" + isList);
		}
		
		return isList;
	}
	
	/**
	 * Builds the JAXBElement form of a reference: non-containment references become an IDREF
	 * element holding the id string, and contained objects go through the JAXB ObjectFactory of
	 * the value's package.
	 */
	protected JAXBElement<?> createJAXBElement(Object value, String elementName, boolean isContainment, String id) {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "isList", "Object:" + value.getClass().getName());
		}
		JAXBElement<?> result = null;
		
		// For references the value object itself is ignored; only id and an unqualified element
		// name are stored.
		if (!isContainment) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "isList", "It is a IDREF type.");
			}
			
			QName qn = new QName(elementName);
			return new JAXBElement<String>(qn, String.class, null, id);
		}
		
		/**
		 * It is an object: use the package's ObjectFactory create method taking the value's type,
		 * otherwise fall back to a QName built from the package namespace.
		 */
		String fullName = value.getClass().getPackage().getName() + "." + "ObjectFactory";
		try {
			// The ObjectFactory is loaded through the thread's context class loader and
			// instantiated on every call.
			Class<?> objectFactoryClass = Thread.currentThread().getContextClassLoader().loadClass(fullName);
			Object objectFactory = objectFactoryClass.newInstance();
			Method[] ms = objectFactoryClass.getMethods();
			for (int m = 0; m < ms.length; m++) {
				Method mm = ms[m];
				if (mm.getName().startsWith("create")) {
					Class<?>[] paras = mm.getParameterTypes();
					// The first create method whose first parameter is exactly the value's class
					// is used, so a factory with several wrappers for the same type gives
					// whichever one getMethods lists first.
					if (paras.length > 0 && paras[0].getName().equals(value.getClass().getName())) {
						result = (JAXBElement<?>)mm.invoke(objectFactory, value);
						
						break;
					}
				}
			}
			// The fallback QName uses the namespace registered for the value's package in the
			// mapping metadata, and is skipped when elementName is null, leaving the result null.
			if (result == null && elementName != null) {
				String nameSpace = MappingMetaDataFactory.getInstance().getNameSpaceByPackage(value.getClass().getPackage().getName());
				QName qn = new QName(nameSpace, elementName);
				result = new JAXBElement<Object>(qn, (Class<Object>)value.getClass(), null, value);
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "isList", e.getMessage(), e);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "isList");
		}
		
		return result;
	}
	
	/**
	 * An attribute counts as base only when its trimmed, case-insensitive name is one of id, uuid,
	 * name, namespace, targetnamespace, desc or description and its metadata marks it as base; a
	 * null name gives false.
	 */
	protected boolean isBaseAttribute(TAttributeMetaInfo attribute) {
		boolean isBase = false;
		if (attribute.getName() == null) {
			return isBase;
		}
		
		if (attribute.getName().trim().toLowerCase().equals("id") || attribute.getName().trim().toLowerCase().equals("uuid") || attribute.getName().trim().toLowerCase().equals("name") 
				|| attribute.getName().trim().toLowerCase().equals("namespace") || attribute.getName().trim().toLowerCase().equals("targetnamespace")
				|| attribute.getName().trim().toLowerCase().equals("desc") || attribute.getName().trim().toLowerCase().equals("description")) {
			
			if (attribute.isBase()) {
				isBase = true;
			} else {
				isBase = false;
			}
		}
		
		return isBase;
	}
	
	/**
	 * Maps a base attribute name to a fixed model name, matching case-insensitively after
	 * trimming: both namespace forms give "nameSpace" and both description forms give
	 * "description"; any other name gives null.
	 */
	protected String getBaseName(TAttributeMetaInfo attribute) {
		String baseName = null;
		if (attribute.getName() == null) {
			return baseName;
		}
		
		if (attribute.getName().trim().toLowerCase().equals("id")) {
			baseName = "ID";
		} else if (attribute.getName().trim().toLowerCase().equals("uuid")) {
			baseName = "UUID";
		} else if (attribute.getName().trim().toLowerCase().equals("name")) {
			baseName = "name";
		} else if (attribute.getName().trim().toLowerCase().equals("namespace")) {
			baseName = "nameSpace";
		} else if (attribute.getName().trim().toLowerCase().equals("targetnamespace")) {
			baseName = "nameSpace";
		} else if (attribute.getName().trim().toLowerCase().equals("desc")) {
			baseName = "description";
		} else if (attribute.getName().trim().toLowerCase().equals("description")) {
			baseName = "description";
		}
		
		return baseName;
	}
	
	/**
	 * Follows the relationships where source is the source, keeps those of the given element type
	 * and looks up each target node in sourceDoc by UUID, keeping the order of source's
	 * relationship list.
	 */
	protected List<Node> getReferencedNodeByRelationship(BaseNode source, Document sourceDoc, String type) {
		List<Node> refNodeList = new ArrayList<Node>();
		
		List<String> relUUIDs = source.getAsSource();
		for (String relUUID : relUUIDs) {
			IRelationship rel = sourceDoc.getRelationshipByUUID(relUUID);
			if (rel.getElementType().equals(type)) {
				refNodeList.add((Node)sourceDoc.getNodeByUUID(rel.getTarget().getUUID()));
			}
		}
		
		return refNodeList;
	}
	
	/**
	 * Adds one new Link, with no target yet, under the node's association of the given type,
	 * creating that association first if the node has none, and registers the link with ref for
	 * later resolution; a null ref does nothing.
	 */
	protected void addAssociationLinks(BaseNode targetNode, Document sourceDoc, DomainToWBCDocTransformer transformer, QName ref, 
										String associationElementType, String linkElementType) {
		
		/*
		 * Add existing association first
		 */
		
		if (ref != null) {
			IAssociation association = null;
			Vector associationList = DocumentUtil.getAssociationBySourceAndType(targetNode, associationElementType);
			
			if (associationList.size() > 0) {
				// When the node has several associations of this type, the link goes under the
				// first one returned.
				association = (IAssociation)associationList.get(0);
			} else {
				association = new Association();
				association.setUUID(UIDGenerator.getUID("ASO"));
				association.setElementType(associationElementType);
				association.setName(associationElementType);
				
				association.setSourceId(targetNode.getUUID());
				association.setSource_docId(sourceDoc.getUUID());
				targetNode.addAssociation(association);
			}
			
			Link link = new Link();
			link.setUUID(UIDGenerator.getUID("LNK"));
			
			link.setSource_Id(targetNode.getUUID());
			link.setSource_docId(sourceDoc.getUUID());
			link.setElementType(linkElementType);
			link.setAssociation_Id(association.getUUID());
			association.addLink(link);
			
			/*
			 * Save link into UnknownTargetLink for later to resolve
			 */
			QNameAndLinkPair pair = new QNameAndLinkPair(ref, link);
			// The pair holds this same Link object, so filling in its target later updates the
			// link already added to the association.
			transformer.getUnKnownTargetLinks().add(pair);
			
			transformer.getPrefixMap().put(ref.getNamespaceURI(), ref.getPrefix());
		}
	}
}
