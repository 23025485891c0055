/*
 * Turns the item definitions of a BPMN definitions object into an XML Schema model. getXSDSchema
 * creates the Schema and hands its namespace prefix map to getXSDObject. getXSDObject seeds the
 * tns and xsd prefixes, then sends each item definition to one of two builders, chosen by the
 * namespace of its structureRef. createXSDSimpleType builds a restricted simple type for built-in
 * XML Schema types, with enumeration values from the first alias when the type is a string.
 * createXSDComplexType builds a sequence with one element per alias. Both builders add unseen
 * namespaces to the shared prefix map and take the type name from the transformer's uuid map when
 * a transformer is given.
 */
package com.ibm.bscape.object.transform.xsd;

import com.ibm.bscape.bpmn20.fn.objects.TAlias;
import com.ibm.bscape.bpmn20.fn.objects.TDefinitions;
import com.ibm.bscape.bpmn20.fn.objects.TDocumentation;
import com.ibm.bscape.bpmn20.fn.objects.TEnum;
import com.ibm.bscape.bpmn20.fn.objects.TEnumEntry;
import com.ibm.bscape.bpmn20.fn.objects.TExtensionElements;
import com.ibm.bscape.bpmn20.fn.objects.TItemDefinition;
import com.ibm.bscape.bpmn20.fn.objects.TRestriction;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.rest.util.BScapeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class XSDSchemaTransformerFn implements TransformConstants {

	public Schema getXSDSchema(TDefinitions tDefinition, WBCToDomainDocTransformer wbcToDomainTransformer) {
	
		Schema schema = new Schema(); 
		schema.setTargetNamespace(tDefinition.getTargetNamespace());
		
		// The map from schema.getNSPrefixMap() is passed down, so getXSDObject and both builders
		// write their prefix entries into that same map object.
		List rootElements = getXSDObject(tDefinition, schema.getNSPrefixMap(), wbcToDomainTransformer);
		schema.getRootElements().addAll(rootElements);
		
		return schema; 
	}

	protected List<RootElement> getXSDObject(TDefinitions tDefinition, Map<String, String> nameSpacePrefixMap, WBCToDomainDocTransformer wbcToDomainTransformer) {
		
		List<RootElement> list = new ArrayList<RootElement>(); 
		List listOfElements = tDefinition.getRootElement();
		
		// These two entries go in before the loop so the builders' containsKey checks find them
		// and never register the target namespace or the XML Schema namespace a second time.
		nameSpacePrefixMap.put(tDefinition.getTargetNamespace(), "tns");
		nameSpacePrefixMap.put("http://www.w3.org/2001/XMLSchema", "xsd");
		
		for(JAXBElement element : (List<JAXBElement>) listOfElements) {
			
			if( !(element.getValue() instanceof TItemDefinition) ) {
				//Handle ItemDefinition Only
				continue;
			}
			
			TItemDefinition itemDef = (TItemDefinition)element.getValue();
			QName structureRef = itemDef.getStructureRef();
			// An item definition without a structureRef produces nothing and is dropped from the
			// result.
			if( structureRef == null ) {
				
				
			} else if( structureRef.getNamespaceURI().equals("http://www.w3.org/2001/XMLSchema") ) {
				
				//Check If it has Enumeration or alias element
				//Restriction will be generated from Alias
				SimpleType simpleType = createXSDSimpleType(itemDef, nameSpacePrefixMap, wbcToDomainTransformer);
				// The builder returns null for XML Schema types outside the seven it handles, for
				// example xsd:int, and such definitions are left out of the list.
				if( simpleType != null ) {
					list.add(simpleType);
				}
				
			} else {
				// Any namespace other than the XML Schema one is treated as a user structure, so
				// this branch always adds a complex type.
				ComplexType complexType = createXSDComplexType(itemDef, nameSpacePrefixMap, wbcToDomainTransformer);
				list.add(complexType);
			}
		}
		
		return list;
	}

	protected SimpleType createXSDSimpleType( TItemDefinition itemDef, Map<String, String> nameSpacePrefixMap, WBCToDomainDocTransformer wbcToDomainTransformer) {
		
		// structureRef is non-null here because getXSDObject calls this only for a non-null
		// reference in the XML Schema namespace.
		QName structureRef = itemDef.getStructureRef();
		SimpleType baseType = null;
		
		QName stringValueType = new QName("http://www.w3.org/2001/XMLSchema","string");
		QName decimalValueType = new QName("http://www.w3.org/2001/XMLSchema","decimal");
		QName dateValueType = new QName("http://www.w3.org/2001/XMLSchema","date");
		QName timeValueType = new QName("http://www.w3.org/2001/XMLSchema","time");
		QName dateTimeValueType = new QName("http://www.w3.org/2001/XMLSchema","dateTime");
		QName booleanValueType = new QName("http://www.w3.org/2001/XMLSchema","boolean");
		QName durationValueType = new QName("http://www.w3.org/2001/XMLSchema","duration");
		
		String nodeId = itemDef.getId();
		// With a transformer, the type name is looked up in its uuid map by the item's id and
		// replaces the raw id; the annotation added at the end still records the raw id.
		if( wbcToDomainTransformer != null ) {
			nodeId = (String) wbcToDomainTransformer.getUuidNewNameMap().get(itemDef.getId());
		}
		
		// Each of these six built-in types gets a restriction whose base is the type itself; for
		// example xsd:date gives a simple type named nodeId with base xsd:date and no facets.
		if( structureRef.equals(decimalValueType) || 
			structureRef.equals(dateValueType) ||
			structureRef.equals(timeValueType) ||
			structureRef.equals(dateTimeValueType) || 
			structureRef.equals(booleanValueType) || 
			structureRef.equals(durationValueType) ) {

			//Simple Types however do not have restriction values
			baseType = new SimpleType();
			baseType.setName(nodeId);
			Restriction restriction = new Restriction();
			restriction.setBase(structureRef);
			baseType.setRestriction(restriction);
			
		} else if( structureRef.equals(stringValueType) ){
			
			baseType = new SimpleType();
			baseType.setName(nodeId);
			Restriction restriction = new Restriction();
			restriction.setBase(structureRef);
			baseType.setRestriction(restriction);
			
			// When the item has no extension holder, an empty one is created and stored back on
			// the input itemDef, so the caller's definition changes as a side effect.
			if(itemDef.getExtensionElements() == null) {
				itemDef.setExtensionElements(new TExtensionElements());
			}
		
			List<Object> extensionElement = (List<Object>) itemDef.getExtensionElements().getAny();
	
			for( int counter=0; counter<extensionElement.size(); counter++) {
		
				// Every extension entry is cast to JAXBElement and matched on its XML local name
				// without regard to case, so "Alias" also matches.
				JAXBElement<TAlias> element =  (JAXBElement<TAlias>)extensionElement.get(counter);
				if ("alias".equalsIgnoreCase(((JAXBElement)element).getName().getLocalPart())) {
	
					JAXBElement<? extends TRestriction> restrictionElem = element.getValue().getRestriction();
					
					// The search ends at the first alias even when that alias has no restriction,
					// so a later alias that carries an enumeration is never read.
					if( restrictionElem == null) break; 
					
					TRestriction tRestriction = restrictionElem.getValue();
					
					// Only an enumeration adds facets; other restriction kinds leave the string
					// restriction bare. For example, entries "Red" and "Green" become two
					// enumeration values, in that order.
					if( tRestriction instanceof TEnum ) {
					
						List<TEnumEntry> enumElements = ((TEnum)tRestriction).getEnumEntry();
						for( int enumCounter=0; enumCounter<enumElements.size(); enumCounter++) {
							
							TEnumEntry enumEntry = enumElements.get(enumCounter); //Get the entry
							restriction.getEnumerations().add(enumEntry.getValue()); //Add it to restriction list
						}
					}
					break; //Only the first alias is used.
				}	
			}			
		}
		
		// Only a type that was actually built gets an annotation; the null result goes back
		// unchanged.
		if( baseType != null ) {
			Annotation annotation = new Annotation(); 
			annotation.getDocumentations().add("Generated from BPMN Item Definition (uuid): "+itemDef.getId());
			baseType.setAnnotation(annotation);
		}
		
		return baseType;		
	}
	
	protected ComplexType createXSDComplexType( TItemDefinition itemDef, Map<String, String> nameSpacePrefixMap, WBCToDomainDocTransformer wbcToDomainTransformer) {
		
		// Counts how often each escaped alias name has been used in this type, so repeated names
		// get a numeric suffix.
		Map<String, Integer> aliasCount = new HashMap<String, Integer>(); 
		QName structureRef = itemDef.getStructureRef();
		
		String nodeId = itemDef.getId();
		if( wbcToDomainTransformer != null ) {
			nodeId = (String) wbcToDomainTransformer.getUuidNewNameMap().get(itemDef.getId());
		}
		
		//Register the Namespace
		if( !nameSpacePrefixMap.containsKey(structureRef.getNamespaceURI()) ) {
			// A namespace is registered only when it is not yet a key, so existing prefixes,
			// including the seeded tns and xsd, are kept.
			BScapeHelper.registerNSPrefix(nameSpacePrefixMap, structureRef.getNamespaceURI());
		}
		
		ComplexType complexType = new ComplexType();
		complexType.setName(nodeId);
		Sequence sequence = new Sequence();
		complexType.setSequence(sequence);
		
		if(itemDef.getExtensionElements() == null) {
			itemDef.setExtensionElements(new TExtensionElements());
		}
	
		List<Object> extensionElement = (List<Object>) itemDef.getExtensionElements().getAny();

		for( int counter=0; counter<extensionElement.size(); counter++) {
	
				JAXBElement<TAlias> element =  (JAXBElement<TAlias>)extensionElement.get(counter); 
			
				if ("alias".equalsIgnoreCase(((JAXBElement)element).getName().getLocalPart())) {
				
					TAlias alias = element.getValue();
					
					String aliasName = alias.getName(); //Using Name from the element
					aliasName = BScapeHelper.escape(aliasName);
					
					Element aliasElement = new Element();
					sequence.getElements().add(aliasElement);
					
					aliasElement.setType(alias.getType());
					
					//Register the Namespace
					if( !nameSpacePrefixMap.containsKey(alias.getType().getNamespaceURI()) ) {
						// alias.getType() is read twice in this step, so every alias needs a
						// non-null type.
						BScapeHelper.registerNSPrefix(nameSpacePrefixMap, alias.getType().getNamespaceURI());
					}
					
					// For three aliases that escape to "a": the first is named "a" and sets the
					// count to 1. The second reads 1, becomes "a_1" and sets 2. The third becomes
					// "a_2".
					Integer counterVal = Integer.valueOf(0);
					if( aliasCount.containsKey(aliasName) ) {
						
						//Duplicate name will be using a counter
						counterVal = aliasCount.get(aliasName);
						aliasElement.setName(aliasName+"_"+counterVal.intValue());
					} else {
						
						aliasElement.setName(aliasName);
					}
					aliasCount.put(aliasName, counterVal.intValue()+1);
					
					aliasElement.setMaxOccurs(alias.getMaxOccurs());
					aliasElement.setMinOccurs(alias.getMinOccurs());
					
					Annotation annotation = new Annotation();
					// Each TDocumentation adds at most its first content entry, read as a String;
					// the alias uuid line is added after all of them.
					for( TDocumentation tDocumentation: alias.getDocumentation()) {
						
						List<String> comments = (List)tDocumentation.getContent();
						for( int counter1=0; counter1<comments.size(); counter1++) {
							annotation.getDocumentations().add(comments.get(counter1));
							break; //Only the first content entry is used.
						}
					}
					annotation.getDocumentations().add("Generated from BPMNX Alias (uuid): "+alias.getId());
					aliasElement.setAnnotation(annotation);
				}
							
		}
		
		// The type-level annotation uses the raw item id even when the type was renamed through
		// the transformer map.
		Annotation annotation = new Annotation(); 
		annotation.getDocumentations().add("Generated from BPMN Item Definition (uuid): "+itemDef.getId());
		complexType.setAnnotation(annotation);
		
		return complexType;
	}
}
