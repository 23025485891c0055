/*
 * Copies values between JAXB-generated BPMN domain objects and the repository's document, node,
 * relationship and attribute model, mostly by reflection on getter and setter names. setProperty
 * and setReferencedObject find accessors through getSetterName and getMethod. setReferencedObject
 * writes either through a setter or by appending to the live list returned by a getter, and wraps
 * values in a JAXBElement when the target field or parameter calls for it. createRelationship adds
 * a relationship to the document at once; targets it cannot resolve yet go onto the
 * DomainToWBCDocTransformer's unknown-target lists and prefix map, and addAssociationLinks does
 * the same for links. The remaining helpers move documentation and text annotations, fix attribute
 * parents and data types, and classify a document by the node types it holds.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.bpmn20.objects.TAlias;
import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TLink;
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
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.namespace.QName;

public class AbstractTransformer extends TransformerBase implements
		TransformConstants, BScapeDBConstants {
	
	private static final String CLASSNAME = AbstractTransformer.class.getName();
	/**
	 * Static and protected, so every subclass logs under this class's name; the null argument
	 * means no resource bundle.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME,null);
	
	
	
	/**
	 * Builds a setter name by upper-casing only the first character, e.g. "targetRef" gives
	 * "setTargetRef". An empty name throws StringIndexOutOfBoundsException and a null name throws
	 * NullPointerException.
	 */
	protected String getSetterName(String fieldName) {
		return "set"
				+ fieldName.substring(0, 1).toUpperCase()
				+ fieldName.substring(1, fieldName.length());
	}
	
	/**
	 * Upper-cases only the first character, e.g. "tProcess" gives "TProcess"; the rest is left as
	 * it is.
	 */
	protected String getClassNameFromXSDTypeName(String xsdTypeName){
		
		return xsdTypeName.substring(0, 1).toUpperCase()+xsdTypeName.substring(1, xsdTypeName.length());
		
	}

	/**
	 * Returns the first public method, inherited ones included, whose name matches, or null if
	 * there is none. Overloads are not told apart, so the parameter types of the returned method
	 * depend on the order getMethods yields.
	 */
	protected Method getMethod(String methodName, Class clazz) {
		Method methods[] = clazz.getMethods();
		Method setterMethod = null;
		for (Method method : methods) {
			if(method.getName().equals(methodName))
			{
				setterMethod = method;
				break;
			}
		}
		
		
		return setterMethod;
	}

	/**
	 * Strips a leading "is", otherwise the first three characters, without lower-casing the rest,
	 * e.g. "isExpanded" gives "Expanded" and "getName" gives "Name".
	 */
	protected String getXSDPropNameByGetter(String getter)
	{
		String propertyName = null;
		if(getter.startsWith("is"))
			propertyName = getter.substring(2);
		else
			propertyName = getter.substring(3);
		
		return propertyName;
	}
	
	/**
	 * Picks the getter prefix from the setter's first parameter: with setClosed(boolean) or
	 * setClosed(Boolean), the property "closed" resolves to "isClosed", otherwise to "getClosed".
	 * When no setter exists, the "get" form is used. Returns null when the chosen getter is not a
	 * public method.
	 */
	protected Method getGetterMethod(String propertyName, Class clazz) {
		Method methods[] = clazz.getMethods();
		String setterName = getSetterName(propertyName);
	
		Method setterMethod=null;
		boolean isBoolean = false;
		for (Method method3 : methods) {
			if(method3.getName().equals(setterName))
			{
				
				Class types[] = method3.getParameterTypes();
				if (types.length>0)
				{
					// Comparing by type name covers both the primitive and the wrapper class.
					if(types[0].getName().equals("boolean") || types[0].getName().equals(Boolean.class.getName()))
						isBoolean=true;
				}
				// Only the first method with the setter name is examined, even when it takes no
				// parameters.
				break;
			}
		}
		
		String methodName = null;
		
		if(isBoolean)
			methodName = "is"
					+ propertyName.substring(0, 1).toUpperCase()
					+ propertyName.substring(1, propertyName.length());
		else
			methodName = "get"
				+ propertyName.substring(0, 1).toUpperCase()
				+ propertyName.substring(1, propertyName.length());

		for (Method method2 : methods) {
			if(method2.getName().equals(methodName))
			{
				setterMethod = method2;
				break;
			}
		}
		
		
		return setterMethod;
	}

	
	/**
	 * A null value is a no-op, so whatever the target already holds is kept. A missing setter or a
	 * setter with no parameters is only printed to standard output; exceptions from invoke
	 * propagate to the caller.
	 */
	protected void setProperty(Object value, String propertyName,
			Object targetObject) throws InvocationTargetException,
			IllegalAccessException {

		if(value==null) return;

		String setterName = getSetterName(propertyName);
		Method method = getMethod(setterName, targetObject.getClass());

		if (method == null) {
			System.out.println("Error: setter not exist --- " + setterName);
			return;
		} else {
			Class types[] = method.getParameterTypes();

			if (types.length != 0) {
				// If the setter's type is same as value's type, call the direct
				if (types[0].getName().equals(value.getClass().getName())) {
					method.invoke(targetObject, value);
				} else {
					// The match above is on the exact runtime class, so a subclass instance also
					// goes through CastUtil. The setter is skipped when the cast yields null.
					value = CastUtil.cast(value, types[0]);
					if(value!=null)
						method.invoke(targetObject, value);
				}
			} else {
				System.out
						.println("there is no parameter for the setter: " + setterName);
			}
		}
	}


	/**
	 * Chooses between two write paths by asking isList whether the getter named in relMetaInfo
	 * returns List. Single-valued targets go through the setter for propertyName. Multi-valued
	 * targets get the value appended to the list the getter returns. A null value is logged as
	 * SEVERE and ignored.
	 */
	protected void setReferencedObject(Object value,
			String propertyName, Object targetObject,TRelationshipMetaInfo relMetaInfo,String refId) throws InvocationTargetException,
			IllegalAccessException {
		if(logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "setReferencedObject", "value:"+(value==null?null:value.getClass().getName())+" prpertyName:"+propertyName+" targetObject: " +targetObject.getClass().getName());
		if(value ==null)
		{
			if(logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE,CLASSNAME,"setReferencedObject","value object is null");
			return;
		}
		
		// isList only returns true when the getter exists, so the list branch below can call it
		// without a null check.
		if(!isList(targetObject, relMetaInfo.getMethodName()))
		{
			if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST,CLASSNAME,"setReferencedObject","It is not list, call the setter");
			String setterName = getSetterName(propertyName);
			Method method = getMethod(setterName, targetObject.getClass());
			
			if (method == null) {
				if(logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE,CLASSNAME,"setReferencedObject","can't find the setter: " + setterName);
				return;
			} else {
				Class types[] = method.getParameterTypes();
				
				if (types.length != 0) {
					
						// if it is JAXBElement, create the JAXBElement
						if (types[0].getName().equals(JAXBElement.class.getName())) {
							if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST,CLASSNAME,"setReferencedObject","Create JAXBElement");
							value = createJAXBElement(value, relMetaInfo.getName(),relMetaInfo.isContainment(),refId);
						}
						
						method.invoke(targetObject, value);
				} else {
					if(logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE,CLASSNAME,"setReferencedObject","there is no parameter for the setter: " + setterName);
					return;
				}
			}
		}
		else
		{
			Method method = getMethod(relMetaInfo.getMethodName(), targetObject.getClass());
			// The getter's list is mutated directly, so the append below changes the target object
			// with no setter call.
			List list = (List) method.invoke(targetObject);

				// if it is JAXBElement, create the JAXBElement
				if (isJAXBElement(targetObject.getClass(), propertyName)) {
					if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST,CLASSNAME,"setReferencedObject","Create JAXBElement");
					value = createJAXBElement(value,relMetaInfo.getName(),relMetaInfo.isContainment(),refId);
				}

				list.add(value);
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "setReferencedObject");
	}

	/**
	 * Creates a relationship with a fresh "REL" UID, marked as sourced from a document or a node,
	 * and resolves its target in one of four ways. An explicit targetNode is used directly. A
	 * QName is deferred. A TBaseElement is linked by its extension UUID, or deferred by its id.
	 * Any other object is converted into a node through the mapping metadata.
	 */
	protected void createRelationship(Object domainTargetObject,
			BaseNode sourceNode, Node targetNode, String relType,
			boolean isContainment, Document document, DomainToWBCDocTransformer domainToWBCDocTransformer) throws InvocationTargetException,
			IllegalAccessException, TransformException {
		
		if(logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME,"createRelationship","domainTargetObject: "+domainTargetObject.getClass().getName()+"  sourceNode: uuid="+sourceNode.getUUID()+" type="+sourceNode.getElementType()+" relType: "+relType+"  isContainment: "+isContainment +" document: uuid="+document.getUUID()+" type="+document.getElementType());
		
		Relationship wbcRel = new Relationship();
		wbcRel.setUUID(UIDGenerator.getUID("REL"));
		wbcRel.setSource(sourceNode);
		
		if(sourceNode instanceof Document){
			wbcRel.setSourceType("document");
		}else{
			wbcRel.setSourceType("node");
		}
		
		if(targetNode !=null){
			wbcRel.setTarget(targetNode);
			wbcRel.setTargetType("node");
		}
		
		wbcRel.setElementType(relType);
		wbcRel.setContainment(isContainment);
		// Added before the target is known; the same object is handed to the deferred lists below,
		// and it stays in the document even when this method later throws.
		document.getRelationships().add(wbcRel);
		
		if(targetNode==null)
		{
			if(domainTargetObject instanceof QName)
			{
				QName qName =  (QName)domainTargetObject;
				
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST,CLASSNAME,"createRelationship","resolve the relationship later, register here first. relType = "+relType);
				
				UnknownTargetRelationshipInfo unknownTargetRelationshipInfo = new UnknownTargetRelationshipInfo(qName,wbcRel,document.getNameSpace(),document.getUUID());
				// Deferred entries carry the current document's namespace and UUID along with the
				// relationship object whose target is still empty.
				domainToWBCDocTransformer.getUnKnownTargetRelationships().add(unknownTargetRelationshipInfo);

				// Keyed by namespace URI, so a later QName with the same URI but another prefix
				// replaces the earlier prefix.
				domainToWBCDocTransformer.getPrefixMap().put(qName.getNamespaceURI(), qName.getPrefix());

			}
			else if(domainTargetObject instanceof TBaseElement)
			{
					TBaseElement targetBaseElement = (TBaseElement)domainTargetObject;
					// getUUID reads the element's any-content; a non-null result is used as a stub
					// target Node that holds only that UUID.
					String uuid = getUUID(targetBaseElement.getAny(),false);
					if(uuid!=null)
					{
						Node targetRef = new Node();
						targetRef.setUUID(uuid);
						wbcRel.setTarget(targetRef);
						wbcRel.setTargetType("node");
					}
					else
					{
						
						if(targetBaseElement.getId()!=null)
						{
							// The element id becomes the local part of a QName with no namespace.
							QName qName = new QName(targetBaseElement.getId());
							UnknownTargetRelationshipInfo unknownTargetRelationshipInfo = new UnknownTargetRelationshipInfo(qName,wbcRel,document.getNameSpace(),document.getUUID());
							domainToWBCDocTransformer.getUnKnownTargetRelationships().add(unknownTargetRelationshipInfo);
						}
						else
							throw new TransformException("Can't resolve the relationship target: " + domainTargetObject.getClass().getName()+", since this object does not have UUID and id.");
					}
			}
			else
			{
				String domainTargetClassName = domainTargetObject.getClass().getSimpleName();
				String packageName = domainTargetObject.getClass().getPackage().getName();
				
				// Metadata is looked up by package name plus simple class name, e.g. a TTask in
				// package p is looked up as (p, "TTask").
				TNodeMetaInfo nodeMetaInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(packageName, domainTargetClassName);
				if(nodeMetaInfo!=null)
				{
					// Converts the domain object into a node in this document, passing true as the
					// last argument, and uses the result as the target.
					targetNode  = domainToWBCDocTransformer.getNodeTransformer().transformNode(nodeMetaInfo, domainTargetObject, document,packageName,true);
					
					if(targetNode!=null)
					{
						wbcRel.setTarget(targetNode);
						wbcRel.setTargetType("node");
					}
					
				}
				
				// The relationship stays in the document without a target when there is no
				// metadata or no node came back.
				if(targetNode==null)
					if(logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE,CLASSNAME,"createRelationship","Broken relationship: relType = "+relType+" Domain Object "+domainTargetObject.getClass().getName()+" is not supported");
			}
		}
		
		if(logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME,"createRelationship");
		
	}

	/**
	 * Passes null for the node and the domain object.
	 */
	protected boolean bpmnExemptionList(TRootMetaInfo rooMetaInfo)
	{
		return bpmnExemptionList(rooMetaInfo,null,null);
	}
	
	/**
	 * Returns true only for the two root types named here. For BPMN_TEXT_ANNOTATION it first turns
	 * the annotation text into attributes on rootNode, so domainObject must then be a
	 * TTextAnnotation and rootNode must be non-null.
	 */
	protected boolean bpmnExemptionList(TRootMetaInfo rooMetaInfo, BaseNode rootNode, Object domainObject)
	{
		if(rooMetaInfo.getType().equals("CON_BASE_ELEMENT_DOCUMENTATIONS"))
		{
			return true;
		}
		else if(rooMetaInfo.getType().equals("BPMN_TEXT_ANNOTATION"))
		{
			bpmnTransformTextAnnotation(rootNode, (TTextAnnotation)domainObject);
			return true;
		}
		
		return false;
	}
	

	/**
	 * Reads the documentation list of a TBaseElement, TAlias or TLink; for any other type the
	 * description is left unchanged.
	 */
	protected void transformFromBPMNDocumetation(BaseNode rootNode, Object domainObject)
	{
		List documents= null;
		
		if(domainObject instanceof TBaseElement)
			documents = ((TBaseElement)domainObject).getDocumentation();
		else if(domainObject instanceof TAlias)
			documents = ((TAlias)domainObject).getDocumentation();
		else if(domainObject instanceof TLink)
			documents = ((TLink)domainObject).getDocumentation();
			
		String desc = null;
		
		if(documents!=null)
		{
			for(int i=0; i<documents.size(); i++)
			{
				TDocumentation document = (TDocumentation)documents.get(i);
				
				List contents = document.getContent();
				
				// only the first content entry is used as the description
				if(contents.size()>0)
				{
					desc = (String)contents.get(0);
					// Runs once for each documentation entry that has content, so the last such
					// entry wins. With entries whose first contents are "A" and "B", the
					// description ends as "B". A non-String first content item throws
					// ClassCastException.
					rootNode.setDescription(desc);
				}
			}
		}
	}
	
	/**
	 * Skips a null, empty or whitespace-only description. Otherwise it appends one TDocumentation
	 * holding the description as its only content, and existing entries are kept. For types other
	 * than the three listed, the created documentation is dropped.
	 */
	protected void transformToBPMNDocumetation(BaseNode rootNode, Object domainObject)
	{
		if(rootNode.getDescription()==null || rootNode.getDescription().trim().length()==0) return;
		
		TDocumentation document = new TDocumentation();
		document.getContent().add(rootNode.getDescription());
		
		if(domainObject instanceof TBaseElement)
			((TBaseElement)domainObject).getDocumentation().add(document);
		else if(domainObject instanceof TAlias)
			((TAlias)domainObject).getDocumentation().add(document);
		else if(domainObject instanceof TLink)
			((TLink)domainObject).getDocumentation().add(document);
		
	}
	
	/**
	 * Adds one string attribute of type TEXT per content item, each with a fresh "ATT" UID and
	 * rootNode as parent, e.g. contents ["a", "b"] give two attributes. Nothing is added when the
	 * text or its content list is null.
	 */
	protected void bpmnTransformTextAnnotation(BaseNode rootNode, TTextAnnotation textAnnotation)
	{
		if(textAnnotation.getText()==null || textAnnotation.getText().getContent()==null) return;
		
		int count = textAnnotation.getText().getContent().size();
		
		for(int i=0; i<count; i++)
		{
			Attribute attr = new Attribute();
			attr.setElementType("TEXT");
			attr.setUUID(UIDGenerator.getUID("ATT"));
			attr.setDataType("DATA_TYPE_STRING");
			Object value = textAnnotation.getText().getContent().get(i);
			attr.setValue(value.toString());
			attr.setParentId(rootNode.getUUID());
			attr.setParentType("node");
			
			rootNode.addAttributes(attr);
		}
	}
	
	/**
	 * Re-parents every attribute to rootNode, with parent type "node" for a Node and "document"
	 * for anything else. Every attribute's element type must be non-null, because equals is called
	 * on it.
	 */
	protected void adjustAttributeInfo(BaseNode rootNode)
	{
		Collection<Attribute> atrributes = rootNode.getAttributes();
		Iterator<Attribute> iter = atrributes.iterator();
		
		while(iter.hasNext())
		{
			Attribute attr = iter.next();
			attr.setParentId(rootNode.getUUID());
			attr.setParentType(rootNode instanceof Node? "node":"document");
			if(attr.getElementType().equals("structureRefAttrType"))
			{
				// For the XML Schema namespace the data type is derived from the attribute's
				// value; any other namespace maps to the object data type.
				if("http://www.w3.org/2001/XMLSchema".equals(attr.getNameSpace()))
					attr.setDataType(DataType.getCompassDataType(attr.getValue()));
				else
					attr.setDataType(DataType.getCompassDataType("DATA_TYPE_OBJECT"));
			}
		}
	}
	
	/**
	 * Checks node types in a fixed priority, and the first present one sets the document type:
	 * collaboration, then process, then meta data, then service interface. A document holding both
	 * collaboration and process nodes becomes collaborationProcessDocType. When none are present
	 * the type is unchanged.
	 */
	protected void adjustDocumentType(Document wbcDoc)
	{
		ArrayList<INode> nodes = wbcDoc.getNodeByType("BPMN_COLLABORATION");
		
		if(nodes.size()>0)
		{
			wbcDoc.setElementType("collaborationProcessDocType");
			// Only the collaboration case copies a name and description, taken from the first
			// collaboration node found.
			wbcDoc.setName(nodes.get(0).getName());
			wbcDoc.setDescription(nodes.get(0).getDescription());
			return;
		}
		
		nodes = wbcDoc.getNodeByType("BPMN_PROCESS");
		if(nodes.size()>0)
		{
			wbcDoc.setElementType("processDocType");
			return;
		}
		
		nodes = wbcDoc.getNodeByType("BPMNX_META_DATA");	
		if(nodes.size()>0)
		{
			wbcDoc.setElementType("glossaryBusinessDocType");
			return;
		}
		
		nodes = wbcDoc.getNodeByType("SVC_INTERFACE");
		if(nodes.size()>0)
		{
			wbcDoc.setElementType("serviceDocType");
		}
	}
	
	protected boolean isJAXBElement(Class targetClass,String propertyeName)
	{
		if(logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "isJAXBElement", "propertyeName:"+propertyeName+" Class: "+targetClass.getName());
		boolean result = false;
		
		Field field =null;
		Annotation annotation = null;
		
		boolean found = false;
		
		Class parentClass = null;
		
		parentClass = targetClass;
		
		// walk up the class hierarchy until a field with a JAXBElement reference is found
		while(parentClass!=null)
		{
			
			try
			{
				
				field = parentClass.getDeclaredField(propertyeName);
				found = true;
				
				annotation = field.getAnnotation(XmlElementRef.class);
				if(annotation!=null && annotation instanceof XmlElementRef)
				{
						Class clazz = ((XmlElementRef)annotation).type();
						
						if(clazz.getName().equals(JAXBElement.class.getName()))
						{
							result = true;
							break;
						}
				
				}
			}
			catch(NoSuchFieldException ex)
			{
				
			}
			
			// The walk continues upward after a field without the annotation is found, so a
			// same-named field in a superclass can still match.
			parentClass = parentClass.getSuperclass();
		}
		
		// The warning appears only when no class in the chain declares the field at all.
		if(!found)
		{
			if(logger.isLoggable(Level.WARNING)) logger.logp(Level.WARNING, CLASSNAME, "isJAXBElement", "propertyeName:"+propertyeName+" not found Class: "+targetClass.getName());
		}
		
		if(logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "isJAXBElement","result="+result);
		
		return result;
	}
	
	/**
	 * Returns true only when the first public method with that name declares exactly
	 * java.util.List as its return type. ArrayList or Collection return types give false, and so
	 * does a missing method.
	 */
	protected boolean isList(Object domain, String getterName)
	{
		if(logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "isList", "method:"+getterName+" Class: "+domain.getClass().getName());
		boolean found = false;
		
		Method method=null;
		
		method = getMethod(getterName, domain.getClass());
		
		if(method !=null)
		{
			if(method.getReturnType().getName().equals(List.class.getName()))
			found = true;
		}
		
		if(logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "isList","result="+found);
		
		return found;
	
	}
	
	/**
	 * For containment, the wrapper comes from the ObjectFactory in the value's own package. If
	 * that factory has no create method taking the value's exact class, a JAXBElement is built
	 * from the package's mapped namespace and attributeName. For a non-containment reference, the
	 * value itself is not stored; only refId is wrapped, as a String.
	 */
	protected JAXBElement<?> createJAXBElement(Object value,String attributeName,boolean isContainment,String refId) 
	{
		if(logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "isList", "Object:"+value.getClass().getName());
		JAXBElement j=null;
	
		//If this is containment, call the ObjectFactory to create the JAXBElement
		if(isContainment)
		{
			String factoryClassName = value.getClass().getPackage().getName() +"."+ "ObjectFactory";
		
			try {
				// Loaded through the thread's context class loader and instantiated with
				// newInstance, so the factory needs an accessible no-argument constructor.
				Class factoryObject = Thread.currentThread().getContextClassLoader().loadClass(factoryClassName);
				Object instanceFactoryObject = factoryObject.newInstance();
				
				Method methods[] = factoryObject.getMethods();
				Class types[];
				Method targetMethod=null;
				for(int i=0; i<methods.length; i++)
				{
					targetMethod  = methods[i];
					// The first create method whose first parameter type equals the value's class
					// is used. When several factory methods accept the same type, which one that
					// is depends on the order getMethods yields.
					if(targetMethod.getName().startsWith("create"))
					{
						types = targetMethod.getParameterTypes();
						
						if(types.length>0)
						{
							if(types[0].getName().equals(value.getClass().getName()))
							{
								j = (JAXBElement)targetMethod.invoke(instanceFactoryObject, value);
								break;
							}
						}
					}
				}
				
				if(j==null)
				{
					
					// With a null attributeName no fallback is built and the method returns null.
					if(attributeName !=null)
					{
						String nameSpace  = MappingMetaDataFactory.getInstance().getNameSpaceByPackage(value.getClass().getPackage().getName());
						QName name = new QName(nameSpace,attributeName);
						
						j = new JAXBElement(name,value.getClass(),null,value);
					}
				}
			
			} catch (Exception e) {
				// Any reflection or class-loading failure is logged and the method returns
				// whatever j holds, null unless the factory call succeeded.
				if(logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE, CLASSNAME, "isList", e.getMessage(),e);
			} 
		}
		else
		{
			if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "isList", "It is a IDREF type.");
			// An unqualified QName built from attributeName alone, holding the referenced id.
			QName name = new QName(attributeName);
			j = new JAXBElement(name,String.class,null,refId);
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "isList");
		return j;
	
	}

	/**
	 * Matches the trimmed, lower-cased name against seven fixed names, so " Name " counts as a
	 * base attribute. A null name gives false.
	 */
	protected boolean isBaseAttribute(TAttributeMetaInfo info)
	{
		boolean result=false;
		
		if(info.getName()==null) return result;
		
		if(info.getName().trim().toLowerCase().equals("id") ||
			info.getName().trim().toLowerCase().equals("uuid")	||
			info.getName().trim().toLowerCase().equals("name")	||
			info.getName().trim().toLowerCase().equals("namespace") ||
			info.getName().trim().toLowerCase().equals("targetnamespace") ||
			info.getName().trim().toLowerCase().equals("desc") ||
			info.getName().trim().toLowerCase().equals("description") )
			result = true;
		
		return result;
	}
	
	/**
	 * Maps the same seven names that isBaseAttribute accepts onto four model property names.
	 * "namespace" and "targetnamespace" both give "nameSpace", and "desc" and "description" both
	 * give "description". Any other name, or null, gives null.
	 */
	protected String getBaseName(TAttributeMetaInfo info)
	{
		String baseName=null;
		
		if(info.getName()==null) return baseName;
		
		if(info.getName().trim().toLowerCase().equals("id") )
			baseName = "ID";
		else if(info.getName().trim().toLowerCase().equals("uuid")		)
			baseName = "UUID";
		else if(info.getName().trim().toLowerCase().equals("name")	)
			baseName = "name";
		else if(info.getName().trim().toLowerCase().equals("namespace"))
			baseName = "nameSpace";
		else if(info.getName().trim().toLowerCase().equals("targetnamespace"))
			baseName = "nameSpace";
		else if(info.getName().trim().toLowerCase().equals("desc"))
			baseName = "description";
		else if(info.getName().trim().toLowerCase().equals("description"))
			baseName = "description";
		
		return baseName;
	}
	
	/**
	 * Follows each relationship UUID for which rootNode is the source, keeps those of relType, and
	 * collects their targets looked up by UUID in the document, in getAsSource iteration order.
	 * Each relationship UUID must be present in the document, because its element type is read
	 * without a null check.
	 */
	protected List<Node> getReferencedNodeByRelationship(BaseNode rootNode,Document wbcDocument, String relType)
	{
	
		List<Node> referedNodes = new ArrayList<Node>();
		
		Collection<String> refereceRelUuids = rootNode.getAsSource();
		
		Iterator<String> iter = refereceRelUuids.iterator();
		
		while(iter.hasNext())
		{
			String uuid = iter.next();
			IRelationship wbcRel = wbcDocument.getRelationshipByUUID(uuid);
			
			if(wbcRel.getElementType().equals(relType))
				referedNodes.add((Node)wbcDocument.getNodeByUUID(wbcRel.getTarget().getUUID()));
		}
		
		return referedNodes;
		
	}
	
	/**
	 * Reuses the node's first association of type assocName, or creates one with an "ASO" UID
	 * whose element type and name are both assocName. Each call then adds one new "LNK" link to
	 * it, so repeated calls share one association with several links.
	 */
	protected void addAssociationLinks(BaseNode rootNode,Document document, DomainToWBCDocTransformer domainToWBCDocTransformer, QName qName, String assocName,String linkName) 
	{
		//If there is no qName, don't create the link
		if(qName==null) return;
		
		IAssociation assocation=null;
		
		Vector<IAssociation> assocList = (Vector<IAssociation>)DocumentUtil.getAssociationBySourceAndType(rootNode, assocName);
		
		if(assocList.size()>0)
			assocation = assocList.get(0);
		else
		{
		
			assocation = new Association();
			assocation.setUUID(UIDGenerator.getUID("ASO"));
			assocation.setElementType(assocName);
			assocation.setName(assocName);
			assocation.setSourceId(rootNode.getUUID());
			assocation.setSource_docId(document.getUUID());
			
			rootNode.addAssociation(assocation);
		}
		
		
		Link association_Role = new Link();
		association_Role.setUUID(UIDGenerator.getUID("LNK"));
		association_Role.setSource_Id(rootNode.getUUID());
		association_Role.setSource_docId(document.getUUID());
		association_Role.setElementType(linkName);
		association_Role.setAssociation_Id(assocation.getUUID());
		
		// The link gets no target here; the QName/link pair registered below carries the reference
		// for later resolution, and the prefix map keeps the QName's namespace-to-prefix entry.
		assocation.addLink(association_Role);
		
		QNameAndLinkPair qNameAndLinkPair = new QNameAndLinkPair(qName,association_Role);
		domainToWBCDocTransformer.getUnKnownTargetLinks().add(qNameAndLinkPair);
		domainToWBCDocTransformer.getPrefixMap().put(qName.getNamespaceURI(), qName.getPrefix());
	}
	
}
