/*
 * Copies attribute values from a BaseNode, or from its Document, onto a domain object. For each
 * attribute metadata entry, non-base attributes are looked up in the node's attribute collection
 * by element type. Base attributes are read through a reflective getter on either the document or
 * the node. Each non-null value is written with setProperty under a property name derived from the
 * metadata's method name.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.object.transform.metadata.objects.TAttributeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TBaseNodeMetaInfo;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.Document;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.logging.Logger;

public class WBCToDomainAttributeTransformer extends AbstractTransformer {
	private static final String CLASSNAME = WBCToDomainAttributeTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME,null);
	

	public WBCToDomainAttributeTransformer() {
		
	}
	
	public void transformAttributes(Object domainObject, BaseNode baseNodeObject,TBaseNodeMetaInfo baseNodeMetaInfo,Document document) throws InvocationTargetException, IllegalAccessException {
		
		// for each attribute.
		for(TAttributeMetaInfo attributeMetaInfo : baseNodeMetaInfo.getAttributeMetaInfo() ) {
			Object attributeValue = null;
            if (!isBaseAttribute (attributeMetaInfo)) {
                for (Attribute att : (Collection<Attribute>) baseNodeObject.getAttributes()) {
                    // The type match is exact and untrimmed, and the break keeps only the first
                    // attribute of that type.
                    if (att.getElementType().equals(attributeMetaInfo.getType())) {
    					attributeValue = att.getValue();
                        break;
                    }
                }

            } else {
            	// The isDocument flag picks the owning document, not the node, as the object the
            	// getter is invoked on.
            	if(attributeMetaInfo.isDocument()) {
    				final Method getterMethod = getGetterMethod(getBaseName(attributeMetaInfo),document.getClass()) ;
    				attributeValue = getterMethod.invoke(document);
      	
            	}
            	else
            	{
    				final Method getterMethod = getGetterMethod(getBaseName(attributeMetaInfo),baseNodeObject.getClass()) ;
    				attributeValue = getterMethod.invoke(baseNodeObject);
            	}
            }
            if (attributeValue == null) { // No attribute value in the source so don't set it on destination
                continue;
            }
            
			// The destination name is derived from the metadata's getter name through
			// getXSDPropNameByGetter.
			setProperty( 
					attributeValue, 
					getXSDPropNameByGetter(attributeMetaInfo.getMethodName()) , 
					domainObject);
		}
	}
	
}
