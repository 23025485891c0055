package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.bpmn20.objects.TAlias;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TEnum;
import com.ibm.bscape.bpmn20.objects.TEnumEntry;
import com.ibm.bscape.bpmn20.objects.TItemDefinition;
import com.ibm.bscape.bpmn20.objects.TRestriction;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Builds an XSD schema model from a BPMN definitions object. Only item definitions are turned into
 * types; every other kind of root element is dropped.
 */
public class XSDSchemaTransformer implements TransformConstants{

	// Set by the two-argument getXSDSchema; its uuid-to-name map names the generated types.
	private WBCToDomainDocTransformer wbcToDomainTransformer = null;

	/**
	 * Transforms a BPMN Definitions object to an XSD Schema object representation, naming each type
	 * with the unique name the document transformer gave its item definition.
	 * 
	 * @param bpmnDef the BPMN Definitions object
	 * @param wbcToDomainTransformer the document transformer of the export
	 * @return the XSD schema
	 */
	public Schema getXSDSchema(TDefinitions bpmnDef, WBCToDomainDocTransformer wbcToDomainTransformer) {
		this.wbcToDomainTransformer = wbcToDomainTransformer;
		return getXSDSchema(bpmnDef);
	}

	/**
	 * Transforms a BPMN Definitions object to an XSD Schema object representation
	 * 
	 * @param bpmnDef the BPMN Definitions object
	 * @return the XSD schema
	 */
	public Schema getXSDSchema(TDefinitions bpmnDef) {
		Schema xsdSchema = new Schema();
		xsdSchema.setTargetNamespace(bpmnDef.getTargetNamespace());
		
		// The schema's own namespace list is passed in so that namespaces found while building
		// complex types are recorded directly on the schema.
		List rootElements = getXSDObject(bpmnDef.getRootElement(), xsdSchema.getNSPrefixList());
		xsdSchema.getRootElements().addAll(rootElements);
		
		return xsdSchema;
	}
	
	/**
	 * Transforms a list of BPMN Root elements to a list of XSD Root elements
	 * 
	 * @param rootElement list of BPMN root elements
	 * @param NSPrefixList collected namespaces
	 * @return the XSD root elements
	 */
	protected List<RootElement> getXSDObject (List<JAXBElement<? extends TRootElement>> rootElement, List<String> NSPrefixList) {
		List<RootElement> rootElementAfter = new ArrayList<RootElement>();

		// only item definitions with a structure reference are transformed
		for (JAXBElement<? extends TRootElement> next : rootElement) {
			RootElement xobject = null;
			Object refObj = next.getValue();
			if (refObj instanceof TItemDefinition) {
				// item definition
				TItemDefinition itemDef = (TItemDefinition) refObj;
				// structure reference
				QName itemRef = itemDef.getStructureRef();
				if (itemRef == null)
				{
					continue;
				}
				
				// A structure ref in the XML Schema namespace leads to a simple type; a structure
				// ref in any other namespace leads to a complex type.
				if (itemRef.getNamespaceURI().equals("http://www.w3.org/2001/XMLSchema")) {
					xobject = createXSDSimpleType(itemDef, NSPrefixList);
					// createXSDSimpleType returns null unless the local part is "enumeration", so
					// an item definition such as xsd:int adds nothing to the result.
					if (xobject != null)
						rootElementAfter.add(xobject);
				} else { // create an xsd complex type
					xobject = createXSDComplexType(itemDef, NSPrefixList);
					rootElementAfter.add(xobject);
				}

			}
		}

		return rootElementAfter;
	}
	
	/**
	 * Creates an XSDSimpleType from a BPMN itemDef
	 * 
	 * @param itemDef
	 * @param NSPrefixList
	 * @return the simple type, or null if the item definition is not an enumeration
	 */
	protected SimpleType createXSDSimpleType (TItemDefinition itemDef, List<String> NSPrefixList) {
		SimpleType xsdSimpleType = null;
		
		QName itemRef = itemDef.getStructureRef();
		String localPart = itemRef.getLocalPart();
		
		// Only "enumeration" produces a type, always a restriction of xsd:string. Any other local
		// part returns null and leaves the item definition unchanged.
		if (localPart.equals("enumeration")) {
			xsdSimpleType = new SimpleType();
			xsdSimpleType.setName(getTypeName(itemDef));
			
			Restriction restriction = new Restriction();
			restriction.setBase(new QName("http://www.w3.org/2001/XMLSchema", "string"));
			xsdSimpleType.setRestriction(restriction);
			
			List<Object> attribs = itemDef.getAny();
			for (int i=0; i<attribs.size(); i++) {
				// Every entry of getAny is cast to JAXBElement, so any other object throws
				// ClassCastException.
				@SuppressWarnings("unchecked")
				JAXBElement<? extends Object> attribElement = (JAXBElement<? extends Object>) attribs.get(i);
				String localName = attribElement.getName().getLocalPart();
				if ("alias".equalsIgnoreCase(localName)) {
					TAlias alias = (TAlias)attribElement.getValue();
					JAXBElement<? extends TRestriction> jaxbRestriction = alias.getRestriction();
					if (jaxbRestriction != null) {
						TRestriction bpmnRestriction = jaxbRestriction.getValue();
						if (bpmnRestriction instanceof TEnum) {
							TEnum bpmnEnum = (TEnum)bpmnRestriction;
							List<TEnumEntry> enumerationValues = bpmnEnum.getEnumEntry();
							for (int j=0; j<enumerationValues.size(); j++) {
								TEnumEntry bpmnEnumEntry = enumerationValues.get(j);
								restriction.getEnumerations().add(bpmnEnumEntry.getValue());
							}
						}
					}	
					
					// Only the first alias is read, even if it has no TEnum restriction. Later
					// aliases are ignored.
					break;
				}		
			}
			
			// This rewrites the caller's item definition so that its structure ref becomes
			// xsd:string. The input BPMN model is changed, not only the output.
			itemDef.setStructureRef(new QName("http://www.w3.org/2001/XMLSchema", "string"));
		}
		
		return xsdSimpleType;

	}

	/**
	 * Creates an XSDComplexType from a  BPMN itemDef
	 * 
	 * @param itemDef
	 * @param NSPrefixList
	 * @return the complex type
	 */
	protected ComplexType createXSDComplexType (TItemDefinition itemDef, List<String> NSPrefixList) {
		// sequence
		QName itemRef = itemDef.getStructureRef();

		// collect qname namespaces
		String ns = itemRef.getNamespaceURI();
		// Namespaces are added once each, in the order they are first seen.
		if (!NSPrefixList.contains(ns))
			NSPrefixList.add(ns);

		ComplexType xsdComplexType = new ComplexType();
		xsdComplexType.setName(getTypeName(itemDef));

		Sequence xsdSequence = new Sequence();
		xsdComplexType.setSequence(xsdSequence);

		// get alias info
		List<Object> attribs = itemDef.getAny();
		for (int i=0; i<attribs.size(); i++) {
			@SuppressWarnings("unchecked")
			JAXBElement<? extends Object> attribElement = (JAXBElement<? extends Object>) attribs.get(i);
			String localName = attribElement.getName().getLocalPart();
			if ("alias".equalsIgnoreCase(localName)) {
				TAlias alias = (TAlias)attribElement.getValue();
				// add an element for the alias
				Element element = new Element();

				// Each alias adds one element, in the order the aliases appear in getAny.
				// alias.getType() must not be null, or the namespace lookup below throws
				// NullPointerException.
				xsdSequence.getElements().add(element);
				element.setType(alias.getType());

				// collect namespace decls for alias
				if(!NSPrefixList.contains(alias.getType().getNamespaceURI()))
					NSPrefixList.add(alias.getType().getNamespaceURI());

				element.setName(alias.getId());
			}			
		}
		
		return xsdComplexType;
	}

	/**
	 * The unique name the document transformer recorded for the item definition's uuid, or the
	 * item definition id when there is none.
	 */
	private String getTypeName(TItemDefinition itemDef) {
		String typeName = null;
		if (wbcToDomainTransformer != null) {
			for (Object any : itemDef.getAny()) {
				if (any instanceof JAXBElement && "uuid".equals(((JAXBElement<?>) any).getName().getLocalPart())) {
					typeName = (String) wbcToDomainTransformer.getUuidNewNameMap().get(((JAXBElement<?>) any).getValue());
				}
			}
		}
		return (typeName != null) ? typeName : itemDef.getId();
	}
}
