/*
 * Converts BPMN 2.0 item definitions between the JAXB object model and the glossary node model, in
 * both directions. Export (getDomainObject) reads one item-definition node, follows its
 * containment relationships to alias child nodes, and builds a TItemDefinition whose any-list
 * holds one TAlias per alias. Alias structureRef links that cannot be resolved yet are queued on
 * the export action's unknown targets. Import (getBLObjects) does the reverse: it builds the
 * item-definition node, calls getAliasElements for each alias (which in turn runs
 * setAliasAttributes and readRestriction), and links each alias with a containment relationship.
 * The instance counters numOfAlias and numOfEnumAlias are shared by all import calls on the same
 * instance, and nothing in this class resets them.
 */
package com.ibm.bscape.object.transform.bpmn20.vocabulary;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TAlias;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TEnum;
import com.ibm.bscape.bpmn20.objects.TEnumEntry;
import com.ibm.bscape.bpmn20.objects.TExpr;
import com.ibm.bscape.bpmn20.objects.TFloatRestriction;
import com.ibm.bscape.bpmn20.objects.TIntRestriction;
import com.ibm.bscape.bpmn20.objects.TItemDefinition;
import com.ibm.bscape.bpmn20.objects.TRestriction;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.LinkAndDomainObjectPair;
import com.ibm.bscape.object.transform.QNameAndLinkPair;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class ItemDefinitionTransformer extends TransformerBase implements INodesTransformer {

	private static final String CLASSNAME = ItemDefinitionTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * One factory is shared by every instance and is used to create all JAXB elements and types on
	 * export.
	 */
	static private ObjectFactory objectFactory = new ObjectFactory();

	/**
	 * Tags attached to each LinkAndDomainObjectPair. They record whether the queued pair came from
	 * the alias structureRef association or from a type attribute that could not be turned into a
	 * QName.
	 */
	public static final String SUB_TYPE_ALIAS_STRUCTURE_REF = "SUB_TYPE_ALIAS_STRUCTURE_REF";
	public static final String SUB_TYPE_ALIAS_TYPE_REF = "SUB_TYPE_ALIAS_TYPE_REF";

	/**
	 * Incremented once per alias element read on import and never reset here, so the count covers
	 * every getBLObjects call made on this instance.
	 */
	private int numOfAlias = 0;
	/**
	 * Incremented by readRestriction once per alias carrying an enum restriction. Together with
	 * numOfAlias, it decides whether a string structureRef is turned into an enumeration.
	 */
	private int numOfEnumAlias = 0;
	
	public ItemDefinitionTransformer() {
		super();
	}

	/**
	 * Builds the BPMN element from the nodes already stored in the document; the document is used
	 * to look up relationships and nodes by UUID. Only the first list element is read, and it is
	 * cast to Node.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public JAXBElement<? extends TRootElement> getDomainObject(List<DescribableElement> blObjects, Document document, IExportAction action) throws TransformException {
		final String METHODNAME = "getDomainObject";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDomainObject");
		}

		/*
		 * The input parameter blObjects should only contain itemDefinition
		 * object.
		 */
		if (blObjects == null || blObjects.size() == 0) {
			// With no input there is nothing to export, so the caller gets null rather than an
			// empty item definition.
			return null;
		}

		// Created before the type check, so a first element of any other type still yields an
		// empty item definition instead of null.
		TItemDefinition itemDefinition = (TItemDefinition) objectFactory.createTItemDefinition();

		/*
		 * Find id, uuid, name and other attribute in itemDefinition Node
		 */
		Node node = (Node) blObjects.get(0);
		if (node.getElementType().equals("glossaryNodeItemDefinition")) {
			Node itemDefinitionNode = node;
			itemDefinition.setId(itemDefinitionNode.getID());
			setUUID(itemDefinition, itemDefinitionNode.getUUID());
			setName(itemDefinition, itemDefinitionNode.getName());

			/*
			 * Find structureRef attribute
			 */
			List<Attribute> itemDefAttrs = (List<Attribute>) itemDefinitionNode.getAttributes();
			// Only the first attribute of the node is read, as the structureRef data type.
			if (itemDefAttrs.size() > 0) {
				Attribute structureRefAttr = itemDefAttrs.get(0);

				// Falls back to a QName built from the node ID when the data type cannot be
				// mapped. For example, with attribute namespace null, document namespace "ns" and
				// ID "Item1", the result is {ns}Item1.
				QName structureRefQname = createQNameForDataType(structureRefAttr, document.isReadOnly());
                if (structureRefQname == null) {
                    String strNameSpace = structureRefAttr.getNameSpace();
                    if (strNameSpace == null) {
                        strNameSpace = document.getNameSpace();
                    }
                	structureRefQname = new QName(strNameSpace,itemDefinitionNode.getID());
                }
				
				if (structureRefQname != null) {
					itemDefinition.setStructureRef(structureRefQname);
				}
			}
			
			List<Object> anyList = itemDefinition.getAny();
			Node aliasNode = null;

			/*
			 * Find alias in itemDefinition containment relationships
			 */
			Vector<String> asSourceRels = node.getAsSource();
			// Walks every relationship in which this node is the source. Only containment targets
			// of type glossaryNodeAlias become aliases; all others are skipped.
			for (int i = 0; i < asSourceRels.size(); i++) {
				String relId = (String) asSourceRels.get(i);

				IRelationship rel = document.getRelationshipByUUID(relId);
				if (rel.isContainment()) {
					INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());

					// find out the missing attribute for alias from attribute
					// node
					if (targetNode.getElementType().equals("glossaryNodeAlias")) {
						aliasNode = (Node) targetNode;
						TEnum enumeration = null;
						TAlias alias = objectFactory.createTAlias();
						alias.setUuid(aliasNode.getUUID());
						alias.setId(aliasNode.getID());
						alias.setName(aliasNode.getName());

						Link aliasStructureRefLink = null;
						// Only the first association is examined. Its first link is queued so that
						// the alias structureRef can be filled in once the link target is known.
						if (aliasNode.getAssociations().size() > 0) {
							Association aliasAssociation = (Association) ((List<Association>) aliasNode.getAssociations()).get(0);
							if (aliasAssociation.getElementType().equals("structureRefAssoType") && aliasAssociation.getLinks().size() > 0) {
								aliasStructureRefLink = (Link) ((List<Link>) aliasAssociation.getLinks()).get(0);
								LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(aliasStructureRefLink, alias, SUB_TYPE_ALIAS_STRUCTURE_REF);
								action.getUnknownTargets().add(pair);
							}
						}

						Collection<Attribute> attributes = aliasNode.getAttributes();
						for (Attribute attribute : attributes) {
							
							if (attribute.getElementType().equals("glossaryAliasAttrType")) {
								if (attribute.getName().equals("maxOccurs")) {
									// "1" is the default for maxOccurs and minOccurs, so it is
									// left out of the output. This mirrors import, where
									// setAliasAttributes writes "1" when the value is absent.
									if (!attribute.getValue().equals("1")) { // filter out the default value.
										alias.setMaxOccurs(attribute.getValue());
									}
								}
								if (attribute.getName().equals("minOccurs")) {
									if (!attribute.getValue().equals("1")) { // filter out the default value
										alias.setMinOccurs(new BigInteger(attribute.getValue()));
									}
								} else if (attribute.getName().equals("type")) {
									// When the type attribute cannot be mapped to a QName, the
									// alias structureRef link is queued a second time, with the
									// type subtype, so the type can be resolved from it. Without
									// such a link, export fails.
									QName typeRefQname = createQNameForDataType(attribute, document.isReadOnly());
									if (typeRefQname != null) {
										alias.setType(typeRefQname);
									} else {
										if(aliasStructureRefLink != null){
											LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(aliasStructureRefLink, alias,SUB_TYPE_ALIAS_TYPE_REF);
											action.getUnknownTargets().add(pair);
										}else{
											if (logger.isLoggable(Level.SEVERE)) {
												logger.logp(Level.SEVERE, CLASSNAME,"getDomainObject","Alias node missing structureRef link: " + aliasNode.getUUID());
											}
											throw new TransformException("Alias node \"" + aliasNode.getUUID()+ "\"missing structureRef link.");
										}
									}
								}
							}else if(attribute.getElementType().equals("exprAttrType")){
								TExpr expression = new TExpr();
								expression.setValue(attribute.getValue());
								// "xpath" is the language assumed when none is given, so it is
								// left out here. On import, a null language is read back as
								// "xpath".
								if(!attribute.getDataType().equals("xpath")){
									expression.setLanguage(attribute.getDataType());
								}
								alias.setExpression(expression);
							}else if(attribute.getElementType().equals("enumAttrType")){
								TEnumEntry enumEntry = objectFactory.createTEnumEntry();
								enumEntry.setId(attribute.getID());
								enumEntry.setName(attribute.getName());
								enumEntry.setValue(attribute.getValue());
								// The enumeration is created lazily on the first enumAttrType
								// attribute, so an alias without entries carries no restriction.
								if(enumeration == null){
									enumeration = objectFactory.createTEnum();
								}
								enumeration.getEnumEntry().add(enumEntry);
							}
						}
						// Any enum restriction forces the alias type to xsd:string. This runs
						// after the loop, so it replaces a type set from a type attribute.
						if(enumeration != null){
							JAXBElement<TEnum> jaxbEnum = objectFactory.createEnum(enumeration);
							alias.setRestriction(jaxbEnum);
							QName aliasType = new QName("http://www.w3.org/2001/XMLSchema","string");
							alias.setType(aliasType);
						}

						// Documentation is written only for a non-empty description, so an empty
						// string does not produce an empty documentation element.
						if (aliasNode.getDescription() != null && aliasNode.getDescription().length() > 0) {
							alias.getDocumentation().add(getDocumentation(aliasNode));
						}
						JAXBElement<TAlias> aliasJAXBElement = objectFactory.createAlias(alias);
						anyList.add(aliasJAXBElement);

					}
				}
			}

			if (itemDefinitionNode.getDescription() != null && itemDefinitionNode.getDescription().length() > 0) {
				itemDefinition.getDocumentation().add(getDocumentation(itemDefinitionNode));
			}

		}
		
		// The item definition is wrapped even if only its id is set, for example when the first
		// element was not an item-definition node.
		return objectFactory.createItemDefinition(itemDefinition);
	}

	// From JAXBElement to BL Object
	@Override
	public List<DescribableElement> getBLObjects(Object rootElement, Document document, IImportAction action) throws TransformException {

		List<DescribableElement> result = new ArrayList<DescribableElement>();

		try {
			TItemDefinition itemDefinition = (TItemDefinition) rootElement;
	
			String id = itemDefinition.getId();

			List<Object> anyList = itemDefinition.getAny();
					
			Node itemDefinitionNode = new Node();
			itemDefinitionNode.setElementType("glossaryNodeItemDefinition");
			itemDefinitionNode.setID(id);
			itemDefinitionNode.setVisibility(0);
			// The UUID comes from the any-list through getUUID, before the loop runs, which is why
			// the loop skips uuid entries.
			itemDefinitionNode.setUUID(getUUID(anyList));
			
			result.add(itemDefinitionNode);

			// Every any-list entry must be a JAXBElement named uuid, name or alias
			// (case-insensitive). Any other name aborts the import.
			for (int i = 0; i < anyList.size(); i++) {
				JAXBElement<? extends Object> jaxbElement = (JAXBElement<? extends Object>) anyList.get(i);
				String localPart = jaxbElement.getName().getLocalPart();

				if ("uuid".equalsIgnoreCase(localPart)) {
					// the uuid has already been read through getUUID
				} else if ("name".equalsIgnoreCase(localPart)) {
					itemDefinitionNode.setName((String) jaxbElement.getValue());

				} else if ("alias".equalsIgnoreCase(localPart)) {
					this.numOfAlias++;
					TAlias alias = (TAlias) jaxbElement.getValue();
					List<DescribableElement> aliasElements = getAliasElements(alias, document, action);

					for (int j = 0; j < aliasElements.size(); j++) {
						DescribableElement element = (DescribableElement) aliasElements.get(j);
						result.add(element);
						
						// Only alias nodes get a relationship. The CHILD containment relationship
						// is what export follows, through getAsSource, to find the aliases again.
						if (element.getElementType().equals("glossaryNodeAlias")) {
							Node aliasNode = (Node) element;

							Relationship rel = new Relationship();
							rel.setUUID(UIDGenerator.getUID("REL"));
							rel.setSource(itemDefinitionNode);
							rel.setSourceType("node");
							rel.setElementType("CHILD");

							rel.setTarget(aliasNode);
							rel.setTargetType("node");
							rel.setContainment(true);
							
							result.add(rel);
						}
					}

				} else {
					throw new TransformException("Type \"" + localPart + "\" not supported in ItemDefinition extension");
				}
			}
			
			if (itemDefinition.getStructureRef() != null) {
				Attribute attr = createAttributeForDataType(itemDefinition.getStructureRef());
				
				if (attr != null) {
					attr.setElementType("structureRefAttrType");
					attr.setName("structureRef");
					attr.setParentId(itemDefinitionNode.getUUID());
					attr.setParentType("node");
					attr.setValue(itemDefinition.getStructureRef().getLocalPart());
					itemDefinitionNode.addAttributes(attr);
					
					// The counters accumulate across calls. A first item definition with one enum
					// alias gives 1 and 1, so a DATA_TYPE_STRING structureRef becomes
					// DATA_TYPE_ENUMERATION. A second one on the same instance gives 2 and 2, so
					// it stays a string.
					if (numOfAlias == 1 && numOfEnumAlias == 1) {
						if ("DATA_TYPE_STRING".equals(attr.getDataType())) {
							attr.setDataType("DATA_TYPE_ENUMERATION");
						}
					}
				}
				
				// The attribute is already added by the time this check runs. A structureRef
				// without a prefix still fails the whole import through the exception.
				String prefix = itemDefinition.getStructureRef().getPrefix();
				if (prefix == null || prefix.trim().length() == 0) {
					throw new TransformException("The structureRef \"" + itemDefinition.getStructureRef().toString() + "\" in itemDefinition \"" + itemDefinition.getId() + "\" does not have prefix");
				}

				// Records the namespace URI to prefix mapping under the document namespace, so the
				// prefix can be reused.
				action.getNSPrefixMap(document.getNameSpace()).put(itemDefinition.getStructureRef().getNamespaceURI(), prefix);
				
			}

			// Takes only the first content item of each documentation, cast to String. With
			// several documentations, the last one wins.
			List<TDocumentation> documentations = itemDefinition.getDocumentation();
			for (int i = 0; i < documentations.size(); i++) {
				TDocumentation documentation = (TDocumentation) documentations.get(i);
				List<Object> contents = documentation.getContent();
				for (int j = 0; j < contents.size(); j++) {
					itemDefinitionNode.setDescription((String) contents.get(j));
					break;
				}
			}

		} catch (Exception ex) {
			// Every failure, including a TransformException raised above or a ClassCastException
			// from a bad cast, is rethrown as a new TransformException carrying only the message.
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}

		
		return result;
	}

	/**
	 * Returns a single-element list holding the alias node. Attributes, enum entries and the
	 * structureRef association are attached to that node rather than returned as separate
	 * elements.
	 */
	@SuppressWarnings("unchecked")
	public List<DescribableElement> getAliasElements(TAlias alias, Document document, IImportAction action) throws TransformException {

		List<DescribableElement> result = new ArrayList<DescribableElement>();

		try {
			List<Object> anyList = alias.getAny();

			String id = alias.getId();

			Node node = new Node();
			node.setElementType("glossaryNodeAlias");
			node.setUUID(alias.getUuid());
			node.setID(id);
			// Aliases get visibility 1, while the item-definition node from getBLObjects gets 0.
			node.setVisibility(1);
			node.setName(alias.getName());

			result.add(node);

			// Attributes are added in a fixed order: maxOccurs, minOccurs, optional type and
			// expression, then one attribute per enum entry from readRestriction.
			setAliasAttributes(alias, node, document, action);
			
			readRestriction(alias, node);

			List<TDocumentation> documentations = alias.getDocumentation();
			for (int i = 0; i < documentations.size(); i++) {
				TDocumentation documentation = (TDocumentation) documentations.get(i);
				List<Object> contents = documentation.getContent();
				for (int j = 0; j < contents.size(); j++) {
					node.setDescription((String) contents.get(j));
					break;
				}
			}
			// When no documentation gives a non-blank description, the description is read from
			// the alias any-list instead.
			if (node.getDescription() == null || node.getDescription().trim().length() == 0) {
				node.setDescription(getDescriptionFromAnyList(anyList));
			}
			
			// An alias structureRef becomes an association holding one mandatory link. The link
			// has a source but no target yet, so it is queued for later resolution.
			if (alias.getStructureRef() != null) {
				String prefix = alias.getStructureRef().getPrefix();
				if (prefix == null || prefix.trim().length() == 0) {
					throw new TransformException("The structureRef \"" + alias.getStructureRef().toString() + "\" in alias \"" + alias.getId() + "\" does not have prefix");

				} else {
			   		Association association = new Association();
			   		association.setUUID(UIDGenerator.getUID("ASO"));
			   		association.setElementType("structureRefAssoType");
			   		association.setSourceId(node.getUUID());
			   		association.setSource_docId(document.getUUID());
			   		association.setName("  ");
					
			   		Link link = new Link();
			   		link.setUUID(UIDGenerator.getUID("LNK"));
			   		link.setSource_Id(node.getUUID());
			   		link.setSource_docId(document.getUUID());
			   		link.setElementType("structureRefLinkType");
			   		link.setMandatory(1);
			   		link.setAssociation_Id(association.getUUID());
			   		association.addLink(link);
				
					// the link target is resolved later from the structureRef QName
					QNameAndLinkPair qnameAndRelPair = new QNameAndLinkPair(alias.getStructureRef(), link);
					action.getUnKnownTargetLinks().add(qnameAndRelPair);

					// Same namespace-to-prefix bookkeeping as for the item-definition
					// structureRef. Here the prefix check has already passed.
					action.getNSPrefixMap(document.getNameSpace()).put(alias.getStructureRef().getNamespaceURI(), prefix);
					node.addAssociation(association);
				}
			}
		
			
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}
		
		return result;
	}

	public TAlias getBPMNAlias(List<DescribableElement> aliasNodes) {
		return null;
	}

	/**
	 * Maps one enum entry to an enumAttrType attribute with a fresh UID and string data type. Its
	 * id, name and value are copied, which is what export reads back into a TEnumEntry.
	 */
	private Attribute getEnumEntryAttribute(TEnumEntry enumEntry) throws TransformException {
		Attribute attr = null;
		try {
			String id = enumEntry.getId();
			attr = new Attribute();
			attr.setElementType("enumAttrType");
			attr.setUUID(UIDGenerator.getUID("ATT"));
			attr.setDataType("DATA_TYPE_STRING");
			attr.setID(id);
			attr.setName(enumEntry.getName());
			attr.setValue(enumEntry.getValue());
				
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}

		return attr;
	}

	/**
	 * Always adds maxOccurs and minOccurs attributes, writing the default "1" when the alias has
	 * no value, so export can recognise and drop that default.
	 */
	private void setAliasAttributes(TAlias alias, Node node, Document document, IImportAction action) throws TransformException {
		Attribute attr = new Attribute();

		
		attr.setElementType("glossaryAliasAttrType");
		attr.setName("maxOccurs");
		attr.setUUID(UIDGenerator.getUID("ATT"));
		if (alias.getMaxOccurs() == null) {
			attr.setValue("1");
		} else {
			attr.setValue(alias.getMaxOccurs());
		}
		attr.setDataType("string");
		
		attr.setParentId(node.getUUID());
		attr.setParentType("node");
		node.addAttributes(attr);

		attr = new Attribute();
		attr.setUUID(UIDGenerator.getUID("ATT"));
		attr.setElementType("glossaryAliasAttrType");
		attr.setName("minOccurs");
		if (alias.getMinOccurs() == null) {
			attr.setValue("1");
		} else {
			// minOccurs is a BigInteger in the JAXB type and is stored here as its decimal string.
			// Export parses it back with new BigInteger.
			attr.setValue(alias.getMinOccurs().toString());
		}
		attr.setDataType("integer");
		
		attr.setParentId(node.getUUID());
		attr.setParentType("node");
		node.addAttributes(attr);

		// A type QName must carry a prefix, or the alias import fails.
		if (alias.getType() != null) {
			String prefix = alias.getType().getPrefix();
			if (prefix == null || prefix.trim().length() == 0) {
				throw new TransformException("The type \"" + alias.getType().toString() + "\" in alias \"" + alias.getId() + "\" does not have prefix");
			}
			
			attr = createAttributeForDataType(alias.getType());
			if (attr != null) {
				attr.setElementType("glossaryAliasAttrType");
				attr.setName("type");
				attr.setParentId(node.getUUID());
				attr.setParentType("node");
				// The type attribute stores the alias node name as its value, not the QName local
				// part. The data type itself comes from createAttributeForDataType.
				attr.setValue(node.getName());
				node.addAttributes(attr);
			}
			
			action.getNSPrefixMap(document.getNameSpace()).put(alias.getType().getNamespaceURI(), alias.getType().getPrefix());

		}
		
		if(alias.getExpression() != null){
			TExpr expr = alias.getExpression();
			attr = new Attribute();
			attr.setUUID(UIDGenerator.getUID("ATT"));
			attr.setElementType("exprAttrType");
			attr.setName("expression");
			attr.setValue(expr.getValue());
			if(expr.getLanguage() == null){
				attr.setDataType("xpath");
			}else{
				attr.setDataType(expr.getLanguage());
			}
			attr.setParentId(node.getUUID());
			attr.setParentType("node");
			// The expression inherits the namespace of the alias type when there is one.
			if (alias.getType() != null) {
				attr.setNameSpace(alias.getType().getNamespaceURI());
			}
			node.addAttributes(attr);
		}

	}
	
	/**
	 * Wraps the element description as the single content item of a new documentation element.
	 */
	private TDocumentation getDocumentation(DescribableElement element) {
		TDocumentation documentation = new TDocumentation();
		documentation.getContent().add(element.getDescription());

		return documentation;
	}
	
	@SuppressWarnings("unchecked")
	private void readRestriction(TAlias alias, Node node) throws TransformException {
		JAXBElement<? extends TRestriction> jaxbRestriction = alias.getRestriction();
		
		if(jaxbRestriction == null){
			return;
		}
		
		TRestriction restriction = jaxbRestriction.getValue();
		if(restriction instanceof TEnum){
			TEnum enumeration = (TEnum)restriction;
			List<TEnumEntry> enumEntries = enumeration.getEnumEntry();
			for(int i=0;i<enumEntries.size();i++){
				TEnumEntry enumEntry = enumEntries.get(i);
				Attribute enumEntryAttr = getEnumEntryAttribute(enumEntry); 
				enumEntryAttr.setParentId(node.getUUID());
				enumEntryAttr.setParentType("node");
				node.addAttributes(enumEntryAttr);
			}
			this.numOfEnumAlias++;
		}else if(restriction instanceof TIntRestriction){
			return;
		}else if(restriction instanceof TFloatRestriction){
			return;
		}

		return;
	}
}
