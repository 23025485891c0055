/*
 * Converts a glossary item-definition node and its contained alias nodes to and from a BPMN 2.0
 * TItemDefinition JAXB element. Export (getDomainObject) reads the first node's identity and first
 * attribute, then follows its containment relationships to alias nodes and turns each into a
 * TAlias in the item's any list. Alias links are either resolved to QNames at once or queued on
 * the export action for later. Import (getBLObjects) builds an item node, hands each alias element
 * to getAliasElements, and links each resulting alias node back with a CHILD containment
 * relationship. Links that cannot yet be resolved and namespace prefixes are recorded on the
 * import action, and two instance counters shared across calls steer one data-type choice.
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

import org.w3c.dom.Element;

/**
 * The overloads without a doc transformer or action pass null, and that null decides which branch
 * runs below: a null action means links are resolved immediately, a null doc transformer means
 * node extensions are skipped.
 */
public class ItemDefinitionTransformer extends TransformerBase implements INodesTransformer {

    private static final String CLASSNAME = ItemDefinitionTransformer.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    private static ObjectFactory objectFactory = new ObjectFactory();
    /**
     * Tags a queued LinkAndDomainObjectPair so that whoever resolves it later knows to write the
     * resolved QName into the alias's structureRef.
     */
    public static final String SUB_TYPE_ALIAS_STRUCTURE_REF = "SUB_TYPE_ALIAS_STRUCTURE_REF";
    /**
     * Tags a queued pair whose resolved QName belongs in the alias's type rather than its
     * structureRef.
     */
    public static final String SUB_TYPE_ALIAS_TYPE_REF = "SUB_TYPE_ALIAS_TYPE_REF";
    
    /**
     * Counts alias elements met by getBLObjects; it is only incremented, so it accumulates over
     * every call made on the same instance.
     */
    private int numOfAlias = 0;
    /**
     * Counts aliases whose restriction was an enumeration, incremented in readRestriction; read
     * together with numOfAlias when the item's data type is chosen.
     */
    private int numOfEnumAlias = 0;
    
    /**
     * With a non-null action and no doc transformer, alias links are queued on the action, and the
     * item's fallback structureRef uses the item id as its local part.
     */
    public JAXBElement<? extends TRootElement> getDomainObject(List<DescribableElement> nodes, Document document, IExportAction action) throws TransformException {
        return getDomainObject(nodes, document, action, null);
    }

    @Override
    public JAXBElement<? extends TRootElement> getDomainObject(
            List<DescribableElement> nodes, Document document, WBCToDomainDocTransformer docTransformer) throws TransformException {
        // The action is null here, so every alias link is resolved at once through
        // WBCLinkToQNameTransformer.
        return getDomainObject(nodes, document, null, docTransformer);
    }
    public JAXBElement<? extends TRootElement> getDomainObject(
    		List<DescribableElement> nodes, Document document, IExportAction action, WBCToDomainDocTransformer docTransformer) throws TransformException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getDomainObject");
        }

    	// An empty or null list yields null rather than an empty item definition.
    	if (nodes == null || nodes.size() == 0) {
    		return null;
    	}
    	
        TItemDefinition itemDef = objectFactory.createTItemDefinition();
        Attribute at;
        
        //node
        Node node = (Node) nodes.get(0);
        // Only the first node is read. If it is not an item-definition node, an empty
        // TItemDefinition is still wrapped and returned.
        if(node.getElementType().equals("glossaryNodeItemDefinition")) {
			Node nodeBS = (Node) node;
			itemDef.setId(nodeBS.getID());
			setUUID(itemDef, nodeBS.getUUID());
			setName(itemDef, nodeBS.getName());

            // Computed up front because it becomes the local part of the fallback structureRef
            // when a doc transformer is present.
            String itemDefQName = BScapeHelper.getUniqueName(nodeBS.getName(), nodeBS.getUUID(), docTransformer, document.getNameSpace());

            //set structureRef from the first attribute
			List<Attribute> attributes = (List<Attribute>) nodeBS.getAttributes();
			// The item's structureRef comes only from its first attribute; further attributes are
			// ignored on export.
			if (attributes.size() > 0) {
				at = attributes.get(0);
                QName qname = createQNameForDataType(at, document.isReadOnly());
				// Fallback for a data type with no QName of its own, applied only to editable
				// documents. Example: for attribute namespace null, document namespace N and item
				// id "I1" without a doc transformer, the result is QName(N, "I1"). A read-only
				// document leaves structureRef unset.
				if (qname == null && !document.isReadOnly()) {
					String nameSpace = at.getNameSpace();
                    if(nameSpace == null) {
                        nameSpace = document.getNameSpace();
                    }
                    if (docTransformer != null) {
                        qname = new QName(nameSpace, itemDefQName);
                    } else {
                        qname = new QName(nameSpace, itemDef.getId());
                    }
				}
				
				if (qname != null) {
					itemDef.setStructureRef(qname);
				}
			}
			
			//set TISAs
            List anyList = itemDef.getAny();            
            IRelationship rel = null;
        	INode n = null;
            // Holds UUIDs of relationships where this node is the source. Only containment
            // relationships whose target is a glossaryNodeAlias node produce a TAlias; all others
            // are passed over.
            Vector v = node.getAsSource();
            for(int i=0; i<v.size(); i++) {
                rel = document.getRelationshipByUUID((String)v.get(i));
                if(rel.isContainment()) {
                    n = document.getNodeByUUID(rel.getTarget().getUUID());
                    if(n.getElementType().equals("glossaryNodeAlias")) {
                        Node alias = (Node)n;
                        TEnum enData  = null;
                        TAlias tisa = objectFactory.createTAlias();
                        tisa.setUuid(alias.getUUID());
                        tisa.setId(alias.getID());
                        tisa.setName(alias.getName());
                        //set TISA attributes
                        Association assoc = null;
                        Link link = null;
                        List<Association> aliasAssoc = (List<Association>) alias.getAssociations();
                        // Only the first association is examined, and only a structureRefAssoType
                        // association supplies the link. That same link is reused below as the
                        // fallback source of the alias type.
                        if(aliasAssoc.size() > 0) {
                            assoc = aliasAssoc.get(0);
                            if(assoc.getElementType().equals("structureRefAssoType")) {
                                if (assoc.getLinks().size() > 0) {
                                    link = (Link) ((List) assoc.getLinks()).get(0);

                                    // Without an action the QName is built now; with one, the pair
                                    // is queued so that the action fills in structureRef once the
                                    // target is known.
                                    if (action == null) {
                                        tisa.setStructureRef(new WBCLinkToQNameTransformer(docTransformer).createQName(document, link));
                                    } else {
                                        LinkAndDomainObjectPair actionItem = new LinkAndDomainObjectPair(link, tisa, SUB_TYPE_ALIAS_STRUCTURE_REF);
                                        // add the link and DomainObject pair for constructing the structureRef attribute of the tisa
                                        action.getUnknownTargets().add(actionItem);
                                    }
                                }
                            }
                        }
                        for (Attribute attribute : (Collection<Attribute>) alias.getAttributes()) {
                            if (attribute.getElementType().equals("glossaryAliasAttrType")) {
                                // maxOccurs is copied as text, while minOccurs is parsed into a
                                // BigInteger. A non-numeric minOccurs value makes that constructor
                                // throw NumberFormatException, which is not caught in this method.
                                if (attribute.getName().equals("maxOccurs")) {
                                    tisa.setMaxOccurs(attribute.getValue());
                                }
                                else if (attribute.getName().equals("minOccurs")) {
                                    tisa.setMinOccurs(new BigInteger(attribute.getValue()));
                                } else if (attribute.getName().equals("type")) {
                                    // Type resolution order: a QName from the attribute's own data
                                    // type, then the structureRef link (resolved now or queued
                                    // with the type tag), and otherwise a TransformException. An
                                    // alias with a type attribute but no usable link therefore
                                    // fails the whole export.
                                    QName qname = createQNameForDataType(attribute, document.isReadOnly());
                                    if (qname != null) {
                                        tisa.setType(qname);
                                    } else if (link != null) {
                                        if (action == null) {
                                            tisa.setType(new WBCLinkToQNameTransformer(docTransformer).createQName(document, link, true));
                                        } else {
                                            LinkAndDomainObjectPair actionItem = new LinkAndDomainObjectPair(link, tisa, SUB_TYPE_ALIAS_TYPE_REF);
                                            // add the link and DomainObject pair for constructing the type attribute of the tisa
                                            action.getUnknownTargets().add(actionItem);
                                        }
                                    } else {
                                        if (logger.isLoggable(Level.SEVERE)) {
                                            logger.logp(Level.SEVERE, CLASSNAME, "getDomainObject", "Alias node missing structureRef link: " + alias.getUUID());
                                        }
                                        throw new TransformException("Alias node \"" + alias.getUUID() + "\"" + "missing structureRef link.");
                                    }
                                }
                            } else if (attribute.getElementType().equals("exprAttrType")) {
                                  TExpr expr = new TExpr();
                                  expr.setValue(attribute.getValue());
                                  if (!attribute.getDataType().equals("xpath")) {
                                      expr.setLanguage(attribute.getDataType());
                                  }                                  
                                  tisa.setExpression(expr);
                            } else if(attribute.getElementType().equals("enumAttrType")) {
                                TEnumEntry enEntry = objectFactory.createTEnumEntry();
                                enEntry.setId(attribute.getID());
                                enEntry.setName(attribute.getName());
                                enEntry.setValue(attribute.getValue());
                                if (enData == null) {
                                      enData = objectFactory.createTEnum();
                                }
                                enData.getEnumEntry().add(enEntry);
                            }
                        }
                        // This runs after the attribute loop, so for an enumerated alias it
                        // overrides any type set above with xsd:string.
                        if(enData != null) {
                            tisa.setRestriction(objectFactory.createEnum(enData));
                            //enumerations are typed as xsd:string
                            tisa.setType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
                        }
                        //set documentation
                        if(alias.getDescription()!=null && alias.getDescription().length() > 0) {
                            tisa.getDocumentation().add(getDocumentation(alias));
                        }

                        //transform node extensions meta-data
                        if (docTransformer != null) {
                            QName objectQName = new QName(
                                    DomainDependencyHandler.getInstance().getDomainNameSpace(),
                                    "TAlias");
                            TNodeExtensionMetaInfo nodeExtMetaData = MappingMetaDataFactory.getInstance().getNodeExtensionMetaInfo(objectQName);
                            if (nodeExtMetaData != null) {
                                WBCToDomainNodeExtTransformer nodeExtTransformer = new WBCToDomainNodeExtTransformer(docTransformer);
                                try {
                                    nodeExtTransformer.transformNodeExt(nodeExtMetaData, tisa, alias, document);
                                } catch (Exception e) {
                                    throw new TransformException(e);
                                }                    
                            }
                        }

                        anyList.add(objectFactory.createAlias(tisa));
                    }
                }
            }
            //set documentation
            if(nodeBS.getDescription()!=null && nodeBS.getDescription().length() > 0) {
            	itemDef.getDocumentation().add(getDocumentation(nodeBS));
            }
        }
        
        JAXBElement<TItemDefinition> jaxbItem = objectFactory.createItemDefinition(itemDef);
        
        return jaxbItem;
    }
    
    /**
     * Passes a null doc transformer, so node extensions are skipped for every alias.
     */
    public List<DescribableElement> getBLObjects(Object domainObj, Document document, IImportAction action) throws TransformException {
        return getBLObjects(domainObj, document, action, null);
    }

	@Override
	public List<DescribableElement> getBLObjects(Object domObj, Document document, IImportAction action, DomainToWBCDocTransformer docTransformer)
			throws TransformException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getBLObjects");
        }

		// Result order: the item node first, then each alias node followed by its CHILD
		// relationship.
		List<DescribableElement> blObjs = new ArrayList<DescribableElement>();
        Node node;
        
		try {
			TItemDefinition item = (TItemDefinition) domObj;
			String id = item.getId();
            List anyList = item.getAny();

			// create node
			node = new Node();
			node.setElementType("glossaryNodeItemDefinition");
			node.setID(id);
			// Item nodes get visibility 0, while alias nodes built in getAliasElements get 1.
			node.setVisibility(0);
			// The UUID is taken from the any list itself, which is why uuid entries are skipped in
			// the loop below.
			String itemUUID = getUUID(anyList);
			node.setUUID(itemUUID);
            blObjs.add(node);
			
			//process any content
			for (int i=0; i<anyList.size(); i++) {
				if (anyList.get(i) instanceof JAXBElement<?>) {
					JAXBElement<TAlias> key;
					@SuppressWarnings("rawtypes")
					JAXBElement jaxb = (JAXBElement)anyList.get(i);
					String localPart = jaxb.getName().getLocalPart();
					// Dispatch is on the element's local name, ignoring case. Any JAXB element
					// other than uuid, name or alias throws and aborts the whole import.
					if ("uuid".equalsIgnoreCase(localPart)) {
						//skip uuid
					} else if ("name".equalsIgnoreCase(localPart)) {
						node.setName((String)jaxb.getValue());
					} else if ("alias".equalsIgnoreCase(localPart)) {
                        // Incremented before the alias is converted, so the count also includes an
                        // alias whose conversion then fails.
                        numOfAlias++;
						key = (JAXBElement<TAlias>)jaxb;
						TAlias tisa = key.getValue();
						
						List<DescribableElement> list = getAliasElements(tisa, document, action, docTransformer);
                        for (int k = 0; k < list.size(); k++) {
                            DescribableElement elementBS = list.get(k);
                            blObjs.add(elementBS);
                            // getAliasElements returns only the alias node, so each alias gets
                            // exactly one containment relationship. Its source is the item node
                            // and it carries a fresh REL identifier.
                            if (elementBS.getElementType().equals("glossaryNodeAlias")) {
                                Node aliasNode = (Node) elementBS;
                                Relationship rel = new Relationship();
                                rel.setUUID(UIDGenerator.getUID("REL"));
                                rel.setSource(node);
                                rel.setSourceType(Node.class.getSimpleName().toLowerCase());
                                rel.setElementType("CHILD");
                                rel.setTarget(aliasNode);
                                rel.setTargetType(Node.class.getSimpleName().toLowerCase());
                                rel.setContainment(true);
                                blObjs.add(rel);
                            }
                        }
					} else {
						throw new TransformException("Type \"" + localPart + "\" not supported in ItemDefinition extension");
					}
				} else if (anyList.get(i) instanceof Element) {
					Element element = (Element)anyList.get(i);
					if(logger.isLoggable(Level.WARNING)){
						logger.logp(Level.WARNING, CLASSNAME, "getBLObjects", "unsupported element found: " + element.getNodeName());
					}
				} else {
					if(logger.isLoggable(Level.WARNING)){
						logger.logp(Level.WARNING, CLASSNAME, "getBLObjects", "unsupported element found: " + anyList.get(i).getClass().getName());
					}
				}
			}			
			
			//set structure
			if (item.getStructureRef() != null) {
				// The attribute value is the local part of structureRef, and its data type comes
				// from the QName through the base class.
				Attribute att = createAttributeForDataType(item.getStructureRef());
				if (att != null) {
					att.setElementType("structureRefAttrType");
					att.setName("structureRef");
					att.setParentId(node.getUUID());
					att.setParentType(node.getClass().getSimpleName().toLowerCase());
					att.setValue(item.getStructureRef().getLocalPart());
					node.addAttributes(att);
                    // Example: an import where exactly one alias has been counted and exactly one
                    // enum alias, and whose structureRef maps to DATA_TYPE_STRING, is stored as
                    // DATA_TYPE_ENUMERATION. Because both counters persist on the instance,
                    // earlier calls change this outcome.
                    if(numOfAlias==1 && numOfEnumAlias==1 && "DATA_TYPE_STRING".equals(att.getDataType())) {
                        att.setDataType("DATA_TYPE_ENUMERATION");
                    }
				}
				
				//set namespace in document
				String prefix = item.getStructureRef().getPrefix();
				// A structureRef without a prefix is rejected. Otherwise its namespace URI is
				// mapped to that prefix in the action's map for the document namespace, which
				// requires a non-null action.
				if (prefix == null || prefix.trim().length() == 0) {
					throw new TransformException("The structureRef \"" + item.getStructureRef().toString() + "\"" + 
							" in itemDefinition \"" + item.getId() + "\" does not have prefix");
				}
				
				action.getNSPrefixMap(document.getNameSpace()).put(item.getStructureRef().getNamespaceURI(), prefix);
			}
						
			//set documentation
            List<TDocumentation> docList = item.getDocumentation();
            // Only the first content item of each documentation entry is read, and each later
            // entry overwrites the description. Non-String content throws ClassCastException,
            // which the catch below rewraps.
            for (int i=0; i<docList.size(); i++) {
            	List list = docList.get(i).getContent();
                for (int j=0; j<list.size(); j++) {
                    node.setDescription((String)list.get(j));
                    break;
                }
            }
		} catch (Exception e) {
            e.printStackTrace();
			throw new TransformException(e.getMessage());
		}

        // The exit is logged only on success, because failures leave through the throw above.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getBLObjects");
        }
		return blObjs;
	}
    
    /**
     * Builds one alias node in this order: occurrence, type and expression attributes, enum
     * attributes, description, the structureRef association, then extensions. The returned list
     * always holds just that node.
     */
    public List<DescribableElement> getAliasElements(TAlias tisa, Document document, IImportAction action, DomainToWBCDocTransformer docTransformer) throws TransformException {
        List<DescribableElement> blObjs = new ArrayList<DescribableElement>();
        Node node;
        try {
            List anyList = tisa.getAny();
            String id = tisa.getId();
            // create node for TISA
            node = new Node();
            node.setElementType("glossaryNodeAlias");
            node.setUUID(tisa.getUuid());
            node.setID(id);
            node.setVisibility(1);
            node.setName(tisa.getName());
            blObjs.add(node);

            // Needs a non-null action whenever the alias declares a type, because the type's
            // prefix is registered on it.
            setAliasAttributes(tisa, node, document, action);

            // Runs for every alias, so numOfEnumAlias is already updated by the time getBLObjects
            // checks it.
            readRestriction(tisa, node);

            // set documentation
            List<TDocumentation> docList = tisa.getDocumentation();
            for (int i = 0; i < docList.size(); i++) {
                List list = docList.get(i).getContent();
                for (int j = 0; j < list.size(); j++) {
                    node.setDescription((String) list.get(j));
                    break;
                }
            }
            
            // Falls back to text from the alias's any content when documentation is missing or
            // blank.
            if(node.getDescription() == null || node.getDescription().trim().length() == 0) {
                node.setDescription(getDescriptionFromAnyList(anyList));
            }
            
            // if structureRef is defined, create an association
            if(tisa.getStructureRef() != null) {
                String prefix = tisa.getStructureRef().getPrefix();
                // The prefix must be present because it is stored in the namespace prefix map
                // registered below.
                if (prefix == null || prefix.trim().length() == 0) {
                    throw new TransformException("The structureRef \"" + tisa.getStructureRef().toString() + "\"" + " in alias \"" + tisa.getId() + "\" does not have prefix");
                }

                Association association = new Association();
                association.setUUID(UIDGenerator.getUID("ASO"));
                association.setElementType("structureRefAssoType");
                association.setSourceId(node.getUUID());
                association.setSource_docId(document.getUUID());
                // The association is given a two-space name rather than an empty one.
                association.setName("  ");

                Link link = new Link();
                link.setUUID(UIDGenerator.getUID("LNK"));
                link.setSource_Id(node.getUUID());
                link.setSource_docId(document.getUUID());
                link.setElementType("structureRefLinkType");
                link.setMandatory(1);
                link.setAssociation_Id(association.getUUID());

                association.addLink(link);

                // for the link's target field.
                QNameAndLinkPair qnameLinkPair = new QNameAndLinkPair(tisa.getStructureRef(), link);
                action.getUnKnownTargetLinks().add(qnameLinkPair);
                action.getNSPrefixMap(document.getNameSpace()).put(tisa.getStructureRef().getNamespaceURI(), prefix);
                node.addAssociation(association);
            }

            //transform node extensions meta-data
            if (docTransformer != null) {
                QName objectQName = new QName(
                        DomainDependencyHandler.getInstance().getDomainNameSpace(),
                        "TAlias");
                TNodeExtensionMetaInfo nodeExtMetaData = MappingMetaDataFactory.getInstance().getNodeExtensionMetaInfo(objectQName);
                if (nodeExtMetaData != null) {
                    DomainToWBCNodeExtTransformer nodeExtTransformer = new DomainToWBCNodeExtTransformer(docTransformer);
                    nodeExtTransformer.transformNodeExt(nodeExtMetaData, tisa, document, node);
                }                    
            }
         } catch (Exception e) {
            e.printStackTrace();
            throw new TransformException(e.getMessage());
        }
		
		return blObjs;
	}
    
	/**
	 * Returns null for any input; no alias is built here.
	 */
	public TAlias getBPMNAlias(List<DescribableElement> nodes) {
		return null;
	}
		
    /**
     * Every enum entry becomes a string attribute with a fresh ATT identifier. Export reads
     * enumAttrType attributes back into TEnumEntry objects with the same id, name and value.
     */
    private Attribute getEnumEntryAttribute(TEnumEntry entry) throws TransformException {
    	Attribute att = null;
    	
		try {
			String id = entry.getId();

			att = new Attribute();
			att.setElementType("enumAttrType");
			att.setUUID(UIDGenerator.getUID("ATT"));
			att.setDataType("DATA_TYPE_STRING");
			att.setID(id);
			att.setName(entry.getName());
			att.setValue(entry.getValue());
		} catch (Exception e) {
			e.printStackTrace();
			throw new TransformException(e.getMessage());
		}
    	
		return att;
	}

    /**
     * Always adds maxOccurs and minOccurs attributes, defaulting to "1" and "0". Example: an alias
     * with neither set gets maxOccurs "1" and minOccurs "0", and export then writes both
     * explicitly.
     */
    private void setAliasAttributes(TAlias tisa, Node node, Document document, IImportAction action) throws TransformException {
        Attribute att = new Attribute();
        att.setElementType("glossaryAliasAttrType");
        att.setName("maxOccurs");
        att.setUUID(UIDGenerator.getUID("ATT"));
        if(tisa.getMaxOccurs()==null) {
            //set default value
            att.setValue("1");    
        } else {
            att.setValue(tisa.getMaxOccurs());
        }
        att.setDataType("string");
        att.setParentId(node.getUUID());
        att.setParentType(node.getClass().getSimpleName().toLowerCase());
        node.addAttributes(att);
        
        Attribute att2 = new Attribute();
        att2.setUUID(UIDGenerator.getUID("ATT"));
        att2.setElementType("glossaryAliasAttrType");
        att2.setName("minOccurs");
        if(tisa.getMinOccurs()==null) {
            //set default value
            att2.setValue("0");    
        } else {
            att2.setValue(tisa.getMinOccurs().toString());
        }
        att2.setDataType("integer");
        att2.setParentId(node.getUUID());
        att2.setParentType(node.getClass().getSimpleName().toLowerCase());
        node.addAttributes(att2);

        // A type without a prefix throws. The type attribute's value is the alias name, and its
        // data type comes from the type QName through the base class.
        if(tisa.getType() != null){
            String prefix = tisa.getType().getPrefix();
            if (prefix == null || prefix.trim().length() == 0) {
                throw new TransformException("The type \"" + tisa.getType().toString() + "\"" + " in alias \"" + tisa.getId() + "\" does not have prefix");
            }
            
            Attribute att3 = createAttributeForDataType(tisa.getType());
            if (att3 != null) {
                att3.setElementType("glossaryAliasAttrType");
                att3.setName("type");
                att3.setParentId(node.getUUID());
                att3.setParentType(node.getClass().getSimpleName().toLowerCase());
                att3.setValue(node.getName());
                node.addAttributes(att3);
            }

            // The prefix is registered even when no type attribute was created.
            action.getNSPrefixMap(document.getNameSpace()).put(tisa.getType().getNamespaceURI(), tisa.getType().getPrefix());
        }

        // A missing expression language is stored as "xpath", which export treats as the default
        // and omits again.
        if (tisa.getExpression() != null) {
              TExpr expr = tisa.getExpression();
              Attribute at = new Attribute();
              at.setUUID(UIDGenerator.getUID("ATT"));
              at.setElementType("exprAttrType");
              at.setName("expression");
              at.setValue(expr.getValue());
              if (expr.getLanguage() == null) {
                  at.setDataType("xpath");
              } else {
                  at.setDataType(expr.getLanguage());
              }
              at.setParentId(node.getUUID());
              at.setParentType(node.getClass().getSimpleName().toLowerCase());
              // the alias may define an expression without a type
              at.setNameSpace(tisa.getType() != null ? tisa.getType().getNamespaceURI() : null);
              node.addAttributes(at);
        }
    }

    /**
     * Wraps the element's description as the single content item of a new documentation element.
     */
    private TDocumentation getDocumentation(DescribableElement node) {
    	TDocumentation documentation = new TDocumentation();
    	List documentContent = documentation.getContent();
    	documentContent.add(node.getDescription());
    	return documentation;
    }

    /**
     * Only enumeration restrictions are read. Integer and float restrictions add no attributes,
     * and neither does a missing restriction.
     */
    private void readRestriction(TAlias tisa, Node node) throws TransformException {
        JAXBElement<? extends TRestriction> res = tisa.getRestriction();
        if(res==null)
            return;

        TRestriction restr = res.getValue();
        Attribute att;
        
        if(restr instanceof TEnum) {
            TEnum restrEnum = (TEnum)restr;
            List<TEnumEntry> enumEntry = restrEnum.getEnumEntry();
            for(int i=0; i<enumEntry.size(); i++) {
                att = getEnumEntryAttribute((TEnumEntry)enumEntry.get(i));
                att.setParentId(node.getUUID());
                att.setParentType(node.getClass().getSimpleName().toLowerCase());
                node.addAttributes(att);
            }
            // Counted once per enumerated alias, however many entries it has, and even when it has
            // none.
            numOfEnumAlias++;
        } else if(restr instanceof TIntRestriction) {
            
        } else if(restr instanceof TFloatRestriction) {
            
        }
    }
}
