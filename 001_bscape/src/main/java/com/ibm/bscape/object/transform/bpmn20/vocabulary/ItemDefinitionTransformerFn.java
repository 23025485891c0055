/*
 * Converts glossary item-definition nodes of a WBC document into BPMN 2.0 `TItemDefinition` JAXB
 * elements (`getDomainObject`), and converts such elements back into nodes, attributes,
 * associations and relationships (`getBLObjects`). On export, the containment children of type
 * `glossaryNodeAlias` become `TAlias` entries in the item definition's extension elements. On
 * import, each `alias` extension element goes through `getAliasElements`, which uses
 * `setAliasAttributes` and `readRestriction`. References that cannot be resolved at once are
 * queued on the export or import action with their link and target. The instance counters
 * `numOfAlias` and `numOfEnumAlias` are only ever incremented, so they add up across every call on
 * the same instance.
 */
package com.ibm.bscape.object.transform.bpmn20.vocabulary;

import com.ibm.bscape.bpmn20.fn.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.fn.objects.TAlias;
import com.ibm.bscape.bpmn20.fn.objects.TDocumentation;
import com.ibm.bscape.bpmn20.fn.objects.TEnum;
import com.ibm.bscape.bpmn20.fn.objects.TEnumEntry;
import com.ibm.bscape.bpmn20.fn.objects.TExpr;
import com.ibm.bscape.bpmn20.fn.objects.TExtensionElements;
import com.ibm.bscape.bpmn20.fn.objects.TFloatRestriction;
import com.ibm.bscape.bpmn20.fn.objects.TIntRestriction;
import com.ibm.bscape.bpmn20.fn.objects.TItemDefinition;
import com.ibm.bscape.bpmn20.fn.objects.TRestriction;
import com.ibm.bscape.bpmn20.fn.objects.TRootElement;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.INodesTransformer;
import com.ibm.bscape.object.transform.LinkAndDomainObjectPair;
import com.ibm.bscape.object.transform.QNameAndLinkPair;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.object.transform.auto.DomainToWBCDocTransformer;
import com.ibm.bscape.object.transform.auto.DomainToWBCNodeExtTransformer;
import com.ibm.bscape.object.transform.auto.WBCLinkToQNameTransformer;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.object.transform.auto.WBCToDomainNodeExtTransformer;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TNodeExtensionMetaInfo;
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.rest.util.BScapeHelper;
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

public class ItemDefinitionTransformerFn extends TransformerBase implements
INodesTransformer {

	/**
	 * Used both as the logger name and as the source class in every `logp`/`entering`/`exiting`
	 * call.
	 */
	private static final String CLASSNAME = ItemDefinitionTransformerFn.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * One shared factory creates every JAXB element and type built here.
	 */
	private static ObjectFactory objectFactory = new ObjectFactory();

	/**
	 * The same text is passed as a literal tag in `LinkAndDomainObjectPair`, so a deferred link
	 * can later be matched to the alias `structureRef` field.
	 */
	public static final String SUB_TYPE_ALIAS_STRUCTURE_REF = "SUB_TYPE_ALIAS_STRUCTURE_REF";

	/**
	 * Tag for a deferred link that will fill the alias `type` rather than its `structureRef`.
	 */
	public static final String SUB_TYPE_ALIAS_TYPE_REF = "SUB_TYPE_ALIAS_TYPE_REF";

	/**
	 * Incremented once per `alias` extension element read in `getBLObjects`; read when choosing
	 * the enumeration data type.
	 */
	private int numOfAlias = 0;

	/**
	 * Incremented in `readRestriction` once per alias that carries an enumeration restriction,
	 * however many entries it has.
	 */
	private int numOfEnumAlias = 0;


	/**
	 * Export path without a document transformer: alias references go to `exportAction` when it is
	 * non-null, and a synthesized `structureRef` uses the node ID as its local part.
	 */
	public JAXBElement<? extends TRootElement> getDomainObject(
			List<DescribableElement> wbcNodes, Document wbcDocument,
			IExportAction exportAction) throws TransformException {
		return getDomainObject(wbcNodes, wbcDocument, exportAction, null);
	}

	/**
	 * Export path with a document transformer and no export action, so every alias link is turned
	 * into a QName immediately.
	 */
	@Override
	public JAXBElement<? extends TRootElement> getDomainObject(List<DescribableElement> wbcNodes,
			Document wbcDocument, WBCToDomainDocTransformer docTransformer)
					throws TransformException {
		return getDomainObject(wbcNodes, wbcDocument, null, docTransformer);
	}

	/**
	 * Only the first element of `wbcNodes` is read. Null or empty input returns null. A first
	 * element that is not an item definition still yields a wrapped, empty `TItemDefinition`.
	 */
	public JAXBElement<? extends TRootElement> getDomainObject(List<DescribableElement> wbcNodes,
			Document wbcDocument, IExportAction exportAction, WBCToDomainDocTransformer docTransformer)
					throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDomainObject");
		}

		TItemDefinition itemDefinition = null;
		if (wbcNodes == null || wbcNodes.size() == 0) {
			return null;
		}
		itemDefinition = objectFactory.createTItemDefinition();
		DescribableElement describableElement = wbcNodes.get(0);

		// Only `glossaryNodeItemDefinition` elements fill in the item definition; any other type
		// skips all population below.
		if (describableElement.getElementType().equals(
				"glossaryNodeItemDefinition")) {

			Node node = (Node)describableElement;

			itemDefinition.setId(node.getID());
			setUUIDFn(itemDefinition, node.getUUID());
			setNameFn(itemDefinition, node.getName());

			// Always computed, but only used when `docTransformer` is set and a `structureRef` has
			// to be synthesized.
			String newName = BScapeHelper.getUniqueName(node.getName(), node
					.getUUID(), docTransformer, wbcDocument.getNameSpace());

			List<Attribute> attributeList = (List<Attribute>)node
					.getAttributes();
			if (attributeList.size() > 0) {
				Attribute attribute = attributeList.get(0);

				if (! attributeList.isEmpty()) {
					attribute = (Attribute) attributeList.get(0);
					// set the structureRef
					QName sRef = createQNameForDataType(attribute,
							wbcDocument.isReadOnly());

					if ((sRef == null) && !wbcDocument.isReadOnly()) {

						String namespace = attribute.getNameSpace();

						if (namespace == null) {
							namespace = wbcDocument.getNameSpace();
						}
						if (docTransformer != null) {
							sRef = new QName(namespace, newName);
						} else {
							sRef = new QName(namespace, node.getID());
						}
					}
					if (sRef != null) {
						itemDefinition.setStructureRef(sRef);
					}

				}

			}

			// Aliases are stored in the extension elements' `any` list, so that container must
			// exist before the loop below adds to it.
			if (itemDefinition.getExtensionElements() == null) {
				itemDefinition.setExtensionElements(new TExtensionElements());
			}

			List<Object> itemDefinitionObjectsList = itemDefinition
					.getExtensionElements().getAny();

			// add these relationship. For CHILD relationship, there will be
			// nodes present in the List at each places.

			Vector<String> relationships;
			Object newObject = null;
			// `getAsSource` holds relationship UUIDs, not objects; each is resolved through the
			// document before its target node is fetched.
			relationships = (Vector<String>)node.getAsSource();
			for (int i = 0; i < relationships.size(); i++) {
				IRelationship relationship = wbcDocument
						.getRelationshipByUUID((String)relationships
								.get(i));
				// Non-containment relationships and child nodes of other element types are
				// skipped; only alias children become `TAlias` entries.
				if (relationship.isContainment()) {
					INode childNode = wbcDocument
							.getNodeByUUID(relationship.getTarget().getUUID());
					// only handle the reference to <alias>
					if (childNode.getElementType().equals(
							"glossaryNodeAlias")) {
						childNode = (Node)childNode;

						TEnum restrictionEnum = null;

						TAlias alias = objectFactory.createTAlias();
						alias.setUuid(((Node)childNode).getUUID());
						alias.setId(((Node)childNode).getID());
						alias.setName(((Node)childNode).getName());
						// Kept outside the association check because the `type` attribute below
						// falls back to this link.
						Link structureRefLink = null;
						// Only the first association is examined, and only if it is of
						// `structureRefAssoType`; then only its first link is used.
						if (((Node)childNode).getAssociations().size() > 0) {
							Association structureRefAsso = (Association)((List<?>)((Node)childNode)
									.getAssociations()).get(0);
							if (structureRefAsso.getElementType().equals(
									"structureRefAssoType")) {
								if (structureRefAsso.getLinks().size() > 0) {
									structureRefLink = (Link)((List<?>)((Association)structureRefAsso)
											.getLinks()).get(0);

									// With no export action the link becomes a QName now.
									// Otherwise the alias and link are queued with a tag and
									// `structureRef` stays unset here.
									if (exportAction == null) {
										QName qName = new WBCLinkToQNameTransformer(
												docTransformer).createQName(
														(Document)wbcDocument, structureRefLink);
										alias.setStructureRef(qName);
									} else {
										LinkAndDomainObjectPair linkDomObjPair = new LinkAndDomainObjectPair(
												structureRefLink, (Object)alias,
												"SUB_TYPE_ALIAS_STRUCTURE_REF");
										exportAction.getUnknownTargets().add(linkDomObjPair);
									}
								}
							}
						}

						// Each child attribute is dispatched by element type: alias properties, an
						// expression, or one enumeration entry.
						for (Attribute attribute : (Collection<Attribute>)((Node)childNode)
								.getAttributes()) {

							if (attribute.getElementType().equals(
									"glossaryAliasAttrType")) {

								if (attribute.getName().equals("maxOccurs")) {
									alias.setMaxOccurs(attribute.getValue());

								} else if (attribute.getName().equals(
										"minOccurs")) {
									// `minOccurs` is parsed with `BigInteger`, so a non-integer
									// value throws `NumberFormatException` out of this method;
									// `maxOccurs` is copied as a string.
									alias.setMinOccurs(new BigInteger(attribute
											.getValue()));
								} else if (attribute.getName().equals("type")) {
									// Type resolution order: a data-type QName from the attribute,
									// else the `structureRef` link (resolved now with the `true`
									// flag, or queued under the type tag), else a logged SEVERE
									// error and a `TransformException`.
									QName qName = createQNameForDataType(attribute,
											wbcDocument.isReadOnly());

									if (qName != null) {
										alias.setType(qName);
									} else if (structureRefLink != null) {
										if (exportAction == null) {
											QName linkQName = new WBCLinkToQNameTransformer(
													docTransformer).createQName(
															(Document)wbcDocument, structureRefLink, true);
											alias.setType(linkQName);


										} else {
											LinkAndDomainObjectPair linkDomObjPair = new LinkAndDomainObjectPair(
													(Link)structureRefLink, (Object)alias,
													"SUB_TYPE_ALIAS_TYPE_REF");
											exportAction.getUnknownTargets()
											.add(linkDomObjPair);
										}
									} else {
										if (logger.isLoggable(Level.SEVERE)) {
											logger.logp(Level.SEVERE,
													CLASSNAME,
													"getDomainObject",
													"Alias node missing structureRef link: "
													+ childNode.getUUID());
										}
										throw new TransformException(
												"Alias node \""
														+ childNode.getUUID()
														+ "\""
														+ "missing structureRef link.");

									}
								}

							} else if (attribute.getElementType().equals(
									"exprAttrType")) {

								TExpr expr = new TExpr();
								expr.setValue(attribute.getValue());
								// `xpath` is treated as the default language and is left off on
								// export; import turns a null language back into `xpath`, so the
								// value round-trips.
								if (!attribute.getDataType().equals(
										"xpath")) {
									expr.setLanguage(attribute.getDataType());
								}
								alias.setExpression(expr);
							} else if (attribute.getElementType().equals(
									"enumAttrType")) {

								// Every `enumAttrType` attribute adds one entry; the enum is
								// created lazily on the first one, so aliases without entries get
								// no restriction.
								TEnumEntry tEnumEntry = objectFactory
										.createTEnumEntry();
								tEnumEntry.setId(attribute.getID());
								tEnumEntry.setName(attribute.getName());
								tEnumEntry.setValue(attribute.getValue());

								if (restrictionEnum == null) {
									restrictionEnum = objectFactory
											.createTEnum();
								}
								restrictionEnum.getEnumEntry().add(tEnumEntry);
							}
						}

						// An enumeration restriction forces the alias type to `xsd:string`,
						// overwriting any type set from the `type` attribute above.
						if (restrictionEnum != null) {
							alias
							.setRestriction(objectFactory
									.createEnum(restrictionEnum));

							QName q = new QName(
									"http://www.w3.org/2001/XMLSchema",
									"string");
							alias.setType(q);
						}

						// Null or zero-length descriptions add no documentation element.
						if (((Node)childNode).getDescription() != null) {
							if (((Node)childNode).getDescription().length() > 0) {

								TDocumentation doc = getDocumentation((DescribableElement)childNode);
								alias.getDocumentation().add(doc);
							}
						}

						if (docTransformer != null) {
							// transform the node extensions
							QName domainType = new QName(DomainDependencyHandler
									.getInstance().getDomainNameSpace(),
									TAlias.class.getSimpleName());
							TNodeExtensionMetaInfo nodeExtEntries = MappingMetaDataFactory
									.getInstance().getNodeExtensionMetaInfo(
											domainType);

							if (nodeExtEntries != null) {

								WBCToDomainNodeExtTransformer nodeExtTransformer = new WBCToDomainNodeExtTransformer(
										docTransformer);
								try {
									nodeExtTransformer.transformNodeExt(
											nodeExtEntries, alias, (Node)childNode,
											(Document)wbcDocument);
								} catch (Exception e) {
									// Any extension failure is rethrown as a `TransformException`
									// wrapping the cause.
									throw new TransformException(e);
								}
							}
						}

						// Aliases are appended in the order of the node's source relationships.
						itemDefinitionObjectsList.add(objectFactory
								.createAlias(alias));
					}
				}
			}

			// Handle the Description
			if (node.getDescription() != null) {
				if (node.getDescription().length() > 0) {

					TDocumentation doc = getDocumentation((DescribableElement)node);
					itemDefinition.getDocumentation().add(doc);
				}
			}

		}
		// A non-null result is returned for any non-empty input, whether or not the first element
		// matched.
		return objectFactory.createItemDefinition(itemDefinition);
	}

	/**
	 * Import path without a document transformer, so alias node extensions are not read.
	 */
	public List<DescribableElement> getBLObjects(Object domainObject, Document wbcDocument,
			IImportAction importAction) throws TransformException {
		return getBLObjects(domainObject, wbcDocument, importAction, null);
	}

	/**
	 * Result order: the item-definition node is at index 0, followed for each alias by its
	 * elements and a CHILD relationship. Any exception, including a `TransformException`, is
	 * rethrown using only its message.
	 */
	@Override
	public List<DescribableElement> getBLObjects(Object domainObject,
			Document wbcDocument, 
			IImportAction importAction,
			DomainToWBCDocTransformer docTransformer) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getBLObjects");
		}

		List<DescribableElement> describableElements = new ArrayList<DescribableElement>();
		try {
			Node node = new Node();
			node.setElementType("glossaryNodeItemDefinition");
			// The item-definition node gets visibility 0, while alias nodes from
			// `getAliasElements` get 1.
			node.setVisibility(0);

			describableElements.add(node);

			TItemDefinition itemDefinition = (TItemDefinition) domainObject;

			String id = itemDefinition.getId();

			// Setting id and UUID
			if (itemDefinition.getExtensionElements() == null) {
				itemDefinition.setExtensionElements(new TExtensionElements());
			}
			List<Object> objects = itemDefinition.getExtensionElements()
					.getAny();

			node.setID(id);
			// The UUID is taken from the extension objects before the loop, which is why the
			// `uuid` entry is skipped below.
			node.setUUID(getUUID(objects));

			// get other name/value pairs

			for (int i = 0; i < objects.size(); i++) {
				// JAXB entries are matched by local name, ignoring case, and an unrecognised name
				// aborts the import. DOM elements and other objects are only logged as warnings.
				if (objects.get(i) instanceof JAXBElement<?>) {
					// get the name through qname
					JAXBElement<?> element = (JAXBElement<?>)objects.get(i);
					String typeName = element.getName().getLocalPart();
					if ("uuid".equalsIgnoreCase(typeName)) {
						// already handled
					} else if ("name".equalsIgnoreCase(typeName)) {
						node.setName((String)((JAXBElement<?>)element)
								.getValue());
					} else if ("alias".equalsIgnoreCase(typeName)) {
						numOfAlias++;
						// process as alias
						TAlias alias = (TAlias)((JAXBElement<?>)element)
								.getValue();
						// need to bring to a array to add any relationship
						// between the preceding objects and these
						List<DescribableElement> aliasElements = getAliasElements(
								alias, wbcDocument, importAction, docTransformer);
						for (int j = 0; j < aliasElements.size(); j++) {
							DescribableElement item = aliasElements.get(j);
							describableElements.add(item);

							// if the node element is alias
							if (item.getElementType().equals(
									"glossaryNodeAlias")) {
								Node aliasNode = (Node)item;
								// add relationship
								Relationship relationship = new Relationship();
								relationship.setUUID(UIDGenerator
										.getUID("REL"));
								relationship.setSource(node);
								relationship
								.setSourceType("node");
								relationship
								.setElementType("CHILD");
								relationship.setTarget(aliasNode);
								relationship
								.setTargetType("node");
								relationship.setContainment(true);
								describableElements.add(relationship);

							}
						}
					} else {
						throw new TransformException("Type \"" + typeName
								+ "\" not supported in ItemDefinition extension");
					}

				} else if (objects.get(i) instanceof org.w3c.dom.Element) {

					org.w3c.dom.Element unknownType = (org.w3c.dom.Element)objects
							.get(i);

					if (logger.isLoggable(Level.WARNING)) {

						logger.logp(Level.WARNING, CLASSNAME, "getBLObjects",
								"unsupported element found: "
								+ unknownType.getNodeName());
					}
				} else {
					if (logger.isLoggable(Level.WARNING)) {

						logger
						.logp(Level.WARNING, CLASSNAME, "getBLObjects",
								"unsupported element found: "
								+ objects.get(i).getClass().getName());
					}
				}
			}

			// set the structureRef as an attribute of the node
			if (itemDefinition.getStructureRef() != null) {
				// The `structureRef` is handled after the alias loop, so the counters already
				// include this definition's aliases. The attribute keeps only the QName's local
				// part.
				Attribute attribute = createAttributeForDataType(itemDefinition
						.getStructureRef());

				if (attribute != null) {

					attribute.setElementType("structureRefAttrType");
					attribute.setName("structureRef");
					attribute.setParentId(node.getUUID());
					attribute.setParentType("node");
					attribute
					.setValue(itemDefinition.getStructureRef().getLocalPart());
					node.addAttributes(attribute);

					// Example: a definition with exactly one alias that had an enumeration
					// restriction, and a string data type, becomes `DATA_TYPE_ENUMERATION`.
					// Because the counters are instance-wide, a second call on the same instance
					// sees 2 and keeps `DATA_TYPE_STRING`.
					if (1 == this.numOfAlias && 1 == this.numOfEnumAlias
							&& "DATA_TYPE_STRING".equals(attribute
									.getDataType())) {
						attribute
						.setDataType("DATA_TYPE_ENUMERATION");
					}
				}

				// A prefix is required even when no attribute was created; the namespace-to-prefix
				// pair is recorded for the document's namespace.
				String prefix = itemDefinition.getStructureRef().getPrefix();
				if (null == prefix || prefix.trim().length() == 0) {
					throw new TransformException("The structureRef \""
							+ itemDefinition.getStructureRef().toString()
							+ "\" in itemDefinition \"" + itemDefinition.getId()
							+ "\" does not have prefix");
				}
				
				importAction.getNSPrefixMap(wbcDocument.getNameSpace()).put(itemDefinition.getStructureRef()
						.getNamespaceURI(), prefix);
			}

			// Handle Description
			List<TDocumentation> documentation = itemDefinition
					.getDocumentation();
			// For each documentation entry only its first content item is taken, so a later entry
			// overwrites an earlier one. Non-String content fails the cast and is rethrown from
			// the catch.
			for (int i = 0; i < documentation.size(); i++) {
				List<?> content = ((TDocumentation)documentation.get(i))
						.getContent();

				for (int j = 0; j < content.size(); j++) {
					node.setDescription((String)content.get(j));
					break;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new TransformException(e.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getBLObjects");
		}
		return describableElements;
	}

	/**
	 * Returns a one-element list holding the alias node. Its attributes, enumeration entries,
	 * description and unresolved `structureRef` association are attached to that node.
	 */
	public List<DescribableElement> getAliasElements(TAlias alias, Document document,
			IImportAction importAction, DomainToWBCDocTransformer docTransformer) throws TransformException {
		List<DescribableElement> describableElements = new ArrayList<DescribableElement>();

		try {
			List<Object> objects = alias.getAny();

			String id = alias.getId();

			Node node = new Node();
			node.setElementType("glossaryNodeAlias");
			node.setUUID(alias.getUuid());
			node.setID(id);
			
			// Alias nodes are given visibility 1, unlike the parent item-definition node.
			node.setVisibility(1);
			node.setName(alias.getName());
			describableElements.add((DescribableElement)node);

			// The UUID must already be set, because each attribute created here copies
			// `node.getUUID()` as its parent ID.
			this.setAliasAttributes(alias, node, document, importAction);
			this.readRestriction(alias, node);

			// Handle Description
			List<TDocumentation> documentation = alias.getDocumentation();
			for (int i = 0; i < documentation.size(); i++) {
				List<?> content = ((TDocumentation)documentation.get(i))
						.getContent();

				for (int j = 0; j < content.size(); j++) {
					node.setDescription((String)content.get(j));
					break;
				}

			}
			// Blank documentation falls back to the description stored in the alias's `any` list.
			if (node.getDescription() == null
					|| node.getDescription().trim().length() == 0) {
				// get from anyList
				node.setDescription(this.getDescriptionFromAnyList(objects));
			}
			// set structureRef as <association>
			if (alias.getStructureRef() != null) {
				// The `structureRef` becomes an association with a single mandatory link whose
				// target is not yet known. The QName-and-link pair is queued so the import action
				// can resolve the target later.
				String structureRefPrefix = alias.getStructureRef().getPrefix();
				if (null == structureRefPrefix
						|| structureRefPrefix.trim().length() == 0) {
					throw new TransformException("The structureRef \""
							+ alias.getStructureRef().toString()
							+ "\" in alias \"" + alias.getId()
							+ "\" does not have prefix");
				}

				Association assoc = new Association();
				assoc.setUUID(UIDGenerator.getUID("ASO"));
				assoc.setElementType("structureRefAssoType");
				assoc.setSourceId(node.getUUID());
				assoc.setSource_docId(document.getUUID());
				assoc.setName("  ");
				Link link = new Link();
				link.setUUID(UIDGenerator.getUID("LNK"));
				link.setSource_Id(node.getUUID());
				link.setSource_docId(document.getUUID());
				link.setElementType("structureRefLinkType");
				link.setMandatory(1);
				link.setAssociation_Id(assoc.getUUID());
				assoc.addLink(link);
				QNameAndLinkPair qNmLnkPair = new QNameAndLinkPair(alias
						.getStructureRef(), link);
				importAction.getUnKnownTargetLinks().add(qNmLnkPair);
				
				importAction.getNSPrefixMap(document.getNameSpace()).put(
						alias.getStructureRef().getNamespaceURI(),
						structureRefPrefix);
				
				node.addAssociation(assoc);

			}

			// Alias node extensions are read only when a document transformer is supplied and
			// metadata exists for `TAlias`.
			if (docTransformer != null) {
				// transform the node extensions
				QName domainType = new QName(DomainDependencyHandler
						.getInstance().getDomainNameSpace(), TAlias.class
						.getSimpleName());

				TNodeExtensionMetaInfo nodeExtEntries = 
					MappingMetaDataFactory.getInstance()
						.getNodeExtensionMetaInfo(domainType);
				if (nodeExtEntries != null) {
					DomainToWBCNodeExtTransformer ext = new DomainToWBCNodeExtTransformer(
							docTransformer);

					ext.transformNodeExt(nodeExtEntries, alias, document, node);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new TransformException(e.getMessage());
		}
		return describableElements;
	}

	public TAlias getBPMNAlias(List<DescribableElement> nodes) {
		return null;
	}

	private Attribute getEnumEntryAttribute(TEnumEntry enumEntry)
			throws TransformException {
		// Copies the entry's ID, name and value into a new enumeration attribute.
		return this.getEnumEntryAttribute(enumEntry.getId(), enumEntry
				.getName(), enumEntry.getValue());
	}

	/**
	 * Each call takes a new `ATT` UID and sets the data type to `DATA_TYPE_STRING`; the caller
	 * sets the parent.
	 */
	private Attribute getEnumEntryAttribute(String id, String name, String value)
			throws TransformException {
		Attribute attribute = null;
		// define attribute here
		try {
			attribute = new Attribute();
			attribute.setElementType("enumAttrType");
			attribute.setUUID(UIDGenerator
					.getUID("ATT"));

			attribute.setDataType("DATA_TYPE_STRING");
			attribute.setID(id);
			attribute.setName(name);
			attribute.setValue(value);

		} catch (Exception e) {
			e.printStackTrace();
			throw new TransformException(e.getMessage());
		}
		return attribute;
	}

	/**
	 * Always adds `maxOccurs` and `minOccurs` attributes, filling missing values with defaults.
	 * For example, an alias with neither gets values "1" and "0". A `type` attribute and an
	 * expression attribute are added only when present.
	 */
	private void setAliasAttributes(TAlias alias, Node node, Document document, 
			IImportAction importAction)
					throws TransformException {

		Attribute attribute = new Attribute();
		attribute.setElementType("glossaryAliasAttrType");
		attribute.setName("maxOccurs");
		attribute.setUUID(UIDGenerator.getUID("ATT"));
		if (null == alias.getMaxOccurs()) {
			attribute.setValue("1");
		} else {
			attribute.setValue(alias.getMaxOccurs());
		}
		attribute.setDataType("string");
		attribute.setParentId(node.getUUID());
		attribute.setParentType("node");
		node.addAttributes(attribute);

		Attribute attribute1 = new Attribute();
		attribute1.setUUID(UIDGenerator.getUID("ATT"));
		attribute1.setElementType("glossaryAliasAttrType");
		attribute1.setName("minOccurs");
		if (null == alias.getMinOccurs()) {
			attribute1.setValue("0");
		} else {
			attribute1.setValue(alias.getMinOccurs().toString());
		}
		attribute1.setDataType("integer");

		attribute1.setParentId(node.getUUID());
		attribute1.setParentType("node");
		node.addAttributes(attribute1);

		if (alias.getType() != null) {
			String typePrefix = alias.getType().getPrefix();

			// A `type` without a prefix is rejected before any data-type attribute is created or
			// any prefix is recorded.
			if (null == typePrefix || typePrefix.trim().length() == 0) {
				throw new TransformException("The type \""
						+ alias.getType().toString() + "\" in alias \""
						+ alias.getId() + "\" does not have prefix");
			}

			Attribute dtAttribute = createAttributeForDataType(alias.getType());

			if (dtAttribute != null) {
				dtAttribute.setElementType("glossaryAliasAttrType");
				dtAttribute.setName("type");
				dtAttribute.setParentId(node.getUUID());
				dtAttribute.setParentType("node");
				// The type attribute stores the alias node's name as its value, not the type
				// QName's local part.
				dtAttribute.setValue(node.getName());
				node.addAttributes(dtAttribute);
			}

			importAction.getNSPrefixMap(document.getNameSpace()).put(alias.getType()
					.getNamespaceURI(), alias.getType().getPrefix());

		}

		// set expression
		if (alias.getExpression() != null) {

			TExpr expr = alias.getExpression();

			// Convert it to attributes
			Attribute exprAttribute = new Attribute();

			exprAttribute.setUUID(UIDGenerator
					.getUID("ATT"));
			exprAttribute.setElementType("exprAttrType");
			exprAttribute.setName("expression");
			exprAttribute.setValue(expr.getValue());
			// A missing language is stored as `xpath`, matching the language omitted for `xpath`
			// on export.
			if (expr.getLanguage() == null) {
				exprAttribute.setDataType("xpath");
			} else {
				exprAttribute.setDataType(expr.getLanguage());
			}
			exprAttribute.setParentId(node.getUUID());
			exprAttribute.setParentType("node");
			// The expression takes the type's namespace only when a type is present; otherwise its
			// namespace stays unset.
			if (alias.getType() != null) {
				exprAttribute.setNameSpace(alias.getType().getNamespaceURI());
			}
			node.addAttributes(exprAttribute);

		}

	}

	/**
	 * Wraps the element's description as one plain-text documentation entry; callers check that it
	 * is non-empty first.
	 */
	private TDocumentation getDocumentation(DescribableElement element) {
		TDocumentation doc = new TDocumentation();
		doc.getContent().add(element.getDescription());
		doc.setTextFormat("text/plain");
		return doc;
	}

	/**
	 * Only enumeration restrictions are converted, one attribute per entry. Integer and float
	 * restrictions are accepted and dropped, and a missing restriction returns at once.
	 */
	private void readRestriction(TAlias alias, Node node) throws TransformException {
		JAXBElement<? extends TRestriction> jaxbRestriction = alias.getRestriction();

		if (jaxbRestriction == null) {
			return;
		}

		TRestriction tRestriction = (TRestriction)jaxbRestriction.getValue();

		// have enums
		if (tRestriction instanceof TEnum) {
			List<TEnumEntry> enumEntries = ((TEnum)tRestriction).getEnumEntry();
			Attribute enumEntryAttribute = null;

			for (int i = 0; i < enumEntries.size(); i++) {
				// get atribute of enum entry
				enumEntryAttribute = getEnumEntryAttribute((TEnumEntry)enumEntries
						.get(i));

				// set the parent of the enum entry attribute
				enumEntryAttribute.setParentId(node.getUUID());
				enumEntryAttribute.setParentType("node");

				// add enum entry attribute
				node.addAttributes(enumEntryAttribute);
			}

			// Counted once per alias after the loop, even when the enumeration has zero entries.
			this.numOfEnumAlias++;
		} else if (tRestriction instanceof TIntRestriction) {
			// numeric restrictions are not converted
		} else if (tRestriction instanceof TFloatRestriction) {
			// numeric restrictions are not converted
		}
	}
}
