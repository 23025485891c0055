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
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Responsible for transforming any types to the nodes in BSCAPE object model
 * 
 */
public class DomainToWBCAnyTypeTransformer extends AbstractTransformer {
	private final static String CLASSNAME = DomainToWBCAnyTypeTransformer.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, (String) null);
	private DomainToWBCDocTransformer docTransformer = null;

	public DomainToWBCAnyTypeTransformer(DomainToWBCDocTransformer docTransformer) {
		this.docTransformer = docTransformer;
	}

	/**
	 * Transform the attributes mapped within the any type to the node
	 * @param parent the source object that includes any
	 * @param result the target node
	 * @param newDoc the target document
	 * @param anyTypeMetaInfo any metadata information about the mapping
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	@SuppressWarnings("unchecked")
	public void transformAnyObjectsAttributes(Object parent, BaseNode result, Document newDoc, TAnyTypeMetaInfo anyTypeMetaInfo)
			throws InvocationTargetException, IllegalAccessException {
		if (anyTypeMetaInfo == null) {
			return;
		}

		List<TBaseMetaInfo> anyObjectsMapping = anyTypeMetaInfo.getAnyMapping();

		Object objectToBeProcessed = parent;

		String methodName = anyTypeMetaInfo.getMethodName();

		// Only "getExtensionElements" makes the any content come from a child object; any other
		// method name leaves the parent itself as the object that holds the any content.
		if (methodName != null && "getExtensionElements".equals(methodName)) {
			Method method = getMethod(methodName, parent.getClass());
			if (method == null) {
				// doesn't have extended elements do nothing, moving on...
				return;
			}
			objectToBeProcessed = method.invoke(parent);
		}

		if (objectToBeProcessed == null) {
			return;
		}

		// Some JAXB classes expose their wildcard content as getAny and others as getContent, so
		// getAny is tried first and getContent second.
		Method method = getMethod("getAny", objectToBeProcessed.getClass());
		if (method == null) {
			method = getMethod("getContent", objectToBeProcessed.getClass());
		}
		// The any content may be a List of entries or a single object, and the helpers below
		// handle both shapes.
		Object anyObject = method.invoke(objectToBeProcessed);

		// Only attribute mappings are applied here; relationship and association mappings in the
		// same list are handled by transformAnyObjectsReference.
		for (TBaseMetaInfo anyObjectMapping : anyObjectsMapping) {
			if (anyObjectMapping instanceof TAttributeMetaInfo) {
				TAttributeMetaInfo attributeMetaInfo = (TAttributeMetaInfo) anyObjectMapping;
				if(attributeMetaInfo.isIsUUID()) {
					getUUIDFromAny(anyObject, result);
				} else {
					getAttributeFromAny(anyObject, result, attributeMetaInfo);
				}
			}
		}
	}

	/**
	 * Transform the relationships mapped within the any type to the node
	 * @param parent the source object that includes any
	 * @param result the target node
	 * @param newDoc the target document
	 * @param anyTypeMetaInfo the metadata info about the any mappings
	 * @param vocabularyId the vocabulary id where this node is a part of
	 * @throws TransformException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	@SuppressWarnings("unchecked")
	public void transformAnyObjectsReference(Object parent, BaseNode result, Document newDoc, TAnyTypeMetaInfo anyTypeMetaInfo,
			String vocabularyId) throws TransformException, IllegalAccessException, InvocationTargetException {
		if (anyTypeMetaInfo == null) {
			return;
		}

		List<TBaseMetaInfo> anyObjectsMapping = anyTypeMetaInfo.getAnyMapping();

		Object objectToBeProcessed = parent;

		String methodName = anyTypeMetaInfo.getMethodName();

		if (methodName != null && "getExtensionElements".equals(methodName)) {
			Method method = getMethod(methodName, parent.getClass());
			if (method == null) {
				// doesn't have extended elements do nothing, moving on...
				return;
			}
			objectToBeProcessed = method.invoke(parent);
		}

		if (objectToBeProcessed == null) {
			return;
		}

		Method method = getMethod("getAny", objectToBeProcessed.getClass());
		if (method == null) {
			method = getMethod("getContent", objectToBeProcessed.getClass());
		}
		Object anyObject = method.invoke(objectToBeProcessed);

		// Attribute mappings in the list are ignored here; they are applied by
		// transformAnyObjectsAttributes.
		for (TBaseMetaInfo anyObjectMapping : anyObjectsMapping) {
			if (anyObjectMapping instanceof TRelationshipMetaInfo) {
				transformAnyObjectsRelationship(anyObject, result, newDoc, (TRelationshipMetaInfo) anyObjectMapping, vocabularyId);
			} else if (anyObjectMapping instanceof TAssociationMetaInfo) {
				transformAnyObjectsAssociation(anyObject, result, newDoc, (TAssociationMetaInfo) anyObjectMapping);
			}
		}
	}

	/**
	 * Transform relationships  mapped within the any type to the node
	 * @param anyObject the source object that includes any
	 * @param result the target node
	 * @param newDoc the target document
	 * @param relationshipMetaInfo the metadata information about the relationship
	 * @param vocabularyId the vocabulary id where this node is a part of
	 * @throws TransformException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	@SuppressWarnings("unchecked")
	protected void transformAnyObjectsRelationship(Object anyObject, BaseNode result, Document newDoc,
			TRelationshipMetaInfo relationshipMetaInfo, String vocabularyId) throws TransformException,
			IllegalAccessException, InvocationTargetException {
		// The entry message is only built when FINER is enabled, so the string concatenation costs
		// nothing otherwise.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformAnyObjectsRelationship", 
					" relationshipMetaInfo: " + relationshipMetaInfo.getType() 
					+ "  node: uuid=" + result.getUUID() + " type=" + result.getElementType()
					+ "  document: uuid=" + newDoc.getUUID() + " type=" + newDoc.getElementType());
		}

		QName targetQName = relationshipMetaInfo.getTargetType();
		String targetClassName = MappingMetaDataFactory.getInstance().getClassNameByQName(targetQName, vocabularyId);

		if (anyObject instanceof List<?>) {
			List<?> anyObjectsList = (List<?>) anyObject;
			for (Object aObj : anyObjectsList) {
				// The type check works on the wrapped value, so a JAXBElement is unwrapped first.
				if (aObj instanceof JAXBElement<?>) {
					aObj = ((JAXBElement<?>) aObj).getValue();
				}
				if (!TransformerHelper.isInstanceOf(aObj, targetClassName)) {
					continue;
				}

				Node targetChildNode = null;

				// A contained child is transformed here with relationship processing off, because
				// the relationship to this node is created just below.
				if (relationshipMetaInfo.isContainment()) {
					String targetClassSimpleName = aObj.getClass().getSimpleName();
					String targetClassPackage = aObj.getClass().getPackage().getName();
					TNodeMetaInfo targetNodeMetaInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(targetClassPackage,
							targetClassSimpleName);
					// Entries whose class has no node metadata produce no child node and no
					// relationship.
					if (targetNodeMetaInfo == null) {
						continue;
					}
					// NOTE: don't set the container field because this will
					// overwrite the "*_mapping.xml" container field value
					// (previously set as a child from the parent)
					// HOWEVER, the parent SHOULD be added in "..._child" of
					// "*.model.xml" in order for the containee BSCAPE-Node
					// to be added to the proper "child[]" array of the
					// container BSCAPE-Node

					// We need to specify whether to process relationship or not as we set the
					// relationship ourselves
					// Here we are processing the child, so we don't need to process its
					// relationship
					targetChildNode = docTransformer.getNodeTransformer().transformNode(targetNodeMetaInfo, aObj, newDoc,
							targetClassPackage, false);
				} else {
					// A non-contained target is only found if it was transformed earlier and
					// registered in the processed nodes map under the same source object;
					// otherwise the child is null.
					targetChildNode = (Node) docTransformer.getProcessedNodesMap().get(aObj);
				}

				// !!! - don't forget to set the relationship child !
				createRelationship(aObj, result, targetChildNode, relationshipMetaInfo.getType(),
						relationshipMetaInfo.isContainment(), newDoc, docTransformer);

			}
		} else {
			Object aObj = anyObject;
			if (aObj instanceof JAXBElement<?>) {
				aObj = ((JAXBElement<?>) aObj).getValue();
			}

			if (TransformerHelper.isInstanceOf(aObj, targetClassName)) {
				Node targetChildNode = null;

				if (relationshipMetaInfo.isContainment()) {
					String targetClassSimpleName = aObj.getClass().getSimpleName();
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "transformAnyObjectsRelationship",
								"relationship target class: " + aObj.getClass().getName());
					}
					String targetClassPackage = aObj.getClass().getPackage().getName();
					TNodeMetaInfo targetNodeMetaInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(targetClassPackage,
							targetClassSimpleName);
					// When the class has no node metadata, no child node is transformed here.
					if (targetNodeMetaInfo != null) {
						targetChildNode = docTransformer.getNodeTransformer().transformNode(targetNodeMetaInfo, aObj, newDoc,
								targetClassPackage, false);
						// NOTE: don't set the container field because this will
						// overwrite the "*_mapping.xml" container field value
						// (previously set as a child from the parent)
						// HOWEVER, the parent SHOULD be added in "..._child" of
						// "*.model.xml" in order for the containee BSCAPE-Node
						// to be added to the proper "child[]" array of the
						// container BSCAPE-Node
					}
				} else {
					targetChildNode = (Node) docTransformer.getProcessedNodesMap().get(aObj);
				}

				// !!! - don't forget to set the relationship child !
				createRelationship(aObj, result, targetChildNode, relationshipMetaInfo.getType(),
						relationshipMetaInfo.isContainment(), newDoc, docTransformer);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformAnyObjectsRelationship");
		}
	}

	/**
	 * Transform associations mapped within the any type to the node
	 * @param anyObject the source object that includes any
	 * @param result the target node
	 * @param newDoc the target document
	 * @param associationMetaInfo the metadata information about the association
	 * @throws TransformException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	@SuppressWarnings("unchecked")
	public void transformAnyObjectsAssociation(Object anyObject, BaseNode result, Document newDoc,
			TAssociationMetaInfo associationMetaInfo) throws TransformException, IllegalAccessException,
			InvocationTargetException {
		List<TLinkMetaInfo> lMetaInfos = associationMetaInfo.getLinkMetaInfo();

		for (TLinkMetaInfo tLinkMetaInfo : lMetaInfos) {
			String linkName = tLinkMetaInfo.getName();
			if (linkName == null || linkName.trim().length() == 0) {
				linkName = associationMetaInfo.getName();
			}

			QName xsdElementQName = tLinkMetaInfo.getXsdElementQName();
			// A link without its own element name uses the element name of the association.
			if (xsdElementQName == null) {
				xsdElementQName = associationMetaInfo.getXsdElementQName();
			}

			if (anyObject instanceof List<?>) {
				List<?> anyObjectsList = (List<?>) anyObject;
				for (Object aObj : anyObjectsList) {
					if (aObj instanceof JAXBElement<?>) {
						JAXBElement<?> jElement = (JAXBElement<?>) aObj;
						// QName equality compares namespace and local part only, so a different
						// prefix still matches.
						if (!jElement.getName().equals(xsdElementQName)) {
							continue;
						}
						Object jValue = jElement.getValue();
						// Only QName values are turned into links; other values of a matching
						// element are ignored.
						if (jValue instanceof QName) {
							addAssociationLinks(result, newDoc, docTransformer, (QName) jValue, associationMetaInfo.getType(),
									tLinkMetaInfo.getType());
						}
					}
				}
			} else {
				if (anyObject instanceof JAXBElement<?>) {
					JAXBElement<?> jElement = (JAXBElement<?>) anyObject;
					if (!jElement.getName().equals(xsdElementQName)) {
						// In the single-object case, a name mismatch skips to the next link
						// metadata.
						continue;
					}
					Object jValue = jElement.getValue();
					if (jValue instanceof QName) {
						addAssociationLinks(result, newDoc, docTransformer, (QName) jValue, associationMetaInfo.getType(),
								tLinkMetaInfo.getType());
					}
				}
			}

		}
	}

	/**
	 * Retrieve the UUID from the object if it is marked as isUUID
	 * @param anyObject the JAXB (any) obj representation
	 * @param baseNode the target node
	 */
	protected void getUUIDFromAny(Object anyObject, BaseNode baseNode) {
		// Get the value from the Object
		String uuidValue = null;

		if (anyObject instanceof List<?>) {
			List<?> anyObjectsList = (List<?>) anyObject;
			for (int i = 0; i < anyObjectsList.size(); i++) {
				Object jObj = anyObjectsList.get(i);
				if (jObj instanceof JAXBElement<?>) {
					JAXBElement<?> jElement = (JAXBElement<?>) jObj;
					String attrLocalName = jElement.getName().getLocalPart();
					String attrNS = jElement.getName().getNamespaceURI();

					// The "uuid" local name is matched without regard to case, but the namespace
					// must be one of the vocabulary extension namespaces. The first match wins.
					if ("uuid".equalsIgnoreCase(attrLocalName)
							&& Arrays.asList(DomainDependencyHandler.getInstance().getVocabularyExtNameSpaces()).contains(attrNS)) {
						uuidValue = (String) jElement.getValue();
						break;
					}
				}
			}
		} else {
			if (anyObject instanceof JAXBElement<?>) {
				JAXBElement<?> jElement = (JAXBElement<?>) anyObject;
				String attrLocalName = jElement.getName().getLocalPart();
				String attrNS = jElement.getName().getNamespaceURI();
				if ("uuid".equalsIgnoreCase(attrLocalName)
						&& Arrays.asList(DomainDependencyHandler.getInstance().getVocabularyExtNameSpaces()).contains(attrNS)) {
					uuidValue = (String) jElement.getValue();
				}
			} else {
				// A single value that is not a JAXBElement is taken as the UUID string itself.
				uuidValue = (String) anyObject;
			}
		}

		// When no UUID is found, the node keeps the UUID it already has.
		if (uuidValue != null) {
			baseNode.setUUID(uuidValue);
			// This marks the document's UUID as coming from the source rather than being
			// generated.
			if (baseNode instanceof Document) {
				((Document) baseNode).setUUIDGenerated(false);
			}
		}
	}

	/**
	 * Applies one attribute mapping to every entry of the any content, whether it is a list or a
	 * single object.
	 */
	@SuppressWarnings("unchecked")
	protected void getAttributeFromAny(Object anyObject, BaseNode result, TAttributeMetaInfo attributeMetaInfo)
			throws InvocationTargetException, IllegalAccessException {
		if (anyObject instanceof List<?>) {
			List<?> anyObjectsList = (List<?>) anyObject;
			// Every matching entry is applied. For a base attribute a later match overwrites an
			// earlier one, and for other attributes each match adds its own Attribute.
			for (int i = 0; i < anyObjectsList.size(); i++) {
				Object jObj = anyObjectsList.get(i);
				setAttribute(jObj, attributeMetaInfo, result);
			}
		} else {
			setAttribute(anyObject, attributeMetaInfo, result);
		}
	}

	/**
	 * Copies one any entry onto the node when its local name matches the mapped attribute name.
	 */
	@SuppressWarnings("unchecked")
	private void setAttribute(Object jObj, TAttributeMetaInfo attributeMetaInfo, BaseNode result)
			throws InvocationTargetException, IllegalAccessException {
		// Entries that are not JAXBElements, such as raw DOM elements or text, carry no name to
		// match and are ignored.
		if (!(jObj instanceof JAXBElement<?>)) {
			return;
		}

		JAXBElement<Object> jElement = (JAXBElement<Object>) jObj;
		Object jAttributeValue = jElement.getValue();
		String attrLocalName = jElement.getName().getLocalPart();
		String attrNS = jElement.getName().getNamespaceURI();
		// The name is matched on the local part without regard to case; the element's namespace is
		// not checked.
		if (!attrLocalName.equalsIgnoreCase(attributeMetaInfo.getName())) {
			return;
		}

		// Base attributes are written as properties on the node itself, and all others become
		// separate Attribute children.
		if (isBaseAttribute(attributeMetaInfo)) {
			setProperty(jAttributeValue, attributeMetaInfo.getName(), result);

			if (result instanceof Document) {
				if ("uuid".equals(attributeMetaInfo.getName()) || attributeMetaInfo.isIsUUID()) {
					((Document) result).setUUIDGenerated(false);
				}
			}
		} else {
			Attribute attributeNew = new Attribute();
			// Each added attribute gets a fresh id, so repeated matches never share an id.
			attributeNew.setUUID(UIDGenerator.getUID("ATT"));

			attributeNew.setDataType(attributeMetaInfo.getDataType());
			attributeNew.setName(attributeMetaInfo.getName());
			attributeNew.setElementType(attributeMetaInfo.getType());

			// The parent id is the node's UUID at this moment. If a UUID mapping comes later in
			// the same any mapping list, it changes the node's UUID but not this parent id, so the
			// order of the mappings matters.
			attributeNew.setParentId(result.getUUID());

			// The namespace comes from the XML element, not from the mapping metadata.
			attributeNew.setNameSpace(attrNS);

			if (result instanceof Node) {
				attributeNew.setParentType("node");
			} else {
				attributeNew.setParentType("document");
			}

			// For a QName value only the local part is stored, and its namespace is dropped.
			if (jAttributeValue instanceof QName) {
				attributeNew.setValue(((QName) jAttributeValue).getLocalPart());
			} else {
				attributeNew.setValue(CastUtil.castToString(jAttributeValue));
			}
			result.getAttributes().add(attributeNew);
		}
	}
}
